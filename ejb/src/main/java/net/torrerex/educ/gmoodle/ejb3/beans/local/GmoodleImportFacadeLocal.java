/*
 * Declares the local EJB contract through which the application hands lists of Moodle-shaped
 * entity records to the import bean for one GmoodlePortal, with one method pair per entity type.
 * Each import call takes the typed list, the portal and an int operacao, returns an int and
 * declares Exception. The twin that takes a Connection lets a caller run several imports on one
 * JDBC connection it opened itself. A boolean flag held in the bean instance is set and read
 * through the accessor pair. updateMention stands apart as an id-based call outside the import
 * pattern, and the interface itself fixes no call order between entity types.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohort;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohortMembers;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlConfig;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseSections;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlEnrol;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForum;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumPosts;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeCategories;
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
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserEnrolments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoCategory;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoData;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;

/**
 * Local business interface of the import bean. Clients in the same application get it by injection
 * or lookup. Arguments such as the entity lists are passed by reference, not serialized.
 */
@Local
public interface GmoodleImportFacadeLocal {
    /**
     * This boolean flag is exposed on the business interface. A value set here lives in the bean
     * instance behind the reference. Whether it still holds on a later call depends on the bean's
     * session type.
     */
    public boolean isDeleteRecordWithoutKeyIntegrity();
    /**
     * The flag is a primitive boolean on both accessors, so it always has a value and cannot be
     * left null. A caller that relies on it should set it on the same reference it then uses for
     * the import calls, because the value belongs to that bean instance.
     */
    public void setDeleteRecordWithoutKeyIntegrity(boolean deleteRecordWithoutKeyIntegrity); 
    /**
     * Every entity type has two overloads: one without a Connection, and one where the caller
     * passes its own java.sql.Connection. The same Connection can then be handed to several import
     * calls in turn. operacao is a primitive int, so every call must supply a value and null is
     * not possible.
     */
    public int courseSections(List<GmoodleMdlCourseSections> list, GmoodlePortal portal, int operacao) throws Exception;
    /**
     * The Connection is only passed in, so the signature does not say whether the bean commits or
     * closes it. A caller sharing one connection across several calls has to check the bean for
     * that.
     */
    public int courseSections(Connection conn, List<GmoodleMdlCourseSections> list, GmoodlePortal portal, int operacao) throws Exception;
    
    public int groups(List<GmoodleMdlGroups> list, GmoodlePortal portal, int operacao) throws Exception;
    /**
     * The two overloads differ in arity, three arguments against four. A call passing null for
     * conn therefore still resolves to the Connection form without a cast.
     */
    public int groups(Connection conn, List<GmoodleMdlGroups> list, GmoodlePortal portal, int operacao) throws Exception;
    
    /**
     * Each method's list is generic over its own entity type. Handing, for example, a
     * List<GmoodleMdlGroups> to groupsMembers fails at compile time instead of at run time.
     */
    public int groupsMembers(List<GmoodleMdlGroupsMembers> list, GmoodlePortal portal, int operacao) throws Exception;
    public int groupsMembers(Connection conn, List<GmoodleMdlGroupsMembers> list, GmoodlePortal portal, int operacao) throws Exception;    
    
    public int user(List<GmoodleMdlUser> list, GmoodlePortal portal, int operacao) throws Exception;    
    /**
     * portal is a whole GmoodlePortal object here. updateMention further down identifies the
     * portal only by a Long idPortal, so a caller holding just the id cannot use the import
     * methods without first obtaining the portal object.
     */
    public int user(Connection conn, List<GmoodleMdlUser> list, GmoodlePortal portal, int operacao) throws Exception;   
    
    public int course(List<GmoodleMdlCourse> list, GmoodlePortal portal, int operacao) throws Exception;    
    
    /**
     * Like every import method, this returns a primitive int, so it always yields a number and
     * cannot signal absence with null. What the number counts is not stated by the signature.
     */
    public int course(Connection conn, List<GmoodleMdlCourse> list, GmoodlePortal portal, int operacao) throws Exception;
    
    public int courseCategories(List<GmoodleMdlCourseCategories> list, GmoodlePortal portal, int operacao) throws Exception;    
    public int courseCategories(Connection conn, List<GmoodleMdlCourseCategories> list, GmoodlePortal portal, int operacao) throws Exception;
    
    public int courseModules(List<GmoodleMdlCourseModules> list, GmoodlePortal portal, int operacao) throws Exception;    
    public int courseModules(Connection conn, List<GmoodleMdlCourseModules> list, GmoodlePortal portal, int operacao) throws Exception;
    
