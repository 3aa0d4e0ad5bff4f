/*
 * Obtains local EJB facade references through JNDI lookups and caches them, so the JSF layer can
 * ask for one facade at a time without doing lookups itself. Each getX checks its field and, when
 * the field is null, calls the matching initX. The initX method asks FabricaConexao.lookupJndi for
 * the bean, passing the server version, the application name read at construction, a module
 * prefix, the bean name and the interface's fully qualified name. A failed lookup only prints a
 * stack trace and leaves null, so the next call tries again. Setters let callers install or clear
 * a reference directly, which bypasses the lookup.
 */
package net.torrerex.educ.gmoodle.jsf.lib;

import net.torrerex.acesso.ejb3.bean.local.AcessoSessaoFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCohortFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCohortMembersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlConfigFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlEnrolFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeGradesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsMembersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserEnrolmentsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoCategoryFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoDataFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoFieldFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.grouping.ejb3.beans.local.GmoodleGroupingFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfTextFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessRecordLockFacadeLocal;
import net.torrerex.sistema.util.FabricaConexao;

/**
 * Holds one reference per facade. A new instance starts with every facade field null, so nothing
 * is looked up until a getter or init method is first called. Separate LocalEjb objects share none
 * of these fields, so each instance performs its own lookups.
 */
public class LocalEjb {

    /**
     * Created once per LocalEjb and used by every cached lookup in the class. initGrouping is the
     * one method that builds its own FabricaConexao instead of using this one.
     */
    private FabricaConexao factoryConnection = new FabricaConexao();
    /**
     * Read once, when the object is built, so each cached lookup in this instance passes the same
     * application name. The server version, by contrast, is fetched from TorrerexUtil again on
     * every lookup call.
     */
    private String applicationName = TorrerexUtil.getApplicationName();

    /**
     * Cached facade references. Each stays null until its first successful lookup or a setter
     * call. Null is the test every init and get method uses to decide whether to look the bean up
     * again.
     */
    private GmoodleMdlUserFacadeLocal mdlUser;
    private GmoodleMdlUserInfoCategoryFacadeLocal mdlUserInfoCategory;
    private GmoodleMdlUserInfoDataFacadeLocal mdlUserInfoData;
    private GmoodleMdlUserInfoFieldFacadeLocal mdlUserInfoField;
    private GmoodleMdlLogFacadeLocal mdlLog;
    private GmoodleMdlCourseCategoriesFacadeLocal mdlCourseCategory;
    private GmoodleMdlCourseFacadeLocal mdlCourse;
    private GmoodleMdlGroupsFacadeLocal mdlGroups;
    private GmoodleMdlGroupsMembersFacadeLocal mdlGroupsMembers;
    private GmoodleMdlCourseModulesFacadeLocal mdlCourseModules;
    private GmoodleMdlEnrolFacadeLocal mdlEnrol;
    private GmoodleMdlUserEnrolmentsFacadeLocal mdlUserEnrolments;
    private GmoodleMdlGradeGradesFacadeLocal mdlGrade;
    private GmoodleMdlGradeItemsFacadeLocal mdlGradeItems;
    private GmoodleMdlGradeCategoriesFacadeLocal mdlGradeCategories;
    private GmoodleMdlCohortFacadeLocal mdlCohort;
    private GmoodleMdlCohortMembersFacadeLocal mdlCohortMembers;

    private GmoodleMdlConfigFacadeLocal mdlConfig;
    /**
     * Unlike the other fields, this one is filled only by getGrouping or setGrouping, because
     * initGrouping never writes it.
     */
    private GmoodleGroupingFacadeLocal grouping;
    private GmoodlePortalFacadeLocal portal;
    private ModuloConfTextFacadeLocal moduloConfText;
    private ModuloConfFacadeLocal moduloConf;
    /**
     * Both process lock facades are looked up under the torrerex-gmoodle-ejb module prefix, even
     * though their interfaces live in the sistema.process package.
     */
    private SistemaProcessRecordLockFacadeLocal sistemaProcessRecordLock;
    private SistemaProcessLockFacadeLocal sistemaProcessLock;
    private AcessoSessaoFacadeLocal acessoSessao;
	
