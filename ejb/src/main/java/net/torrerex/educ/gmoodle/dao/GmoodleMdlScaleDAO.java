/*
 * Stores and queries scale records copied from remote Moodle portals. Local reads, counts, deletes
 * and merges go through a JPA EntityManager with JPQL, while bulk insert and update use JDBC
 * batches. Remote rows are fetched either over a direct JDBC Statement or through an HTTP report
 * (GMoodleXReport). Each remote row becomes an entity whose id, courseid and userid are prefixed
 * with the portal id's digits. Methods that query through the entity manager need the constructor
 * that receives it, because the no-argument constructor leaves it unset.
 */
package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlScaleDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlScale;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.AvaliacaoFabricaSQL;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;

public class GmoodleMdlScaleDAO {
	
	/**
	 * Entity manager behind every JPQL method; it stays null when the no-argument constructor is
	 * used.
	 */
	private EntityManager em;
	
	
	public GmoodleMdlScaleDAO() {
		

	}

	public GmoodleMdlScaleDAO(EntityManager em) {
		this.em = em;
	}
	
	/**
	 * Adds one batch entry per entity and runs the whole batch once. Every row gets the same
	 * timebackup, taken when the call starts. With a null list nothing is executed, but the
	 * prepared statement is still returned; it is not closed here.
	 */
	public SQLPreparedStatement create(Connection conn,List<GmoodleMdlScale> list) throws Exception{
		String sql = "INSERT INTO gmoodle_mdl_scale (id,id_scale,courseid,userid,name,scale,description,timemodified,timebackup,id_portal) VALUES(?,?,?,?,?,?,?,?,?,?)";
		SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);

		GmoodleMdlScale o;
		Date timeBackup = new Date();
		int i;

		if (list != null) {
			for (i = 0; i < list.size(); i++) {

				o = list.get(i);

				ps.set(1, o.getId());
				ps.set(2, o.getIdScale());
				ps.set(3, o.getCourseid());
				ps.set(4, o.getUserid());
				ps.set(5, o.getName());
				ps.set(6, o.getScale());
				ps.set(7, o.getDescription());
				ps.set(8, o.getTimemodified(),true);
				ps.set(9, timeBackup,true);
				// The entity's portal must be set, since its id is read directly and a null portal
				// throws NullPointerException.
				ps.set(10, o.getIdPortal().getId());

				ps.addBatch();

			}
			
			ps.executeBatch();

		}
		
