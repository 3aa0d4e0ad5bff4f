/*
 * Collects the column setup of a report: which columns are enabled, their display names, the user
 * profile fields as an id-to-name map, and the profile field data for one course. The enabled list
 * comes from a stored configuration string under a key built by ReportKey, split on commas. A
 * default set is used when that string yields nothing. The profile field list is fetched from
 * localEjb when first needed and then reused by the three init methods that require it.
 */
package net.torrerex.educ.gmoodle.jsf.util.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.util.UserInfoField;
import net.torrerex.util.Param;

public class ReportView  implements  Serializable{
	LocalEjb localEjb= new LocalEjb();
	private List<String> columnsTableEnable;
	private Map<String,String> columnsTableName;
	private Map<String,String> columnsTableMdlUserInfoField=new HashMap<String,String>(); //id, name
	private Map<String,String> columnsTableMdlUserInfoData=new HashMap<String,String>(); //fieldid, data

	List<GmoodleMdlUserInfoField> listField;

	public void initColumnsTableEnable(String typeReport, Long entity, Long portal) {
		// The configuration key depends on both the report type and the portal, and the value is
		// read for the given entity.
		String key=ReportKey.get(typeReport,portal);
    	String value=localEjb.getModuloConfText().get(entity,key);
    	List lselected=Param.convertStringToList(value,",");
    	setColumnsTableEnable(lselected);   
    	// Both a null and an empty parsed list fall back to the defaults; for report types without
    	// defaults the list stays as parsed.
    	if(getColumnsTableEnable()==null || getColumnsTableEnable().size()==0) {
    		this.initColumnsTableDefault(typeReport);
    	}
	}

	public void initColumnsTableNameMdlUserInfoField(String typeReport, Long portal) {

		// listField is loaded only while it is null, so a list loaded for one portal is reused
		// even if a later call passes another portal.
		if(getListField()==null) {
			setListField(localEjb.getMdlUserInfoField().getListIdName(portal));
		}

		ReportColumnName reportColumnName=new ReportColumnName();
		// Each call builds a fresh map of the report type's translated columns and the profile
		// fields, and replaces any previous column names.
		reportColumnName.setTypeReport(typeReport);
    	reportColumnName.iniMsg(getListField());

    	setColumnsTableName(reportColumnName.getMkeymsg());

	}

	public void initColumnsTableMdlUserInfoField(Long portal) {
		if(getListField()==null) {
			setListField(localEjb.getMdlUserInfoField().getListIdName(portal));
		}

		// Replaces the map created at the field declaration with one built from listField.
		setColumnsTableMdlUserInfoField(UserInfoField.getMapId(getListField()));
	}

	public void initColumnsTableMdlUserInfoData(Long portal, Long course) {

		if(getListField()==null) {
			setListField(localEjb.getMdlUserInfoField().getListIdName(portal));
		}

		// Field ids are derived from the enabled column list, so initColumnsTableEnable should run
		// first; data is then fetched for those fields in the given course.
		List fieldid=UserInfoField.getId(getColumnsTableEnable());
		setColumnsTableMdlUserInfoData(localEjb.getMdlUserInfoData().getDataByCourseFields(course,fieldid));
	}

	public void initColumnsTableDefault(String typeReport) {
		// typeReport must not be null, since equals is called on it. Only this one report type has
		// default columns.
		if(typeReport.equals("gmoodle_mdl_course_grade_item_detail_general")) {
			List dl=new ArrayList<>();
			dl.add("id");
			dl.add("fullname");
			dl.add("email");
			dl.add("city");
			dl.add("status");
			dl.add("gradeitem");
			dl.add("mention");

			this.setColumnsTableEnable(dl);
		}
	}

	public List<String> getColumnsTableEnable() {
		return columnsTableEnable;
	}

	public void setColumnsTableEnable(List<String> columnsTableEnable) {
		this.columnsTableEnable = columnsTableEnable;
	}

	public Map<String, String> getColumnsTableName() {
		return columnsTableName;
	}

	public void setColumnsTableName(Map<String, String> columnsTableName) {
		this.columnsTableName = columnsTableName;
	}

	public Map<String, String> getColumnsTableMdlUserInfoField() {
		return columnsTableMdlUserInfoField;
	}

	public void setColumnsTableMdlUserInfoField(Map<String, String> columnsTableMdlUserInfoField) {
		this.columnsTableMdlUserInfoField = columnsTableMdlUserInfoField;
	}

	public Map<String, String> getColumnsTableMdlUserInfoData() {
		return columnsTableMdlUserInfoData;
	}

	public void setColumnsTableMdlUserInfoData(Map<String, String> columnsTableMdlUserInfoData) {
		this.columnsTableMdlUserInfoData = columnsTableMdlUserInfoData;
	}

	public LocalEjb getLocalEjb() {
		return localEjb;
	}

	public void setLocalEjb(LocalEjb localEjb) {
		this.localEjb = localEjb;
	}

	/**
	 * Null until one of the init methods loads it. Setting it beforehand makes those methods skip
	 * the load.
	 */
	public List<GmoodleMdlUserInfoField> getListField() {
		return listField;
	}

	public void setListField(List<GmoodleMdlUserInfoField> listField) {
		this.listField = listField;
	}
}
