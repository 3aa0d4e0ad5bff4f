/*
 * Holds the filter, grouping and report settings of an agenda query and turns them into a flat
 * key=value& string and back. makeQueryString walks the fields in a fixed order and writes one
 * pair for each field that is set. It hands each AgendaDate to the keyed overload, which spreads
 * it over suffixed keys, and hands the profile map to makeSubSQueryString. getParam(String) goes
 * the other way: castParamToMap splits the string into a map, and each known key is read back
 * through its setter, with dates rebuilt by getParam(String, Map) and the profile by
 * getMapOfSubSQueryString. Both directions depend on the same QUERY_KEY constants and the same ','
 * list separator.
 */
package net.torrerex.educ.gmoodle.jsf.agenda;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torrerex.util.Param;

/**
 * A mutable bean with no synchronization. For a field to survive a round trip it needs a key
 * constant, a write step in makeQueryString and a read step in getParam(String).
 */
public class AgendaParam {
	/**
	 * Each constant is the literal key written into and read from the query string, so changing a
	 * value breaks strings already built with the old key.
	 */
	public static final String QUERY_KEY_COURSE_MENTIONS="course_mentions";
	public static final String QUERY_KEY_COURSE_STATUS="course_status";
	public static final String QUERY_KEY_COURSE_ID="course_id";
	public static final String QUERY_KEY_COURSE_IDS="course_ids";
	public static final String QUERY_KEY_COURSE_NAME="course_name";
	public static final String QUERY_KEY_COURSE_DATE_END="course_date_end";
	public static final String QUERY_KEY_COURSE_GRADE_TYPE="course_grade_type";
	public static final String QUERY_KEY_COURSE_PERIODE_VALIDATE="course_periodo_validate";
	public static final String QUERY_KEY_COURSE_CATEGORY_ID="course_category_id";
	public static final String QUERY_KEY_COURSE_CATEGORY_IDS="course_category_ids";
	public static final String QUERY_KEY_COURSE_CATEGORY_NAME="course_category_name";
	public static final String QUERY_KEY_GROUP_ID="group_id";
	public static final String QUERY_KEY_ENROL_STATUS="enrol_status";
	public static final String QUERY_KEY_ENROL_ROLE="enrol_role";
	public static final String QUERY_KEY_ENROL_MDL_DLETED="enrol_mdl_deleted";
	public static final String QUERY_KEY_ENROL_MDL_STATUS="enrol_mdl_status";
	public static final String QUERY_KEY_ENROL_GRADEBOOKROLE="enrol_mdl_gradebookrole";
	public static final String QUERY_KEY_ENROL_STATUS_DATE_CHENGE="enrol_status_date_change";
	public static final String QUERY_KEY_ENROL_DATE_START="enrol_date_start";
	public static final String QUERY_KEY_ENROL_DATE_END="enrol_date_end";
	public static final String QUERY_KEY_ENROL_MENTION="enrol_mention";
	public static final String QUERY_KEY_ENROL_ACCESS_MODULE="enrol_access_module";
	public static final String QUERY_KEY_ENROL_ACCESS_ACTION="enrol_access_action";
	public static final String QUERY_KEY_ENROL_METHOD="enrol_method";
	public static final String QUERY_KEY_ENROL_COURSE_DATE_END="enrol_course_date_end";
	public static final String QUERY_KEY_ENROL_COMPONENT="enrol_component";
	public static final String QUERY_KEY_ENROL_COMPONENT_ID="enrol_component_id";
	public static final String QUERY_KEY_ENROL_COMPONENT_NAME="enrol_component_name";
	public static final String QUERY_KEY_ENROL_METHOD_PASSWORD="enrol_method_password";
	public static final String QUERY_KEY_ENROL_METHOD_STATUS="enrol_method_status";
	public static final String QUERY_KEY_ENROL_METHOD_PLUGIN="enrol_method_plugin";
	public static final String QUERY_KEY_ENROL_METHOD_PLUGIN_INSTANCE_ID="enrol_method_plugin_intance_id";
	public static final String QUERY_KEY_ENROL_METHOD_PLUGIN_INSTANCE_NAME="enrol_method_plugin_intance_id";
	public static final String QUERY_KEY_ENROL_ITEMID="enrol_itemid";
	public static final String QUERY_KEY_USER_NAME="user_name";
	public static final String QUERY_KEY_USER_CITY="user_city";
	public static final String QUERY_KEY_USER_EMAIL="user_email";
	public static final String QUERY_KEY_USER_ENROL_IN_SOME_COURSE="user_enrol_in_some_course";
	public static final String QUERY_KEY_USER_MDL_DELETED="user_mdl_deleted";
	public static final String QUERY_KEY_USER_MDL_CONFIRMED="user_mdl_confirmed";
	public static final String QUERY_KEY_USER_WITH_ACCESS="user_with_access";
	public static final String QUERY_KEY_USER_TIME_ACCESS="user_time_access";
	public static final String QUERY_KEY_USER_MDL_PROFILE="user_mdl_profile";
	public static final String QUERY_KEY_USER_TIME_CREATED="user_time_created";
	public static final String QUERY_KEY_GROUPING_GENERAL="grouping_general";
	public static final String QUERY_KEY_GROUPING_USER="grouping_user";
	public static final String QUERY_KEY_GROUPING_COURSE="grouping_course";
	public static final String QUERY_KEY_GROUPING_COURSE_CATEGORY="grouping_course_category";
	public static final String QUERY_KEY_GROUPING_ONLY_SUBITEM="grouping_only_subitem";
	public static final String QUERY_KEY_GROUPING_SEND_MAIL="grouping_send_mail";
	public static final String QUERY_KEY_MENTION_CHANGE_NEW="mention_change_new";
	public static final String QUERY_KEY_REPORT_VIEW_COLUNM_ANABLE="report_view_colunm_enable";
	public static final String QUERY_KEY_REPORT_VIEW_COLUNM_ANABLE_1="report_view_colunm_enable_1";
	public static final String QUERY_KEY_MAIL_TO_NON_STUDENTE_ROLE="mail_to_non_student_role";
	
	
	