		return ps;
	}
	
	/**
	 * Parameter positions differ from the insert: timemodified comes first and the local id is
	 * last, as the WHERE key. id_scale and id_portal are never changed by this batch.
	 */
	public SQLPreparedStatement update(Connection conn,List<GmoodleMdlScale> list) throws Exception{
		String sql = "UPDATE gmoodle_mdl_scale SET timemodified=?,timebackup=?,courseid=?,userid=?,name=?,scale=?,description=? WHERE id=?";
		SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);

		GmoodleMdlScale o;
		Date timeBackup = new Date();
		int i;

		if (list != null) {
			for (i = 0; i < list.size(); i++) {

				o = list.get(i);

				ps.set(1, o.getTimemodified(),true);
				ps.set(2, timeBackup,true);
				ps.set(3, o.getCourseid());
				ps.set(4, o.getUserid());
				ps.set(5, o.getName());
				ps.set(6, o.getScale());
				ps.set(7, o.getDescription());
				ps.set(8, o.getId());
				
				
				ps.addBatch();

			}

			ps.executeBatch();

		}
		
		return ps;
	}

	/**
	 * Builds a list from the elements of list at the positions given in index. Null positions and
	 * positions at or past list.size() are skipped, for example list [a,b,c] with index
	 * [2,null,5,0] yields [c,a]. A non-Integer element in index throws ClassCastException, and a
	 * negative one makes list.get throw.
	 */
	public static List<GmoodleMdlScale> getListById(List<GmoodleMdlScale> list,  List index){
        List<GmoodleMdlScale> l = new ArrayList<>();
        if(index==null || list==null) return l;
        Integer ind;
        int id,i;
        for(i=0;i<index.size();i++){
            ind = (Integer) index.get(i);
            if(ind!=null){
                id = ind.intValue();
                if(id<list.size()) l.add(list.get(id));
            }
            
            
        }
        return l;
	}
	/**
	 * Turns a portal id plus a Moodle scale id into the local id. getSingleResult throws
	 * NoResultException when no row matches and NonUniqueResultException when several do.
	 */
	public Long findId(Long idPortal,Long idMdl){
		String sql = "SELECT o.id FROM GmoodleMdlScale o WHERE o.idPortal.id=:idPortal AND o.idScale=:idMdl";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);	
		query.setParameter("idMdl", idMdl);	
		return (Long) query.getSingleResult();
	}
	/**
	 * Bulk JPQL delete of all scales of the portal, returning the number removed. executeUpdate
	 * requires an active transaction.
	 */
	public int deleteByIdPortal(Long idPortal){
		String sql = "DELETE  FROM  GmoodleMdlScale o WHERE o.idPortal.id=:idPortal";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);	
		return query.executeUpdate();
	}
  
    public GmoodleMdlScale find(Long idPortal,Long idMdl) {
		String sql = "SELECT o FROM GmoodleMdlScale o WHERE o.idPortal.id=:idPortal AND o.idScale=:idMdl";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("idMdl", idMdl);	
		return  (GmoodleMdlScale) query.getSingleResult();
	}
	
	/**
	 * True only when the count of matching rows is above zero. A count is used so that a missing
	 * row gives false rather than an exception.
	 */
	public boolean exist(Long idPortal,Long idMdl) {
		boolean e = false;
		String sql = "SELECT COUNT(o.id) FROM GmoodleMdlScale o WHERE o.idPortal.id=:idPortal AND o.idScale=:idMdl";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);	
		query.setParameter("idMdl", idMdl);	
		Long r = (Long) query.getSingleResult();
		if (r != null && r.intValue() > 0)
			e = true;
		return e;
	}
	
	public boolean exist(Long id) {
		boolean e = false;
		String sql = "SELECT COUNT(o.id) FROM GmoodleMdlScale o WHERE o.id=:id ";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);	
		Long r = (Long) query.getSingleResult();
		if (r != null && r.intValue() > 0)
			e = true;
		return e;
	}
	public boolean existByPortal(Long idPortal) {
		boolean e = false;
		String sql = "SELECT COUNT(o.id) FROM GmoodleMdlScale o WHERE o.idPortal.id=:idPortal";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);	
		Long r = (Long) query.getSingleResult();
		if (r != null && r.intValue() > 0)
			e = true;
		return e;
	}
	/**
	 * Stamps timebackup first, so both branches save the new time. It then merges when a row with
	 * the same local id already exists and persists otherwise, running one COUNT query per call.
	 */
	public void updateForImport(GmoodleMdlScale o){	
		
		o.setTimebackup(new Date());
		if(exist(o.getId())){					
			em.merge(o);				
		}else{			
			em.persist(o);	
		}
	}
	/**
	 * Highest Moodle scale id stored for the portal. JPQL MAX over no rows yields null, so callers
	 * get null for an empty portal.
	 */
	public Long getMaxMdlId(Long idPortal) {		
		String sql = "SELECT MAX(o.idScale) FROM GmoodleMdlScale o WHERE o.idPortal.id=:idPortal";		
		Query query = em.createQuery(sql);		
		query.setParameter("idPortal", idPortal);		
		return (Long) query.getSingleResult();	
	}
	/**
	 * Same maximum, limited to rows whose timebackup is at or before the given moment.
	 */
	public Long getMaxMdlId(Long idPortal,Date timebackup) {		
		String sql = "SELECT MAX(o.idScale) FROM GmoodleMdlScale o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";		
		Query query = em.createQuery(sql);		
		query.setParameter("idPortal", idPortal);	
		query.setParameter("timebackup", timebackup);	
		return (Long) query.getSingleResult();	
	}
	
	/**
	 * Latest timemodified of the portal, converted from Date to Long by GmoodleUtil.castToLong.
	 */
	public Long getLastTimemodified(Long idPortal) {
		Date ultimaModificacao;		
		String sql = "SELECT MAX(o.timemodified) FROM GmoodleMdlScale o WHERE o.idPortal.id=:idPortal";		
		Query query = em.createQuery(sql);		
		query.setParameter("idPortal", idPortal);		
		ultimaModificacao = (Date) query.getSingleResult();		
		return GmoodleUtil.castToLong(ultimaModificacao);	
	}
	/**
	 * Returns null, not an empty list, for a null or empty ids list. Otherwise ComandoSQL writes
	 * the ids straight into an IN clause in the JPQL text.
	 */
	public List<GmoodleMdlScale> findByPortal(List ids ) {
		if(ids!=null&&ids.size()>0) {
			ComandoSQL cw = new ComandoSQL(false);
			String sql =  new StringBuilder().append("SELECT o FROM GmoodleMdlScale o WHERE ").append(cw.IN("", "o.idPortal.id", ids)).toString();	
			Query query = em.createQuery(sql);
			return query.getResultList();
		}
		return null;
	}
	//SYNC
	public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception {
		Long r = null;
		String sql = null;
		ResultSet rst = null;
		sql = AvaliacaoFabricaSQL.getCountListScaleForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);
		rst = stm.executeQuery(sql);
		if (rst.next()) {
			r = rst.getLong(1);
		}
		if (rst != null)
			rst.close();
		return r;
	}
    /**
     * Same count through the HTTP report in "S" mode, which returns a single result value.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception {
		Long r = null;
		String sql = null;
		sql = AvaliacaoFabricaSQL.getCountListScaleForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
		GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto,sql,"S");
		r = gmoodleXReport.getResponse().getResult();
		return r;
	}
	/**
	 * Paging values and the portal's database system are handed to the SQL factory, so the page
	 * limits are built into the SQL text. Each row is mapped by getResultSet.
	 */
	public List<GmoodleMdlScale> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
		List<GmoodleMdlScale> scaList = new ArrayList<>();
		String sql = null;
		ResultSet rst = null;
		GmoodleMdlScale o;
		sql = AvaliacaoFabricaSQL.getListScaleForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao, portal.getSisBd(), paginarX, paginarY);
		rst = stm.executeQuery(sql);
		while (rst.next()) {
			o = getResultSet(rst,portal);
			scaList.add(o);
		}
		if (rst != null)
			rst.close();
		return scaList;
	}
	/**
	 * HTTP variant using "M" mode. Each result line is parsed by GMoodleHttpSyncData, and its
	 * columns 1 to 7 are read in the same order that getResultSet reads by name: id, courseid,
	 * userid, name, scale, description, timemodified.
	 */
	public List<GmoodleMdlScale> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
		List<GmoodleMdlScale> scaList = new ArrayList<>();
		String sql = null;
		GmoodleMdlScale scale;
		sql = AvaliacaoFabricaSQL.getListScaleForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao, syncDto.getPortal().getSisBd(), paginarX, paginarY);
		GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto,sql,"M");
		String linha;
		GMoodleHttpSyncData data;
		for(int i=0;i<gmoodleXReport.getResponse().getResults().size();i++) {
			linha = gmoodleXReport.getResponse().getResults().get(i);
			data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
			scale = new GmoodleMdlScale();
			scale.setIdPortal(syncDto.getPortal());
			scale.setIdScale(data.getLong(1,true));
			// The local id is the decimal concatenation of the portal id and the remote id: portal
			// 3 with scale 15 gives "315", so 315. Course and user ids below are prefixed the same
			// way.
			scale.setId(new Long (new StringBuilder().append(syncDto.getPortal().getId()).append(scale.getIdScale()).toString()));
			scale.setCourseid(new Long (new StringBuilder().append(syncDto.getPortal().getId()).append(data.getLong(2,true)).toString()));
			scale.setUserid(new Long (new StringBuilder().append(syncDto.getPortal().getId()).append(data.getLong(3,true)).toString()));
			scale.setName(data.getString(4));
			scale.setScale(data.getString(5));
			scale.setDescription(data.getString(6));
			scale.setTimemodified(GmoodleUtil.castToData(data.getLong(7,true)));
			
			scaList.add(scale);
		}
		return scaList;
	}
	
	/**
	 * Reads the columns by name, so the query must select id, courseid, userid, name, scale,
	 * description and timemodified. This matches the column list in searchRemote.
	 */
	private GmoodleMdlScale getResultSet(ResultSet rst,GmoodlePortal portal) throws Exception {
		GmoodleMdlScale scale = new GmoodleMdlScale();
		scale.setIdPortal(portal);
		scale.setIdScale(rst.getLong("id"));
		scale.setId(new Long (new StringBuilder().append(portal.getId()).append(scale.getIdScale()).toString()));
		scale.setCourseid(new Long (new StringBuilder().append(portal.getId()).append(rst.getLong("courseid")).toString()));
		scale.setUserid(new Long (new StringBuilder().append(portal.getId()).append(rst.getLong("userid")).toString()));
		scale.setName(rst.getString("name"));
		scale.setScale(rst.getString("scale"));
		scale.setDescription(rst.getString("description"));
		scale.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));
		return scale;
	}
	/**
	 * Indexes scales by local id. For duplicate ids the later entry replaces the earlier one, and
	 * a null list yields an empty map.
	 */
	public  Map<Long,GmoodleMdlScale> getMapScale(List<GmoodleMdlScale> listScale) {
		Map<Long,GmoodleMdlScale> mscale = new HashMap<>();
		int j;
		if(listScale!=null) {
		  GmoodleMdlScale scale;			
		  for (j = 0; j < listScale.size(); j++) {
			scale = listScale.get(j);
			mscale.put(scale.getId(), scale);
		 }
		 return mscale;
		}
		return mscale;
	}
	/**
	 * Uses the same filter as search, so a count and a page stay consistent. "o.id > 0" lets every
	 * filter fragment begin with AND.
	 */
	public Long searchCount(GmoodleMdlScaleDTOP pesq){	
		TextoSql tsql =  searchJPQL(pesq);		
		String sql = new StringBuilder().append("SELECT  COUNT(o.id) FROM GmoodleMdlScale o WHERE o.id > 0  " ).append(tsql.getFiltro()).toString();	
		Query query = em.createQuery(sql);		
		return (Long) query.getSingleResult();	
	}
	
	public List<GmoodleMdlScale> search(GmoodleMdlScaleDTOP pesq){
		TextoSql tsql =  searchJPQL(pesq);		
		String sql = new StringBuilder().append("SELECT  o FROM GmoodleMdlScale o WHERE o.id > 0  ").append(tsql.getFiltro()).append(" ORDER BY o.name").toString();
		Query query = em.createQuery(sql);
		// Paging applies only when both values are set. paginarX is the offset of the first row
		// and paginarY is the maximum number of rows.
		if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null) {
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}
		return query.getResultList();
	}
	/**
	 * Datasource remoto
	 */
	public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlScaleDTOP pesq) throws Exception  {
		Long r = null;
		String sql = null;
		ResultSet rst = null;
		TextoSql tsql =  searchRemoteMdlJPQL(pesq, portal);
		sql = new StringBuilder().append("SELECT COUNT(id) FROM ").append(portal.getPrefixoTabela()).append("scale WHERE id>0 ").append(tsql.getFiltro()).toString();
		rst = stm.executeQuery(sql);
		if (rst.next()) {
			r = rst.getLong(1);
		}
		if (rst != null)
			rst.close();
		return r;
	}
	
	/**
	 * Same filter as searchRemoteCount. The database-specific limit clause is appended after ORDER
	 * BY name.
	 */
	public List<GmoodleMdlScale> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlScaleDTOP pesq) throws Exception {
		List<GmoodleMdlScale> list = new ArrayList<>();
		List<Long> ids = new ArrayList<>();
		String sql = null;	
		TextoSql tsql =  searchRemoteMdlJPQL(pesq, portal);		
		ResultSet rst = null;
		GmoodleMdlScale o;
		sql = new StringBuilder()
				.append("SELECT id,courseid,userid,name,scale,description,timemodified FROM ")
				.append(portal.getPrefixoTabela())
				.append("scale  WHERE id>0   ")
				.append(tsql.getFiltro())
				.append(" ORDER BY name ")
				.append(tsql.getLimite())
				.toString();		
	
		rst = stm.executeQuery(sql);
		while (rst.next()) {
			o = getResultSet(rst, portal);
			list.add(o);  	
		}
		if (rst != null)
			rst.close();
		
		return list;
	}
	
	/**
	 * Each ParamComandosSQL call appends an AND fragment for one criterion of the search DTO,
	 * joined onto the "o.id > 0" base of the callers. The category criterion is built by
	 * LikePaiFilhoChaveModulo, using AND and OR as its joiners.
	 */
	private TextoSql searchJPQL(GmoodleMdlScaleDTOP param) {
		TextoSql tsql = new TextoSql();	
		StringBuffer filtro =  new StringBuffer("");
		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.id", param.getIds(),false));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(),false));  
		filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  "," OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));	
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.courseid", param.getCourse()));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.courseid", param.getCourses(),false));  
	
		
		
		// A simple search matches its one query text against name and description concatenated.
		// Otherwise name and description are filtered separately.
		if(param.isSampleSearch()) {
			filtro.append(ParamComandosSQL.Like(" AND  ", "CONCAT(o.name,o.description)", param.getSampleSearchQuery()));  
		}else {
			filtro.append(ParamComandosSQL.Like(" AND  ", "o.name", param.getName()));  
			filtro.append(ParamComandosSQL.Like(" AND  ", "o.description", param.getDescription()));  		
		}

		
		tsql.setFiltro(filtro.toString());
	

		return tsql;
	}
	
	/**
	 * The remote filter uses plain column names and supports only id, ids, course and the text
	 * criteria. It has no portal or category terms, because the query runs against one portal's
	 * own tables.
	 */
	private TextoSql searchRemoteMdlJPQL(GmoodleMdlScaleDTOP param,GmoodlePortal portal) {
		TextoSql tsql = new TextoSql();	
		ComandosProprietarios cp = new ComandosProprietarios(portal.getSisBd());
		StringBuffer filtro =  new StringBuffer("");
		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "id", param.getId()));
		filtro.append(ParamComandosSQL.In(" AND  ", "id", param.getIds(),false));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "courseid", param.getCourse()));
		
		if(param.isSampleSearch()) {
			filtro.append(ParamComandosSQL.Like(" AND  ", "CONCAT(name,description)", param.getSampleSearchQuery()));  
		}else {						
			filtro.append(ParamComandosSQL.Like(" AND  ", "name", param.getName()));  
			filtro.append(ParamComandosSQL.Like(" AND  ", "description", param.getDescription()));  		
		}

		
		tsql.setFiltro(filtro.toString());
		
		String limite = "";	
		// The limit is built by ComandosProprietarios for the portal's database system, and only
		// when both paging values are present. Otherwise it stays empty and all matching rows are
		// returned.
		if(param.getPaginarX()!=null && param.getPaginarY()!=null) {
			limite = cp.Limite(param.getPaginarX(), param.getPaginarY());
		}
		tsql.setLimite(limite);
		return tsql;
	}
}
