/*
 * Imports records from remote portal databases into the local database, item by item, and reports
 * how many rows each item brought in. A JSF page, or a JSP or servlet through the request
 * constructor, fills mitem with the selected item keys and sets an operation code (10, 20 or 30);
 * importGeral then walks listItens for each chosen portal and dispatches every selected key to its
 * import method. Each import method first imports the items it depends on, pages through the
 * remote rows over the shared conn/stm pair, writes each page locally through GImportBean on a
 * JNDI connection, and marks itself in mitemImportado so that no item runs twice for one portal.
 * Counts gather in mmsg, and setMsg turns them into FacesMessages or into lines of mensagesJsp.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlConfig;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseSections;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForum;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumPosts;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlScale;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.global.GIPortalBean;
import net.torrerex.educ.gmoodle.jsf.global.GImportBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlConfigBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlCourseCategoriesBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlCourseModulesBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlCourseSectionsBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlForumBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlForumDiscussionsBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlForumPostsBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGradeBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGradeItemsBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGradeLettersBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGroupsBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGroupsMembersBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlLogBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlRoleAssignmentsBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlRoleBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlScaleBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlUserBean;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.util.CourseCategoryTree;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.jsf.util.WebUrl;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

/**
 * Ajax4jsf KeepAlive keeps this bean's state (selection map, view flags, portal ids, counts)
 * across the following requests, so choices made in earlier requests are still present when
 * importGeral runs in a later one.
 */
@KeepAlive
public class MdlImportBean implements Serializable {

    /**
     * Item keys, used as keys of mitem, mitemImportado, mmsg and mmsgConsolid, and in JSF mode
     * also as the client ids of the FacesMessages built by setMsg.
     */
    public static final String ITEM_USER = "user";
    public static final String ITEM_USER_GROUPS = "user_groups";
    public static final String ITEM_USER_GROUPS_MEMBERS = "user_groups_members";
    public static final String ITEM_ROLE = "role";
    public static final String ITEM_ROLE_ASSIGNMENTS = "role_assignments";
    public static final String ITEM_ROLE_ASSIGNMENTS_CANCELED = "role_assignments_canceled";
    public static final String ITEM_COURSE = "course";
    public static final String ITEM_COURSE_SECTION = "course_section";
    public static final String ITEM_COURSE_SECTION_CONTENT = "course_section_content";
    public static final String ITEM_COURSE_CATEGORY = "course_category";
    public static final String ITEM_ITEM_GRADE = "item_grade";
    public static final String ITEM_SCALE = "scale";
    public static final String ITEM_GRADE = "grade";
    public static final String ITEM_GRADE_LETTERS = "grade_letters";
    public static final String ITEM_CONFIG = "config";
    public static final String ITEM_LOG = "log";
    public static final String ITEM_FORUM = "forum";
    public static final String ITEM_FORUM_DISCUSSION = "forum_discussion";
    public static final String ITEM_FORUM_POSTS = "forum_posts";
    /**
     * Visibility flags for the item checkboxes, switched by viewItemCtr according to the
     * operation; view_button_select_all is toggled by selectAllMitem and unselectAllMitem.
     */
    private boolean view_user = true;
    private boolean view_user_groups = true;
    private boolean view_role = true;
    private boolean view_roleAssignments = true;
    private boolean view_roleAssignments_canceled = true;
    private boolean view_course = true;
    private boolean view_course_section = true;
    private boolean view_courseCategory = true;
    private boolean view_itemGrade = true;
    private boolean view_scale = true;
    private boolean view_grade = true;
    private boolean view_log = true;
    private boolean view_log_dconld = true;
    private boolean view_button_select_all = true;
    private boolean view_forum = true;
    /**
     * True only when the bean is built by the request constructor; then messages go to mensagesJsp
     * through resourceBundle, and importGeral skips the JSF validation of operation, portals and
     * items.
     */
    private boolean execFromJsp = false;
    private HttpServletRequest request;
    /**
     * Cached result of isCronPasswodConfig, refreshed on each call of that getter whenever the
     * configuration bean is available.
     */
    private boolean cronPasswodConfig;
    /**
     * Remote portal connection and statement shared by every import method; startConnection
     * reopens them on demand and closeConnection releases them, so each remote query is preceded
     * by a startConnection call.
     */
    private Connection conn;
    private Statement stm = null;
    /**
     * Reset to 0 for each portal inside importGeral.
     */
    private long countRegConsolidated = 0;
    /**
     * Fixed order in which importGeral visits items. Since each import method marks the
     * prerequisites it imports as done, an item already imported as a dependency returns 0 on its
     * own turn: course comes before course_category here, so with both selected the categories are
     * imported during the course step and course_category's own turn adds 0. config is visited
     * last.
     */
    public String[] listItens = new String[]{
        ITEM_USER,
        ITEM_USER_GROUPS,
        ITEM_USER_GROUPS_MEMBERS,
        ITEM_ROLE,
        ITEM_ROLE_ASSIGNMENTS,
        ITEM_ROLE_ASSIGNMENTS_CANCELED,
        ITEM_COURSE,
        ITEM_COURSE_SECTION,
        ITEM_COURSE_SECTION_CONTENT,
        ITEM_COURSE_CATEGORY,
        ITEM_ITEM_GRADE,
        ITEM_SCALE,
        ITEM_GRADE, ITEM_GRADE_LETTERS, ITEM_LOG, ITEM_FORUM, ITEM_FORUM_DISCUSSION, ITEM_FORUM_POSTS, ITEM_CONFIG
    };
    /**
     * Item key to selected flag; both constructors fill it through selectAllMitem, so every key of
     * listItens is present unless setMitem replaces the map.
     */
    private Map<String, Boolean> mitem = new HashMap();
    /**
     * Per-portal done flags, recreated with every key set to false by initMitemImportado at the
     * start of each portal; the import methods unbox these values directly, so the map must hold
     * every key of listItens before any import runs.
     */
    private Map<String, Boolean> mitemImportado;
    /**
     * Imported count per item key, replaced by an empty map at the start of importGeral and summed
     * by somarResultMsg.
     */
    private Map<String, Long> mmsg = new HashMap();
    /**
     * Counts listed under the summary heading of setMsg; replaced by an empty map together with
     * mmsg.
     */
    private Map<String, Long> mmsgConsolid = new HashMap();
    /**
     * Options of the operation selector, built lazily by getImportItem.
     */
    private SelectItem[] importItem;
    private List itemSelected;
    /**
     * Operation code: 10, 20 or 30 as offered by initImportItem; both constructors leave it at 20.
     */
    private Integer operacaoRegistro = new Integer(20);
    /**
     * Set when the import starts from a single portal's view; importGeral clears it at the end so
     * the next run falls back to the checkbox selection.
     */
    private Long portalId;
    /**
     * Portal ids to import; elements are converted through toString to Long, so numbers and
     * numeric strings both work.
     */
    private List portalIds = null;
    Menssages mensagem = new Menssages();
    /**
     * Message lines for JSP mode, appended in the order setMsg produces them; nothing in this
     * class clears the list, so lines from earlier runs of the same bean stay in it.
     */
    private List mensagesJsp = new ArrayList();
    /**
     * Created lazily by getGimport and reused for every page written locally.
     */
    private GImportBean gimport;
    private ConfGeralBean confGeral;
    /**
     * Duration of the last importGeral in milliseconds, read by the two getCalculoTempo variants.
     */
    private long tempExec = 0;
    /**
     * Loaded only by the request constructor; in JSF mode it stays null and the Menssages helper
     * supplies the texts instead.
     */
    private ResourceBundle resourceBundle = null;

    /**
     * Constructor used by JSF: binds the message bundle, takes the current request through
     * HttpRequest and preselects the default set of items.
     */
    public MdlImportBean() {
        mensagem.setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        setRequest(HttpRequest.getRequest()); //necessario para obter settings do usuario
        selectAllMitem();   //import all              
    }

