/*
 * Mails a notification to the users picked in a role-assignment listing or a user listing, then
 * mails an HTML summary report of who was reached and records the run in the agenda tables. The
 * interactive send and the scheduled sendExeCron both open the mail session and transport, run
 * postProcess to mail recipients through sendBath or sendBathForUser, then run sendReport to mail
 * the summary; send then logs through saveAgenda, and sendExeCron through
 * saveAgendaLogItemInfoExec. The sendSuccess and sendFailure lists are the shared state:
 * postProcess replaces them, the send loops fill them, and the report builders and log writers
 * read them. Message text is personalised by replacing brace placeholders, most of which come in
 * an English and a Portuguese spelling, with user, enrolment, course, section, activity or grade
 * values. init runs preProcess, which sets the recipient counts that send checks before anything
 * is mailed.
 */
package net.torrerex.educ.gmoodle.jsf.mail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItem;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.MdlGroupsBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogItemBean;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogItemInfoExecBean;
import net.torrerex.educ.gmoodle.jsf.util.AgendaUtil;
import net.torrerex.educ.gmoodle.jsf.util.GradeUtil;
import net.torrerex.educ.gmoodle.jsf.util.PeriodoTime;
import net.torrerex.educ.gmoodle.jsf.util.report.info.MdlRoleInfoReport;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.sql.PaginarDTO;
import net.torrerex.util.Param;
import net.torrerex.util.data.Data;
import net.torrerex.util.reporter.HTMLReporterFactory;
import net.torrerex.util.reporter.URLReporter;

import org.ajax4jsf.model.KeepAlive;

/**
 * KeepAlive keeps this bean's state across Ajax requests, so the recipient lists, counters and
 * flags set during init are still present when the user later triggers send. It extends
 * MailGeneral, which supplies the mail object, the report context beans and the address fields
 * used throughout.
 */
@KeepAlive
public class MailNotificationBean extends MailGeneral {
	
	/**
	 * Queues faces messages against form field ids for the validation errors in send. Only the
	 * no-argument constructor sets its resource bundle name.
	 */
	private Menssages boundMessage = new Menssages();
	
	/**
	 * Users counted as reached in the current run. It stays null until postProcess assigns a fresh
	 * list in a branch whose source list exists, and it is read by the report table builders,
	 * getInfoMessageSend and both log writers.
	 */
	private List<GmoodleMdlUser> sendSuccess;
	/**
	 * Users with a missing or malformed address, or whose personal message threw while sending.
	 * postProcess creates it together with sendSuccess, and the report and log writers read it.
	 */
	private List<GmoodleMdlUser> sendFailure;
	
	/**
	 * Defaults to true. It only matters for the single group message: true puts every address in
	 * BCC, so recipients do not see each other, and false puts them all in TO.
	 */
	private boolean hiddenCopy=true;
	/**
	 * Selects between one message per user, with a named To address and per-user placeholders, and
	 * one group message that carries only the general placeholders. The value is also stored on
	 * the agenda entry as mailListCustom.
	 */
	private boolean customNameToInMessage;
	
	

	/**
	 * Takes the request from HttpRequest.getRequest() and points boundMessage at the application
	 * bundle, so validation messages in send can be resolved from keys.
	 */
	public MailNotificationBean() {
		setRequest(HttpRequest.getRequest());
		getBoundMessage().setBundleName("net.torrerex.educ.gmoodle.jsf.resources.Bundle");
	}
	
	/**
	 * The same request is handed to the superclass constructor and to setRequest. Unlike the
	 * no-argument constructor, this one does not set the bundle name on boundMessage.
	 */
	public MailNotificationBean(HttpServletRequest request) {
		super(request);
		setRequest(request);
	}
	
	/**
	 * confWhoSend runs first, then preProcess. preProcess fills countTo and countToMailNotValid,
	 * which send tests before sending, so init has to run before send for those checks to see
	 * current values.
	 */
	public void init() throws Exception{
		confWhoSend();
		preProcess();
	}
	
	/**
	 * Mails the role assignments currently held in getMdlRoleAssignments().getList(). Users are
	 * sorted into sendSuccess or sendFailure, and either each valid user gets a personal message
	 * or, after the loop, all valid users share one group message. postProcess may call this once
	 * per database page, so the two result lists accumulate across calls while listMail is rebuilt
	 * on every call. The transport is closed when the method ends.
	 */
	private void sendBath() throws Exception{
		GmoodleMdlRoleAssignments mdlRoleAssignments;
		GmoodleMdlUser mdlUser;
		String nome;
		String message;
		// Holds the valid addresses of this call only and feeds the group message after the loop.
		// In personal mode it is filled but not sent from, because the group branch is skipped.
		List listMail=new ArrayList();
		if (getMdlRoleAssignments()!=null && getMdlRoleAssignments().getList()!=null) {
			//send personal mail(each mail=to) custom name
			for (int i = 0; i < getMdlRoleAssignments().getList().size(); i++) {
				mdlRoleAssignments=getMdlRoleAssignments().getList().get(i);
				mdlUser=mdlRoleAssignments.getUserid();
				// Builds the display name placed beside the address in the personal To header.
				nome=mdlUser.getFirstname()+" "+Param.getVazio(mdlUser.getLastname());
				if (mdlUser != null) {
					// An address has to be non-empty and pass Param.isEmail. Anything else sends
					// the user straight to sendFailure with no transport call.
					if (Param.temValor(mdlUser.getEmail()) && Param.isEmail(mdlUser.getEmail())) {
						// A user counts as a success as soon as the address passes the format
						// check, before any transport call. If the individual send below throws,
						// the user is moved to sendFailure.
						getSendSuccess().add(mdlUser);
						listMail.add(mdlUser.getEmail());
						if (isCustomNameToInMessage()) {
							try {
								// A fresh message is started for every user, so recipients,
								// content and headers from the previous user are not carried into
								// this one.
								getEmail().initMessage();
								getEmail().getMessage().setRecipient(Message.RecipientType.TO, new InternetAddress(mdlUser.getEmail(),nome));
								getEmail().getMessage().setFrom(getFrom());
								getEmail().getMessage().setSubject(getSubject());
								getEmail().getMessage().setSentDate(new Date()); 
								
								// The text is layered: messageReplacedTextUser first applies the
								// general placeholders and then the user ones, and the result is
								// passed to messageReplacedTextRoleAssignments for the enrolment
								// and access placeholders. For example, "Hi {USER_FIRST_NAME},
								// {COUNT_DAY_NO_ACCESS} days" gets the name in the first pass and
								// the day count in the second.
								message=messageReplacedTextRoleAssignments(mdlRoleAssignments, messageReplacedTextUser(mdlUser));
								getEmail().getMessage().setContent(message , getEmail().getContentTypeCharset());
								// A configured reply address is used only if it is non-empty and
								// well formed. It then sets both a Return-Receipt-To header and
								// the Reply-To field, so replies go to that address rather than to
								// From.
								if (Param.temValor(getGconfMailServer().getReplayTo()) && Param.isEmail(getGconfMailServer().getReplayTo())) {
									getEmail().getMessage().addHeader("Return-Receipt-To", getGconfMailServer().getReplayTo());
									Address replyTo[] = new Address[1]; 
									replyTo[0] = new InternetAddress(getGconfMailServer().getReplayTo());
									getEmail().getMessage().setReplyTo(replyTo); 
								}
								// Disposition-Notification-To asks the recipient's mail client for
								// a read notification to the configured address. It is added only
								// when that address is valid.
								if (Param.temValor(getGconfMailServer().getDispositionNotificationTo()) && Param.isEmail(getGconfMailServer().getDispositionNotificationTo())) {
									getEmail().getMessage().addHeader("Disposition-Notification-To", getGconfMailServer().getDispositionNotificationTo());
								}
								// saveChanges brings the message headers in line with the content
								// set above and must come before the transport sends the message.
								getEmail().getMessage().saveChanges();
								getEmail().transportSend();
							} catch (Exception e) {
								// A failure on one user closes the transport, logs the stack trace
								// and reclassifies the user. The exception is swallowed, so the
								// loop goes on with the next user and the run as a whole is not
								// marked as failed.
								getEmail().transportClose();
								e.printStackTrace();
								getSendSuccess().remove(mdlUser);
								getSendFailure().add(mdlUser);
							}
						}	
					}else {
						// A user with an unusable address is recorded as failed without any
						// attempt to send.
						getSendFailure().add(mdlUser);
					}
				}
			}
		}
		
		// The group message goes out only in non-personal mode and only when at least one valid
		// address was collected. An exception here closes the transport and is rethrown, which
		// ends the run in the caller's catch block; users already added to sendSuccess stay there.
		try {//send group mail(e-mail(to or bcc,...))
			if (!isCustomNameToInMessage() && listMail.size() > 0) {
				getEmail().initMessage();
				// hiddenCopy decides whether all collected addresses go into BCC or into TO of
				// this one message.
				if (isHiddenCopy()) {
					getEmail().getMessage().setRecipients(Message.RecipientType.BCC, convertToAddess(listMail));
				}else {
					getEmail().getMessage().setRecipients(Message.RecipientType.TO, convertToAddess(listMail));
				}
				getEmail().getMessage().setFrom(getFrom());
				getEmail().getMessage().setSubject(getSubject());
				getEmail().getMessage().setSentDate(new Date());
				// Only the general placeholders are replaced here, so per-user placeholders such
				// as {USER_FIRST_NAME} stay in the group message exactly as typed.
				getEmail().getMessage().setContent(messageReplacedText(), getEmail().getContentTypeCharset());
				if (Param.temValor(getGconfMailServer().getReplayTo()) && Param.isEmail(getGconfMailServer().getReplayTo())) {
					getEmail().getMessage().addHeader("Return-Receipt-To", getGconfMailServer().getReplayTo());
					Address replyTo[] = new Address[1]; 
					replyTo[0] = new InternetAddress(getGconfMailServer().getReplayTo());
					getEmail().getMessage().setReplyTo(replyTo); 
				}
				if (Param.temValor(getGconfMailServer().getDispositionNotificationTo()) && Param.isEmail(getGconfMailServer().getDispositionNotificationTo())) {
					getEmail().getMessage().addHeader("Disposition-Notification-To", getGconfMailServer().getDispositionNotificationTo());
				}
				getEmail().getMessage().saveChanges();
				getEmail().transportSend();
			}
		}catch (Exception e) {
			getEmail().transportClose();
			e.printStackTrace();
			throw e;
		}
		// Reached on the normal path after the personal loop or the group send, so every call ends
		// with the transport closed.
		getEmail().transportClose();
	}
	