	/**
	 * List fields are raw Lists. They are written only when non-null and non-empty, and
	 * getParam(String) replaces them with the list that Param.convertStringToList returns.
	 */
	private List courseMentions;
	private List courseStatus;
	private Long courseId;
	private List courseIds;
	private String courseName;
	/**
	 * Because of this default, a new instance writes course_grade_type=course_final_grade. If the
	 * field is set to null or empty the key is left out, and a freshly built reader then keeps
	 * this default.
	 */
	private String courseGradeType="course_final_grade";
	/**
	 * AgendaDate fields start as fresh instances, so makeQueryString sees null here only if a
	 * setter stored null. The keyed overload writes only the attributes that are non-null.
	 */
	private AgendaDate courseDateEnd=new AgendaDate();
	private Integer coursePeriodValidate;
	
	private Long courseCategoryId;
	private List courseCategoryIds;
	private String courseCategoryName;
	
	private Long groupId;
	
	private List enrolStatus;
	private List enrolRole;
	private Integer enrolMldDeleted;
	private Integer enrolMdlStatus;
	private String enrolGradeBookRole;
	private AgendaDate enrolStatusDateChange=new AgendaDate();
	private AgendaDate enrolDateStart=new AgendaDate();
	private AgendaDate enrolDateEnd=new AgendaDate();
	private AgendaDate enrolCourseDateEnd=new AgendaDate();
	private List enrolMention;
	private String enrolAccessModule;
	private String enrolAccessAction;
	private List enrolMethod;
	private List enrolMethodPlugin;

	
	private String userName;
	private String userCity;
	private String userEmail;
	private Integer userEnrolInSomeCourse;
	/**
	 * Because of this default 0, user_mdl_deleted=0 is written on every call unless the field is
	 * set to null.
	 */
	private Integer userMdlDeleted=0;
	private Integer userMdlConfirmed;
	private Integer userWithAccess;
	private AgendaDate userTimeAccess=new AgendaDate();
	/**
	 * Key/value pairs sent as one nested value under user_mdl_profile. Entries with an empty value
	 * are dropped both when writing and when reading.
	 */
	private Map<String,String> userMdlProfile=new HashMap<String,String>();
	private AgendaDate userTimeCreated=new AgendaDate();
	
	private String groupingGeneral;
	private String groupingUser;
	private String groupingCourse;
	private String groupingCourseCategory;
	private String groupingOnlySubItem;
	/**
	 * A primitive, so it has no unset state. Only true is written, and false is expressed by
	 * leaving the key out.
	 */
	private boolean groupingSendMail;
	
	private Long mentionChangeNew;
	
	private List reportViewColunmEnable;
	private List reportViewColunmEnable1;
	
	private List mailToNonStudentRole;
	
	/**
	 * All defaults come from the field initializers above. No field is filled here.
	 */
	public AgendaParam() {

	}
	
