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
    public void setDeleteRecordWithoutKeyIntegrity(boolean v); 
    /**
     * Every entity type has two overloads: one without a Connection, and one where the caller
     * passes its own java.sql.Connection. The same Connection can then be handed to several import
     * calls in turn. generation is a primitive int, so every call must supply a value and null is
     * not possible.
     */
    public int courseSections(List<GmoodleMdlCourseSections> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int courseSections(Connection conn, List<GmoodleMdlCourseSections> entityList, GmoodlePortal portal, int generation) throws Exception;
    
    public int groups(List<GmoodleMdlGroups> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int groups(Connection conn, List<GmoodleMdlGroups> entityList, GmoodlePortal portal, int generation) throws Exception;
    
    public int groupsMembers(List<GmoodleMdlGroupsMembers> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int groupsMembers(Connection conn, List<GmoodleMdlGroupsMembers> entityList, GmoodlePortal portal, int generation) throws Exception;    
    
    public int user(List<GmoodleMdlUser> entityList, GmoodlePortal portal, int generation) throws Exception;    
    public int user(Connection conn, List<GmoodleMdlUser> entityList, GmoodlePortal portal, int generation) throws Exception;   
    
    public int course(List<GmoodleMdlCourse> entityList, GmoodlePortal portal, int generation) throws Exception;    
    
    public int course(Connection conn, List<GmoodleMdlCourse> entityList, GmoodlePortal portal, int generation) throws Exception;
    
    public int courseCategories(List<GmoodleMdlCourseCategories> entityList, GmoodlePortal portal, int generation) throws Exception;    
    public int courseCategories(Connection conn, List<GmoodleMdlCourseCategories> entityList, GmoodlePortal portal, int generation) throws Exception;
    
    public int courseModules(List<GmoodleMdlCourseModules> entityList, GmoodlePortal portal, int generation) throws Exception;    
    public int courseModules(Connection conn, List<GmoodleMdlCourseModules> entityList, GmoodlePortal portal, int generation) throws Exception;
    
    public int forumPosts(List<GmoodleMdlForumPosts> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int forumPosts(Connection conn, List<GmoodleMdlForumPosts> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int forumDiscussions(List<GmoodleMdlForumDiscussions> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int forumDiscussions(Connection conn, List<GmoodleMdlForumDiscussions> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int forum(List<GmoodleMdlForum> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int forum(Connection conn, List<GmoodleMdlForum> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int gradeItems(List<GmoodleMdlGradeItems> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int gradeItems(Connection conn, List<GmoodleMdlGradeItems> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int gradeGrades(List<GmoodleMdlGradeGrades> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int gradeGrades(Connection conn, List<GmoodleMdlGradeGrades> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int log(List<GmoodleMdlLog> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int log(Connection conn, List<GmoodleMdlLog> entityList, GmoodlePortal portal, int generation) throws Exception;
    /**
     * Only this pair takes an extra roleId. It is a boxed Long, so unlike generation it can be
     * passed as null.
     */
    public int roleAssignments(List<GmoodleMdlRoleAssignments> entityList, GmoodlePortal portal, int generation, Long roleId) throws Exception;
    public int roleAssignments(Connection conn, List<GmoodleMdlRoleAssignments> entityList, GmoodlePortal portal, int generation, Long roleId) throws Exception;
    public int role(List<GmoodleMdlRole> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int role(Connection conn, List<GmoodleMdlRole> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int scale(List<GmoodleMdlScale> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int scale(Connection conn, List<GmoodleMdlScale> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int config(List<GmoodleMdlConfig> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int config(Connection conn, List<GmoodleMdlConfig> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int gradeLetters(List<GmoodleMdlGradeLetters> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int gradeLetters(Connection conn, List<GmoodleMdlGradeLetters> entityList, GmoodlePortal portal, int generation) throws Exception;
    /**
     * Unlike the import methods, this one declares no checked exception, so callers are not forced
     * to catch Exception. Both arguments are boxed Long and admit null.
     */
    public int updateMention(Long gradeCourseIdnumber, Long portalId);
    public int userInfoCategory(List<GmoodleMdlUserInfoCategory> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int userInfoCategory(Connection conn, List<GmoodleMdlUserInfoCategory> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int userInfoField(List<GmoodleMdlUserInfoField> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int userInfoField(Connection conn, List<GmoodleMdlUserInfoField> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int userInfoData(List<GmoodleMdlUserInfoData> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int userInfoData(Connection conn, List<GmoodleMdlUserInfoData> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int userEnrolments(List<GmoodleMdlUserEnrolments> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int userEnrolments(Connection conn, List<GmoodleMdlUserEnrolments> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int enrol(List<GmoodleMdlEnrol> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int enrol(Connection conn, List<GmoodleMdlEnrol> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int cohort(List<GmoodleMdlCohort> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int cohort(Connection conn, List<GmoodleMdlCohort> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int cohortMembers(List<GmoodleMdlCohortMembers> entityList, GmoodlePortal portal, int generation) throws Exception;
    public int cohortMembers(Connection conn, List<GmoodleMdlCohortMembers> entityList, GmoodlePortal portal, int generation) throws Exception; 
	/**
	 * These follow the same two-overload pattern as every other entity type above.
	 */
	public int gradeCategories(List<GmoodleMdlGradeCategories> entityList, GmoodlePortal portal, int generation) throws Exception;
	public int gradeCategories(Connection conn, List<GmoodleMdlGradeCategories> entityList, GmoodlePortal portal, int generation) throws Exception;
   

}
