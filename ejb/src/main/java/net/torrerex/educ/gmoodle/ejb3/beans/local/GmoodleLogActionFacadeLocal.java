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
    
    public void create(List<GmoodleLogAction> entityList); 
   
    public void edit(GmoodleLogAction gmoodleLogAction);

    public void remove(GmoodleLogAction gmoodleLogAction);

    public GmoodleLogAction find(Object id);
    
    public List<GmoodleLogAction> findAll();
    
    public int remove(Long id); 
    
    /**
     * remove has three single-argument overloads (entity, Long, List), so remove(null) is
     * ambiguous and needs a cast.
     */
    public int remove(List moduleList);

    public boolean exist(Long id);
    
    public boolean exist(Long mdl_id, String action, String ldr_module);
    
    public int updateType(Long id, Integer type);
    
    /**
     * create is overloaded five ways, and the return types differ: the entity and entity-list
     * forms return void, the id-based forms return int. create(id, null) is ambiguous between the
     * List and the Long limit overloads.
     */
    public int create(Long id, List list); 
    
    public int create(Long id);
   
    
    /**
     * Here limit is a boxed Long and may be null. getLogActionNoClass takes a primitive int limit
     * instead.
     */
    public  int create(Long id, Long limit);
    public List getLogAction(Long logId);
	public List getLogActionByPortal(Long portalId);
    
    Long searchCount(GmoodleLogActionDTOP gmoodleLogActionDTOP);
	List<GmoodleLogAction> search(GmoodleLogActionDTOP gmoodleLogActionDTOP);
	List getModule(Long portalId);
    
	 public Long countLog(Long portalId);
	 
	 public Long countLogActionClass(Long portalId);
	 public Long countLogActionNoClass(Long portalId);
	 /**
	  * updateType(null, n) is ambiguous with updateType(Long, Integer) and will not compile
	  * without a cast.
	  */
	 public int updateType(List list, Integer count); 
	 int cleanLogActionClass(Long portalId);
	 public Map<String, Integer> getActionClassMap(Long portalId);
	 
	 
	 public List getLogActionNoClass(Long portalId, int limit);

	int updateLogClassAction(Long id, Integer type);

	int updateLogAction(List logActionList,
			Map<String, Integer> actionClassMap);

	List getLogActionNoClassByPortal(Long portalId, int limit);

	/**
	 * Only the Connection overload of updateLogAction declares Exception. The two-argument form
	 * does not.
	 */
	int updateLogAction(Connection conn, List logActionList,
			Map<String, Integer> actionClassMap) throws Exception;

	List getAction(Long portalId, String module);

	
}
