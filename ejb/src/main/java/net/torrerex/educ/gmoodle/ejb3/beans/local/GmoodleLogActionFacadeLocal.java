package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleLogActionDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleLogAction;

/**
 * Local business interface, so lists and maps passed in are shared by reference with the caller.
 */
@Local
public interface GmoodleLogActionFacadeLocal {

    public void create(GmoodleLogAction gmoodleLogAction);
    
    public void create(List<GmoodleLogAction> list); 
   
    public void edit(GmoodleLogAction gmoodleLogAction);

    public void remove(GmoodleLogAction gmoodleLogAction);

    public GmoodleLogAction find(Object id);
    
    public List<GmoodleLogAction> findAll();
    
    public int remove(Long id); 
    
    /**
     * remove has three single-argument overloads (entity, Long, List), so remove(null) is
     * ambiguous and needs a cast.
     */
    public int remove(List ids);

    public boolean exist(Long id);
    
    public boolean exist(Long entity, String module, String action);
    
    public int updateType(Long id, Integer type);
    
    /**
     * create is overloaded five ways, and the return types differ: the entity and entity-list
     * forms return void, the id-based forms return int. create(entity, null) is ambiguous between the
     * List and the Long idPortalTemplete overloads.
     */
    public int create(Long entity, List listAction); 
    
    public int create(Long entity);
   
    
    /**
     * Here idPortalTemplete is a boxed Long and may be null. getLogActionNoClass takes a primitive int maxRow
     * instead.
     */
    public  int create(Long entity, Long idPortalTemplete);
    public List getLogAction(Long entity);
	public List getLogActionByPortal(Long idPortal);
    
    Long searchCount(GmoodleLogActionDTOP pesq);
	List<GmoodleLogAction> search(GmoodleLogActionDTOP pesq);
	List getModule(Long entity);
    
	 public Long countLog(Long entity);
	 
	 public Long countLogActionClass(Long entity);
	 public Long countLogActionNoClass(Long entity);
	 /**
	  * updateType(null, n) is ambiguous with updateType(Long, Integer) and will not compile
	  * without a cast.
	  */
	 public int updateType(List ids, Integer actionClass); 
	 int cleanLogActionClass(Long entity);
	 public Map<String, Integer> getActionClassMap(Long entity);
	 
	 
	 public List getLogActionNoClass(Long entity, int maxRow);

	int updateLogClassAction(Long idLog, Integer actionClass);

	int updateLogAction(List logs,
			Map<String, Integer> mlogActionType);

	List getLogActionNoClassByPortal(Long idPortal, int maxRow);

	/**
	 * Only the Connection overload of updateLogAction declares Exception. The two-argument form
	 * does not.
	 */
	int updateLogAction(Connection conn, List logs,
			Map<String, Integer> mlogActionType) throws Exception;

	List getAction(Long entity, String module);

	
}
