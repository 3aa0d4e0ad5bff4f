package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.entity.GmoodleUsuario;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Many calls come in pairs: one takes only the GmoodlePortal, the other also takes a
 * caller-supplied java.sql.Statement (updateConsolidated takes a Connection). Neither Statement
 * nor Connection extends Serializable, so a client in another JVM can pass one only if its
 * implementation class happens to be serializable.
 */
@Remote
public interface GmoodleMdlUserFacadeRemote {

    public void create(GmoodleMdlUser entity);

    public void edit(GmoodleMdlUser entity);

    public void remove(GmoodleMdlUser entity);

    public GmoodleMdlUser find(Object id);

    public List<GmoodleMdlUser> findAll();

    /**
     * find(Object) and find(Long) are chosen at compile time. A Long-typed argument goes to
     * find(Long), but the same value held in an Object variable goes to find(Object).
     */
    public GmoodleMdlUser find(Long id);

    public void editUsuarioSistema(GmoodleMdlUser mu,GmoodleUsuario usuarioSistema);
    /**
     * These overloads differ by argument count: four arguments pick this one, five pick the
     * Statement form, and six pick the one with passwordNaoHash. A null st still resolves by
     * count.
     */
    public int changeRemotePassword(GmoodlePortal portal,Long mdlUserId,String password,boolean codificarSenha)throws Exception;
    public int changeRemotePassword(Statement st,GmoodlePortal portal,Long mdlUserId,String password,boolean codificarSenha)throws Exception;
    public int changeRemotePassword(Statement st,GmoodlePortal portal,Long mdlUserId,String password,String passwordNaoHash,boolean codificarSenha)throws Exception;
    public int updateLogin(Long mdlUserId, String login);
    public Long saveRemote(GmoodlePortal portal, GmoodleMdlUser mu) throws Exception;
    public Long saveRemote(Statement st,GmoodlePortal portal, GmoodleMdlUser mu) throws Exception;
    public int editRemote(Statement st,GmoodlePortal portal, GmoodleMdlUser mu) throws Exception;
    public boolean exist(Long id);
    public boolean existRemoteLogin(Statement st,GmoodlePortal portal, String login) throws Exception;
	public boolean existRemoteLogin(GmoodlePortal portal, String login) throws Exception;
	public boolean existEditRemoteLogin(Statement st,GmoodlePortal portal, Long mdlUserId, String login) throws Exception;
	public boolean existEditRemoteLogin(GmoodlePortal portal, Long mdlUserId, String login) throws Exception;
	public boolean existRemoteEmail(Statement st,GmoodlePortal portal, String email) throws Exception;
	public boolean existRemoteEmail(GmoodlePortal portal, String email) throws Exception;
	public boolean existEditRemoteEmail(Statement st,GmoodlePortal portal, Long mdlUserId, String email) throws Exception;
	public boolean existEditRemoteEmail(GmoodlePortal portal, Long mdlUserId, String email) throws Exception;
    public List<GmoodleMdlUser> search(GmoodleMdlUserDTOP parameterDto);
    public Long searchCount(GmoodleMdlUserDTOP parameterDto);
    public List<GmoodleMdlUser> searchRemote(GmoodlePortal p,GmoodleMdlUserDTOP parameterDto) throws Exception;
    public List<GmoodleMdlUser> searchRemote(Statement st,GmoodlePortal p,GmoodleMdlUserDTOP parameterDto) throws Exception;
    public Long searchCountRemote(GmoodlePortal p,GmoodleMdlUserDTOP parameterDto) throws Exception;
    public Long searchCountRemote(Statement st, GmoodlePortal p, GmoodleMdlUserDTOP parameterDto) throws Exception;
    
    
    public int deleteByIdPortal(Long idPortal);
    
    /**
     * timemodified is a boxed Long, so a literal needs the L suffix, e.g. 0L; a plain 0 is an int
     * and does not compile. operatoId is a primitive int and cannot take null.
     */
    public Long findCountRemoteForImport(java.sql.Statement st, GmoodlePortal portal,int operatoId,Long timemodified)throws Exception;
	/**
	 * start and max are Integer objects, so unlike operatoId they can be passed as null.
	 */
	public List<GmoodleMdlUser> findRemoteForImport(java.sql.Statement st, GmoodlePortal portal,int operatoId,Long timemodified,Integer start,Integer max )throws Exception;
    /**
     * usersIdImport and the other raw List parameters in this interface carry no element type, so
     * a list of Integer compiles as readily as a list of Long.
     */
    public List<GmoodleMdlUser> findRemoteForImport(java.sql.Statement st, GmoodlePortal portal, List usersIdImport)throws Exception;
    public Long getMaxMdlId(Long portalId);
    public boolean existByPortal(Long portalId);
    
    public void updateForImport(GmoodleMdlUser mdlUser);
    public int updateInfoForImport(GmoodleMdlUser mdlUser);
    public void createForImport(GmoodleMdlUser mdlUser);

	//count infos
    public Long count(Long portalId);
    public Long countSyncronized(Long portalId);
    public Long countSyncronized(Long portalId, Long usuarioId);
    public Long countHasUpadate(Long portalId,Date dataImportUltima, int modo);
    public Long countHasUpadateRemote(java.sql.Statement st, GmoodlePortal portal,Date dataImportUltima) throws Exception;
    public Long countSyncronizedHasUpadate(Long portalId, Date dataImportUltima);
    public Long getLastTimemodified(Long portalId);
	public boolean checkRemotePassword(java.sql.Statement st, GmoodlePortal p, Long mdlUserId, String password)	throws Exception;

	
	//conlidate
	public Long countByPortal(Long portalId);
	public List<Long> getIdByPortal(Long portalId);
	public List<Long> getIdByPortalExcept(Long portalId,List userIdExclude);
	public Map<Long,Long> getMaxIdLogUpdatedTimeAccess(Long portalId, Long courseId,List processedLogIds);
	public Map<Long,Long> getMaxIdLogUpdated(Long portalId, Long courseId,List processedLogIds);
	public Map<Long,Long> getCourseCount(Long portalId,List courseId);
	public Map<Long,Object[]> getLastInfoAccessConsolidated(Long portalId, List mdlUserId);
	public Map<Long,Long> getLastInfoTimeAccessConsolidated(Long portalId, List mdlUserId);
	public int updateInfoAccessConsolidated(GmoodleMdlUser ms,Long maxIdLogUpdated,Long courseCountNew);
	public int updateInfoTimeAccessConsolidated(Long portalId,Long userId, Long maxIdLogUpdatedTimeAccess,Long lastTimeAccess);
	public int updateConsolidated(Connection localConn, List<GmoodleMdlUser> usersDtoConsolidar) throws Exception;


	/*externo*/
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operatorId,Long timemodified) throws Exception; 
	
	/**
	 * This form and the findCountRemoteForImport above take a GMoodleHttpSyncDTO in place of a
	 * Statement and portal. offset and max line up with start and max of the Statement form.
	 */
	public List<GmoodleMdlUser> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operatorId,Long timemodified,Integer offset,Integer max) throws Exception; 
	
}
