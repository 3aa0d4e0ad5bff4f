/*
 * Reads and writes portal configuration name/value rows in two places: a local store reached
 * through a JPA EntityManager, and a remote table named by the portal's table prefix followed by
 * "config". Remote rows are fetched either over a JDBC Statement or through a GMoodleXReport
 * request built from a GMoodleHttpSyncDTO. Both remote paths turn each row into a GmoodleMdlConfig
 * whose local id is the portal id and the remote id joined as decimal digits. The JPQL methods
 * need the EntityManager from the one-argument constructor, while the batch create and update
 * methods use only the Connection passed to them. The search methods build their filter in
 * searchJPQL or searchRemoteJPQL and append it after a fixed "id > 0" condition, so each filter
 * piece can begin with AND.
 */
package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlConfigDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlConfig;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.ConfigFactorySQL;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;

public class GmoodleMdlConfigDAO {
	
	/**
	 * Stays null when the no-argument constructor is used, so any method that calls createQuery,
	 * merge or persist needs the other constructor.
	 */
	private EntityManager em;

	public GmoodleMdlConfigDAO() {
	}

	public GmoodleMdlConfigDAO(EntityManager em) {
		this.em = em;
	}
	
	/**
	 * Adds every element of list to one JDBC batch on conn and runs it once. All rows get the same
	 * timebackup, taken before the loop. A null list executes nothing, and the wrapper is returned
	 * without being closed, so the caller owns it. Each element needs a non-null idPortal, or
	 * getIdPortal().getId() throws.
	 */
	public SQLPreparedStatement create(Connection conn,List<GmoodleMdlConfig> list) throws Exception{
		
		String sql="INSERT INTO gmoodle_mdl_config (id,id_config,name,value,timebackup,id_portal) VALUES(?,?,?,?,?,?)";
		SQLPreparedStatement ps=new SQLPreparedStatement(conn,sql);
		GmoodleMdlConfig  o;
		Date timeBackup=new Date();
		if(list!=null){
			for (int i = 0; i < list.size(); i++) {
					o=list.get(i);
					ps.set( 1,o.getId() );				
					ps.set( 2,o.getIdConfig() );
					ps.set( 3,o.getName() );
					ps.set( 4,o.getValue() );
					ps.set( 5,timeBackup,true ); 	
					ps.set( 6,o.getIdPortal().getId() );	
					ps.addBatch();
			}	
			ps.executeBatch(); 
		}
		return ps;
	}
	
	/**
	 * Updates rows matched by id in one batch, giving them all the same timebackup. id_portal is
	 * not in the SET list, so a row keeps its portal. Parameter 5 binds the WHERE id; the others
	 * follow the SET column order.
	 */
	public SQLPreparedStatement update(Connection conn,List<GmoodleMdlConfig> list) throws Exception{
		String sql="UPDATE gmoodle_mdl_config SET id_config=?,name=?,value=?, timebackup=? WHERE id=?";
		SQLPreparedStatement ps=new SQLPreparedStatement(conn,sql);
		GmoodleMdlConfig o;
		Date timeBackup=new Date();
		if(list!=null){
			for (int i = 0; i < list.size(); i++){
					o=list.get(i);																				
					ps.set( 1,o.getIdConfig() );
					ps.set( 2,o.getName() );
					ps.set( 3,o.getValue() );					
					ps.set( 4,timeBackup,true );	
					ps.set( 5,o.getId() );	
					ps.addBatch();
			}	
			ps.executeBatch(); 
		}	
		return ps;		
	}
	
	/**
	 * Picks elements of list by the positions in index, keeping index order. Null positions and
	 * positions at or past list.size() are skipped, and a repeated position adds the same element
	 * again. Example: with a list of 3 and index [2, null, 5, 0], the result is [list[2],
	 * list[0]]. Elements of index must be Integer because of the cast.
	 */
	public static List<GmoodleMdlConfig> getListById(List<GmoodleMdlConfig> list,List index){
		List<GmoodleMdlConfig> l=new ArrayList<GmoodleMdlConfig>();
		if(index==null || list==null){return l;}
		Integer ind;
		int id;
		for (int i = 0; i < index.size(); i++) {
			 ind=(Integer)index.get(i);
			 if(ind!=null){
				 id=ind;
				 if(id<list.size()){l.add(list.get(id));}				 
			 }
		}
		return l;
	}	
	
	/**
	 * getSingleResult throws when no row matches or when more than one matches, so use
	 * exist(idPortal, idMdl) first if the row may be missing.
	 */
	public Long findId(Long idPortal,Long idMdl){
		String sql="SELECT o.id FROM GmoodleMdlConfig o WHERE o.idPortal.id=:idPortal AND o.idConfig=:idMdl";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("idMdl", idMdl);	
		return (Long)query.getSingleResult();
	}
	