	/**
	 * Mails the users held in getMailMdlUser().getList() using the same success and failure
	 * bookkeeping, personal and group modes and headers as sendBath. The difference is that the
	 * personal text comes from getMailMdlUser().messageReplaced applied to the general text, so no
	 * enrolment placeholders are filled. postProcess calls it once, without paging.
	 */
	private void sendBathForUser() throws Exception {
		List listMail=new ArrayList();
		if (getMailMdlUser() != null && getMailMdlUser().getList() != null) {
			//send personal mail(each mail=to) custom name
			GmoodleMdlUser mdlUser;
			String nome;
			String message;
			for (int i = 0; i < getMailMdlUser().getList().size(); i++) {
				mdlUser = getMailMdlUser().getList().get(i);
				nome=mdlUser.getFirstname()+" "+Param.getVazio(mdlUser.getLastname());
				if (mdlUser != null) {
					if (Param.temValor(mdlUser.getEmail()) && Param.isEmail(mdlUser.getEmail())) {
						getSendSuccess().add(mdlUser);
						listMail.add(mdlUser.getEmail());
						if (isCustomNameToInMessage()) {
							try {
								getEmail().initMessage();
								getEmail().getMessage().setRecipient(Message.RecipientType.TO, new InternetAddress(mdlUser.getEmail(),nome));
								getEmail().getMessage().setFrom(getFrom());
								getEmail().getMessage().setSubject(getSubject());
								getEmail().getMessage().setSentDate(new Date()); 
								
								// The general placeholders are replaced first, and then the user
								// listing bean substitutes the values of this user into the
								// result.
								message=messageReplacedText();
								message= getMailMdlUser().messageReplaced(message, mdlUser);
								getEmail().getMessage().setContent(message , getEmail().getContentTypeCharset());
								if (Param.temValor(getGconfMailServer().getReplayTo()) && Param.isEmail(getGconfMailServer().getReplayTo())) {
									getEmail().getMessage().addHeader("Return-Receipt-To", getGconfMailServer().getReplayTo());
									Address replyTo[] = new Address[1]; 
									replyTo[0] = new InternetAddress(getGconfMailServer().getReplayTo());
									getEmail().getMessage().setReplyTo(replyTo); 
								}
								if (Param.temValor(getGconfMailServer().getDispositionNotificationTo()) && Param.isEmail(getGconfMailServer().getDispositionNotificationTo())) {
									getEmail().getMessage().addHeader("Disposition-Notification-To", getGconfMailServer().getDispositionNotificationTo());
								}
								getEmail().getMessage().saveChanges();
								getEmail().transportSend();
							} catch (Exception e) {
								getEmail().transportClose();
								e.printStackTrace();
								getSendSuccess().remove(mdlUser);
								getSendFailure().add(mdlUser);
							}
						}	
					}else {
						getSendFailure().add(mdlUser);
					}
				}
			}
		}
		
		// The same group-message path as in sendBath: it runs only in non-personal mode with at
		// least one valid address, and a failure closes the transport and is rethrown to the
		// caller.
		try {//send group mail(e-mail(to or bcc,...))
			if (!isCustomNameToInMessage() && listMail.size() > 0) {
				getEmail().initMessage();
				if (isHiddenCopy()) {
					getEmail().getMessage().setRecipients(Message.RecipientType.BCC, convertToAddess(listMail));
				}else {
					getEmail().getMessage().setRecipients(Message.RecipientType.TO, convertToAddess(listMail));
				}
				getEmail().getMessage().setFrom(getFrom());
				getEmail().getMessage().setSubject(getSubject());
				getEmail().getMessage().setSentDate(new Date());
				getEmail().getMessage().setContent(messageReplacedText(), getEmail().getContentTypeCharset());
				if (Param.temValor(getGconfMailServer().getReplayTo()) && Param.isEmail(getGconfMailServer().getReplayTo())) {
					getEmail().getMessage().addHeader("Return-Receipt-To", getGconfMailServer().getReplayTo());
					Address replyTo[] = new Address[1]; 
					replyTo[0] = new InternetAddress(getGconfMailServer().getReplayTo());
					getEmail().getMessage().setReplyTo(replyTo); 
				}
				if (Param.temValor(getGconfMailServer().getDispositionNotificationTo()) && Param.isEmail(getGconfMailServer().getDispositionNotificationTo())) {
					getEmail().getMessage().addHeader("Disposition-Notification-To", getGconfMailServer().getDispositionNotificationTo());
				}
				getEmail().getMessage().saveChanges();
				getEmail().transportSend();
			}
		}catch (Exception e) {
			getEmail().transportClose();
			e.printStackTrace();
			throw e;
		}
		getEmail().transportClose();
	}
	/**
	 * Action for the send form. Validations run in a fixed order, and the first one that fails
	 * adds a faces message on its field and returns null, so the page is shown again with nothing
	 * sent. After that it opens the session and transport, mails the recipients, mails the report,
	 * stamps the end time, logs the run and clears the form. Any failure in that block closes the
	 * transport, drops the mail object, logs the failure through saveAgenda(e) and shows the
	 * not-sent message. It always returns null.
	 */
	public String send() throws Exception{
		
		setExecTimeStart(new Date());
		// The end time from an earlier run is cleared, so it cannot leak into this run's log.
		setExecTimeEnd(null);
		refreshRequest();
		getInfoConnection();
		if (!Param.isEmail(getFfrom())) {
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR, "formEnviarMail:from", "msgEmailRemitenteInvalido");//Digite um e-mail remitente válido
			return null;
		}
		// No recipient was counted, either because preProcess never ran for this report type or
		// because the listing was empty.
		if (getCountTo()==0) {
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR, "formEnviarMail:destinatario", "semDestinatario");
			return null;
		}
		// Stops only when every counted recipient is invalid. For example, 5 recipients with 5
		// invalid stops here, while 5 with 4 invalid goes on, and the 4 users end up in
		// sendFailure.
		if (getCountToMailNotValid()==getCountTo()) {
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR, "formEnviarMail:destinatario", "nenhumDestinatarioEmailValido");
			return null;
		}
		// The cc and bcc fields are checked before any mail goes out, so a bad extra address stops
		// the whole run and not just part of it.
		if (!validateListAddress(getFccAddress())) {
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR, "formEnviarMail:cc", "msgDigiteEmailValidoSepVirg");//Digite um e-mail válido separado por vírgula
			return null;
		}
		if (!validateListAddress(getFbccAddress())) {
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR, "formEnviarMail:bcc", "msgDigiteEmailValidoSepVirg");
			return null;
			}
		if (!Param.temValor(getSubject())) {
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR, "formEnviarMail:emailAssunto", "campoObrig");//Campo Obrigatório
			return null;
		}
		if (!Param.temValor(getMessage())) {
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR, "formEnviarMail:mensagem", "campoObrig");
			return null;
		}
		
		
		try {
			getEmail().initSession();
			getEmail().initTransport();
			postProcess();
			sendReport();
			setExecTimeEnd(new Date());
			// Logging after a successful send is wrapped on its own. A logging error then cannot
			// reach the outer catch, which would log a failure and tell the user that mail already
			// sent was not sent.
			try {
				saveAgenda(null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// clear runs only on success. After a failure the subject, message and address fields
			// are kept in the form.
			clear();
		} catch (Exception e) {
			e.printStackTrace();
			if (getEmail()!=null) {
				getEmail().transportClose();
			}
			setEmail(null);
			// Records the failed run. An exception thrown by this call is not caught and leaves
			// send.
			saveAgenda(e);
			getBoundMessage().add(FacesMessage.SEVERITY_ERROR, "formMailUserNotif", "msgNaoEnviada");//E-mail não enviada
			
		}
		return null;
	}
	
	/**
	 * Scheduled counterpart of send. It skips the form validations and does not create agenda or
	 * log entries; it only adds per-user result rows under the log item supplied by the caller.
	 * Errors close the transport and are rethrown, so the caller decides how to record the
	 * failure. The returned value is always null.
	 */
	public String sendExeCron(GmoodleAgendaLogItem logItem) throws Exception{
		String r=null;
		// execTimeEnd is not cleared here as it is in send, but it is set again after sendReport
		// succeeds.
		setExecTimeStart(new Date());
		refreshRequest();
		getInfoConnection();
		
		try {
			getEmail().initSession();
			getEmail().initTransport();
			postProcess();
			sendReport();
			setExecTimeEnd(new Date());
			saveAgendaLogItemInfoExec(logItem);
			clear();
		} catch (Exception e) {
			if (getEmail()!=null) {
				getEmail().transportClose();
			}
			throw e;
		}
			
		return r;
	}
	
	/**
	 * Picks the sending routine from typeReporter: 600 and 1000 use the role-assignment listing
	 * through sendBath, and 700 uses the user listing through sendBathForUser. The result lists
	 * are replaced only inside a branch whose source list exists, so for other types, or a missing
	 * list, the lists keep whatever they held before and the report shows that.
	 */
	public void postProcess() throws Exception{
		if (getTypeReporter().intValue()==600) {
			//Sending mails to users (download report)
			if (getMdlRoleAssignments()!=null && getMdlRoleAssignments().getList()!=null) {
				setSendSuccess(new ArrayList());
				setSendFailure(new ArrayList());
				// If the database holds more rows than the list in memory, the list is only one
				// page. Paging is then switched to the maximum row setting, the page bounds are
				// rebuilt from searchCount, and each page is loaded and mailed in turn. For
				// example, 250 rows in the database with 100 loaded takes the loop, while 80 rows
				// with 80 loaded sends once.
				if (getMdlRoleAssignments().getPaginacao().getRowsCountDb() > getMdlRoleAssignments().getList().size()) {
					getMdlRoleAssignments().getPaginacao().enableMaxRowBd();
					getMdlRoleAssignments().getPaginacao().initDb(getMdlRoleAssignments().searchCount(getMdlRoleAssignments().getDtop()));
					PaginarDTO p;
					for (int i = 0; i < getMdlRoleAssignments().getPaginacao().getListDb().size(); i++) {
						p=getMdlRoleAssignments().getPaginacao().getListDb().get(i);
						// Each page's bounds are written into getDtop before the page is searched.
						getMdlRoleAssignments().getDtop().setPaginarX(p.getX());
						getMdlRoleAssignments().getDtop().setPaginarY(p.getY());
						// The query depends on the context: a course searches with getDtop, and a
						// module or section searches with getDtopActivity.
						if (getMdlCourse()!=null) {
							getMdlRoleAssignments().setList(getMdlRoleAssignments().search(getMdlRoleAssignments().getDtop()));
						}else if(getMdlCourseModules()!=null || getMdlCourseSections()!=null) {
							getMdlRoleAssignments().setList(getMdlRoleAssignments().search(getMdlRoleAssignments().getDtopActivity()));
						}
						sendBath();
					}
				}else {
					sendBath();
				}
			}
			
		}else if(getTypeReporter().intValue()==1000) {
			//Sending mails to users (download report)
			if (getMdlRoleAssignments()!=null && getMdlRoleAssignments().getList()!=null) {
				setSendSuccess(new ArrayList());
				setSendFailure(new ArrayList());
				// When the held list already covers every database row, it is mailed as is.
				// Otherwise the grade items bean runs searchNotaMatricula with the maximum row
				// setting, and the role-assignment bean is then taken from GestorRequest and
				// mailed in one call. With no grade items bean, nothing is sent, although the
				// result lists were reset.
				if (getMdlRoleAssignments().getPaginacao().getRowsCountDb() <= getMdlRoleAssignments().getList().size()) {//o objeto já esta com o resultado da pesquisa feita
					sendBath();
				}else {
					if (getMdlGradeItems()!=null) {
						getMdlGradeItems().setEnableMaxRowBd(true);
						getMdlGradeItems().searchNotaMatricula();
						setMdlRoleAssignments(GestorRequest.getMdlRoleAssignments());
						sendBath();
					}
				}
			}
		}else if (getTypeReporter().intValue()==700) {
			//Sending mails to users (download report)
			if (getMailMdlUser().getList()!=null) {
				// The result lists are reset only when the user listing has a list, and then every
				// user in it is mailed in a single call.
				setSendSuccess(new ArrayList());
				setSendFailure(new ArrayList());
				sendBathForUser();
			}
		}
	}
	
	/**
	 * Sets the counters that send validates, for typeReporter 600 or 1000 only. When all rows are
	 * in memory, countTo is the list size and countToMailNotValid counts the addresses that fail
	 * Param.isEmail; for example, 3 rows with 1 bad address gives 3 and 1. When only a page is
	 * loaded, countTo becomes the database row count and the invalid count is left as it was.
	 */
	public void preProcess() throws Exception{
		if (getTypeReporter().intValue()==600 || getTypeReporter().intValue()==1000) {
			if (getMdlRoleAssignments()!=null && getMdlRoleAssignments().getList()!=null) {
				if (getMdlRoleAssignments().getPaginacao().getRowsCountDb() <= getMdlRoleAssignments().getList().size()) {
					setCountTo(getMdlRoleAssignments().getList().size());
					GmoodleMdlRoleAssignments mdlRoleAssignment;
					GmoodleMdlUser mdlUser;
					int cont=0;
					for (int i = 0; i < getMdlRoleAssignments().getList().size(); i++) {
						mdlRoleAssignment=getMdlRoleAssignments().getList().get(i);
						mdlUser=mdlRoleAssignment.getUserid();
						if (!Param.isEmail(mdlUser.getEmail())) {
							cont++;
						}
					}
					setCountToMailNotValid(cont);
				}else {
					setCountTo(getMdlRoleAssignments().getPaginacao().getRowsCountDb());
				}
				
			}
		}
	}
	
	/**
	 * Logs an interactive run as an agenda entry that is already executed, followed by a log
	 * record under it. On failure that record holds the error and the method stops. On success it
	 * also gets one log item with the course context and one info row per successful and per
	 * failed user. The filter snapshot saved on the entry depends on typeReporter, and the mail
	 * fields are saved as the user entered them.
	 */
	public void saveAgenda(Exception e) throws Exception{

		/*
		 * DISPARE IMEDIATAMENTE...JA CONCLUÍDA COM DATA ATUAL
		 * */
		
		GAgendaBean gagenda = new GAgendaBean(getRequest());
		gagenda.initDto();
		gagenda.getDto().setEntity(JSFEntity.getSessionId(getRequest()));
		gagenda.getDto().setProgrammed(false);		
		gagenda.getDto().setStatus(10);//status
		
		gagenda.getDto().setDateExecType(120);//tipo data de execução
		gagenda.getDto().setSpecificDateExec(new Date());//data de execução
		
		gagenda.getDto().setDataBase(getDataBase());
		gagenda.getDto().setDataSourceReporter(getDataSourceReporter());
		gagenda.getDto().setTypeReporter(getTypeReporter());
		
		gagenda.getDto().setLevelFilter(getLevelFilter());
		// confLevelFiter receives the dto after the level filter is set on it.
		confLevelFiter(gagenda.getDto());
		
		// AgendaUtil.getAuthor returns the dto with the author filled in, and that object replaces
		// the one the bean held.
		gagenda.setDto(AgendaUtil.getAuthor(getRequest(), gagenda.getDto()));//preencher autor
		
		// For type 600 the filters that produced the recipient list are copied onto the entry:
		// status values, access choice, role, gradebook flag and user name filter.
		if (getTypeReporter().intValue()==600) {
			if (getMdlCourse()!=null) {
				gagenda.getDto().setCourseStatus(getMdlCourse().getDtop().getIdStatus());
			}
			
			if (getMdlRoleAssignments()!=null) {
				gagenda.getDto().setRoleAssignmentStatus(getMdlRoleAssignments().getDtop().getIdStatus());
				gagenda.getDto().setRecordDataFilter(getMdlRoleAssignments().getAcesso());//com ou sem acesso à 
				gagenda.getDto().setIdRole(getMdlRoleAssignments().getDtop().getRoleid());
				if (getMdlRoleAssignments().getDtop().getGradebookrole()!=null) {
					gagenda.getDto().setGradebookrole(getMdlRoleAssignments().getDtop().getGradebookrole());//no libro de notas
				}
				
				gagenda.getDto().setParamFilter(getMdlRoleAssignments().getDtop().getUserName());
				
				
				// With access value 30 the enrolment dates come from getDtop, otherwise from
				// getDtopActivity. A range is stored only when both its operator and its first
				// date are set; the second date may be null.
				if (getMdlRoleAssignments().getAcesso()==30) {
					//timestart(data início da matrícula, campo Acesso preenchido) - período
					if (getMdlRoleAssignments().getDtop().getTimestart().getOperador()!=null && 
							getMdlRoleAssignments().getDtop().getTimestart().getDataX()!=null) {
						
						
						// The X slot of the entry holds the start-date filter and the Y slot holds
						// the end-date filter, each with its own operator and pair of dates.
						gagenda.getDto().setTypeDateFilterX(110);//Tipo de período de data
						gagenda.getDto().setDateFilterMathOperatorX(getMdlRoleAssignments().getDtop().getTimestart().getOperador());//operador matemático para data inicial.Ex <,>,<=,>=.
						gagenda.getDto().setDateFilterStartX(getMdlRoleAssignments().getDtop().getTimestart().getDataX());//data inicial
						gagenda.getDto().setDateFilterEndX(getMdlRoleAssignments().getDtop().getTimestart().getDataY());//data final
					}
					
					
					//timeend(data fim da matrícula,  campo Acesso preenchido)
					if (getMdlRoleAssignments().getDtop().getTimeend().getOperador()!=null && 
							getMdlRoleAssignments().getDtop().getTimeend().getDataX()!=null) {
						
						gagenda.getDto().setTypeDateFilterY(110);//Tipo de período de data
						gagenda.getDto().setDateFilterMathOperatorY(getMdlRoleAssignments().getDtop().getTimeend().getOperador());//operador matemático para data inicial.Ex <,>,<=,>=.
						gagenda.getDto().setDateFilterStartY(getMdlRoleAssignments().getDtop().getTimeend().getDataX());//data inicial
						gagenda.getDto().setDateFilterEndY(getMdlRoleAssignments().getDtop().getTimeend().getDataY());//data final
					}
					
				}else {
					//timestart(data de inscrição no curso,  campo Acesso vazio)
					if (getMdlRoleAssignments().getDtopActivity()!=null) {
						
						if (getMdlRoleAssignments().getDtopActivity().getTimestart().getOperador()!=null && 
								getMdlRoleAssignments().getDtopActivity().getTimestart().getDataX()!=null) {
							
							gagenda.getDto().setTypeDateFilterX(110);//Tipo de período de data
							gagenda.getDto().setDateFilterMathOperatorX(getMdlRoleAssignments().getDtopActivity().getTimestart().getOperador());//operador matemático para data inicial.Ex <,>,<=,>=.
							gagenda.getDto().setDateFilterStartX(getMdlRoleAssignments().getDtopActivity().getTimestart().getDataX());//data inicial
							gagenda.getDto().setDateFilterEndX(getMdlRoleAssignments().getDtopActivity().getTimestart().getDataY());//data final
						}
						
						
						//timeend(data fim da inscrição,  campo Acesso vazio)
						if (getMdlRoleAssignments().getDtopActivity().getTimeend().getOperador()!=null && 
								getMdlRoleAssignments().getDtopActivity().getTimeend().getDataX()!=null) {
							
							gagenda.getDto().setTypeDateFilterY(110);//Tipo de período de data
							gagenda.getDto().setDateFilterMathOperatorY(getMdlRoleAssignments().getDtopActivity().getTimeend().getOperador());//operador matemático para data inicial.Ex <,>,<=,>=.
							gagenda.getDto().setDateFilterStartY(getMdlRoleAssignments().getDtopActivity().getTimeend().getDataX());//data inicial
							gagenda.getDto().setDateFilterEndY(getMdlRoleAssignments().getDtopActivity().getTimeend().getDataY());//data final
						}
					}
				}
			}
			
			
		}else if (getTypeReporter().intValue()==1000) {
			// For type 1000, role and grade filters are copied only when both beans exist; the
			// final-grade filter keeps its operator and both values.
			if (getMdlRoleAssignments()!=null && getMdlGradeItems()!=null) {
				gagenda.getDto().setRoleAssignmentStatus(getMdlRoleAssignments().getDtop().getIdStatus());
				gagenda.getDto().setIdRole(getMdlRoleAssignments().getDtop().getRoleid());
				gagenda.getDto().setGradebookrole(true);//no libro de notas //Filtrar somente os alunos
				gagenda.getDto().setParamFilter(getMdlRoleAssignments().getDtop().getUserName());
					
				//finalgrade
				gagenda.getDto().setMathematicalOperatorFilter(getMdlRoleAssignments().getDtopGrade().getFinalgrade().getOperador());//operador
				gagenda.getDto().setMathematicalOperatorFilter(getMdlRoleAssignments().getDtopGrade().getFinalgrade().getOperador());//operador
				gagenda.getDto().setMathematicalValueXFilter(getMdlRoleAssignments().getDtopGrade().getFinalgrade().getValorX());//Valor
				gagenda.getDto().setMathematicalValueYFilter(getMdlRoleAssignments().getDtopGrade().getFinalgrade().getValorY());//valor
					
				// With recordDataFilter 30 the date ranges are taken from getDtop, otherwise from
				// getDtopGrade, following the same operator-and-first-date rule as for type 600.
				if (getMdlGradeItems().getRecordDataFilter()==30) {
					//timestart(data de inscrição no curso,  campo Acesso vazio)
					if (getMdlRoleAssignments().getDtop().getTimestart().getOperador()!=null && 
							getMdlRoleAssignments().getDtop().getTimestart().getDataX()!=null) {
						
						gagenda.getDto().setTypeDateFilterX(110);//Tipo de período de data
						gagenda.getDto().setDateFilterMathOperatorX(getMdlRoleAssignments().getDtop().getTimestart().getOperador());//operador matemático para data inicial.Ex <,>,<=,>=.
						gagenda.getDto().setDateFilterStartX(getMdlRoleAssignments().getDtop().getTimestart().getDataX());//data inicial
						gagenda.getDto().setDateFilterEndX(getMdlRoleAssignments().getDtop().getTimestart().getDataY());//data final
					}
					
					
					//timeend(data fim da inscrição,  campo Acesso vazio)
					if (getMdlRoleAssignments().getDtop().getTimeend().getOperador()!=null && 
							getMdlRoleAssignments().getDtop().getTimeend().getDataX()!=null) {
						
						gagenda.getDto().setTypeDateFilterY(110);//Tipo de período de data
						gagenda.getDto().setDateFilterMathOperatorY(getMdlRoleAssignments().getDtop().getTimeend().getOperador());//operador matemático para data inicial.Ex <,>,<=,>=.
						gagenda.getDto().setDateFilterStartY(getMdlRoleAssignments().getDtop().getTimeend().getDataX());//data inicial
						gagenda.getDto().setDateFilterEndY(getMdlRoleAssignments().getDtop().getTimeend().getDataY());//data final
					}
				}else {
					if (getMdlRoleAssignments().getDtopGrade().getTimestart().getOperador()!=null && 
							getMdlRoleAssignments().getDtopGrade().getTimestart().getDataX()!=null) {
						
						gagenda.getDto().setTypeDateFilterX(110);//Tipo de período de data
						gagenda.getDto().setDateFilterMathOperatorX(getMdlRoleAssignments().getDtopGrade().getTimestart().getOperador());//operador matemático para data inicial.Ex <,>,<=,>=.
						gagenda.getDto().setDateFilterStartX(getMdlRoleAssignments().getDtopGrade().getTimestart().getDataX());//data inicial
						gagenda.getDto().setDateFilterEndX(getMdlRoleAssignments().getDtopGrade().getTimestart().getDataY());//data final
					}
					
					
					//timeend(data fim da inscrição,  campo Acesso vazio)
					if (getMdlRoleAssignments().getDtopGrade().getTimeend().getOperador()!=null && 
							getMdlRoleAssignments().getDtopGrade().getTimeend().getDataX()!=null) {
						
						gagenda.getDto().setTypeDateFilterY(110);//Tipo de período de data
						gagenda.getDto().setDateFilterMathOperatorY(getMdlRoleAssignments().getDtopGrade().getTimeend().getOperador());//operador matemático para data inicial.Ex <,>,<=,>=.
						gagenda.getDto().setDateFilterStartY(getMdlRoleAssignments().getDtopGrade().getTimeend().getDataX());//data inicial
						gagenda.getDto().setDateFilterEndY(getMdlRoleAssignments().getDtopGrade().getTimeend().getDataY());//data final
					}
				}
			}
			
			// The grade item and its filter are stored whenever the grade items bean exists, even
			// if the role-assignment bean is null.
			if (getMdlGradeItems()!=null) {
				gagenda.getDto().setRecordDataFilterGrade(getMdlGradeItems().getRecordDataFilter());//Com nota neste item ou sem nota neste item
				gagenda.getDto().setGradeItem(getMdlGradeItems().getDto());
			}
		}
		
		gagenda.getDto().setAction(20);
		
		gagenda.getDto().setMailListCustom(isCustomNameToInMessage());
		gagenda.getDto().setMailSubject(getSubject());//assunto
		// The stored subject and message are the raw values from the form, placeholders included,
		// not the text that was sent to any user.
		gagenda.getDto().setMailMessage(getMessage());
		gagenda.getDto().setMailToAdd(getFtoAddress());
		gagenda.getDto().setMailCcAdd(getFccAddress());
		gagenda.getDto().setMailCcoAdd(getFbccAddress());
		
		
		gagenda.getDto().setDateReg(new Date());
		// The agenda entry is saved first because the log record refers to it through setIdAgenda.
		gagenda.salvar();
		GAgendaLogBean gagendaLog = new GAgendaLogBean(getRequest());
		gagendaLog.setDto(new GmoodleAgendaLog());
		gagendaLog.getDto().setIdAgenda(gagenda.getDto());
		gagendaLog.getDto().setTimeStart(getExecTimeStart());
		gagendaLog.getDto().setByCron(false);
		
		
		Long contreg=null;//Quantidade de registro
		int regSucess=0;
		int regFailure=0;
		
		if (getSendSuccess()!=null) {
			regSucess=getSendSuccess().size();
		}
		if (getSendFailure()!=null) {
			regFailure=getSendFailure().size();
		}
		// The record count is successes plus failures. For example, 12 sent and 3 failed stores 15
		// on the log item.
		long regTotal=regSucess+regFailure;
		contreg=new Long(regTotal);
		
		GAgendaLogItemBean gagendaLogItem=new GAgendaLogItemBean(getRequest());
		
		// Failure path. The stack trace elements are joined with no separator. The cause text
		// defaults to "S/N", and anything longer than 255 characters is cut to 251 characters plus
		// "...", so a 300-character cause is stored as 254. The early return means a failed run
		// gets no log item and no per-user rows.
		if (e!=null) {
			gagendaLog.getDto().setFailed(true);
			StringBuffer sb=new StringBuffer();			
			
			for (int j = 0; j < e.getStackTrace().length; j++) {
				sb.append(e.getStackTrace()[j]);
			}
			gagendaLog.getDto().setErroDetail(sb.toString());
			String causa="S/N";
			if (e.getCause()!=null && Param.temValor(e.getCause().toString())) {
				causa=e.getCause().toString();
				if (causa.length() > 255) {
					causa=causa.substring(0, 251)+"...";
				}
			}
			gagendaLog.getDto().setError(causa);
			gagendaLog.salvar();
			return;
		}else {	
			gagendaLog.getDto().setFailed(false);
			gagendaLog.getDto().setTimeEnd(getExecTimeEnd());
			// The processing time is derived from the start and end times through
			// GmoodleUtil.getDiffTime, and the log item reuses the same pair.
			gagendaLog.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLog.getDto().getTimeStart(), gagendaLog.getDto().getTimeEnd()));
			gagendaLog.getDto().setCountReg(1l);//Quantidade de atividade em uma sessão classe(por agora vou registrar apenas como sendo uma)
			gagendaLog.salvar();
			
			///LogItem
			gagendaLogItem.setDto(new GmoodleAgendaLogItem());
			gagendaLogItem.getDto().setIdAgendaLog(gagendaLog.getDto());
			gagendaLogItem.getDto().setTimeStart(gagendaLog.getDto().getTimeStart());
			gagendaLogItem.getDto().setByCron(false);
			
			
			gagendaLogItem.getDto().setFailed(false);
			gagendaLogItem.getDto().setTimeEnd(gagendaLog.getDto().getTimeEnd());
			gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLog.getDto().getTimeStart(), gagendaLog.getDto().getTimeEnd()));
			gagendaLogItem.getDto().setCountReg(contreg);
			
			
			// The first context found wins, checked in the order course, section, module. Each
			// adds portal, category and course, plus section and module where they exist; with
			// none of them set, the item is saved without that context.
			if (getMdlCourse()!=null) {
				gagendaLogItem.getDto().setIdPortal(getMdlCourse().getDto().getIdPortal());
				gagendaLogItem.getDto().setCourseCategories(getMdlCourse().getDto().getCategory());
				gagendaLogItem.getDto().setCourse(getMdlCourse().getDto());
			}else if (getMdlCourseSections()!=null) {
				gagendaLogItem.getDto().setIdPortal(getMdlCourseSections().getDto().getIdPortal());
				gagendaLogItem.getDto().setCourseCategories(getMdlCourseSections().getDto().getCourse().getCategory());	
				gagendaLogItem.getDto().setCourse(getMdlCourseSections().getDto().getCourse());
				gagendaLogItem.getDto().setSection(getMdlCourseSections().getDto());
			}else if (getMdlCourseModules()!=null) {
				gagendaLogItem.getDto().setIdPortal(getMdlCourseModules().getDto().getIdPortal());
				gagendaLogItem.getDto().setCourseCategories(getMdlCourseModules().getDto().getCourse().getCategory());	
				gagendaLogItem.getDto().setCourse(getMdlCourseModules().getDto().getCourse());
				gagendaLogItem.getDto().setSection(getMdlCourseModules().getDto().getSection());
				gagendaLogItem.getDto().setModule(getMdlCourseModules().getDto());
			}
			gagendaLogItem.salvar();
		}
		
		///LogItemInfoExec		
		//Salvando Usuários
		int i;
		// One info row is written per successful user and then one per failed user, each built on
		// a new bean with the request set. Both loops point at the log item saved above.
		if (getSendSuccess()!=null) {
			for (i = 0; i < getSendSuccess().size(); i++) {
				GAgendaLogItemInfoExecBean gagendaLogItemInfoExec = new GAgendaLogItemInfoExecBean(getRequest());
				gagendaLogItemInfoExec.initDto();
				gagendaLogItemInfoExec.setRequest(getRequest());
				gagendaLogItemInfoExec.getDto().setFailed(false);
				gagendaLogItemInfoExec.getDto().setIdAgendaLogItem(gagendaLogItem.getDto());
				gagendaLogItemInfoExec.getDto().setUserid(getSendSuccess().get(i));
				gagendaLogItemInfoExec.salvar();
			}
		}
	
						
		if (getSendFailure()!=null) {
			for (i= 0; i < getSendFailure().size(); i++) {
				GAgendaLogItemInfoExecBean gagendaLogItemInfoExec = new GAgendaLogItemInfoExecBean(getRequest());
				gagendaLogItemInfoExec.initDto();
				gagendaLogItemInfoExec.setRequest(getRequest());
				gagendaLogItemInfoExec.getDto().setFailed(true);
				gagendaLogItemInfoExec.getDto().setIdAgendaLogItem(gagendaLogItem.getDto());
				gagendaLogItemInfoExec.getDto().setUserid(getSendFailure().get(i));
				gagendaLogItemInfoExec.salvar();
			}
		}
	}
	
	/**
	 * Used by sendExeCron. It writes one info row per successful and per failed user under the log
	 * item supplied by the caller, flagged failed false or true, and creates no agenda or log
	 * record of its own.
	 */
	public void saveAgendaLogItemInfoExec(GmoodleAgendaLogItem logItem) throws Exception{
		//Salvando Usuários
		Long contreg=null;//Quantidade de registro
		int regSucess=0;
		int regFailure=0;
		
		if (getSendSuccess()!=null) {
			regSucess=getSendSuccess().size();
		}
		if (getSendFailure()!=null) {
			regFailure=getSendFailure().size();
		}
		long regTotal=regSucess+regFailure;
		contreg=new Long(regTotal);
		
		int i;
		if (getSendSuccess()!=null) {
			for (i = 0; i < getSendSuccess().size(); i++) {
				GAgendaLogItemInfoExecBean gagendaLogItemInfoExec = new GAgendaLogItemInfoExecBean(getRequest());
				gagendaLogItemInfoExec.initDto();
				gagendaLogItemInfoExec.setRequest(getRequest());
				gagendaLogItemInfoExec.getDto().setFailed(false);
				gagendaLogItemInfoExec.getDto().setIdAgendaLogItem(logItem);
				gagendaLogItemInfoExec.getDto().setUserid(getSendSuccess().get(i));
				gagendaLogItemInfoExec.salvar();
			}
		}
	
						
		if (getSendFailure()!=null) {
			for (i= 0; i < getSendFailure().size(); i++) {
				GAgendaLogItemInfoExecBean gagendaLogItemInfoExec = new GAgendaLogItemInfoExecBean(getRequest());
				gagendaLogItemInfoExec.initDto();
				gagendaLogItemInfoExec.setRequest(getRequest());
				gagendaLogItemInfoExec.getDto().setFailed(true);
				gagendaLogItemInfoExec.getDto().setIdAgendaLogItem(logItem);
				gagendaLogItemInfoExec.getDto().setUserid(getSendFailure().get(i));
				gagendaLogItemInfoExec.salvar();
			}
		}
	}
	
	/**
	 * Resets the form after a successful run: role assignments, subject, message and every address
	 * field, then closes the transport directly and drops the mail object. It has to come after
	 * sendReport and saveAgenda, because both read the subject, the message and the role
	 * assignments that are cleared here.
	 */
	public void clear() throws Exception{
		setMdlRoleAssignments(null);
		setSubject(null);
		setMessage(null);
		clearList();
		if (getEmail()!=null) {
			getEmail().getTransport().close();
		}
		setEmail(null);
	}
	
	/**
	 * Clears both groups of address fields, the plain ones and the f-prefixed ones used by send's
	 * validations and stored on the agenda.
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
	 * Starts from the general text and replaces the user placeholders in both spellings. For
	 * example, "Ola {USER_FIRST_NAME}" with first name Ana becomes "Ola Ana". {GRADE} and {NOTA}
	 * are filled only when a grade items bean is present, using this user's id and the locale. If
	 * the user or the text is null, the general text is returned unchanged.
	 */
	public String messageReplacedTextUser(GmoodleMdlUser mdlUser) {
		String m=messageReplacedText();
		if (mdlUser!=null && m!=null) {
			m=m.replace("{USER_FIRST_NAME}", Param.getVazio(mdlUser.getFirstname()));//primeiro nome
			m=m.replace("{USER_FULL_NAME}", Param.getVazio(mdlUser.getFirstname())+" "+Param.getVazio(mdlUser.getLastname()));//nome completo
			
			m=m.replace("{USUARIO_PRIMEIRO_NOME}", Param.getVazio(mdlUser.getFirstname()));
			m=m.replace("{USUARIO_NOME_COMPLETO}", Param.getVazio(mdlUser.getFirstname())+" "+Param.getVazio(mdlUser.getLastname()));
			
			
			//USER_ID
			m=m.replace("{USER_ID}", ""+mdlUser.getIdUser());
			//USER_LOGIN
			m=m.replace("{USER_LOGIN}", Param.getVazio(mdlUser.getUsername()));
			//USER_EMAIL
			m=m.replace("{USER_EMAIL}", Param.getVazio(mdlUser.getEmail()));
			
			
			//USUARIO_ID
			m=m.replace("{USUARIO_ID}", ""+mdlUser.getIdUser());
			//USUARIO_LOGIN
			m=m.replace("{USUARIO_LOGIN}", Param.getVazio(mdlUser.getUsername()));
			//USUARIO_EMAIL
			m=m.replace("{USUARIO_EMAIL}", Param.getVazio(mdlUser.getEmail()));
			
			///nota
			if (getMdlGradeItems()!=null) {
				// Both grade placeholders are given the same formatted grade of this user for the
				// current grade item.
				m=m.replace("{GRADE}", getMdlGradeItems().getFormatGradeJsp(mdlUser.getId(), getLocale()));
				m=m.replace("{NOTA}", getMdlGradeItems().getFormatGradeJsp(mdlUser.getId(), getLocale()));
			}
		}
		return m;
	}
	
	/**
	 * Fills the enrolment and access placeholders for one role assignment. Dates and numbers are
	 * formatted through getFormat. The course names are filled only when the assignment has a
	 * course, and only in their English spelling here. The day counts need a date to work from;
	 * when that date is missing, the placeholder becomes "---".
	 */
	public String messageReplacedTextRoleAssignments(GmoodleMdlRoleAssignments  mdlRoleAssignments ,String message) {
		if (mdlRoleAssignments!=null && message!=null) {
			//inscrição
			message=message.replace("{START_DATE_ENROL}", getFormat().getData(mdlRoleAssignments.getTimestart()));
			message=message.replace("{END_DATE_ENROL}", getFormat().getData(mdlRoleAssignments.getTimeend()));
			message=message.replace("{DATA_INSCRICAO}", getFormat().getData(mdlRoleAssignments.getTimestart()));
			message=message.replace("{DATA_VALIDADE_INSCRICAO}", getFormat().getData(mdlRoleAssignments.getTimeend()));
			
			//ACESSO
			message=message.replace("{COUNT_LOG_ACCESS}", getFormat().getNumeroLong(mdlRoleAssignments.getLogcount()));
			// The access time comes from the role-assignment bean's getMtimeaccess map, keyed by
			// the user's id, and not from the assignment entity itself.
			message=message.replace("{COUNT_TIME_ACCESS}", getFormat().getCronometro(getMdlRoleAssignments().getMtimeaccess().get(mdlRoleAssignments.getUserid().getId())));
			
			message=message.replace("{QUANT_ACESSO}", getFormat().getNumeroLong(mdlRoleAssignments.getLogcount()));
			message=message.replace("{TEMPO_ACESSO}", getFormat().getCronometro(getMdlRoleAssignments().getMtimeaccess().get(mdlRoleAssignments.getUserid().getId())));


			message=message.replace("{DATE_FIRST_ACCESS}", getFormat().getDataHora(mdlRoleAssignments.getFirstaccess()));
			message=message.replace("{DATE_LAST_ACCESS}", getFormat().getDataHora(mdlRoleAssignments.getLastaccess()));
			
			message=message.replace("{DATA_PRIMEIRO_ACESSO}", getFormat().getDataHora(mdlRoleAssignments.getFirstaccess()));
			message=message.replace("{DATA_ULTIMO_ACESSO}", getFormat().getDataHora(mdlRoleAssignments.getLastaccess()));

			
			message=message.replace("{STATUS_ENROL}", Param.getVazio(mdlRoleAssignments.getIdRoleAssignmentStatus().getName()));
			message=message.replace("{STATUS_MATRICULA}", Param.getVazio(mdlRoleAssignments.getIdRoleAssignmentStatus().getName()));
			

			//COURSE_SHORT_NAME
			
			if (mdlRoleAssignments.getCourse()!=null) {
				message=message.replace("{COURSE_SHORT_NAME}", Param.getVazio(mdlRoleAssignments.getCourse().getShortname()));
				message=message.replace("{COURSE_FULL_NAME}", Param.getVazio(mdlRoleAssignments.getCourse().getFullname()));
			}
			
			//COUNT_DAY_ENROL COUNT_DAY_EXPIRATION_ENROL COUNT_DAY_NO_ACCESS
			
	        Calendar today = new GregorianCalendar();
	        today.setTime(new Date());
	        
	        //Data Importante
	        if (mdlRoleAssignments.getTimestart()!=null) {
				// The arguments are passed earlier date first in the usual case: enrolment start
				// to today here, today to expiry for the expiration count, and last access to
				// today for the no-access count.
				Calendar dateStartEnrol = new GregorianCalendar();
				dateStartEnrol.setTime(mdlRoleAssignments.getTimestart());
				message=message.replace("{COUNT_DAY_ENROL}",""+Data.getDiferencaDeData(dateStartEnrol, today));
				message=message.replace("{QUANT_DIAS_INSCRICAO}",""+Data.getDiferencaDeData(dateStartEnrol, today));
			}else {
				message=message.replace("{COUNT_DAY_ENROL}",""+"---");
				message=message.replace("{QUANT_DIAS_INSCRICAO}",""+"---");
			}
			
			 //Data Importante
	        if (mdlRoleAssignments.getTimeend()!=null) {
				Calendar dateEndEnrol = new GregorianCalendar();
				dateEndEnrol.setTime(mdlRoleAssignments.getTimeend());					
				message=message.replace("{COUNT_DAY_EXPIRATION_ENROL}",""+Data.getDiferencaDeData(today,dateEndEnrol));
				message=message.replace("{QUANT_DIAS_VALIDADE_INSCRICAO}",""+Data.getDiferencaDeData(today,dateEndEnrol));
			}else {
				message=message.replace("{COUNT_DAY_EXPIRATION_ENROL}",""+"---");
				message=message.replace("{QUANT_DIAS_VALIDADE_INSCRICAO}",""+"---");
			}
			
			///Data importante
			if (mdlRoleAssignments.getLastaccess()!=null) {
				Calendar dateLastAccess = new GregorianCalendar();
				dateLastAccess.setTime(mdlRoleAssignments.getLastaccess());	
				message=message.replace("{COUNT_DAY_NO_ACCESS}",""+Data.getDiferencaDeData(dateLastAccess, today));
				message=message.replace("{QUANT_DIAS_SEM_ACESSO}",""+Data.getDiferencaDeData(dateLastAccess, today));
				
			}else {
				message=message.replace("{COUNT_DAY_NO_ACCESS}",""+"---");
				message=message.replace("{QUANT_DIAS_SEM_ACESSO}",""+"---");
			}
			
			
		}
		return message;
	}
	
	/**
	 * The result is the output of messageReplacedTextGeneral whichever way the custom flag is set,
	 * with getMessage used when that output is null.
	 */
	public String messageReplacedText() {
		String m=null;
		if (isCustomNameToInMessage()) {	
			m=messageReplacedTextGeneral();
		}
		m=messageReplacedTextGeneral();
		if (m==null) {
			m=getMessage();
		}
		return m;
	}
	/**
	 * Replaces the placeholders for the report's context, chosen by getDataSourceReporter. Value
	 * 30 uses the course, falling back to the grade item; 50 uses the section; 60 the module; 80
	 * the grade item; 40 the first that exists of grade item, module, section and course. Any
	 * other value, or no matching bean, returns the message unchanged. A section name is its
	 * section value, a space, and its summary with HTML tags removed.
	 */
	public String messageReplacedTextGeneral() {
		String m=getMessage();
		if (getDataSourceReporter()==30) {
			if (getMdlCourse()!=null && getMdlCourse().getDto()!=null) {
				if (m!=null) {
					m=m.replace("{COURSE_SHORT_NAME}", Param.getVazio(getMdlCourse().getDto().getShortname()));//Abreviatura do curso
					m=m.replace("{COURSE_FULL_NAME}", Param.getVazio(getMdlCourse().getDto().getFullname()));//Nome completo do curso
					
					m=m.replace("{ABREVIATURA_DO_CURSO}", Param.getVazio(getMdlCourse().getDto().getShortname()));//Abreviatura do curso
					m=m.replace("{NOME_DO_CURSO}", Param.getVazio(getMdlCourse().getDto().getFullname()));//Nome completo do curso
					
				}
			}else if (getMdlGradeItems()!=null && getMdlGradeItems().getDto()!=null){
				if (m!=null) {
					m=m.replace("{GRADE_ITEM_NAME}", Param.getVazio(getMdlGradeItems().getDto().getItemname()));//Nome da atividade
					m=m.replace("{NOME_DA_AVALIACAO}", Param.getVazio(getMdlGradeItems().getDto().getItemname()));
					
					m=m.replace("{COURSE_SHORT_NAME}", Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname()));//Abreviatura do curso
					m=m.replace("{COURSE_FULL_NAME}", Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname()));//Nome completo do curso
					
					m=m.replace("{ABREVIATURA_DO_CURSO}", Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname()));//Abreviatura do curso
					m=m.replace("{NOME_DO_CURSO}", Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname()));//Nome completo do curso
					
				}
			}
		}else if (getDataSourceReporter()==50) {
			if (getMdlCourseSections()!=null && getMdlCourseSections().getDto()!=null) {
				if (m!=null) {
					m=m.replace("{SECTION_NAME}",getMdlCourseSections().getDto().getSection()+" "+Param.limparHtmlTag(getMdlCourseSections().getDto().getSummary()));//Nome da seção
					m=m.replace("{NOME_DA_SECAO}",getMdlCourseSections().getDto().getSection()+" "+Param.limparHtmlTag(getMdlCourseSections().getDto().getSummary()));
					
					m=m.replace("{COURSE_SHORT_NAME}", Param.getVazio(getMdlCourseSections().getDto().getCourse().getShortname()));//Abreviatura do curso
					m=m.replace("{COURSE_FULL_NAME}", Param.getVazio(getMdlCourseSections().getDto().getCourse().getFullname()));//Nome completo do curso
					
					m=m.replace("{ABREVIATURA_DO_CURSO}", Param.getVazio(getMdlCourseSections().getDto().getCourse().getShortname()));//Abreviatura do curso
					m=m.replace("{NOME_DO_CURSO}", Param.getVazio(getMdlCourseSections().getDto().getCourse().getFullname()));//Nome completo do curso
				}
			}
		}else if (getDataSourceReporter()==60) {
			if (getMdlCourseModules()!=null && getMdlCourseModules().getDto()!=null) {
				if (m!=null) {
					m=m.replace("{ACTIVITY_NAME}", Param.getVazio(getMdlCourseModules().getDto().getInstanceName()));//Nome da atividade
					m=m.replace("{NOME_DA_ATIVIDADE}", Param.getVazio(getMdlCourseModules().getDto().getInstanceName()));
					
					m=m.replace("{SECTION_NAME}", getMdlCourseModules().getDto().getSection().getSection()+" "+Param.limparHtmlTag(getMdlCourseModules().getDto().getSection().getSummary()));//Nome da seção
					m=m.replace("{NOME_DA_SECAO}", getMdlCourseModules().getDto().getSection().getSection()+" "+Param.limparHtmlTag(getMdlCourseModules().getDto().getSection().getSummary()));
					
					m=m.replace("{COURSE_SHORT_NAME}", Param.getVazio(getMdlCourseModules().getDto().getCourse().getShortname()));//Abreviatura do curso
					m=m.replace("{COURSE_FULL_NAME}", Param.getVazio(getMdlCourseModules().getDto().getCourse().getFullname()));//Nome completo do curso
					
					m=m.replace("{ABREVIATURA_DO_CURSO}", Param.getVazio(getMdlCourseModules().getDto().getCourse().getShortname()));//Abreviatura do curso
					m=m.replace("{NOME_DO_CURSO}", Param.getVazio(getMdlCourseModules().getDto().getCourse().getFullname()));//Nome completo do curso
				}
			}
		}else if (getDataSourceReporter()==80) {
			if (getMdlGradeItems()!=null && getMdlGradeItems().getDto()!=null) {
				if (m!=null) {
					m=m.replace("{GRADE_ITEM_NAME}", Param.getVazio(getMdlGradeItems().getDto().getItemname()));//Nome da atividade
					m=m.replace("{NOME_DA_AVALIACAO}", Param.getVazio(getMdlGradeItems().getDto().getItemname()));
					
					m=m.replace("{COURSE_SHORT_NAME}", Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname()));//Abreviatura do curso
					m=m.replace("{COURSE_FULL_NAME}", Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname()));//Nome completo do curso
					
					m=m.replace("{ABREVIATURA_DO_CURSO}", Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname()));//Abreviatura do curso
					m=m.replace("{NOME_DO_CURSO}", Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname()));//Nome completo do curso
					
					
				}
			}
		}else if (getDataSourceReporter()==40) {
			if (getMdlGradeItems()!=null && getMdlGradeItems().getDto()!=null) {
				if (m!=null) {
					m=m.replace("{GRADE_ITEM_NAME}", Param.getVazio(getMdlGradeItems().getDto().getItemname()));//Nome da atividade
					m=m.replace("{NOME_DA_AVALIACAO}", Param.getVazio(getMdlGradeItems().getDto().getItemname()));
					
					m=m.replace("{COURSE_SHORT_NAME}", Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname()));//Abreviatura do curso
					m=m.replace("{COURSE_FULL_NAME}", Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname()));//Nome completo do curso
					
					m=m.replace("{ABREVIATURA_DO_CURSO}", Param.getVazio(getMdlGradeItems().getDto().getCourse().getShortname()));//Abreviatura do curso
					m=m.replace("{NOME_DO_CURSO}", Param.getVazio(getMdlGradeItems().getDto().getCourse().getFullname()));//Nome completo do curso
				}
			}else if (getMdlCourseModules()!=null && getMdlCourseModules().getDto()!=null) {
				if (m!=null) {
					m=m.replace("{ACTIVITY_NAME}", Param.getVazio(getMdlCourseModules().getDto().getInstanceName()));//Nome da atividade
					m=m.replace("{NOME_DA_ATIVIDADE}", Param.getVazio(getMdlCourseModules().getDto().getInstanceName()));
					
					m=m.replace("{SECTION_NAME}", getMdlCourseModules().getDto().getSection().getSection()+" "+Param.limparHtmlTag(getMdlCourseModules().getDto().getSection().getSummary()));//Nome da seção
					m=m.replace("{NOME_DA_SECAO}", getMdlCourseModules().getDto().getSection().getSection()+" "+Param.limparHtmlTag(getMdlCourseModules().getDto().getSection().getSummary()));
					
					m=m.replace("{COURSE_SHORT_NAME}", Param.getVazio(getMdlCourseModules().getDto().getCourse().getShortname()));//Abreviatura do curso
					m=m.replace("{COURSE_FULL_NAME}", Param.getVazio(getMdlCourseModules().getDto().getCourse().getFullname()));//Nome completo do curso
					
					m=m.replace("{ABREVIATURA_DO_CURSO}", Param.getVazio(getMdlCourseModules().getDto().getCourse().getShortname()));//Abreviatura do curso
					m=m.replace("{NOME_DO_CURSO}", Param.getVazio(getMdlCourseModules().getDto().getCourse().getFullname()));//Nome completo do curso
				}
			}else if (getMdlCourseSections()!=null && getMdlCourseSections().getDto()!=null) {
				if (m!=null) {
					m=m.replace("{SECTION_NAME}",getMdlCourseSections().getDto().getSection()+" "+Param.limparHtmlTag(getMdlCourseSections().getDto().getSummary()));//Nome da seção
					m=m.replace("{NOME_DA_SECAO}",getMdlCourseSections().getDto().getSection()+" "+Param.limparHtmlTag(getMdlCourseSections().getDto().getSummary()));
					
					m=m.replace("{COURSE_SHORT_NAME}", Param.getVazio(getMdlCourseSections().getDto().getCourse().getShortname()));//Abreviatura do curso
					m=m.replace("{COURSE_FULL_NAME}", Param.getVazio(getMdlCourseSections().getDto().getCourse().getFullname()));//Nome completo do curso
					
					m=m.replace("{ABREVIATURA_DO_CURSO}", Param.getVazio(getMdlCourseSections().getDto().getCourse().getShortname()));//Abreviatura do curso
					m=m.replace("{NOME_DO_CURSO}", Param.getVazio(getMdlCourseSections().getDto().getCourse().getFullname()));//Nome completo do curso
				}
			}else if (getMdlCourse()!=null && getMdlCourse().getDto()!=null) {
				if (m!=null) {
					m=m.replace("{COURSE_SHORT_NAME}", Param.getVazio(getMdlCourse().getDto().getShortname()));//Abreviatura do curso
					m=m.replace("{COURSE_FULL_NAME}", Param.getVazio(getMdlCourse().getDto().getFullname()));//Nome completo do curso
					
					m=m.replace("{ABREVIATURA_DO_CURSO}", Param.getVazio(getMdlCourse().getDto().getShortname()));//Abreviatura do curso
					m=m.replace("{NOME_DO_CURSO}", Param.getVazio(getMdlCourse().getDto().getFullname()));//Nome completo do curso
				}
			}
		}
		return m;
		
	}	
	
	/**
	 * Mails the summary report. The recipients are whatever setCopyAddress puts on the new
	 * message, and the body is the HTML template with its placeholders filled. It uses the same
	 * reply and notification headers as the user mails, and closes the transport afterwards. It
	 * runs after postProcess, so the success and failure tables reflect this run.
	 */
	public String sendReport() throws Exception{
		
		getEmail().initMessage();
		setCopyAddress(getEmail().getMessage(),true);
		
		getEmail().getMessage().setFrom(getFrom());
		getEmail().getMessage().setSubject(getSubject());
		getEmail().getMessage().setSentDate(new Date()); 
		
		getEmail().getMessage().setContent(messageReportReplace(getHtmlFileReport()) , getEmail().getContentTypeCharset());
		if (Param.temValor(getGconfMailServer().getReplayTo()) && Param.isEmail(getGconfMailServer().getReplayTo())) {
			getEmail().getMessage().addHeader("Return-Receipt-To", getGconfMailServer().getReplayTo());
			Address replyTo[] = new Address[1]; 
			replyTo[0] = new InternetAddress(getGconfMailServer().getReplayTo());
			getEmail().getMessage().setReplyTo(replyTo); 
		}
		if (Param.temValor(getGconfMailServer().getDispositionNotificationTo()) && Param.isEmail(getGconfMailServer().getDispositionNotificationTo())) {
			getEmail().getMessage().addHeader("Disposition-Notification-To", getGconfMailServer().getDispositionNotificationTo());
		}
		
	    getEmail().getMessage().saveChanges();
		getEmail().transportSend();
		getEmail().transportClose();
		return null;
	}
	
	/**
	 * The report template is fetched from the URL configured as the user notification report and
	 * read as ISO-8859-1.
	 */
	public String getHtmlFileReport() throws Exception{
		String url=getConfAgendaReporter().getUserNotification();
        return URLReporter.get(url,"ISO-8859-1");
	}
	
	public String messageReportReplace(String msg) {//getHtmlFileReport
		
		Date d=new Date();
		
		// The generation time uses the pattern dd/MM/yyyy HH:mm:ss.
		String dataPrint=Data.converter("dd/MM/yyyy HH:mm:ss", d);
		
		///{FILTER_DATA}
		///{TEXT_MESSAGE}
		///{INFO_SEND_MESSAGE}
		msg=msg.replace("{GENERATED_DATE}", Param.getVazio(dataPrint));
		msg=msg.replace("{FILTER_DATA}", Param.getVazio(getInfoFilter()));
		
		if (getMdlRoleAssignments()!=null) {
			// For role assignment reports RETURN_DATA is the larger of the database row count and
			// the size of the list currently held. For
			// user reports it is the count from getMailMdlUser, and only when its filter is set.
			msg=msg.replace("{RETURN_DATA}", Param.getVazio(""+Math.max(getMdlRoleAssignments().getPaginacao().getRowsCountDb(), getMdlRoleAssignments().getList().size())));
		}else if (getMailMdlUser().getDtop()!=null) {
			msg=msg.replace("{RETURN_DATA}", Param.getVazio(""+getMailMdlUser().getCountRowData()));
		}
		msg=msg.replace("{SUBJECT_MESSAGE}", Param.getVazio(getSubject()));
		msg=msg.replace("{TEXT_MESSAGE}", Param.getVazio(getMessage()));
		msg=msg.replace("{INFO_SEND_MESSAGE}", Param.getVazio(getInfoMessageSend()));
		
		// The success list fills the first table of the template (index 0) and the failure list
		// the second (index 1); a list that is empty has its table removed.
		msg=messageReportReplaceUsersSucessSend(msg);
		msg=messageReportReplaceUsersFailureSend(msg);
				
		return msg;
	}
	
	/**
	 * Builds the filter description for the report as HTML lines of the form "label: value<br />",
	 * with labels taken from the bundle for the current locale. The first part describes the
	 * context (portal, course, section, activity or grade item) for types 600 and 1000. The second
	 * part adds the user filters: role, access, dates and grade.
	 */
	public String getInfoFilter() {
		StringBuffer sb=new StringBuffer();
		
		if (getTypeReporter().intValue()==600 || getTypeReporter().intValue()==1000) {
			if (getDataSourceReporter() == 30) {
				if (getMdlCourse()!=null) {
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+getMdlCourse().getDto().getIdPortal().getNome()+"<br />");
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+getMdlCourse().getDto().getFullname()+"<br />");
				}else if (getMdlGradeItems()!=null){
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+getMdlGradeItems().getDto().getIdPortal().getNome()+"<br />");
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+getMdlGradeItems().getDto().getCourse().getFullname()+"<br />");
					
					// For a grade item whose type is "course", the final-grade label is shown
					// instead of the item's name.
					if (getMdlGradeItems().getDto().getItemtype().equals("course")) {
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": "+Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinal")+"<br />");
					}else {
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": "+getMdlGradeItems().getDto().getItemname()+"<br />");
					}
					
				}
			}else if (getDataSourceReporter() == 50) {
				if (getMdlCourseSections()!=null) {
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+getMdlCourseSections().getDto().getIdPortal().getNome()+"<br />");
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+getMdlCourseSections().getDto().getCourse().getFullname()+"<br />");
					
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "secao")+": "+getMdlCourseSections().getDto().getSection()+" "+Param.limparHtmlTag(getMdlCourseSections().getDto().getSummary())+"<br />");
					
				}
			}else if (getDataSourceReporter() == 60) {
				if (getMdlCourseModules()!=null) {
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+getMdlCourseModules().getDto().getIdPortal().getNome()+"<br />");
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+getMdlCourseModules().getDto().getCourse().getFullname()+"<br />");
					
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "secao")+": "+getMdlCourseModules().getDto().getSection().getSection()+" "+Param.limparHtmlTag(getMdlCourseModules().getDto().getSection().getSummary())+"<br />");
					
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "recursoAtividade")+": "+getMdlCourseModules().getDto().getInstanceName()+"<br />");
				}
			}else if (getDataSourceReporter() == 80) {
				if (getMdlGradeItems()!=null) {
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "portal")+": "+getMdlGradeItems().getDto().getIdPortal().getNome()+"<br />");
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "curso")+": "+getMdlGradeItems().getDto().getCourse().getFullname()+"<br />");
					
					if (getMdlGradeItems().getDto().getItemtype().equals("course")) {
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": "+Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "notaFinal")+"<br />");
					}else {
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacao")+": "+getMdlGradeItems().getDto().getItemname()+"<br />");
					}
				}
			}
		}
		
		//USUARIOS
		if (getTypeReporter().intValue()==600) {
			//Perfil
			if (getMdlRoleAssignments()!=null) {
				if (getMdlCourse()!=null) {
					if (getMdlRoleAssignments().getDtop()!=null && getMdlRoleAssignments().getDtop().getRoleid()!=null) {
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perfil")+": "+(new MdlRoleInfoReport()).getDefaultName(getMdlRoleAssignments().getDtop().getRoleid(), getLocale())+"<br />");
					}
				}else if (getMdlCourseModules()!=null || getMdlCourseSections()!=null) {
					if (getMdlRoleAssignments().getDtopActivity()!=null && getMdlRoleAssignments().getDtopActivity().getRoleid()!=null) {
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "perfil")+": "+(new MdlRoleInfoReport()).getDefaultName(getMdlRoleAssignments().getDtopActivity().getRoleid(), getLocale())+"<br />");
					}
				}
			}
			//ACESSO
			if (getMdlRoleAssignments()!=null && getMdlRoleAssignments().getAcesso()>0) {
				String acesso=null;
				if (getMdlRoleAssignments().getAcesso()==10) {
					acesso=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "comAcess");
				}else if (getMdlRoleAssignments().getAcesso()==20) {
					acesso=Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "semAcesso");
				}
				if (acesso!=null) {
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "participantes")+": "+acesso+"<br />");
				}
			}
			
			//DATA(PERSONALIZADO)
			if (getMdlRoleAssignments()!=null && getMdlRoleAssignments().getData1()!=null &&  getMdlRoleAssignments().getData2()!=null) {
				sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "data")+": "+PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDataPersonalizado(), getMdlRoleAssignments().getData1(), getMdlRoleAssignments().getData2())+" <br />");
			}
				
			// With no access filter (value 0), the enrolment date ranges come from getDtop; with
			// any positive value they come from getDtopActivity.
			if (getMdlRoleAssignments()!=null && getMdlRoleAssignments().getAcesso()==0) {//DADOS DE INSCRIÇÃO
				
				String dataInscricao=PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDtop().getTimestart());
				String dataIncricaoValidade=PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDtop().getTimeend());
				
				if (Param.temValor(dataInscricao)) {
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatricula")+": "+dataInscricao+" <br />");
				}
				
				if (Param.temValor(dataIncricaoValidade)) {
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatriculaValid")+": "+dataIncricaoValidade+" <br />");
				}
				
			}else if (getMdlRoleAssignments()!=null && getMdlRoleAssignments().getAcesso()>0){//COMACESSO(DADOS DE INSCRIÇÃO
				String dataInscricao=PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDtopActivity().getTimestart());
				String dataIncricaoValidade=PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDtopActivity().getTimeend());
				
				if (Param.temValor(dataInscricao)) {
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatricula")+": "+dataInscricao+" <br />");
				}
				
				if (Param.temValor(dataIncricaoValidade)) {
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatriculaValid")+": "+dataIncricaoValidade+" <br />");
				}
			}
			
		}else if (getTypeReporter().intValue()==1000) {
			if (getMdlGradeItems()!=null) {
				// recordDataFilter 20 adds the line for students without a grade.
				if (getMdlGradeItems().getRecordDataFilter()==20) {
					sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "filtroNota")+": "+Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "alunosSemNota")+"<br />");//sem nota
				}
				if (getMdlRoleAssignments()!=null && getMdlRoleAssignments().getDtopGrade()!=null) {
					//filtroNota
					String filtroNota=GradeUtil.getTextFilterGrade(getMdlRoleAssignments().getRequest(), getLocale(), getMdlRoleAssignments().getDtopGrade().getFinalgrade().getOperador(), getMdlRoleAssignments().getDtopGrade().getFinalgrade().getValorX(), getMdlRoleAssignments().getDtopGrade().getFinalgrade().getValorY());
					if (Param.temValor(filtroNota)) {
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "filtroNota")+": "+filtroNota+"<br />");
					}
									
					String dataInscricao=PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDtopGrade().getTimestart());
					String dataIncricaoValidade=PeriodoTime.getInfoFilterDate(getLocale(), getMdlRoleAssignments().getDtopGrade().getTimeend());
					
					if (Param.temValor(dataInscricao)) {
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatricula")+": "+dataInscricao+" <br />");
					}
					
					if (Param.temValor(dataIncricaoValidade)) {
						sb.append(Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataMatriculaValid")+": "+dataIncricaoValidade+" <br />");
					}
				}
			}
		}
				
		return sb.toString();
	}	
	
	/**
	 * Builds the rows of the success table from the template row of table 0, one row per user in
	 * sendSuccess. An empty template gives an empty string, and the table is removed when there
	 * are no successes or the source listing for the report type is empty. Rows at even positions
	 * after the first use the row variant tinted with the template's colour; for example,
	 * positions 0 to 4 are tinted at 2 and 4.
	 */
	public String messageReportReplaceUsersSucessSend(String msg) {
		String m="";
		if (!Param.temValor(msg)) {
			return m;
		}
		//tr
		//{USER_ID}
		//{USER_NAME}
		//{USER_EMAIL}
		
		if (getTypeReporter().intValue()==700) {
			
			if (getSendSuccess()== null || getSendSuccess().size() == 0 || getMailMdlUser().getList() == null || getMailMdlUser().getList().size() == 0) {
				return HTMLReporterFactory.deleteTable(msg, 0);
			}
		}else {
			if (getSendSuccess()== null || getSendSuccess().size() == 0 || getMdlRoleAssignments() == null || getMdlRoleAssignments().getList() == null || getMdlRoleAssignments().getList().size() == 0) {
				return HTMLReporterFactory.deleteTable(msg, 0);
			}	
		}
		
		
		String tr=HTMLReporterFactory.getTr(msg, 0);
		// If the template has no usable row, the message is returned untouched, placeholders
		// included.
		if (tr==null) {
			return msg;
		}
		String bgcolor=HTMLReporterFactory.getbgClolor(tr);//busca a cor
		tr=HTMLReporterFactory.deleteTrCommandTag(tr);
		if (tr==null) {
			return msg;
		}
		// When no tinted variant can be built, the plain row is used for every position.
		String trbgcolor=HTMLReporterFactory.addTrBgColor(tr, bgcolor);//cria uma linha com bgcolor
		if (trbgcolor==null) {
			trbgcolor=tr;
		}
		
		String html;
		StringBuffer sbTrs=new StringBuffer();
		
		int i;
		GmoodleMdlUser mdlUser;
		if (getTypeReporter().intValue()==700) {
			for (i = 0; i < getSendSuccess().size(); i++) {
				html=tr;
				
				if (i>0 && (i % 2) == 0) {
					html=trbgcolor;
				}
				mdlUser=getSendSuccess().get(i);
				
				// The rows are built from sendSuccess, the users actually sent.
				html=html.replace("{USER_ID}", Param.getVazio(mdlUser.getIdUser().toString()));
				html=html.replace("{USER_NAME}", Param.getVazio(mdlUser.getFirstname()+" "+Param.getVazio(mdlUser.getLastname())));
				html=html.replace("{USER_EMAIL}", Param.getVazio(mdlUser.getEmail()));
				sbTrs.append(html);	
			}
		}else {
			GmoodleMdlRoleAssignments mdlRoleAssignment;
			for (i = 0; i < getSendSuccess().size(); i++) {
				html=tr;
				
				if (i>0 && (i % 2) == 0) {
					html=trbgcolor;
				}
				
				mdlUser=getSendSuccess().get(i);
				
				
				html=html.replace("{USER_ID}", Param.getVazio(mdlUser.getIdUser().toString()));
				html=html.replace("{USER_NAME}", Param.getVazio(mdlUser.getFirstname()+" "+Param.getVazio(mdlUser.getLastname())));
				html=html.replace("{USER_EMAIL}", Param.getVazio(mdlUser.getEmail()));
				sbTrs.append(html);
				
				
			}
		}
		m=HTMLReporterFactory.updateTable(msg, 0, sbTrs.toString());
		
		return m;
	}
	
	/**
	 * Same row building as the success table, on table 1 from sendFailure. Here the table is
	 * removed only when the failure list is null or empty.
	 */
	public String messageReportReplaceUsersFailureSend(String msg) {
		String m="";
		if (!Param.temValor(msg)) {
			return m;
		}
		
		if (getSendFailure()== null || getSendFailure().size() == 0) {
			return HTMLReporterFactory.deleteTable(msg, 1);
		}
		
		
		
		String tr=HTMLReporterFactory.getTr(msg, 1);
		if (tr==null) {
			return msg;
		}
		
		String bgcolor=HTMLReporterFactory.getbgClolor(tr);//busca a cor
		tr=HTMLReporterFactory.deleteTrCommandTag(tr);
		if (tr==null) {
			return msg;
		}
		String trbgcolor=HTMLReporterFactory.addTrBgColor(tr, bgcolor);//cria uma linha com bgcolor
		if (trbgcolor==null) {
			trbgcolor=tr;
		}
		
		String html;
		StringBuffer sbTrs=new StringBuffer();
		
		GmoodleMdlUser mdlUser;
		
		int i;
		for (i= 0; i < getSendFailure().size(); i++) {
			html=tr;
			
			if (i>0 && (i % 2) == 0) {
				html=trbgcolor;
			}
			
			mdlUser=getSendFailure().get(i);
			
			html=html.replace("{USER_ID}", Param.getVazio(mdlUser.getIdUser().toString()));
			html=html.replace("{USER_NAME}", Param.getVazio(mdlUser.getFirstname())+" "+Param.getVazio(mdlUser.getLastname()));
			html=html.replace("{USER_EMAIL}", Param.getVazio(mdlUser.getEmail()));
			sbTrs.append(html);
			
			
		}
		
		m=HTMLReporterFactory.updateTable(msg, 1, sbTrs.toString());
		
		return m;		
		
	}	
	
	/**
	 * Summary line for the report. With both successes and failures it gives the failure count
	 * followed by the singular or plural invalid-address text; for example, 1 gives "1 " plus
	 * qemauserinvalido and 4 uses qemauserinvalidos. With successes only, it gives the all-sent
	 * text, and a null success list with failures gives the count text. Every other case,
	 * including an empty but non-null success list, gives an empty string.
	 */
	public String getInfoMessageSend() {
		String m="";
		if (getSendSuccess() != null && getSendSuccess().size() > 0) {
			if (getSendFailure() != null && getSendFailure().size() != 0) {
				if (getSendFailure() != null || getSendFailure().size() > 0) {
					if (getSendFailure().size() == 1) {
						m = getSendFailure().size()+" "+Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "qemauserinvalido");//		= e-mail de usuário inválido
					}else {
						m = getSendFailure().size()+" "+Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "qemauserinvalidos");//	= e-mail de usuários inválidos
					}
				}
			}else {
				m = Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mensenvuserfil");//		= Todas as mensagens foram enviadas para o usuário.
			}
		}else if (getSendSuccess() == null && (getSendFailure() != null && getSendFailure().size() > 0)){
			if (getSendFailure().size() == 1) {
				m = getSendFailure().size()+" "+Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "qemauserinvalido");//		= e-mail de usuário inválido
			}else {
				m = getSendFailure().size()+" "+Menssages.getString(getLocale(), "net.torrerex.educ.gmoodle.jsf.resources.Bundle", "qemauserinvalidos");//	= e-mail de usuários inválidos
			}
		}
		return m;
	}	

	

	
	/**
	 * Looks up a group's name: dataBase 10 loads the group with find(idGroup), and 20 puts the
	 * portal and id on the dto and calls findRemoteById. It returns the dto's name, or null when
	 * no dto is found.
	 */
	public String getGroupName(GmoodlePortal portal, int dataBase, Long idGroup) throws Exception{
		MdlGroupsBean mdlGroup = new MdlGroupsBean(1);
		mdlGroup.setDataBase(dataBase);
		if (dataBase == 10) {
			mdlGroup.setDto(mdlGroup.find(idGroup));
		}else if (dataBase == 20) {
			mdlGroup.getDto().setIdPortal(portal);
			mdlGroup.getDto().setIdGroup(idGroup);
			mdlGroup.setDto(mdlGroup.findRemoteById());
		}
		if (mdlGroup.getDto() != null) {
			return mdlGroup.getDto().getName();
		}
		return null;
	}
	

	public List<GmoodleMdlUser> getSendSuccess() {
		return sendSuccess;
	}

	public void setSendSuccess(List<GmoodleMdlUser> sendSuccess) {
		this.sendSuccess = sendSuccess;
	}

	public List<GmoodleMdlUser> getSendFailure() {
		return sendFailure;
	}

	public void setSendFailure(List<GmoodleMdlUser> sendFailure) {
		this.sendFailure = sendFailure;
	}

	public boolean isHiddenCopy() {
		return hiddenCopy;
	}

	public void setHiddenCopy(boolean hiddenCopy) {
		this.hiddenCopy = hiddenCopy;
	}

	public boolean isCustomNameToInMessage() {
		return customNameToInMessage;
	}

	public void setCustomNameToInMessage(boolean customNameToInMessage) {
		this.customNameToInMessage = customNameToInMessage;
	}

	public Menssages getBoundMessage() {
		return boundMessage;
	}

	public void setBoundMessage(Menssages boundMessage) {
		this.boundMessage = boundMessage;
	}
	
}
