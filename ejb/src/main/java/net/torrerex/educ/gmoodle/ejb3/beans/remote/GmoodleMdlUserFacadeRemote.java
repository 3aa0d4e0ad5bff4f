/*
 * Declares the remote EJB business interface for GmoodleMdlUser records. Its methods take entity
 * objects, ids, a GmoodlePortal, search DTOP objects, a java.sql.Statement or Connection, or a
 * GMoodleHttpSyncDTO. Many operations come in pairs, one form with a leading Statement and one
 * without it. Exactly the methods that take a Statement, Connection, GmoodlePortal or
 * GMoodleHttpSyncDTO declare throws Exception, so only their callers must catch or rethrow a
 * checked Exception.
 */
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

@Remote
public interface GmoodleMdlUserFacadeRemote {

    public void create(GmoodleMdlUser gmoodleMdlUser);

    public void edit(GmoodleMdlUser gmoodleMdlUser);

    public void remove(GmoodleMdlUser gmoodleMdlUser);

    /**
     * With find(Long) beside it, the compiler binds a Long argument, and even a bare null, to the
     * more specific find(Long). An Integer or a String binds here.
     */
    public GmoodleMdlUser find(Object id);

    public List<GmoodleMdlUser> findAll();

    public GmoodleMdlUser find(Long id);

