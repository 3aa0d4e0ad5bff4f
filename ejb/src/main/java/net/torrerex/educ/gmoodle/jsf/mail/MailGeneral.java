/*
 * Holds the state for composing and sending one mail: SMTP settings, sender, recipient lists,
 * report parameters and the selected course objects. The SMTP settings and default sender come
 * from a lazily built GConfMailServerBean, and the configuration beans are built from the shared
 * request. confWhoSend resolves the sender strings and the from Address, and getInfoConnection
 * then loads the SMTP settings into a fresh Jmail. setCopyAddress turns the TO/CC/BCC strings into
 * Address arrays and can put them on a Message. confLevelFiter copies portal, category, course,
 * section, module or grade item from the selected bean into a GmoodleAgenda. execFromJsp decides
 * whether the request is re-read from HttpRequest and whether the session operator is consulted.
 */
package net.torrerex.educ.gmoodle.jsf.mail;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.jsf.ConfAgendaReporterBean;
import net.torrerex.educ.gmoodle.jsf.ConfGeralBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseModulesBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseSectionsBean;
import net.torrerex.educ.gmoodle.jsf.MdlGradeItemsBean;
import net.torrerex.educ.gmoodle.jsf.MdlRoleAssignmentsBean;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.sistema.jsf.global.GConfMailServerBean;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.JSFFormat;
import net.torrerex.util.Param;
import net.torrerex.util.jmail.Jmail;

public class MailGeneral {
	
	/**
	 * Replaced by a new Jmail on every getInfoConnection call, so SMTP settings from an earlier
	 * call do not carry over.
	 */
	private Jmail email = new Jmail();
	private ConfGeralBean confGeral;
	private GConfMailServerBean gconfMailServer;
	private ConfAgendaReporterBean confAgendaReporter;
	private HttpServletRequest request;
	private Locale locale;
	/**
	 * Set to true only by the request constructor or the setter. When true, refreshRequest keeps
	 * the given request and confWhoSend skips the session operator lookup.
	 */
	private boolean execFromJsp = false;
	private String subject;
    private String message;
    /**
     * ffrom is the raw sender address and ffromName its display name; from is built from both only
     * when ffrom passes Param.isEmail.
     */
    private String ffrom;
    private String ffromName;
    private String ffromDisplay;
    private Address from;
    private Address operator;
    
    /**
     * Free-text lists separated by commas or semicolons; setCopyAddress parses them into the
     * Address arrays below.
     */
    private String ftoAddress;
    private String fbccAddress;
    private String fccAddress;
    private Address[] toAddress;
    private Address[] bccAddress;
    private Address[] ccAddress;
    
    private String emailReplay;
    
    private long countTo;
    private long countToMailNotValid;
    
    /**
     * Overwritten by getDataSourceReporter whenever dataSourceReporterParam holds an int.
     */
    private int dataSourceReporter;
    
    /**
     * The same param-over-field rule applies to levelFilter and typeReporter in their getters.
     */
    private Integer levelFilter;
    private String levelFilterParam;
    
    private Integer typeReporter;
    private String typeReporterLoyout;
    private String typeReporterParam;
    
   
    private String dataSourceReporterParam;
   
    
    private MdlCourseBean mdlCourse;
    private MdlCourseSectionsBean mdlCourseSections;
    private MdlCourseModulesBean mdlCourseModules;
    private MdlRoleAssignmentsBean mdlRoleAssignments;
    private MdlGradeItemsBean mdlGradeItems;
    private MailMdlUser mailMdlUser = new MailMdlUser();
    
    /**
     * Default value; getDataBase replaces it with the course's value when the data source is 30
     * and a course is set.
     */
    private int dataBase = 10;
    
    private JSFFormat format;
    
    private Date execTimeStart;
    private Date execTimeEnd;
    
    private long countReportRows;
    
    private GmoodleAgenda agendaDto;
   
	
	/**
	 * Takes the current request from HttpRequest, so it is meant for calls made inside a request.
	 */
	public MailGeneral(){
		setRequest(HttpRequest.getRequest());
		setFormat(new JSFFormat());
	}
	
	public MailGeneral(HttpServletRequest request){
		setRequest(request);
		setFormat(new JSFFormat(getRequest()));
		//Indica que o email está sendo enviado por uma tela JSP.
		//Assim, não será necessário validar se o operador está logado por exemplo.
		setExecFromJsp(true);
	}
	
