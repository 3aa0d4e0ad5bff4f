package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleLogActionDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleLogAction;

/**
 * Remote view of the GmoodleLogAction bean. create and edit receive copies, so fields the bean
 * assigns are not visible on the caller's entity.
 */
@Remote
public interface GmoodleLogActionFacadeRemote {

    public void create(GmoodleLogAction logAction);

    void create(List<GmoodleLogAction> logActions);

    public void edit(GmoodleLogAction logAction);

    public void remove(GmoodleLogAction logAction);

    public GmoodleLogAction find(Object id);

    public List<GmoodleLogAction> findAll();

    int remove(Long idLogActon);

    /**
     * The list is raw, so its element type is not checked at compile time. A List argument selects
     * this overload rather than the Long one.
     */
    int remove(List idsLogAction);

    public boolean exist(Long id);
    
    public boolean exist(Long type, String actionSchool, String module);

    Long searchCount(GmoodleLogActionDTOP dto);

    int updateType(Long id, Integer type);

    /**
     * These create overloads take an idPortal and return int, while the entity create methods
     * above return nothing.
     */
    int create(Long idPortal, List idsLog);

    int create(Long idPortal);

    int create(Long idPortal, Long idCourse);

    List getLogAction(Long idPortal);
    
    List getLogActionByPortal(Long idPortal);

    List<GmoodleLogAction> search(GmoodleLogActionDTOP dto);

    List getModule(Long idPortal);

    Long countLog(Long idPortal);

    Long countLogActionClass(Long idPortal);

    Long countLogActionNoClass(Long idPortal);

    int updateType(List idsLogAction, Integer type);

    int cleanLogActionClass(Long idPortal);

    Map<String, Integer> getActionClassMap(Long idPortal);

    List getAction(Long idPortal, String module);

    /**
     * limit is a primitive int, so it cannot be null, unlike the boxed ids.
     */
    List getLogActionNoClass(Long idPortal, int limit);

    int updateLogClassAction(Long idModuleMdl, Integer type);

    int updateLogAction(List actions, Map<String, Integer> actionClassMap);

    List getLogActionNoClassByPortal(Long idPortal, int limit);

    /**
     * This is the only updateLogAction overload that declares Exception. The one taking no
     * Connection does not.
     */
    int updateLogAction(Connection connection, List actions, Map<String, Integer> actionClassMap) throws Exception;
    
}
