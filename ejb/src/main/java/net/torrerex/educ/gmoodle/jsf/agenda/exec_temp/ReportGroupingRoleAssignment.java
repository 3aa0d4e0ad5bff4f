/*
 * Expands an agenda's grouping into one role-assignment filter per child group. The first
 * getGrouping reads the grouping id from the agenda's parameter string and asks the grouping EJB
 * for the child ids. The list overload then passes each id, with the same agenda, to getFilter.
 * getFilter builds a DTOP from the agenda through AgendaCast and sets that id as its grouping user
 * filter.
 */
package net.torrerex.educ.gmoodle.jsf.agenda.exec_temp;

import java.util.ArrayList;
import java.util.List;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.jsf.agenda.AgendaCast;
import net.torrerex.educ.gmoodle.jsf.agenda.AgendaParam;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;

/**
 * Cria filtros por grupos
 *
 *
 */
public class ReportGroupingRoleAssignment {

    public List<String> getGrouping(GmoodleAgenda dto) {
        AgendaParam dtoParam = new AgendaParam();
        dtoParam.getParam(dto.getParamFilter());
        String group = dtoParam.getGroupingUser();
        LocalEjb localEjb = new LocalEjb();
        return localEjb.getGrouping().getIdChild(group, true);
    }

    public GmoodleMdlRoleAssignmentsDTOP getFilter(String group, GmoodleAgenda dto) {
        GmoodleMdlRoleAssignmentsDTOP dtop = AgendaCast.getRoleAssignmentsDTOP(dto);
        dtop.getGroupingFilterUser().setId(group);
        return dtop;

    }

    public List<GmoodleMdlRoleAssignmentsDTOP> getGrouping(List<String> groups, GmoodleAgenda dto) {
        if (groups == null) {
            // A null id list yields null rather than an empty list, while an empty list yields an
            // empty result list.
            return null;
        }

        List<GmoodleMdlRoleAssignmentsDTOP> list = new ArrayList<GmoodleMdlRoleAssignmentsDTOP>();
        for (int i = 0; i < groups.size(); i++) {
            String id = groups.get(i);
            GmoodleMdlRoleAssignmentsDTOP dtop = this.getFilter(id, dto);
            list.add(dtop);
        }

        return list;
    }

    public void send() {
    }

}