	/**
	 * Copies host, port (turned into a string), user, password and the SSL/TLS flags into a new
	 * Jmail, then calls initPropertiesConfig after all of them are set. It then picks the sender.
	 * If only an address is given, an invalid one is replaced by the configured from. If both
	 * address and name are given, from is left untouched. If neither is given, both come from the
	 * configuration.
	 */
	public void getInfoConnection()  throws Exception{
		setEmail(new Jmail());
		getEmail().setSmtpServer(getGconfMailServer().getSmptpHost());
        getEmail().setSmtpServerPort("" +getGconfMailServer().getSmptpPort());
        getEmail().setUser(getGconfMailServer().getSmptpUser());
        getEmail().setPassword(getGconfMailServer().getSmptpPwd());
    	getEmail().setSsl(getGconfMailServer().isSmtpConnectionSSL());
    	getEmail().setTls(getGconfMailServer().isSmtpConnectionTLS());

		getEmail().initPropertiesConfig();
		
		if(Param.temValor(getFfrom()) || Param.temValor(getFfromName())){//se tiver valor, verifica se é email ou nome
						
			// Example: ffrom "abc" with no name fails isEmail, so ffrom becomes the configured
			// from, and from is built only if that value is itself a valid email.
			if(Param.temValor(getFfrom()) && !Param.temValor(getFfromName())) {
							
				if(!Param.isEmail(getFfrom())){
					setFfrom(getGconfMailServer().getFrom());
				}
				if(Param.isEmail(getFfrom())) {
					setFrom(new InternetAddress(getFfrom()));
				}
				}
			}
		else{
			// Neither value was supplied, so both come from the mail server configuration; a blank
			// configured name gives a from without a personal name.
			setFfromName(getGconfMailServer().getFromName());
			setFfrom(getGconfMailServer().getFrom());
			
			if(Param.isEmail(getFfrom()) && Param.temValor(getFfromName())) {
				setFrom(new InternetAddress(getFfrom(),getFfromName()));
			}
			else if(Param.isEmail(getFfrom()) && !Param.temValor(getFfromName())) {
				setFrom(new InternetAddress(getFfrom()));
				
			}
		}
			
		
	}
	
	/**
	 * Always returns null. The result is the ffrom, ffromName and from fields. Outside JSP mode
	 * with no session object it returns early, before any field is set.
	 */
	public String confWhoSend() throws Exception{
		refreshRequest();
				
		if(!isExecFromJsp()){
			Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
			if(sessao == null) return null;
				
			// The operator name is always copied, but the operator email only when it is a valid
			// address. Otherwise ffrom keeps its previous value.
			setFfromName(sessao.getOperador().getNomeCompleto());
			if(Param.isEmail(sessao.getOperador().getEmail())){
				setFfrom(sessao.getOperador().getEmail());
			}
		}
		
		// Both operator flags set: operator values are kept and only blank ones are filled from
		// the configuration.
		if(getGconfMailServer().isUseFromOperatorEmail() && getGconfMailServer().isUseFromOperatorName()){//usar from do operador		
			if(!Param.temValor(getFfrom())){
				setFfrom(getGconfMailServer().getFrom());
			}
			if(!Param.temValor(getFfromName())){
				setFfromName(getGconfMailServer().getFromName());
			}
		}
		else if(getGconfMailServer().isUseFromOperatorEmail() && !getGconfMailServer().isUseFromOperatorName()){//usar from do operador
			if(!Param.temValor(getFfrom())){
				setFfrom(getGconfMailServer().getFrom());
			}
			setFfromName(getGconfMailServer().getFromName());
			
		}else if(!getGconfMailServer().isUseFromOperatorEmail() && getGconfMailServer().isUseFromOperatorName()){
			// The address is always the configured one. The operator name survives only when the
			// configured name is blank.
			setFfrom(getGconfMailServer().getFrom());
			if(Param.temValor(getGconfMailServer().getFromName())){
				setFfromName(getGconfMailServer().getFromName());
			}
			
		}else if(!getGconfMailServer().isUseFromOperatorEmail() && !getGconfMailServer().isUseFromOperatorName()){			
			// Neither flag set: non-blank configured values override, and blank ones leave
			// whatever was already in the fields.
			if(Param.temValor(getGconfMailServer().getFrom())){
				setFfrom(getGconfMailServer().getFrom());
			}
			if(Param.temValor(getGconfMailServer().getFromName())){
				setFfromName(getGconfMailServer().getFromName());
			}
		}
		
		if(Param.isEmail(getFfrom()) && Param.temValor(getFfromName())) {
			setFrom(new InternetAddress(getFfrom(),getFfromName()));
		}
		else if(Param.isEmail(getFfrom()) && !Param.temValor(getFfromName())) {
			setFrom(new InternetAddress(getFfrom()));
			
		}else if(Param.isEmail(getFfrom())){
			
		}
		return null;
	}
	