	/**
	 * Appends one key=value& pair for each set field, always in the same order. A non-empty result
	 * ends with '&', and castParamToMap tolerates that because String.split drops trailing empty
	 * parts. Example: with only courseId 7 set beside the defaults, the string begins
	 * "course_id=7&course_grade_type=course_final_grade&".
	 */
	public String makeQueryString(){
		StringBuffer sb=new StringBuffer();
		// A list counts as set only when it is non-null and has at least one element. Null and an
		// empty list both leave the key out, so a reader cannot tell them apart.
		if(courseMentions!=null && courseMentions.size()>0){
			// The list is passed with ',' to Param.converterParaString, and getParam(String) reads
			// it back with Param.convertStringToList and the same ','. The two separators must
			// stay the same.
			sb.append(QUERY_KEY_COURSE_MENTIONS+"="+net.torrerex.util.Param.converterParaString(courseMentions,",")+"&");
		}
		if(courseStatus!=null && courseStatus.size()>0){
			sb.append(QUERY_KEY_COURSE_STATUS+"="+net.torrerex.util.Param.converterParaString(courseStatus,",")+"&");
		}
		if(courseId!=null){
			sb.append(QUERY_KEY_COURSE_ID+"="+courseId+"&");
		}
		if(courseIds!=null && courseIds.size()>0){
			sb.append(QUERY_KEY_COURSE_IDS+"="+net.torrerex.util.Param.converterParaString(courseIds,",")+"&");
		}
		// Exactly six values go through escapeValue: course name, category name, user name, city,
		// email and the profile. The other strings are written as they are.
		if(Param.temValor(courseName)){
			sb.append(QUERY_KEY_COURSE_NAME+"="+escapeValue(courseName)+"&");
		}
		if(Param.temValor(courseGradeType)){
			sb.append(QUERY_KEY_COURSE_GRADE_TYPE+"="+courseGradeType+"&");
		}
		// Date pairs are appended unconditionally. The overload returns an empty string for a null
		// date and otherwise writes only the attributes that are set.
		sb.append(makeQueryString(QUERY_KEY_COURSE_DATE_END,getCourseDateEnd()));	
		if(coursePeriodValidate!=null){
			sb.append(QUERY_KEY_COURSE_PERIODE_VALIDATE+"="+coursePeriodValidate+"&");
		}
		
		if(courseCategoryId!=null){
			sb.append(QUERY_KEY_COURSE_CATEGORY_ID+"="+courseCategoryId+"&");
		}
		if(courseCategoryIds!=null && courseCategoryIds.size()>0){
			sb.append(QUERY_KEY_COURSE_CATEGORY_IDS+"="+net.torrerex.util.Param.converterParaString(courseCategoryIds,",")+"&");
		}
		if(Param.temValor(courseCategoryName)){
			sb.append(QUERY_KEY_COURSE_CATEGORY_NAME+"="+escapeValue(courseCategoryName)+"&");
		}
	
		
		if(groupId!=null){
			sb.append(QUERY_KEY_GROUP_ID+"="+groupId+"&");
		}		
		if(enrolStatus!=null && enrolStatus.size()>0){
			sb.append(QUERY_KEY_ENROL_STATUS+"="+net.torrerex.util.Param.converterParaString(enrolStatus,",")+"&");
		}	
		if(enrolRole!=null && enrolRole.size()>0){
			sb.append(QUERY_KEY_ENROL_ROLE+"="+net.torrerex.util.Param.converterParaString(enrolRole,",")+"&");
		}	
		
				
		if(enrolMldDeleted!=null){
			sb.append(QUERY_KEY_ENROL_MDL_DLETED+"="+enrolMldDeleted+"&");
		}		
		if(enrolMdlStatus!=null){
			sb.append(QUERY_KEY_ENROL_MDL_STATUS+"="+enrolMdlStatus+"&");
		}
		if(Param.temValor(enrolGradeBookRole)){
			sb.append(QUERY_KEY_ENROL_GRADEBOOKROLE+"="+enrolGradeBookRole+"&");
		}
	
		if(enrolMention!=null && enrolMention.size()>0){
			sb.append(QUERY_KEY_ENROL_MENTION+"="+net.torrerex.util.Param.converterParaString(enrolMention,",")+"&");
		}
		
		sb.append(makeQueryString(QUERY_KEY_ENROL_STATUS_DATE_CHENGE,getEnrolStatusDateChange()));	
		sb.append(makeQueryString(QUERY_KEY_ENROL_DATE_START,getEnrolDateStart()));	
		sb.append(makeQueryString(QUERY_KEY_ENROL_DATE_END,getEnrolDateEnd()));
		sb.append(makeQueryString(QUERY_KEY_ENROL_COURSE_DATE_END,getEnrolCourseDateEnd()));
		
		if(Param.temValor(enrolAccessModule)){
			sb.append(QUERY_KEY_ENROL_ACCESS_MODULE+"="+enrolAccessModule+"&");
		}

		if(Param.temValor(enrolAccessAction)){
			sb.append(QUERY_KEY_ENROL_ACCESS_ACTION+"="+enrolAccessAction+"&");
		}
		if(enrolMethod!=null && enrolMethod.size()>0){
			sb.append(QUERY_KEY_ENROL_METHOD+"="+net.torrerex.util.Param.converterParaString(enrolMethod,",")+"&");
		}	
		if(enrolMethodPlugin!=null && enrolMethodPlugin.size()>0){
			sb.append(QUERY_KEY_ENROL_METHOD_PLUGIN+"="+net.torrerex.util.Param.converterParaString(enrolMethodPlugin,",")+"&");
		}	
		
		if(Param.temValor(userName)){
			sb.append(QUERY_KEY_USER_NAME+"="+escapeValue(userName)+"&");
		}
		if(Param.temValor(userCity)){
			sb.append(QUERY_KEY_USER_CITY+"="+escapeValue(userCity)+"&");
		}
		if(Param.temValor(userEmail)){
			sb.append(QUERY_KEY_USER_EMAIL+"="+escapeValue(userEmail)+"&");
		}
		if(userEnrolInSomeCourse!=null){
			sb.append(QUERY_KEY_USER_ENROL_IN_SOME_COURSE+"="+userEnrolInSomeCourse+"&");
		}
		if(userMdlDeleted!=null){
			sb.append(QUERY_KEY_USER_MDL_DELETED+"="+userMdlDeleted+"&");
		}
		if(userMdlConfirmed!=null){
			sb.append(QUERY_KEY_USER_MDL_CONFIRMED+"="+userMdlConfirmed+"&");
		}
		if(userWithAccess!=null){
			sb.append(QUERY_KEY_USER_WITH_ACCESS+"="+userWithAccess+"&");
		}
		sb.append(makeQueryString(QUERY_KEY_USER_TIME_ACCESS,getUserTimeAccess()));
		sb.append(makeQueryString(QUERY_KEY_USER_TIME_CREATED,getUserTimeCreated()));
		// The profile key is written on every call. An empty profile gives "user_mdl_profile=&",
		// which castParamToMap drops because it splits into one part, so getParam(String) then
		// leaves the profile unchanged.
		sb.append(QUERY_KEY_USER_MDL_PROFILE+"="+escapeValue(makeSubSQueryString(getUserMdlProfile()))+"&");
		
		if(Param.temValor(groupingGeneral)){
			sb.append(QUERY_KEY_GROUPING_GENERAL+"="+groupingGeneral+"&");
		}
		if(Param.temValor(groupingUser)){
			sb.append(QUERY_KEY_GROUPING_USER+"="+groupingUser+"&");
		}
		if(Param.temValor(groupingCourse)){
			sb.append(QUERY_KEY_GROUPING_COURSE+"="+groupingCourse+"&");
		}
		if(Param.temValor(groupingCourseCategory)){
			sb.append(QUERY_KEY_GROUPING_COURSE_CATEGORY+"="+groupingCourseCategory+"&");
		}
		if(Param.temValor(groupingOnlySubItem)){
			sb.append(QUERY_KEY_GROUPING_ONLY_SUBITEM+"="+groupingOnlySubItem+"&");
		}
		
		// The key is written only when the flag is true, and its value is always the literal
		// "true".
		if(groupingSendMail){
			sb.append(QUERY_KEY_GROUPING_SEND_MAIL+"=true&");
		}
		
		
		if(mentionChangeNew!=null){
			sb.append(QUERY_KEY_MENTION_CHANGE_NEW+"="+mentionChangeNew+"&");
		}
		
		if(reportViewColunmEnable!=null && reportViewColunmEnable.size()>0){
			sb.append(QUERY_KEY_REPORT_VIEW_COLUNM_ANABLE+"="+net.torrerex.util.Param.converterParaString(reportViewColunmEnable,",")+"&");
		}	
		
		if(reportViewColunmEnable1!=null && reportViewColunmEnable1.size()>0){
			sb.append(QUERY_KEY_REPORT_VIEW_COLUNM_ANABLE_1+"="+net.torrerex.util.Param.converterParaString(reportViewColunmEnable1,",")+"&");
		}	
		
		if(mailToNonStudentRole!=null && mailToNonStudentRole.size()>0){
			sb.append(QUERY_KEY_MAIL_TO_NON_STUDENTE_ROLE+"="+net.torrerex.util.Param.converterParaString(mailToNonStudentRole,",")+"&");
		}

		return sb.toString();
		
	}
	
