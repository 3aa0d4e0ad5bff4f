/*
 * Builds and sends an HTML email report of role-assignment, grade or portal-user data, and records
 * each send started from the form as an agenda entry with its log. send validates the sender, the
 * recipient fields and the subject. It then runs postProcess, which reloads the full result set
 * when only one page was loaded, assembles the MIME message through getMultipartMessage and
 * transmits it. sendExecCron follows the same message path but does no validation and no logging.
 * The body comes from messageReportReplace: getUrl chooses a template URL, placeholders are filled
 * in, and getReporter repeats a table row once per record. Report type, data source, the loaded
 * course, section, module and grade beans, and the address fields all live in MailGeneral; clear
 * resets them after a successful send.
 */
package net.torrerex.educ.gmoodle.jsf.mail;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import javax.activation.DataHandler;
import javax.faces.application.FacesMessage;
import javax.mail.Address;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItem;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogItemBean;
import net.torrerex.educ.gmoodle.jsf.mail.report.info.MailMdlRoleAssignmentsReportInfo;
import net.torrerex.educ.gmoodle.jsf.util.AgendaUtil;
import net.torrerex.educ.gmoodle.jsf.util.Format;
import net.torrerex.educ.gmoodle.jsf.util.report.info.MdlUserInfoReport;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.util.Param;
import net.torrerex.util.reporter.HTMLReporterFactory;
import net.torrerex.util.reporter.URLReporter;

import org.ajax4jsf.model.KeepAlive;

/**
 * KeepAlive from ajax4jsf keeps this bean's field values, such as the loaded lists, subject and
 * addresses, across successive Ajax requests, so the send action sees what earlier requests set
 * up.
 */
@KeepAlive
public class MailReporterBean extends MailGeneral {
	/**
	 * Collects FacesMessages bound to form component ids such as formEnviarMail:to; the no-arg
	 * constructor points it at the application bundle, so the strings passed to add are bundle
	 * keys.
	 */
	private Menssages boundMessage = new Menssages();	
	/**
	 * Defaults to true and is read and written here only through its accessors.
	 */
	private boolean hiddenCopy = true;
		
	/**
	 * Constructor used when JSF creates the bean: it takes the current request from HttpRequest
	 * and names the resource bundle that the validation message keys in send are looked up in.
	 */
	public MailReporterBean() {
		setRequest(HttpRequest.getRequest());
		getBoundMessage().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
	}

	/**
	 * Takes an explicit request, hands it to the MailGeneral constructor and also stores it
	 * through setRequest.
	 */
	public MailReporterBean(HttpServletRequest request) {
		super(request);
		setRequest(request);
	}

	/**
	 * Only calls the inherited confWhoSend, which prepares the sender settings before the form is
	 * used.
	 */
	public void init() throws Exception{
		confWhoSend();
	}
	
	/**
	 * Makes sure the report covers every matching row, not just the loaded page. For types 600 and
	 * 1000, when the database count from getPaginacao is larger than the list size, the source
	 * bean gets its max-row flag and reruns its search. Example: 250 rows in the database with a
	 * page of 50 gives 250 > 50, so the search reruns; if the list already holds all 250, nothing
	 * happens.
	 */
	public void postProcess() throws Exception{
		if(getTypeReporter().intValue()==600){
			if(getMdlRoleAssignments()!=null  && getMdlRoleAssignments().getList()!=null 
				&& getMdlRoleAssignments().getPaginacao().getRowsCountDb() > getMdlRoleAssignments().getList().size()){					
				// Only the first non-null source bean is re-searched: course first, then sections,
				// then modules.
				if(getMdlCourse()!=null){
					getMdlCourse().setEnableMaxRowBd(true);
					getMdlCourse().searchMatricula();
				}else if(getMdlCourseSections()!=null){
					getMdlCourseSections().setEnableMaxRowBd(true);						
					getMdlCourseSections().searchMatricula();
				}else if(getMdlCourseModules()!=null){
					getMdlCourseModules().setEnableMaxRowBd(true);						
					getMdlCourseModules().searchMatricula();
				}
			}
		}else if(getTypeReporter().intValue()==1000){
			if(getMdlRoleAssignments()!=null  && getMdlRoleAssignments().getList()!=null 
				&& getMdlRoleAssignments().getPaginacao().getRowsCountDb() > getMdlRoleAssignments().getList().size()){
				if( getMdlGradeItems()!=null){
					getMdlGradeItems().setEnableMaxRowBd(true);
					getMdlGradeItems().searchNotaMatricula();
					// After the grade search, the role-assignment bean is replaced by the one
					// GestorRequest returns, so the count and rows written later come from the
					// reloaded data.
					setMdlRoleAssignments(GestorRequest.getMdlRoleAssignments());
				}
			}
		}
	}	
	
	/**
	 * JSF action that returns null so the same view is shown again. postProcess runs first so the
	 * list is complete before the body and counts are built. The start time is set and the end
	 * time cleared before validation. Each failed check adds an error to its own form field and
	 * returns before any mail session is opened.
	 */
	public String send() throws Exception{
		postProcess();
		setExecTimeStart(new Date());
		setExecTimeEnd(null);
		refreshRequest();
		getInfoConnection();
		// The sender must pass Param.isEmail; the To, Cc and Bcc fields are each checked by the
		// inherited validateListAddress and reported on their own field id.
		if(!Param.isEmail(getFfrom())) {
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR,"formEnviarMail:from","msgEmailRemitenteInvalido");
			return null;
		}
		