    public int forumPosts(List<GmoodleMdlForumPosts> list, GmoodlePortal portal, int operacao) throws Exception;
    /**
     * Exception is checked, so a caller must catch or declare it. One try block around a whole
     * sequence of import calls on a shared Connection can handle a failure from any of them.
     */
    public int forumPosts(Connection conn, List<GmoodleMdlForumPosts> list, GmoodlePortal portal, int operacao) throws Exception;
    public int forumDiscussions(List<GmoodleMdlForumDiscussions> list, GmoodlePortal portal, int operacao) throws Exception;
    public int forumDiscussions(Connection conn, List<GmoodleMdlForumDiscussions> list, GmoodlePortal portal, int operacao) throws Exception;
    public int forum(List<GmoodleMdlForum> list, GmoodlePortal portal, int operacao) throws Exception;
    public int forum(Connection conn, List<GmoodleMdlForum> list, GmoodlePortal portal, int operacao) throws Exception;
    public int gradeItems(List<GmoodleMdlGradeItems> list, GmoodlePortal portal, int operacao) throws Exception;
    public int gradeItems(Connection conn, List<GmoodleMdlGradeItems> list, GmoodlePortal portal, int operacao) throws Exception;
    public int gradeGrades(List<GmoodleMdlGradeGrades> list, GmoodlePortal portal, int operacao) throws Exception;
    public int gradeGrades(Connection conn, List<GmoodleMdlGradeGrades> list, GmoodlePortal portal, int operacao) throws Exception;
    /**
     * int operacao comes right after portal in every import method. One value can therefore be
     * threaded unchanged through a whole series of entity imports.
     */
    public int log(List<GmoodleMdlLog> list, GmoodlePortal portal, int operacao) throws Exception;
    public int log(Connection conn, List<GmoodleMdlLog> list, GmoodlePortal portal, int operacao) throws Exception;
    /**
     * Only this pair takes an extra defaultAtiveStatus. It is a boxed Long, so unlike operacao it can be
     * passed as null.
     */
    public int roleAssignments(List<GmoodleMdlRoleAssignments> list, GmoodlePortal portal, int operacao, Long defaultAtiveStatus) throws Exception;
    /**
     * The Connection form keeps defaultAtiveStatus last, after operacao, matching the argument
     * order of the form above it.
     */
    public int roleAssignments(Connection conn, List<GmoodleMdlRoleAssignments> list, GmoodlePortal portal, int operacao, Long defaultAtiveStatus) throws Exception;
    public int role(List<GmoodleMdlRole> list, GmoodlePortal portal, int operacao) throws Exception;
    public int role(Connection conn, List<GmoodleMdlRole> list, GmoodlePortal portal, int operacao) throws Exception;
    public int scale(List<GmoodleMdlScale> list, GmoodlePortal portal, int operacao) throws Exception;
    public int scale(Connection conn, List<GmoodleMdlScale> list, GmoodlePortal portal, int operacao) throws Exception;
    public int config(List<GmoodleMdlConfig> list, GmoodlePortal portal, int operacao) throws Exception;
    public int config(Connection conn, List<GmoodleMdlConfig> list, GmoodlePortal portal, int operacao) throws Exception;
    public int gradeLetters(List<GmoodleMdlGradeLetters> list, GmoodlePortal portal, int operacao) throws Exception;
    public int gradeLetters(Connection conn, List<GmoodleMdlGradeLetters> list, GmoodlePortal portal, int operacao) throws Exception;
    /**
     * Unlike the import methods, this one declares no checked exception, so callers are not forced
     * to catch Exception. Both arguments are boxed Long and admit null.
     */
    public int updateMention(Long entity, Long idPortal);
    /**
     * userInfoCategory, userInfoField and userInfoData each get a separate pair rather than one
     * shared method. Each list keeps its own element type, so a caller issues three calls for the
     * three types.
     */
    public int userInfoCategory(List<GmoodleMdlUserInfoCategory> list, GmoodlePortal portal, int operacao) throws Exception;
    public int userInfoCategory(Connection conn, List<GmoodleMdlUserInfoCategory> list, GmoodlePortal portal, int operacao) throws Exception;
    public int userInfoField(List<GmoodleMdlUserInfoField> list, GmoodlePortal portal, int operacao) throws Exception;
    public int userInfoField(Connection conn, List<GmoodleMdlUserInfoField> list, GmoodlePortal portal, int operacao) throws Exception;
    public int userInfoData(List<GmoodleMdlUserInfoData> list, GmoodlePortal portal, int operacao) throws Exception;
    public int userInfoData(Connection conn, List<GmoodleMdlUserInfoData> list, GmoodlePortal portal, int operacao) throws Exception;
    public int userEnrolments(List<GmoodleMdlUserEnrolments> list, GmoodlePortal portal, int operacao) throws Exception;
    public int userEnrolments(Connection conn, List<GmoodleMdlUserEnrolments> list, GmoodlePortal portal, int operacao) throws Exception;
    /**
     * enrol and userEnrolments take different list types. Importing both kinds of record needs two
     * calls, each with its own list, in whatever order the caller chooses.
     */
    public int enrol(List<GmoodleMdlEnrol> list, GmoodlePortal portal, int operacao) throws Exception;
    public int enrol(Connection conn, List<GmoodleMdlEnrol> list, GmoodlePortal portal, int operacao) throws Exception;
    public int cohort(List<GmoodleMdlCohort> list, GmoodlePortal portal, int operacao) throws Exception;
    public int cohort(Connection conn, List<GmoodleMdlCohort> list, GmoodlePortal portal, int operacao) throws Exception;
    /**
     * cohort and cohortMembers likewise take separate typed lists, so cohorts and their members
     * are imported by two calls rather than one nested structure.
     */
    public int cohortMembers(List<GmoodleMdlCohortMembers> list, GmoodlePortal portal, int operacao) throws Exception;
    public int cohortMembers(Connection conn, List<GmoodleMdlCohortMembers> list, GmoodlePortal portal, int operacao) throws Exception; 
	/**
	 * These follow the same two-overload pattern as every other entity type above.
	 */
	public int gradeCategories(List<GmoodleMdlGradeCategories> list, GmoodlePortal portal, int operacao) throws Exception;
	/**
	 * This Connection form has the same argument order as every other Connection overload. Code
	 * that passes one shared connection through a run of import calls can therefore call it in the
	 * same way as the rest.
	 */
	public int gradeCategories(Connection conn, List<GmoodleMdlGradeCategories> list, GmoodlePortal portal, int operacao) throws Exception;
   

}
