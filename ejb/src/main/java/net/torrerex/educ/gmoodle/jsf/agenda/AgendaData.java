/*
 * Declares one method mapping an agenda to role assignments; as shown it returns null for any
 * input.
 */
package net.torrerex.educ.gmoodle.jsf.agenda;

import java.util.List;

import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;

public class AgendaData {

    public List<GmoodleMdlRoleAssignments> getRoleAssignmentsDTOP(GmoodleAgenda dto) {
        return null;
    }

}