	public Jmail getEmail() {
		return email;
	}


	public void setEmail(Jmail email) {
		this.email = email;
	}
	
	
	/**
	 * Built on first use with the current request, and missing limits default to 2500 and 50000.
	 * If the constructor throws, the error is printed, null is returned and the next call tries
	 * again.
	 */
	public ConfGeralBean getConfGeral() {
		if(confGeral == null){		
			try {
				confGeral = new ConfGeralBean(getRequest());
				if(confGeral.getMaxRegistroImportarPaginar() == null){
					  confGeral.setMaxRegistroImportarPaginar(2500L);
				  }
				  if(confGeral.getMaxRegistroImportar() == null){
					  confGeral.setMaxRegistroImportar(50000L);
				  }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return confGeral;
	}
	
	//Validar lista de endereços de email do to ou cc.	
	public boolean validateListAddress(String list){
		// Null or blank input counts as valid. Validation stops at the first entry that fails
		// Param.isEmail.
		boolean r = true;
		String sep = ",";
		if(list !=null && list.trim().length() > 0){
			// indexOf > 0 ignores a separator at position 0. If any ';' is found, the list is
			// split only on ';', so commas in a mixed list are not split.
			if(list.indexOf(";") > 0 || list.indexOf(",") > 0){
				if(list.indexOf(";") > 0) {sep = ";";}
				String[] lmail = list.split(sep);
				if(lmail !=null && lmail.length > 0){
					for (int i=0; i < lmail.length; i++) {
						if(!Param.isEmail(lmail[i].trim())){
							r = false;
							break;
						}
					}
				}
			}
			else if(!Param.isEmail(list.trim())){
				r= false;
			}
			
			
				
		}
		return r;
	}
	
	/**
	 * Every element is cast to String. A null or empty list gives null, not an empty array. A
	 * malformed entry makes InternetAddress throw AddressException.
	 */
	public Address[] convertToAddess(List list)throws AddressException{
		Address[] lad = null;
		if(list !=null && list.size() > 0 ){
			lad = new Address[list.size()];
			for(int i=0; i < list.size(); i++){
				String email= (String)list.get(i);
				Address ad = new InternetAddress(email);
				lad[i] = ad;
			}
		}
		return lad;
	}
	
	/**
	 * Returns null for null or blank input. A single address is not checked with isEmail, so
	 * InternetAddress alone decides and may throw AddressException.
	 */
	public Address[] getListAddress(String list) throws AddressException{
		boolean r = true;
		Address[] lad = null;
		String sep = ",";

		if(list !=null && list.trim().length() > 0){
			if(!(list.indexOf(";") > 0 || list.indexOf(",") > 0)){
				lad = new Address[1];
				lad[0] = new InternetAddress(list.trim());
			}
			else {
				// Same separator rule as validateListAddress: ';' wins over ','.
				if(list.indexOf(";") > 0) {sep = ";";}
				String[] lmail = list.split(sep);
				if(lmail !=null && lmail.length > 0){
					lad = new Address[lmail.length];
					int n = 0;
					for (int i=0; i < lmail.length; i++) {
						// Invalid entries are dropped silently rather than rejected.
						if(Param.isEmail(lmail[i].trim())){
							String email = lmail[i].trim();
							Address ad = new InternetAddress(email);
							lad[n++] = ad;
						}
					}
					lad = Arrays.copyOf(lad, n);
				}
			}
			
			
				
		}
		return lad;
	}
	
	public void setCopyAddress(Message message, boolean addFromAddressToListAddress) throws Exception {
		if(addFromAddressToListAddress && Param.temValor(getFfrom())){
			if(Param.temValor(getFtoAddress())){
				setFtoAddress(getFtoAddress()+ "," +getFfrom());
			}
			else{
				setFtoAddress(getFfrom());
			}
		}
		
		
	    // All three arrays are stored even when message is null, and a blank list stores null.
	    setToAddress(getListAddress(getFtoAddress()));
	    setCcAddress(getListAddress(getFccAddress()));
	    setBccAddress(getListAddress(getFbccAddress()));
	    
	    if(message != null){
	    	// Empty or null lists are skipped, so recipients already on the message for that type
	    	// are left as they were.
	    	if(getToAddress() !=null && getToAddress().length > 0){
		    	message.setRecipients(Message.RecipientType.TO, getToAddress());
		    }
		    if(getCcAddress() !=null && getCcAddress().length > 0){
		    	message.setRecipients(Message.RecipientType.CC, getCcAddress());
		    }
		    if(getBccAddress() !=null && getBccAddress().length > 0){
		    	message.setRecipients(Message.RecipientType.BCC, getBccAddress());
		    }
	    }
	    
	    
	    
	}
	
	/**
	 * Data source 30 with a course set takes the course's value and caches it in dataBase.
	 * Otherwise the last stored value, 10 by default, is returned.
	 */
	public int getDataBase(){			
		if(getDataSourceReporter() == 30 && mdlCourse !=null){
			dataBase = mdlCourse.getDataBase();
		}
		return dataBase;
	}
		
	
	public void confLevelFiter(GmoodleAgenda dto){
		// levelFilter must be set, directly or through a numeric param, because intValue on null
		// throws NullPointerException. Levels other than 30, 50, 60 and 80 leave dto unchanged,
		// and a missing bean for the chosen level does the same.
		if(getLevelFilter().intValue() == 30){//nível curso
			if(getMdlCourse() != null){
				dto.setEntity(getMdlCourse().getDto().getIdPortal().getEntity());
				dto.setIdPortal(getMdlCourse().getDto().getIdPortal());
				dto.setCourseCategories(getMdlCourse().getDto().getCategory());
				dto.setCourse(getMdlCourse().getDto());
			}
		}else if( getLevelFilter().intValue() == 50){//nível topico
			if(getMdlCourseSections() != null){
				dto.setEntity(getMdlCourseSections().getDto().getIdPortal().getEntity());
				dto.setIdPortal(getMdlCourseSections().getDto().getIdPortal());
				dto.setCourseCategories(getMdlCourseSections().getDto().getCourse().getCategory());
				dto.setCourse(getMdlCourseSections().getDto().getCourse());
				dto.setSection(getMdlCourseSections().getDto());
				dto.setCourse(getMdlCourse().getDto());
			}
		}else if( getLevelFilter().intValue() == 60){//nível atividade
			if(getMdlCourseModules() != null){
				dto.setEntity(getMdlCourseModules().getDto().getIdPortal().getEntity());
				dto.setIdPortal(getMdlCourseModules().getDto().getIdPortal());
				dto.setCourseCategories(getMdlCourseModules().getDto().getCourse().getCategory());
				dto.setCourse(getMdlCourseModules().getDto().getCourse());
				dto.setSection(getMdlCourseModules().getDto().getSection());
				dto.setModule(getMdlCourseModules().getDto());
			}
		}else if( getLevelFilter().intValue() == 80 ){//gradeitem
			if(getMdlGradeItems() != null ){
				dto.setEntity(getMdlGradeItems().getDto().getIdPortal().getEntity());
				dto.setIdPortal(getMdlGradeItems().getDto().getIdPortal());
				dto.setCourseCategories(getMdlGradeItems().getDto().getCourse().getCategory());
				dto.setCourse(getMdlGradeItems().getDto().getCourse());
				dto.setGradeItem(getMdlGradeItems().getDto());
			}
		}
	}
	
	public void refreshRequest(){
		// A tela pode ser usada pelo agendamento, webservice e outros. Nestes casos não trabalhar com a request da JSF.
		if(!isExecFromJsp()){
			try {
				setRequest(HttpRequest.getRequest());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setConfGeral(ConfGeralBean confGeral) {
		this.confGeral = confGeral;
	}


	public HttpServletRequest getRequest() {
		return request;
	}


	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Address getFrom() {
		return from;
	}
	
	public String getFfrom() {
		return ffrom;
	}
	
	public String getFfromDisplay() {
		ffromDisplay = getFfromName() + "<"+ ffrom+ ">";
		return ffromDisplay;
	}

	public void setFfromDisplay(String ffromDisplay) {
		this.ffromDisplay = ffromDisplay;
	}

	public void setFfrom(String ffrom) {
		this.ffrom = ffrom;
	}

	public String getFfromName() {
		return ffromName;
	}

	public void setFfromName(String ffromName) {
		this.ffromName = ffromName;
	}
	

	public void setFrom(Address from) {
		this.from = from;
	}

	public String getEmailReplay() {
		return emailReplay;
	}

	public void setEmailReplay(String emailReplay) {
		this.emailReplay = emailReplay;
	}

	public long getCountTo() {
		return countTo;
	}

	public void setCountTo(long countTo) {
		this.countTo = countTo;
	}

	public long getCountToMailNotValid() {
		return countToMailNotValid;
	}

	public void setCountToMailNotValid(long countToMailNotValid) {
		this.countToMailNotValid = countToMailNotValid;
	}


	public GConfMailServerBean getGconfMailServer() {
		// Built on first use from the current request. Unlike the other lazy beans, a construction
		// failure is rethrown as RuntimeException, so callers such as confWhoSend fail instead of
		// getting null.
		if(gconfMailServer == null){
			try {
				gconfMailServer = new GConfMailServerBean(getRequest());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return gconfMailServer;
	}


	public void setGconfMailServer(GConfMailServerBean gconfMailServer) {
		this.gconfMailServer = gconfMailServer;
	}

	

	public MdlCourseBean getMdlCourse() {
		return mdlCourse;
	}


	public void setMdlCourse(MdlCourseBean mdlCourse) {
		this.mdlCourse = mdlCourse;
	}

	public MdlCourseSectionsBean getMdlCourseSections() {
		return mdlCourseSections;
	}

	public void setMdlCourseSections(MdlCourseSectionsBean mdlCourseSections) {
		this.mdlCourseSections = mdlCourseSections;
	}

	public MdlCourseModulesBean getMdlCourseModules() {
		return mdlCourseModules;
	}

	public void setMdlCourseModules(MdlCourseModulesBean mdlCourseModules) {
		this.mdlCourseModules = mdlCourseModules;
	}
	public String getFbccAddress() {
		return fbccAddress;
	}

	public void setFbccAddress(String fbccAddress) {
		this.fbccAddress = fbccAddress;
	}

	public String getFccAddress() {
		return fccAddress;
	}

	public void setFccAddress(String fccAddress) {
		this.fccAddress = fccAddress;
	}

	public String getFtoAddress() {
		return ftoAddress;
	}

	public void setFtoAddress(String ftoAddress) {
		this.ftoAddress = ftoAddress;
	}


	public Address[] getToAddress() {
		return toAddress;
	}

	public void setToAddress(Address[] toAddress) {
		this.toAddress = toAddress;
	}

	public Address[] getBccAddress() {
		return bccAddress;
	}

	public void setBccAddress(Address[] bccAddress) {
		this.bccAddress = bccAddress;
	}

	public Address[] getCcAddress() {
		return ccAddress;
	}

	public void setCcAddress(Address[] ccAddress) {
		this.ccAddress = ccAddress;
	}

	public Address getOperator() {
		return operator;
	}

	public void setOperator(Address operator) {
		this.operator = operator;
	}
	

	public MdlRoleAssignmentsBean getMdlRoleAssignments() {
		return mdlRoleAssignments;
	}

	public void setMdlRoleAssignments(MdlRoleAssignmentsBean mdlRoleAssignments) {
		this.mdlRoleAssignments = mdlRoleAssignments;
	}

	public JSFFormat getFormat() {
		return format;
	}

	public void setFormat(JSFFormat format) {
		this.format = format;
	}

	public boolean isExecFromJsp() {
		return execFromJsp;
	}

	public void setExecFromJsp(boolean execFromJsp) {
		this.execFromJsp = execFromJsp;
	}

	public Locale getLocale(){
		// Reads the session on every call, so a value passed to setLocale is replaced here. The
		// request must be non-null, and with no session locale the result is pt_BR.
		Sessao sessao = (Sessao) request.getSession().getAttribute("_TORREREX_SESSAO");
		if(sessao != null && sessao.getLocal() != null){
			locale = sessao.getLocal();
		}else{
			locale = new Locale("pt","BR");
		}
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public int getDataSourceReporter() {
		// A numeric param takes precedence and is written into the field. The field keeps that
		// value even after the param is cleared.
		if(Param.temValor(getDataSourceReporterParam()) && Param.isNumeroInt(getDataSourceReporterParam())) {
			dataSourceReporter = Param.getNumeroInt(getDataSourceReporterParam());
		}
		return dataSourceReporter;
	}

	public String getDataSourceReporterParam() {
		return dataSourceReporterParam;
	}

	public void setDataSourceReporter(int dataSourceReporter) {
		this.dataSourceReporter = dataSourceReporter;
	}

	public void setDataSourceReporterParam(String dataSourceReporterParam) {
		this.dataSourceReporterParam = dataSourceReporterParam;
	}

	public Integer getLevelFilter() {
		// A non-numeric or blank param leaves levelFilter as set directly, possibly null.
		if(Param.temValor(getLevelFilterParam()) && Param.isNumeroInt(getLevelFilterParam())) {
			levelFilter = Param.getNumeroInt(getLevelFilterParam());
		}
		return levelFilter;
	}

	public Integer getTypeReporter() {
		// Same rule as getLevelFilter: a valid int param overrides and is cached in typeReporter.
		if(Param.temValor(getTypeReporterParam()) && Param.isNumeroInt(getTypeReporterParam())) {
			typeReporter = Param.getNumeroInt(getTypeReporterParam());
		}
		return typeReporter;
	}

	public void setLevelFilter(Integer levelFilter) {
		this.levelFilter = levelFilter;
	}

	public void setTypeReporter(Integer typeReporter) {
		this.typeReporter = typeReporter;
	}

	public ConfAgendaReporterBean getConfAgendaReporter() {
		// Built on first use from the current request. A failure is printed and null is returned,
		// and the next call retries.
		if(confAgendaReporter == null){		
			try {
				confAgendaReporter = new ConfAgendaReporterBean(getRequest());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return confAgendaReporter;
	}

	public void setConfAgendaReporter(ConfAgendaReporterBean confAgendaReporter) {
		this.confAgendaReporter = confAgendaReporter;
	}

	

	public String getLevelFilterParam() {
		return levelFilterParam;
	}

	public String getTypeReporterParam() {
		return typeReporterParam;
	}

	public void setLevelFilterParam(String levelFilterParam) {
		this.levelFilterParam = levelFilterParam;
	}

	public void setTypeReporterParam(String typeReporterParam) {
		this.typeReporterParam = typeReporterParam;
	}

	public MdlGradeItemsBean getMdlGradeItems() {
		return mdlGradeItems;
	}

	public void setMdlGradeItems(MdlGradeItemsBean mdlGradeItems) {
		this.mdlGradeItems = mdlGradeItems;
	}

	public Date getExecTimeStart() {
		return execTimeStart;
	}

	public Date getExecTimeEnd() {
		return execTimeEnd;
	}

	public void setExecTimeStart(Date execTimeStart) {
		this.execTimeStart = execTimeStart;
	}

	public void setExecTimeEnd(Date execTimeEnd) {
		this.execTimeEnd = execTimeEnd;
	}

	public GmoodleAgenda getAgendaDto() {
		return agendaDto;
	}

	public void setAgendaDto(GmoodleAgenda agendaDto) {
		this.agendaDto = agendaDto;
	}

	public MailMdlUser getMailMdlUser() {
		return mailMdlUser;
	}

	public void setMailMdlUser(MailMdlUser mailMdlUser) {
		this.mailMdlUser = mailMdlUser;
	}

	public long getCountReportRows() {
		return countReportRows;
	}

	public void setCountReportRows(long countReportRows) {
		this.countReportRows = countReportRows;
	}

	public String getTypeReporterLoyout() {
		return typeReporterLoyout;
	}

	public void setTypeReporterLoyout(String typeReporterLoyout) {
		this.typeReporterLoyout = typeReporterLoyout;
	}

	
}
