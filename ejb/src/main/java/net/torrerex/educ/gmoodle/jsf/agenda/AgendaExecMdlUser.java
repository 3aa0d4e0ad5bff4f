/*
 * Runs a scheduled agenda entry that mails Moodle users, either in one run or in one run per
 * portal, and records each run as an agenda log item. Both entry points build a user filter from
 * the agenda through AgendaCast, load the matching users with MailMdlUser, and pass them to
 * action, which picks the reporter or notification mailer from the agenda's action code. Each log
 * item is saved marked as failed before any mail work and is later edited with end time, duration,
 * and either the row count or the error details.
 */
package net.torrerex.educ.gmoodle.jsf.agenda;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItem;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.global.GAgendaLogItemBean;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.mail.MailMdlUser;
import net.torrerex.educ.gmoodle.jsf.mail.MailNotificationBean;
import net.torrerex.educ.gmoodle.jsf.mail.MailReporterBean;
import net.torrerex.util.Param;

public class AgendaExecMdlUser  {

	/**
	 * Runs the agenda once, for the portal in the user filter if one is set, and counts one
	 * register on the parent log. Exceptions thrown by action are caught and written to the log
	 * item, not rethrown, while failures before the try block propagate to the caller.
	 */
	public static void withoutDataSourceAction(GmoodleAgenda dto,GmoodleAgendaLog log,HttpServletRequest request) throws Exception{
		log.setCountReg(1L);
	    GmoodleMdlUserDTOP dtop = AgendaCast.getUserDTOP(dto);

		LocalEjb ejb = new LocalEjb();
		
		GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(request);
		gagendaLogItem.setDto(new GmoodleAgendaLogItem());
		gagendaLogItem.getDto().setIdAgendaLog(log);		
		gagendaLogItem.getDto().setTimeStart(new Date());
		gagendaLogItem.getDto().setByCron(true);		
		// Starting as failed means a run that never reaches editar leaves a stored item still
		// marked failed.
		gagendaLogItem.getDto().setFailed(true);
		if(dtop.getIdPortal() != null){
			GmoodlePortal portal = new GmoodlePortal();
			portal.setId(dtop.getIdPortal());
			gagendaLogItem.getDto().setIdPortal(portal);
		}				
		// The item is stored before the mail work so a record of the attempt exists even if the
		// run stops partway.
		gagendaLogItem.salvar();		
		
		MailMdlUser mailMdlUser = new MailMdlUser();
		mailMdlUser.setDtop(dtop);		
		// Loads the user rows the mailers read; getCountRowData on the same object later gives the
		// item's register count.
		mailMdlUser.getListData();
			
		try{
		  action(dto, log, gagendaLogItem.getDto(), mailMdlUser,90,request);			
		  gagendaLogItem.getDto().setFailed(false);
		  gagendaLogItem.getDto().setTimeEnd(new Date());
		  gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));
		  gagendaLogItem.getDto().setCountReg(new Long(mailMdlUser.getCountRowData()));			
		  gagendaLogItem.editar();
		  
		}catch(Exception e){
		  gagendaLogItem.getDto().setTimeEnd(new Date());
		  gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));	    	
		  gagendaLogItem.getDto().setFailed(true);
		  StringBuffer sb  = new StringBuffer();
		  // Every stack frame is appended with no separator into the detail field.
		  for(int j = 0; j < e.getStackTrace().length;j++){
			  sb.append(e.getStackTrace()[j]);
		  }
		  gagendaLogItem.getDto().setErroDetail(sb.toString());
		  
		  // "S/N" is kept when the exception has no cause or when Param.temValor rejects the
		  // cause's text.
		  String causa ="S/N";
		  if(e.getCause() != null && Param.temValor(e.getCause().toString())){
			  causa=e.getCause().toString();
			  // Keeps the first 251 characters and adds "...", giving exactly 255; a 300-character
			  // cause is stored as 255 characters.
			  if(causa.length() > 255 ){ //tamanho de coluna no banco para gravar causa error
				  causa = causa.substring(0, 251) +"...";
			  }
		  }
		  gagendaLogItem.getDto().setError(causa);
		  gagendaLogItem.editar(); 
		  e.printStackTrace();
		}
	}	
	
	
	/**
	 * Dispatches on the agenda's action code: 10 sends a report through MailReporterBean, 20 a
	 * notification through MailNotificationBean, and any other code sends nothing. Both paths copy
	 * subject, message and to, cc and bcc addresses from the agenda and call init before sending.
	 */
	public static void action(GmoodleAgenda dto,GmoodleAgendaLog log,GmoodleAgendaLogItem logItem,MailMdlUser mailMdlUser, int dataSource,HttpServletRequest request) throws Exception{
		if(dto.getAction() == 10){ //Email Reporter
			MailReporterBean mailReporter = new MailReporterBean(request);		
			mailReporter.setExecFromJsp(true);//necessario marca-lo como execucao em lote.
			mailReporter.setMailMdlUser(mailMdlUser);	//accesa a lista de selecao de usuarios no menu usuario
			mailReporter.setDataSourceReporter(dataSource); //nao usar Reporter do modo password security;
			mailReporter.setDataSourceReporter(dto.getDataSourceReporter());
			mailReporter.setTypeReporter(dto.getTypeReporter());
			mailReporter.setSubject(dto.getMailSubject());
			mailReporter.setMessage(dto.getMailMessage());
			mailReporter.setFccAddress(dto.getMailCcAdd());
			mailReporter.setFbccAddress(dto.getMailCcoAdd());
			mailReporter.setFtoAddress(dto.getMailToAdd());
			mailReporter.init();			
			mailReporter.sendExecCron(); //Call this direct		
		}else if(dto.getAction() == 20){//Notification
			MailNotificationBean mailNtc = new MailNotificationBean(request);		
			mailNtc.setExecFromJsp(true);//necessario marca-lo como execucao em lote.
			mailNtc.setMailMdlUser(mailMdlUser);	//accesa a lista de selecao de usuarios no menu usuario
			mailNtc.setDataSourceReporter(dataSource); //nao usar Reporter do modo password security;
			mailNtc.setDataSourceReporter(dto.getDataSourceReporter());
			mailNtc.setTypeReporter(dto.getTypeReporter());
			// Only notifications take the agenda's custom mail list flag, which controls the
			// custom recipient name in the message.
			mailNtc.setCustomNameToInMessage(dto.isMailListCustom());
			mailNtc.setSubject(dto.getMailSubject());
			mailNtc.setMessage(dto.getMailMessage());
			mailNtc.setFccAddress(dto.getMailCcAdd());
			mailNtc.setFbccAddress(dto.getMailCcoAdd());
			mailNtc.setFtoAddress(dto.getMailToAdd());
			mailNtc.init();			
			mailNtc.setFtoAddress(dto.getMailToAdd());
			// Only the notification path is handed the log item.
			mailNtc.sendExeCron(logItem);			
		}
		

	} 
	
	/**
	 * Runs the agenda once per portal: the filter's portal if set, otherwise every id from the
	 * portal EJB's getListId(false). A first pass saves one failed-marked log item per portal and
	 * records its id in mlogItemid; a second pass runs each portal and edits the matching item. A
	 * failure in one portal is recorded and the loop moves on to the next.
	 */
	public static void portalAction(GmoodleAgenda dto,GmoodleAgendaLog log,HttpServletRequest request) throws Exception{
	     GmoodleMdlUserDTOP dtop = AgendaCast.getUserDTOP(dto);

			LocalEjb ejb = new LocalEjb();
			List<Long> list =null;
			if(dtop.getIdPortal() != null){
				list = new ArrayList<>();
				list.add(dtop.getIdPortal());
			}else{
				list = ejb.getPortal().getListId(false);	
			}
			
			Map<Long,Long> mlogItemid = new HashMap<>();
			Long idLogItem=null;
			if(list != null){
				// The parent log counts one register per portal.
				log.setCountReg(new Long(list.size()));
			  for(int i = 0; i < list.size(); i++){
					Long id = list.get(i);			
					
					GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(request);
					gagendaLogItem.setDto(new GmoodleAgendaLogItem());	
					//get log Logitem
					gagendaLogItem.getDto().setIdAgendaLog(log);
					gagendaLogItem.getDto().setTimeStart(new Date());
					gagendaLogItem.getDto().setByCron(true);		
					gagendaLogItem.getDto().setFailed(true);
					GmoodlePortal portal = new GmoodlePortal();
					portal.setId(id);
					gagendaLogItem.getDto().setIdPortal(portal);
					gagendaLogItem.salvar();
					mlogItemid.put(id, gagendaLogItem.getDto().getId());
			  }
			}

			// A null list can only come from getListId, and leaves nothing to run.
			if(list == null){
				return;
			}

		  for(int i = 0; i < list.size(); i++){
				Long id = list.get(i);
				// The same dtop is changed on each pass so that the MailMdlUser built below loads
				// only this portal's users.
				dtop.setIdPortal(id);
				idLogItem=null;
				if(mlogItemid.containsKey(id)){
				  idLogItem = mlogItemid.get(id);
				}
				
				GAgendaLogItemBean gagendaLogItem = new GAgendaLogItemBean(request);
				gagendaLogItem.setDto(new GmoodleAgendaLogItem());				
				
				//get log Logitem
				gagendaLogItem.getDto().setId(idLogItem);;
				gagendaLogItem.getDto().setIdAgendaLog(log);
				// Resetting the start time here makes the duration cover only this portal's run,
				// not the time since the first pass.
				gagendaLogItem.getDto().setTimeStart(new Date());
				gagendaLogItem.getDto().setByCron(true);
				GmoodlePortal portal = new GmoodlePortal();
				portal.setId(id);
				gagendaLogItem.getDto().setIdPortal(portal);
				gagendaLogItem.getDto().setFailed(false);
				
			   //execucao 
			   MailMdlUser mailMdlUser = new MailMdlUser();
				mailMdlUser.setDtop(dtop);		
				mailMdlUser.getListData();
				
			  try{
				  // Passes 10 as the data source, where the single-run path passes 90.
				  action(dto, log, gagendaLogItem.getDto(), mailMdlUser,10,request);			
				  gagendaLogItem.getDto().setFailed(false);
				  gagendaLogItem.getDto().setTimeEnd(new Date());
				  gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));
				  gagendaLogItem.getDto().setCountReg(new Long(mailMdlUser.getCountRowData()));			
				  gagendaLogItem.editar();
				}catch(Exception e){
				  gagendaLogItem.getDto().setTimeEnd(new Date());
				  gagendaLogItem.getDto().setTimeProcess(GmoodleUtil.getDiffTime(gagendaLogItem.getDto().getTimeStart(),gagendaLogItem.getDto().getTimeEnd()));	    	
				  gagendaLogItem.getDto().setFailed(true);
				  StringBuffer sb  = new StringBuffer();
				  for(int j = 0; j < e.getStackTrace().length;j++){
					  sb.append(e.getStackTrace()[j]);
				  }
				  gagendaLogItem.getDto().setErroDetail(sb.toString());
				  
				  String causa ="S/N";
				  if(e.getCause() != null && Param.temValor(e.getCause().toString())){
					  causa=e.getCause().toString();
					  if(causa.length() > 255 ){ //tamanho de coluna no banco para gravar causa error
						  causa = causa.substring(0, 251) +"...";
					  }
				  }
				  gagendaLogItem.getDto().setError(causa);
				  gagendaLogItem.editar(); 
				  e.printStackTrace();
				}
				
				
		  }
		
	}

}
