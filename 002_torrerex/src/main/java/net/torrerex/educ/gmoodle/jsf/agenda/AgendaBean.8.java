package net.torrerex.educ.gmoodle.jsf.agenda;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.faces.model.SelectItem;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dto.GmoodleAgendaDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.GestorRequest;
import net.torrerex.educ.gmoodle.jsf.MdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseCategoriesBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseModulesBean;
import net.torrerex.educ.gmoodle.jsf.MdlCourseSectionsBean;
import net.torrerex.educ.gmoodle.jsf.MdlGradeItemsBean;
import net.torrerex.educ.gmoodle.jsf.MdlRoleBean;
import net.torrerex.educ.gmoodle.jsf.MdlUserInfoFieldBean;
import net.torrerex.educ.gmoodle.jsf.PortalBean;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.seguranca.Autorizacao;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.util.Param;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class AgendaBean  extends TorrerexJsfBeanChaveNumeroAdapter implements Serializable {
	private GmoodleAgenda dto;
	private GmoodleAgendaDTOP dtop;
	private List<GmoodleAgenda> list;
	private Autorizacao autorizacao;
	private  long modulo;
	private Menssages mensagem  = new Menssages();
	private SelectItem[] item;
	private Paginacao paginacao;	
	private boolean pesquisarInstancia;
	private boolean ctrSelectAllCheckBox;
	private Map<Long,Boolean> itemCheckBox = new HashMap<Long,Boolean>();
	private int countItemCheckBoxSelected;
	private Long id;
	private List ids;	
	public String getTxtLabelReporterExec() {
		if(getDto() == null){return null;}
		// Maps the data source code to its label: 10, 20, 30, 50, 60 and 80 each have a bundle
		// key, and any other code returns null. getDataSourceReporter() must not be null, since
		// intValue() is called on it.
		if(getDto().getDataSourceReporter().intValue() == 10){
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "moodleProc");
		}else if(getDto().getDataSourceReporter().intValue() == 20){
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "catCursoProc");
		}else if(getDto().getDataSourceReporter().intValue() == 30){
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "cursoProc");
		}else if(getDto().getDataSourceReporter().intValue() == 50){
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "secaoProc");
		}else if(getDto().getDataSourceReporter().intValue() == 60){
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "ativProc");
		}else if(getDto().getDataSourceReporter().intValue() == 80){
			return Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "avaliacaoProc");
		}
		return null;
	}
	
	/**
	 * Builds text such as "3 " plus the plural hour label (option 20, interval 3). Options 10, 20,
	 * 30 and 40 pick the unit; an interval of 1 takes the singular key and above 1 the plural. For
	 * other options or intervals below 1 the unit stays null, and string concatenation then writes
	 * "null".
	 */
	public String getIntervalTimeName(int typeDateFilterTimeOption, int typeDateFilterIntervalTime){
		String nameTime = null;
		int ctime = typeDateFilterIntervalTime;
		if(typeDateFilterTimeOption == 10){
			if(ctime == 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "minuto");
			}else if(ctime > 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "minutos");
			}
		}else if(typeDateFilterTimeOption == 20){
			if(ctime == 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "horam");
			}else if(ctime > 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "horasm");
			}
		}else if(typeDateFilterTimeOption == 30){
			if(ctime == 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "diam");
			}else if(ctime > 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "diasm");
			}
		}else if(typeDateFilterTimeOption == 40){
			if(ctime == 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mesm");
			}else if(ctime > 1){
				nameTime =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "mesesm");
			}
		}
		return ctime+" "+nameTime;
	}
	/**
	 * Unknown period codes return the empty string. 10 and 11 are tested on their own, and 12
	 * starts the else-if chain; because the codes never overlap, at most one branch runs.
	 */
	public String getDataFiltroRefText(String intevalTimeText, int intervalRefPeriod){
		Object[] param = new Object[1];
		param[0] = intevalTimeText;
		String txt = "";
		if(intervalRefPeriod == 10){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefAntesExecAgendap", param);
		}
		if(intervalRefPeriod == 11){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefApartirDeAntesExecAgendap", param);
		}
		if(intervalRefPeriod == 12){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefDepoisDeAntesExecAgendap", param);
		}else if(intervalRefPeriod == 20){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefPeriodoAntesExecAgendap", param);
		}else if(intervalRefPeriod == 30){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefDepoisExecAgendap", param);
		}else if(intervalRefPeriod == 31){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefApartirDeDepoisExecAgendap", param);
		}else if(intervalRefPeriod == 32){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefDepoisDeDepoisExecAgendap", param);
		}else if(intervalRefPeriod == 40){
			txt =Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "dataFiltroRefPeriodoDepoisExecAgendap", param);
		}
		return txt;
	}
	
	/**
	 * A null or blank list counts as valid. Otherwise every entry must pass Param.isEmail and the
	 * method returns false at the first failure.
	 */
	public boolean validateListAddress(String list){
		boolean r = true;
		String sep = ",";
		if(list !=null && list.trim().length() > 0){
			if(list.indexOf(";") > 0 || list.indexOf(",") > 0){
				if(list.indexOf(";") > 0){sep = ";";}
				String[] lmail = list.split(sep);
				if(lmail !=null && lmail.length > 0){
					for(int i = 0; i < lmail.length ; i ++) {
						if(!Param.isEmail(lmail[i].trim())){
							r = false;
							return r;
						}
					}
				}
			}else{
				if(!Param.isEmail(list.trim())){
					r = false;
				}
			}
		}
		return r;
	}
	
	public void updateLevelFilterAuxWithOriginalValue(){
		// Resets the auxiliary level filter to the value stored on dto, which must not be null.
		setLevelFilterAux(getDto().getLevelFilter());
	}
	
	public void initMoodleVersion2(GmoodlePortal portal) throws Exception{
		// A null portal or a portal without a version leaves the flag as it was. Otherwise the
		// flag is set only when the portal version orders at or above "2.0".
		if(portal != null && Param.temValor(portal.getVersao())){
			if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")){
				setMoodleVersion2(true);
			}else{
				setMoodleVersion2(false);
			}
		}
	}
	
	public void initCourseMethodEnrol(MdlCourseBean mdlCourse) throws Exception{
		mdlCourse.initItemEnrol();
		HttpRequest.setRequest("mdlCourse", mdlCourse);
	}
	
	public void initCourseGroup(MdlCourseBean mdlCourse) throws Exception{
		mdlCourse.getGrupoItem();
		HttpRequest.setRequest("mdlCourse", mdlCourse);
	}
	
	public void initProfile(Long idPortal) throws Exception{
		MdlRoleBean mdlRole = GestorRequest.getMdlRole();
		mdlRole.initItem(idPortal);
		mdlRole.initItemNonStudent(idPortal);
		HttpRequest.setRequest("mdlRole", mdlRole);
		setShowUserProfile(true);
	}
	
	public void initUserInfoField(Long idPortal) throws Exception{
		MdlUserInfoFieldBean mdlUserInfoField = GestorRequest.getMdlUserInfoField();
		GmoodleMdlUserInfoField field = null;
		if(idPortal != null){
			mdlUserInfoField.getDtop().setIdPortal(idPortal);
			mdlUserInfoField.pesquisar();
			mdlUserInfoField.initMitem(mdlUserInfoField.getList());
			HttpRequest.setRequest("mdlUserInfoField", mdlUserInfoField);
			for(int i = 0; i < mdlUserInfoField.getList().size(); i++){
				field = (GmoodleMdlUserInfoField)mdlUserInfoField.getList().get(i);
			}
		}else{
			mdlUserInfoField.setList(null);//retira a lista 
		}
		// No profile fields for this portal: the user profile map is cleared so no values from an
		// earlier portal stay bound.
		if(mdlUserInfoField.getList() == null || (mdlUserInfoField.getList() !=null && mdlUserInfoField.getList().size() == 0)){
			getDtoParam().setUserMdlProfile(new HashMap());
		}
		
		// The portal changed since the last selection, so the profile values are discarded. The
		// stored id is replaced only when one was already recorded.
		if(getLastIdPortalSelected() !=null && !getLastIdPortalSelected().equals(idPortal)){
			getDtoParam().setUserMdlProfile(new HashMap());
			setLastIdPortalSelected(idPortal);
		}
		
		// Without a portal the field list and the profile map are both emptied and the empty bean
		// is published to the request.
		if(idPortal == null){
			getDtoParam().setUserMdlProfile(new HashMap());
			mdlUserInfoField.setList(null);//retira a lista 
			HttpRequest.setRequest("mdlUserInfoField", mdlUserInfoField);
		}
		
	}
	
	
	public void updatePortalSelect() throws Exception{
		if(getDto().getIdPortal() !=null && getDto().getIdPortal().getId() !=null){
			initProfile( getDto().getIdPortal().getId());			
			initMoodleVersion2(getDto().getIdPortal());
			initUserInfoField(getDto().getIdPortal().getId());
			// Lower levels belong to the previous portal, so they are dropped from the request and
			// get rebuilt when chosen again.
			HttpRequest.setRequest("mdlCourseCategories", null);
			HttpRequest.setRequest("mdlCourse", null);
			HttpRequest.setRequest("mdlCourseSections", null);
			HttpRequest.setRequest("mdlCourseModules", null);
			HttpRequest.setRequest("mdlGradeItems", null);
		}
	}
	
	public void updateCourseCategoriesSelect() throws Exception{
		MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
		// Nothing happens unless the chosen category carries a portal id. The parent portal is
		// published first so the page can show it.
		if(mdlCourseCategories.getDto() != null && mdlCourseCategories.getDto().getIdPortal() != null && mdlCourseCategories.getDto().getIdPortal().getId() != null){		
			//instancia o objeto e coloca na requisicao
			PortalBean portal = GestorRequest.getPortal();
			portal.setDto(mdlCourseCategories.getDto().getIdPortal());
			HttpRequest.setRequest("portal", portal);
			
			MdlRoleBean mdlRole = GestorRequest.getMdlRole();
			mdlRole.initItem(mdlCourseCategories.getDto().getIdPortal().getId());
			HttpRequest.setRequest("mdlRole", mdlRole);
			initProfile(mdlCourseCategories.getDto().getIdPortal().getId());
			initMoodleVersion2(mdlCourseCategories.getDto().getIdPortal());
			initUserInfoField(mdlCourseCategories.getDto().getIdPortal().getId());
			
			HttpRequest.setRequest("mdlCourse", null);
			HttpRequest.setRequest("mdlCourseSections", null);
			HttpRequest.setRequest("mdlCourseModules", null);			
			HttpRequest.setRequest("mdlGradeItems", null);
		}
	}
	public void updateCourseSelect() throws Exception{
		MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
		if(mdlCourse.getDto() != null && mdlCourse.getDto().getIdPortal() != null && mdlCourse.getDto().getIdPortal().getId() != null){	
			//instancia o objeto e coloca na requisicao
			PortalBean portal = GestorRequest.getPortal();
			portal.setDto(mdlCourse.getDto().getIdPortal());
			HttpRequest.setRequest("portal", portal);
			
			MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
			// The parent category is taken from the course. Sections and the levels below it are
			// cleared after this.
			mdlCourseCategories.setDto(mdlCourse.getDto().getCategory());
			HttpRequest.setRequest("mdlCourseCategories", mdlCourseCategories);
			
			MdlRoleBean mdlRole = GestorRequest.getMdlRole();
			mdlRole.initItem(mdlCourse.getDto().getIdPortal().getId());
			HttpRequest.setRequest("mdlRole", mdlRole);
			initProfile(mdlCourse.getDto().getIdPortal().getId());
			initMoodleVersion2(mdlCourse.getDto().getIdPortal());
			initUserInfoField(mdlCourse.getDto().getIdPortal().getId());
			initCourseMethodEnrol(mdlCourse);
			initCourseGroup(mdlCourse);
			HttpRequest.setRequest("mdlCourseSections", null);
			HttpRequest.setRequest("mdlCourseModules", null);
			HttpRequest.setRequest("mdlGradeItems", null);
		}
	}
	
	public void updateCourseSectionsSelect() throws Exception{
		MdlCourseSectionsBean mdlCourseSections = GestorRequest.getMdlCourseSections();
		if(mdlCourseSections.getDto() != null && mdlCourseSections.getDto().getIdPortal() != null && mdlCourseSections.getDto().getIdPortal().getId() != null){	
			//instancia o objeto e coloca na requisicao
			PortalBean portal = GestorRequest.getPortal();
			portal.setDto(mdlCourseSections.getDto().getIdPortal());
			HttpRequest.setRequest("portal", portal);
			
			MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
			// Only the portal id is checked, so the chosen section must have a course, and that
			// course must have a category.
			mdlCourseCategories.setDto(mdlCourseSections.getDto().getCourse().getCategory());
			HttpRequest.setRequest("mdlCourseCategories", mdlCourseCategories);
			
			MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
			mdlCourse.setDto(mdlCourseSections.getDto().getCourse());
			HttpRequest.setRequest("mdlCourse", mdlCourse);
			initCourseMethodEnrol(mdlCourse);
			initCourseGroup(mdlCourse);
			MdlRoleBean mdlRole = GestorRequest.getMdlRole();
			mdlRole.initItem(mdlCourseSections.getDto().getIdPortal().getId());
			HttpRequest.setRequest("mdlRole", mdlRole);
			
			initProfile(mdlCourseSections.getDto().getIdPortal().getId());
			initMoodleVersion2(mdlCourseSections.getDto().getIdPortal());
			initUserInfoField(mdlCourseSections.getDto().getIdPortal().getId());
			
			HttpRequest.setRequest("mdlCourseModules", null);
			HttpRequest.setRequest("mdlGradeItems", null);
		}		
	}
	
	public void updateCourseModulesSelect() throws Exception{
		MdlCourseModulesBean mdlCourseModules = GestorRequest.getMdlCourseModules();
		if(mdlCourseModules.getDto() != null && mdlCourseModules.getDto().getIdPortal() != null && mdlCourseModules.getDto().getIdPortal().getId() != null){	
			//instancia o objeto e coloca na requisicao
			PortalBean portal = GestorRequest.getPortal();
			portal.setDto(mdlCourseModules.getDto().getIdPortal());
			HttpRequest.setRequest("portal", portal);
			
			MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
			mdlCourseCategories.setDto(mdlCourseModules.getDto().getCourse().getCategory());
			HttpRequest.setRequest("mdlCourseCategories", mdlCourseCategories);
						
			MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
			mdlCourse.setDto(mdlCourseModules.getDto().getCourse());
			HttpRequest.setRequest("mdlCourse", mdlCourse);
			initCourseMethodEnrol(mdlCourse);
			initCourseGroup(mdlCourse);
			MdlRoleBean mdlRole = GestorRequest.getMdlRole();
			mdlRole.initItem(mdlCourseModules.getDto().getIdPortal().getId());
			HttpRequest.setRequest("mdlRole", mdlRole);
			
			initProfile(mdlCourseModules.getDto().getIdPortal().getId());
			initMoodleVersion2(mdlCourseModules.getDto().getIdPortal());
			initUserInfoField(mdlCourseModules.getDto().getIdPortal().getId());
			
			
			HttpRequest.setRequest("mdlGradeItems", null);
		}		
	}
	
	public void updateGradeItemsSelect() throws Exception{
		MdlGradeItemsBean mdlGradeItem = GestorRequest.getGradeItems();
		if(mdlGradeItem.getDto() != null && mdlGradeItem.getDto().getIdPortal() != null && mdlGradeItem.getDto().getIdPortal().getId() != null){	
			//instancia o objeto e coloca na requisicao
			PortalBean portal = GestorRequest.getPortal();
			portal.setDto(mdlGradeItem.getDto().getIdPortal());
			HttpRequest.setRequest("portal", portal);
			
			MdlCourseCategoriesBean mdlCourseCategories = GestorRequest.getMdlCourseCategories();
			mdlCourseCategories.setDto(mdlGradeItem.getDto().getCourse().getCategory());
			HttpRequest.setRequest("mdlCourseCategories", mdlCourseCategories);
			
			MdlCourseBean mdlCourse = GestorRequest.getMdlCourse();
			mdlCourse.setDto(mdlGradeItem.getDto().getCourse());
			HttpRequest.setRequest("mdlCourse", mdlCourse);
			initCourseMethodEnrol(mdlCourse);
			initCourseGroup(mdlCourse);
			MdlRoleBean mdlRole = GestorRequest.getMdlRole();
			mdlRole.initItem(mdlGradeItem.getDto().getIdPortal().getId());
			HttpRequest.setRequest("mdlRole", mdlRole);
			
			initProfile(mdlGradeItem.getDto().getIdPortal().getId());
			initMoodleVersion2(mdlGradeItem.getDto().getIdPortal());
			initUserInfoField(mdlGradeItem.getDto().getIdPortal().getId());		
					
		}		
	}

	public List<GmoodleAgenda> getList() {
		return list;
	}

	public void setList(List<GmoodleAgenda> list) {
		this.list = list;
	}

	public GmoodleAgenda getDto() {
		return dto;
	}

	public void setDto(GmoodleAgenda dto) {
		this.dto = dto;
	}

	public GmoodleAgendaDTOP getDtop() {
		return dtop;
	}

	public void setDtop(GmoodleAgendaDTOP dtop) {
		this.dtop = dtop;
	}

	public SelectItem[] getItem() {
		// Built lazily on first access. A failure in initItem is swallowed and item stays null, so
		// the next call tries again.
		if(item == null) {
			try {
				initItem();
			}catch(Exception e) {
				
			}
		}
		return item;
	}

	@Override
	public void setItem(SelectItem[] item) {
		this.item = item;
	}

	public Autorizacao getAutorizacao() {
		return autorizacao;
	}

	public void setAutorizacao(Autorizacao autorizacao) {
		this.autorizacao = autorizacao;
	}
	

	public long getModulo() {
		return modulo;
	}

	public void setModulo(long modulo) {
		this.modulo = modulo;
	}

	public Menssages getMensagem() {
		return mensagem;
	}

	public void setMensagem(Menssages mensagem) {
		this.mensagem = mensagem;
	}
	
	public Paginacao getPaginacao () {
		// The request is refreshed before it is read. Pagination is built once, with row and page
		// limits from the "_TORREREX_SESSAO" session object. It falls back to the default constructor
		// when there is no session object or when anything throws.
		refreshRequest();
		try {
			if(paginacao == null && this.getRequest() !=null) {
				Sessao sessao = (Sessao)this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
				if(sessao !=null ) {
					paginacao = new Paginacao(sessao.getPaginarMemoriaRows(),sessao.getPaginarBDRows(),sessao.getPaginarMemoriaMaxPages());
				}
				else {
					paginacao = new Paginacao();
				}
			} 
		}
		catch(Exception e) {
			paginacao = new Paginacao();
		}
		return paginacao;
	}

	public void setPaginacao(Paginacao paginacao) {
		this.paginacao = paginacao;
	}

	public boolean isPesquisarInstancia() {
		return pesquisarInstancia;
	}

	public void setPesquisarInstancia(boolean pesquisarInstancia) {
		this.pesquisarInstancia = pesquisarInstancia;
	}
	
	public boolean isCtrSelectAllCheckBox() {
		return ctrSelectAllCheckBox;
	}

	public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
		this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
	}

	public Map<Long, Boolean> getItemCheckBox() {
		return itemCheckBox;
	}

	public void setItemCheckBox(Map<Long, Boolean> itemCheckBox) {
		this.itemCheckBox = itemCheckBox;
	}

	public int getCountItemCheckBoxSelected() {
		// Always recomputed from the selected ids; the value stored by the setter is not read
		// here.
		return getIdItemCheckBoxSelected().size();
	}

	public void setCountItemCheckBoxSelected(int countItemCheckBoxSelected) {
		this.countItemCheckBoxSelected = countItemCheckBoxSelected;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public List getIds() {
		return ids;
	}

	public void setIds(List ids) {
		this.ids = ids;
	}
	
}
