/*
 * Builds one fixed SQL query over role assignments, runs it on a Statement the caller supplies and
 * turns each result row into a GmoodleMdlRoleAssignments entity. The SQL has no WHERE or ORDER BY
 * clause, so row order is whatever the database returns. Each entity receives the assignment's own
 * id, time and counter columns. The caller keeps ownership of the Statement; only the ResultSet
 * opened here is closed here.
 */
package net.torrerex.educ.gmoodle.dao.nsql;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;

public class GmoodleMdlRoleAssignmentsNsqlDAO {

	// Loads role assignments joined with portal, course, category, status, role, user and mention
	public List<GmoodleMdlRoleAssignments> search(Statement stm,GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception{
		// Starts empty and stays empty when the joins match no rows, so callers get an empty list
		// rather than null.
		List<GmoodleMdlRoleAssignments> list=new ArrayList<GmoodleMdlRoleAssignments>();

		StringBuffer sb=new StringBuffer();
		sb.append("SELECT ");
		sb.append(" rs.id,");
		sb.append("rs.id_assignments,");
		sb.append("rs.timestart,");
		sb.append("rs.timeend,");
		sb.append("rs.lastaccess,");
		sb.append("rs.firstaccess,");
		sb.append("rs.logcount,");
		sb.append("rs.timebackup,");
		sb.append("rs.time_access,");
		sb.append(" rs.id_portal,");
		sb.append(" p.nome AS portalName,");
		sb.append(" p.url AS portalUrl, ");
		sb.append(" cc.id AS idCourseCategory, ");
		sb.append(" cc.name AS nameCourseCategory, ");
		sb.append(" cc.ancestors AS ancestorsCourseCategory, ");
		sb.append("rs.course,");
		sb.append("c.fullname AS courseName,");
		sb.append("c.id_course AS idCourse,");
		sb.append("rs.userid,");
		sb.append("u.firstname,");
		sb.append("u.lastname,");
		sb.append("u.email,");
		sb.append("u.city,");
		sb.append("rs.roleid,");
		sb.append("r.name AS roleName,");
		sb.append("rs.id_role_assignment_status,");
		sb.append("s.name AS statusName,");
		sb.append("rs.time_update_role_assignment_status,");
		sb.append("rs.id_mencao,");
		sb.append("m.nome AS mencaoName, ");
		sb.append("rs.mention_observation,");
		sb.append("rs.mention_manual_launch ,");
		sb.append("rs.time_update_mention ");
		sb.append(" FROM gmoodle_mdl_role_assignments rs ");
		// Each INNER JOIN drops an assignment whose portal, course, course category, status, role
		// or user row is missing; for example, an assignment pointing at a course row that no
		// longer exists is not returned.
		sb.append(" INNER JOIN gmoodle_portal p ON p.id=rs.id_portal ");
		sb.append(" INNER JOIN  gmoodle_mdl_course c ON c.id=rs.course  ");

		sb.append(" INNER JOIN  gmoodle_mdl_course_categories cc ON cc.id=c.category ");
		sb.append(" INNER JOIN  gmoodle_role_assignment_status s ON s.id=rs.id_role_assignment_status ");
		sb.append(" INNER JOIN  gmoodle_mdl_role  r ON r.id=rs.roleid ");
		sb.append(" INNER JOIN  gmoodle_mdl_user  u ON u.id=rs.userid ");
		// The LEFT JOIN keeps assignments with no matching mention, such as one with a null
		// id_mencao, and yields a null mencaoName on those rows.
		sb.append(" LEFT JOIN  gmoodle_mencao  m ON m.id=rs.id_mencao ");

		ResultSet rst=null;
		// Running a query on a Statement closes any ResultSet it opened before, so a caller must
		// finish reading earlier results before calling this.
		rst=stm.executeQuery(sb.toString());
		while(rst.next()){
			GmoodleMdlRoleAssignments o=new GmoodleMdlRoleAssignments();
			o.setId(rst.getLong("id"));
			o.setIdAssignments(rst.getLong("id_assignments"));
			// getTimestamp yields java.sql.Timestamp values, keeping the time of day.
			o.setTimestart(rst.getTimestamp("timestart"));
			o.setTimeend(rst.getTimestamp("timeend"));
			o.setLastaccess(rst.getTimestamp("lastaccess"));
			o.setFirstaccess(rst.getTimestamp("firstaccess"));
			// getLong returns 0 for SQL NULL, so an unset logcount or time_access becomes 0, while
			// getTimestamp above returns null for an unset time.
			o.setLogcount(rst.getLong("logcount"));
			o.setTimebackup(rst.getTimestamp("timebackup"));
			o.setTimeAccess(rst.getLong("time_access"));
			list.add(o);
		}
		if(rst!=null) rst.close();

		return list;
	}
}
