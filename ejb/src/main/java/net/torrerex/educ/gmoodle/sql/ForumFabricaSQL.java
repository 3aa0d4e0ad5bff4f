/*
 * Builds SQL text for reading forums, discussions and posts under a caller-supplied table prefix,
 * plus course_modules and log lookups. Each list builder has a count builder with the same filter,
 * so callers can size a transfer and then page through it. The getX methods restrict rows to
 * course > 1 and append their filter with AND, while the Bck variants read the whole table and
 * open their filter with WHERE. The filter comes from operacao: 20 compares id, 30 compares the
 * modification time column, and any other value or a null filtroOperacao adds no condition.
 * Nothing is executed here; each method only returns a string.
 */
package net.torrerex.educ.gmoodle.sql;

import java.util.List;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;

public class ForumFabricaSQL {
    private String versao;
    private String prefisoTabela;

    /**
     * Example: operacao 20, filtroOperacao 500 and no paging give "... FROM <prefix>forum WHERE
     * course >1  AND id > 500 ORDER BY id ".
     */
    public static String getListForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
    	String wsql="";
    	if(filtroOperacao!=null){    		
    		if(operacao==20){
    			wsql=" AND id > "+filtroOperacao;
    		}else if(operacao==30){
    			wsql=" AND timemodified > "+filtroOperacao;
    		}
    	}
    	// ORDER BY goes after the filter and before the limit text, so paging walks rows in a
    	// stable id order; the limit clause has to stay last.
    	wsql+=" ORDER BY id ";
    	ComandosProprietarios cp=new ComandosProprietarios(sbd);
    	// Paging is added only when both paginarX and paginarY are non-null, and the clause text
    	// comes from ComandosProprietarios for the database kind sbd.
    	if((paginarX!=null) && (paginarY!=null)){
    		wsql+=" "+cp.Limite(paginarX, paginarY);
    	}
    	