	   /**
	    * Returns the cached user facade, looking it up first when the field is null. The other
	    * cached init methods follow the same pattern: the assignment sits inside the try, so any
	    * exception skips it and the method returns null. Such an exception can come from the
	    * lookup itself, or it can be a ClassCastException when the bound object does not implement
	    * this interface. A later call then retries the lookup.
	    */
	   public GmoodleMdlUserFacadeLocal initMdlUser() {

		if (mdlUser == null) {
			try {
	                // The arguments are the server version (fetched again on each call), this
	                // instance's application name, the EJB module prefix with its trailing slash,
	                // the bean name, and the interface's fully qualified name. The returned object
	                // is cast to the interface type. If lookupJndi hands back null, the cast still
	                // succeeds and the field stays null.
	                mdlUser = (GmoodleMdlUserFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlUserFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserFacadeLocal");
			} catch (Exception e) {
		    // The exception is printed and swallowed, not rethrown. Callers therefore see only a
		    // null return and cannot tell a missing bean apart from any other lookup error.
		    e.printStackTrace();
			}
		}
	
	    // Returns the field itself, so after one successful lookup every further call returns the
	    // same reference without touching JNDI.
	    return mdlUser;
	
    }
    
    /**
     * Same lazy lookup for the user info category facade. A null return means the lookup failed,
     * and the next call will try it again.
     */
    public GmoodleMdlUserInfoCategoryFacadeLocal initMdlUserInfoCategory() {

		if (mdlUserInfoCategory == null) {
		try {
	                mdlUserInfoCategory = (GmoodleMdlUserInfoCategoryFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlUserInfoCategoryFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoCategoryFacadeLocal");
		} catch (Exception e) {
		    e.printStackTrace();
		}
		}
	
	    return this.mdlUserInfoCategory;
	
    }
    
    
	 public GmoodleMdlUserInfoFieldFacadeLocal initMdlUserInfoField() {

		if (mdlUserInfoField == null) {
		try {
	                mdlUserInfoField = (GmoodleMdlUserInfoFieldFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlUserInfoFieldFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoFieldFacadeLocal");
		} catch (Exception e) {
		    e.printStackTrace();
		}
		}
	
	    return this.mdlUserInfoField;
	}
	 
	 public GmoodleMdlUserInfoDataFacadeLocal initMdlUserInfoData() {

		if (mdlUserInfoData == null) {
			try {
	                mdlUserInfoData = (GmoodleMdlUserInfoDataFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlUserInfoDataFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoDataFacadeLocal");
			} catch (Exception e) {
		    e.printStackTrace();
			}
		}
		
		    return  mdlUserInfoData;
		}
		
	 
	 
	 /**
	  * Lazy lookup of the log facade. Once it succeeds, the reference is reused for the life of
	  * this LocalEjb, unless setMdlLog replaces or clears it.
	  */
	 public GmoodleMdlLogFacadeLocal initMdlLog() {

		if (mdlLog == null) {
			try {
	                mdlLog = (GmoodleMdlLogFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlLogFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal");
			} catch (Exception e) {
		    e.printStackTrace();
			}
		}
		
		    return  mdlLog;
		}
	 
	 
	public GmoodleMdlCourseCategoriesFacadeLocal initMdlCourseCategory() {

		if (mdlCourseCategory == null) {
		try {
	                mdlCourseCategory = (GmoodleMdlCourseCategoriesFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlCourseCategoriesFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal");
		} catch (Exception e) {
		    e.printStackTrace();
		}
		}
	
	    return mdlCourseCategory;
	
    }
    
	
	 public GmoodleMdlCourseFacadeLocal initMdlCourse() {

		if (mdlCourse == null) {
		try {
	                mdlCourse = (GmoodleMdlCourseFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlCourseFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal");
		} catch (Exception e) {
		    e.printStackTrace();
		}
		}
	
	    return mdlCourse;
	
    }
	
	 /**
	  * Lazy lookup of the course modules facade. getMdlCourseModules delegates here only while the
	  * field is still null.
	  */
	 public GmoodleMdlCourseModulesFacadeLocal initMdlCourseModules() {

		if (mdlCourseModules == null) {
		try {
	                mdlCourseModules = (GmoodleMdlCourseModulesFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlCourseModulesFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal");
		} catch (Exception e) {
		    e.printStackTrace();
		}
		}
	
	    return mdlCourseModules;
	
    }
	 
	 public GmoodleMdlEnrolFacadeLocal initMdlEnrol() {

		if (mdlEnrol == null) {
			try {
		                mdlEnrol = (GmoodleMdlEnrolFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlEnrolFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlEnrolFacadeLocal");
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		
		    return mdlEnrol;
		
	    }
	 
	 public GmoodleMdlUserEnrolmentsFacadeLocal initMdlUserEnrolments() {

		if (mdlUserEnrolments == null) {
			try {
		                mdlUserEnrolments = (GmoodleMdlUserEnrolmentsFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlUserEnrolmentsFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserEnrolmentsFacadeLocal");
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		
		    return mdlUserEnrolments;
		
	    }
		

	    /**
	     * Lazy lookup of the config facade, cached in mdlConfig. Like the other init methods, it
	     * returns null on failure instead of throwing.
	     */
	    public GmoodleMdlConfigFacadeLocal initMdlConfig() {

		if (mdlConfig == null) {
			try {
		                mdlConfig = (GmoodleMdlConfigFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlConfigFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlConfigFacadeLocal");
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		
		    return mdlConfig;
		
	    }
	 
	    public GmoodleMdlGroupsFacadeLocal initMdlGroups() {

		if (mdlGroups == null) {
			try {
		                mdlGroups = (GmoodleMdlGroupsFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlGroupsFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsFacadeLocal");
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		
		    return mdlGroups;
		
	    }
	    
	    public GmoodleMdlGroupsMembersFacadeLocal initMdlGroupsMembers() {

		if (mdlGroupsMembers == null) {
			try {
		                mdlGroupsMembers = (GmoodleMdlGroupsMembersFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlGroupsMembersFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsMembersFacadeLocal");
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		
		    return mdlGroupsMembers;
		
	    }
	    
	    
	    
		 
	 /**
	  * Unlike the other init methods, this one neither checks nor writes the grouping field. Each
	  * call builds a new FabricaConexao, reads the application name again and performs a fresh
	  * lookup, then returns the new reference, or null on failure. Caching happens only in
	  * getGrouping, so each direct call to initGrouping costs a lookup.
	  */
	 public GmoodleGroupingFacadeLocal initGrouping() {
		 	
	    	// These locals shadow the fields of the same names. This lookup therefore ignores the
	    	// instance's factoryConnection and the application name captured at construction.
	    	FabricaConexao factoryConnection = new FabricaConexao();
	    	String applicationName=TorrerexUtil.getApplicationName();
	    	// Starts as null, so a failed lookup makes the method return null rather than any
	    	// earlier reference.
	    	GmoodleGroupingFacadeLocal localBeans = null;

			try {
				// The grouping interface lives in its own grouping package, but it is still looked
				// up under the torrerex-gmoodle-ejb module prefix.
				localBeans = (GmoodleGroupingFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil
		                    .getServerVersion(), applicationName,"torrerex-gmoodle-ejb/",
		                    "GmoodleGroupingFacade","net.torrerex.educ.gmoodle.grouping.ejb3.beans.local.GmoodleGroupingFacadeLocal");
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		 	    
		    return localBeans;
		
	    }
	 
	 /**
	  * Lazy lookup of the portal facade. getPortal is the usual way in; it calls this method only
	  * while the field is null.
	  */
	 public GmoodlePortalFacadeLocal initPortal() {

		if (portal == null) {
			try {
		                portal = (GmoodlePortalFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodlePortalFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal");
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		
		    return portal;
		
	 }

	 /**
	  * Looked up in the torrerex-modulo-ejb module rather than torrerex-gmoodle-ejb. It follows the same
	  * caching rule as the others.
	  */
	 public ModuloConfTextFacadeLocal initModuloConfText() {

		if (moduloConfText == null) {
			try {
		                moduloConfText = (ModuloConfTextFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-modulo-ejb/", "ModuloConfTextFacade","net.torrerex.modulo.ejb3.beans.local.ModuloConfTextFacadeLocal");
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		
		    return moduloConfText;
		
	 }
	 
	
	 /**
	  * Also looked up in the torrerex-modulo-ejb module. It is cached and returns null on failure
	  * like the rest.
	  */
	 public ModuloConfFacadeLocal initModuloConf() {

		if (moduloConf == null) {
			try {
		                moduloConf = (ModuloConfFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-modulo-ejb/", "ModuloConfFacade","net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal");
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		
		    return moduloConf;
		
	 }
	 
	 
	    /**
	     * initPortal already stores its result in the field, so this assignment writes the same
	     * reference back. If the lookup fails, the field stays null and the next getPortal call
	     * looks the bean up again.
	     */
	    public GmoodlePortalFacadeLocal getPortal() {
	        if (portal == null) {
	            this.portal = this.initPortal();
	        }
	        return this.portal;
	    }
	
	    /**
	     * Installing a non-null facade here makes later getPortal calls return it with no lookup.
	     * Passing null makes the next getPortal look the bean up again. Every setter in this class
	     * follows the same rule for its own field.
	     */
	    public void setPortal(GmoodlePortalFacadeLocal portal) {
	        this.portal = portal;
	    }
	    
	    
	    
	    /**
	     * Lazy lookup of the process record lock facade, cached in sistemaProcessRecordLock. A
	     * failed lookup leaves the field null, and getSistemaProcessRecordLock then retries on its
	     * next call.
	     */
	    public SistemaProcessRecordLockFacadeLocal initSistemaProcessRecordLock() {
	    	
		if (this.sistemaProcessRecordLock == null) {
			try {
                this.sistemaProcessRecordLock = (SistemaProcessRecordLockFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "SistemaProcessRecordLockFacade","net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessRecordLockFacadeLocal");
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
	
	      return this.sistemaProcessRecordLock;
	    
	    
	    }
    
    /**
     * Lazy lookup of the process lock facade. It shares the caching and null-on-failure rule of
     * the other init methods.
     */
    public SistemaProcessLockFacadeLocal initSistemaProcessLock() {
    	
		if (this.sistemaProcessLock == null) {
		try {
                this.sistemaProcessLock = (SistemaProcessLockFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "SistemaProcessLockFacade","net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal");
		} catch (Exception e) {
		    e.printStackTrace();
		}
		}
		
      return this.sistemaProcessLock;
    
    
    }
    
    
    /**
     * Lazy lookup of the grade grades facade, stored in the mdlGrade field. getMdlGrade calls this
     * method while that field is null.
     */
    public GmoodleMdlGradeGradesFacadeLocal initMdlGrade() {

		if (this.mdlGrade == null) {
		try {
                this.mdlGrade = (GmoodleMdlGradeGradesFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlGradeGradesFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeGradesFacadeLocal");
		} catch (Exception e) {
		    e.printStackTrace();
		}
		}
	
	    return this.mdlGrade;
	
    }
    
    public GmoodleMdlGradeItemsFacadeLocal initMdlGradeItems() {

		if (this.mdlGradeItems == null) {
		try {
                this.mdlGradeItems = (GmoodleMdlGradeItemsFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlGradeItemsFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal");
		} catch (Exception e) {
		    e.printStackTrace();
		}
		}
	
	    return this.mdlGradeItems;
	
    }
    
    public GmoodleMdlGradeCategoriesFacadeLocal initMdlGradeCategories() {

		if (this.mdlGradeCategories == null) {
		try {
                this.mdlGradeCategories = (GmoodleMdlGradeCategoriesFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlGradeCategoriesFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeCategoriesFacadeLocal");
		} catch (Exception e) {
		    e.printStackTrace();
		}
		}
	
	    return this.mdlGradeCategories;
	
    }
    
	 /**
	  * Lazy lookup of the cohort facade. Once a lookup succeeds, the reference is reused until
	  * setMdlCohort replaces it.
	  */
	 public GmoodleMdlCohortFacadeLocal initMdlCohort() {

		if (mdlCohort == null) {
			try {
		                mdlCohort = (GmoodleMdlCohortFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlCohortFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCohortFacadeLocal");
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		
		    return mdlCohort;
		
	 }
     
	 /**
	  * Lazy lookup of the cohort members facade. A null return signals a failed lookup, and the
	  * next call retries it.
	  */
	 public GmoodleMdlCohortMembersFacadeLocal initMdlCohortMembers() {

		if (mdlCohortMembers == null) {
			try {
		                mdlCohortMembers = (GmoodleMdlCohortMembersFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlCohortMembersFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCohortMembersFacadeLocal");
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		
		    return mdlCohortMembers;
		
	 }
	 
	/**
	 * Looked up in the torrerex-acesso-ejb module. It is cached like the others.
	 */
	public AcessoSessaoFacadeLocal initAcessoSessao() {

		if (acessoSessao == null) {
		try {
                acessoSessao = (AcessoSessaoFacadeLocal) this.factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), this.applicationName,"torrerex-acesso-ejb/", "AcessoSessaoFacade","net.torrerex.acesso.ejb3.bean.local.AcessoSessaoFacadeLocal");
		} catch (Exception e) {
		    e.printStackTrace();
		}
		}
	
	    return acessoSessao;
	
    }
	    
	/**
	 * When the field is null, this getter delegates to initMdlCourseModules, which both stores and
	 * returns the reference. A null result leaves the field null, so the following call retries.
	 * All the other getters below work the same way for their own facade, except getGrouping.
	 */
	public GmoodleMdlCourseModulesFacadeLocal getMdlCourseModules() {
		if(this.mdlCourseModules==null) {this.mdlCourseModules=this.initMdlCourseModules();}
		return mdlCourseModules;
	}

	public void setMdlCourseModules(GmoodleMdlCourseModulesFacadeLocal mdlCourseModules) {
		this.mdlCourseModules = mdlCourseModules;
	}

	/**
	 * This getter is the only cache for the grouping facade, because initGrouping returns a fresh
	 * lookup without storing it. After one successful lookup, later calls return that same
	 * reference. After a failure, each call repeats the lookup.
	 */
	public GmoodleGroupingFacadeLocal getGrouping() {
		if(this.grouping==null) {this.grouping=this.initGrouping();}
		return grouping;
	}

	/**
	 * Setting null here makes the next getGrouping perform a fresh lookup through initGrouping,
	 * which uses its own FabricaConexao.
	 */
	public void setGrouping(GmoodleGroupingFacadeLocal grouping) {
		this.grouping = grouping;
	}

	public GmoodleMdlGroupsFacadeLocal getMdlGroups() {
		if(this.mdlGroups==null) {this.mdlGroups=this.initMdlGroups();}
		return mdlGroups;
	}

	public void setMdlGroups(GmoodleMdlGroupsFacadeLocal mdlGroups) {
		this.mdlGroups = mdlGroups;
	}

	/**
	 * Lazy getter for the user facade. The first call triggers the JNDI lookup, and later calls
	 * reuse the cached reference.
	 */
	public GmoodleMdlUserFacadeLocal getMdlUser() {
		if(this.mdlUser==null) {this.mdlUser=this.initMdlUser();}
		return mdlUser;
	}

	public void setMdlUser(GmoodleMdlUserFacadeLocal mdlUser) {
		this.mdlUser = mdlUser;
	}

	public GmoodleMdlCourseCategoriesFacadeLocal getMdlCourseCategory() {
		if(this.mdlCourseCategory==null) {this.mdlCourseCategory=this.initMdlCourseCategory();}
		return mdlCourseCategory;
	}

	public void setMdlCourseCategory(GmoodleMdlCourseCategoriesFacadeLocal mdlCourseCategory) {
		this.mdlCourseCategory = mdlCourseCategory;
	}

	public GmoodleMdlCourseFacadeLocal getMdlCourse() {
		if(this.mdlCourse==null) {this.mdlCourse=this.initMdlCourse();}
		return mdlCourse;
	}

	public void setMdlCourse(GmoodleMdlCourseFacadeLocal mdlCourse) {
		this.mdlCourse = mdlCourse;
	}

	public GmoodleMdlGroupsMembersFacadeLocal getMdlGroupsMembers() {
		if(this.mdlGroupsMembers==null) {this.mdlGroupsMembers=this.initMdlGroupsMembers();}
		return mdlGroupsMembers;
	}

	public void setMdlGroupsMembers(GmoodleMdlGroupsMembersFacadeLocal mdlGroupsMembers) {
		this.mdlGroupsMembers = mdlGroupsMembers;
	}

	/**
	 * Lazy getter for the process record lock facade. It relies on initSistemaProcessRecordLock,
	 * which looks the bean up under the gmoodle module prefix.
	 */
	public SistemaProcessRecordLockFacadeLocal getSistemaProcessRecordLock() {
		if(this.sistemaProcessRecordLock==null) {this.sistemaProcessRecordLock=this.initSistemaProcessRecordLock();}
		return sistemaProcessRecordLock;
	}

	public void setSistemaProcessRecordLock(SistemaProcessRecordLockFacadeLocal sistemaProcessRecordLock) {
		this.sistemaProcessRecordLock = sistemaProcessRecordLock;
	}

	public SistemaProcessLockFacadeLocal getSistemaProcessLock() {
		if(this.sistemaProcessLock==null) {this.sistemaProcessLock=this.initSistemaProcessLock();}
		return sistemaProcessLock;
	}

	public void setSistemaProcessLock(SistemaProcessLockFacadeLocal sistemaProcessLock) {
		this.sistemaProcessLock = sistemaProcessLock;
	}

	public GmoodleMdlLogFacadeLocal getMdlLog() {
		if(this.mdlLog==null) {this.mdlLog=this.initMdlLog();}
		return mdlLog;
	}

	public void setMdlLog(GmoodleMdlLogFacadeLocal mdlLog) {
		this.mdlLog = mdlLog;
	}

	public GmoodleMdlUserInfoCategoryFacadeLocal getMdlUserInfoCategory() {
		if(this.mdlUserInfoCategory==null) {this.mdlUserInfoCategory=this.initMdlUserInfoCategory();}
		return mdlUserInfoCategory;
	}

	public void setMdlUserInfoCategory(GmoodleMdlUserInfoCategoryFacadeLocal mdlUserInfoCategory) {
		this.mdlUserInfoCategory = mdlUserInfoCategory;
	}

	public GmoodleMdlUserInfoDataFacadeLocal getMdlUserInfoData() {
		if(this.mdlUserInfoData==null) {this.mdlUserInfoData=this.initMdlUserInfoData();}
		return mdlUserInfoData;
	}

	public void setMdlUserInfoData(GmoodleMdlUserInfoDataFacadeLocal mdlUserInfoData) {
		this.mdlUserInfoData = mdlUserInfoData;
	}

	public GmoodleMdlUserInfoFieldFacadeLocal getMdlUserInfoField() {
		if(this.mdlUserInfoField==null) {this.mdlUserInfoField=this.initMdlUserInfoField();}
		return mdlUserInfoField;
	}

	public void setMdlUserInfoField(GmoodleMdlUserInfoFieldFacadeLocal mdlUserInfoField) {
		this.mdlUserInfoField = mdlUserInfoField;
	}

	/**
	 * Lazy getter for the modulo configuration text facade. Its lookup goes to the
	 * torrerex-modulo-ejb module, not the gmoodle one.
	 */
	public ModuloConfTextFacadeLocal getModuloConfText() {
		if(this.moduloConfText==null) {this.moduloConfText=this.initModuloConfText();}
		return moduloConfText;
	}

	public void setModuloConfText(ModuloConfTextFacadeLocal moduloConfText) {
		this.moduloConfText = moduloConfText;
	}

	public GmoodleMdlEnrolFacadeLocal getMdlEnrol() {
		if(this.mdlEnrol==null) {this.mdlEnrol=this.initMdlEnrol();}
		return mdlEnrol;
	}

	public void setMdlEnrol(GmoodleMdlEnrolFacadeLocal mdlEnrol) {
		this.mdlEnrol = mdlEnrol;
	}

	public GmoodleMdlUserEnrolmentsFacadeLocal getMdlUserEnrolments() {
		if(this.mdlUserEnrolments==null) {this.mdlUserEnrolments=this.initMdlUserEnrolments();}
		return mdlUserEnrolments;
	}

	public void setMdlUserEnrolments(GmoodleMdlUserEnrolmentsFacadeLocal mdlUserEnrolments) {
		this.mdlUserEnrolments = mdlUserEnrolments;
	}

	

	public GmoodleMdlConfigFacadeLocal getMdlConfig() {
		if(this.mdlConfig==null) {this.mdlConfig=this.initMdlConfig();}
		return mdlConfig;
	}

	public void setMdlConfig(GmoodleMdlConfigFacadeLocal mdlConfig) {
		this.mdlConfig = mdlConfig;
	}

	/**
	 * Lazy getter for the modulo configuration facade. It shares the module prefix and the
	 * retry-on-null behaviour of getModuloConfText.
	 */
	public ModuloConfFacadeLocal getModuloConf() {
		if(this.moduloConf==null) {this.moduloConf=this.initModuloConf();}
		return moduloConf;
	}

	public void setModuloConf(ModuloConfFacadeLocal moduloConf) {
		this.moduloConf = moduloConf;
	}

	public GmoodleMdlGradeGradesFacadeLocal getMdlGrade() {
		if(this.mdlGrade==null) {this.mdlGrade=this.initMdlGrade();}
		return mdlGrade;
	}

	public void setMdlGrade(GmoodleMdlGradeGradesFacadeLocal mdlGrade) {
		this.mdlGrade = mdlGrade;
	}

	public GmoodleMdlGradeItemsFacadeLocal getMdlGradeItems() {
		if(this.mdlGradeItems==null) {this.mdlGradeItems=this.initMdlGradeItems();}
		return mdlGradeItems;
	}

	public void setMdlGradeItems(GmoodleMdlGradeItemsFacadeLocal mdlGradeItems) {
		this.mdlGradeItems = mdlGradeItems;
	}

	public GmoodleMdlGradeCategoriesFacadeLocal getMdlGradeCategories() {
		if(this.mdlGradeCategories==null) {this.mdlGradeCategories=this.initMdlGradeCategories();}
		return mdlGradeCategories;
	}

	public void setMdlGradeCategories(GmoodleMdlGradeCategoriesFacadeLocal mdlGradeCategories) {
		this.mdlGradeCategories = mdlGradeCategories;
	}

	/**
	 * Lazy getter for the session facade, which is resolved in the torrerex-acesso-ejb module. A
	 * null return means the lookup has not yet succeeded.
	 */
	public AcessoSessaoFacadeLocal getAcessoSessao() {
		if(this.acessoSessao==null) {this.acessoSessao=this.initAcessoSessao();}
		return acessoSessao;
	}

	public void setAcessoSessao(AcessoSessaoFacadeLocal acessoSessao) {
		this.acessoSessao = acessoSessao;
	}

	public GmoodleMdlCohortFacadeLocal getMdlCohort() {
		if(this.mdlCohort==null) {this.mdlCohort=this.initMdlCohort();}
		return mdlCohort;
	}

	public void setMdlCohort(GmoodleMdlCohortFacadeLocal mdlCohort) {
		this.mdlCohort = mdlCohort;
	}

	/**
	 * Lazy getter for the cohort members facade. It returns null while lookups keep failing and
	 * repeats the lookup on each such call.
	 */
	public GmoodleMdlCohortMembersFacadeLocal getMdlCohortMembers() {
		if(this.mdlCohortMembers==null) {this.mdlCohortMembers=this.initMdlCohortMembers();}
		return mdlCohortMembers;
	}

	public void setMdlCohortMembers(GmoodleMdlCohortMembersFacadeLocal mdlCohortMembers) {
		this.mdlCohortMembers = mdlCohortMembers;
	}
	 
	 
	
}
