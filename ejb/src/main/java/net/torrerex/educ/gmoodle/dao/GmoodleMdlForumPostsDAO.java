/*
 * Copies Moodle forum posts from a remote Moodle database into a local table for one portal, and
 * searches both copies. Remote rows arrive through a JDBC Statement or through an HTTP report
 * (GMoodleXReport). Either way they become GmoodleMdlForumPosts entities whose local id is the
 * portal id's digits followed by the remote id's digits, and linked discussions, users, courses
 * and forums get ids by the same rule. create and update write batches through
 * SQLPreparedStatement on a Connection the caller passes in. Every JPQL method uses the
 * EntityManager from the one-argument constructor, so an instance built with the empty constructor
 * can only run the JDBC and HTTP methods. search and searchCount get their filter from searchJPQL,
 * while searchRemote and searchCountRemote get theirs from searchRemoteJPQL.
 */
package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumPostsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForum;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumPosts;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.ForumFabricaSQL;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;

public class GmoodleMdlForumPostsDAO {

    /**
     * Used by every JPQL query and by updateForImport; it stays null when the empty constructor is
     * used.
     */
    private EntityManager em;
    
    public GmoodleMdlForumPostsDAO() {
        
    }

    public GmoodleMdlForumPostsDAO(EntityManager em) {
        this.em = em;
    }
    /**
     * Inserts every post in one JDBC batch and can then delete this portal's posts whose user or
     * discussion is missing locally. The portal argument is not read: the portal id for the delete
     * comes from the first element, so the list should hold posts of a single portal. A null list
     * returns the statement without running anything.
     */
    public   SQLPreparedStatement create(Connection conn, List<GmoodleMdlForumPosts> list, GmoodlePortal portal,boolean deleteRecordWithoutKeyIntegrity)throws Exception {
        String sql = "INSERT INTO gmoodle_mdl_forum_posts (id,id_post,parent,created,modified,mailed,format,subject,message,attachment,totalscore,mailnow,timebackup,discussion,id_portal,userid) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        GmoodleMdlForumPosts o;
        // Taken once, so every row written by one call shares the same timebackup, which is the
        // value getMaxMdlId(idPortal, timebackup) compares against.
        Date timeBackup = new Date();
        Long idportal=null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                // Each element needs a non-null portal, because its id is also read for column 15
                // of every row. With an empty list idportal stays null and the DELETE text reads
                // "id_portal=null", which matches no rows.
                if(i==0) idportal=o.getIdPortal().getId();
                // A post with no linked user or discussion passes null for those columns instead
                // of failing on getId().
                Long user=null;
                Long discussion=null;
                if(o.getUserid()!=null)  user=o.getUserid().getId();
                if(o.getDiscussion()!=null) discussion=o.getDiscussion().getId();
                
                // The parameter positions follow the INSERT column list exactly, so adding a
                // column means renumbering from that point on.
                ps.set(1, o.getId());
                ps.set(2, o.getIdPost());
                ps.set(3, o.getParent());
                ps.set(4, o.getCreated(), true);
                ps.set(5, o.getModified(), true);
                ps.set(6, o.getMailed());
                ps.set(7, o.getFormat());
                ps.set(8, o.getSubject());
                ps.set(9, o.getMessage());
                ps.set(10, o.getAttachment());
                ps.set(11, o.getTotalscore());
                ps.set(12, o.getMailnow());
                ps.set(13, timeBackup, true);
                ps.set(14,discussion);
                ps.set(15, o.getIdPortal().getId());
                ps.set(16,user);
                ps.addBatch();
            }
            // The batch runs once, after the loop, and only then does the cleanup below see the
            // new rows.
            ps.executeBatch();
            // removes posts whose user or discussion no longer exists for the portal
            if(deleteRecordWithoutKeyIntegrity) {
                 // The two DELETEs are built by appending the Long portal id to the text, so only
                 // digits (or "null") reach the SQL. Rows with userid or discussion at zero or
                 // below, or null, are left alone by the "> 0" tests.
                 Statement stm=conn.createStatement();
                 stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_forum_posts ")
                 .append(" WHERE id_portal=").append(idportal)
                 .append("  AND userid > 0 ")
                 .append(" AND userid NOT IN (SELECT id FROM gmoodle_mdl_user WHERE id_portal=").append(idportal).append(" )").toString());
                 
