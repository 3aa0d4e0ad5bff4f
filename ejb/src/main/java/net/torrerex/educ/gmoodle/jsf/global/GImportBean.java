/*
 * Forwards lists of imported gmoodle entity records, together with a portal and an operation code,
 * to an EJB import facade and returns the int the facade gives back. Construction builds a
 * connection factory from the default connection stored in the request's session, then uses JNDI
 * to look up either the local or the remote facade interface, depending on the factory type, and
 * passes that facade the deleteRecordWithoutKeyIntegrity flag. Every dispatch method first
 * rebuilds the factory and facade if the factory is null, then checks the same type to pick the
 * facade to call. When the type is neither local nor remote, no facade is called and 0 is
 * returned. Most entities have two overloads: one that lets the facade work on its own and one
 * that passes a caller-supplied JDBC Connection through.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Connection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleImportFacadeRemote;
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
import net.torrerex.educ.gmoodle.entity.GmoodleMdlLog;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlScale;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GImportBean extends TorrerexJsfBeanChaveNumeroAdapter {

    /**
     * Facade obtained only when the factory type is the remote one; the remote branches below
     * dereference it, so they rely on getConexao having run the remote lookup first.
     */
    private GmoodleImportFacadeRemote remoteBeans;
    /**
     * Facade obtained only when the factory type is the local one; the local branches rely on the
     * lookup in getConexao in the same way.
     */
    private GmoodleImportFacadeLocal localBeans;
    /**
     * Source of the HTTP session that holds the connection settings; getConexao dereferences it,
     * so it must be non-null whenever getConexao runs.
     */
    private HttpServletRequest request;
    /**
     * Package-private and false unless set through the constructor or setter; its current value is
     * copied to the facade only at lookup time inside getConexao.
     */
    boolean deleteRecordWithoutKeyIntegrity;

    /**
     * Takes the request from HttpRequest.getRequest(), leaves the delete flag at its default
     * false, and runs the facade lookup eagerly, so any lookup exception is thrown from the
     * constructor.
     */
    public GImportBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        initDto();
        initDtop();
        getConexao();
    }

    /**
     * The flag is assigned before getConexao runs because the lookup hands the field's current
     * value to the facade; calling getConexao first would give the facade false.
     */
    public GImportBean(HttpServletRequest req, boolean deleteRecordWithoutKeyIntegrity) throws Exception {
        this.deleteRecordWithoutKeyIntegrity = deleteRecordWithoutKeyIntegrity;
        setRequest(req);
        initDto();
        initDtop();
        getConexao();
    }

    /**
     * Builds an instance with no request and no lookup, and ignores its argument. setRequest must
     * be called before any method that reaches getConexao, because getConexao reads the session
     * through the request.
     */
    public GImportBean(boolean vazio) throws Exception {
    }

    /**
     * Replaces any earlier factory with a new FabricaConexao on every call. It copies the
     * session's default connection type only when that type is non-zero, and its properties only
     * when they are non-null, so otherwise the factory keeps its own defaults. A missing session
     * object or default connection is tolerated and simply skips both copies. getSession() on a
     * servlet request creates a session if none exists, so only a null request stops this method.
     */
    public void getConexao() throws Exception {
        // The session object is read from the attribute "_TORREREX_SESSAO" and cast to Sessao; an
        // attribute of another type would raise ClassCastException here.
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if (sessao != null && sessao.getConexaoPadrao() != null) {
            if (sessao.getConexaoPadrao().getConexao() != 0) {
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }
            if (sessao.getConexaoPadrao().getConf() != null) {
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        // The return value is discarded. The type checks below read getTipo only after this call
        // and after the optional setTipo above.
        getFabricaConexao().getConexao();

        // tipo 10 looks up the local EJB interface, tipo 11 the remote one
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {

            // The JNDI name is built from the server version and EAR name provided by inherited
            // getters, the module prefix, the bean name and the fully qualified local interface
            // name. The result is cast, so an object of another type bound under that name raises
            // ClassCastException.
            localBeans = (GmoodleImportFacadeLocal) getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleImportFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal");
            // Pushing the flag right after the lookup means the facade sees the value the field
            // held at this moment, not any later change.
            localBeans.setDeleteRecordWithoutKeyIntegrity(deleteRecordWithoutKeyIntegrity);           
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {

            // Same lookup parameters as the local branch except for the interface name, which
            // selects the remote view of the same facade bean.
            remoteBeans = (GmoodleImportFacadeRemote) getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleImportFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleImportFacadeRemote");
            remoteBeans.setDeleteRecordWithoutKeyIntegrity(deleteRecordWithoutKeyIntegrity);
        }
    }

    /**
     * Runs the lazy factory check, then passes the user list, portal and operacao unchanged to the
     * facade that matches the current type. For example, with type RMI_REMOTE, remoteBeans.user's
     * result is returned. With any type other than the two handled ones, nothing is called and 0
     * comes back.
     */
    public int user(List<GmoodleMdlUser> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        // Only a null factory triggers a new lookup. A factory that already exists is reused as
        // is, together with the facade looked up for it.
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        // Starting value that is returned unchanged when neither branch matches, so a 0 result
        // cannot be told apart from a facade that itself returned 0.
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.user(listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.user(listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * The caller's Connection is passed as the first facade argument exactly as received. This
     * method neither opens, commits nor closes it.
     */
    public int user(Connection conn, List<GmoodleMdlUser> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.user(conn,listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.user(conn,listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Course dispatch. The list and portal are forwarded without any checks here, so null or empty
     * lists are accepted or rejected only by the facade.
     */
    public int course(List<GmoodleMdlCourse> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.course(listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.course(listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Course dispatch that forwards the caller's Connection ahead of the list, portal and
     * operacao.
     */
    public int course(Connection conn,List<GmoodleMdlCourse> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.course(conn,listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.course(conn,listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Category dispatch. It follows the same lazy factory check and local-or-remote branch and
     * returns the facade's int, or 0 for an unhandled type.
     */
    public int courseCategories(List<GmoodleMdlCourseCategories> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.courseCategories(listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.courseCategories(listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Category dispatch with a caller-supplied Connection. The Connection is not inspected, so a
     * null one reaches the facade as null.
     */
    public int courseCategories(Connection conn,List<GmoodleMdlCourseCategories> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.courseCategories(conn,listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.courseCategories(conn,listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Course section dispatch. The element type is the only difference from the other list
     * methods; the operacao code is passed through without validation.
     */
    public int courseSections(List<GmoodleMdlCourseSections> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.courseSections(listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.courseSections(listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Course section dispatch on the caller's Connection, using the same two-way branch on the
     * factory type.
     */
    public int courseSections(Connection conn,List<GmoodleMdlCourseSections> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.courseSections(conn,listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.courseSections(conn,listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Course module dispatch. A null factory is rebuilt through getConexao before the type is
     * read, which requires a non-null request at that point.
     */
    public int courseModules(List<GmoodleMdlCourseModules> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.courseModules(listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.courseModules(listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Course module dispatch that passes the caller's Connection through, unchanged, to the
     * selected facade.
     */
    public int courseModules(Connection conn,List<GmoodleMdlCourseModules> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.courseModules(conn,listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.courseModules(conn,listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Group dispatch. Its result is whatever int the matching facade's groups method returns.
     */
    public int groups(List<GmoodleMdlGroups> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.groups(listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.groups(listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Group dispatch with the caller's Connection passed first, as in every Connection overload
     * here.
     */
    public int groups(Connection conn,List<GmoodleMdlGroups> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.groups(conn,listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.groups(conn,listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Group membership dispatch. It forwards the members list, portal and operacao to the facade
     * matching the factory type.
     */
    public int groupsMembers(List<GmoodleMdlGroupsMembers> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.groupsMembers(listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.groupsMembers(listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Group membership dispatch on the caller's Connection. It returns 0 when no facade branch
     * matches.
     */
    public int groupsMembers(Connection conn,List<GmoodleMdlGroupsMembers> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.groupsMembers(conn,listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.groupsMembers(conn,listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Forum dispatch through the same lazy factory check and local-or-remote branch as the other
     * entity methods.
     */
    public int forum(List<GmoodleMdlForum> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.forum(listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.forum(listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Forum dispatch using the caller's Connection, forwarded without being checked or closed
     * here.
     */
    public int forum(Connection conn,List<GmoodleMdlForum> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.forum(conn,listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.forum(conn,listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Forum discussion dispatch. The list reaches the facade as the same object, with no copying
     * or filtering in this bean.
     */
    public int forumDiscussions(List<GmoodleMdlForumDiscussions> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.forumDiscussions(listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.forumDiscussions(listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Forum discussion dispatch with the caller's Connection, returning the selected facade's
     * result.
     */
    public int forumDiscussions(Connection conn,List<GmoodleMdlForumDiscussions> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.forumDiscussions(conn,listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.forumDiscussions(conn,listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Forum post dispatch. As with the other entities, the factory type read at call time decides
     * which facade field is used.
     */
    public int forumPosts(List<GmoodleMdlForumPosts> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.forumPosts(listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.forumPosts(listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Forum post dispatch on the caller's Connection, with the same fallback of 0 for an unhandled
     * type.
     */
    public int forumPosts(Connection conn,List<GmoodleMdlForumPosts> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.forumPosts(conn,listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.forumPosts(conn,listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Log record dispatch. It forwards the list, portal and operacao and returns the facade's int
     * unchanged.
     */
    public int log(List<GmoodleMdlLog> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.log(listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.log(listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Log record dispatch that hands the caller's Connection to the facade along with the list.
     */
    public int log(Connection conn,List<GmoodleMdlLog> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.log(conn,listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.log(conn,listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Grade item dispatch through the shared lazy factory check and two-way facade branch.
     */
    public int gradeItems(List<GmoodleMdlGradeItems> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.gradeItems(listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.gradeItems(listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Grade item dispatch on the caller's Connection, returning 0 when neither facade type
     * applies.
     */
    public int gradeItems(Connection conn,List<GmoodleMdlGradeItems> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.gradeItems(conn,listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.gradeItems(conn,listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Grade dispatch. The list, portal and operacao go to the facade exactly as received.
     */
    public int gradeGrades(List<GmoodleMdlGradeGrades> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.gradeGrades(listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.gradeGrades(listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Grade dispatch with the caller's Connection passed first to whichever facade is selected.
     */
    public int gradeGrades(Connection conn,List<GmoodleMdlGradeGrades> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.gradeGrades(conn,listIm, portal,operacao);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.gradeGrades(conn,listIm, portal,operacao);
        }
        return r;
    }
    
    /**
     * Unlike the other entity methods, this one takes a Long defaultAtiveStatus that is forwarded
     * unchanged after operacao. No unboxing happens here, so a null value reaches the facade as
     * null.
     */
    public int roleAssignments(List<GmoodleMdlRoleAssignments> listIm,  GmoodlePortal portal, int operacao, Long defaultAtiveStatus) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.roleAssignments(listIm, portal, operacao,defaultAtiveStatus);  
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.roleAssignments(listIm, portal, operacao,defaultAtiveStatus);
        }
        return r;
    }
    
    /**
     * Connection overload of the role assignment dispatch. It also forwards defaultAtiveStatus
     * unchanged as the last argument.
     */
    public int roleAssignments(Connection conn,List<GmoodleMdlRoleAssignments> listIm,  GmoodlePortal portal, int operacao, Long defaultAtiveStatus) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.roleAssignments(conn,listIm, portal, operacao,defaultAtiveStatus);  
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.roleAssignments(conn,listIm, portal, operacao,defaultAtiveStatus);
        }
        return r;
    }
    
    /**
     * Role dispatch. It uses the same lazy factory check and returns the facade's int, or 0 for an
     * unhandled type.
     */
    public int role(List<GmoodleMdlRole> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.role(listIm, portal, operacao);  
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.role(listIm, portal, operacao);
        }
        return r;
    }
    
    /**
     * Role dispatch on the caller's Connection, forwarded as the first facade argument.
     */
    public int role(Connection conn,List<GmoodleMdlRole> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.role(conn, listIm, portal, operacao);  
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.role(conn,listIm, portal, operacao);
        }
        return r;
    }
    
    /**
     * Scale dispatch. The list, portal and operacao are passed through without checks to the
     * facade that matches the type.
     */
    public int scale(List<GmoodleMdlScale> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.scale(listIm, portal, operacao);  
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.scale(listIm, portal, operacao);
        }
        return r;
    }
    
    /**
     * Scale dispatch with the caller's Connection, returning the selected facade's result.
     */
    public int scale(Connection conn,List<GmoodleMdlScale> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.scale(conn,listIm, portal, operacao);  
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.scale(conn,listIm, portal, operacao);
        }
        return r;
    }
    
    /**
     * Config record dispatch through the shared two-way branch on the factory type.
     */
    public int config(List<GmoodleMdlConfig> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.config(listIm, portal, operacao);  
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.config(listIm, portal, operacao);
        }
        return r;
    }
    
    /**
     * Config record dispatch that passes the caller's Connection through unchanged.
     */
    public int config(Connection conn,List<GmoodleMdlConfig> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.config(conn, listIm, portal, operacao);  
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.config(conn,listIm, portal, operacao);
        }
        return r;
    }
    
    /**
     * Grade letter dispatch. It runs the lazy factory check, then calls the matching facade's
     * gradeLetters.
     */
    public int gradeLetters(List<GmoodleMdlGradeLetters> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.gradeLetters(listIm, portal, operacao);  
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.gradeLetters(listIm, portal, operacao);
        }
        return r;
    }
    
    /**
     * Grade letter dispatch on the caller's Connection, with 0 returned when neither facade branch
     * applies.
     */
    public int gradeLetters(Connection conn,List<GmoodleMdlGradeLetters> listIm,  GmoodlePortal portal, int operacao) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        
        int r = 0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.gradeLetters(conn,listIm, portal, operacao);  
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.gradeLetters(conn,listIm, portal, operacao);
        }
        return r;
    }

    /**
     * Takes two Long values instead of a list and has no operation code or Connection overload. It
     * still rebuilds a null factory lazily and returns 0 when neither facade type matches. Both
     * Longs are forwarded without unboxing, so nulls reach the facade unchanged.
     */
    public int updateMention(Long entity, Long idPortal) throws Exception {
        if (getFabricaConexao() == null) {
            this.getConexao();
        }
        int r=0;
        if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.updateMention(entity, idPortal);
        } else if (this.getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.updateMention(entity, idPortal);
        }
        return r;

    }

    public HttpServletRequest getRequest() {
        return request;
    }

    /**
     * Only stores the request; the factory and facades are kept. A new request affects the
     * connection settings only the next time getConexao runs, either called directly or when the
     * factory is null.
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public boolean isDeleteRecordWithoutKeyIntegrity() {
        return deleteRecordWithoutKeyIntegrity;
    }

    /**
     * Changes only this bean's field. A facade that was already looked up keeps the value it
     * received during getConexao until getConexao runs again.
     */
    public void setDeleteRecordWithoutKeyIntegrity(boolean deleteRecordWithoutKeyIntegrity) {
        this.deleteRecordWithoutKeyIntegrity = deleteRecordWithoutKeyIntegrity;
    }
}