		if(!validateListAddress(getFtoAddress())){
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR,"formEnviarMail:to","msgDigiteEmailValidoSepVirg");
			return null;
		}
		if(!validateListAddress(getFccAddress())) {
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR,"formEnviarMail:cc","msgDigiteEmailValidoSepVirg");
			return null;
		}
		if(!validateListAddress(getFbccAddress())){
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR,"formEnviarMail:bcc","msgDigiteEmailValidoSepVirg");
			return null;
		}

		
		// The subject is the last check and must pass Param.temValor.
		if(!Param.temValor(getSubject())) {
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR,"formEnviarMail:emailAssunto","campoObrig");
			return null;
		}
		
		// The session, transport and message are initialised in this order because the message is
		// then filled through getEmail().getMessage(); setCopyAddress adds the recipients to it.
		try {
			getEmail().initSession();
			getEmail().initTransport();
			getEmail().initMessage();
			
				
			setCopyAddress(getEmail().getMessage(),false);
			
			getEmail().getMessage().setFrom(getFrom());
			getEmail().getMessage().setSubject(getSubject());
			getEmail().getMessage().setSentDate(new Date());
			getEmail().getMessage().setContent(getMultipartMessage());
			// Reply-To and the Return-Receipt-To header are set only when the configured address
			// has a value and is a valid email address; the Disposition-Notification-To header
			// below follows the same rule.
			if( Param.temValor(getGconfMailServer().getReplayTo())  && Param.isEmail(getGconfMailServer().getReplayTo())){
				getEmail().getMessage().addHeader("Return-Receipt-To", getGconfMailServer().getReplayTo());
				Address[] replayTo=new Address[1];
				replayTo[0]=new InternetAddress(getGconfMailServer().getReplayTo());
				getEmail().getMessage().setReplyTo(replayTo);
				
			}
			if( Param.temValor(getGconfMailServer().getDispositionNotificationTo())  && Param.isEmail(getGconfMailServer().getDispositionNotificationTo())){
				getEmail().getMessage().addHeader("Disposition-Notification-To", getGconfMailServer().getDispositionNotificationTo());
			}
			// saveChanges brings the MIME headers up to date with the content and addresses before
			// transportSend sends the message.
			getEmail().getMessage().saveChanges();	
			
			getEmail().transportSend();				
			getEmail().transportClose();
			// The end time is taken only after a successful send, and saveAgenda(null) uses it for
			// the log's process time.
			setExecTimeEnd(new Date());
			
			// Saving the agenda is wrapped on its own, so a logging failure after delivery does
			// not show the "not sent" error; clear then runs in either case.
			try {
				saveAgenda(null);	
			}catch(Exception e1) {
				e1.printStackTrace();
			}
			clear();	
		}catch(Exception e) {
			getEmail().transportClose();
			e.printStackTrace();
			
			saveAgenda(e);			
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR,"formMailRerport","msgNaoEnviada");
		}
		return null;
	}

	
	
	/**
	 * Send path with no validation and no agenda logging. Any exception propagates to the caller;
	 * transportClose still runs. It always returns null.
	 */
	public String sendExecCron() throws Exception{
		String r=null;
		// Same preparation as send, but postProcess is not called, so the report uses whatever
		// list is already loaded.
		refreshRequest();
		getInfoConnection();
		try {
		
		getEmail().initSession();
		getEmail().initTransport();		
		getEmail().initMessage();
		
		
		setCopyAddress(getEmail().getMessage(),false);
			
		getEmail().getMessage().setFrom(getFrom());
		getEmail().getMessage().setSubject(getSubject());
		getEmail().getMessage().setSentDate(new Date());
		getEmail().getMessage().setContent(getMultipartMessage());
		
		getEmail().getMessage().addHeader("Disposition-Notification-To", getGconfMailServer().getDispositionNotificationTo());
		if( Param.temValor(getGconfMailServer().getReplayTo())  && Param.isEmail(getGconfMailServer().getReplayTo())){
			getEmail().getMessage().addHeader("Return-Receipt-To", getGconfMailServer().getReplayTo());
			Address[] replayTo=new Address[1];
			replayTo[0]=new InternetAddress(getGconfMailServer().getReplayTo());
			getEmail().getMessage().setReplyTo(replayTo);			
		}
		
		getEmail().getMessage().saveChanges();	

		getEmail().transportSend();				
		} finally {
		getEmail().transportClose();
		}
		
		// Reached only when sending did not throw. clear resets the form state and closes the
		// transport once more through getTransport.
		clear();	
		return r;
	}
	
	
	/**
	 * Records the send as a non-programmed agenda entry: status 10, date exec type 120, exec date
	 * now, plus the report's type, data source and filters. The entry is saved first because the
	 * log row points at it through setIdAgenda. On failure it writes one failed log row; on
	 * success it writes a log row and one log item with timings and the record count.
	 */
	public void saveAgenda(Exception e) throws Exception{    
		GAgendaBean gagenda=new GAgendaBean(getRequest());
		gagenda.initDto();
		
		// The agenda entity is the JSF session id of the current request.
		gagenda.getDto().setEntity(JSFEntity.getSessionId(getRequest())); 
		gagenda.getDto().setProgrammed(false);	
		gagenda.getDto().setStatus(10);
		gagenda.getDto().setDateExecType(120);
		gagenda.getDto().setSpecificDateExec(new Date());		
		gagenda.getDto().setDataBase(getDataBase());		
		gagenda.getDto().setDataSourceReporter(getDataSourceReporter());
		gagenda.getDto().setTypeReporter(getTypeReporter());
		gagenda.getDto().setLevelFilter(getLevelFilter());
		// The inherited confLevelFiter copies the level-filter details onto the DTO after
		// setLevelFilter.
		confLevelFiter(gagenda.getDto());		
		
		// AgendaUtil.getAuthor returns the DTO to use, so its result replaces the one held by
		// gagenda.
		gagenda.setDto(AgendaUtil.getAuthor(getRequest(), gagenda.getDto()));
		
		// The course status is stored whenever a course bean is loaded, whatever the report type.
		if(getMdlCourse()!=null){
			gagenda.getDto().setCourseStatus(getMdlCourse().getDtop().getIdStatus());	 
		}
		
		// Type 600 copies the role-assignment filter: status, the getAcesso mode as record data
		// filter, role, gradebook role when set, and the user-name text.
		if(getTypeReporter().intValue()==600) {
			if(getMdlRoleAssignments()!=null){
				gagenda.getDto().setRoleAssignmentStatus(getMdlRoleAssignments().getDtop().getIdStatus());
				gagenda.getDto().setRecordDataFilter(getMdlRoleAssignments().getAcesso());
				gagenda.getDto().setIdRole(getMdlRoleAssignments().getDtop().getRoleid());		
				if(getMdlRoleAssignments().getDtop().getGradebookrole()!=null){
					gagenda.getDto().setGradebookrole(getMdlRoleAssignments().getDtop().getGradebookrole());
				}				
				gagenda.getDto().setParamFilter(getMdlRoleAssignments().getDtop().getUserName());
							
				// Date ranges come from the main filter DTO when getAcesso is 30, otherwise from
				// getDtopActivity if it exists. A side is recorded only when both its operator and
				// its first date are set. Example: operator and dataX set with dataY null gives
				// filter type 110, the operator, the start date and a null end date.
				if(getMdlRoleAssignments().getAcesso() == 30){
					if(getMdlRoleAssignments().getDtop().getTimestart().getOperador()!=null  && getMdlRoleAssignments().getDtop().getTimestart().getDataX()!=null){
						gagenda.getDto().setTypeDateFilterX(110);	
						gagenda.getDto().setDateFilterMathOperatorX(getMdlRoleAssignments().getDtop().getTimestart().getOperador());
						gagenda.getDto().setDateFilterStartX(getMdlRoleAssignments().getDtop().getTimestart().getDataX());
						gagenda.getDto().setDateFilterEndX(getMdlRoleAssignments().getDtop().getTimestart().getDataY());
					}
					
					if(getMdlRoleAssignments().getDtop().getTimeend().getOperador()!=null  && getMdlRoleAssignments().getDtop().getTimeend().getDataX()!=null){
						gagenda.getDto().setTypeDateFilterY(110);	
						gagenda.getDto().setDateFilterMathOperatorY(getMdlRoleAssignments().getDtop().getTimeend().getOperador());
						gagenda.getDto().setDateFilterStartY(getMdlRoleAssignments().getDtop().getTimeend().getDataX());
						gagenda.getDto().setDateFilterEndY(getMdlRoleAssignments().getDtop().getTimeend().getDataY());
					}
				}else{
					 if(getMdlRoleAssignments().getDtopActivity()!=null){
						if(getMdlRoleAssignments().getDtopActivity().getTimestart().getOperador()!=null  && getMdlRoleAssignments().getDtopActivity().getTimestart().getDataX()!=null){
							gagenda.getDto().setTypeDateFilterX(110);	
							gagenda.getDto().setDateFilterMathOperatorX(getMdlRoleAssignments().getDtopActivity().getTimestart().getOperador());
							gagenda.getDto().setDateFilterStartX(getMdlRoleAssignments().getDtopActivity().getTimestart().getDataX());
							gagenda.getDto().setDateFilterEndX(getMdlRoleAssignments().getDtopActivity().getTimestart().getDataY());
						}
						
						if(getMdlRoleAssignments().getDtopActivity().getTimeend().getOperador()!=null  && getMdlRoleAssignments().getDtopActivity().getTimeend().getDataX()!=null){
							gagenda.getDto().setTypeDateFilterY(110);	
							gagenda.getDto().setDateFilterMathOperatorY(getMdlRoleAssignments().getDtopActivity().getTimeend().getOperador());
							gagenda.getDto().setDateFilterStartY(getMdlRoleAssignments().getDtopActivity().getTimeend().getDataX());
							gagenda.getDto().setDateFilterEndY(getMdlRoleAssignments().getDtopActivity().getTimeend().getDataY());
						}
					}
				}
			}						
		}else if(getTypeReporter().intValue()==1000){
			if(getMdlRoleAssignments()!=null && getMdlGradeItems()!=null){
				gagenda.getDto().setRoleAssignmentStatus(getMdlRoleAssignments().getDtop().getIdStatus());
				gagenda.getDto().setIdRole(getMdlRoleAssignments().getDtop().getRoleid());
				gagenda.getDto().setGradebookrole(true);
				
				gagenda.getDto().setParamFilter(getMdlRoleAssignments().getDtop().getUserName());
				if(getMdlGradeItems().getRecordDataFilter() == 30) {
					if(getMdlRoleAssignments().getDtop().getTimestart().getOperador()!=null  && getMdlRoleAssignments().getDtop().getTimestart().getDataX()!=null){
						gagenda.getDto().setDateFilterMathOperatorX(getMdlRoleAssignments().getDtop().getTimestart().getOperador());
						gagenda.getDto().setDateFilterStartX(getMdlRoleAssignments().getDtop().getTimestart().getDataX());
						gagenda.getDto().setDateFilterEndX(getMdlRoleAssignments().getDtop().getTimestart().getDataY());
					}
					
					if(getMdlRoleAssignments().getDtop().getTimeend().getOperador()!=null  && getMdlRoleAssignments().getDtop().getTimeend().getDataX()!=null){
						gagenda.getDto().setDateFilterMathOperatorY(getMdlRoleAssignments().getDtop().getTimeend().getOperador());
						gagenda.getDto().setDateFilterStartY(getMdlRoleAssignments().getDtop().getTimeend().getDataX());
						gagenda.getDto().setDateFilterEndY(getMdlRoleAssignments().getDtop().getTimeend().getDataY());
					}						
				}else{
					if(getMdlRoleAssignments().getDtopGrade().getTimestart().getOperador()!=null  && getMdlRoleAssignments().getDtopGrade().getTimestart().getDataX()!=null){
						gagenda.getDto().setDateFilterMathOperatorX(getMdlRoleAssignments().getDtopGrade().getTimestart().getOperador());
						gagenda.getDto().setDateFilterStartX(getMdlRoleAssignments().getDtopGrade().getTimestart().getDataX());
						gagenda.getDto().setDateFilterEndX(getMdlRoleAssignments().getDtopGrade().getTimestart().getDataY());
					}
					
					if(getMdlRoleAssignments().getDtopGrade().getTimeend().getOperador()!=null  && getMdlRoleAssignments().getDtopGrade().getTimeend().getDataX()!=null){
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
			
			// The grade record filter and the grade item are stored whenever the grade bean
			// exists, even when role assignments are null.
			if(getMdlGradeItems()!=null){
				gagenda.getDto().setRecordDataFilterGrade(getMdlGradeItems().getRecordDataFilter());	
				gagenda.getDto().setGradeItem(getMdlGradeItems().getDto());
			}
		}
		
		// The mail fields are stored exactly as entered in the form, including the recipient
		// strings that send validated.
		gagenda.getDto().setAction(10);
		gagenda.getDto().setMailSubject(getSubject());
		gagenda.getDto().setMailMessage(getMessage());
		gagenda.getDto().setMailToAdd(getFtoAddress());
		gagenda.getDto().setMailCcAdd(getFccAddress());
		gagenda.getDto().setMailCcoAdd(getFbccAddress());
		gagenda.getDto().setDateReg(new Date());							
		gagenda.salvar();  
	
		// The log row starts at the execTimeStart that send set and counts one register for this
		// send.
		GAgendaLogBean gagendaLog=new GAgendaLogBean(getRequest());
		gagendaLog.setDto(new GmoodleAgendaLog());
		gagendaLog.getDto().setIdAgenda(gagenda.getDto());
		gagendaLog.getDto().setTimeStart(getExecTimeStart());
		gagendaLog.getDto().setByCron(false);
		gagendaLog.getDto().setCountReg(1L);
		
		// The exception's stack frames are concatenated in order with no separator into the error
		// detail.
		if(e!=null){			
			gagendaLog.getDto().setFailed(true);		
			
			StringBuffer sb = new StringBuffer();            	
        	for(int j=0;j<e.getStackTrace().length;j++) {            		
        		sb.append(e.getStackTrace()[j]);            		
        	}
        	gagendaLog.getDto().setErroDetail(sb.toString());
            	
            // "S/N" is kept when there is no cause or its text is empty. A longer cause is cut to
            // fit 255 characters: a 300-character cause gives the first 251 characters plus "...",
            // which is 254 characters.
            String causa="S/N";
			if(e.getCause()!=null && Param.temValor(e.getCause().toString())){
				causa=e.getCause().toString();
				if(causa.length() > 255){
					causa=causa.substring(0, (255-4)) +"...";
				}				
			} 		
			gagendaLog.getDto().setError(causa);			
			gagendaLog.salvar();						
		}else{
			gagendaLog.getDto().setFailed(false);
			gagendaLog.getDto().setTimeEnd(getExecTimeEnd());
			gagendaLog.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLog.getDto().getTimeStart(), gagendaLog.getDto().getTimeEnd()));
			gagendaLog.salvar();
			
			GAgendaLogItemBean gagendaLogItem=new GAgendaLogItemBean(getRequest());
			gagendaLogItem.setDto(new GmoodleAgendaLogItem());
			gagendaLogItem.getDto().setIdAgendaLog(gagendaLog.getDto());
			gagendaLogItem.getDto().setTimeStart(gagendaLog.getDto().getTimeStart());
			gagendaLogItem.getDto().setByCron(false);
			gagendaLogItem.getDto().setFailed(false);	
			
			// The portal, category and course are taken from the course bean if present, else from
			// sections, else from modules; the section and module are filled only on the latter
			// paths.
			if(getMdlCourse()!=null){			
				gagendaLogItem.getDto().setIdPortal(getMdlCourse().getDto().getIdPortal());
				gagendaLogItem.getDto().setCourseCategories(getMdlCourse().getDto().getCategory());
				gagendaLogItem.getDto().setCourse(getMdlCourse().getDto());
			}else if(getMdlCourseSections()!=null){			
				gagendaLogItem.getDto().setIdPortal(getMdlCourseSections().getDto().getIdPortal());
				gagendaLogItem.getDto().setCourseCategories(getMdlCourseSections().getDto().getCourse().getCategory());
				gagendaLogItem.getDto().setCourse(getMdlCourseSections().getDto().getCourse());
				gagendaLogItem.getDto().setSection(getMdlCourseSections().getDto());
			}else if(getMdlCourseModules()!=null){			
				gagendaLogItem.getDto().setIdPortal(getMdlCourseModules().getDto().getIdPortal());
				gagendaLogItem.getDto().setCourseCategories(getMdlCourseModules().getDto().getCourse().getCategory());
				gagendaLogItem.getDto().setCourse(getMdlCourseModules().getDto().getCourse());
				gagendaLogItem.getDto().setSection(getMdlCourseModules().getDto().getSection());
				gagendaLogItem.getDto().setModule(getMdlCourseModules().getDto());
			}		
			
			gagendaLogItem.getDto().setTimeEnd(gagendaLog.getDto().getTimeEnd());	
			gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLog.getDto().getTimeStart(), gagendaLog.getDto().getTimeEnd()));	
			// The item count is the size of the role-assignment list; it stays unset when there is
			// no list, for example for a portal-user report.
			if(getMdlRoleAssignments()!=null && getMdlRoleAssignments().getList()!=null){
				gagendaLogItem.getDto().setCountReg(new Long(getMdlRoleAssignments().getList().size()));
			}
			gagendaLogItem.salvar();											
		}							
	}
	
	/**
	 * Resets the report data, subject, message and all address fields, then closes the email's
	 * transport and drops the email object, so the next send starts from a new session.
	 */
	public void clear() throws Exception{
		setMdlRoleAssignments(null);
		setSubject(null);
		setMessage(null);
		clearList();
		if(getEmail()!=null){
			getEmail().getTransport().close();
		}
		setEmail(null);
	}
	
	/**
	 * Clears both the To/Cc/Bcc and the Fto/Fcc/Fbcc address fields.
	 */
	public void clearList() {
		setBccAddress(null);
		setCcAddress(null);
		setToAddress(null);
		
		setFbccAddress(null);
		setFccAddress(null);
		setFtoAddress(null);
	}
	
	/**
	 * Chooses the template URL from getConfAgendaReporter by report type. For 600, getAcesso 20
	 * selects the NoAccess variant and any other value the standard one; data sources 200 and 70
	 * switch to the RoleAssignmentsCourse pair. Example: type 600, getAcesso 20, data source 70
	 * gives getRoleAssignmentsCourseNoAccess. For 700, withLog 20 gives the no-access portal-user
	 * URL. Any unlisted type returns null.
	 */
	public String getUrl() {
		String url=null;
		if(getTypeReporter()!=null){
			if(getTypeReporter().intValue()==600) {
				// For type 600 getMdlRoleAssignments is dereferenced without a null check, so that
				// bean must be loaded before a type-600 report is built.
				if(getMdlRoleAssignments().getAcesso()==10){
					url = getConfAgendaReporter().getCourseRoleAssignments();
				}else if(getMdlRoleAssignments().getAcesso() == 20) {
					url = getConfAgendaReporter().getCourseRoleAssignmentsNoAccess();						
				}else{
					url = getConfAgendaReporter().getCourseRoleAssignments();	
				}
				
				if(getDataSourceReporter()==200 || getDataSourceReporter()==70){
					if(getMdlRoleAssignments().getAcesso()==10){
						url = getConfAgendaReporter().getRoleAssignmentsCourse();
					}else if(getMdlRoleAssignments().getAcesso()==20){
						url = getConfAgendaReporter().getRoleAssignmentsCourseNoAccess();
					}else{
						url = getConfAgendaReporter().getRoleAssignmentsCourse();
					}
				}
			}else if(getTypeReporter().intValue()==910){
				url = getConfAgendaReporter().getCourseGradeItems();
			}else if(getTypeReporter().intValue()==1000){
				url = getConfAgendaReporter().getCourseGrades();
			}else if(getTypeReporter().intValue()==1100){
				url = getConfAgendaReporter().getCourseSections();
			}else if(getTypeReporter().intValue()==1300){
				url = getConfAgendaReporter().getCourseResourceActivity();
			}else if(getTypeReporter().intValue()==700){
				if(getMailMdlUser().getDtop()!=null && getMailMdlUser().getDtop().getWithLog()!=null  && getMailMdlUser().getDtop().getWithLog().intValue()==10){
					url = getConfAgendaReporter().getPortalUser();
				}else if(getMailMdlUser().getDtop()!=null && getMailMdlUser().getDtop().getWithLog()!=null  && getMailMdlUser().getDtop().getWithLog().intValue()==20){
					url = getConfAgendaReporter().getPortalUserNoAccess();
				}else{
					url = getConfAgendaReporter().getPortalUser();
				}
			}	
		}		
		return url;		
	}
	
	/**
	 * The first part is the HTML body, using the email's content type and charset. The xlsx
	 * attachment is added only when the layout is "course_list_grades" and a course bean exists;
	 * its bytes come from the course's getTempFileExport and the file name includes the course
	 * short name.
	 */
	public Multipart getMultipartMessage () throws Exception{
		Multipart multipart = new MimeMultipart();		
    	MimeBodyPart messageBodyPart = new MimeBodyPart();
    	messageBodyPart.setContent(messageReportReplace(),getEmail().getContentTypeCharset());
    	multipart.addBodyPart(messageBodyPart);
    	
    	if(Param.temValor(getTypeReporterLoyout()) && getMdlCourse()!=null && getTypeReporterLoyout().equals("course_list_grades")){
    		MimeBodyPart attachment = new MimeBodyPart();
    		attachment.setFileName("Relatorio_nota_geral_curso_"+getMdlCourse().getDto().getShortname()+".xlsx");
        	ByteArrayOutputStream bout=getMdlCourse().getTempFileExport();        	        	
        	byte[] bytes=bout.toByteArray();
        	attachment.setDataHandler(new DataHandler(new ByteArrayDataSource(bytes, "application/vnd.ms-excel")));
        	multipart.addBodyPart(attachment);
    	}	    	
    	return multipart;
	}
	
	/**
	 * With a layout and a course bean, the body is just the user's message with placeholders
	 * filled and no template is fetched. Otherwise the template at getUrl is read as ISO-8859-1
	 * and prefixed with the filled message and a space.
	 */
	public String messageReportReplace() {
		if(Param.temValor(getTypeReporterLoyout()) && getMdlCourse()!=null){
			return messageReplacedTextGeneral();
		}
		
		String url=getUrl();		
		String msg= URLReporter.get(url, "ISO-8859-1");
		
		msg = messageReplacedTextGeneral() +" " +msg;
		
		if(!Param.temValor(msg)) {			
			return "";
		}
					
		// These replacements apply to the whole text, user message included. The generated date is
		// formatted through getFormat, and the filter text passes through Param.getVazio.
		Date d=new Date();		
		String dataPrint=getFormat().getDataHora(d);		
		msg=msg.replace("{GENERATED_DATE}", dataPrint);
		msg=msg.replace("{FILTER_DATA}", Param.getVazio(getInfoFilter()));		
		
		// The returned-row count is the role-assignment list size when that bean exists, otherwise
		// the portal-user row count when its filter DTO exists; if neither applies, the
		// placeholder stays as it is.
		if(getMdlRoleAssignments()!=null) {
			msg=msg.replace("{RETURN_DATA}", getMdlRoleAssignments().getList().size()+"");
		}else if(getMailMdlUser().getDtop()!=null) {
			msg=msg.replace("{RETURN_DATA}", getMailMdlUser().getCountRowData()+"");
		}
		
		msg=msg.replace("{SUBJECT_MESSAGE}", getSubject());
		msg=msg.replace("{TEXT_MESSAGE}", getMessage());
		
		// getReporter expands the row template; for report types other than 600, 1000 and 700 it
		// returns an empty string, which becomes the whole body.
		msg = getReporter(msg);		
		return msg;	
	}
	
	/**
	 * Fills the user's message with names from the loaded source. Each name has an English and a
	 * Portuguese placeholder with the same value, and a null message is returned as null. Source
	 * 30 prefers the course bean over grade items; 50 uses sections, 60 modules, 80 grade items,
	 * and 90 nothing. Source 40 tries grade items, modules, sections and course in that order. Any
	 * other source value returns the message unchanged.
	 */
	public String messageReplacedTextGeneral() {
    	String m=getMessage();
    	if(getDataSourceReporter()==30) {
    		if(getMdlCourse()!=null && getMdlCourse().getDto()!=null && m!=null){
    			m=m.replace("{COURSE_SHORT_NAME}",Param.getVazio(getMdlCourse().getDto().getShortname()));
    			m=m.replace("{COURSE_FULL_NAME}",Param.getVazio(getMdlCourse().getDto().getFullname()));
    			
    			m=m.replace("{ABREVIATURA_DO_CURSO}",Param.getVazio(getMdlCourse().getDto().getShortname()));
    			m=m.replace("{NOME_DO_CURSO}",Param.getVazio(getMdlCourse().getDto().getFullname()));
    			
    		}else if(getMdlGradeItems()!=null && getMdlGradeItems().getDto()!=null && m!=null){
    			m=m.replace("{GRADE_ITEM_NAME}",Param.getVazio(getMdlGradeItems().getDto().getItemname()));
    			m=m.replace("{NOME_DA_AVALIACAO}",Param.getVazio(getMdlGradeItems().getDto().getItemname()));
    			
    			m=m.replace("{COURSE_SHORT_NAME}",Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname()));
    			m=m.replace("{COURSE_FULL_NAME}",Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname()));
    			
    			m=m.replace("{ABREVIATURA_DO_CURSO}",Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname()));
    			m=m.replace("{NOME_DO_CURSO}",Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname()));
		    		
    		}
    	}else if(getDataSourceReporter()==50) {
    		if(getMdlCourseSections()!=null && getMdlCourseSections().getDto()!=null && m!=null){
    			// The section text is the getSection value, a space and the summary with HTML tags
    			// removed by Param.limparHtmlTag; unlike the other values it is not passed through
    			// Param.getVazio.
    			m=m.replace("{SECTION_NAME}",getMdlCourseSections().getDto().getSection() + " "+Param.limparHtmlTag(getMdlCourseSections().getDto().getSummary()));
    			m=m.replace("{NOME_DA_SECAO}",getMdlCourseSections().getDto().getSection() + " "+Param.limparHtmlTag(getMdlCourseSections().getDto().getSummary()));
    			
    			m=m.replace("{COURSE_SHORT_NAME}",Param.getVazio(getMdlCourseSections().getDto().getCourse().getShortname()));
    			m=m.replace("{COURSE_FULL_NAME}",Param.getVazio(getMdlCourseSections().getDto().getCourse().getFullname()));
    			
    			m=m.replace("{ABREVIATURA_DO_CURSO}",Param.getVazio(getMdlCourseSections().getDto().getCourse().getShortname()));
    			m=m.replace("{NOME_DO_CURSO}",Param.getVazio(getMdlCourseSections().getDto().getCourse().getFullname()));
    		}
    	}else if(getDataSourceReporter()==60) {    		
    		if(getMdlCourseModules()!=null && getMdlCourseModules().getDto()!=null && m!=null){
    			m=m.replace("{ACTIVITY_NAME}",Param.getVazio(getMdlCourseModules().getDto().getInstanceName()));
    			m=m.replace("{NOME_DA_ATIVIDADE}",Param.getVazio(getMdlCourseModules().getDto().getInstanceName()));
    			
    			m=m.replace("{SECTION_NAME}",getMdlCourseModules().getDto().getSection().getSection() + " "+Param.limparHtmlTag(getMdlCourseModules().getDto().getSection().getSummary()));
    			m=m.replace("{NOME_DA_SECAO}",getMdlCourseModules().getDto().getSection().getSection() + " "+Param.limparHtmlTag(getMdlCourseModules().getDto().getSection().getSummary()));
    			
    			m=m.replace("{COURSE_SHORT_NAME}",Param.getVazio(getMdlCourseModules().getDto().getCourse().getShortname()));
    			m=m.replace("{COURSE_FULL_NAME}",Param.getVazio(getMdlCourseModules().getDto().getCourse().getFullname()));
    			
    			m=m.replace("{ABREVIATURA_DO_CURSO}",Param.getVazio(getMdlCourseModules().getDto().getCourse().getShortname()));
    			m=m.replace("{NOME_DO_CURSO}",Param.getVazio(getMdlCourseModules().getDto().getCourse().getFullname()));
    		}    		
    	}else if(getDataSourceReporter()==80) {
    		if(getMdlGradeItems()!=null && getMdlGradeItems().getDto()!=null && m!=null){
    			m=m.replace("{GRADE_ITEM_NAME}",Param.getVazio(getMdlGradeItems().getDto().getItemname()));
    			m=m.replace("{NOME_DA_AVALIACAO}",Param.getVazio(getMdlGradeItems().getDto().getItemname()));
    			
    			m=m.replace("{COURSE_SHORT_NAME}",Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname()));
    			m=m.replace("{COURSE_FULL_NAME}",Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname()));
    			
    			m=m.replace("{ABREVIATURA_DO_CURSO}",Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname()));
    			m=m.replace("{NOME_DO_CURSO}",Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname()));
		    		
    		}    		
    	}else if(getDataSourceReporter()==90) {
    		// no placeholders for this source
    	}else if(getDataSourceReporter()==40) {
    		if(getMdlGradeItems()!=null && getMdlGradeItems().getDto()!=null && m!=null){
    			m=m.replace("{GRADE_ITEM_NAME}",Param.getVazio(getMdlGradeItems().getDto().getItemname()));
    			m=m.replace("{NOME_DA_AVALIACAO}",Param.getVazio(getMdlGradeItems().getDto().getItemname()));
    						  			
    			m=m.replace("{COURSE_SHORT_NAME}",Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname()));
    			m=m.replace("{COURSE_FULL_NAME}",Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname()));
    			
    			m=m.replace("{ABREVIATURA_DO_CURSO}",Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname()));
    			m=m.replace("{NOME_DO_CURSO}",Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname()));
		    		
    		}else if(getMdlCourseModules()!=null && getMdlCourseModules().getDto()!=null && m!=null){
    			m=m.replace("{ACTIVITY_NAME}",Param.getVazio(getMdlCourseModules().getDto().getInstanceName()));
    			m=m.replace("{NOME_DA_ATIVIDADE}",Param.getVazio(getMdlCourseModules().getDto().getInstanceName()));
    			
    			m=m.replace("{SECTION_NAME}",getMdlCourseModules().getDto().getSection().getSection() + " "+Param.limparHtmlTag(getMdlCourseModules().getDto().getSection().getSummary()));
    			m=m.replace("{NOME_DA_SECAO}",getMdlCourseModules().getDto().getSection().getSection() + " "+Param.limparHtmlTag(getMdlCourseModules().getDto().getSection().getSummary()));
    			
    			m=m.replace("{COURSE_SHORT_NAME}",Param.getVazio(getMdlCourseModules().getDto().getCourse().getShortname()));
    			m=m.replace("{COURSE_FULL_NAME}",Param.getVazio(getMdlCourseModules().getDto().getCourse().getFullname()));
    			
    			m=m.replace("{ABREVIATURA_DO_CURSO}",Param.getVazio(getMdlCourseModules().getDto().getCourse().getShortname()));
    			m=m.replace("{NOME_DO_CURSO}",Param.getVazio(getMdlCourseModules().getDto().getCourse().getFullname()));    			
    		}else if(getMdlCourseSections()!=null && getMdlCourseSections().getDto()!=null && m!=null){
    			m=m.replace("{SECTION_NAME}",getMdlCourseSections().getDto().getSection() + " "+Param.limparHtmlTag(getMdlCourseSections().getDto().getSummary()));
    			m=m.replace("{NOME_DA_SECAO}",getMdlCourseSections().getDto().getSection() + " "+Param.limparHtmlTag(getMdlCourseSections().getDto().getSummary()));
    			
    			m=m.replace("{COURSE_SHORT_NAME}",Param.getVazio(getMdlCourseSections().getDto().getCourse().getShortname()));
    			m=m.replace("{COURSE_FULL_NAME}",Param.getVazio(getMdlCourseSections().getDto().getCourse().getFullname()));
    			
    			m=m.replace("{ABREVIATURA_DO_CURSO}",Param.getVazio(getMdlCourseSections().getDto().getCourse().getShortname()));
    			m=m.replace("{NOME_DO_CURSO}",Param.getVazio(getMdlCourseSections().getDto().getCourse().getFullname()));
    		}else if(getMdlCourse()!=null && getMdlCourse().getDto()!=null && m!=null){
    			m=m.replace("{COURSE_SHORT_NAME}",Param.getVazio(getMdlCourse().getDto().getShortname()));
    			m=m.replace("{COURSE_FULL_NAME}",Param.getVazio(getMdlCourse().getDto().getFullname()));
    			
    			m=m.replace("{ABREVIATURA_DO_CURSO}",Param.getVazio(getMdlCourse().getDto().getShortname()));
    			m=m.replace("{NOME_DO_CURSO}",Param.getVazio(getMdlCourse().getDto().getFullname()));
    						  			  			 						  			
    		}
    	}    	
    	return m;
	}
	
	/**
	 * Builds the filter description shown for {FILTER_DATA}. Types 600 and 1000 use
	 * MailMdlRoleAssignmentsReportInfo, and 1000 also passes the grade bean. Type 700 uses
	 * MdlUserInfoReport in HTML mode. Any other type returns null.
	 */
	public String getInfoFilter() {
		MailMdlRoleAssignmentsReportInfo mmdlif=new MailMdlRoleAssignmentsReportInfo();
		mmdlif.setDataSourceReporter(getDataSourceReporter());
		mmdlif.setLocale(getLocale());
		
		if(getTypeReporter().intValue()==600) {
			mmdlif.setMdlCourse(getMdlCourse());
			mmdlif.setMdlCourseModules(getMdlCourseModules());
			mmdlif.setMdlCourseSections(getMdlCourseSections());
			mmdlif.setMdlRoleAssignments(getMdlRoleAssignments());
			return mmdlif.get();			
		}else if(getTypeReporter().intValue()==1000) {
			mmdlif.setMdlCourse(getMdlCourse());
			mmdlif.setMdlCourseModules(getMdlCourseModules());
			mmdlif.setMdlCourseSections(getMdlCourseSections());
			mmdlif.setMdlRoleAssignments(getMdlRoleAssignments());		
			mmdlif.setMdlGradeItems(getMdlGradeItems());	
			return mmdlif.get();
		}else if(getTypeReporter().intValue()==700) {
			MdlUserInfoReport mdlUserInfoReport=new MdlUserInfoReport(getLocale(),"HTML");
			return mdlUserInfoReport.get(getMailMdlUser().getDtop());
		}
		return null;
	}
	
	/**
	 * Dispatches row expansion by report type; 700 delegates to the portal-user bean's
	 * generateMassage with the shared formatter.
	 */
	public String getReporter(String msg) {
		if(getTypeReporter().intValue()==600) {
			return getReportRoleAssignments(msg);
		}else if(getTypeReporter().intValue()==1000) {
			return getReportGrade(msg);			
		}else if(getTypeReporter().intValue()==700){
			return getMailMdlUser().generateMassage(msg,getFormat());
		}			
		return "";
	}
	
	/**
	 * Works on the first table of the HTML (index 0). An empty or missing list removes that table.
	 * Otherwise the table's first row is the template, and a second copy carries the background
	 * colour read from it. If getTr or deleteTrCommandTag yields null, the message is returned
	 * unchanged.
	 */
	public String getReportRoleAssignments(String msg) {
		String m="";
		if(!Param.temValor(msg)){
			return m;
		}
			
		if(getMdlRoleAssignments() == null  || getMdlRoleAssignments().getList()==null || getMdlRoleAssignments().getList().size()==0){						
			return HTMLReporterFactory.deleteTable(msg,0);
		}
		
		String tr=HTMLReporterFactory.getTr(msg,0);
		if(tr==null){
			return msg;
		}
		
		String bgcolor=HTMLReporterFactory.getbgClolor(tr);
		tr= HTMLReporterFactory.deleteTrCommandTag(tr);		
		if(tr==null){
			return msg;
		}
		
		String trbgcolor=HTMLReporterFactory.addTrBgColor(tr,bgcolor);
		if(trbgcolor==null){
			trbgcolor=tr;
		}
		String html;				
		StringBuffer sbTrs=new StringBuffer();
		// Index 0 and odd indexes use the plain row, even indexes from 2 up use the coloured row.
		// Example: 5 records give plain rows at 0, 1 and 3 and coloured rows at 2 and 4.
		for(int i=0; i <getMdlRoleAssignments().getList().size(); i++){
			html=tr;
			if(i>0){
				if((i%2)==0){
					html=trbgcolor;
				}
			}
			
			GmoodleMdlRoleAssignments l=getMdlRoleAssignments().getList().get(i);			 			  				
			html= html.replace("{USER_ID}",l.getIdAssignments().toString());
			// Text from user and course records is HTML-escaped. Dates, counts and access times
			// come preformatted from getFormat and are inserted as they are.
			html= html.replace("{USER_NAME}", escapeHtml(Param.getVazio(l.getUserid().getFirstname())+" "+Param.getVazio(l.getUserid().getLastname())));			
			html= html.replace("{USER_EMAIL}", escapeHtml(Param.getVazio(l.getUserid().getEmail())));
			html= html.replace("{ENROL_PROFILE}", escapeHtml(Param.getVazio(l.getRoleid().getName())));
			html= html.replace("{ENROL_COURSE}", escapeHtml(Param.getVazio(getCourseName(l))));
			html= html.replace("{COURSE_CATEGORY_TREE}", escapeHtml(Param.getVazio(getCategoryNameTree(l.getCourse()))));		
			html= html.replace("{DATE_START}", getFormat().getData(l.getTimestart()));
			html= html.replace("{DATE_END}", getFormat().getData(l.getTimeend()));
			html= html.replace("{COUNT_LOG}", getFormat().getNumeroLong(l.getLogcount()));
		
			html= html.replace("{TIME_ACCESS}", getFormat().getCronometro(l.getTimeAccess()));		
			html= html.replace("{DATE_FIRST_ACCESS}", getFormat().getDataHora(l.getFirstaccess()));
			html= html.replace("{DATE_LAST_ACCESS}", getFormat().getDataHora(l.getLastaccess()));
			// When a record has no status, {STATUS} is left in the output row.
			if(l.getIdRoleAssignmentStatus()!=null) {
				html= html.replace("{STATUS}", escapeHtml(Param.getVazio(l.getIdRoleAssignmentStatus().getName())));
			}
			
			sbTrs.append(html);					
		}

		// The generated rows replace the rows of table 0 through HTMLReporterFactory.updateTable.
		m=HTMLReporterFactory.updateTable(msg,0,sbTrs.toString());
		return m;
	}
	
	/**
	 * Returns null when the course or its category is missing; callers wrap the result in
	 * Param.getVazio. Otherwise Format.courseCategoryTreeName builds the tree from the category
	 * name and its ancestors.
	 */
	public String getCategoryNameTree(GmoodleMdlCourse course){
		String name=null;
		if(course!=null && course.getCategory()!=null){
			name=Format.courseCategoryTreeName(course.getCategory().getName(),course.getCategory().getAncestors());				
		}
		return name;
	}
	
	/**
	 * Null-safe: returns null unless both the assignment and its course exist.
	 */
	public String getCourseName(GmoodleMdlRoleAssignments ra) {
		String name=null;
		if(ra!=null && ra.getCourse()!=null){
			name= ra.getCourse().getFullname();				
		}
		
		return name;
	}

	/**
	 * Same table and row-colouring scheme as getReportRoleAssignments, but only {USER_ID},
	 * {USER_NAME} and {GRADE} are filled. The grade comes from the grade bean, keyed by the user's
	 * id and formatted for the locale; without that bean {GRADE} stays in the row.
	 */
	public String getReportGrade(String msg) {
		String m="";
		if(!Param.temValor(msg)){
			return m;
		}
		
		if(getMdlRoleAssignments() == null  || getMdlRoleAssignments().getList()==null || getMdlRoleAssignments().getList().size()==0){				
			return HTMLReporterFactory.deleteTable(msg,0);
		}
		
		String tr=HTMLReporterFactory.getTr(msg,0);
		if(tr==null){
			return msg;
		}
		
		String bgcolor=HTMLReporterFactory.getbgClolor(tr);
		tr= HTMLReporterFactory.deleteTrCommandTag(tr);		
		if(tr==null){
			return msg;
		}
		
		String trbgcolor=HTMLReporterFactory.addTrBgColor(tr,bgcolor);
		if(trbgcolor==null){
			trbgcolor=tr;
		}
		String html;				
		StringBuffer sbTrs=new StringBuffer();
		for(int i=0; i < getMdlRoleAssignments().getList().size(); i++){
			html=tr;
			if(i>0){
				if((i%2)==0){
					html=trbgcolor;
				}
			}
			
			GmoodleMdlRoleAssignments l=getMdlRoleAssignments().getList().get(i);			 			  				
			html= html.replace("{USER_ID}",l.getIdAssignments().toString());
			html= html.replace("{USER_NAME}", escapeHtml(Param.getVazio(l.getUserid().getFirstname())+" "+Param.getVazio(l.getUserid().getLastname())));
			if(getMdlGradeItems()!=null){				
				html= html.replace("{GRADE}", getMdlGradeItems().getFormatGradeJsp(l.getUserid().getId(),getLocale()));							
			}
			
			sbTrs.append(html);					
		}

		m=HTMLReporterFactory.updateTable(msg,0,sbTrs.toString());
		return m;
	}

	/**
	 * Replaces the five HTML-special characters with entities and returns "" for null. Each
	 * character is handled once, so existing entities are escaped again. Example: O'Neil & <b>
	 * becomes O&#39;Neil &amp; &lt;b&gt;, and &amp; becomes &amp;amp;.
	 */
	private static String escapeHtml(String s) {
		if(s==null){
			return "";
		}
		StringBuilder sb=new StringBuilder(s.length());
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public boolean isHiddenCopy() {
		return hiddenCopy;
	}

	public void setHiddenCopy(boolean hiddenCopy) {
		this.hiddenCopy = hiddenCopy;
	}

	/**
	 * send adds all of its validation and failure messages through this object.
	 */
	public Menssages getBoundMessage() {
		return boundMessage;
	}

	public void setBoundMessage(Menssages boundMessage) {
		this.boundMessage = boundMessage;
	}
}