    public void editUsuarioSistema(GmoodleMdlUser mdlUser,GmoodleUsuario usuario);
    /**
     * All three overloads return int and take a primitive forcePassword, so a null flag cannot be
     * passed.
     */
    public int changeRemotePassword(GmoodlePortal portal,Long idUser,String password,boolean forcePassword)throws Exception;
    public int changeRemotePassword(Statement stm,GmoodlePortal portal,Long idUser,String password,boolean forcePassword)throws Exception;
    /**
     * login and password are both String and sit next to each other, so swapping them still
     * compiles.
     */
    public int changeRemotePassword(Statement stm,GmoodlePortal portal,Long idUser,String login,String password,boolean forcePassword)throws Exception;
    public int updateLogin(Long id, String login);
    /**
     * Returns a boxed Long. Assigning it to a long unboxes it, which throws NullPointerException
     * when the result is null.
     */
    public Long saveRemote(GmoodlePortal portal, GmoodleMdlUser usr) throws Exception;
    public Long saveRemote(Statement stm,GmoodlePortal portal, GmoodleMdlUser usr) throws Exception;
    public int editRemote(Statement stm,GmoodlePortal portal, GmoodleMdlUser usr) throws Exception;
    public boolean exist(Long id);
    /**
     * existRemoteLogin and existRemoteEmail have identical parameter types, so calling the wrong
     * one compiles without complaint.
     */
    public boolean existRemoteLogin(Statement stmRemoto,GmoodlePortal portal, String login) throws Exception;
	public boolean existRemoteLogin(GmoodlePortal portal, String login) throws Exception;
	/**
	 * The Edit variants insert a Long idUser before the String being checked. Otherwise they
	 * mirror the non-Edit forms.
	 */
	public boolean existEditRemoteLogin(Statement stmRemoto,GmoodlePortal portal, Long idUser, String login) throws Exception;
	public boolean existEditRemoteLogin(GmoodlePortal portal, Long idUser, String login) throws Exception;
	public boolean existRemoteEmail(Statement stmRemoto,GmoodlePortal portal, String email) throws Exception;
	public boolean existRemoteEmail(GmoodlePortal portal, String email) throws Exception;
	public boolean existEditRemoteEmail(Statement stmRemoto,GmoodlePortal portal, Long idUser, String email) throws Exception;
	public boolean existEditRemoteEmail(GmoodlePortal portal, Long idUser, String email) throws Exception;
    /**
     * search and searchCount take the same GmoodleMdlUserDTOP, so one filter object can serve both
     * the page query and its count.
     */
    public List<GmoodleMdlUser> search(GmoodleMdlUserDTOP pesq);
    public Long searchCount(GmoodleMdlUserDTOP pesq);
    public List<GmoodleMdlUser> searchRemote(GmoodlePortal portal,GmoodleMdlUserDTOP pesq) throws Exception;
    public List<GmoodleMdlUser> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlUserDTOP pesq) throws Exception;
    public Long searchCountRemote(GmoodlePortal portal,GmoodleMdlUserDTOP pesq) throws Exception;
    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlUserDTOP pesq) throws Exception;
    
    
    public int deleteByIdPortal(Long idPortal);
    
    /**
     * filtroOperacao is a boxed Long, so a literal needs the L suffix, e.g. 0L; a plain 0 is an int
     * and does not compile. operacao is a primitive int and cannot take null.
     */
    public Long findCountRemoteForImport(java.sql.Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao)throws Exception;
	/**
	 * paginarX and paginarY are Integer objects, so unlike operacao they can be passed as null.
	 */
	public List<GmoodleMdlUser> findRemoteForImport(java.sql.Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY )throws Exception;
    /**
     * users and the other raw List parameters in this interface carry no element type, so
     * a list of Integer compiles as readily as a list of Long.
     */
    public List<GmoodleMdlUser> findRemoteForImport(java.sql.Statement stm, GmoodlePortal portal, List users)throws Exception;
    public Long getMaxMdlId(Long idPortal);
    public boolean existByPortal(Long idPortal);
    
    public void updateForImport(GmoodleMdlUser o);
    public int updateInfoForImport(GmoodleMdlUser o);
    public void createForImport(GmoodleMdlUser o);

	//count infos
    public Long count(Long entity);
    public Long countSyncronized(Long entity);
    public Long countSyncronized(Long entity, Long idUserSystem);
    /**
     * countHasUpadate takes an extra int modo that its Remote counterpart lacks. The Remote form
     * also needs a Statement and portal in place of portalId.
     */
    public Long countHasUpadate(Long portalId,Date dataImportUltima, int modo);
    public Long countHasUpadateRemote(java.sql.Statement st, GmoodlePortal portal,Date dataImportUltima) throws Exception;
    public Long countSyncronizedHasUpadate(Long entity, Date data);
    public Long getLastTimemodified(Long idPortal);
	public boolean checkRemotePassword(java.sql.Statement stm, GmoodlePortal portal, Long idUser, String password)	throws Exception;

	
	//conlidate
	public Long countByPortal(Long idPortal);
	public List<Long> getIdByPortal(Long idPortal);
	public List<Long> getIdByPortalExcept(Long idPortal,List ids);
	/**
	 * The Map<Long,Long> results here are keyed by Long. The ids argument is a raw List, so its
	 * element type is not checked at compile time.
	 */
	public Map<Long,Long> getMaxIdLogUpdatedTimeAccess(Long idPortal, Long minId,List ids);
	public Map<Long,Long> getMaxIdLogUpdated(Long idPortal, Long minId,List ids);
	public Map<Long,Long> getCourseCount(Long idPortal,List ids);
	/**
	 * The map's values are untyped Object[] arrays, so callers must cast each element themselves.
	 */
	public Map<Long,Object[]> getLastInfoAccessConsolidated(Long idPortal, List ids);
	public Map<Long,Long> getLastInfoTimeAccessConsolidated(Long idPortal, List ids);
	public int updateInfoAccessConsolidated(GmoodleMdlUser user,Long idx,Long idy);
	/**
	 * Four Long parameters run in a row, so passing them in the wrong order compiles without
	 * error.
	 */
	public int updateInfoTimeAccessConsolidated(Long userid,Long timeAccess, Long idx,Long idy);
	/**
	 * Unlike the other remote-side methods, this one takes a Connection rather than a Statement,
	 * and it takes a typed List<GmoodleMdlUser>.
	 */
	public int updateConsolidated(Connection conn, List<GmoodleMdlUser> list) throws Exception;


	/*externo*/
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao,Long filtroOperacao) throws Exception; 
	
	/**
	 * This form and the findCountRemoteForImport above take a GMoodleHttpSyncDTO in place of a
	 * Statement and portal. paginarX and paginarY line up with those of the Statement form.
	 */
	public List<GmoodleMdlUser> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception; 
	
}