	/**
	 * Returns a new HashMap. When Param.temValor rejects the query, the map is empty. A key that
	 * appears twice keeps its last value. Example: "course_id=7&user_name=a%26b&" gives
	 * {course_id=7, user_name=a&b}.
	 */
	public Map<String,String> castParamToMap(String queryString){
		Map<String,String> m=new HashMap<String,String>();
		if(!Param.temValor(queryString)){
			return m;
		}
		
		String lQuerySring[]=queryString.split("&");
		if(lQuerySring==null){
			return m;
		}
		for(int x=0;x<lQuerySring.length;x++){
			String p=lQuerySring[x];			
			// A pair is kept only if it splits into exactly two parts. "k=" yields one part and
			// "k=a=b" yields three, so both are dropped without notice. Text values come
			// escaped by escapeValue and are turned back here.
			String[] dp= p.split("=");
			if(dp!=null && dp.length==2){
				// The escapes are undone in the reverse order of escapeValue, with %25 handled
				// last. A literal "%26" in the original text was written as "%2526". Replacing %26
				// first leaves that untouched, and the final step turns it back into "%26" rather
				// than "&".
				m.put(dp[0], dp[1].replace("%26","&").replace("%3D","=").replace("%25","%"));
			}
		}
		
		return m;
	}
	
