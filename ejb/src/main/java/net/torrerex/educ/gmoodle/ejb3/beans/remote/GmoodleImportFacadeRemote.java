package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.util.List;

import javax.ejb.Remote;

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

/**
 * Remote EJB view of the import bean. Arguments and results are passed by value, so changes the
 * bean makes to a passed list or portal do not appear on the caller's objects.
 */
@Remote
public interface GmoodleImportFacadeRemote {

    boolean isDeleteRecordWithoutKeyIntegrity();

    /**
     * Through this view, this setter is the only way to change the flag, and the getter above is
     * the only way to read it.
     */
    void setDeleteRecordWithoutKeyIntegrity(boolean deleteRecordWithoutKeyIntegrity);

    /**
     * Each import target has two overloads. This one takes no connection, and the next takes a
     * java.sql.Connection the caller supplies. Both take the same list, portal and
     * typeImportRemote, and both declare Exception, so callers must handle checked failures.
     */
    public int courseSections(List<GmoodleMdlCourseSections> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int courseSections(Connection c1, List<GmoodleMdlCourseSections> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int groups(List<GmoodleMdlGroups> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int groups(Connection c1, List<GmoodleMdlGroups> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int groupsMembers(List<GmoodleMdlGroupsMembers> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int groupsMembers(Connection c1, List<GmoodleMdlGroupsMembers> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int user(List<GmoodleMdlUser> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int user(Connection c1, List<GmoodleMdlUser> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int course(List<GmoodleMdlCourse> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int course(Connection c1, List<GmoodleMdlCourse> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int courseCategories(List<GmoodleMdlCourseCategories> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int courseCategories(Connection c1, List<GmoodleMdlCourseCategories> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int courseModules(List<GmoodleMdlCourseModules> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int courseModules(Connection c1, List<GmoodleMdlCourseModules> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int forumPosts(List<GmoodleMdlForumPosts> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int forumPosts(Connection c1, List<GmoodleMdlForumPosts> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int forumDiscussions(List<GmoodleMdlForumDiscussions> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int forumDiscussions(Connection c1, List<GmoodleMdlForumDiscussions> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int forum(List<GmoodleMdlForum> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int forum(Connection c1, List<GmoodleMdlForum> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int gradeItems(List<GmoodleMdlGradeItems> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int gradeItems(Connection c1, List<GmoodleMdlGradeItems> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int gradeGrades(List<GmoodleMdlGradeGrades> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int gradeGrades(Connection c1, List<GmoodleMdlGradeGrades> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int log(List<GmoodleMdlLog> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int log(Connection c1, List<GmoodleMdlLog> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    /**
     * roleAssignments is the only pair that takes an extra Long id. It is boxed, so a caller can
     * pass null.
     */
    public int roleAssignments(List<GmoodleMdlRoleAssignments> cslts, GmoodlePortal portal, int typeImportRemote, Long id) throws Exception;

    public int roleAssignments(Connection c1, List<GmoodleMdlRoleAssignments> cslts, GmoodlePortal portal, int typeImportRemote, Long id) throws Exception;

    public int role(List<GmoodleMdlRole> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int role(Connection c1, List<GmoodleMdlRole> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int scale(List<GmoodleMdlScale> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int scale(Connection c1, List<GmoodleMdlScale> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int config(List<GmoodleMdlConfig> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int config(Connection c1, List<GmoodleMdlConfig> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int gradeLetters(List<GmoodleMdlGradeLetters> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    public int gradeLetters(Connection c1, List<GmoodleMdlGradeLetters> cslts, GmoodlePortal portal, int typeImportRemote) throws Exception;

    /**
     * This method declares no checked exception, unlike the import methods. A failure reaches a
     * remote caller only as an unchecked exception, which EJB wraps for system errors.
     */
    public int updateMention(Long id, Long idMention);

}