	/**
	 * A bulk JPQL delete that returns the number of rows removed. Being a bulk statement, it does
	 * not update entities already managed by em.
	 */
	public int deleteByIdPortal(Long idPortal){
		String sql="DELETE  FROM  GmoodleMdlConfig o WHERE o.idPortal.id=:idPortal";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		return query.executeUpdate();
	}
	
	
	/**
	 * Same lookup as findId, but it returns the whole entity and has the same single-result
	 * exceptions.
	 */
	public GmoodleMdlConfig find(Long idPortal,Long idMdl){
		String sql="SELECT o FROM GmoodleMdlConfig o WHERE o.idPortal.id=:idPortal AND o.idConfig=:idMdl";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("idMdl", idMdl);	
		return (GmoodleMdlConfig)query.getSingleResult();
	}
	
	/**
	 * True when at least one row of the portal has this remote config id.
	 */
	public boolean exist(Long idPortal,Long idMdl){
		boolean e=false;
		String sql="SELECT COUNT(o.id) FROM GmoodleMdlConfig o WHERE o.idPortal.id=:idPortal AND o.idConfig=:idMdl";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("idMdl", idMdl);	
		Long r=(Long)query.getSingleResult();
		 if(r!=null && r.intValue()>0){e=true;}
		return e;
	}
	
	public boolean exist(Long id){
		boolean e=false;
		String sql="SELECT COUNT(o.id) FROM GmoodleMdlConfig o WHERE o.id=:id ";
		Query query=em.createQuery(sql);
		query.setParameter("id", id);
		Long r=(Long)query.getSingleResult();
		 if(r!=null && r.intValue()>0){e=true;}
		return e;
	}
	
	public boolean existByPortal(Long idPortal){
		boolean e=false;
		String sql="SELECT COUNT(o.id) FROM GmoodleMdlConfig o WHERE o.idPortal.id=:idPortal";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		Long r=(Long)query.getSingleResult();
		 if(r!=null && r.intValue()>0){e=true;}
		return e;
	}
	
	/**
	 * Stamps timebackup with the current time, then merges when a row with the same id already
	 * exists and persists otherwise. The id must already be set, for example by the digit-joining
	 * scheme in getResultSet.
	 */
	public void updateForImport(GmoodleMdlConfig o){
		o.setTimebackup(new Date());
		if(exist(o.getId())){			
			em.merge(o);
		}else{
			em.persist(o);
		}
	}	
	