	/**
	 * Fills this object from a query string built by makeQueryString. A field whose key is absent
	 * keeps its current value. The AgendaDate fields are the exception: each one is replaced with
	 * a fresh instance built from whatever suffixed keys exist. An empty map changes nothing at
	 * all, and that includes the dates.
	 */
	public void getParam(String queryString){
		Map<String,String> m=castParamToMap(queryString);
		if(m.size()>0){
			if(m.containsKey(QUERY_KEY_COURSE_MENTIONS)){
				// List keys are split on ',', the same separator makeQueryString uses to join
				// them.
				this.setCourseMentions(net.torrerex.util.Param.convertStringToList(m.get(QUERY_KEY_COURSE_MENTIONS), ","));
			}
			if(m.containsKey(QUERY_KEY_COURSE_STATUS)){
				this.setCourseStatus(net.torrerex.util.Param.convertStringToList(m.get(QUERY_KEY_COURSE_STATUS), ","));
			}
			// Numeric keys are set only when Param.isNumeroLong or Param.isNumeroInt accepts the
			// text. Otherwise the field keeps its previous value and no error is raised.
			if(m.containsKey(QUERY_KEY_COURSE_ID) && net.torrerex.util.Param.isNumeroLong(m.get(QUERY_KEY_COURSE_ID))){
				this.setCourseId(net.torrerex.util.Param.getNumeroLong(m.get(QUERY_KEY_COURSE_ID)));
			}
			if(m.containsKey(QUERY_KEY_COURSE_IDS)){
				this.setCourseIds(net.torrerex.util.Param.convertStringToList(m.get(QUERY_KEY_COURSE_IDS), ","));
			}
			if(m.containsKey(QUERY_KEY_COURSE_NAME)){
				this.setCourseName(m.get(QUERY_KEY_COURSE_NAME));
			}
			if(m.containsKey(QUERY_KEY_COURSE_GRADE_TYPE)){
				this.setCourseGradeType(m.get(QUERY_KEY_COURSE_GRADE_TYPE));
			}
			// This date is replaced even when no course_date_end_* key is present, so any earlier
			// value is reset to a fresh AgendaDate.
			this.setCourseDateEnd(this.getParam(QUERY_KEY_COURSE_DATE_END,m));
			if(m.containsKey(QUERY_KEY_COURSE_PERIODE_VALIDATE) && net.torrerex.util.Param.isNumeroInt(m.get(QUERY_KEY_COURSE_PERIODE_VALIDATE))){
				this.setCoursePeriodValidate(net.torrerex.util.Param.getNumeroInt(m.get(QUERY_KEY_COURSE_PERIODE_VALIDATE)));
			}
			
			if(m.containsKey(QUERY_KEY_COURSE_CATEGORY_ID) && net.torrerex.util.Param.isNumeroLong(m.get(QUERY_KEY_COURSE_CATEGORY_ID))){
				this.setCourseCategoryId(net.torrerex.util.Param.getNumeroLong(m.get(QUERY_KEY_COURSE_CATEGORY_ID)));
			}
			if(m.containsKey(QUERY_KEY_COURSE_CATEGORY_IDS)){
				this.setCourseCategoryIds(net.torrerex.util.Param.convertStringToList(m.get(QUERY_KEY_COURSE_CATEGORY_IDS), ","));
			}
			if(m.containsKey(QUERY_KEY_COURSE_CATEGORY_NAME)){
				this.setCourseCategoryName(m.get(QUERY_KEY_COURSE_CATEGORY_NAME));
			}
						
			if(m.containsKey(QUERY_KEY_GROUP_ID) && net.torrerex.util.Param.isNumeroLong(m.get(QUERY_KEY_GROUP_ID))){
				this.setGroupId(net.torrerex.util.Param.getNumeroLong(m.get(QUERY_KEY_GROUP_ID)));
			}
			
			if(m.containsKey(QUERY_KEY_ENROL_STATUS)){
				this.setEnrolStatus(net.torrerex.util.Param.convertStringToList(m.get(QUERY_KEY_ENROL_STATUS), ","));
			}
			if(m.containsKey(QUERY_KEY_ENROL_ROLE)){
				this.setEnrolRole(net.torrerex.util.Param.convertStringToList(m.get(QUERY_KEY_ENROL_ROLE), ","));
			}
			if(m.containsKey(QUERY_KEY_ENROL_MDL_DLETED) && net.torrerex.util.Param.isNumeroInt(m.get(QUERY_KEY_ENROL_MDL_DLETED))){
				this.setEnrolMldDeleted(net.torrerex.util.Param.getNumeroInt(m.get(QUERY_KEY_ENROL_MDL_DLETED)));
			}		
			
			
			if(m.containsKey(QUERY_KEY_ENROL_MDL_STATUS) && net.torrerex.util.Param.isNumeroInt(m.get(QUERY_KEY_ENROL_MDL_STATUS))){
				this.setEnrolMdlStatus(net.torrerex.util.Param.getNumeroInt(m.get(QUERY_KEY_ENROL_MDL_STATUS)));
			}
			
			if(m.containsKey(QUERY_KEY_ENROL_GRADEBOOKROLE)){
				this.setEnrolGradeBookRole(m.get(QUERY_KEY_ENROL_GRADEBOOKROLE));
			}
			
		    // The four enrolment dates follow the same rule: each is rebuilt from its own prefix
		    // and reset when none of its keys are present.
		    this.setEnrolStatusDateChange(this.getParam(QUERY_KEY_ENROL_STATUS_DATE_CHENGE,m));
			this.setEnrolDateStart(this.getParam(QUERY_KEY_ENROL_DATE_START,m));
			this.setEnrolDateEnd(this.getParam(QUERY_KEY_ENROL_DATE_END,m));
			this.setEnrolCourseDateEnd(this.getParam(QUERY_KEY_ENROL_COURSE_DATE_END,m));
			
			if(m.containsKey(QUERY_KEY_ENROL_MENTION)){
				this.setEnrolMention(net.torrerex.util.Param.convertStringToList(m.get(QUERY_KEY_ENROL_MENTION), ","));
			}
			
			if(m.containsKey(QUERY_KEY_ENROL_ACCESS_MODULE)){
				this.setEnrolAccessModule(m.get(QUERY_KEY_ENROL_ACCESS_MODULE));
			}
			if(m.containsKey(QUERY_KEY_ENROL_ACCESS_ACTION)){
				this.setEnrolAccessAction(m.get(QUERY_KEY_ENROL_ACCESS_ACTION));
			}
			
			
			if(m.containsKey(QUERY_KEY_ENROL_METHOD)){
				this.setEnrolMethod(net.torrerex.util.Param.convertStringToList(m.get(QUERY_KEY_ENROL_METHOD), ","));
			}
			
			if(m.containsKey(QUERY_KEY_ENROL_METHOD_PLUGIN)){
				this.setEnrolMethodPlugin(net.torrerex.util.Param.convertStringToList(m.get(QUERY_KEY_ENROL_METHOD_PLUGIN), ","));
			}
			
			
			if(m.containsKey(QUERY_KEY_USER_NAME)){
				this.setUserName(m.get(QUERY_KEY_USER_NAME));
			}
		
			if(m.containsKey(QUERY_KEY_USER_CITY)){
				this.setUserCity(m.get(QUERY_KEY_USER_CITY));
			}
			if(m.containsKey(QUERY_KEY_USER_EMAIL)){
				this.setUserEmail(m.get(QUERY_KEY_USER_EMAIL));
			}
			if(m.containsKey(QUERY_KEY_USER_ENROL_IN_SOME_COURSE) && net.torrerex.util.Param.isNumeroInt(m.get(QUERY_KEY_USER_ENROL_IN_SOME_COURSE))){
				this.setUserEnrolInSomeCourse(net.torrerex.util.Param.getNumeroInt(m.get(QUERY_KEY_USER_ENROL_IN_SOME_COURSE)));
			}
			if(m.containsKey(QUERY_KEY_USER_MDL_DELETED) && net.torrerex.util.Param.isNumeroInt(m.get(QUERY_KEY_USER_MDL_DELETED))){
				this.setUserMdlDeleted(net.torrerex.util.Param.getNumeroInt(m.get(QUERY_KEY_USER_MDL_DELETED)));
			}
			if(m.containsKey(QUERY_KEY_USER_MDL_CONFIRMED) && net.torrerex.util.Param.isNumeroInt(m.get(QUERY_KEY_USER_MDL_CONFIRMED))){
				this.setUserMdlConfirmed(net.torrerex.util.Param.getNumeroInt(m.get(QUERY_KEY_USER_MDL_CONFIRMED)));
			}
			if(m.containsKey(QUERY_KEY_USER_WITH_ACCESS) && net.torrerex.util.Param.isNumeroInt(m.get(QUERY_KEY_USER_WITH_ACCESS))){
				this.setUserWithAccess(net.torrerex.util.Param.getNumeroInt(m.get(QUERY_KEY_USER_WITH_ACCESS)));
			}
			
			this.setUserTimeAccess(this.getParam(QUERY_KEY_USER_TIME_ACCESS,m));
			this.setUserTimeCreated(this.getParam(QUERY_KEY_USER_TIME_CREATED,m));
			if(m.containsKey(QUERY_KEY_USER_MDL_PROFILE)){
				// The profile is replaced as a whole with a new map, not merged into the existing
				// one.
				this.setUserMdlProfile(this.getMapOfSubSQueryString(m.get(QUERY_KEY_USER_MDL_PROFILE)));
			}
						
			if(m.containsKey(QUERY_KEY_GROUPING_GENERAL)){
				this.setGroupingGeneral(m.get(QUERY_KEY_GROUPING_GENERAL));
			}
			
			if(m.containsKey(QUERY_KEY_GROUPING_USER)){
				this.setGroupingUser(m.get(QUERY_KEY_GROUPING_USER));
			}
			
			if(m.containsKey(QUERY_KEY_GROUPING_COURSE)){
				this.setGroupingCourse(m.get(QUERY_KEY_GROUPING_COURSE));
			}
			
			if(m.containsKey(QUERY_KEY_GROUPING_COURSE_CATEGORY)){
				this.setGroupingCourseCategory(m.get(QUERY_KEY_GROUPING_COURSE_CATEGORY));
			}
			
			if(m.containsKey(QUERY_KEY_GROUPING_ONLY_SUBITEM)){
				this.setGroupingOnlySubItem(m.get(QUERY_KEY_GROUPING_ONLY_SUBITEM));
			}
			
			if(m.containsKey(QUERY_KEY_GROUPING_SEND_MAIL)){
				// new Boolean(String) gives true only for "true", ignoring letter case, so any
				// other text clears the flag. The setter receives the value unboxed.
				this.setGroupingSendMail(new Boolean(m.get(QUERY_KEY_GROUPING_SEND_MAIL)));
			}
			
						
			if(m.containsKey(QUERY_KEY_MENTION_CHANGE_NEW)){
				// The value goes straight to new Long, so non-numeric text throws
				// NumberFormatException out of getParam. The fields set earlier in this method
				// stay changed.
				this.setMentionChangeNew(new Long(m.get(QUERY_KEY_MENTION_CHANGE_NEW)));
			}
			
			
			if(m.containsKey(QUERY_KEY_REPORT_VIEW_COLUNM_ANABLE)){
				this.setReportViewColunmEnable(net.torrerex.util.Param.convertStringToList(m.get(QUERY_KEY_REPORT_VIEW_COLUNM_ANABLE), ","));
			}
			
			if(m.containsKey(QUERY_KEY_REPORT_VIEW_COLUNM_ANABLE_1)){
				this.setReportViewColunmEnable1(net.torrerex.util.Param.convertStringToList(m.get(QUERY_KEY_REPORT_VIEW_COLUNM_ANABLE_1), ","));
			}

			if(m.containsKey(QUERY_KEY_MAIL_TO_NON_STUDENTE_ROLE)){
				this.setMailToNonStudentRole(net.torrerex.util.Param.convertStringToList(m.get(QUERY_KEY_MAIL_TO_NON_STUDENTE_ROLE), ","));
			}
			
		
		}

		
		
	}
	
		
	/**
	 * Writes each non-null attribute of the date under the given key plus a fixed suffix, which
	 * getParam(String, Map) reads back. Example: key "enrol_date_start" with type 1 and date1 at
	 * epoch 1000 ms gives "enrol_date_start_type=1&enrol_date_start_date1=1000&".
	 */
	public String makeQueryString(String queryKey,AgendaDate date){
		// A null date adds nothing, so the caller can append the result without checking.
		if(date==null){
			return "";
		}
		StringBuffer sb=new StringBuffer();
		if(date.getType()!=null){
			sb.append(queryKey+"_type="+date.getType()+"&");
		}
		if(date.getTimeOptionRef()!=null){
			sb.append(queryKey+"_time_option_ref="+date.getTimeOptionRef()+"&");
		}
		if(date.getIntervalTime()!=null){
			sb.append(queryKey+"_interval_time="+date.getIntervalTime()+"&");
		}
		if(date.getTimeOption()!=null){
			sb.append(queryKey+"_time_option="+date.getTimeOption()+"&");
		}
		if(date.getMathOperator()!=null){
			sb.append(queryKey+"_math_operator="+date.getMathOperator()+"&");
		}
		if(date.getDate1()!=null){
			// Dates are sent as epoch milliseconds from Date.getTime() and rebuilt with new
			// Date(long), so the exact instant survives the round trip.
			sb.append(queryKey+"_date1="+date.getDate1().getTime()+"&");
		}
		if(date.getDate2()!=null){
			sb.append(queryKey+"_date2="+date.getDate2().getTime()+"&");
		}
		
		return sb.toString();
		
	}
	
