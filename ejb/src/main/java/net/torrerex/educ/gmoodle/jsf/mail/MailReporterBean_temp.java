/*
 * Builds an HTML report e-mail from a template fetched by URL and sends it through JavaMail, then
 * records the send as an agenda entry with a log and a log item. send() drives the flow:
 * postProcess reloads the full data set when only one page was loaded, the form fields are
 * validated, and messageReportReplace assembles the body. That body comes from getUrl,
 * messageReplacedTextGeneral, getInfoFilter and getReporter. All of these read the same inherited
 * state: the report type code, data-source code, the course, section, module and grade-item beans,
 * and the role-assignment list. After a successful send, saveAgenda and then clear run, so the
 * bean is empty for the next send; sendExecCron reuses the message-building steps without
 * validation or logging.
 */
package net.torrerex.educ.gmoodle.jsf.mail;

import java.util.Date;

import javax.faces.application.FacesMessage;
import javax.mail.Address;
import javax.mail.internet.InternetAddress;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItem;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogItemBean;
import net.torrerex.educ.gmoodle.jsf.util.AgendaUtil;
import net.torrerex.educ.gmoodle.jsf.util.GradeUtil;
import net.torrerex.educ.gmoodle.jsf.util.PeriodoTime;
import net.torrerex.educ.gmoodle.jsf.util.report.info.MdlRoleInfoReport;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.util.Param;
import net.torrerex.util.reporter.HTMLReporterFactory;
import net.torrerex.util.reporter.URLReporter;

import org.ajax4jsf.model.KeepAlive;

/**
 * The Ajax4jsf KeepAlive annotation keeps this bean between requests, so the loaded
 * role-assignment list, subject and recipients stay available until clear() resets them.
 */
@KeepAlive
public class MailReporterBean_temp extends MailGeneral {
	/**
	 * Collects the validation and failure messages that send() attaches to form component ids; the
	 * no-arg constructor points it at the application bundle.
	 */
	private Menssages boundMessage = new Menssages();
	/**
	 * Defaults to true and is only read and written through its accessors in this class.
	 */
	private boolean hiddenCopy = true;
	
	/**
	 * The no-arg constructor takes the current request from HttpRequest and sets the bundle used
	 * to resolve the message keys passed to boundMessage.
	 */
	public MailReporterBean_temp() {
		setRequest(HttpRequest.getRequest());	
		getBoundMessage().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
	}
	/**
	 * This constructor passes the request to the superclass and sets it again, but it does not set
	 * a bundle name on boundMessage.
	 */
	public MailReporterBean_temp(HttpServletRequest request) {
		super(request);
		setRequest(request);
	}
	/**
	 * Only setup step here; it delegates to the inherited confWhoSend before any send.
	 */
	public void init() throws Exception {
		confWhoSend();
	}
	
	/**
	 * Makes sure the e-mail covers every matching row, not just the page shown on screen; for
	 * example, with 250 rows counted in the database and 50 in the list, it enables the
	 * maximum-row option and searches again.
	 */
	public void postProcess() throws Exception{
		if(getTypeReporter().intValue() == 600) {
			if(getMdlRoleAssignments() != null && getMdlRoleAssignments().getList() != null) {
				// Under code 600 the first non-null bean among course, section and module re-runs
				// its enrolment search, so the same precedence as in saveAgenda and the log item
				// applies.
				if(getMdlRoleAssignments().getPaginacao().getRowsCountDb() > getMdlRoleAssignments().getList().size()) {
					if(getMdlCourse() != null) {
						getMdlCourse().setEnableMaxRowBd(true);
						getMdlCourse().searchMatricula();
					}else if(getMdlCourseSections() != null) {
						getMdlCourseSections().setEnableMaxRowBd(true);
						getMdlCourseSections().searchMatricula();
					}else if(getMdlCourseModules() != null) {
						getMdlCourseModules().setEnableMaxRowBd(true);
						getMdlCourseModules().searchMatricula();
					}
				}
			}
		}else if(getTypeReporter().intValue() == 1000) {
			if(getMdlRoleAssignments() != null && getMdlRoleAssignments().getList() != null) {
				// Under code 1000 the reload only happens when a grade-item bean exists, because
				// that bean runs the grade search.
				if(getMdlRoleAssignments().getPaginacao().getRowsCountDb() > getMdlRoleAssignments().getList().size() && getMdlGradeItems() != null) {
					getMdlGradeItems().setEnableMaxRowBd(true);
					getMdlGradeItems().searchNotaMatricula();
					// The grade search stores its result in request scope, so the reloaded list
					// has to be read back from GestorRequest to replace the paged one.
					setMdlRoleAssignments(GestorRequest.getMdlRoleAssignments());
				}
			}
		}
	}
	