    /**
     * Constructor for callers without a FacesContext: the caller's request is kept, texts come
     * from a ResourceBundle and messages are collected in mensagesJsp. The caller must still set
     * portalIds before importGeral, since that method derives them only in JSF mode.
     */
    public MdlImportBean(HttpServletRequest request) { //metodo para ser invocado a partir de um jsp ou servlet
        this.request = request;
        execFromJsp = true;
        resourceBundle = ResourceBundle.getBundle("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
        operacaoRegistro = new Integer(20);
        selectAllMitem();   //import all              
    }

    /**
     * **
     * ctr de importacao
     */
    public void initImportItem() {
        SelectItem item[] = new SelectItem[3];
        item[0] = new SelectItem(10, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "todosReg"));
        item[1] = new SelectItem(20, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "regNovo"));
        item[2] = new SelectItem(30, Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "regEdit"));

        importItem = item;
    }

    /**
     * Adjusts checkbox visibility, and for some items the selection, to the chosen operation.
     * Codes 10 and 20 show every item and differ only in view_log_dconld (false for 10, true for
     * 20); 30 hides role, course section and log and also unselects role, course section, section
     * content and log in mitem, in line with importRole and importCourseSectionContent returning 0
     * for operation 30. Any other code changes nothing. The done map is created first if it is
     * still null.
     */
    public void viewItemCtr(int operacao) {
        if (getMitemImportado() == null) {
            initMitemImportado();
        }

        if (operacao == 10) {
            setView_user(true);
            setView_user_groups(true);
            setView_role(true);
            setView_roleAssignments(true);
            setView_roleAssignments_canceled(true);
            setView_course(true);
            setView_course_section(true);
            setView_courseCategory(true);
            setView_itemGrade(true);
            setView_scale(true);
            setView_grade(true);
            setView_forum(true);
            setView_log(true);
            setView_log_dconld(false);
        } else if (operacao == 20) {
            setView_user(true);
            setView_user_groups(true);
            setView_role(true);
            setView_roleAssignments(true);
            setView_roleAssignments_canceled(true);
            setView_course(true);
            setView_course_section(true);
            setView_courseCategory(true);
            setView_itemGrade(true);
            setView_scale(true);
            setView_grade(true);
            setView_forum(true);
            setView_log(true);
            setView_log_dconld(true);
        } else if (operacao == 30) {
            setView_user(true);
            setView_user_groups(true);
            setView_role(false);
            getMitem().put(ITEM_ROLE, false);
            setView_roleAssignments(true);
            setView_roleAssignments_canceled(true);
            setView_course(true);
            setView_course_section(false);
            getMitem().put(ITEM_COURSE_SECTION_CONTENT, false);
            getMitem().put(ITEM_COURSE_SECTION, false);
            setView_courseCategory(true);
            setView_itemGrade(true);
            setView_scale(true);
            setView_grade(true);
            setView_forum(true);
            setView_log(false);
            setView_log_dconld(false);
            getMitem().put(ITEM_LOG, false);
        }
    }

    /**
     * Only operation 30 has an effect: it unselects user groups, group members and log. For 10, 20
     * and any other code mitem stays as it is; the done map is created first if it is still null.
     */
    public void cancelItemImport(int operacao) {
        if (getMitemImportado() == null) {
            initMitemImportado();
        }
        if (operacao == 10) {
        } else if (operacao == 20) {
        } else if (operacao == 30) {
            getMitem().put(ITEM_USER_GROUPS, false);
            getMitem().put(ITEM_USER_GROUPS_MEMBERS, false);
            getMitem().put(ITEM_LOG, false);
        }
    }

    /**
     * Applies viewItemCtr to the current operacaoRegistro, unboxing it; a null operation leaves
     * the view flags unchanged.
     */
    public void updateOpercacao() throws Exception {
        if (operacaoRegistro != null) {
            viewItemCtr(operacaoRegistro);
        }
    }

    /**
     * Adds result to the count stored under key in mmsg, creating the entry when it is missing or
     * null. For example, 120 stored under user plus a result of 30 gives 150. importGeral calls it
     * for each selected item, and the import methods call it for each prerequisite they import
     * themselves.
     */
    private void somarResultMsg(String key, int result) {
        long total = 0;
        if (getMmsg().containsKey(key)) {
            Long v = getMmsg().get(key);
            if (v != null) {
                total = result + v;
                getMmsg().put(key, new Long(total));
            } else {
                getMmsg().put(key, new Long(result));
            }

        } else {
            getMmsg().put(key, new Long(result));
        }
    }

    private void somarResultMsgConsolid(String key, int result) {
        long total = 0;
        if (getMmsgConsolid().containsKey(key)) {
            Long v = getMmsgConsolid().get(key);
            if (v != null) {
                total = result + v;
                getMmsgConsolid().put(key, new Long(total));
            } else {
                getMmsgConsolid().put(key, new Long(result));
            }

        } else {
            getMmsgConsolid().put(key, new Long(result));
        }
    }

    /**
     * Maps an item key to the bundle key of its imported-count message; keys outside listItens
     * give null. setMsg looks the returned key up in the bundle, so every key placed in mmsg needs
     * a mapping here.
     */
    private String getMsgBoundleItem(String key) {
        if (key.equals(ITEM_USER)) {
            return "quserImport";
        } else if (key.equals(ITEM_USER_GROUPS)) {
            return "qgroupImport";
        } else if (key.equals(ITEM_USER_GROUPS_MEMBERS)) {
            return "qgroupMemberImport";
        } else if (key.equals(ITEM_ROLE)) {
            return "qusrPerfilImport";
        } else if (key.equals(ITEM_ROLE_ASSIGNMENTS)) {
            return "qmatImport";
        } else if (key.equals(ITEM_ROLE_ASSIGNMENTS_CANCELED)) {
            return "qmatCancelImport";
        } else if (key.equals(ITEM_COURSE)) {
            return "qcourseImport";
        } else if (key.equals(ITEM_COURSE_SECTION)) {
            return "qcourseSectionImport";
        } else if (key.equals(ITEM_COURSE_SECTION_CONTENT)) {
            return "qcourseSectionContentImport";
        } else if (key.equals(ITEM_COURSE_CATEGORY)) {
            return "qcourseCategImport";
        } else if (key.equals(ITEM_ITEM_GRADE)) {
            return "qavaliaImport";
        } else if (key.equals(ITEM_SCALE)) {
            return "qescalaNotaImport";
        } else if (key.equals(ITEM_GRADE)) {
            return "qnotaImport";
        } else if (key.equals(ITEM_GRADE_LETTERS)) {
            return "qnotaletraImport";
        } else if (key.equals(ITEM_LOG)) {
            return "qlogImport";
        } else if (key.equals(ITEM_FORUM)) {
            return "qforumImport";
        } else if (key.equals(ITEM_FORUM_DISCUSSION)) {
            return "qforumTopicoImport";
        } else if (key.equals(ITEM_FORUM_POSTS)) {
            return "qforumComentarioImport";
        } else if (key.equals(ITEM_CONFIG)) {
            return "qconfigImport";
        }
        return null;
    }

    /**
     * Bundle key for an item's line in the summary section of setMsg; as in getMsgBoundleItem, a
     * key with no branch gives null.
     */
    private String getMsgConsolidBoundleItem(String key) {
        if (key.equals(ITEM_USER)) {
            return "quserUpdatInfo";
        } else if (key.equals(ITEM_USER_GROUPS)) {
            return "qgroupUpdatInfo";
        } else if (key.equals(ITEM_USER_GROUPS_MEMBERS)) {
            return "qgroupMemberUpdatInfo";
        } else if (key.equals(ITEM_ROLE)) {
            return "qusrPerfilUpdatInfo";
        } else if (key.equals(ITEM_ROLE_ASSIGNMENTS)) {
            return "qmatUpdatInfo";
        } else if (key.equals(ITEM_COURSE)) {
            return "qcourseUpdatInfo";
        } else if (key.equals(ITEM_COURSE_SECTION)) {
            return "qcourseSectionUpdatInfo";
        } else if (key.equals(ITEM_COURSE_SECTION_CONTENT)) {
            return "qcourseSectionContentUpdatInfo";
        } else if (key.equals(ITEM_COURSE_CATEGORY)) {
            return "qcourseCategUpdatInfo";
        } else if (key.equals(ITEM_ITEM_GRADE)) {
            return "qavaliaUpdatInfo";
        } else if (key.equals(ITEM_SCALE)) {
            return "qescalaNotaUpdatInfo";
        } else if (key.equals(ITEM_GRADE)) {
            return "qnotaUpdatInfo";
        } else if (key.equals(ITEM_GRADE_LETTERS)) {
            return "qnotaletraUpdatInfo";
        } else if (key.equals(ITEM_LOG)) {
            return "qlogUpdatInfo";
        } else if (key.equals(ITEM_FORUM)) {
            return "qforumUpdatInfo";
        } else if (key.equals(ITEM_FORUM_DISCUSSION)) {
            return "qforumTopicoUpdatInfo";
        } else if (key.equals(ITEM_FORUM_POSTS)) {
            return "qforumComentarioUpdatInfo";
        } else if (key.equals(ITEM_CONFIG)) {
            return "qconfigUpdatInfo";
        }
        return null;
    }

    /**
     * Recreates the done map with every key of listItens set to false. importGeral calls it once
     * per portal, so done flags never carry over from one portal to the next.
     */
    public void initMitemImportado() {
        setMitemImportado(new HashMap());
        for (int i = 0; i < listItens.length; i++) {
            getMitemImportado().put(listItens[i], false);
        }
    }

    /**
     * Unselects every item and shows the select-all button again.
     */
    public void unselectAllMitem() {
        setMitem(new HashMap());
        for (int i = 0; i < listItens.length; i++) {
            getMitem().put(listItens[i], false);
        }
        setView_button_select_all(true);
    }

    /**
     * Selects every item except forum, forum discussion, user groups and course section, then
     * hides the select-all button. Those four can still be imported as prerequisites: forum posts
     * stays selected and pulls in forum discussions and forums, group members pulls in user
     * groups, and course section content pulls in course sections unless the operation is 30.
     */
    public void selectAllMitem() {
        setMitem(new HashMap());
        for (int i = 0; i < listItens.length; i++) {
            getMitem().put(listItens[i], true);
        }
        getMitem().put(ITEM_FORUM, false);
        getMitem().put(ITEM_FORUM_DISCUSSION, false);
        getMitem().put(ITEM_USER_GROUPS, false);
        getMitem().put(ITEM_COURSE_SECTION, false);
        setView_button_select_all(false);

    }

    /**
     * Builds the result messages after an import. It first reports the elapsed time and a heading,
     * then one line per mmsg entry (bundle text from getMsgBoundleItem plus the count), then, when
     * mmsgConsolid has entries, a heading before the first one and one line per entry. In JSF mode
     * each line is an INFO FacesMessage whose client id is the item key, or the key plus _resumo
     * for summary lines. HashMap iteration gives the per-item lines no fixed order.
     */
    public void setMsg() {
        FacesContext facesContext = null;
        String msgInf = null;
        // facesContext is fetched only in JSF mode; in JSP mode it stays null, and every branch
        // below that would use it is skipped.
        if (isExecFromJsp()) {
        } else {
            facesContext = FacesContext.getCurrentInstance();
        }
        if (isExecFromJsp()) {
            getCalculoTempo();
        } else {
            getCalculoTempo(facesContext);
        }
        Iterator it = getMmsg().entrySet().iterator();       
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if (isExecFromJsp()) {
                msgInf = resourceBundle.getString(getMsgBoundleItem(pairs.getKey().toString()));
                msgInf = msgInf + " " + pairs.getValue();
                getMensagesJsp().add(msgInf);
            } else {
            msgInf = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", getMsgBoundleItem(pairs.getKey().toString()));
            msgInf = msgInf + " " + pairs.getValue();
            FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, msgInf, null);
            facesContext.addMessage(pairs.getKey().toString(), msg);
        }
        }

        int cont = 0;
        Iterator itr = getMmsgConsolid().entrySet().iterator();        
        while (itr.hasNext()) {
            // cont is 0 only before the first summary entry, so the heading is added once, and
            // only when there is at least one entry.
            if (cont == 0) {
                if (isExecFromJsp()) {
                msgInf = resourceBundle.getString("dadosConsoldAtul");                
                msgInf = "------" + msgInf + "------";
                getMensagesJsp().add(msgInf);                 
            } else {
                msgInf = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dadosConsoldAtul");
                msgInf = "------" + msgInf + "------";
                FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, msgInf, null);
                facesContext.addMessage("updatInfo", msg);
                }
            }
            Map.Entry pairs = (Map.Entry) itr.next();
            Long valor = (Long) pairs.getValue();  
            if (isExecFromJsp()) {
                msgInf = resourceBundle.getString(getMsgConsolidBoundleItem(pairs.getKey().toString()));
                msgInf = msgInf + " " + pairs.getValue();
                getMensagesJsp().add(msgInf);                 
            } else {
            msgInf = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", getMsgConsolidBoundleItem(pairs.getKey().toString()));
            msgInf = msgInf + " " + pairs.getValue();
            FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, msgInf, null);
            facesContext.addMessage(pairs.getKey().toString() + "_resumo", msg);
            }
            cont++;
        }

    }

    /**
     * JSF variant: converts tempExec from milliseconds to whole seconds, then picks the unit by
     * range: under 60 stays in seconds, 60 to 3599 is divided by 60 into minutes, 3600 and over by
     * 3600 into hours, all with integer division. For example 150000 ms gives 150 s, shown as 2
     * minutes; 7500000 ms gives 7500 s, shown as 2 hours. It adds the time under the id
     * tempoProcessamento and a heading under regImpor; the returned string is always empty.
     */
    private String getCalculoTempo(FacesContext facesContext) {
        String r = "";
        long tempo = getTempExec() / 1000;//s
        String medida = "";
        if (tempo < 60) {
            medida = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "segundo");
        } else if (tempo >= 60 && tempo < 3600) {
            medida = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "minuto");
            tempo = tempo / 60;
        } else if (tempo >= 3600) {
            medida = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "hora");
            tempo = (tempo / 60) / 60;
        }

        String msgInf = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "tempoProcessamento");
        msgInf = msgInf + " " + tempo + " " + medida;
        FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, msgInf, null);
        facesContext.addMessage("tempoProcessamento", msg);

        msgInf = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "regImpor");
        msgInf = "------" + msgInf + "------";
        msg = new FacesMessage(FacesMessage.SEVERITY_INFO, msgInf, null);
        facesContext.addMessage("regImpor", msg);
        return r;
    }

    /**
     * JSP variant of the same calculation, appending the time line and the heading to mensagesJsp
     * through resourceBundle; 45000 ms, for instance, gives 45 seconds. The returned string is
     * always empty.
     */
    private String getCalculoTempo() {
        String r = "";
        long tempo = getTempExec() / 1000;//s
        String medida = "";
        if (tempo < 60) {
            medida = resourceBundle.getString("segundo");
        } else if (tempo >= 60 && tempo < 3600) {
            medida = resourceBundle.getString("minuto");
            tempo = tempo / 60;
        } else if (tempo >= 3600) {
            medida = resourceBundle.getString("hora");
            tempo = (tempo / 60) / 60;
        }

        String msgInf = resourceBundle.getString("tempoProcessamento");
        msgInf = msgInf + " " + tempo + " " + medida;
        getMensagesJsp().add(msgInf);

        msgInf = resourceBundle.getString("regImpor");
        msgInf = "------" + msgInf + "------";
        getMensagesJsp().add(msgInf);
        return r;
    }

    /**
     * True when no key of listItens is selected in mitem; keys missing from the map count as
     * unselected. importGeral uses it to reject an empty selection in JSF mode.
     */
    private boolean itemSelectedVazio() {
        for (int w = 0; w < this.listItens.length; w++) {
            String chaveItem = listItens[w];
            if (getMitem().containsKey(chaveItem) && getMitem().get(chaveItem) == true) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the import for every selected portal and then builds the result messages. It returns
     * null, so JSF stays on the same view, or throws the error of a portal whose import failed.
     */
    public String importGeral() throws Exception {
        // Start of the timing that setMsg reports as processing time; the validation returns below
        // leave tempExec untouched.
        long dataInicial = (new Date()).getTime();

        if (!isExecFromJsp()) { //quando java nao for invocado de servlet ou jsp
            setRequest(HttpRequest.getRequest());
            // Only the JSF path checks for a missing operation; the request constructor sets 20.
            if (operacaoRegistro == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "manualFormImport", "msgSelecRegistro");
                return null;
            }
        }

        PortalBean portal = null;
        // JSF mode takes the portal bean from the current request; JSP mode builds one and hands
        // it the caller's request and the mode flag.
        if (!isExecFromJsp()) {
            portal = GestorRequest.getPortal();
        } else {
            portal = new PortalBean(0);
            portal.setRequest(getRequest());
            portal.setExecFromJsp(isExecFromJsp());
        }

        // Portal ids and item selection are validated only in JSF mode; a JSP caller must set
        // portalIds itself before calling, since the loop below reads the list directly.
        if (!isExecFromJsp()) {
            if (getPortalId() != null) {//importacao quando pela view de portal
                setPortalIds(new ArrayList());
                getPortalIds().add(getPortalId());
            } else {//wizard de importacao                    

                setPortalIds(portal.getIdItemCheckBoxSelected());
            }

            // A null list and an empty list give the same msgSelecPortal error on the
            // manualFormImport form.
            if (getPortalIds() == null) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "manualFormImport", "msgSelecPortal");
                return null;
            } else if (getPortalIds().size() == 0) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "manualFormImport", "msgSelecPortal");
                return null;
            }
            if (itemSelectedVazio()) {
                getMensagem().add(FacesMessage.SEVERITY_ERROR, "manualFormImport", "msgSelecItem");
                return null;
            }
        }

        // Counts start empty on each call and are summed over all portals: importing 40 users from
        // one portal and 10 from another shows 50 under user.
        setMmsg(new HashMap());
        setMmsgConsolid(new HashMap());
        // Used after the items of each portal to refresh the local portal record from the remote
        // one.
        GIPortalBean giportal = new GIPortalBean(getRequest());
        Exception falha = null;
        for (int i = 0; i < getPortalIds().size(); i++) {
            // The element is converted through its string form, so Long, Integer and numeric
            // String ids all work.
            Long idPortal = new Long(getPortalIds().get(i).toString());
            // The portal bean's dto is replaced for each id; every import method receives that
            // GmoodlePortal.
            portal.setDto(portal.find(idPortal));
            long countreg = 0;
            countRegConsolidated = 0;
            // A portal is skipped when the selection map is empty.
            if (mitem.size() > 0 && portal != null) {
                ResultSet rst = null;
                try {
                    // A fresh remote connection for each portal, then all done flags are cleared,
                    // so every item is imported at most once per portal.
                    startNewConnection(portal.getDto());
                    initMitemImportado();
                    for (int w = 0; w < this.listItens.length; w++) {
                        // Import methods close the remote connection after their last page, so it
                        // is reopened before every item.
                        startConnection(portal.getDto());
                        String chaveItem = listItens[w];
                        if (getMitem().containsKey(chaveItem) && getMitem().get(chaveItem) == true) {
                            startConnection(portal.getDto());
                            Date dataInicio = new Date();                      
                            // r counts only the item's own rows; prerequisites it triggered have
                            // already been credited to their own keys inside the import method.
                            int r = importItem(chaveItem, portal.getDto(), operacaoRegistro.intValue());
                            Date dataFinal = new Date();

                            somarResultMsg(chaveItem, r);
                            countreg += r;
                        }
                    }
                    startConnection(portal.getDto());
                    // With the remote statement open again, the portal's remote record is read and
                    // saved locally.
                    giportal.update(giportal.findRemote(stm, portal.getDto()));

                    // The remote connection is released before the local updates that follow,
                    // which take their connections from JNDI.
                    closeConnection();
                    Date dataInReg = new Date();
                    // Recomputes access times from the local log for this portal; see updateTime.
                    updateTime(portal.getDto().getId());
                    // The mention update runs only when exitConfigAutomaticMentionLaunch returns
                    // true.
                    if (new GMdlCourseBean(getRequest()).exitConfigAutomaticMentionLaunch()) {
                        Date dataInicioReg = new Date();
                        updateMention(portal.getDto().getEntity(), portal.getDto().getId());
                    }

                } catch (Exception e) {
                    StringBuffer texto = new StringBuffer();
                    e.printStackTrace();
                    falha = e;
                } finally {
                    if (rst != null) {
                        rst.close();
                    }
                    closeConnection();
                }
            }
        }

        // The duration covers all portals, and setMsg runs even when a portal failed, before the
        // kept exception is rethrown.
        long dataFinal = (new Date()).getTime();
        long tempDuracao = dataFinal - dataInicial;
        setTempExec(tempDuracao);        
        setMsg();

        // Clearing portalId makes the next run use the checkbox selection again.
        setPortalId(null);

        // A portal that failed is reported once the other portals have been imported.
        if (falha != null) {
            throw falha;
        }
        return null;
    }

    /**
     * Runs the import method of one item key and returns its count. The log has no method here: it
     * is imported by the cron import (MdlImport), so it counts 0.
     */
    private int importItem(String chaveItem, GmoodlePortal portal, int operacao) throws Exception {
        // importGeral calls this only for selected keys; each import method then decides for
        // itself whether the key was already imported for this portal.
        if (chaveItem.equals(ITEM_USER)) {
            return importUser(portal, operacao);
        } else if (chaveItem.equals(ITEM_USER_GROUPS)) {
            return importGroup(portal, operacao);
        } else if (chaveItem.equals(ITEM_USER_GROUPS_MEMBERS)) {
            return importGroupMembers(portal, operacao);
        } else if (chaveItem.equals(ITEM_ROLE)) {
            return importRole(portal, operacao);
        } else if (chaveItem.equals(ITEM_ROLE_ASSIGNMENTS)) {
            return importRoleAssignments(portal, operacao);
        } else if (chaveItem.equals(ITEM_ROLE_ASSIGNMENTS_CANCELED)) {
            return importRoleAssignmentsCanceled(portal, operacao);
        } else if (chaveItem.equals(ITEM_COURSE)) {
            return importCourse(portal, operacao);
        } else if (chaveItem.equals(ITEM_COURSE_SECTION)) {
            return importCourseSection(portal, operacao);
        } else if (chaveItem.equals(ITEM_COURSE_SECTION_CONTENT)) {
            return importCourseSectionContent(portal, operacao);
        } else if (chaveItem.equals(ITEM_COURSE_CATEGORY)) {
            return importCourseCategory(portal, operacao);
        } else if (chaveItem.equals(ITEM_ITEM_GRADE)) {
            return importItemGrade(portal, operacao);
        } else if (chaveItem.equals(ITEM_SCALE)) {
            return importScale(portal, operacao);
        } else if (chaveItem.equals(ITEM_GRADE)) {
            return importGrade(portal, operacao);
        } else if (chaveItem.equals(ITEM_GRADE_LETTERS)) {
            return importGradeLetters(portal, operacao);
        } else if (chaveItem.equals(ITEM_FORUM)) {
            return importForum(portal, operacao);
        } else if (chaveItem.equals(ITEM_FORUM_DISCUSSION)) {
            return importForumDiscussions(portal, operacao);
        } else if (chaveItem.equals(ITEM_FORUM_POSTS)) {
            return importForumPosts(portal, operacao);
        } else if (chaveItem.equals(ITEM_CONFIG)) {
            return importConfig(portal, operacao);
        }
        return 0;
    }

    /**
     * **
     * extracao user
     */
    private int importUser(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (!getMitemImportado().get(ITEM_USER)) {//tipo de registro
            GMdlUserBean guser = new GMdlUserBean(getRequest());
            Long filtroOperacao = null;
            Paginacao paginacao = new Paginacao();
            // Page size comes from the configuration, 2500 when unset (see getConfGeral).
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());

            if (operacao == 20) {
                // getMaxMdlId and getLastTimemodified take only the portal id, not the remote
                // statement, so they run before any remote connection is opened.
                filtroOperacao = guser.getMaxMdlId(portal.getId());
            } else if (operacao == 30) {
                filtroOperacao = guser.getLastTimemodified(portal.getId());
                // Returning here leaves users unmarked, so a later call in the same portal run
                // evaluates the filter again.
                if (filtroOperacao == null) {
                    return 0;
                }
            }
            startConnection(portal);
            // The count uses the same operation and filter as the page queries, so the pages cover
            // the same rows.
            Long qregistro = guser.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlUser> list = guser.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                // The remote connection is closed before each local write and reopened for the
                // next page by startConnection.
                closeConnection();
                resul += getGimport().user(getConexao(), list, portal, operacao);
                // Stops after the page that brings the total to getMaxRegistroImportar, 50000 by
                // default; if every page writes 2500 rows, the 20th page ends the loop. The limit
                // applies per item, since resul starts at 0 in each method.
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            // Marking users done makes later calls, whether from importGeral or from methods that
            // need users, return 0 instead of importing again.
            getMitemImportado().put(ITEM_USER, true);

            return resul;
        } else {
            return resul;
        }
    }

    /**
     * **
     * extracao roleAssignments
     */
    private int importRoleAssignments(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (!getMitemImportado().get(ITEM_ROLE_ASSIGNMENTS)) {//tipo de registro
            if (!getMitemImportado().get(ITEM_USER)) {
                resul = importUser(portal, operacao);
                
                getMitemImportado().put(ITEM_USER, true);
                somarResultMsg(ITEM_USER, resul);               
            }
            if (!getMitemImportado().get(ITEM_ROLE)) {
                resul = importRole(portal, operacao);
                
                getMitemImportado().put(ITEM_ROLE, true);
                somarResultMsg(ITEM_ROLE, resul);
            }

            if (!getMitemImportado().get(ITEM_COURSE)) {
                resul = importCourse(portal, operacao);
                
                getMitemImportado().put(ITEM_COURSE, true);
                somarResultMsg(ITEM_COURSE, resul);
            }
            if (!getMitemImportado().get(ITEM_CONFIG)) {
                resul = importConfig(portal, operacao);
                
                getMitemImportado().put(ITEM_CONFIG, true);
                somarResultMsg(ITEM_CONFIG, resul);
            }

            GMdlRoleAssignmentsBean groleAssignments = new GMdlRoleAssignmentsBean(getRequest());
            Long filtroOperacao = null;
            resul = 0;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());
            // Filters apply only when the portal version orders at or after 1.7 through
            // ChaveTree.getOrdem; for older versions the filter stays null for every operation,
            // and operation 30 does not return early.
            if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.7")) {
                if (operacao == 20) {
                    filtroOperacao = groleAssignments.getMaxMdlId(portal.getId());
                } else if (operacao == 30) {
                    filtroOperacao = groleAssignments.getLastTimemodified(portal.getId());
                    if (filtroOperacao == null) {
                        return 0;
                    }
                }
            }
            startConnection(portal);
            Long qregistro = groleAssignments.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlRoleAssignments> list = groleAssignments.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                closeConnection();
                // The last argument passes the configured default status for active assignments to
                // GImportBean.
                resul += getGimport().roleAssignments(getConexao(), list, portal, operacao,getConfGeral().getDefaultStatusForMoodleRoleAssignmentAtived());
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            getMitemImportado().put(ITEM_ROLE_ASSIGNMENTS, true);
            return resul;
        } else {
            return resul;
        }
    }

    /**
     * Applies the configured canceled status to local role assignments. It returns 0 without
     * marking itself done when no default canceled status is configured. Otherwise it makes sure
     * role assignments are imported, then calls getAllId twice on one bean, in that order: first
     * over the remote statement for the portal, then with the portal's entity, its id and the
     * configured canceled status.
     */
    private int importRoleAssignmentsCanceled(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if(getConfGeral().getDefaultStatusForMoodleRoleAssignmentCanceled()==null){
            return 0;
        }else if (!getMitemImportado().get(ITEM_ROLE_ASSIGNMENTS_CANCELED)) {//tipo de registro
            if (!getMitemImportado().get(ITEM_ROLE_ASSIGNMENTS)) {
                ResultSet rst = null;
                // This method adds no count of its own and returns 0. What the role-assignment
                // prerequisite imported is added under ITEM_ROLE_ASSIGNMENTS only.
                resul = importRoleAssignments(portal, operacao);
                getMitemImportado().put(ITEM_ROLE_ASSIGNMENTS, true);
                somarResultMsg(ITEM_ROLE_ASSIGNMENTS, resul);
                resul = 0;
            }
            GMdlRoleAssignmentsBean groleAssignments = new GMdlRoleAssignmentsBean(getRequest());
            startConnection(portal);
            groleAssignments.getAllId(stm, portal);
            closeConnection();
            groleAssignments.getAllId(portal.getEntity(), portal.getId(),getConfGeral().getDefaultStatusConfigForMoodleRoleAssignmentCanceled());
            getMitemImportado().put(ITEM_ROLE_ASSIGNMENTS_CANCELED, true);
        }
        return resul;
    }

    /**
     * **
     * extracao role
     */
    private int importRole(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (operacao == 30) {
            return 0;
        } else if (!getMitemImportado().get(ITEM_ROLE)) {//tipo de registro
            GMdlRoleBean grole = new GMdlRoleBean(getRequest());
            Long filtroOperacao = null;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());

            if (operacao == 20) {
                filtroOperacao = grole.getMaxMdlId(portal.getId());
            }
            startConnection(portal);
            Long qregistro = grole.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlRole> list = grole.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                closeConnection();
                resul += getGimport().role(getConexao(), list, portal, operacao);
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            getMitemImportado().put(ITEM_ROLE, true);
            return resul;
        } else {
            return resul;
        }
    }

    /**
     * **
     * extracao course
     */
    private int importCourse(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (!getMitemImportado().get(ITEM_COURSE)) {//tipo de registro
            if (!getMitemImportado().get(ITEM_COURSE_CATEGORY)) {
                ResultSet rst = null;
                resul = importCourseCategory(portal, operacao);
                getMitemImportado().put(ITEM_COURSE_CATEGORY, true);
                somarResultMsg(ITEM_COURSE_CATEGORY, resul);
            }
            GMdlCourseBean gcourse = new GMdlCourseBean(getRequest());
            Long filtroOperacao = null;
            resul = 0;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());

            if (operacao == 20) {
                filtroOperacao = gcourse.getMaxMdlId(portal.getId());
            } else if (operacao == 30) {
                filtroOperacao = gcourse.getLastTimemodified(portal.getId());
                if (filtroOperacao == null) {
                    return 0;
                }
            }
            startConnection(portal);
            Long qregistro = gcourse.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlCourse> list = gcourse.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                closeConnection();
                resul += getGimport().course(getConexao(), list, portal, operacao);
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            getMitemImportado().put(ITEM_COURSE, true);

            return resul;
        } else {
            return resul;
        }
    }

    /**
     * **
     * extracao group
     */
    private int importGroup(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (!getMitemImportado().get(ITEM_USER_GROUPS)) {//tipo de registro
            if (!getMitemImportado().get(ITEM_COURSE)) {
                resul = importCourse(portal, operacao);
                getMitemImportado().put(ITEM_COURSE, true);
                somarResultMsg(ITEM_COURSE, resul);
            }
            GMdlGroupsBean ggroup = new GMdlGroupsBean(getRequest());
            Long filtroOperacao = null;
            resul = 0;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(1);

            if (operacao == 20) {
                filtroOperacao = ggroup.getMaxMdlId(portal.getId());
            } else if (operacao == 30) {
                filtroOperacao = ggroup.getLastTimemodified(portal.getId());
                if (filtroOperacao == null) {
                    return 0;
                }
            }
            startConnection(portal);
            Long qregistro = ggroup.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlGroups> list = ggroup.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                closeConnection();
                resul += getGimport().groups(getConexao(), list, portal, operacao);
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            getMitemImportado().put(ITEM_USER_GROUPS, true);

            return resul;
        } else {
            return resul;
        }
    }

    /**
     * **
     * extracao groupMember
     */
    private int importGroupMembers(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (!getMitemImportado().get(ITEM_USER_GROUPS_MEMBERS)) {//tipo de registro
            if (!getMitemImportado().get(ITEM_USER)) {
                resul = importUser(portal, operacao);
                getMitemImportado().put(ITEM_USER, true);
                somarResultMsg(ITEM_USER, resul);
            }
            if (!getMitemImportado().get(ITEM_USER_GROUPS)) {
                resul = importGroup(portal, operacao);
                getMitemImportado().put(ITEM_USER_GROUPS, true);
                somarResultMsg(ITEM_USER_GROUPS, resul);
            }
            if (operacao == 30) {
                return 0;
            }
            GMdlGroupsMembersBean ggroupMember = new GMdlGroupsMembersBean(getRequest());
            Long filtroOperacao = null;
            resul = 0;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());

            if (operacao == 20) {
                filtroOperacao = ggroupMember.getMaxMdlId(portal.getId());
            }
            startConnection(portal);
            Long qregistro = ggroupMember.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlGroupsMembers> list = ggroupMember.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                closeConnection();
                resul += getGimport().groupsMembers(getConexao(), list, portal, operacao);
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            getMitemImportado().put(ITEM_USER_GROUPS_MEMBERS, true);
            return resul;
        } else {
            return resul;
        }
    }

    /**
     * **
     * extracao courseSection
     */
    private int importCourseSection(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (!getMitemImportado().get(ITEM_COURSE_SECTION)) {//tipo de registro
            if (!getMitemImportado().get(ITEM_COURSE)) {
                resul = importCourse(portal, operacao);
                getMitemImportado().put(ITEM_COURSE, true);
                somarResultMsg(ITEM_COURSE, resul);
            }
            GMdlCourseSectionsBean gcourseSection = new GMdlCourseSectionsBean(getRequest());
            Long filtroOperacao = null;
            resul = 0;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());

            if (operacao == 20) {
                filtroOperacao = gcourseSection.getMaxMdlId(portal.getId());
            }
            startConnection(portal);
            Long qregistro = gcourseSection.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlCourseSections> list = gcourseSection.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                closeConnection();
                resul += getGimport().courseSections(getConexao(), list, portal, operacao);
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            getMitemImportado().put(ITEM_COURSE, true);
            getMitemImportado().put(ITEM_COURSE_SECTION, true);
            return resul;
        } else {
            return resul;
        }
    }

    /**
     * **
     * extracao course section content
     */
    private int importCourseSectionContent(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (operacao == 30) {
            return 0;
        } else if (!getMitemImportado().get(ITEM_COURSE_SECTION_CONTENT)) {//tipo de registro
            if (!getMitemImportado().get(ITEM_COURSE_SECTION)) {
                resul = importCourseSection(portal, operacao);
                getMitemImportado().put(ITEM_COURSE_SECTION, true);
                somarResultMsg(ITEM_COURSE_SECTION, resul);
            }
            GMdlCourseModulesBean gcourseModule = new GMdlCourseModulesBean(getRequest());
            Long filtroOperacao = null;
            resul = 0;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());

            if (operacao == 20) {
                filtroOperacao = gcourseModule.getMaxMdlId(portal.getId());
            }
            startConnection(portal);
            Long qregistro = gcourseModule.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlCourseModules> list = gcourseModule.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                closeConnection();
                resul += getGimport().courseModules(getConexao(), list, portal, operacao);
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            getMitemImportado().put(ITEM_COURSE_SECTION_CONTENT, true);

            return resul;
        } else {
            return resul;
        }
    }

    /**
     * **
     * extracao course category
     */
    private int importCourseCategory(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        Map<Long, Object[]> minfo = null;
        if (!getMitemImportado().get(ITEM_COURSE_CATEGORY)) {//tipo de registro
            GMdlCourseCategoriesBean gcourseCategories = new GMdlCourseCategoriesBean(getRequest());
            Long filtroOperacao = null;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());
            startConnection(portal);
            if (operacao == 20) {
                filtroOperacao = gcourseCategories.getMaxMdlId(portal.getId());
                // The value returned by getAll is not kept here.
                gcourseCategories.getAll(stm, portal);
            } else if (operacao == 30) {
                filtroOperacao = gcourseCategories.getLastTimemodified(portal.getId());
                if (filtroOperacao == null) {
                    return 0;
                }

            }
            // For operation 10 the filter is null, so the count covers every remote category.
            Long qregistro = gcourseCategories.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlCourseCategories> list = gcourseCategories.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                closeConnection();
                resul += getGimport().courseCategories(getConexao(), list, portal, operacao);
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            // The local category tree (ancestors, generation) is rebuilt from every category of the
            // portal, as the cron import does.
            if (qregistro != null && qregistro > 0) {
                GmoodleMdlCourseCategoriesFacadeLocal categorias = new LocalEjb().getMdlCourseCategory();
                minfo = new CourseCategoryTree(categorias.getAllLocal(portal.getId())).getMap();
                // The local connection used for updateTree is closed in finally even when the
                // update throws.
                Connection local = getConexao();
                try {
                    categorias.updateTree(local, portal.getId(), minfo);
                } finally {
                    local.close();
                }
            }
            getMitemImportado().put(ITEM_COURSE_CATEGORY, true);
            return resul;
        } else {
            return resul;
        }
    }

    /**
     * **
     * extracao item_grade
     */
    private int importItemGrade(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (!getMitemImportado().get(ITEM_ITEM_GRADE)) {//tipo de registro
            if (!getMitemImportado().get(ITEM_COURSE)) {
                resul = importCourse(portal, operacao);
                getMitemImportado().put(ITEM_COURSE, true);
                somarResultMsg(ITEM_COURSE, resul);
            }
            if (!getMitemImportado().get(ITEM_SCALE)) {
                resul = importScale(portal, operacao);
                getMitemImportado().put(ITEM_SCALE, true);
                somarResultMsg(ITEM_SCALE, resul);
            }
            GMdlGradeItemsBean gitem = new GMdlGradeItemsBean(getRequest());
            Long filtroOperacao = null;
            resul = 0;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());

            if (operacao == 20) {
                filtroOperacao = gitem.getMaxMdlId(portal.getId());
            } else if (operacao == 30) {
                filtroOperacao = gitem.getLastTimemodified(portal.getId());
                if (filtroOperacao == null) {
                    return 0;
                }
            }

            startConnection(portal);
            Long qregistro = gitem.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlGradeItems> list = gitem.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());

                if (list != null) {
                    for (int k = 0; k < list.size(); k++) {
                        GmoodleMdlGradeItems items = list.get(k);
                    }
                }

                closeConnection();
                resul += getGimport().gradeItems(getConexao(), list, portal, operacao);
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            getMitemImportado().put(ITEM_ITEM_GRADE, true);
            return resul;
        } else {
            return resul;
        }
    }

    /**
     * **
     * extracao scale
     */
    private int importScale(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (!getMitemImportado().get(ITEM_SCALE)) {//tipo de registro            
            GMdlScaleBean gscale = new GMdlScaleBean(getRequest());
            Long filtroOperacao = null;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());

            if (operacao == 20) {
                filtroOperacao = gscale.getMaxMdlId(portal.getId());
            } else if (operacao == 30) {
                filtroOperacao = gscale.getLastTimemodified(portal.getId());
                if (filtroOperacao == null) {
                    return 0;
                }
            }

            startConnection(portal);
            Long qregistro = gscale.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlScale> list = gscale.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                closeConnection();
                resul += getGimport().scale(getConexao(), list, portal, operacao);
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            getMitemImportado().put(ITEM_SCALE, true);
            return resul;
        } else {
            return resul;
        }
    }

    /**
     * **
     * extracao grade
     */
    private int importGrade(GmoodlePortal portal, int operacao) throws Exception {

        int resul = 0;
        if (!getMitemImportado().get(ITEM_GRADE)) {//tipo de registro
            if (!getMitemImportado().get(ITEM_ITEM_GRADE)) {
                resul = importItemGrade(portal, operacao);
                getMitemImportado().put(ITEM_ITEM_GRADE, true);
                somarResultMsg(ITEM_ITEM_GRADE, resul);
            }
            if (!getMitemImportado().get(ITEM_USER)) {
                resul = importUser(portal, operacao);
                getMitemImportado().put(ITEM_USER, true);
                somarResultMsg(ITEM_USER, resul);
            }
            if (!getMitemImportado().get(ITEM_GRADE_LETTERS)) {
                resul = importGradeLetters(portal, operacao);
                getMitemImportado().put(ITEM_GRADE_LETTERS, true);
                somarResultMsg(ITEM_GRADE_LETTERS, resul);
            }
            if (!getMitemImportado().get(ITEM_CONFIG)) {
                resul = importConfig(portal, operacao);
                getMitemImportado().put(ITEM_CONFIG, true);
                somarResultMsg(ITEM_CONFIG, resul);
            }
            resul = 0;
            GMdlGradeBean ggrade = new GMdlGradeBean(getRequest());

            Long filtroOperacao = null;
            resul = 0;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());

            // Older versions: operation 30 returns 0. Module names come from the remote grade
            // items and are kept in a map, so each of the listed modules appears once however many
            // items use it, and each module gets its own count, filter and pages.
            if (ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.9")) {
                if (operacao == 30) {
                    return 0;
                }
                Map<String, Long> mmodulo = new HashMap();
                // The bean is built with the import's request, and its dtop is initialized before
                // searchRemote receives it.
                MdlGradeItemsBean gitem = new MdlGradeItemsBean(0);
                gitem.setRequest(getRequest());
                gitem.initDtop();
                //modulo
                startConnection(portal);
                List<GmoodleMdlGradeItems> listItem = gitem.searchRemote(stm, portal, gitem.getDtop());

                if (listItem != null) {
                    //antes da versao 1.9 so sao considerados os resultados de atividades especificas
                    for (int w = 0; w < listItem.size(); w++) {
                        GmoodleMdlGradeItems o = listItem.get(w);
                        String modulo = o.getItemmodule();
                        if (modulo != null && (modulo.equals("assignment") || modulo.equals("forum") || modulo.equals("quiz"))) {
                            mmodulo.put(o.getItemmodule(), o.getIdItem());
                        }
                    }

                }
                // Param.converterKeyMapParaList turns the map's keys into the list of module names
                // walked below.
                List lmodulo = Param.converterKeyMapParaList(mmodulo);
                if (lmodulo != null) {
                    for (int w = 0; w < lmodulo.size(); w++) {
                        String modulo = (String) lmodulo.get(w);
                        if (operacao == 20) {
                            // In operation 20 the filter is taken per module from getMaxMdlId with
                            // the portal id and the module name.
                            filtroOperacao = ggrade.getMaxMdlId(portal.getId(), modulo);
                        }
                        startConnection(portal);
                        Long qregistro = ggrade.findCountRemoteForImportVersionDown9(stm, portal, operacao, filtroOperacao, modulo);
                        paginacao.initDb(qregistro);
                        for (int i = 0; i < paginacao.getListDb().size(); i++) {
                            PaginarDTO p = paginacao.getListDb().get(i);
                            startConnection(portal);
                            List<GmoodleMdlGradeGrades> list = ggrade.findRemoteForImportVersionDown9(stm, portal, operacao, filtroOperacao, modulo, p.getX(), p.getY());
                            closeConnection();
                            resul += getGimport().gradeGrades(getConexao(), list, portal, operacao);
                            // break leaves only this module's page loop; resul keeps growing
                            // across modules, so once the limit is reached every later module
                            // stops after its first page.
                            if (resul >= getConfGeral().getMaxRegistroImportar()) {
                                closeConnection();
                                break;
                            }
                        }
                    }
                }
            } else {
                //import reg novos e edit                
                if (operacao == 20) {
                    filtroOperacao = ggrade.getMaxMdlId(portal.getId());
                }
                startConnection(portal);
                Long qregistro = ggrade.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
                paginacao.initDb(qregistro);
                for (int i = 0; i < paginacao.getListDb().size(); i++) {
                    PaginarDTO p = paginacao.getListDb().get(i);
                    startConnection(portal);
                    List<GmoodleMdlGradeGrades> list = ggrade.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                    closeConnection();
                    resul += getGimport().gradeGrades(getConexao(), list, portal, operacao);
                    if (resul >= getConfGeral().getMaxRegistroImportar()) {
                        closeConnection();
                        break;
                    }
                }
            }
            closeConnection();
            getMitemImportado().put(ITEM_GRADE, true);
        }
        return resul;
    }

    /**
     * **
     * extracao forum
     */
    private int importForum(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (!getMitemImportado().get(ITEM_FORUM)) {//tipo de registro
            if (!getMitemImportado().get(ITEM_COURSE)) {
                resul = importCourse(portal, operacao);
                getMitemImportado().put(ITEM_COURSE, true);
                somarResultMsg(ITEM_COURSE, resul);
            }
            GMdlForumBean forum = new GMdlForumBean(getRequest());
            Long filtroOperacao = null;
            resul = 0;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());

            if (operacao == 20) {
                filtroOperacao = forum.getMaxMdlId(portal.getId());
            } else if (operacao == 30) {
                filtroOperacao = forum.getLastTimemodified(portal.getId());
                if (filtroOperacao == null) {
                    return 0;
                }
            }
            startConnection(portal);
            Long qregistro = forum.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlForum> list = forum.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                closeConnection();
                resul += getGimport().forum(getConexao(), list, portal, operacao);
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            getMitemImportado().put(ITEM_FORUM, true);
            return resul;
        } else {
            return resul;
        }
    }

    /**
     * **
     * extracao forumTopico
     */
    private int importForumDiscussions(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (!getMitemImportado().get(ITEM_FORUM_DISCUSSION)) {//tipo de registro
            if (!getMitemImportado().get(ITEM_FORUM)) {
                resul = importForum(portal, operacao);
                getMitemImportado().put(ITEM_FORUM, true);
                somarResultMsg(ITEM_FORUM, resul);
            }
            if (!getMitemImportado().get(ITEM_USER)) {
                resul = importUser(portal, operacao);
                getMitemImportado().put(ITEM_USER, true);
                somarResultMsg(ITEM_USER, resul);
            }
            GMdlForumDiscussionsBean forumDisscussion = new GMdlForumDiscussionsBean(getRequest());
            Long filtroOperacao = null;
            resul = 0;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());

            if (operacao == 20) {
                filtroOperacao = forumDisscussion.getMaxMdlId(portal.getId());
            } else if (operacao == 30) {
                filtroOperacao = forumDisscussion.getLastTimemodified(portal.getId());
                if (filtroOperacao == null) {
                    return 0;
                }
            }
            startConnection(portal);
            Long qregistro = forumDisscussion.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlForumDiscussions> list = forumDisscussion.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                closeConnection();
                resul += getGimport().forumDiscussions(getConexao(), list, portal, operacao);
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            getMitemImportado().put(ITEM_FORUM_DISCUSSION, true);
            return resul;
        } else {
            return resul;
        }
    }

    /**
     * extracao forum comentarios
     */
    private int importForumPosts(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (!getMitemImportado().get(ITEM_FORUM_POSTS)) {//tipo de registro
            if (!getMitemImportado().get(ITEM_FORUM_DISCUSSION)) {
                resul = importForumDiscussions(portal, operacao);
                getMitemImportado().put(ITEM_FORUM_DISCUSSION, true);
                somarResultMsg(ITEM_FORUM_DISCUSSION, resul);
            }
            if (!getMitemImportado().get(ITEM_USER)) {
                resul = importUser(portal, operacao);
                getMitemImportado().put(ITEM_USER, true);
                somarResultMsg(ITEM_USER, resul);
            }
            GMdlForumPostsBean forumPosts = new GMdlForumPostsBean(getRequest());
            Long filtroOperacao = null;
            resul = 0;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());

            if (operacao == 20) {
                filtroOperacao = forumPosts.getMaxMdlId(portal.getId());
            } else if (operacao == 30) {
                filtroOperacao = forumPosts.getLastTimemodified(portal.getId());
                if (filtroOperacao == null) {
                    return 0;
                }
            }
            startConnection(portal);
            Long qregistro = forumPosts.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlForumPosts> list = forumPosts.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                closeConnection();
                resul += getGimport().forumPosts(getConexao(), list, portal, operacao);
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            getMitemImportado().put(ITEM_FORUM_POSTS, true);
            return resul;
        } else {
            return resul;
        }
    }

    /**
     * **
     * extracao config
     */
    private int importConfig(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (!getMitemImportado().get(ITEM_CONFIG)) {//tipo de registro            
            GMdlConfigBean gconfig = new GMdlConfigBean(getRequest());
            Long filtroOperacao = null;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());

            if (operacao == 20) {
                filtroOperacao = gconfig.getMaxMdlId(portal.getId());
            }
            startConnection(portal);
            Long qregistro = gconfig.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlConfig> list = gconfig.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                closeConnection();
                resul += getGimport().config(getConexao(), list, portal, operacao);
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            getMitemImportado().put(ITEM_CONFIG, true);
            return resul;
        } else {
            return resul;
        }
    }

    /**
     * **
     * extracao gradeLetters
     */
    private int importGradeLetters(GmoodlePortal portal, int operacao) throws Exception {
        int resul = 0;
        if (ChaveTree.getOrdem(portal.getVersao()) <= ChaveTree.getOrdem("1.7.6")) {
            return resul; //versao muito antigas
        }

        if (!getMitemImportado().get(ITEM_GRADE_LETTERS)) {//tipo de registro     

            GMdlGradeLettersBean ggradeLetter = new GMdlGradeLettersBean(getRequest());
            Long filtroOperacao = null;
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());

            if (operacao == 20) {
                filtroOperacao = ggradeLetter.getMaxMdlId(portal.getId());
            }
            startConnection(portal);
            Long qregistro = ggradeLetter.findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
            paginacao.initDb(qregistro);
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                startConnection(portal);
                List<GmoodleMdlGradeLetters> list = ggradeLetter.findRemoteForImport(stm, portal, operacao, filtroOperacao, p.getX(), p.getY());
                closeConnection();
                resul += getGimport().gradeLetters(getConexao(), list, portal, operacao);
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            closeConnection();
            getMitemImportado().put(ITEM_GRADE_LETTERS, true);
            return resul;
        } else {
            return resul;
        }
    }

    private int importResumoUser(GmoodlePortal portal, Date timeBackup) throws Exception {
        GMdlLogBean glog = new GMdlLogBean(getRequest());
        GMdlUserBean guser = new GMdlUserBean(getRequest());
        int resul = 0;
        Long qregistro = glog.getCountLastItemInsert(timeBackup, portal.getId(), 20);
        if (qregistro != null && qregistro > 0) {
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());
            paginacao.initDb(qregistro);
            List newUsers;
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                newUsers = glog.getLastItemInsert(timeBackup, portal.getId(), 20, p.getX(), p.getY());
                if (newUsers != null && newUsers.size() > 0) {
                    startConnection(portal);
                    List<GmoodleMdlUser> list = guser.findRemoteForImport(stm, portal, newUsers);
                    closeConnection();
                    resul += getGimport().user(getConexao(), list, portal, 40);
                }
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            return resul;
        }
        return resul;
    }

    private int importResumoCourse(GmoodlePortal portal, Date timeBackup) throws Exception {
        GMdlLogBean glog = new GMdlLogBean(getRequest());
        GMdlCourseBean gcourse = new GMdlCourseBean(getRequest());
        int resul = 0;
        Long qregistro = glog.getCountLastItemInsert(timeBackup, portal.getId(), 30);
        if (qregistro != null && qregistro > 0) {
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());
            paginacao.initDb(qregistro);
            List newReg;
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                newReg = glog.getLastItemInsert(timeBackup, portal.getId(), 30, p.getX(), p.getY());
                if (newReg != null && newReg.size() > 0) {
                    startConnection(portal);
                    List<GmoodleMdlCourse> list = gcourse.findRemoteForImport(stm, portal, newReg);
                    closeConnection();
                    resul += getGimport().course(getConexao(), list, portal, 40);
                }
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            return resul;
        }
        return resul;
    }

    private int importResumoGradeItem(GmoodlePortal portal, Date timeBackup) throws Exception {
        GMdlLogBean glog = new GMdlLogBean(getRequest());
        GMdlGradeItemsBean gitem = new GMdlGradeItemsBean(getRequest());
        int resul = 0;
        Long qregistro = glog.getCountLastItemInsert(timeBackup, portal.getId(), 30);
        if (qregistro != null && qregistro > 0) {
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());
            paginacao.initDb(qregistro);
            List newReg;
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                newReg = glog.getLastItemInsert(timeBackup, portal.getId(), 30, p.getX(), p.getY());
                if (newReg != null && newReg.size() > 0) {
                    startConnection(portal);
                    List<GmoodleMdlGradeItems> list = gitem.findRemoteForImport(stm, portal, newReg);
                    closeConnection();
                    resul += getGimport().gradeItems(getConexao(), list, portal, 40);
                }
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            return resul;
        }
        return resul;
    }

    private int importResumoRoleAssignments(GmoodlePortal portal, Date timeBackup) throws Exception {
        GMdlLogBean glog = new GMdlLogBean(getRequest());
        GMdlRoleAssignmentsBean groleAssignments = new GMdlRoleAssignmentsBean(getRequest());
        int resul = 0;
        Long qregistro = glog.getCountLastItemInsert(timeBackup, portal.getId(), 32);
        if (qregistro != null && qregistro > 0) {
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());
            paginacao.initDb(qregistro);
            List newReg;
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                newReg = glog.getLastItemInsert(timeBackup, portal.getId(), 32, p.getX(), p.getY());
                List newUsers = null;
                List newCourses = null;
                if (newReg != null) {
                    Map muserid = new HashMap();
                    Map mcourseid = new HashMap();
                    for (int k = 0; k < newReg.size(); k++) {
                        Object[] o = (Object[]) newReg.get(k);
                        if (o[0] != null) {
                            muserid.put((Long) o[0], (Long) o[0]);
                        }
                        if (o[1] != null) {
                            mcourseid.put((Long) o[1], (Long) o[1]);
                        }
                    }
                    newUsers = Param.converterKeyMapParaList(muserid);
                    newCourses = Param.converterKeyMapParaList(mcourseid);
                }

                if (newUsers != null && newUsers.size() > 0 && newCourses != null && newCourses.size() > 0) {
                    for (int j = 0; j < newCourses.size(); j++) {
                        Long idcurso = (Long) newCourses.get(j);
                        startConnection(portal);
                        List<GmoodleMdlRoleAssignments> list = groleAssignments.findRemoteForImport(stm, portal, idcurso, newUsers);
                        closeConnection();
                        resul += getGimport().roleAssignments(getConexao(), list, portal, 40,getConfGeral().getDefaultStatusForMoodleRoleAssignmentAtived());
                    }
                    if (resul >= getConfGeral().getMaxRegistroImportar()) {
                        closeConnection();
                        break;
                    }
                }
            }
            return resul;
        }
        return resul;
    }

    private int importResumoForum(GmoodlePortal portal, Date timeBackup) throws Exception {
        GMdlLogBean glog = new GMdlLogBean(getRequest());
        GMdlForumBean forum = new GMdlForumBean(getRequest());
        int resul = 0;
        Long qregistro = glog.getCountLastItemInsert(timeBackup, portal.getId(), 110);
        if (qregistro != null && qregistro > 0) {
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());
            paginacao.initDb(qregistro);
            List newReg;
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                newReg = glog.getLastItemInsert(timeBackup, portal.getId(), 110, p.getX(), p.getY());
                if (newReg != null && newReg.size() > 0) {
                    startConnection(portal);
                    List<GmoodleMdlForum> list = forum.findRemoteForImport(stm, portal, newReg);
                    closeConnection();
                    resul += getGimport().forum(getConexao(), list, portal, 40);
                }
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            return resul;
        }
        return resul;
    }

    private int importResumoForumDiscussions(GmoodlePortal portal, Date timeBackup) throws Exception {
        GMdlLogBean glog = new GMdlLogBean(getRequest());
        GMdlForumDiscussionsBean forumDiscussion = new GMdlForumDiscussionsBean(getRequest());
        int resul = 0;
        Long qregistro = glog.getCountLastItemInsert(timeBackup, portal.getId(), 120);
        if (qregistro != null && qregistro > 0) {
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());
            paginacao.initDb(qregistro);
            List newReg;
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                newReg = glog.getLastItemInsert(timeBackup, portal.getId(), 120, p.getX(), p.getY());
                if (newReg != null && newReg.size() > 0) {
                    startConnection(portal);
                    List<GmoodleMdlForumDiscussions> list = forumDiscussion.findRemoteForImport(stm, portal, newReg);
                    closeConnection();
                    resul += getGimport().forumDiscussions(getConexao(), list, portal, 40);
                }
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            return resul;
        }
        return resul;
    }

    private int importResumoCourseModules(GmoodlePortal portal, Date timeBackup) throws Exception {
        GMdlLogBean glog = new GMdlLogBean(getRequest());
        GMdlCourseModulesBean courseModule = new GMdlCourseModulesBean(getRequest());
        int resul = 0;
        Long qregistro = glog.getCountLastItemInsert(timeBackup, portal.getId(), 40);
        if (qregistro != null && qregistro > 0) {
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());
            paginacao.initDb(qregistro);
            List newReg;
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                newReg = glog.getLastItemInsert(timeBackup, portal.getId(), 40, p.getX(), p.getY());
                if (newReg != null && newReg.size() > 0) {
                    startConnection(portal);
                    List<GmoodleMdlCourseModules> list = courseModule.findRemoteForImport(stm, portal, newReg);
                    closeConnection();
                    resul += getGimport().courseModules(getConexao(), list, portal, 40);
                }
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            return resul;
        }
        return resul;
    }

    private int importResumoCourseSections(GmoodlePortal portal, Date timeBackup) throws Exception {
        GMdlLogBean glog = new GMdlLogBean(getRequest());
        GMdlCourseSectionsBean courseSection = new GMdlCourseSectionsBean(getRequest());
        int resul = 0;
        Long qregistro = glog.getCountLastItemInsert(timeBackup, portal.getId(), 90);
        if (qregistro != null && qregistro > 0) {
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());
            paginacao.initDb(qregistro);
            List newReg;
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                newReg = glog.getLastItemInsert(timeBackup, portal.getId(), 90, p.getX(), p.getY());
                if (newReg != null && newReg.size() > 0) {
                    startConnection(portal);
                    List<GmoodleMdlCourseSections> list = courseSection.findRemoteForImport(stm, portal, newReg);
                    closeConnection();
                    resul += getGimport().courseSections(getConexao(), list, portal, 40);
                }
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            return resul;
        }
        return resul;
    }

    private int importResumoGroups(GmoodlePortal portal, Date timeBackup) throws Exception {
        GMdlLogBean glog = new GMdlLogBean(getRequest());
        GMdlGroupsBean group = new GMdlGroupsBean(getRequest());
        int resul = 0;
        Long qregistro = glog.getCountLastItemInsert(timeBackup, portal.getId(), 130);
        if (qregistro != null && qregistro > 0) {
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(10);
            paginacao.initDb(qregistro);
            List newReg;
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                newReg = glog.getLastItemInsert(timeBackup, portal.getId(), 130, p.getX(), p.getY());
                if (newReg != null && newReg.size() > 0) {
                    startConnection(portal);
                    List<GmoodleMdlGroups> list = group.findRemoteForImport(stm, portal, newReg);
                    closeConnection();
                    resul += getGimport().groups(getConexao(), list, portal, 40);
                }
                if (resul >= getConfGeral().getMaxRegistroImportar()) {
                    closeConnection();
                    break;
                }
            }
            return resul;
        }
        return resul;
    }

    /**
     * Delegates to GImportBean.updateMention with the portal's entity and id; importGeral calls it
     * after updateTime when the configuration enables it.
     */
    public int updateMention(Long entity, Long idPortal) throws Exception {
        return getGimport().updateMention(entity, idPortal);
    }

    /**
     * Recomputes access times for one portal from the local log and returns the sum of what
     * updateTimeAccess reports. The log search is restricted to this portal and to the entity of
     * the current session and is paged by the configured page size. Each page goes to
     * updateTimeAccess together with a local connection, the configured access timeout and the
     * flag for not counting guest access.
     */
    public Long updateTime(Long idPortal) throws Exception {
        long result = 0;
        GMdlLogBean glog = new GMdlLogBean(getRequest());
        Paginacao paginacao = new Paginacao();

        // The criteria are set before searchCount, so the count and the later
        // searchTimeAccessAction calls share them.
        glog.getDtop().setCtrNavTime(-1);
        glog.getDtop().setIdPortal(idPortal);
        glog.getDtop().setEntity(JSFEntity.getSessionId(getRequest()));
        paginacao.setRowsDb(getConfGeral().getMaxRegistroImportarPaginar().intValue());
        paginacao.initDb(glog.searchCount(glog.getDtop()));
        int resultControlPaginar = 0;
        // Outer passes: half the page count, but 1 with a single page and 0 with none. For example
        // 5 pages give 2 passes, so the page list is walked up to twice.
        int repeat = paginacao.getListDb().size() / 2;
        if (paginacao.getListDb().size() == 1) {
            repeat = 1;
        }
        boolean ctrlBreak = false;
        for (int j = 0; j < repeat && ctrlBreak == false; j++) {
            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                glog.getDtop().setPaginarX(p.getX());
                glog.getDtop().setPaginarY(p.getY());

                List listTime = glog.searchTimeAccessAction(glog.getDtop());

                // A new local connection is requested for each page.
                int r = glog.updateTimeAccess(getConexao(), listTime, getConfGeral().getMaxTimeAccessOfTimeout(),getConfGeral().isNotComputeTimeAccessFromGuest());
                result += r;
                resultControlPaginar += r;
                // Each time the rows updated since the last reset reach one page size, that amount
                // is subtracted and i is stepped back, so the same page window is read again. With
                // page size 2500, an update of 2500 rows resets the counter to 0 and repeats the
                // page; an update of 1000 moves on.
                if (resultControlPaginar >= getConfGeral().getMaxRegistroImportarPaginar()) {
                    resultControlPaginar -= getConfGeral().getMaxRegistroImportarPaginar();
                    i--;
                }
                // An empty page, or a total strictly above getMaxRegistroImportar, ends both loops
                // through ctrlBreak.
                if (listTime.size() == 0) {
                    ctrlBreak = true;
                    break;
                }
                if (result > getConfGeral().getMaxRegistroImportar()) {
                    ctrlBreak = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Looks up the local DataSource under java:/jdbc/ plus getJndiDatSourece and opens a new
     * connection on each call; it returns null only when the lookup yields null. The caller owns
     * the connection; importCourseCategory closes the one it takes.
     */
    public Connection getConexao() throws Exception {
        DataSource ds = null;
        Connection conn = null;
        Context context = new InitialContext();
        ds = (DataSource) context.lookup("java:/jdbc/" + getJndiDatSourece());
        if (ds != null) {
            conn = ds.getConnection();
        }
        return conn;
    }

    public String getJndiDatSourece() {
        // The data source name comes from the web context path. A prefix such as "/escola" has its
        // slashes removed, giving "escolaDS". When Param.temValor rejects the prefix, "torrerexDS" is
        // used.
        String prefixoContexto = WebUrl.getPrefixgetContextPath(getRequest().getContextPath());
        String jndiDatSourece = "torrerexDS";
        if (Param.temValor(prefixoContexto)) {
            prefixoContexto = prefixoContexto.replaceAll("/", "");
            jndiDatSourece = prefixoContexto + "DS";
        }
        return jndiDatSourece;
    }

    public List getItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(List itemSelected) {
        this.itemSelected = itemSelected;
    }

    public Map<String, Boolean> getMitem() {
        return mitem;
    }

    public void setMitem(Map<String, Boolean> mitem) {
        this.mitem = mitem;
    }

    /**
     * Builds the options on first use.
     */
    public SelectItem[] getImportItem() {
        if (importItem == null) {
            initImportItem();
        }
        return importItem;
    }

    public void setImportItem(SelectItem[] importItem) {
        this.importItem = importItem;
    }

    public Map<String, Long> getMmsg() {
        return mmsg;
    }

    public void setMmsg(Map<String, Long> mmsg) {
        this.mmsg = mmsg;
    }

    public Map<String, Boolean> getMitemImportado() {
        return mitemImportado;
    }

    public void setMitemImportado(Map<String, Boolean> mitemImportado) {
        this.mitemImportado = mitemImportado;
    }

    public Integer getOperacaoRegistro() {
        return operacaoRegistro;
    }

    public void setOperacaoRegistro(Integer operacaoRegistro) {
        this.operacaoRegistro = operacaoRegistro;
    }

    public Menssages getMensagem() {
        return mensagem;
    }

    public void setMensagem(Menssages mensagem) {
        this.mensagem = mensagem;
    }

    public Long getPortalId() {
        return portalId;
    }

    public void setPortalId(Long portalId) {
        this.portalId = portalId;
    }

    /**
     * Creates the GImportBean on first use with the request and the configured
     * isDeleteRecordWithoutKeyIntegrity flag. If construction throws, the trace is printed, the
     * field stays null and the next call tries again.
     */
    public GImportBean getGimport() {
        if (gimport == null) {
            try {
                // The flag is read through getConfGeral, so the configuration is loaded first.
                gimport = new GImportBean(getRequest(), getConfGeral().isDeleteRecordWithoutKeyIntegrity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gimport;
    }

    /**
     * Loads the configuration on first use and fills defaults: 2500 rows per page and 50000 rows
     * per item when those are unset. An exception while loading is ignored; if it came from the
     * constructor, the field stays null and the next call tries again.
     */
    public ConfGeralBean getConfGeral() {
        if (confGeral == null) {
            try {
                confGeral = new ConfGeralBean(getRequest());
                if (confGeral.getMaxRegistroImportarPaginar() == null) {
                    confGeral.setMaxRegistroImportarPaginar(2500L);
                }
                if (confGeral.getMaxRegistroImportar() == null) {
                    confGeral.setMaxRegistroImportar(50000L);
                }
            } catch (Exception e) {
            }
        }
        return confGeral;
    }

    public void setConfGeral(ConfGeralBean confGeral) {
        this.confGeral = confGeral;
    }

    public boolean isView_user() {
        return view_user;
    }

    public void setView_user(boolean view_user) {
        this.view_user = view_user;
    }

    public boolean isView_user_groups() {
        return view_user_groups;
    }

    public void setView_user_groups(boolean view_user_groups) {
        this.view_user_groups = view_user_groups;
    }

    public boolean isView_role() {
        return view_role;
    }

    public void setView_role(boolean view_role) {
        this.view_role = view_role;
    }

    public boolean isView_roleAssignments() {
        return view_roleAssignments;
    }

    public void setView_roleAssignments(boolean view_roleAssignments) {
        this.view_roleAssignments = view_roleAssignments;
    }

    public boolean isView_course() {
        return view_course;
    }

    public void setView_course(boolean view_course) {
        this.view_course = view_course;
    }

    public boolean isView_course_section() {
        return view_course_section;
    }

    public void setView_course_section(boolean view_course_section) {
        this.view_course_section = view_course_section;
    }

    public boolean isView_courseCategory() {
        return view_courseCategory;
    }

    public void setView_courseCategory(boolean view_courseCategory) {
        this.view_courseCategory = view_courseCategory;
    }

    public boolean isView_itemGrade() {
        return view_itemGrade;
    }

    public void setView_itemGrade(boolean view_itemGrade) {
        this.view_itemGrade = view_itemGrade;
    }

    public boolean isView_scale() {
        return view_scale;
    }

    public void setView_scale(boolean view_scale) {
        this.view_scale = view_scale;
    }

    public boolean isView_grade() {
        return view_grade;
    }

    public void setView_grade(boolean view_grade) {
        this.view_grade = view_grade;
    }

    public boolean isView_log() {
        return view_log;
    }

    public void setView_log(boolean view_log) {
        this.view_log = view_log;
    }

    public boolean isView_forum() {
        return view_forum;
    }

    public void setView_forum(boolean view_forum) {
        this.view_forum = view_forum;
    }

    public Map<String, Long> getMmsgConsolid() {
        return mmsgConsolid;
    }

    public void setMmsgConsolid(Map<String, Long> mmsgConsolid) {
        this.mmsgConsolid = mmsgConsolid;
    }

    public long getTempExec() {
        return tempExec;
    }

    public void setTempExec(long tempExec) {
        this.tempExec = tempExec;
    }

    public boolean isExecFromJsp() {
        return execFromJsp;
    }

    public void setExecFromJsp(boolean execFromJsp) {
        this.execFromJsp = execFromJsp;
    }

    /**
     * Request passed to every helper bean and used for the data source name; importGeral replaces
     * it with the current one in JSF mode.
     */
    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public List getPortalIds() {
        return portalIds;
    }

    public void setPortalIds(List portalIds) {
        this.portalIds = portalIds;
    }

    public boolean isView_log_dconld() {
        return view_log_dconld;
    }

    public void setView_log_dconld(boolean view_log_dconld) {
        this.view_log_dconld = view_log_dconld;
    }

    public boolean isView_button_select_all() {
        return view_button_select_all;
    }

    public void setView_button_select_all(boolean view_button_select_all) {
        this.view_button_select_all = view_button_select_all;
    }

    /**
     * Lines collected by setMsg in JSP mode, for the calling JSP or servlet to read.
     */
    public List getMensagesJsp() {
        return mensagesJsp;
    }

    public void setMensagesJsp(List mensagesJsp) {
        this.mensagesJsp = mensagesJsp;
    }

    /**
     * True when the configured cron password has a value according to Param.temValor. When the
     * configuration cannot be loaded, the last cached value is returned, false at first.
     */
    public boolean isCronPasswodConfig() {
        if (getConfGeral() != null) {
            cronPasswodConfig = Param.temValor(getConfGeral().getPasswordExecCron());
        }
        return cronPasswodConfig;
    }

    public void setCronPasswodConfig(boolean cronPasswodConfig) {
        this.cronPasswodConfig = cronPasswodConfig;
    }

    /**
     * Opens the remote connection for the portal through FabricaConexaoSQL only when there is none
     * or it is closed, and creates a statement whenever a new connection is made or the current
     * statement is missing or closed. Calling it before each remote query is what lets the import
     * methods close the connection between pages.
     */
    private void startConnection(GmoodlePortal portal) throws Exception {
        if (conn == null || conn.isClosed()) {
            conn = FabricaConexaoSQL.getConexao(portal);
            stm = conn.createStatement();
        }
        if (stm == null || stm.isClosed()) {
            stm = conn.createStatement();
        }
    }

    /**
     * Always replaces the remote connection: closes whatever is open, then opens a connection and
     * statement for the given portal. importGeral uses it when moving to a new portal, since
     * startConnection would keep an open connection to the previous one.
     */
    private void startNewConnection(GmoodlePortal portal) throws Exception {
        closeConnection();
        conn = FabricaConexaoSQL.getConexao(portal);
        stm = conn.createStatement();
    }

    /**
     * Closes the remote connection and then its statement, when they are set. startConnection
     * checks isClosed on both, so a closed statement left in stm is replaced on its next call.
     */
    private void closeConnection() throws Exception {
        if (conn != null) {
            conn.close();
            conn = null;
        }

        if (stm != null) {
            stm.close();
            conn = null;
        }
    }

    public boolean isView_roleAssignments_canceled() {
        return view_roleAssignments_canceled;
    }

    public void setView_roleAssignments_canceled(boolean view_roleAssignments_canceled) {
        this.view_roleAssignments_canceled = view_roleAssignments_canceled;
    }

    public List getListByFirstElementObject(List list) {
        List l = new ArrayList();
        Object o[];
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                o = (Object[]) list.get(i);
                String chave = "";
                if (o[0] != null && o[1] != null) {
                    chave = o[0] + "/" + o[1];
                }
            }
            return null;
        } else {
            return null;
        }
    }

}
