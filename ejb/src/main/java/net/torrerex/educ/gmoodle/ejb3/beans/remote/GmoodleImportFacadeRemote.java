/*
 * Declares the remote EJB contract for bulk import into a portal: one pair of methods per entity
 * type, each taking a typed list, a GmoodlePortal and an int operacao and returning an int.
 * updateMention stands apart, taking two Long ids and no list. A boolean
 * deleteRecordWithoutKeyIntegrity property sits beside the imports as bean state, since no import
 * method takes it as an argument.
 */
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
 * Marks the interface as an EJB remote business view, so clients call these methods through the
 * container's proxy rather than on a local object.
 */
@Remote
public interface GmoodleImportFacadeRemote {

    /**
     * Read side of the deleteRecordWithoutKeyIntegrity property. No import method takes this flag
     * as a parameter, so it can reach them only through the bean it was set on.
     */
    boolean isDeleteRecordWithoutKeyIntegrity();

    /**
     * Write side of the same property. Set it before the import calls that should see it, because
     * their signatures give no other way to pass it.
     */
    void setDeleteRecordWithoutKeyIntegrity(boolean deleteRecordWithoutKeyIntegrity);

    /**
     * Each import target has two overloads. This one takes no connection, and the next takes a
     * java.sql.Connection the caller supplies. Both take the same list, portal and
     * operacao, and both declare Exception, so callers must handle checked failures.
     */
    public int courseSections(List<GmoodleMdlCourseSections> list, GmoodlePortal portal, int operacao) throws Exception;

    /**
     * In the Connection form conn comes first, so the remaining parameters keep the order of the
     * form above. A caller holding one connection can pass it to several imports in turn.
     */
    public int courseSections(Connection conn, List<GmoodleMdlCourseSections> list, GmoodlePortal portal, int operacao) throws Exception;

    public int groups(List<GmoodleMdlGroups> list, GmoodlePortal portal, int operacao) throws Exception;

    public int groups(Connection conn, List<GmoodleMdlGroups> list, GmoodlePortal portal, int operacao) throws Exception;

    public int groupsMembers(List<GmoodleMdlGroupsMembers> list, GmoodlePortal portal, int operacao) throws Exception;

    public int groupsMembers(Connection conn, List<GmoodleMdlGroupsMembers> list, GmoodlePortal portal, int operacao) throws Exception;

    /**
     * operacao is a primitive int and cannot be null. The list and portal are references that a
     * caller could pass as null.
     */
    public int user(List<GmoodleMdlUser> list, GmoodlePortal portal, int operacao) throws Exception;

    public int user(Connection conn, List<GmoodleMdlUser> list, GmoodlePortal portal, int operacao) throws Exception;

    public int course(List<GmoodleMdlCourse> list, GmoodlePortal portal, int operacao) throws Exception;

    public int course(Connection conn, List<GmoodleMdlCourse> list, GmoodlePortal portal, int operacao) throws Exception;

    public int courseCategories(List<GmoodleMdlCourseCategories> list, GmoodlePortal portal, int operacao) throws Exception;

    public int courseCategories(Connection conn, List<GmoodleMdlCourseCategories> list, GmoodlePortal portal, int operacao) throws Exception;

    public int courseModules(List<GmoodleMdlCourseModules> list, GmoodlePortal portal, int operacao) throws Exception;

    public int courseModules(Connection conn, List<GmoodleMdlCourseModules> list, GmoodlePortal portal, int operacao) throws Exception;

    public int forumPosts(List<GmoodleMdlForumPosts> list, GmoodlePortal portal, int operacao) throws Exception;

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
     * log keeps the same two-form shape. The list's element type fixes which entity a call
     * imports, so a List<GmoodleMdlUser> passed to log does not compile.
     */
    public int log(List<GmoodleMdlLog> list, GmoodlePortal portal, int operacao) throws Exception;

    public int log(Connection conn, List<GmoodleMdlLog> list, GmoodlePortal portal, int operacao) throws Exception;

    /**
     * roleAssignments is the only pair that takes an extra Long defaultAtiveStatus. It is boxed, so a caller can
     * pass null.
     */
    public int roleAssignments(List<GmoodleMdlRoleAssignments> list, GmoodlePortal portal, int operacao, Long defaultAtiveStatus) throws Exception;

    /**
     * In the Connection form defaultAtiveStatus also comes last, so both forms share their
     * parameter order after conn.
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
     * Unlike the import pairs, updateMention declares no checked exception. Callers need no
     * handler for Exception here, though they do for every import method.
     */
    public int updateMention(Long entity, Long idPortal);

}