	/**
	 * MAX over no rows yields null, so callers get null for a portal with no stored config.
	 */
	public Long getMaxMdlId(Long idPortal){
		String sql="SELECT MAX(o.idConfig) FROM GmoodleMdlConfig o WHERE o.idPortal.id=:idPortal";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);		
		return (Long)query.getSingleResult();
	}
	
	/**
	 * Same as above, but limited to rows whose timebackup is at or before the given date.
	 */
	public Long getMaxMdlId(Long idPortal,Date timebackup){
		String sql="SELECT MAX(o.idConfig) FROM GmoodleMdlConfig  o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("timebackup", timebackup);
		return (Long)query.getSingleResult();
	}
	
	/**
	 * Returns null, not an empty list, when ids is null or empty. Otherwise the IN condition on
	 * the portal id is built by ComandoSQL.
	 */
	public List<GmoodleMdlConfig> findByPortal(List ids){
		if(ids!=null && ids.size()>0){
			ComandoSQL cw=new ComandoSQL(false);
			String sql=new StringBuilder("SELECT o FROM GmoodleMdlConfig o WHERE ")
			.append(cw.IN("", "o.idPortal.id", ids)).toString();
			Query query=em.createQuery(sql);
			return query.getResultList();
		}
		return null;
	}
	
	/**
	 * Runs the count query that ConfigFactorySQL builds for the portal's version and prefix.
	 * Returns null when the result has no row. The Statement is left open for the caller.
	 */
	public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception{
		Long r=null;
		String sql=null;
		ResultSet rst=null;
		sql=ConfigFactorySQL.getCountListForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);
		rst=stm.executeQuery(sql);	
		
		if(rst.next()){r=rst.getLong(1);}		
		if(rst!=null){rst.close();}
		return r;
	}
	
	/**
	 * Same count as the JDBC overload, but the SQL is sent through GMoodleXReport with mode "S"
	 * and the value comes from getResult on the response.
	 */
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception{
		Long r=null;
		String sql=null;
		sql=ConfigFactorySQL.getCountListForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
	
		GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
		r=gmoodleXReport.getResponse().getResult();	
		return r;
	}

	
	
	/**
	 * paginarX and paginarY go to ConfigFactorySQL together with the portal's database type, so
	 * paging is part of the generated SQL. The Statement stays open; only the ResultSet is closed.
	 */
	public List<GmoodleMdlConfig> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{
		List<GmoodleMdlConfig> configList=new ArrayList<GmoodleMdlConfig>();
		String sql=null;
		ResultSet rst=null;
		sql=ConfigFactorySQL.getListForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);
		rst=stm.executeQuery(sql);	
		while(rst.next()){
			configList.add(getResultSet(rst,portal));
		}
		if(rst!=null){rst.close();}
		return configList;
	}
	
	/**
	 * Needs columns named id, name and value. The local id is the text of the portal id followed
	 * by the remote id: portal 7 with remote id 42 gives 742.
	 */
	private GmoodleMdlConfig getResultSet(ResultSet rst,GmoodlePortal portal) throws Exception{
		GmoodleMdlConfig config=new GmoodleMdlConfig();
		config.setIdPortal(portal);	
		config.setIdConfig( rst.getLong("id") );
		config.setId(new Long(new StringBuilder().append(portal.getId()).append(config.getIdConfig()).toString()));	
		config.setName( rst.getString("name") );
		config.setValue( rst.getString("value") );
		return config;
	}
	
	/**
	 * Each result line is parsed by GMoodleHttpSyncData using the portal version, with column 1 as
	 * id, 2 as name and 3 as value. Ids are built with the same digit-joining scheme as
	 * getResultSet.
	 */
	public List<GmoodleMdlConfig> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{
		List<GmoodleMdlConfig> configList=new ArrayList<GmoodleMdlConfig>();
		String sql=null;
		sql=ConfigFactorySQL.getListForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);
	
		GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
		
		for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
			String linha=gmoodleXReport.getResponse().getResults().get(i);
			GmoodleMdlConfig config=new GmoodleMdlConfig();
			GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
			config.setIdPortal(syncDto.getPortal());	
			config.setIdConfig(data.getLong(1, true));
			config.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(config.getIdConfig()).toString()));	
			config.setName(data.getString(2));
			config.setValue(data.getString(3));
			configList.add(config);
		}
		
		return configList;
	}
	
	/**
	 * Counts the portal's rows with this name; true when there is at least one.
	 */
	public boolean existValue(Long idPortal,String key){
		boolean e=false;
		String sql="SELECT COUNT(o.value) FROM GmoodleMdlConfig o WHERE o.idPortal.id=:idPortal AND o.name=:key";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("key", key);	
		Long r=(Long)query.getSingleResult();
		 if(r!=null && r.intValue()>0){e=true;}
		return e;
	}
	
	/**
	 * The existence check lets a missing key return null instead of throwing. Two rows with the
	 * same name would still make getSingleResult throw.
	 */
	public String getValue(Long idPortal,String key){
		if(!existValue(idPortal,key)){return null;}
		String sql="SELECT o.value FROM GmoodleMdlConfig o WHERE o.idPortal.id=:idPortal AND o.name=:key";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("key", key);	
		return (String)query.getSingleResult();
	}	
	
	
	/**
	 * The key is bound as a parameter and only the prefix is joined into the text. The
	 * PreparedStatement is made on the Statement's connection and closed in finally. Only the
	 * first matching row is read.
	 */
	public String getValueRemote(Statement stm,GmoodlePortal portal,String key) throws Exception{	
		String r=null;
		String sql=new StringBuilder("SELECT value FROM ")
		.append(portal.getPrefixoTabela())
		.append("config ")		
		.append("  WHERE name=?")
		.toString();
		
		PreparedStatement pst=stm.getConnection().prepareStatement(sql);
		ResultSet rst=null;		
		try{
		pst.setString(1,key);
		rst=pst.executeQuery();
		if(rst.next()){r=rst.getString(1);}	
		}finally{
		if(rst!=null){rst.close();}
		pst.close();
		}
		return r;
	}
	
	public String getValueRemote(GMoodleHttpSyncDTO syncDto,String key) throws Exception{	
		String r=null;
		// the remote report only takes plain SQL text, so quotes in the key are doubled
		String safeKey=key==null?null:key.replace("'","''");
		String sql=new StringBuilder("SELECT value FROM ")
		.append(syncDto.getPortal().getPrefixoTabela())
		.append("config ")
		.append("  WHERE name='").append(safeKey).append("'")
		.toString();
		GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
		// The loop keeps overwriting r, so when several lines come back the last one wins. r stays
		// null when none come back.
		for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
			String linha=gmoodleXReport.getResponse().getResults().get(i);
			GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
			r=data.getString(1);
		}
		return r;
	}
	
	
	/**
	 * Uses the same filter as search, but without ordering or paging, so it gives the total across
	 * all pages.
	 */
	public Long searchCount(GmoodleMdlConfigDTOP pesq){
		TextoSql tsql=searchJPQL(pesq);
		String sql=new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleMdlConfig o WHERE o.id > 0 ")
		.append(tsql.getFiltro())
		.toString();
		
		Query query=em.createQuery(sql);
		return (Long)query.getSingleResult();
	}
	
	public List<GmoodleMdlConfig> search(GmoodleMdlConfigDTOP pesq){
		TextoSql tsql=searchJPQL(pesq);
		String sql=new StringBuilder("SELECT o FROM GmoodleMdlConfig o WHERE o.id > 0 ")
		.append(tsql.getFiltro())			
		.append(" ORDER BY o.name ")	
		.toString();
		Query query=em.createQuery(sql);
		
		// Paging applies only when both values are set: paginarX is the offset of the first row
		// and paginarY the maximum number of rows.
		if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());				
		}	
		return query.getResultList();
	}	
	
	
	
	/**
	 * The count uses the filter only; the limit that searchRemoteJPQL also builds is not appended
	 * here.
	 */
	public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlConfigDTOP pesq) throws Exception{	
		Long r=null;
		TextoSql tsql=searchRemoteJPQL(pesq,portal.getSisBd());
		String sql=new StringBuilder("SELECT COUNT(id) FROM ")
		.append(portal.getPrefixoTabela())
		.append("config ")		
		.append("  WHERE id > 0 ")
		.append(tsql.getFiltro())
		.toString();	
		ResultSet rst=null;		
		rst=stm.executeQuery(sql);
		try{
		if(rst.next()){r=rst.getLong(1);}
		}finally{
		rst.close();
		}
		return r;
	}	
		
	
	/**
	 * The limit text goes after ORDER BY, in the dialect chosen from the portal's database type.
	 * The selected columns id, name and value are the ones getResultSet reads.
	 */
	public List<GmoodleMdlConfig> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlConfigDTOP pesq) throws Exception{	
		List<GmoodleMdlConfig> configList=new ArrayList<GmoodleMdlConfig>();
		TextoSql tsql=searchRemoteJPQL(pesq,portal.getSisBd());
		String sql=new StringBuilder("SELECT id,name,value ")	
		.append(" FROM ")
		.append(portal.getPrefixoTabela())
		.append("config ")			
		.append("  WHERE id > 0  ")
		.append(tsql.getFiltro())		
		.append(" ORDER BY name ")
		.append(tsql.getLimite())
		.toString();		
		ResultSet rst=null;		
		rst=stm.executeQuery(sql);
		while(rst.next()){	
			GmoodleMdlConfig config=getResultSet(rst,portal);
			configList.add(config);		
		}	
		if(rst!=null){rst.close();}
		return configList;
	}
	
	/**
	 * Fragments are appended in a fixed order and all joined with AND after "o.id > 0". The portal
	 * filters reach through the idPortal association (entity, id, id lists and category), so this
	 * filter works only against the local entity.
	 */
	private TextoSql searchJPQL(GmoodleMdlConfigDTOP param){	
		TextoSql tsql=new TextoSql();
		StringBuffer filtro=new StringBuffer("");
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity() ));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal() ));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(),false));
		filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id", param.getIdsNotPortal(),false));	
		filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));			
		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId() ));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.name", param.getName() ));
		filtro.append(ParamComandosSQL.Like(" AND  ", "o.value", param.getValue()));
		tsql.setFiltro(filtro.toString());	
		return tsql;
	}
	
	/**
	 * Only id, name and value are filtered, because the remote config table is queried without
	 * portal columns. sbd selects the database dialect that ComandosProprietarios uses for the
	 * limit clause.
	 */
	private TextoSql searchRemoteJPQL(GmoodleMdlConfigDTOP param,int sbd){	
		TextoSql tsql=new TextoSql();
		ComandosProprietarios cp=new ComandosProprietarios(sbd);
		StringBuffer filtro=new StringBuffer("");		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "id", param.getId() ));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "name", param.getName() ));
		filtro.append(ParamComandosSQL.Like(" AND  ", "value", param.getValue()));
		tsql.setFiltro(filtro.toString());	
		String limite="";
		// The limit is built only when both paging values are set; otherwise it stays an empty
		// string and adds nothing to the query.
		if(param.getPaginarX()!=null && param.getPaginarY()!=null){limite=cp.Limite(param.getPaginarX(),param.getPaginarY());}
		tsql.setLimite(limite);
		return tsql;
	}
}