	/**
	 * Always returns null, so JSF stays on the same page; errors and failures show only through
	 * boundMessage.
	 */
	public String send() throws Exception{
		postProcess();
		setExecTimeStart(new Date());
		setExecTimeEnd(null);
		// Start time is taken before the request and connection data are refreshed, so the logged
		// duration includes building and sending the message.
		refreshRequest();
		getInfoConnection();
		
		// Checks run in form order: from, to, cc, bcc, then subject. The first failure adds an
		// error bound to that field's component id and stops, so only one message shows per
		// attempt.
		if(!Param.isEmail(getFfrom())){
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR, "formEnviarMail:from", "msgEmailRemitenteInvalido");	
			return null;
		}
		if(!validateListAddress(getFtoAddress())){
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR, "formEnviarMail:to", "msgDigiteEmailValidoSepVirg");	
			return null;
		}
		if(!validateListAddress(getFccAddress())){
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR, "formEnviarMail:cc", "msgDigiteEmailValidoSepVirg");	
			return null;
		}
		if(!validateListAddress(getFbccAddress())){
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR, "formEnviarMail:bcc", "msgDigiteEmailValidoSepVirg");	
			return null;
		}
		
		if(!Param.temValor(getSubject())) {
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR, "formEnviarMail:emailAssunto", "campoObrig");	
			return null;
		}
		
		// Session, transport and message must be created in this order, because the address,
		// header and content calls below all work on the message made by initMessage.
		try{
			getEmail().initSession();
			getEmail().initTransport();	
			getEmail().initMessage();
			
			// Recipients come from the inherited setCopyAddress, with false passed as its flag.
			setCopyAddress(getEmail().getMessage(), false);
			getEmail().getMessage().setFrom(getFrom());
			getEmail().getMessage().setSubject(getSubject());
			getEmail().getMessage().setSentDate(new Date());
			
			// The body is the fully substituted report HTML, sent with the content type and
			// charset configured on the mail helper.
			getEmail().getMessage().setContent(messageReportReplace(), getEmail().getContentTypeCharset());
			
			// The receipt header and Reply-To are added only when the server configuration holds a
			// value that passes Param.isEmail, so an empty or malformed setting just leaves them
			// out instead of making InternetAddress throw.
			if(Param.temValor(getGconfMailServer().getReplayTo()) && Param.isEmail(getGconfMailServer().getReplayTo())) {
				getEmail().getMessage().addHeader("Return-Receipt-To", getGconfMailServer().getReplayTo());
				Address[] replayTo = new Address[1];
				replayTo[0] = new InternetAddress(getGconfMailServer().getReplayTo());
				getEmail().getMessage().setReplyTo(replayTo);
			}
			// Disposition-Notification-To follows the same rule: it is set only for a present,
			// valid address.
			if(Param.temValor(getGconfMailServer().getDispositionNotificationTo()) && Param.isEmail(getGconfMailServer().getDispositionNotificationTo())) {
			  getEmail().getMessage().addHeader("Disposition-Notification-To", getGconfMailServer().getDispositionNotificationTo());
			}
			// saveChanges must run after all headers and content are set and before transportSend,
			// so the headers are written into the outgoing message.
			getEmail().getMessage().saveChanges();  
    
			getEmail().transportSend();
			getEmail().transportClose();
			setExecTimeEnd(new Date());
		
		    // Logging is wrapped separately, so a failure while saving the agenda after a
		    // successful send is only printed. It does not reach the outer catch, which would
		    // otherwise log the mail as failed.
		    try{
			   saveAgenda(null);
		    }catch(Exception e1){
			  e1.printStackTrace();
		    }
		    // clear runs only after a successful send; on failure the subject, message and
		    // recipients stay filled so the user can retry.
		    clear();
		} catch (Exception e) {
			// The transport is closed first, then the failure is recorded with the exception. If
			// saveAgenda itself throws here, that exception leaves send() and the msgNaoEnviada
			// message is not added.
			getEmail().transportClose();
			e.printStackTrace();
			saveAgenda(e);
			
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR, "formMailRerport", "msgNaoEnviada");
		}
		return null;
	}
	
	/**
	 * This variant has no form validation and no error handling. Any exception goes to the caller,
	 * transportClose still runs in that case, and no agenda or log record is written here.
	 * Both receipt headers are always set, so the server's reply-to value has to parse as an
	 * address; otherwise the InternetAddress constructor throws before anything is sent.
	 */
	public String sendExecCron() throws Exception{
		// r is never assigned, so this method always returns null.
		String r = null;
		refreshRequest();
		getInfoConnection();
		try {

		getEmail().initSession();
		getEmail().initTransport();	
		getEmail().initMessage();
		
		
		setCopyAddress(getEmail().getMessage(), false);
		getEmail().getMessage().setFrom(getFrom());
		getEmail().getMessage().setSubject(getSubject());
		getEmail().getMessage().setSentDate(new Date());
		
		getEmail().getMessage().setContent(messageReportReplace(), getEmail().getContentTypeCharset());
		
		getEmail().getMessage().addHeader("Disposition-Notification-To", getGconfMailServer().getDispositionNotificationTo());
		
		getEmail().getMessage().addHeader("Return-Receipt-To", getGconfMailServer().getReplayTo());
		Address[] replayTo = new Address[1];
		replayTo[0] = new InternetAddress(getGconfMailServer().getReplayTo());
		getEmail().getMessage().setReplyTo(replayTo);
		
		getEmail().getMessage().saveChanges();  

		getEmail().transportSend();
		} finally {
		// The finally block closes the transport whether or not the send threw; clear() below runs
		// only when no exception occurred.
		getEmail().transportClose();	 
		}
		clear();
		return r;
	}
	
	/**
	 * Persists one immediate agenda entry describing this send. A null exception means success and
	 * also writes a log item; a non-null one writes only a failed log with the stack trace and
	 * cause.
	 */
	public void saveAgenda(Exception e) throws Exception {
		GAgendaBean gagenda =  new GAgendaBean(getRequest());
		gagenda.initDto();
		
		// The agenda is tied to the entity id taken from the session, and the report type and
		// data-source codes are copied so the same report can be rebuilt from the saved entry.
		gagenda.getDto().setEntity(JSFEntity.getSessionId(getRequest()));
		gagenda.getDto().setProgrammed(false);//executar agora
		gagenda.getDto().setStatus(10);
		gagenda.getDto().setDateExecType(120);
		gagenda.getDto().setSpecificDateExec(new Date());
		
		gagenda.getDto().setDataBase(getDataBase());
		gagenda.getDto().setDataSourceReporter(getDataSourceReporter());
		gagenda.getDto().setTypeReporter(getTypeReporter());
		gagenda.getDto().setLevelFilter(getLevelFilter());
		
		// confLevelFiter is inherited and fills the level filter fields on the DTO before the
		// author is added.
		confLevelFiter(gagenda.getDto());
		
		// AgendaUtil.getAuthor returns the DTO to keep, so the bean's DTO is replaced with that
		// returned object.
		gagenda.setDto(AgendaUtil.getAuthor(getRequest(), gagenda.getDto()));
		if(getMdlCourse() != null){
			gagenda.getDto().setCourseStatus(getMdlCourse().getDtop().getIdStatus());
		}
		// For code 600 the saved date filters depend on the access code: 30 copies the enrolment
		// start and end filters from the main filter object, and any other code copies them from
		// the activity filter object.
		if(getTypeReporter().intValue() == 600) {
			if(getMdlRoleAssignments() != null){
				gagenda.getDto().setRoleAssignmentStatus(getMdlRoleAssignments().getDtop().getIdStatus());
				gagenda.getDto().setRecordDataFilter(getMdlRoleAssignments().getAcesso());
				gagenda.getDto().setIdRole(getMdlRoleAssignments().getDtop().getRoleid());
				if(getMdlRoleAssignments().getDtop().getGradebookrole() != null) {
					gagenda.getDto().setGradebookrole(getMdlRoleAssignments().getDtop().getGradebookrole());
				}
				gagenda.getDto().setParamFilter(getMdlRoleAssignments().getDtop().getUserName());
				// A date filter is saved only when both its operator and first date are set; the
				// second date is copied as-is, so a one-sided filter keeps a null end.
				if(getMdlRoleAssignments().getAcesso() == 30){
					if(getMdlRoleAssignments().getDtop().getTimestart().getOperador() != null && getMdlRoleAssignments().getDtop().getTimestart().getDataX() != null){
						gagenda.getDto().setTypeDateFilterX(110);
						gagenda.getDto().setDateFilterMathOperatorX(getMdlRoleAssignments().getDtop().getTimestart().getOperador());
						gagenda.getDto().setDateFilterStartX(getMdlRoleAssignments().getDtop().getTimestart().getDataX());
						gagenda.getDto().setDateFilterEndX(getMdlRoleAssignments().getDtop().getTimestart().getDataY());
					}
					if(getMdlRoleAssignments().getDtop().getTimeend().getOperador() != null && getMdlRoleAssignments().getDtop().getTimeend().getDataX() != null){
						gagenda.getDto().setTypeDateFilterY(110);
						gagenda.getDto().setDateFilterMathOperatorY(getMdlRoleAssignments().getDtop().getTimeend().getOperador());
						gagenda.getDto().setDateFilterStartY(getMdlRoleAssignments().getDtop().getTimeend().getDataX());
						gagenda.getDto().setDateFilterEndY(getMdlRoleAssignments().getDtop().getTimeend().getDataY());
					}
				}else {
					// The activity filter object is checked for null before use because it is only
					// present for section or module reports.
					if(getMdlRoleAssignments().getDtopActivity() != null){
						if(getMdlRoleAssignments().getDtopActivity().getTimestart().getOperador() != null && getMdlRoleAssignments().getDtopActivity().getTimestart().getDataX() != null){
							gagenda.getDto().setTypeDateFilterX(110);
							gagenda.getDto().setDateFilterMathOperatorX(getMdlRoleAssignments().getDtopActivity().getTimestart().getOperador());
							gagenda.getDto().setDateFilterStartX(getMdlRoleAssignments().getDtopActivity().getTimestart().getDataX());
							gagenda.getDto().setDateFilterEndX(getMdlRoleAssignments().getDtopActivity().getTimestart().getDataY());
						}
						if(getMdlRoleAssignments().getDtopActivity().getTimeend().getOperador() != null && getMdlRoleAssignments().getDtopActivity().getTimeend().getDataX() != null){
							gagenda.getDto().setTypeDateFilterY(110);
							gagenda.getDto().setDateFilterMathOperatorY(getMdlRoleAssignments().getDtopActivity().getTimeend().getOperador());
							gagenda.getDto().setDateFilterStartY(getMdlRoleAssignments().getDtopActivity().getTimeend().getDataX());
							gagenda.getDto().setDateFilterEndY(getMdlRoleAssignments().getDtopActivity().getTimeend().getDataY());
						}
					}
				}
	
			}
		}else if(getTypeReporter().intValue() == 1000){
			// For code 1000 both beans are needed; the grade book flag is always true and the
			// grade filter operator and values come from the grade filter object.
			if(getMdlRoleAssignments() != null){
				if(getMdlGradeItems() != null){
					gagenda.getDto().setRoleAssignmentStatus(getMdlRoleAssignments().getDtop().getIdStatus());
					gagenda.getDto().setIdRole(getMdlRoleAssignments().getDtop().getRoleid());
					gagenda.getDto().setGradebookrole(true);
					gagenda.getDto().setParamFilter(getMdlRoleAssignments().getDtop().getUserName());
					// Record filter 30 on the grade-item bean takes the enrolment dates from the
					// main filter object; any other value takes them from the grade filter object.
					// Unlike code 600, no date filter type is set here.
					if(getMdlGradeItems().getRecordDataFilter() == 30){
						if(getMdlRoleAssignments().getDtop().getTimestart().getOperador() != null && getMdlRoleAssignments().getDtop().getTimestart().getDataX() != null){
							gagenda.getDto().setDateFilterMathOperatorX(getMdlRoleAssignments().getDtop().getTimestart().getOperador());
							gagenda.getDto().setDateFilterStartX(getMdlRoleAssignments().getDtop().getTimestart().getDataX());
							gagenda.getDto().setDateFilterEndX(getMdlRoleAssignments().getDtop().getTimestart().getDataY());
						}
						if(getMdlRoleAssignments().getDtop().getTimeend().getOperador() != null && getMdlRoleAssignments().getDtop().getTimeend().getDataX() != null){
							gagenda.getDto().setDateFilterMathOperatorY(getMdlRoleAssignments().getDtop().getTimeend().getOperador());
							gagenda.getDto().setDateFilterStartY(getMdlRoleAssignments().getDtop().getTimeend().getDataX());
							gagenda.getDto().setDateFilterEndY(getMdlRoleAssignments().getDtop().getTimeend().getDataY());
						}
					}else{
						if(getMdlRoleAssignments().getDtopGrade().getTimestart().getOperador() != null && getMdlRoleAssignments().getDtopGrade().getTimestart().getDataX() != null){
							gagenda.getDto().setDateFilterMathOperatorX(getMdlRoleAssignments().getDtopGrade().getTimestart().getOperador());
							gagenda.getDto().setDateFilterStartX(getMdlRoleAssignments().getDtopGrade().getTimestart().getDataX());
							gagenda.getDto().setDateFilterEndX(getMdlRoleAssignments().getDtopGrade().getTimestart().getDataY());
						}
						if(getMdlRoleAssignments().getDtopGrade().getTimeend().getOperador() != null && getMdlRoleAssignments().getDtopGrade().getTimeend().getDataX() != null){
							gagenda.getDto().setDateFilterMathOperatorY(getMdlRoleAssignments().getDtopGrade().getTimeend().getOperador());
							gagenda.getDto().setDateFilterStartY(getMdlRoleAssignments().getDtopGrade().getTimeend().getDataX());
							gagenda.getDto().setDateFilterEndY(getMdlRoleAssignments().getDtopGrade().getTimeend().getDataY());
						}
					}
					gagenda.getDto().setMathematicalOperatorFilter(getMdlRoleAssignments().getDtopGrade().getFinalgrade().getOperador());
	
					gagenda.getDto().setMathematicalOperatorFilter(getMdlRoleAssignments().getDtopGrade().getFinalgrade().getOperador());
	
					gagenda.getDto().setMathematicalValueXFilter(getMdlRoleAssignments().getDtopGrade().getFinalgrade().getValorX());
					gagenda.getDto().setMathematicalValueYFilter(getMdlRoleAssignments().getDtopGrade().getFinalgrade().getValorY());
				}
			}
			// The grade-item filter and the grade-item itself are saved whenever the grade bean
			// exists, even when there are no role assignments.
			if(getMdlGradeItems() != null){
			   gagenda.getDto().setRecordDataFilterGrade(getMdlGradeItems().getRecordDataFilter());
			   gagenda.getDto().setGradeItem(getMdlGradeItems().getDto());
			}
		}

		// Mail fields are stored so that the agenda entry records the subject, body and all three
		// recipient lists of this send.
		gagenda.getDto().setAction(10);
		gagenda.getDto().setMailSubject(getSubject());
		gagenda.getDto().setMailMessage(getMessage());
		gagenda.getDto().setMailToAdd(getFtoAddress());
		gagenda.getDto().setMailCcAdd(getFccAddress());
		gagenda.getDto().setMailCcoAdd(getFbccAddress());
		
		gagenda.getDto().setDateReg(new Date());
		gagenda.salvar();

		// The log must be saved after the agenda, because it points to the saved agenda DTO; the
		// log item in turn points to the saved log.
		GAgendaLogBean gagendaLog = new GAgendaLogBean(getRequest());
		gagendaLog.setDto(new GmoodleAgendaLog());
		gagendaLog.getDto().setIdAgenda(gagenda.getDto());
		gagendaLog.getDto().setTimeStart(getExecTimeStart());
		gagendaLog.getDto().setByCron(false);
		// The log counts one record: the single e-mail sent.
		gagendaLog.getDto().setCountReg(1l);
		
		// Failure path: the stack frames are joined without separators into the error detail, and
		// the log is saved with no end time or duration before returning.
		if(e != null){
			gagendaLog.getDto().setFailed(true);
			StringBuffer sb = new StringBuffer();
			for(int j = 0; j < e.getStackTrace().length;j++){
				sb.append(e.getStackTrace()[j]);
			}
			gagendaLog.getDto().setErroDetail(sb.toString());
			// When the exception has no cause, or its text is empty, the literal "S/N" is stored
			// as the error.
			String causa = "S/N";
			if(e.getCause() != null && Param.temValor(e.getCause().toString())){
				causa = e.getCause().toString();
				 // Causes longer than 255 characters are cut to 251 plus "...", so a 300-character
				 // cause is stored as 254 characters.
				 if(causa.length() > 255){
					  causa = causa.substring(0, 255-4)+"..."; 
				 }	
			}
			gagendaLog.getDto().setError(causa);
			gagendaLog.salvar();
			return;
		}
		// Success path: the duration is computed from the start set in send() and the end set
		// after transportClose.
		gagendaLog.getDto().setFailed(false);
		gagendaLog.getDto().setTimeEnd(getExecTimeEnd());
		gagendaLog.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLog.getDto().getTimeStart(), gagendaLog.getDto().getTimeEnd()));
		gagendaLog.salvar();

		// The log item copies the log's times and records which course, section or module the
		// report was about.
		GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(getRequest());
		gagendaLogItem.setDto(new GmoodleAgendaLogItem());
		gagendaLogItem.getDto().setIdAgendaLog(gagendaLog.getDto());
		gagendaLogItem.getDto().setTimeStart(gagendaLog.getDto().getTimeStart());
		gagendaLogItem.getDto().setByCron(false);
		gagendaLogItem.getDto().setFailed(false);
		
		
		// Course wins over section, and section over module, matching the precedence in
		// postProcess; with none of them set, no portal, course, section or module is stored.
		if(getMdlCourse() != null){
			gagendaLogItem.getDto().setIdPortal(getMdlCourse().getDto().getIdPortal());
			gagendaLogItem.getDto().setCourseCategories(getMdlCourse().getDto().getCategory());
			gagendaLogItem.getDto().setCourse(getMdlCourse().getDto());
		}else if(getMdlCourseSections() != null){
			gagendaLogItem.getDto().setIdPortal(getMdlCourseSections().getDto().getIdPortal());
			gagendaLogItem.getDto().setCourseCategories(getMdlCourseSections().getDto().getCourse().getCategory());
			gagendaLogItem.getDto().setCourse(getMdlCourseSections().getDto().getCourse());
			gagendaLogItem.getDto().setSection(getMdlCourseSections().getDto());
		}else if(getMdlCourseModules() != null){
			gagendaLogItem.getDto().setIdPortal(getMdlCourseModules().getDto().getIdPortal());
			gagendaLogItem.getDto().setCourseCategories(getMdlCourseModules().getDto().getCourse().getCategory());
			gagendaLogItem.getDto().setCourse(getMdlCourseModules().getDto().getCourse());
			gagendaLogItem.getDto().setSection(getMdlCourseModules().getDto().getSection());
			gagendaLogItem.getDto().setModule(getMdlCourseModules().getDto());
		}
		
		
		gagendaLogItem.getDto().setTimeEnd(gagendaLog.getDto().getTimeEnd());
		gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLog.getDto().getTimeStart(), gagendaLog.getDto().getTimeEnd()));
		
		// The item's record count is the number of rows in the role-assignment list that was sent.
		gagendaLogItem.getDto().setCountReg(new Long(getMdlRoleAssignments().getList().size()));
		
		gagendaLogItem.salvar();
	}
	
	/**
	 * Resets the data set, subject, body and recipients, closes the mail transport if a mail
	 * helper exists, and then drops that helper, so the next send has to build a new session.
	 */
	public void clear() throws Exception {
		setMdlRoleAssignments(null);
		setSubject(null);
		setMessage(null);
		clearList();
		if(getEmail() != null){
			getEmail().getTransport().close();
		}
		setEmail(null);
	}
	
	/**
	 * Empties both sets of recipient fields kept by the superclass, so a later send starts with no
	 * recipients carried over.
	 */
	public void clearList(){
		setBccAddress(null);
		setCcAddress(null);
		setToAddress(null);
		
		setFbccAddress(null);
		setFccAddress(null);
		setFtoAddress(null);
	}
	
	/**
	 * Picks the template URL by report type code. Code 600 chooses by access code: 10 and any
	 * unlisted value use the same template, and 20 uses the no-access one. Codes outside 600, 910,
	 * 1000, 1100 and 1300, or a null type, return null.
	 */
	public String getUrl(){
		String url = null;
		if(getTypeReporter() != null){
			if(getTypeReporter().intValue() == 600){
				// Access 30 and 0 fall to the final else and reuse the access-10 template.
				if(getMdlRoleAssignments().getAcesso() == 10){
					url = getConfAgendaReporter().getCourseRoleAssignments();
				}else if(getMdlRoleAssignments().getAcesso() == 20){
					url = getConfAgendaReporter().getCourseRoleAssignmentsNoAccess();
				}else {
					url = getConfAgendaReporter().getCourseRoleAssignments();
				}
			}else if(getTypeReporter().intValue() == 910){
				url = getConfAgendaReporter().getCourseGradeItems();
			}else if(getTypeReporter().intValue() == 1000){
				url = getConfAgendaReporter().getCourseGrades();
			}else if(getTypeReporter().intValue() == 1100){
				url = getConfAgendaReporter().getCourseSections();
			}else if(getTypeReporter().intValue() == 1300){
				url = getConfAgendaReporter().getCourseResourceActivity();
			}
		}
		return url;
	}
	
	/**
	 * Builds the final body. It fetches the template decoded as ISO-8859-1, places the substituted
	 * user text before it, fills the header placeholders and finally expands the table rows.
	 */
	public String messageReportReplace(){
		String url = getUrl();
		String msg = URLReporter.get(url, "ISO-8859-1");
		// The substituted user message and the template are joined with one space, so the user
		// text comes first in the result.
		msg = messageReplacedTextGeneral()+" "+msg;
		if (!Param.temValor(msg)) {
			return "";
		}
		
		Date d = new Date();
		String dataPrint = getFormat().getDataHora(d);
		
		msg = msg.replace("{GENERATED_DATE}", dataPrint);
		msg = msg.replace("{FILTER_DATA}", getInfoFilter());
		// {RETURN_DATA} is the number of rows in the role-assignment list, which after postProcess
		// is the full count rather than one page.
		msg = msg.replace("{RETURN_DATA}", getMdlRoleAssignments().getList().size()+"");
		msg = msg.replace("{SUBJECT_MESSAGE}", getSubject());
		msg = msg.replace("{TEXT_MESSAGE}", getMessage());
		// getReporter returns "" for any type other than 600 or 1000, so for those types the whole
		// body becomes empty even though getUrl found a template.
		msg = getReporter(msg);
		return msg;
	}
	
	/**
	 * Fills course, grade-item, section and activity placeholders in the user's own message. Each
	 * name is filled under both its English and its Portuguese placeholder with the same value,
	 * and a null message is returned unchanged.
	 */
	public String messageReplacedTextGeneral(){
		String m = getMessage();
		
		// Data-source code 30 prefers the course bean; the grade-item bean is used only when no
		// course DTO is loaded.
		if(getDataSourceReporter() == 30){
			if(getMdlCourse() != null && getMdlCourse().getDto() != null) {
				if(m != null) {
					m = m.replace("{COURSE_SHORT_NAME}", escapeHtml(Param.getVazio(getMdlCourse().getDto().getShortname())));
					m = m.replace("{COURSE_FULL_NAME}", escapeHtml(Param.getVazio(getMdlCourse().getDto().getFullname())));
				
					// Both placeholder spellings are replaced with the same values, so either one
					// can be used in a message.
					m = m.replace("{ABREVIATURA_DO_CURSO}", escapeHtml(Param.getVazio(getMdlCourse().getDto().getShortname())));
					m = m.replace("{NOME_DO_CURSO}", escapeHtml(Param.getVazio(getMdlCourse().getDto().getFullname())));
					
				}
			}else if(getMdlGradeItems() != null && getMdlGradeItems().getDto() != null) {
				if(m != null) {
					m = m.replace("{GRADE_ITEM_NAME}", escapeHtml(Param.getVazio(getMdlGradeItems().getDto().getItemname())));
					m = m.replace("{NOME_DA_AVALIACAO}", escapeHtml(Param.getVazio(getMdlGradeItems().getDto().getItemname())));
					
					m = m.replace("{COURSE_SHORT_NAME}", escapeHtml(Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname())));
					m = m.replace("{COURSE_FULL_NAME}", escapeHtml(Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname())));
					
					m = m.replace("{ABREVIATURA_DO_CURSO}", escapeHtml(Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname())));
					m = m.replace("{NOME_DO_CURSO}", escapeHtml(Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname())));
					
				}
			}
		}else if(getDataSourceReporter() == 50){
			if(getMdlCourseSections() != null && getMdlCourseSections().getDto() != null) {
				if(m != null) {
					// Section placeholders are built from the section number, a space and the
					// summary passed through Param.limparHtmlTag, and unlike the other values they
					// are not passed through escapeHtml.
					m = m.replace("{SECTION_NAME}", getMdlCourseSections().getDto().getSection()+" "+Param.limparHtmlTag(getMdlCourseSections().getDto().getSummary()));
					m = m.replace("{NOME_DA_SECAO}", getMdlCourseSections().getDto().getSection()+" "+Param.limparHtmlTag(getMdlCourseSections().getDto().getSummary()));
					
					m = m.replace("{COURSE_SHORT_NAME}", escapeHtml(Param.getVazio(getMdlCourseSections().getDto().getCourse().getShortname())));
					m = m.replace("{COURSE_FULL_NAME}", escapeHtml(Param.getVazio(getMdlCourseSections().getDto().getCourse().getFullname())));
					
					m = m.replace("{ABREVIATURA_DO_CURSO}", escapeHtml(Param.getVazio(getMdlCourseSections().getDto().getCourse().getShortname())));
					m = m.replace("{NOME_DO_CURSO}", escapeHtml(Param.getVazio(getMdlCourseSections().getDto().getCourse().getFullname())));
				}
			}
		}else if(getDataSourceReporter() == 60){
			if(getMdlCourseModules() != null && getMdlCourseModules().getDto() != null) {
				if(m != null) {
					m = m.replace("{ACTIVITY_NAME}", escapeHtml(Param.getVazio(getMdlCourseModules().getDto().getInstanceName())));
					m = m.replace("{NOME_DA_ATIVIDADE}", escapeHtml(Param.getVazio(getMdlCourseModules().getDto().getInstanceName())));
					
					m = m.replace("{SECTION_NAME}", getMdlCourseModules().getDto().getSection().getSection()+" "+Param.limparHtmlTag(getMdlCourseModules().getDto().getSection().getSummary()));
					m = m.replace("{NOME_DA_SECAO}", getMdlCourseModules().getDto().getSection().getSection()+" "+Param.limparHtmlTag(getMdlCourseModules().getDto().getSection().getSummary()));
					
					m = m.replace("{COURSE_SHORT_NAME}", escapeHtml(Param.getVazio(getMdlCourseModules().getDto().getCourse().getShortname())));
					m = m.replace("{COURSE_FULL_NAME}", escapeHtml(Param.getVazio(getMdlCourseModules().getDto().getCourse().getFullname())));
					
					m = m.replace("{ABREVIATURA_DO_CURSO}", escapeHtml(Param.getVazio(getMdlCourseModules().getDto().getCourse().getShortname())));
					m = m.replace("{NOME_DO_CURSO}", escapeHtml(Param.getVazio(getMdlCourseModules().getDto().getCourse().getFullname())));
				}
			}
		}else if(getDataSourceReporter() == 80){
			if(getMdlGradeItems() != null && getMdlGradeItems().getDto() != null) {
				if(m != null) {
					m = m.replace("{GRADE_ITEM_NAME}", escapeHtml(Param.getVazio(getMdlGradeItems().getDto().getItemname())));
					m = m.replace("{NOME_DA_AVALIACAO}", escapeHtml(Param.getVazio(getMdlGradeItems().getDto().getItemname())));
					
					m = m.replace("{COURSE_SHORT_NAME}", escapeHtml(Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname())));
					m = m.replace("{COURSE_FULL_NAME}", escapeHtml(Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname())));
					
					m = m.replace("{ABREVIATURA_DO_CURSO}", escapeHtml(Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname())));
					m = m.replace("{NOME_DO_CURSO}", escapeHtml(Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname())));
				}
			}
		}
		
		return m;
	}
	
	/**
	 * Builds the HTML lines that replace {FILTER_DATA}, one "label: value<br />" per line, with
	 * labels taken from the bundle in the current locale. Codes 600 and 1000 first get location
	 * lines, then lines for their own filters.
	 */
	public String getInfoFilter(){
		StringBuffer sb = new StringBuffer();
		// Location lines depend on the data-source code: 30 gives portal and course, 50 adds the
		// section, 60 adds section and activity, and 80 gives portal, course and the grade item.
		if(getTypeReporter().intValue() == 600 || getTypeReporter().intValue() == 1000){
			if(getDataSourceReporter() == 30){
				if(getMdlCourse() != null){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+escapeHtml(getMdlCourse().getDto().getIdPortal().getNome())+"<br />");	
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+escapeHtml(getMdlCourse().getDto().getFullname())+"<br />");	
				}else if(getMdlGradeItems() != null){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+escapeHtml(getMdlGradeItems().getDto().getIdPortal().getNome())+"<br />");	
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+escapeHtml(getMdlGradeItems().getDto().getCourse().getFullname())+"<br />");	
					// A grade item whose type is "course" is shown with the localized notaFinal
					// label instead of its item name.
					if(getMdlGradeItems().getDto().getItemtype().equals("course")){
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": "+Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinal")+"<br />");
					}else{
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": "+escapeHtml(getMdlGradeItems().getDto().getItemname())+"<br />");	
					}
				}
			}else if(getDataSourceReporter() == 50){
				if(getMdlCourseSections() != null){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+escapeHtml(getMdlCourseSections().getDto().getIdPortal().getNome())+"<br />");	
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+escapeHtml(getMdlCourseSections().getDto().getCourse().getFullname())+"<br />");	
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "secao")+": "+getMdlCourseSections().getDto().getSection()+" "+Param.limparHtmlTag(getMdlCourseSections().getDto().getSummary())+"<br />");	
				}
			}else if(getDataSourceReporter() == 60){
				if(getMdlCourseModules() != null){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+escapeHtml(getMdlCourseModules().getDto().getIdPortal().getNome())+"<br />");	
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+escapeHtml(getMdlCourseModules().getDto().getCourse().getFullname())+"<br />");	
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "secao")+": "+getMdlCourseModules().getDto().getSection().getSection()+" "+Param.limparHtmlTag(getMdlCourseModules().getDto().getSection().getSummary())+"<br />");	
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "recursoAtividade")+": "+escapeHtml(getMdlCourseModules().getDto().getInstanceName())+"<br />");	
				}
			}else if(getDataSourceReporter() == 80){
				if(getMdlGradeItems() != null){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+escapeHtml(getMdlGradeItems().getDto().getIdPortal().getNome())+"<br />");	
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+escapeHtml(getMdlGradeItems().getDto().getCourse().getFullname())+"<br />");	
					if(getMdlGradeItems().getDto().getItemtype().equals("course")){
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": "+Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinal")+"<br />");
					}else{
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": "+escapeHtml(getMdlGradeItems().getDto().getItemname())+"<br />");	
					}
				}
			}
		}
		
		// For code 600 the role line reads from the main filter object when a course bean exists;
		// otherwise, for a section or module report, it reads from the activity filter object.
		if(getTypeReporter().intValue() == 600){
			if(getMdlRoleAssignments() != null){
				if(getMdlCourse() != null){
					if(getMdlRoleAssignments().getDtop() != null && getMdlRoleAssignments().getDtop().getRoleid() != null){
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perfil")+": "+new MdlRoleInfoReport().getName(getMdlRoleAssignments().getDtop().getRoleids(),true)+"<br />");	
					}
				}else{
					if(getMdlCourseModules() != null || getMdlCourseSections() != null){
						if(getMdlRoleAssignments().getDtopActivity() != null && getMdlRoleAssignments().getDtopActivity().getRoleid() != null){
							sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perfil")+": "+new MdlRoleInfoReport().getName(getMdlRoleAssignments().getDtopActivity().getRoleids(),true)+"<br />");	
						}
					}
				}
			}
			
			// Only access codes 10 and 20 produce a participants line; other positive codes give
			// no text and the line is skipped.
			if(getMdlRoleAssignments() != null && getMdlRoleAssignments().getAcesso() > 0){
				String acesso = null;
				if(getMdlRoleAssignments().getAcesso() == 10){
					acesso = Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "comAcess");
				}else if(getMdlRoleAssignments().getAcesso() == 20){
					acesso = Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "semAcesso");
				}
				if(acesso != null){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "participantes")+": "+acesso+"<br />");	
				}
			}
			
			// The period line is added only when both dates are set.
			if(getMdlRoleAssignments() != null && getMdlRoleAssignments().getData1() != null && getMdlRoleAssignments().getData2() != null){
				sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "data")+": "+PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDataPersonalizado(),getMdlRoleAssignments().getData1(),getMdlRoleAssignments().getData2())+" <br />");
			}
			
			
			
			// Access 0 takes the enrolment dates from the main filter object and positive codes
			// take them from the activity filter object; negative codes add no date lines.
			if(getMdlRoleAssignments() != null && getMdlRoleAssignments().getAcesso() == 0){
				String dataInscricao = PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDtop().getTimestart());
				String dataIncricaoValidade = PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDtop().getTimeend());
				
				if(Param.temValor(dataInscricao)){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatricula")+": "+dataInscricao+" <br />");
				}
				if(Param.temValor(dataIncricaoValidade)){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatriculaValid")+": "+dataIncricaoValidade+" <br />");
				}
			}else if(getMdlRoleAssignments() != null && getMdlRoleAssignments().getAcesso() > 0){
				// Each date line is added only when PeriodoTime returns text for it.
				String dataInscricao = PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDtopActivity().getTimestart());
				String dataIncricaoValidade = PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDtopActivity().getTimeend());
				
				if(Param.temValor(dataInscricao)){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatricula")+": "+dataInscricao+" <br />");
				}
				if(Param.temValor(dataIncricaoValidade)){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatriculaValid")+": "+dataIncricaoValidade+" <br />");
				}
			}
		}else if(getTypeReporter().intValue() == 1000){
			// Record filter codes 30, 10 and 20 each give a line naming which students were
			// included; any other code adds none.
			if(getMdlGradeItems() != null){
				if(getMdlGradeItems().getRecordDataFilter() == 30){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "todosAlunos")+"<br />");	
				}else if(getMdlGradeItems().getRecordDataFilter() == 10){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosComNota")+"<br />");	
				}else if(getMdlGradeItems().getRecordDataFilter() == 20){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "filtroNota")+": "+Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosSemNota")+"<br />");
				}
				
				// Grade filter text and grade-object dates are added only when the grade filter
				// object exists.
				if(getMdlRoleAssignments() != null && getMdlRoleAssignments().getDtopGrade() != null){
					String filtroNota = GradeUtil.getTextFilterGrade(getMdlRoleAssignments().getRequest(), getLocale(), getMdlRoleAssignments().getDtopGrade().getFinalgrade().getOperador(), getMdlRoleAssignments().getDtopGrade().getFinalgrade().getValorX(), getMdlRoleAssignments().getDtopGrade().getFinalgrade().getValorY());
					if(Param.temValor(filtroNota)){
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "filtroNota")+": "+filtroNota+"<br />");	
					}
					
					String dataInscricao = PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDtopGrade().getTimestart());
					String dataIncricaoValidade = PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDtopGrade().getTimeend());	
					if(Param.temValor(dataInscricao)){
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatricula")+": "+dataInscricao+" <br />");
					}
					if(Param.temValor(dataIncricaoValidade)){
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatriculaValid")+": "+dataIncricaoValidade+" <br />");
					}
				}
				// Enrolment dates from the main filter object are appended after the grade-object
				// lines, so both pairs can appear.
				String dataInscricao = PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDtop().getTimestart());
				String dataIncricaoValidade = PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDtop().getTimeend());	
				if(Param.temValor(dataInscricao)){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatricula")+": "+dataInscricao+" <br />");
				}
				if(Param.temValor(dataIncricaoValidade)){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatriculaValid")+": "+dataIncricaoValidade+" <br />");
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Sends code 600 to the role-assignment table and code 1000 to the grade table.
	 */
	public String getReporter(String msg){
		if(getTypeReporter().intValue() == 600){
			return getReportRoleAssignments(msg);	
		}else if(getTypeReporter().intValue() == 1000){
			return getReportGrade(msg);	
		}
		// Every other code yields an empty body.
		return "";
	}
	
	/**
	 * Expands the first template table of msg into one row per role assignment, using the row
	 * marked in the template. The rows are written back with HTMLReporterFactory.updateTable.
	 */
	public String getReportRoleAssignments(String msg){
		String m = "";
		if(!Param.temValor(msg)){
			return m;
		}
		// With no rows, table 0 is removed from the template rather than sent empty.
		if(getMdlRoleAssignments() == null || getMdlRoleAssignments().getList() == null || getMdlRoleAssignments().getList().size() == 0){
			return HTMLReporterFactory.deleteTable(msg, 0);
		}
		
		// When the template has no marked row, the message is returned unchanged, with its
		// placeholders left as they are.
		String tr = HTMLReporterFactory.getTr(msg, 0);
		if(tr == null){//without tr comand tag
			return msg;
		}
		// The background colour is read from the marked row before the marker is removed, then put
		// back on a copy used for the coloured rows. When adding it fails, the plain row is used
		// for both.
		String bgcolor = HTMLReporterFactory.getbgClolor(tr);
		tr = HTMLReporterFactory.deleteTrCommandTag(tr);
		if(tr == null){
			return msg;
		}
		String trbgcolor = HTMLReporterFactory.addTrBgColor(tr, bgcolor);
		if(trbgcolor == null){
			trbgcolor = tr;
		}
		
		GmoodleMdlRoleAssignments l;
		
		StringBuffer sbTrs = new StringBuffer();
		for(int i = 0; i < getMdlRoleAssignments().getList().size(); i++){
			// With five rows, indexes 0, 1 and 3 use the plain row and indexes 2 and 4 use the
			// coloured one, because index 0 is excluded by i > 0.
			String html = tr;		 
			// alternate rows use the colored template
			if(i > 0 && i%2 == 0){
				html = trbgcolor;
			}
			l = getMdlRoleAssignments().getList().get(i);
			
			html = html.replace("{USER_ID}", l.getIdAssignments().toString());
			html = html.replace("{USER_NAME}", escapeHtml(Param.getVazio(l.getUserid().getFirstname())+" "+Param.getVazio(l.getUserid().getLastname())));
			html = html.replace("{USER_EMAIL}", escapeHtml(Param.getVazio(l.getUserid().getEmail())));
			html = html.replace("{DATE_START}", getFormat().getData(l.getTimestart()));
			html = html.replace("{DATE_END}", getFormat().getData(l.getTimeend()));
			html = html.replace("{COUNT_LOG}", getFormat().getNumeroLong(l.getLogcount()));
			// Time spent is looked up by user id in a map held on the role-assignment bean and
			// formatted as a stopwatch value.
			html = html.replace("{TIME_ACCESS}", getFormat().getCronometro(getMdlRoleAssignments().getMtimeaccess().get(l.getUserid().getId())));
			html = html.replace("{DATE_FIRST_ACCESS}", getFormat().getDataHora(l.getFirstaccess()));
			html = html.replace("{DATE_LAST_ACCESS}", getFormat().getDataHora(l.getLastaccess()));
			// When an assignment has no status, {STATUS} is left in its row as written.
			if(l.getIdRoleAssignmentStatus() != null){
				html = html.replace("{STATUS}", escapeHtml(Param.getVazio(l.getIdRoleAssignmentStatus().getName())));
			}
			sbTrs.append(html);
		}
		
		// The finished rows replace table 0's row content in the template.
		m = HTMLReporterFactory.updateTable(msg,0, sbTrs.toString()); 
		return m;
	}
	
	/**
	 * Same row expansion as the role-assignment table, but each row only carries user id, name and
	 * the formatted grade.
	 */
	public String getReportGrade(String msg){
		String m = "";
		if(!Param.temValor(msg)){
			return m;
		}
		if(getMdlRoleAssignments() == null || getMdlRoleAssignments().getList() == null || getMdlRoleAssignments().getList().size() == 0){
			return HTMLReporterFactory.deleteTable(msg, 0);
		}
		
		String tr = HTMLReporterFactory.getTr(msg, 0);
		if(tr == null){//without tr comand tag
			return msg;
		}
		String bgcolor = HTMLReporterFactory.getbgClolor(tr);
		tr = HTMLReporterFactory.deleteTrCommandTag(tr);
		if(tr == null){
			return msg;
		}
		String trbgcolor = HTMLReporterFactory.addTrBgColor(tr, bgcolor);
		if(trbgcolor == null){
			trbgcolor = tr;
		}
		
		GmoodleMdlRoleAssignments l;
		
		StringBuffer sbTrs = new StringBuffer();
		for(int i = 0; i < getMdlRoleAssignments().getList().size(); i++){
			String html = tr;		 
			// alternate rows use the colored template
			if(i > 0 && i%2 == 0){
				html = trbgcolor;
			}
			l = getMdlRoleAssignments().getList().get(i);
			
			html = html.replace("{USER_ID}", l.getIdAssignments().toString());
			html = html.replace("{USER_NAME}", escapeHtml(Param.getVazio(l.getUserid().getFirstname())+" "+Param.getVazio(l.getUserid().getLastname())));
			
			// Without a grade-item bean, {GRADE} stays in every row.
			if(getMdlGradeItems() != null){
				html = html.replace("{GRADE}", getMdlGradeItems().getFormatGradeJsp(l.getUserid().getId(),getLocale()));
			}
			sbTrs.append(html);
		}
		
		m = HTMLReporterFactory.updateTable(msg,0, sbTrs.toString()); 
		return m;
	}
	
	/**
	 * Escapes the five HTML-special characters in a single pass, so an existing entity is escaped
	 * again: "a&lt;b" becomes "a&amp;lt;b", and "<x & 'y'>" becomes "&lt;x &amp; &#39;y&#39;&gt;".
	 * A null input returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Accessors for the copy flag, which has no other use in this class.
	 */
	public boolean isHiddenCopy() {
		return hiddenCopy;
	}
	public void setHiddenCopy(boolean hiddenCopy) {
		this.hiddenCopy = hiddenCopy;
	}

	/**
	 * Accessors for the message holder used by send() to report errors to the form.
	 */
	public Menssages getBoundMessage() {
		return boundMessage;
	}
	public void setBoundMessage(Menssages boundMessage) {
		this.boundMessage = boundMessage;
	}
	

}