	/**
	 * Writes '%', '&' and '=' of a text value as %25, %26 and %3D, so the value cannot end its
	 * pair early; castParamToMap turns them back.
	 */
	private static String escapeValue(String value){
		return value.replace("%","%25").replace("&","%26").replace("=","%3D");
	}
	
	/**
	 * values must not be null, because entrySet is called on it directly. When it is a HashMap,
	 * the order of its entries in the result is unspecified and may differ between maps with the
	 * same contents.
	 */
	public String makeSubSQueryString(Map<String,String> values){
		StringBuffer sb=new StringBuffer();
		
		Iterator it=values.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry=(Map.Entry)it.next();
			String k=(String)entry.getKey();
			String v=(String)entry.getValue();
			// Entries whose value Param.temValor rejects are skipped, so a key with an empty value
			// is missing after a round trip.
			if(Param.temValor(v)){
				// Each entry becomes key, "<@#/>", value, "<@§§/>", so {"a":"b"} gives
				// "a<@#/>b<@§§/>". makeQueryString escapes the whole profile, so it travels as
				// one value of the outer query string. No key or value may contain either
				// marker.
				String q=k+"<@#/>"+v+"<@§§/>";
				sb.append(q);
			}			
		}
		return sb.toString();
	}
	
	/**
	 * Reverses makeSubSQueryString into a new HashMap and returns it empty when Param.temValor
	 * rejects the input. Example: "a<@#/>b<@§§/>c<@#/><@§§/>" gives {a=b}. The "c" entry splits
	 * into one part and is dropped.
	 */
	public Map<String,String> getMapOfSubSQueryString(String subquery){
		Map<String,String> m=new HashMap<String,String>();
		if(!Param.temValor(subquery)){
			return m;
		}
		
		// String.split takes a regular expression, but both markers contain only literal
		// characters. Trailing empty pieces after the last marker are dropped by split.
		String lQuerySring[]=subquery.split("<@§§/>");
		if(lQuerySring==null){
			return m;
		}
		for(int x=0;x<lQuerySring.length;x++){
			String p=lQuerySring[x];			
			String[] dp= p.split("<@#/>");
			// A piece is kept only when it splits into exactly key and value and the value passes
			// Param.temValor. If a key repeats, the last value wins.
			if(dp!=null && dp.length==2 && Param.temValor(dp[1])){
				m.put(dp[0], dp[1]);
			}
		}
		
		return m;
	}
	
	/**
	 * Always returns a new AgendaDate, which stays untouched when m is null or empty. Each
	 * suffixed key is applied only when it is present and accepted as a number. Example: key
	 * "enrol_date_end" with {enrol_date_end_type=2, enrol_date_end_date1=abc} sets type 2 and
	 * leaves date1 unset.
	 */
	public AgendaDate getParam(String queryKey,Map<String,String> m){
		AgendaDate agendaDate=new AgendaDate();
		if(m==null || m.size()==0){
			return agendaDate;
		}
		
		if(m.containsKey(queryKey+"_type") && net.torrerex.util.Param.isNumeroInt(m.get(queryKey+"_type"))){
			agendaDate.setType(net.torrerex.util.Param.getNumeroInt(m.get(queryKey+"_type")));
		}
		if(m.containsKey(queryKey+"_time_option_ref") && net.torrerex.util.Param.isNumeroInt(m.get(queryKey+"_time_option_ref"))){
			agendaDate.setTimeOptionRef(net.torrerex.util.Param.getNumeroInt(m.get(queryKey+"_time_option_ref")));
		}
		if(m.containsKey(queryKey+"_interval_time") && net.torrerex.util.Param.isNumeroInt(m.get(queryKey+"_interval_time"))){
			agendaDate.setIntervalTime(net.torrerex.util.Param.getNumeroInt(m.get(queryKey+"_interval_time")));
		}
		
		if(m.containsKey(queryKey+"_time_option") && net.torrerex.util.Param.isNumeroInt(m.get(queryKey+"_time_option"))){
			agendaDate.setTimeOption(net.torrerex.util.Param.getNumeroInt(m.get(queryKey+"_time_option")));
		}
		
		if(m.containsKey(queryKey+"_math_operator") && net.torrerex.util.Param.isNumeroInt(m.get(queryKey+"_math_operator"))){
			agendaDate.setMathOperator(net.torrerex.util.Param.getNumeroInt(m.get(queryKey+"_math_operator")));
		}
		// date1 and date2 are checked as long values because they hold epoch milliseconds. The
		// other attributes are checked as int values.
		if(m.containsKey(queryKey+"_date1") && net.torrerex.util.Param.isNumeroLong(m.get(queryKey+"_date1"))){
			agendaDate.setDate1(new Date(net.torrerex.util.Param.getNumeroLong(m.get(queryKey+"_date1"))));
		}
		if(m.containsKey(queryKey+"_date2") && net.torrerex.util.Param.isNumeroLong(m.get(queryKey+"_date2"))){
			agendaDate.setDate2(new Date(net.torrerex.util.Param.getNumeroLong(m.get(queryKey+"_date2"))));
		}
		
		return agendaDate;
	}
	
	
	
	

	/**
	 * Returns the stored list itself, not a copy. It is a raw List, so its element type is
	 * whatever the setter or Param.convertStringToList supplied.
	 */
	public List getCourseMentions() {
		return courseMentions;
	}




	public void setCourseMentions(List courseMentions) {
		this.courseMentions = courseMentions;
	}




	public List getCourseStatus() {
		return courseStatus;
	}




	public void setCourseStatus(List courseStatus) {
		this.courseStatus = courseStatus;
	}




	public List getEnrolStatus() {
		return enrolStatus;
	}




	public void setEnrolStatus(List enrolStatus) {
		this.enrolStatus = enrolStatus;
	}







	public String getUserCity() {
		return userCity;
	}




	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}




	public String getUserEmail() {
		return userEmail;
	}




	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}




	public String getGroupingGeneral() {
		return groupingGeneral;
	}




	public void setGroupingGeneral(String groupingGeneral) {
		this.groupingGeneral = groupingGeneral;
	}




	public String getGroupingUser() {
		return groupingUser;
	}




	public void setGroupingUser(String groupingUser) {
		this.groupingUser = groupingUser;
	}


	public String getGroupingCourse() {
		return groupingCourse;
	}




	public void setGroupingCourse(String groupingCourse) {
		this.groupingCourse = groupingCourse;
	}

	public String getGroupingCourseCategory() {
		return groupingCourseCategory;
	}




	public void setGroupingCourseCategory(String groupingCourseCategory) {
		this.groupingCourseCategory = groupingCourseCategory;
	}




	public String getUserName() {
		return userName;
	}




	public void setUserName(String userName) {
		this.userName = userName;
	}




	/**
	 * Null stops course_id from being written. getParam(String) calls this only after
	 * Param.isNumeroLong accepts the text.
	 */
	public Long getCourseId() {
		return courseId;
	}




	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}




	public List getCourseIds() {
		return courseIds;
	}




	public void setCourseIds(List courseIds) {
		this.courseIds = courseIds;
	}




	public String getCourseName() {
		return courseName;
	}




	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}









	public Long getCourseCategoryId() {
		return courseCategoryId;
	}




	public void setCourseCategoryId(Long courseCategoryId) {
		this.courseCategoryId = courseCategoryId;
	}




	public List getCourseCategoryIds() {
		return courseCategoryIds;
	}




	public void setCourseCategoryIds(List courseCategoryIds) {
		this.courseCategoryIds = courseCategoryIds;
	}




	public String getCourseCategoryName() {
		return courseCategoryName;
	}




	public void setCourseCategoryName(String courseCategoryName) {
		this.courseCategoryName = courseCategoryName;
	}




	public Integer getEnrolMldDeleted() {
		return enrolMldDeleted;
	}




	public void setEnrolMldDeleted(Integer enrolMldDelted) {
		this.enrolMldDeleted = enrolMldDelted;
	}




	public String getEnrolGradeBookRole() {
		return enrolGradeBookRole;
	}




	public void setEnrolGradeBookRole(String enrolGradeBookRole) {
		this.enrolGradeBookRole = enrolGradeBookRole;
	}




	public AgendaDate getEnrolStatusDateChange() {
		return enrolStatusDateChange;
	}




	public void setEnrolStatusDateChange(AgendaDate enrolStatusDateChange) {
		this.enrolStatusDateChange = enrolStatusDateChange;
	}




	public List getEnrolRole() {
		return enrolRole;
	}




	public void setEnrolRole(List enrolRole) {
		this.enrolRole = enrolRole;
	}




	public List getEnrolMention() {
		return enrolMention;
	}




	public void setEnrolMention(List enrolMenction) {
		this.enrolMention = enrolMenction;
	}




	public Long getGroupId() {
		return groupId;
	}




	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}




	public String getGroupingOnlySubItem() {
		return groupingOnlySubItem;
	}




	public void setGroupingOnlySubItem(String groupingOnlySubItem) {
		this.groupingOnlySubItem = groupingOnlySubItem;
	}




	/**
	 * makeQueryString reads this flag directly and writes the key only when it is true.
	 */
	public boolean isGroupingSendMail() {
		return groupingSendMail;
	}




	/**
	 * getParam(String) passes a Boolean here, which is unboxed at the call.
	 */
	public void setGroupingSendMail(boolean groupingSendMail) {
		this.groupingSendMail = groupingSendMail;
	}




	public Long getMentionChangeNew() {
		return mentionChangeNew;
	}




	public void setMentionChangeNew(Long mentionChangeNew) {
		this.mentionChangeNew = mentionChangeNew;
	}




	public Integer getUserEnrolInSomeCourse() {
		return userEnrolInSomeCourse;
	}




	public void setUserEnrolInSomeCourse(Integer userEnrolInSomeCourse) {
		this.userEnrolInSomeCourse = userEnrolInSomeCourse;
	}




	public Integer getUserMdlDeleted() {
		return userMdlDeleted;
	}




	/**
	 * Setting null stops the key from being written, and a freshly built reader then falls back to
	 * the default 0.
	 */
	public void setUserMdlDeleted(Integer userMdlDeleted) {
		this.userMdlDeleted = userMdlDeleted;
	}




	public Integer getUserWithAccess() {
		return userWithAccess;
	}




	public void setUserWithAccess(Integer userWithAccess) {
		this.userWithAccess = userWithAccess;
	}




	public AgendaDate getUserTimeAccess() {
		return userTimeAccess;
	}




	public void setUserTimeAccess(AgendaDate userTimeAccess) {
		this.userTimeAccess = userTimeAccess;
	}




	public String getEnrolAccessModule() {
		return enrolAccessModule;
	}




	public void setEnrolAccessModule(String enrolAccessModule) {
		this.enrolAccessModule = enrolAccessModule;
	}




	public String getEnrolAccessAction() {
		return enrolAccessAction;
	}




	public void setEnrolAccessAction(String enrolAccessAction) {
		this.enrolAccessAction = enrolAccessAction;
	}




	public List getEnrolMethod() {
		return enrolMethod;
	}




	public void setEnrolMethod(List enrolMethod) {
		this.enrolMethod = enrolMethod;
	}




	public List getReportViewColunmEnable() {
		return reportViewColunmEnable;
	}




	public void setReportViewColunmEnable(List reportViewColunmEnable) {
		this.reportViewColunmEnable = reportViewColunmEnable;
	}




	/**
	 * Returns the stored map itself, so changes made through it appear in the next
	 * makeQueryString.
	 */
	public Map<String, String> getUserMdlProfile() {
		return userMdlProfile;
	}




	/**
	 * Stores the given map itself. getParam(String) passes a new HashMap. A null stored here makes
	 * makeQueryString throw when makeSubSQueryString calls entrySet.
	 */
	public void setUserMdlProfile(Map<String, String> userMdlProfile) {
		this.userMdlProfile = userMdlProfile;
	}




	public List getReportViewColunmEnable1() {
		return reportViewColunmEnable1;
	}




	public void setReportViewColunmEnable1(List reportViewColunmEnable1) {
		this.reportViewColunmEnable1 = reportViewColunmEnable1;
	}




	public String getCourseGradeType() {
		return courseGradeType;
	}




	/**
	 * Setting null or empty stops makeQueryString from writing the key. A freshly built reader
	 * then keeps the course_final_grade default instead.
	 */
	public void setCourseGradeType(String courseGradeType) {
		this.courseGradeType = courseGradeType;
	}




	public AgendaDate getEnrolDateStart() {
		return enrolDateStart;
	}




	public void setEnrolDateStart(AgendaDate enrolDateStart) {
		this.enrolDateStart = enrolDateStart;
	}




	public AgendaDate getEnrolDateEnd() {
		return enrolDateEnd;
	}




	public void setEnrolDateEnd(AgendaDate enrolDateEnd) {
		this.enrolDateEnd = enrolDateEnd;
	}




	public Integer getUserMdlConfirmed() {
		return userMdlConfirmed;
	}




	public void setUserMdlConfirmed(Integer userMdlConfirmed) {
		this.userMdlConfirmed = userMdlConfirmed;
	}




	public AgendaDate getCourseDateEnd() {
		return courseDateEnd;
	}




	/**
	 * Null is accepted here, and makeQueryString then writes nothing for this date.
	 * getParam(String) always passes a non-null instance.
	 */
	public void setCourseDateEnd(AgendaDate courseDateEnd) {
		this.courseDateEnd = courseDateEnd;
	}




	public Integer getEnrolMdlStatus() {
		return enrolMdlStatus;
	}




	public void setEnrolMdlStatus(Integer enrolMdlStatus) {
		this.enrolMdlStatus = enrolMdlStatus;
	}




	public AgendaDate getEnrolCourseDateEnd() {
		return enrolCourseDateEnd;
	}




	public void setEnrolCourseDateEnd(AgendaDate enrolCouseDateEnd) {
		this.enrolCourseDateEnd = enrolCouseDateEnd;
	}

	public AgendaDate getUserTimeCreated() {
		return userTimeCreated;
	}

	public void setUserTimeCreated(AgendaDate userTimeCreated) {
		this.userTimeCreated = userTimeCreated;
	}

	/**
	 * Written under mail_to_non_student_role and split back on ',', like the other list fields.
	 */
	public List getMailToNonStudentRole() {
		return mailToNonStudentRole;
	}

	public void setMailToNonStudentRole(List mailToNonStudentRole) {
		this.mailToNonStudentRole = mailToNonStudentRole;
	}

	public Integer getCoursePeriodValidate() {
		return coursePeriodValidate;
	}

	/**
	 * Read back only when Param.isNumeroInt accepts the text. Null means the key is not written.
	 */
	public void setCoursePeriodValidate(Integer coursePeriodValidate) {
		this.coursePeriodValidate = coursePeriodValidate;
	}

	/**
	 * Written and read under QUERY_KEY_ENROL_METHOD_PLUGIN with the same ',' separator as the
	 * other lists.
	 */
	public List getEnrolMethodPlugin() {
		return enrolMethodPlugin;
	}

	public void setEnrolMethodPlugin(List enrolMethodPlugin) {
		this.enrolMethodPlugin = enrolMethodPlugin;
	}

	


	


	
	
}