    	String sql="SELECT id,course,type,name,intro,assessed,assesstimestart,assesstimefinish,scale,maxbytes,forcesubscribe,trackingtype,rsstype,rssarticles,timemodified,warnafter,blockafter,blockperiod FROM  "+prefisoTabela+"forum   WHERE course >1 "+wsql;
        return sql;
    }
    
    /**
     * Reads the same columns as getListForImport but without the course > 1 restriction, so the
     * filter must open the WHERE clause itself.
     */
    public static String importBck(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY){
    	String wsql="";
    	if(filtroOperacao!=null){    		
    		if(operacao==20){
    			wsql="   WHERE  id > "+filtroOperacao;
    		}else if(operacao==30){
    			wsql="   WHERE timemodified > "+filtroOperacao;
    		}
    	}
    	wsql+=" ORDER BY id ";
    	ComandosProprietarios cp=new ComandosProprietarios(sbd);
    	if((paginarX!=null) && (paginarY!=null)){
    		wsql+=" "+cp.Limite(paginarX, paginarY);
    	}
    	String sql="SELECT id,course,type,name,intro,assessed,assesstimestart,assesstimefinish,scale,maxbytes,forcesubscribe,trackingtype,rsstype,rssarticles,timemodified,warnafter,blockafter,blockperiod FROM  "+prefisoTabela+"forum  "+wsql;
        return sql;
    }
    
    /**
     * Counts the rows getListForImport would return before paging, with the same course > 1 base
     * and filter; a count needs no ORDER BY or limit.
     */
    public static String getCountListForImport(String versao,String prefixoTabela, int operacao, Long filtroOperacao) {
    	String wsql="";
    	if(filtroOperacao!=null){    		
    		if(operacao==20){
    			wsql=" AND id > "+filtroOperacao;
    		}else if(operacao==30){
    			wsql=" AND timemodified > "+filtroOperacao;
    		}
    	}
    	String sql="SELECT COUNT(id)  FROM "+prefixoTabela+"forum   WHERE course >1 "+wsql;
        return sql;
    }
    
    /**
     * Count counterpart of importBck: with no filter the query has no WHERE and counts every forum
     * row.
     */
    public static String countImportBck(String versao,String prefixoTabela, int operacao, Long filtroOperacao) {
    	String wsql="";
    	if(filtroOperacao!=null){    		
    		if(operacao==20){
    			wsql=" WHERE id > "+filtroOperacao;
    		}else if(operacao==30){
    			wsql=" WHERE timemodified > "+filtroOperacao;
    		}
    	}
    	String sql="SELECT COUNT(id)  FROM "+prefixoTabela+"forum     "+wsql;
        return sql;
    }
    
    public static String getDiscussionsListForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
    	String wsql="";
    	if(filtroOperacao!=null){    		
    		if(operacao==20){
    			wsql=" AND d.id > "+filtroOperacao;
    		}else if(operacao==30){
    			wsql=" AND d.timemodified > "+filtroOperacao;
    		}
    	}
    	wsql+=" ORDER BY d.id ";
    	ComandosProprietarios cp=new ComandosProprietarios(sbd);
    	if((paginarX!=null) && (paginarY!=null)){
    		wsql+=" "+cp.Limite(paginarX, paginarY);
    	}
    	
    	// The join keeps only posts with parent 0 and adds that post's created time and message to
    	// each discussion row; a discussion with no such post is dropped by the INNER JOIN.
    	String sql="SELECT d.id,d.forum,d.course,d.userid,d.name,d.firstpost,d.groupid,d.assessed,d.timemodified,d.usermodified,d.timestart,d.timeend,p.created,p.message  FROM  "+prefisoTabela+"forum_discussions d INNER JOIN "+prefisoTabela+"forum_posts p ON p.discussion=d.id  WHERE d.course > 1 AND  p.parent=0 "+wsql;
        return sql;
    } 

    /**
     * Reads forum_discussions alone, so unlike getDiscussionsListForImport it returns no post
     * columns and applies no course restriction.
     */
    public static String discussionsImportBck(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
    	String wsql="";
    	if(filtroOperacao!=null){    		
    		if(operacao==20){
    			wsql="  WHERE id > "+filtroOperacao;
    		}else if(operacao==30){
    			wsql=" WHERE timemodified > "+filtroOperacao;
    		}
    	}
    	wsql+=" ORDER BY id ";
    	ComandosProprietarios cp=new ComandosProprietarios(sbd);
    	if((paginarX!=null) && (paginarY!=null)){
    		wsql+=" "+cp.Limite(paginarX, paginarY);
    	}
    	
    	String sql="SELECT id,forum,course,userid,name,firstpost,groupid,assessed,timemodified,usermodified,timestart,timeend  FROM  "+prefisoTabela+"forum_discussions  "+wsql;
        return sql;
    } 
    
    /**
     * Uses the same join and parent = 0 condition as getDiscussionsListForImport, so the count
     * agrees with the rows that list returns.
     */
    public static String getCountDiscussionsListForImport(String versao,String prefixoTabela, int operacao, Long filtroOperacao) {
    	String wsql="";
    	if(filtroOperacao!=null){    		
    		if(operacao==20){
    			wsql=" AND d.id > "+filtroOperacao;
    		}else if(operacao==30){
    			wsql=" AND d.timemodified > "+filtroOperacao;
    		}
    	}
    	String sql="SELECT COUNT(d.id)  FROM  "+prefixoTabela+"forum_discussions d INNER JOIN "+prefixoTabela+"forum_posts p ON p.discussion=d.id  WHERE d.course > 1 AND p.parent=0 "+wsql;
        return sql;
    }
    
    public static String countDiscussionsImportBck(String versao,String prefixoTabela, int operacao, Long filtroOperacao) {
    	String wsql="";
    	if(filtroOperacao!=null){    		
    		if(operacao==20){
    			wsql="  WHERE  id > "+filtroOperacao;
    		}else if(operacao==30){
    			wsql="  WHERE  timemodified > "+filtroOperacao;
    		}
    	}
    	String sql="SELECT COUNT(id)  FROM  "+prefixoTabela+"forum_discussions   "+wsql;
        return sql;
    }
    
    
    /**
     * Posts reach a course only through their discussion, so the join to forum_discussions is what
     * applies course > 1; operacao 30 compares p.modified rather than timemodified.
     */
    public static String getCountPostsListForImport(String versao,String prefisoTabela, int operacao, Long filtroOperacao) {
    	String wsql="";
    	if(filtroOperacao!=null){    		
    		if(operacao==20){
    			wsql=" AND p.id > "+filtroOperacao;
    		}else if(operacao==30){
    			wsql=" AND p.modified > "+filtroOperacao;
    		}
    	}
    	String sql="SELECT COUNT(p.id)  FROM  "+prefisoTabela+"forum_posts p INNER JOIN "+prefisoTabela+"forum_discussions d  ON p.discussion=d.id  WHERE d.course > 1  "+wsql;
        return sql;
    } 
    
    /**
     * Unrestricted post count using the same id or modified filter as postsImportBck.
     */
    public static String countPostsImportBck(String versao,String prefisoTabela, int operacao, Long filtroOperacao) {
    	String wsql="";
    	if(filtroOperacao!=null){    		
    		if(operacao==20){
    			wsql=" WHERE id > "+filtroOperacao;
    		}else if(operacao==30){
    			wsql=" WHERE modified > "+filtroOperacao;
    		}
    	}
    	String sql="SELECT COUNT(id)  FROM  "+prefisoTabela+"forum_posts  "+wsql;
        return sql;
    } 
    
    public static String getPostsListForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
    	String wsql="";
    	String sql="";
    	if(filtroOperacao!=null){    		
    		if(operacao==20){
    			wsql=" AND p.id > "+filtroOperacao;
    		}else if(operacao==30){
    			wsql=" AND p.modified > "+filtroOperacao;
    		}
    	}
    	
    	wsql+=" ORDER BY p.id ";
    	ComandosProprietarios cp=new ComandosProprietarios(sbd);
    	if((paginarX!=null) && (paginarY!=null)){
    		wsql+=" "+cp.Limite(paginarX, paginarY);
    	}
    	
    	// ChaveTree.getOrdem ranks version strings; from "2.0" on the format column is read as
    	// messageformat, earlier as format, and both lists select thirteen columns in the same
    	// order, so readers can index them alike.
    	if(ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("2.0")){
    		sql="SELECT p.id,p.discussion,p.userid,p.parent,p.created,p.modified,p.mailed,p.messageformat,p.subject,p.message,p.attachment,p.totalscore,p.mailnow  FROM  "+prefisoTabela+"forum_posts p INNER JOIN "+prefisoTabela+"forum_discussions d  ON p.discussion=d.id  WHERE d.course > 1 "+wsql;
    	}else{
    		sql="SELECT p.id,p.discussion,p.userid,p.parent,p.created,p.modified,p.mailed,p.format,p.subject,p.message,p.attachment,p.totalscore,p.mailnow  FROM  "+prefisoTabela+"forum_posts  p INNER JOIN "+prefisoTabela+"forum_discussions d  ON p.discussion=d.id  WHERE d.course > 1 "+wsql;
    	}
    	

        return sql;
    }
    
    // versions from 2.0 on use the column messageformat, older ones format
    public static String postsImportBck(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
    	String wsql="";
    	String sql="";
    	if(filtroOperacao!=null){    		
    		if(operacao==20){
    			wsql="  WHERE  id > "+filtroOperacao;
    		}else if(operacao==30){
    			wsql="  WHERE  modified > "+filtroOperacao;
    		}
    	}
    	
    	wsql+=" ORDER BY id ";
    	ComandosProprietarios cp=new ComandosProprietarios(sbd);
    	if((paginarX!=null) && (paginarY!=null)){
    		wsql+=" "+cp.Limite(paginarX, paginarY);
    	}
    	
    	if(ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("2.0")){
    		sql="SELECT id,discussion,userid,parent,created,modified,mailed,messageformat,subject,message,attachment,totalscore,mailnow  FROM  "+prefisoTabela+"forum_posts  "+wsql;
    	}else{
    		sql="SELECT id,discussion,userid,parent,created,modified,mailed,format,subject,message,attachment,totalscore,mailnow  FROM  "+prefisoTabela+"forum_posts   "+wsql;
    	}
    	

        return sql;
    }
    
    
    /**
     * Returns one row per forum with its discussion count under the alias id; a null or empty
     * forumList leaves wcsql blank, so every forum is counted.
     */
    public static String getListCountDiscussionsByForum(String versao,String prefisoTabela,List forumList){
    	String wcsql=" ";
    	if ((forumList!=null) && (forumList.size()>0)) {
    		ComandoSQL cw=new ComandoSQL(false);
    		// The WHERE keyword is written here and IN gets a blank lead, because no condition
    		// precedes it in this query.
    		wcsql=" WHERE "+cw.IN("  "," forum ",forumList);
		}
		String sql="SELECT forum, COUNT(id) AS id FROM "+prefisoTabela+"forum_discussions  "+wcsql+"  GROUP BY forum";
		return sql;
    }
    
    public static String getListCountPostsByForum(String versao,String prefisoTabela,List forumList){
    	String wcsql=" ";
    	if ((forumList!=null) && (forumList.size()>0)) {
    		ComandoSQL cw=new ComandoSQL(false);
    		// Here the IN condition follows p.parent>0, so it is given " AND " as its lead.
    		wcsql=" "+cw.IN(" AND "," forum ",forumList);
		}
    	
    	
    	
		// parent > 0 counts replies only and excludes each discussion's opening post; for example,
		// a forum with two discussions, each with a root post and three replies, yields 6.
		String sql="SELECT d.forum, COUNT(p.id) AS id FROM "+prefisoTabela+"forum_discussions d INNER JOIN "+prefisoTabela+"forum_posts p ON d.id= p.discussion WHERE p.parent>0  "+wcsql+"  GROUP BY d.forum";
		return sql;
    }
    
    public static String getListCountPostsByDiscussion(String versao,String prefisoTabela,List discussionList){
    	String wcsql=" ";
    	if ((discussionList!=null) && (discussionList.size()>0)) {
    		ComandoSQL cw=new ComandoSQL(false);
    		wcsql=" "+cw.IN(" AND "," discussion ",discussionList);
		}
		// Applies the same reply-only rule per discussion, with the count aliased qpost.
		String sql="SELECT discussion, COUNT(id) AS qpost FROM "+prefisoTabela+"forum_posts  WHERE parent>0  "+wcsql+"  GROUP BY discussion";
		return sql;
    }
    
    /**
     * Maps discussions to the course_modules row of their forum: cm.instance points at the forum
     * id and cm.module selects the module passed in, giving (cm.id, d.id) pairs; with no list,
     * every discussion of that module is covered.
     */
    public static String getModuleCmidByDiscussion(String versao,String prefisoTabela,Long module,List discussionList){
    	String wcsql=" ";
    	if ((discussionList!=null) && (discussionList.size()>0)) {
    		ComandoSQL cw=new ComandoSQL(false);
    		wcsql=cw.IN(" AND ","d.id ",discussionList);
		}
    	
		// wcsql is appended right after the module number, so its leading " AND " supplies the
		// separating space.
		String sql="SELECT cm.id,d.id FROM "+prefisoTabela+"course_modules cm INNER JOIN "+prefisoTabela+"forum f ON cm.instance =f.id  INNER JOIN "+prefisoTabela+"forum_discussions d ON f.id=d.forum  WHERE cm.module="+module+wcsql;
		return sql;
    }
    
    /**
     * Same mapping as getModuleCmidByDiscussion, carried one join further so that it reaches
     * individual posts.
     */
    public static String getModuleCmidByPost(String versao,String prefisoTabela,Long module,List postList){
    	String wcsql=" ";
    	if ((postList!=null) && (postList.size()>0)) {
    		ComandoSQL cw=new ComandoSQL(false);
    		wcsql=cw.IN(" AND ","p.id ",postList);
		}
		String sql="SELECT cm.id,p.id FROM "+prefisoTabela+"course_modules cm INNER JOIN "+prefisoTabela+"forum f ON cm.instance =f.id  INNER JOIN "+prefisoTabela+"forum_discussions d ON f.id=d.forum INNER JOIN "+prefisoTabela+"forum_posts p ON d.id=p.discussion WHERE cm.module="+module+wcsql;
		return sql;
    }
    
    public static String getInfoAcessByDiscussion(String versao,String prefisoTabela,List discussions){
    	String wcsql=" ";
    	if ((discussions!=null) && (discussions.size()>0)) {
    		ComandoSQL cw=new ComandoSQL(true);
    		wcsql=cw.IN(" AND ","info ",discussions);
		}
    	// Summarises log rows per info value, giving the earliest and latest time and the entry
    	// count for module 'forum' and any action containing "discussion"; for example, times 100,
    	// 250 and 400 give firstaccess 100, lastaccess 400 and qlog 3.
    	String sql="SELECT  info, MIN(time)AS firstaccess ,MAX(time) AS lastaccess,COUNT(id) AS qlog FROM "+prefisoTabela+"log WHERE module='forum' AND action LIKE '%discussion%' "+wcsql +" GROUP BY info ";
    	return sql;
    }

   

}
