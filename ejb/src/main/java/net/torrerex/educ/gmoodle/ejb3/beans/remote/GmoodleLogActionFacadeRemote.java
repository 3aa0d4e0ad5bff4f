/*
 * Declares the remote EJB contract for GmoodleLogAction records: entity CRUD, DTO-driven search
 * and count, and methods keyed by an entity id that list, count and reclassify log actions by
 * module, action and an Integer class code. Several methods take or return raw Lists, so element
 * types are a contract between caller and bean rather than checked by the compiler.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleLogActionDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleLogAction;

@Remote
public interface GmoodleLogActionFacadeRemote {

    public void create(GmoodleLogAction gmoodleLogAction);

    void create(List<GmoodleLogAction> list);

    public void edit(GmoodleLogAction gmoodleLogAction);

    public void remove(GmoodleLogAction gmoodleLogAction);

    public GmoodleLogAction find(Object id);

    public List<GmoodleLogAction> findAll();

    int remove(Long id);

    int remove(List ids);

    public boolean exist(Long id);
    
    public boolean exist(Long entity, String module, String action);

    Long searchCount(GmoodleLogActionDTOP pesq);

    int updateType(Long id, Integer type);

    /**
     * These create overloads take an entity and return int, while the entity create methods
     * above return nothing.
     */
    int create(Long entity, List listAction);

    int create(Long entity);

    int create(Long entity, Long idPortalTemplete);

    List getLogAction(Long entity);
    
    List getLogActionByPortal(Long idPortal);

    List<GmoodleLogAction> search(GmoodleLogActionDTOP pesq);

    List getModule(Long entity);

    Long countLog(Long entity);

    Long countLogActionClass(Long entity);

    Long countLogActionNoClass(Long entity);

    int updateType(List ids, Integer actionClass);

    int cleanLogActionClass(Long entity);

    Map<String, Integer> getActionClassMap(Long entity);

    List getAction(Long entity, String module);

    /**
     * maxRow is a primitive int, so it cannot be null, unlike the boxed ids.
     */
    List getLogActionNoClass(Long entity, int maxRow);

    int updateLogClassAction(Long idLog, Integer actionClass);

    /**
     * mlogActionType maps a String key to an Integer class code. The Connection overload below
     * takes the same logs and map and declares Exception, while this one declares none.
     */
    int updateLogAction(List logs, Map<String, Integer> mlogActionType);

    List getLogActionNoClassByPortal(Long idPortal, int maxRow);

    int updateLogAction(Connection conn, List logs, Map<String, Integer> mlogActionType) throws Exception;
    
}