                 stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_forum_posts ")
                 .append(" WHERE id_portal=").append(idportal)
                 .append("  AND discussion >0")
                 .append(" AND discussion NOT IN (SELECT id FROM gmoodle_mdl_forum_discussions WHERE id_portal=").append(idportal).append(")").toString());
                 int[] result;
                 try {
                     // The finally block closes the statement even if the batch fails; the
                     // exception then propagates and the counts below are not recorded.
                     result = stm.executeBatch();
                 } finally {
                     stm.close();
                 }
                 // The array holds one count per DELETE, in the order they were added: the user
                 // check first, then the discussion check.
                 ps.updateContSQLDelete(result);
            }
            return ps;
        } else {
            return ps;
        }
    }

    /**
     * Rewrites the mutable columns of existing rows, matched on the local id. idPost and id_portal
     * are never changed, and a post whose id has no row updates nothing. The positions differ from
     * create: discussion and userid come first and the id is bound last, at 14. The portal
     * argument is not read.
     */
    public SQLPreparedStatement update(Connection conn, List<GmoodleMdlForumPosts> list, GmoodlePortal portal)
            throws Exception {
        String sql = "UPDATE gmoodle_mdl_forum_posts SET discussion=?,userid=?, parent=?,created=?,modified=?,mailed=?,format=?,subject=?,message=?,attachment=?,totalscore=?,mailnow=?,timebackup=? WHERE id=?";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        GmoodleMdlForumPosts o;
        // Shared by every row in the batch, as in create.
        Date timeBackup = new Date();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                Long user=null;
                Long discussion=null;
                if(o.getUserid()!=null)  user=o.getUserid().getId();
                if(o.getDiscussion()!=null)  discussion=o.getDiscussion().getId();
                ps.set(1, discussion);
                ps.set(2, user);
                ps.set(3, o.getParent());
                ps.set(4, o.getCreated(), true);
                ps.set(5, o.getModified(), true);
                ps.set(6, o.getMailed());
                ps.set(7, o.getFormat());
                ps.set(8, o.getSubject());
                ps.set(9, o.getMessage());
                ps.set(10, o.getAttachment());
                ps.set(11, o.getTotalscore());
                ps.set(12, o.getMailnow());
                ps.set(13, timeBackup, true);
                ps.set(14, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
            return ps;
        } else {
            return ps;
        }
    }

    /**
     * Picks elements of list by position. index holds Integer positions; a null entry or a
     * position at or past the end is skipped, duplicates are kept, and a negative position makes
     * list.get throw. For example, a list of 3 with index [2, null, 5, 0] yields [list[2],
     * list[0]]. An index element that is not an Integer throws ClassCastException, and a null
     * argument gives an empty list.
     */
    public static List<GmoodleMdlForumPosts> getListById(List<GmoodleMdlForumPosts> list, List index) {
        List<GmoodleMdlForumPosts> l = new ArrayList<GmoodleMdlForumPosts>();
        Integer ind;
        if (index != null && list != null) {
            for (int i = 0; i < index.size(); i++) {
                ind = (Integer) index.get(i);
                if (ind != null) {
                    int id = ind.intValue();
                    if (id < list.size()) {
                        l.add(list.get(id));
                    }
                }
            }
            return l;
        } else {
            return l;
        }
    }

    /**
     * Turns a portal id and remote post id into the local id. getSingleResult throws
     * NoResultException when there is no match and NonUniqueResultException when there is more
     * than one.
     */
    public Long findId(Long idPortal, Long idMdl) {
        String sql = "SELECT o.id FROM GmoodleMdlForumPosts o WHERE o.idPortal.id=:idPortal AND o.idPost=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (Long) query.getSingleResult();
    }

    /**
     * Runs a JPQL bulk delete that needs an active transaction and returns the number of rows
     * removed. Entities already loaded in the persistence context are not updated by it.
     */
    public int deleteByIdPortal(Long idPortal) {
        String sql = "DELETE  FROM  GmoodleMdlForumPosts o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }

    /**
     * Same lookup as findId but returns the entity, with the same exceptions when the match count
     * is not exactly one.
     */
    public GmoodleMdlForumPosts find(Long idPortal, Long idMdl) {
        String sql = "SELECT o FROM GmoodleMdlForumPosts o WHERE o.idPortal.id=:idPortal AND o.idPost=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (GmoodleMdlForumPosts) query.getSingleResult();
    }

    /**
     * COUNT always returns one row, so unlike find this never throws for a missing post and just
     * returns false.
     */
    public boolean exist(Long idPortal, Long idMdl) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlForumPosts o WHERE o.idPortal.id=:idPortal AND o.idPost=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * Checks by the local concatenated id rather than by portal and remote id; updateForImport
     * relies on this to choose merge or persist.
     */
    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlForumPosts o WHERE o.id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    public boolean existByPortal(Long idPortal) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlForumPosts o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * Stamps the backup time first, so both branches store it. It then merges when a row with that
     * local id exists and persists otherwise, at the cost of one COUNT query per call.
     */
    public void updateForImport(GmoodleMdlForumPosts o) {
        o.setTimebackup(new Date());
        if (exist(o.getId())) {
            em.merge(o);
        } else {
            em.persist(o);
        }
    }

    /**
     * Returns the highest remote post id stored for the portal, or null when the portal has no
     * posts, because MAX over no rows is null.
     */
    public Long getMaxMdlId(Long idPortal) {
        String sql = "SELECT MAX(o.idPost) FROM GmoodleMdlForumPosts o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return (Long) query.getSingleResult();
    }

    /**
     * Same as above but only over rows stamped at or before timebackup. Since create gives a whole
     * batch one timestamp, a batch is either fully included or fully excluded.
     */
    public Long getMaxMdlId(Long idPortal, Date timebackup) {
        String sql = "SELECT MAX(o.idPost) FROM GmoodleMdlForumPosts  o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("timebackup", timebackup);
        return (Long) query.getSingleResult();
    }

    /**
     * Latest modified date stored for the portal, converted to a Long by GmoodleUtil.castToLong.
     */
    public Long getLastTimemodified(Long idPortal) {
        String sql = "SELECT MAX(o.modified) FROM GmoodleMdlForumPosts o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return GmoodleUtil.castToLong((Date) query.getSingleResult());
    }

    /**
     * ids holds portal ids placed into an IN clause by ComandoSQL. A null or empty list returns
     * null rather than an empty list, so callers must check for null.
     */
    public List<GmoodleMdlForumPosts> findByPortal(List ids) {
        if (ids != null && ids.size() > 0) {
            ComandoSQL cw = new ComandoSQL(false);
            String sql = new StringBuilder("SELECT o FROM GmoodleMdlForumPosts o WHERE ").append(cw.IN("", "o.idPortal.id", ids)).toString();
            Query query = em.createQuery(sql);
            return query.getResultList();
        } else {
            return null;
        }
    }

    /**
     * Runs the count query built by ForumFabricaSQL for the portal's version and table prefix on
     * the remote database. It returns null if the query yields no row.
     */
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception {
        Long r = null;
        String sql = null;
        ResultSet rst = null;
        sql=ForumFabricaSQL.getCountPostsListForImport(portal.getVersao(), portal.getPrefixoTabela(),operacao,filtroOperacao);
        rst = stm.executeQuery(sql);
        if (rst.next()) {
            r = rst.getLong(1);
        }
        if (rst != null) {
            rst.close();
        }
        return r;
    }
    
    /**
     * Same count as the Statement variant, but the SQL is sent through GMoodleXReport in mode "S"
     * and the single result comes back from its response.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception {
        Long r = null;
        String sql = null;
        sql=ForumFabricaSQL.getCountPostsListForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
        GMoodleXReport gmoodleXReport=  new GMoodleXReport(syncDto, sql, "S");
        r= gmoodleXReport.getResponse().getResult();
        return r;
    }

    /**
     * Fetches one page of remote posts, limited by paginarX and paginarY, with SQL that
     * ForumFabricaSQL shapes for the portal's version, prefix and database system. Each row is
     * mapped by getResultSet.
     */
    public List<GmoodleMdlForumPosts> findRemoteForImport(Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception {
        List<GmoodleMdlForumPosts> postsList = new ArrayList<GmoodleMdlForumPosts>();
        String sql = null;
        ResultSet rst = null;
        sql=ForumFabricaSQL.getPostsListForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao,portal.getSisBd(), paginarX, paginarY); 
        rst = stm.executeQuery(sql);
        while (rst.next()) {
            postsList.add(getResultSet(rst, portal));
        }
        if (rst != null) {
            rst.close();
        }
        return postsList;
    }
    
    //metodo geral para obter a tabela
    private GmoodleMdlForumPosts getResultSet(ResultSet rst, GmoodlePortal portal) throws Exception{
            GmoodleMdlForumPosts posts = new GmoodleMdlForumPosts();
            posts.setIdPortal(portal);
            posts.setIdPost(rst.getLong("id"));
            posts.setId(new Long(new StringBuilder().append(portal.getId()).append(posts.getIdPost()).toString()));
            // getLong returns 0 for SQL NULL, so a missing discussion or user leaves the link null
            // instead of pointing at id 0.
            if (rst.getLong("discussion") > 0) {
                GmoodleMdlForumDiscussions discussion = new GmoodleMdlForumDiscussions();
                discussion.setIdDiscussion(rst.getLong("discussion"));
                discussion.setId(new Long(new StringBuilder().append(portal.getId()).append(discussion.getIdDiscussion()).toString()));
                posts.setDiscussion(discussion);
            }
            
            if (rst.getLong("userid") > 0) {
                GmoodleMdlUser user = new GmoodleMdlUser();
                user.setIdUser(rst.getLong("userid"));
                user.setId(new Long(new StringBuilder().append(portal.getId()).append(user.getIdUser()).toString()));
                posts.setUserid(user);
            }
            posts.setParent(rst.getLong("parent"));
            posts.setCreated(GmoodleUtil.castToData(rst.getLong("created")));
            posts.setModified(GmoodleUtil.castToData(rst.getLong("modified")));
            posts.setMailed(rst.getBoolean("mailed"));
            // Portals ordered before "2.0" by ChaveTree.getOrdem name the column "format"; later
            // ones name it "messageformat". The query in searchRemote selects the matching name.
            if (ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("2.0")) {
                posts.setFormat(rst.getInt("format"));
            }else{
                posts.setFormat(rst.getInt("messageformat"));
            }
            posts.setSubject(rst.getString("subject"));
            posts.setMessage(rst.getString("message"));
            posts.setAttachment(rst.getString("attachment"));
            posts.setTotalscore(rst.getInt("totalscore"));
            posts.setMailnow(rst.getLong("mailnow"));
            return posts;
    }
    
     /**
      * HTTP variant of the Statement-based findRemoteForImport, using report mode "M". Each result
      * line is parsed by GMoodleHttpSyncData and read by position (1 id, 2 discussion, 3 userid, 4
      * parent, 5 created, 6 modified, 7 mailed, 8 format, 9 subject, 10 message, 11 attachment, 12
      * totalscore, 13 mailnow). The generated query must return its columns in that order.
      */
     public List<GmoodleMdlForumPosts> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception {
        List<GmoodleMdlForumPosts> postsList = new ArrayList<GmoodleMdlForumPosts>();
        String sql = null;
        sql=ForumFabricaSQL.getPostsListForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao,syncDto.getPortal().getSisBd(), paginarX, paginarY); 
        GMoodleXReport gmoodleXReport=  new GMoodleXReport(syncDto, sql, "M");
        for(int i=0; i<gmoodleXReport.getResponse().getResults().size(); i++){
            String linha= gmoodleXReport.getResponse().getResults().get(i);
            GMoodleHttpSyncData data= new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
            GmoodleMdlForumPosts posts = new GmoodleMdlForumPosts();
            posts.setIdPortal(syncDto.getPortal());
            posts.setIdPost(data.getLong(1, true));
            posts.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(posts.getIdPost()).toString()));
            Long discussionid=data.getLong(2, true);
            // Here the value may be null as well as zero; either way the post gets no discussion
            // link.
            if (discussionid != null && discussionid > 0) {
                GmoodleMdlForumDiscussions discussion = new GmoodleMdlForumDiscussions();
                discussion.setIdDiscussion(discussionid);
                discussion.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(discussion.getIdDiscussion()).toString()));
                posts.setDiscussion(discussion);
            }
            Long usrid=data.getLong(3, true);
            // Same rule for the user: a null or non-positive id leaves userid unset.
            if (usrid != null && usrid > 0) {
                GmoodleMdlUser user = new GmoodleMdlUser();
                user.setIdUser(usrid);
                user.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(user.getIdUser()).toString()));
                posts.setUserid(user);
            }
            posts.setParent(data.getLong(4, true));
            posts.setCreated(GmoodleUtil.castToData(data.getLong(5, true)));
            posts.setModified(GmoodleUtil.castToData(data.getLong(6, true)));
            posts.setMailed(data.getBoolean(7));
            if (ChaveTree.getOrdem(syncDto.getPortal().getVersao()) < ChaveTree.getOrdem("2.0")) {
                posts.setFormat(data.getInt(8));
            }else{
                posts.setFormat(data.getInt(8));
            }
            posts.setSubject(data.getString(9));
            posts.setMessage(data.getString(10));
            posts.setAttachment(data.getString(11));
            posts.setTotalscore(data.getInt(12));
            posts.setMailnow(data.getLong(13, true));
            postsList.add(posts);
        }
        return postsList;
    }

      /**
       * Uses the same filter as search without paging, so it gives the total number of rows search
       * can page through. "o.id > 0" is a base condition so every filter fragment can start with
       * AND.
       */
      public Long searchCount(GmoodleMdlForumPostsDTOP pesq){
            TextoSql tsql = searchJPQL(pesq);
            String sql = new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleMdlForumPosts o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();
            Query query = em.createQuery(sql);
            return ((Long) query.getSingleResult());
    }
    
    /**
     * Returns matches newest first. Paging applies only when both values are set: paginarX is the
     * offset of the first row and paginarY the maximum number of rows.
     */
    public List<GmoodleMdlForumPosts> search(GmoodleMdlForumPostsDTOP pesq){
            TextoSql tsql = searchJPQL(pesq);
            String sql = new StringBuilder("SELECT o FROM GmoodleMdlForumPosts o WHERE o.id > 0 ").append(tsql.getFiltro()).append(" ORDER BY o.created DESC").toString();
            Query query = em.createQuery(sql);
            if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
                      query.setFirstResult(pesq.getPaginarX().intValue());
                      query.setMaxResults(pesq.getPaginarY().intValue());        
            }
            return query.getResultList();
	}
    
    /**
     * Counts remote posts using the same joins and filter as searchRemote but ignores the limit.
     * Because every join is INNER, a post whose discussion, forum, user or course row is missing
     * is not counted.
     */
    public Long searchCountRemote(Statement stm, GmoodlePortal portal,GmoodleMdlForumPostsDTOP pesq)throws Exception {
        Long r = null;
        TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());
        String sql =new StringBuilder("SELECT COUNT(p.id) FROM ")
        .append(portal.getPrefixoTabela()).append("forum f INNER JOIN ").append(portal.getPrefixoTabela()).append("forum_discussions d ON d.forum=f.id INNER JOIN ")
        .append(portal.getPrefixoTabela()).append("forum_posts p ON p.discussion=d.id INNER JOIN ")
        .append(portal.getPrefixoTabela()).append("user u ON p.userid=u.id INNER JOIN ")
        .append(portal.getPrefixoTabela()).append("course c ON f.course=c.id ")
        .append(" WHERE p.id>0 ").append(tsql.getFiltro()).toString();
        
        ResultSet rst = null;
        rst = stm.executeQuery(sql);
        if (rst.next()) {
            r = rst.getLong(1);
        }
        rst.close();
        return r;
    }
    
    /**
     * The two query texts differ only in the format column name (messageformat from "2.0" on,
     * format before), matching what getResultSet reads for the same version. The dialect-specific
     * limit comes after ORDER BY.
     */
    public List<GmoodleMdlForumPosts> searchRemote(Statement stm, GmoodlePortal portal,GmoodleMdlForumPostsDTOP pesq)throws Exception{
        List<GmoodleMdlForumPosts> postList = new ArrayList<GmoodleMdlForumPosts>();        
        TextoSql tsql = searchRemoteJPQL(pesq,portal.getSisBd());
        String sql = "";
        if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")) {
             sql = new StringBuilder("SELECT p.id,p.discussion,p.userid,p.parent,p.created,p.modified,p.mailed,p.messageformat,p.subject,p.message,p.attachment,p.totalscore,p.mailnow")
                .append(" , u.firstname,u.lastname,c.id AS courseId, c.fullname, f.id AS forumId, f.name AS forumName,d.name AS discussionName ")
                .append("FROM ").append(portal.getPrefixoTabela()).append("forum f INNER JOIN ").append(portal.getPrefixoTabela()).append("forum_discussions d ON d.forum=f.id INNER JOIN ")
                .append(portal.getPrefixoTabela()).append("forum_posts p ON p.discussion=d.id INNER JOIN ")
                .append(portal.getPrefixoTabela()).append("user u ON p.userid=u.id INNER JOIN ")
                .append(portal.getPrefixoTabela()).append("course c ON f.course=c.id ")
                .append(" WHERE p.id>0 ").append(tsql.getFiltro()).append("  ORDER BY p.created DESC ")
                .append(tsql.getLimite())
                    .toString();
        }else{
            sql = new StringBuilder("SELECT p.id,p.discussion,p.userid,p.parent,p.created,p.modified,p.mailed,p.format,p.subject,p.message,p.attachment,p.totalscore,p.mailnow")
                .append(" , u.firstname,u.lastname,c.id AS courseId, c.fullname, f.id AS forumId, f.name AS forumName,d.name AS discussionName ")
                .append("FROM ").append(portal.getPrefixoTabela()).append("forum f INNER JOIN ").append(portal.getPrefixoTabela()).append("forum_discussions d ON d.forum=f.id INNER JOIN ")
                .append(portal.getPrefixoTabela()).append("forum_posts p ON p.discussion=d.id INNER JOIN ")
                .append(portal.getPrefixoTabela()).append("user u ON p.userid=u.id INNER JOIN ")
                .append(portal.getPrefixoTabela()).append("course c ON f.course=c.id ")
                .append(" WHERE p.id>0 ").append(tsql.getFiltro()).append("  ORDER BY p.created DESC ")
                .append(tsql.getLimite())
                    .toString();
        }
            ResultSet rst = null;
            rst = stm.executeQuery(sql);
            while (rst.next()){          
                    // getResultSet maps the post columns; the extra joined columns are added
                    // below. The discussion is dereferenced directly, which relies on getResultSet
                    // having attached one, and it does so when p.discussion is above zero.
                    GmoodleMdlForumPosts o = getResultSet(rst,portal);
                    o.getDiscussion().setName(rst.getString("discussionName"));
                    
                    if(rst.getLong("courseId")>0){
                         GmoodleMdlCourse  course = new GmoodleMdlCourse();
                         course.setIdCourse(rst.getLong("courseId"));
                         // The course id follows the same portal-digits-then-remote-digits rule as
                         // posts.
                         course.setId(new Long(new StringBuilder().append(portal.getId()).append(course.getIdCourse()).toString()));
                         course.setFullname(rst.getString("fullname"));
                         course.setIdPortal(portal);
                         o.getDiscussion().setCourse(course);
                    }
                    if(rst.getLong("forumId")>0){
                         GmoodleMdlForum mForum = new GmoodleMdlForum();       
                         // The forum gets only the composed local id and a name; its remote id is
                         // not stored separately.
                         mForum.setId(new Long(new StringBuilder().append(portal.getId()).append(rst.getLong("forumId")).toString()));
                         mForum.setName(rst.getString("forumName"));
                         mForum.setIdPortal(portal);
                         o.getDiscussion().setForum(mForum);
                    }
                    
                    // The user may be missing when p.userid is zero or below, because getResultSet
                    // then attaches none.
                    if(o.getUserid()!=null){
                        o.getUserid().setFirstname(rst.getString("firstname"));
                        o.getUserid().setLastname(rst.getString("lastname"));
                        o.getUserid().setIdPortal(portal);
                    }
                    postList.add(o);
            }
            
            if (rst != null) {
                rst.close();
            }

        return postList;
    }
    
    /**
     * Builds the JPQL filter on alias o; each fragment is given the " AND " connector and appended
     * in order to the base "o.id > 0".
     */
    private TextoSql searchJPQL(GmoodleMdlForumPostsDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = " , "o.idPortal.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = " , "o.idPortal.id", param.getIdPortal()));        
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(),false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id", param.getIdsNotPortal(),false));
        
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  "," OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
        
        // A sample search replaces the separate subject and message filters with one LIKE over the
        // concatenated subject and message.
        if(param.isSampleSearch()){
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ","CONCAT(o.subject,o.message)", param.getSampleSearchQuery()));
        }else{
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ","o.subject", param.getSubject()));
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.message", param.getMessage()));
        } 
        // When users are synchronized, the user id is matched against the linked system user
        // (useridSis) instead of the local user row.
        if(param.isUserSyncronized()){
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = " , "o.userid.useridSis.id", param.getUserid()));
        }else{
             filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = " , "o.userid.id", param.getUserid()));
        }
        filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getUserids(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = " , "o.discussion.course.id", param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.discussion.course.id", param.getCourses(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = " , "o.discussion.groupid", param.getGroupid()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = " , "o.discussion.forum.id", param.getForum()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = " , "o.discussion.id", param.getDiscussion()));
        // parent > 0 keeps only posts that have a parent post, dropping the posts that open a
        // discussion.
        if(param.isWithoutDiscussion()){
           filtro.append(" AND o.parent > 0");
        }

        tsql.setFiltro(filtro.toString());
        return tsql;
    }
    
    /**
     * Builds the remote SQL filter and limit. sbd selects the database dialect that
     * ComandosProprietarios uses for concatenation and for the limit syntax. The columns refer to
     * the aliases p, f and d, so the filter only fits queries that join under those aliases, as
     * searchRemote and searchCountRemote do.
     */
    private TextoSql searchRemoteJPQL(GmoodleMdlForumPostsDTOP param,int sbd) {
        TextoSql tsql = new TextoSql();
        ComandosProprietarios cp =  new ComandosProprietarios(sbd);
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "p.id", param.getIdPost()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "p.userid", param.getUserid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "p.userid", param.getUserids(), false));
        if(param.isSampleSearch()){
            filtro.append( ParamComandosSQL.Like(" AND  ", cp.Concatenar("p.subject","p.message"),param.getSampleSearchQuery()));
        }else{
            filtro.append(ParamComandosSQL.Like(" AND  ", "p.subject", param.getSubject()));
            filtro.append(ParamComandosSQL.Like(" AND  ", "p.message", param.getMessage()));
        } 
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "f.course", param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ", "f.course", param.getCourses(), false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "d.groupid", param.getGroupid()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "f.id", param.getForum()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "d.id", param.getDiscussion()));
        
        tsql.setFiltro(filtro.toString());
        String limite="";
        // Without both paging values the limit stays empty and the whole result is returned.
        if(param.getPaginarX() != null && param.getPaginarY() != null){
            limite = cp.Limite(param.getPaginarX(), param.getPaginarY());
         }
        tsql.setLimite(limite);
        return tsql;
    }


}
