/*
 * Authenticates a user who arrives from a registered Moodle site and prepares the request for the
 * matching GMoodle screen. The constructor first reads the configured default data mode and then
 * runs init. init calls getParam, checkParam, checkOrigem, checkMatricula and processPerfil in
 * that order, and its finally block closes the shared JDBC connection. Failures are not thrown:
 * each failing step sets the shared falha flag and mensagem, and the last three steps return at
 * once when falha is already set. Mode 10 searches local beans with composite ids made by joining
 * the portal id and the Moodle id as digits. Mode 20 queries the portal's own database through the
 * Statement opened by startConnection. On success the class stores a Sessao under
 * "_TORREREX_SESSAO", puts beans on the request and sets url.
 */
package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlConfigDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.global.GAcesso;
import net.torrerex.educ.gmoodle.jsf.global.GMdlConfigBean;
import net.torrerex.educ.gmoodle.jsf.global.GMdlGradeItemsBean;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.sistema.sessao.EntityDTO;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.sessao.UsuarioDTO;
import net.torrerex.util.Param;

public class GMoodleXLinkAut implements Serializable{
    /**
     * Source of the "p" and "l" parameters and the referer header, and the place where every bean
     * attribute and the session are written; it must be set before initConf and init run.
     */
    HttpServletRequest request;
    private Long idcurso;
    private Long idportal;
    /**
     * View layout copied into the Sessao by checkMatricula; it is replaced only when parameter l
     * is exactly "moodle", so any other value keeps this default.
     */
    private String layout="gmoodlexlink";
    /**
     * Created by checkParam, whose dto (the portal record) supplies the URL, version, id and
     * entity used by every later step; it is non-null whenever falha is still false after
     * checkParam.
     */
    private PortalBean portalb;
    /**
     * Role assignment chosen by checkMatricula and read by processPerfil to pick the screen; for
     * system and category contexts it is built by hand with only the user and the role set.
     */
    private GmoodleMdlRoleAssignments rs;
    /**
     * Every category of the remote site, loaded only when the user holds a category-level role;
     * getPaiFilhoCategoria walks it to find descendants.
     */
    List<GmoodleMdlCourseCategories> todasCategorias;
    /**
     * Remote ids of the categories where the user holds a category-level role, filled as a side
     * effect of getPerfilContextoCursoCat.
     */
    private List categorias;
    private List courses;

    /**
     * Shared by every remote query in one init run; opened lazily by startConnection and released
     * in init's finally block.
     */
    private Connection conn=null;
    private Statement stm=null;

    /**
     * Outcome flag read by the caller through isFalha together with getMensagem; once true,
     * checkOrigem, checkMatricula and processPerfil do nothing.
     */
    private boolean falha=false;
    /**
     * Moodle role id found for the user; 0 means no role was found at the level being checked.
     */
    int perfil=0;
    /**
     * Data mode: 10 searches local tables with composite ids, and 20 queries the portal database
     * directly with raw Moodle ids. initConf may replace the default, and checkMatricula may flip
     * it once.
     */
    private int dataBase=10;
    private int context=0;//tipo de contexto: sistema (10), categoria de curso (40) ou curso (50)

    private String mensagem=null;
    /**
     * View path chosen by processPerfil; it stays null when any step fails or the role is
     * rejected.
     */
    private String url=null;

    /**
     * Remote Moodle user id taken from the second segment of parameter p.
     */
    private Long iduser;

    /**
     * Does all the work during construction, so the caller reads isFalha, getMensagem and getUrl
     * afterwards. initConf must run before init so the configured data mode applies to every
     * lookup.
     */
    public GMoodleXLinkAut(HttpServletRequest request) throws Exception{
        setRequest(request);
        initConf();
        init();
    }
    //****************************************************************** Início da Conexão ********************************************************************************************
    private void startConnection(GmoodlePortal portal) throws Exception{
        // Reuses an open connection, so all queries in one init share it. It also reconnects after
        // closeConnection, because that method closes the objects but leaves the fields set.
        if(conn==null || conn.isClosed()){
            //cria uma nova conexão com o banco de dados
            conn=FabricaConexaoSQL.getConexao(portal);
        }
        // The statement is recreated whenever it is missing or closed, so callers can always use
        // stm right after this call.
        if(stm==null || stm.isClosed()){
            stm=conn.createStatement();
        }
    }
    private void startNewConnection(GmoodlePortal portal) throws Exception{
        // Unlike startConnection, this always discards the current connection and opens a fresh
        // one for the given portal.
        closeConnection();
        //cria uma nova conexão com o banco de dados
        conn=FabricaConexaoSQL.getConexao(portal);
        stm=conn.createStatement();
    }
    private void closeConnection() throws Exception{
        // Both null checks let init's finally block call this even when no remote query ran, for
        // example in mode 10 or after an early failure.
        if(conn!=null){
            conn.close();
        }
        if(stm!=null){
            stm.close();
        }
    }
    //****************************************************************** Fim da Conexão ***********************************************************************************************

    private boolean getParam() throws Exception{
        // Parameter p carries portal/user/course separated by slashes. For example "3/57/12" gives
        // idportal 3, iduser 57 and idcurso 12.
        String param=request.getParameter("p");
        String layout=request.getParameter("l");
        if(Param.temValor(layout) && layout.equals("moodle")){
            this.layout=layout;
        }
        // A missing or blank p fails at once and leaves all three ids null.
        if(!Param.temValor(param)){
            setMensagem("Nenhum par\u00e2metro foi passado");
            setFalha(true);
            return false;
        }
        try{
            String[] ap=param.split("/");
            if(ap==null){
                setMensagem("Nenhum par\u00e2metro foi passado");
                setFalha(true);
                return false;
            }
            // Fewer than three segments is a failure; any segments after the third are ignored.
            if(ap.length<3){
                setMensagem("Par\u00e2metro inv\u00e1lido. Corriga o valor do par\u00e2metro.");
                setFalha(true);
                return false;
            }
            // A non-numeric segment leaves its id null instead of failing here. For example,
            // "3/abc/12" keeps iduser null, and checkParam then reports that the user parameter is
            // required.
            if(Param.temValor(ap[0]) && Param.isNumeroLong(ap[0])){
                setIdportal(new Long(ap[0]));
            }
            if(Param.temValor(ap[1]) && Param.isNumeroLong(ap[1])){
                setIduser(new Long(ap[1]));
            }
            if(Param.temValor(ap[2]) && Param.isNumeroLong(ap[2])){
                setIdcurso(new Long(ap[2]));
            }
            // Returns true even when some ids stayed null; checkParam is the step that enforces
            // them.
            return true;
        }catch(Exception e){
            // Only unexpected errors while parsing reach this branch.
            setMensagem("Par\u00e2metro inv\u00e1lido");
            falha=true;
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Accepts the request only when its referer lies under the URL stored for the portal.
     */
    public boolean checkOrigem(){
        if(falha){
            return false;
        }
        // A request without a referer header fails, because the origin cannot be compared.
        if(!Param.temValor(request.getHeader("referer"))){
            setMensagem("A p\u00e1gina deve ser invocada de um website Moodle cadastrado no GMoodle");
            setFalha(true);
            return false;
        }
        //verifica se o referer pertence ao endereço do portal, comparado até o fim de um trecho do caminho
        String urlPortal=portalb.getDto().getUrl().endsWith("/")?portalb.getDto().getUrl():portalb.getDto().getUrl()+"/";
        // A trailing slash is appended to both sides, so the referer must equal the portal URL or
        // continue it after a path separator. With a portal URL of X/moodle, a referer of
        // X/moodle/course passes, while X/moodle2/page fails because X/moodle2/ does not start
        // with X/moodle/.
        if(!(request.getHeader("referer")+"/").startsWith(urlPortal)){
            setFalha(true);
            setMensagem("Conex\u00e3o n\u00e3o permitida pelo endere\u00e7o de origem: "+request.getHeader("referer")+". Esse endere\u00e7o n\u00e3o est\u00e1 cadastrado no GMoodle.");
            return false;
        }
        return true;
    }

    /**
     * The boolean results of the steps are ignored, and falha carries the outcome. Exceptions
     * still reach the constructor's caller after the finally block closes the connection.
     */
    public void init() throws Exception{
        try{
        //pega os valores dos parÃ¢metros
        getParam();
        //checa os parÃ¢metros obrigatÃ³rios
        checkParam();
        //Verifica se o portal da mesma Ã³rigem
        checkOrigem();
        //Verifica se dados sÃ£o pertinente
        checkMatricula();
        //Processa as informaÃ§Ãµes do perfil
        processPerfil();
        }finally{
        //fecha a conexÃ£o
        closeConnection();
        }
    }
    //checa se os parÃ¢metros obrigatÃ³rios
    public boolean checkParam() throws Exception{
        // Runs even after getParam failed, because it does not test falha. In that case a null
        // portal id replaces the earlier message with this one.
        if(getIdportal()==null){
            setMensagem("O par\u00e2metro portal \u00e9 obrigat\u00f3rio");
            setFalha(true);
            return false;
        }
        // Prepares a PortalBean bound to this request so the portal id can be checked with exist
        // and then loaded with find.
        portalb=new PortalBean(0);
        portalb.setExecFromJsp(true);
        portalb.setRequest(request);
        portalb.initDtop();
        portalb.getDtop().setId(idportal);
        //procura pelo poartal no banco de dados
        if(portalb.exist(idportal)){
            portalb.setDto(portalb.find(idportal));
            if(getIdcurso()==null){
                setMensagem("O par\u00e2metro curso \u00e9 obrigat\u00f3rio");
                setFalha(true);
                return false;
            }
            if(getIduser()==null){
                setMensagem("O par\u00e2metro usu\u00e1rio \u00e9 obrigat\u00f3rio");
                setFalha(true);
                return false;
            }
        }else{
            setMensagem("O par\u00e2metro portal \u00e9 inv\u00e1lido");
            setFalha(true);
            return false;
        }
        return true;
    }
    //veririca se a matricula existe e qual é o perfil
    public boolean checkMatricula() throws Exception{
        // The lookup runs from the widest context to the narrowest: system (10), then course
        // category (40), then course enrollment (50).
        if(falha){
            return false;
        }
        //pega o conteto do usuario
        perfil=getPerfilContextoSistema(portalb.getDto(),dataBase,iduser);
        //verifica se o usuário é administrador
        if(perfil==0 && ChaveTree.getOrdem(portalb.getDto().getVersao())>=ChaveTree.getOrdem("2.0")){
            // For portals at version 2.0 or later with no system role, the portal's "siteadmins"
            // configuration is checked; a listed user is treated as role 1.
            if(isSiteAdmin(getRequest(),dataBase,portalb.getDto(),iduser)){
                //define o perfil como administrador
                perfil=1;
            }
        }
        // A system-level role sets context 10. The user record is fetched only to fill the
        // hand-built assignment, which has no course.
        if(perfil>0){
            context=10;
            GmoodleMdlUser user=getUser(portalb.getDto(),dataBase,request,iduser);
            // A role without a matching user record is a failure, which keeps rs null for the
            // steps after it.
            if(user==null){
                setMensagem("Usu\u00e1rio com perfil no contexto do sistema n\u00e3o foi localizado no sistema.");
                setFalha(true);
                return false;   
            }
            rs=new GmoodleMdlRoleAssignments();
            rs.setUserid(user);
            GmoodleMdlRole role=new GmoodleMdlRole();
            role.setIdRole(new Long(perfil));
            rs.setRoleid(role);
        }else{        
            // This call also fills categorias and todasCategorias when it finds a category-level
            // role; the context 40 branch below relies on both.
            perfil=getPerfilContextoCursoCat(portalb.getDto(),dataBase,iduser);
            if(perfil>0){
                context=40;
                GmoodleMdlUser user=getUser(portalb.getDto(),dataBase,request,iduser);
                if(user==null){
                    setMensagem("Usu\u00e1rio com perfil no contexto da categoria de curso n\u00e3o foi  localizado no sistema.");
                    setFalha(true);
                    return false;
                }
                rs=new GmoodleMdlRoleAssignments();
                rs.setUserid(user);
                GmoodleMdlRole role=new GmoodleMdlRole();
                role.setIdRole(new Long(perfil));
                rs.setRoleid(role);
            }else{
                // With no system or category role, access depends on a real enrollment in the
                // requested course.
                context=50;
                rs=getMatricula(portalb.getDto(),dataBase,request,iduser,idcurso);
            }

        }
        //se não encontrou autenticaca troca a conexão
        if(rs==null){
            // Reached only when the course lookup found nothing. The mode flips between 10 and 20
            // and the lookup is tried once more. For example, a miss in the default mode 10
            // retries against the remote database, and mode 20 then stays in force for every later
            // query in checkMatricula and processPerfil.
            if(dataBase==20){
                dataBase=10;
            }else{
                dataBase=20;
            }
            rs=getMatricula(portalb.getDto(),dataBase,request,iduser,idcurso);
        }

        //matricula existe agora será identificado a função
        if(rs!=null){
            //defini o perfil
            setPerfil(rs.getRoleid().getIdRole().intValue());
            //gerar sessao
            GAcesso gacesso=new GAcesso(request);
            // Session creation is handed to GAcesso with user, course, context and role. The
            // Sessao is then read back from the session, or made new if it is absent, so layout,
            // scope, operator and entity can be added.
            gacesso.gerarSesao(iduser, idcurso, context, rs.getRoleid().getIdRole());
            //processa o perfil para defini a tela de vizualisação
            Sessao sessao=(Sessao)request.getSession().getAttribute("_TORREREX_SESSAO");
            if(sessao==null){
                sessao= new Sessao();
            }
            sessao.setLayout(layout);
            //criar o operador caso ele não exista no banco de dados local
            Long localUser=new Long(idportal+""+iduser);
            // Roles 1 to 4 are handled as staff and role 5 as a student. Any other role gets no
            // scope entries here and is rejected later by processPerfil.
            if(rs.getRoleid().getIdRole().intValue()==3 || rs.getRoleid().getIdRole().intValue()==2 || rs.getRoleid().getIdRole().intValue()==4 || rs.getRoleid().getIdRole().intValue()==1){
                //professores etc
                if(context==10){
                    // Staff with a system-level role are scoped to the whole portal through the
                    // "_ID_PORTAL" entry.
                    List listPortal=new ArrayList();
                    listPortal.add(idportal);
                    sessao.getMregistro().put("_ID_PORTAL", listPortal);
                }else if(context==40){
                    //pega os cursos em que o usuário está matriculado
                    List listCurso=getListIdCursoMatriculado(request,dataBase,portalb.getDto(),iduser);
                    //pega a categoria de curso
                    List listCategoria = getPaiFilhoCategoria(getTodasCategorias(),getCategorias());
                    //converte os ids remotos para o local
                    List idCatLocal=GmoodleUtil.getIdLocalByIdRemote(listCategoria,portalb.getDto().getId());
                    //pega o id dos cursos conforme as categorias
                    List listCursoPelaCategoria=getListIdCursoPelaCategoria(request,dataBase,portalb.getDto(),idCatLocal);
                    // The allowed courses are the user's enrolled courses plus every course in the
                    // granted categories and all their descendants. Both lists are appended
                    // without removing duplicates.
                    List listCuroPem=new ArrayList();  //cursos permitidos
                    if(listCurso!=null){
                        listCuroPem.addAll(listCurso);
                    }
                    if(listCursoPelaCategoria!=null){
                    listCuroPem.addAll(listCursoPelaCategoria);
                    }
                    sessao.getMregistro().put("_ID_CURSO", listCuroPem);
                }else if(context==50){
                    //pega os cursos em que o usuário está matriculado
                    List listCurso=getListIdCursoMatriculado(request,dataBase,portalb.getDto(),iduser);
                    // A course-context staff user is limited to the courses of their own
                    // enrollments.
                    sessao.getMregistro().put("_ID_CURSO", listCurso);
                }
            }else if(rs.getRoleid().getIdRole().intValue()==5){
                // A student with a system-level role is scoped to the portal and to their own
                // local user id. For a student in context 50, this method writes no scope entry.
                if(context==10){
                    List listPortal=new ArrayList();
                    listPortal.add(idportal);
                    List listUser=new ArrayList();
                    listUser.add(localUser);
                    //define o id do portal e do usuário
                    sessao.getMregistro().put("_ID_PORTAL", listPortal);
                    sessao.getMregistro().put("_ID_USER", listUser);
                }else if(context==40){
                    //pega os cursos em que o usuário está matriculado
                    List listCurso=getListIdCursoMatriculado(request,dataBase,portalb.getDto(),iduser);
                    //pega a categoria de curso
                    List listCategoria=getPaiFilhoCategoria(getTodasCategorias(),getCategorias());
                    //converte os ids remotos para o local
                    List idCatLocal=GmoodleUtil.getIdLocalByIdRemote(listCategoria,portalb.getId());
                    //pega o id dos cursos conforme as categorias
                    List listCursoPelaCategoria=getListIdCursoPelaCategoria(request,dataBase,portalb.getDto(),idCatLocal);
                    // Same merge as the staff branch: enrolled courses first, then courses found
                    // through the category tree.
                    List listCuroPem=new ArrayList();  //cursos permitidos
                    if(listCurso!=null){
                        listCuroPem.addAll(listCurso);
                    }
                    if(listCursoPelaCategoria!=null){
                    listCuroPem.addAll(listCursoPelaCategoria);
                    }
                    sessao.getMregistro().put("_ID_CURSO", listCuroPem);
                }
            }

            // The operator shown in the session takes its name from the Moodle user on the
            // assignment and its id from the composite local id.
            UsuarioDTO operador=new UsuarioDTO();
            operador.setNome(rs.getUserid().getFirstname());
            operador.setSobreNome(rs.getUserid().getLastname());
            operador.setId(localUser);
            //verifica se o eusuário existe na base local
            boolean userExistDatabaseLocal=userExistInLocalDatabase(request,localUser);
            //define o perfil de acordo ocom o fato dele pertencer a base local ou remota
            if(userExistDatabaseLocal){
                // Type 20 marks a user present in the local user table, and type 30 a user known
                // only from the remote portal.
                operador.setTipo(20);
            }else{
                operador.setTipo(30);
            }
            sessao.setOperador(operador);
            EntityDTO entity= new EntityDTO();
            // The session entity is the entity linked to the portal record, so later screens work
            // inside that portal's entity.
            entity.setId(portalb.getDto().getEntity());
            sessao.setEntity(entity);
            //insere sessão
            request.getSession().setAttribute("_TORREREX_SESSAO",sessao);
       }

       // Both the first lookup and the retry in the other mode came back empty.
       if(rs==null){
           setMensagem("Dados n\u00e3o localizados no sistema ");
           setFalha(true);
           return false;
       }
       return true;
    }

    //procura pelo perfil e chama a tela correspondente
    public boolean processPerfil() throws Exception{
        // rs is non-null here, because every path that leaves it null also sets falha.
        if(falha){
            return false;
        }
        // Staff roles go to either the portal view or the course view, depending on the requested
        // course.
        if(rs.getRoleid().getIdRole().intValue()==3 || rs.getRoleid().getIdRole().intValue()==2 || rs.getRoleid().getIdRole().intValue()==4 || rs.getRoleid().getIdRole().intValue()==1){
            //chama tela de professores
            if(idcurso.longValue()==1L){
                getPortalDetalhe(request,dataBase, portalb);//instancia os objetos do portal
                // RL was written by getPortalDetalhe just above. True means access is denied and
                // the session is dropped; null or false leads to the portal detail view.
                Boolean b=(Boolean)request.getAttribute("RL");
                if(b!=null && b==true){
                    request.getSession().setAttribute("_TORREREX_SESSAO", null); //Acesso negado a licença expirou, não pode usar o sistema porem deve ser identificada na view a mensagem de expiração
                    setUrl("/licencainfo.jsp");
                }else{
                    setUrl("/portal/detalhe.jsf");
                }
            }else{
                // Order matters: getCursoDetalhe reads the "mdlGroups" attribute, so getGrupoLista
                // must run first.
                getGrupoLista(request,dataBase,portalb.getDto(),idcurso);//instancia os objetos do grupo
                getMatriculaLista(request,dataBase, portalb.getDto(),idcurso);//instancia os objetos de matricula
                getCursoDetalhe(request,dataBase, portalb.getDto(),idcurso);//instancia o objeto do curso
                Boolean b=(Boolean)request.getAttribute("RL");
                if(b!=null && b==true){
                    request.getSession().setAttribute("_TORREREX_SESSAO", null); //Acesso negado a licença expirou, não pode usar o sistema porem deve ser identificada na view a mensagem de expiração
                    setUrl("/licencainfo.jsp");
                }else{
                    setUrl("/curso/detalhe.jsf");
                }
            }
        } else if(rs.getRoleid().getIdRole().intValue()==5){
            //chama tela de alunos
            getMatriculaLista(request,dataBase,portalb.getDto(),this.idcurso);//instanciando os objetos matricula
            // Runs after getMatriculaLista: when its flag is false, it replaces the
            // "mdlRoleAssignments" attribute with the detail bean, and getAvaliacao then attaches
            // grades to whichever bean holds that attribute.
            getMatriculaDetalhe(request,dataBase,portalb.getDto(),this.idcurso,iduser); //instanciando os objetos detlhe da avaliação
            getAvaliacao(request,dataBase,portalb.getDto(),this.idcurso,iduser);//instanciando os objetos de notas
            // The RL read here is the value set by getMatriculaDetalhe, because getAvaliacao does
            // not write it.
            Boolean b=(Boolean)request.getAttribute("RL");
            if(b!=null && b==true){
                request.getSession().setAttribute("_TORREREX_SESSAO", null); //Acesso negado a licença expirou, não pode usar o sistema porem deve ser identificada na view a mensagem de expiração
                setUrl("/licencainfo.jsp");
            }else{
                setUrl("/matricula/detalhe.jsf");
            }
        }else{
            // Roles other than 1 to 5 are refused, and the session built by checkMatricula is
            // removed.
            setMensagem("O perfil do usu\u00e1rio n\u00e3o tem permiss\u00e3o para acessar o GMoodle a partir do Moodle ");
            request.getSession().setAttribute("_TORREREX_SESSAO", null);
            setFalha(true);
        }
        // Returns true even after the refusal branch; falha is the signal callers must check.
        return true;
    }

    public void initConf() throws Exception{
        // A configured default connection mode overrides the built-in 10; with none configured,
        // the field keeps its initial value.
        ConfGeralBean confGeral=new ConfGeralBean(getRequest());
        if(confGeral.getConexaoPadrao()!=null){//procura por valor de conexão se houver
            this.setDataBase(confGeral.getConexaoPadrao());
        }
    }

    //retorna o contexto do sistema 10
    private int getPerfilContextoSistema(GmoodlePortal portal, int dataBase,Long user) throws Exception{
        // Always queries the portal database directly, whatever the mode. The smallest role id at
        // system level wins, so roles 3 and 5 give 3. With no rows, MIN yields SQL NULL, which
        // getInt reads as 0, meaning no role.
        int r=0;
        ResultSet rst=null;
        String sql ="SELECT MIN(rs.roleid) FROM mdl_role_assignments rs INNER JOIN mdl_context e ON rs.contextid=e.id WHERE e.contextlevel=10 AND rs.userid="+user;
        try{
            startConnection(portal);
            rst = stm.executeQuery(sql);
            if(rst.next()){
                r=rst.getInt(1);
            }
        }catch(Exception e){
            // Query errors are printed and turned into 0, so a failed lookup behaves like having
            // no system role.
            e.printStackTrace();
            return r;
        }finally{
            if(rst!=null)rst.close();
        }
        return r;
    }
    //retorna o contexto da categoria de curso 40
    private int getPerfilContextoCursoCat(GmoodlePortal portal, int dataBase, Long user) throws Exception{
        // Same MIN rule as the system check, but at category level 40; any error returns 0 and
        // skips the category loading.
        int r=0;
        ResultSet rst=null;
        try {
            startConnection(portal);
            String sql ="SELECT MIN(rs.roleid) FROM mdl_role_assignments rs INNER JOIN mdl_context e ON rs.contextid=e.id WHERE e.contextlevel=40 AND rs.userid="+user;
            rst = stm.executeQuery(sql);
            if(rst.next()){
                r=rst.getInt(1);
            }
            // Category data is loaded only when a category role exists, which is the only case
            // where the context 40 branch uses it.
            if(r>0){
                //pega as categorias
                setCategorias(getCategorias(stm, user));
                //pega todas as categorias
                setTodasCategorias(getTodasCategorias(stm,portal.getId()));
            }
        }catch(Exception e){
            e.printStackTrace();
            return 0;
        }finally{
            if(rst!=null)rst.close();
        }
        return r;
    }
     //retorna a categoria do contexto da categoria de curso 40
    private List getCategorias(Statement stm, Long user) throws Exception{
        ResultSet rst=null;
        List l=new ArrayList();
        // A category context's instanceid is the remote category id, so this collects every
        // category where the user holds any role.
        String sql ="SELECT e.instanceid FROM mdl_role_assignments rs INNER JOIN mdl_context e ON rs.contextid=e.id WHERE e.contextlevel=40  AND rs.userid="+user;
        rst = stm.executeQuery(sql);
        while(rst.next()){
            l.add(rst.getLong("instanceid"));
        }
        if(rst!=null)rst.close();
        return l;
    }
    //retorna todas as categorias
    private List<GmoodleMdlCourseCategories> getTodasCategorias(Statement stm,Long idportal) throws Exception{
        ResultSet rst=null;
        // Loads every category with its remote id and parent. The local id is the composite, for
        // example portal 3 and category 8 give 38, while idCategories and parent keep the remote
        // values.
        List<GmoodleMdlCourseCategories> list = new ArrayList();
        String sql = "SELECT id,name,parent FROM mdl_course_categories";
        rst = stm.executeQuery(sql);
        while(rst.next()){
            GmoodleMdlCourseCategories o=new GmoodleMdlCourseCategories();
            o.setIdCategories(rst.getLong("id"));
            o.setId(new Long(idportal+""+o.getIdCategories()));
            o.setName(rst.getString("name"));
            o.setParent(rst.getLong("parent"));
            list.add(o);
        }
        if(rst!=null)rst.close();
        return list;
    }
    //Procura recursivamente pelos nos filhos
    private void getFilhoCategoria(List<GmoodleMdlCourseCategories> list, Long pai,List result) throws Exception{
        int cont=0;
        // Depth-first walk over the flat list that appends each descendant's remote id. For
        // example, parent 2 with children 5 and 7, where 5 has child 9, appends 5, 9, 7.
        for(int i=0;i<list.size();i++){
            //procura pelos filhos do pai
            GmoodleMdlCourseCategories o=list.get(i);
            if(o.getParent().longValue()==pai.longValue()){
                //adiciona o no filho a lista result
                result.add(o.getIdCategories());
                //chama recursivamente procurando por filhos
                getFilhoCategoria(list,o.getIdCategories(),result);
            }
        }
    }
    //Procura e adiciona os filhos na lista de acesso do pai
    private List getPaiFilhoCategoria(List<GmoodleMdlCourseCategories> list, List categoriaPai) throws Exception{
        // Returns the granted categories first and then all their descendants. A category
        // reachable from two granted parents appears more than once.
        List result = new ArrayList();//lista para receber o pai e os filhos
        // A null parent list gives null rather than an empty list.
        if(categoriaPai==null){
            return null;//era para não ter nem pai nem filho
        }
        //adiciona os pais primeiramente
        result.addAll(categoriaPai);
        // Without the full category list, only the granted categories themselves are returned.
        if(list==null){
            //se a lista estiver vazia retorna a lista com os pais
            return result;
        }
        for(int i=0;i<categoriaPai.size();i++){
            Long pai=(Long)categoriaPai.get(i);
            //chama a ferramenta para procurar pela árvore toda
            getFilhoCategoria(list,pai,result);
        }
        return result;
    }


    //retorna um usuário
    private GmoodleMdlUser getUser(GmoodlePortal portal, int dataBase,HttpServletRequest request,Long user) throws Exception{
        // Mode 10 finds the user by composite local id, and mode 20 queries the remote database by
        // raw id. Any other mode, an empty result or a swallowed remote error returns null, which
        // checkMatricula treats as failure.
        GmoodleMdlUser r=null;
        MdlUserBean mdluser=new MdlUserBean(0);
        mdluser.setRequest(request);
        mdluser.setExecFromJsp(true);
        mdluser.initDtop();
        mdluser.setPesquisarInstancia(true);
        mdluser.getConexao();
        if(dataBase==10){
            // For example, portal 3 and user 57 search the local id 357.
            mdluser.getDtop().setId(new Long(portal.getId()+""+user));
            List<GmoodleMdlUser> l=mdluser.search(mdluser.getDtop());
            if(l!=null && l.size()>0){
                r=l.get(0);
            }
        }else if(dataBase==20){
            // Both idUser and id hold the raw Moodle id for the remote search.
            mdluser.getDtop().setIdUser(user);
            mdluser.getDtop().setId(user);
            try{
            startConnection(portal);
            //pesquisa em um banco de dados remoto
            List<GmoodleMdlUser> l=mdluser.searchRemote(stm,portal,mdluser.getDtop());
            if(l!=null && l.size()>0){
                r=l.get(0);
            }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return r;
    }
    private boolean userExistInLocalDatabase(HttpServletRequest request,Long localUser) throws Exception{
        // Checks the local user table by the composite id built in checkMatricula; the answer
        // decides the operator type.
        MdlUserBean mdluser=new MdlUserBean(0);
        mdluser.setExecFromJsp(true);
        mdluser.setRequest(request);
        mdluser.getConexao();
        return mdluser.exist(localUser);
    }
    //recupera o valor da matrícula e verifica se existe a matrícula
    private GmoodleMdlRoleAssignments getMatricula(GmoodlePortal portal, int dataBase, HttpServletRequest request, Long user, Long curso) throws Exception{
        // Counts first and searches only when the count is positive, then keeps the first
        // assignment returned. It returns null for no match or for a swallowed remote error.
        Long contarMatricula=0L;
        GmoodleMdlRoleAssignments rs=null;
        MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(0);
        mdlRoleAssignments.setExecFromJsp(true);
        mdlRoleAssignments.setRequest(request);
        mdlRoleAssignments.initDtop();
        mdlRoleAssignments.setPesquisarInstancia(true);
        mdlRoleAssignments.getConexao();
        if(dataBase==10){
            mdlRoleAssignments.getDtop().setIdPortal(portal.getId());
            // In mode 10, user and course become composite ids, so portal 3, user 57 and course 12
            // search userid 357 and course 312.
            mdlRoleAssignments.getDtop().setUserid(new Long(portal.getId()+""+user));
            mdlRoleAssignments.getDtop().setCourseId(new Long(portal.getId()+""+curso));
            contarMatricula=mdlRoleAssignments.searchCount(mdlRoleAssignments.getDtop());
            if(contarMatricula!=null && contarMatricula>0){
                mdlRoleAssignments.setList(mdlRoleAssignments.search(mdlRoleAssignments.getDtop()));
                rs=mdlRoleAssignments.getList().get(0);
            }
       }else if(dataBase==20){
           // In mode 20 the raw Moodle ids are used against the remote tables.
           mdlRoleAssignments.getDtop().setUserid(user);
           mdlRoleAssignments.getDtop().setCourseId(curso);
            try{
            startConnection(portal);
            //conta a matrícula em um banco de dados remoto
            contarMatricula=mdlRoleAssignments.searchCountRemote(stm,portal,mdlRoleAssignments.getDtop());
            if(contarMatricula!=null && contarMatricula>0){
                mdlRoleAssignments.setList(mdlRoleAssignments.searchRemote(stm,portal,mdlRoleAssignments.getDtop()));
                rs=mdlRoleAssignments.getList().get(0);
            }
            }catch(Exception e){
                System.err.println("Erro conex\u00e3o ao efetuar autentica\u00e7\u00e3o remota");
                e.printStackTrace();
            }
        }
        return rs;
    }
    //retorna os ids dos cursos conforme a matricula
    private List getListIdCursoMatriculado(HttpServletRequest request, int dataBase, GmoodlePortal portal, Long user) throws Exception{
        //Pega o ide dos cursos matriculados
        MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(0);
        // Collects every assignment of the user across courses, not only the requested course, so
        // the session scope covers all enrollments.
        mdlRoleAssignments.setExecFromJsp(true);
        mdlRoleAssignments.setRequest(request);
        mdlRoleAssignments.setDtop(new GmoodleMdlRoleAssignmentsDTOP());
        mdlRoleAssignments.setPesquisarInstancia(true);
        mdlRoleAssignments.getConexao();
        if(dataBase==10){
            mdlRoleAssignments.getDtop().setIdPortal(portal.getId());
            mdlRoleAssignments.getDtop().setUserId(new Long(portal.getId()+""+user));
            mdlRoleAssignments.setList(mdlRoleAssignments.search(mdlRoleAssignments.getDtop()));
        }else if(dataBase==20){
            mdlRoleAssignments.getDtop().setUserId(user);
            try {
                startConnection(portal);
                mdlRoleAssignments.setList(mdlRoleAssignments.searchRemote(stm,portal, mdlRoleAssignments.getDtop()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Assignments without a course or course id are skipped. The method always returns a list,
        // which is empty when the search gave nothing.
        List lm=new ArrayList();
        if(mdlRoleAssignments.getList()!=null){
            for(int i=0;i<mdlRoleAssignments.getList().size();i++){
                GmoodleMdlRoleAssignments o=mdlRoleAssignments.getList().get(i);
                //verifica se o curso dessa matricula não é nulo
                if(o.getCourse()!=null && o.getCourse().getId()!=null){
                    lm.add(o.getCourse().getId());
                }
           }
            return lm;
       }
       return lm;
    }
    //retorna o id dos cursos conforme a pesquisa por categoria
    private List getListIdCursoPelaCategoria(HttpServletRequest request, int dataBase, GmoodlePortal portal, List categorias)throws Exception{
        //categorias deve estar em ids locais; para o portal 20 eles são convertidos para o remoto
        MdlCourseBean mdlCourse=new MdlCourseBean(0);
        // The category ids must arrive in local composite form. Mode 20 converts them back to
        // remote ids before querying.
        mdlCourse.setExecFromJsp(true);
        mdlCourse.setRequest(request);
        mdlCourse.setDtop(new GmoodleMdlCourseDTOP());
        mdlCourse.setPesquisarInstancia(true);
        mdlCourse.getConexao();
        if(dataBase==10){
            mdlCourse.getDtop().setIdPortal(portal.getId());
            mdlCourse.getDtop().setCategories(categorias);
            mdlCourse.setList(mdlCourse.search(mdlCourse.getDtop()));
        }else if(dataBase==20){
            //converte os ids para o remoto
            mdlCourse.getDtop().setCategories(GmoodleUtil.getIdRemoteByIdLocal(categorias,portal.getId()));
            try {
                startConnection(portal);
                mdlCourse.setList(mdlCourse.searchRemote(stm,portal, mdlCourse.getDtop()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns the course ids found, or an empty list when the search failed or returned
        // nothing.
        List lm=new ArrayList();
        if(mdlCourse.getList()!=null){
            for(int i=0;i<mdlCourse.getList().size();i++){
            GmoodleMdlCourse o=mdlCourse.getList().get(i);
            lm.add(o.getId());
           }
           //retorna o código dos cursos
           return lm;
       }
        return lm;
    }
    private void getPortalDetalhe(HttpServletRequest request, int dataBase,PortalBean portalb) throws Exception{
        // findComeFromMoodle returns a flag at index 0 and the portal's course list at index 1.
        List l=portalb.findComeFromMoodle(request,dataBase);
        Boolean b=(Boolean)l.get(0);
        //cria uma instÃ¢ncia com base na lista de cursos
        MdlCourseBean mdlCourse=new MdlCourseBean(0);
        mdlCourse.setExecFromJsp(true);
        mdlCourse.setRequest(request);
        mdlCourse.setDataBase(dataBase);
        mdlCourse.initDtop();
        mdlCourse.initDto();
        mdlCourse.setList((List)l.get(1));
        // The course and portal beans are published only when the flag is false. RL is written in
        // every case, so processPerfil can choose the license page.
        if(b!=null && b==false){
            mdlCourse.setExecFromJsp(false);
            request.setAttribute("mdlCourse", mdlCourse);
            portalb.setAutorizacao(new PrivilegioBean(request).getPortal());
            portalb.setExecFromJsp(false);
            request.setAttribute("portal",portalb);
        }
        request.setAttribute("RL",b);
    }

    /**
     * Loads the groups of the requested course and always publishes "mdlGroups", even with a null
     * list. getCursoDetalhe depends on that attribute being present.
     */
    private void getGrupoLista(HttpServletRequest request, int dataBase,GmoodlePortal portal, Long curso) throws Exception{
        //inicia uma instÃ¢ncia de mdlgroup
        MdlGroupsBean mdlGroups = new MdlGroupsBean(0);
        mdlGroups.setExecFromJsp(true);
        mdlGroups.setRequest(request);
        mdlGroups.setDataBase(dataBase);
        mdlGroups.initDtop();
        mdlGroups.setPesquisarInstancia(true);
        mdlGroups.getConexao();
        if(dataBase==10){
            mdlGroups.getDtop().setIdPortal(portal.getId());
            // Mode 10 searches by the composite course id, for example portal 3 and course 12 give
            // 312.
            mdlGroups.getDtop().setCourseid(new Long(portal.getId()+""+curso));
            mdlGroups.setList(mdlGroups.search(mdlGroups.getDtop()));
        }else if(dataBase==20){
             mdlGroups.getDtop().setCourseid(curso);
            try {
                startConnection(portal);
                mdlGroups.setList(mdlGroups.searchRemote(stm,portal, mdlGroups.getDtop()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mdlGroups.initItem();
        mdlGroups.setExecFromJsp(false);
        request.setAttribute("mdlGroups", mdlGroups);
    }

    /**
     * Loads the course's enrollments with pagination. The count initializes the pager before the
     * search fills the list.
     */
    private void getMatriculaLista(HttpServletRequest request, int dataBase,GmoodlePortal portal,Long curso) throws Exception{
        //inicia uma instância de mdlroleassignments
        MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(0);
        mdlRoleAssignments.setExecFromJsp(true);
        mdlRoleAssignments.setRequest(request);
        mdlRoleAssignments.initDtop();
        mdlRoleAssignments.setDataBase(dataBase);
        mdlRoleAssignments.setPesquisarInstancia(true);
        mdlRoleAssignments.getConexao();
        mdlRoleAssignments.setAcesso(0);
        if(dataBase==10){
            mdlRoleAssignments.getDtop().setIdPortal(portal.getId());
            mdlRoleAssignments.getDtop().setCourseId(new Long(portal.getId()+""+curso));
            mdlRoleAssignments.getPaginacao().initDb(mdlRoleAssignments.searchCount(mdlRoleAssignments.getDtop()));
            mdlRoleAssignments.setList(mdlRoleAssignments.search(mdlRoleAssignments.getDtop()));
        }else if(dataBase==20){
             mdlRoleAssignments.getDtop().setCourseId(curso);
            try {
                startConnection(portal);
                mdlRoleAssignments.getPaginacao().initDb(mdlRoleAssignments.searchCountRemote(stm,portal, mdlRoleAssignments.getDtop()));
                mdlRoleAssignments.setList(mdlRoleAssignments.searchRemote(stm,portal, mdlRoleAssignments.getDtop()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resetting the search fields after the search leaves the published bean with results and
        // a blank filter.
        mdlRoleAssignments.initDtop();
        mdlRoleAssignments.setExecFromJsp(false);
        request.setAttribute("mdlRoleAssignments", mdlRoleAssignments);
    }

    //verifica se um certo iduser é administrador do moddle;
    private boolean isSiteAdmin(HttpServletRequest request,int dataBase,GmoodlePortal portal,Long iduser) throws Exception{
        // Reads the portal's "siteadmins" setting, parses it into a list, and compares each entry
        // as a Long with iduser. For example, a list holding 2 and 57 matches user 57. The lookup
        // is local in mode 10 and remote in mode 20.
        boolean r=false;
        GMdlConfigBean mdlConfig = new GMdlConfigBean(0);
        mdlConfig.setRequest(request);
        mdlConfig.getConexao();
        mdlConfig.setDtop(new GmoodleMdlConfigDTOP());
        mdlConfig.getDtop().setIdPortal(portal.getId());
        mdlConfig.getDtop().setName("siteadmins");
        if(dataBase==10){
            mdlConfig.setList(mdlConfig.search(mdlConfig.getDtop()));
            if( mdlConfig.getList()!=null && mdlConfig.getList().size()>0){
                mdlConfig.setDto(mdlConfig.getList().get(0));
                if(mdlConfig.getDto()!=null && Param.temValor(mdlConfig.getDto().getValue())){
                    List lparam=Param.convertStringToList(mdlConfig.getDto().getValue());
                    for(int i=0;i<lparam.size();i++){
                        // A non-numeric entry throws here. In mode 10 the error propagates, while
                        // in mode 20 the catch below turns it into false.
                        Long v = new Long(lparam.get(i).toString());
                        if(iduser.longValue()==v.longValue()){
                            return true;
                        }
                    }
                }
            }

       }else if(dataBase==20){
            try {
                startConnection(portal);
                //pesquisa a configuração em um banco de dados remoto
                mdlConfig.setList(mdlConfig.searchRemote(stm,portal,mdlConfig.getDtop()));
                if(mdlConfig.getList()!=null && mdlConfig.getList().size()>0){
                    mdlConfig.setDto(mdlConfig.getList().get(0));
                    if(mdlConfig.getDto()!=null && Param.temValor(mdlConfig.getDto().getValue())){
                        List lparam=Param.convertStringToList(mdlConfig.getDto().getValue());
                        for(int i=0;i<lparam.size();i++){
                            Long v = new Long(lparam.get(i).toString());
                            if(iduser.longValue()==v.longValue()){
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
        return r;
    }
    private void getCursoDetalhe(HttpServletRequest request, int dataBase, GmoodlePortal portal, Long curso) throws Exception{
        // Loads the course detail and flags whether the course has groups, which the course view
        // shows.
        MdlCourseBean mdlCourse=new MdlCourseBean(0);
        mdlCourse.setExecFromJsp(true);
        mdlCourse.setDataBase(dataBase);
        mdlCourse.setRequest(request);
        mdlCourse.initDto();
        mdlCourse.initDtop();
        // Index 0 of the result is the flag later stored as RL, and index 1 is the course record
        // or null.
        List l=mdlCourse.findComeFromMoodle(request, portal, curso);
        Boolean b=(Boolean)l.get(0);
        mdlCourse.setDto((GmoodleMdlCourse)l.get(1));
        //inicia a coleção através do dto
        if(mdlCourse.getDto()!=null){
        mdlCourse.initDtoCollection();
        }
        // Reads the groups bean published by getGrupoLista; that method must have run first in the
        // same request.
        MdlGroupsBean mdlGroups=(MdlGroupsBean)request.getAttribute("mdlGroups");
        if(mdlGroups.getList()!=null && mdlGroups.getList().size()>0){
            mdlCourse.setExisteGrupo(true);
        }
        if(b!=null && b==false){
            //atualiza a lista de dados
            mdlCourse.setExecFromJsp(false);
            request.setAttribute("mdlCourse", mdlCourse);
        }
        request.setAttribute("RL",b);
    }
    //detalhe de matrícula
    private void getMatriculaDetalhe(HttpServletRequest request, int dataBase, GmoodlePortal portal, Long curso,Long user) throws Exception{
        // Loads the student's own enrollment detail in the requested course.
        MdlRoleAssignmentsBean mdlRoleAssignments=new MdlRoleAssignmentsBean(0);
        mdlRoleAssignments.setExecFromJsp(true);
        mdlRoleAssignments.setDataBase(dataBase);
        mdlRoleAssignments.setRequest(request);
        mdlRoleAssignments.initDto();
        mdlRoleAssignments.initDtop();
        mdlRoleAssignments.getConexao();
        List l=mdlRoleAssignments.findComeFromMoodle(request, portal, curso, user);
        Boolean b=(Boolean)l.get(0);
        mdlRoleAssignments.setDto((GmoodleMdlRoleAssignments)l.get(1));
        // Only when the flag is false does this detail bean replace the list bean under
        // "mdlRoleAssignments", together with a course sections bean carrying the course
        // privileges.
        if(b!=null && b==false){
            //atualiza a lista de dados
            mdlRoleAssignments.setRequest(request);
            mdlRoleAssignments.setExecFromJsp(false);
            request.setAttribute("mdlRoleAssignments", mdlRoleAssignments);
            //pega as seçõesda página
            MdlCourseSectionsBean mdlCourseSections=new MdlCourseSectionsBean(0);
            mdlCourseSections.setExecFromJsp(true);
            mdlCourseSections.setRequest(request);
            mdlCourseSections.setAutorizacao(new PrivilegioBean(request).getCourse());
            mdlCourseSections.initDto();
            mdlCourseSections.initDtop();
            mdlCourseSections.setExecFromJsp(false);
            request.setAttribute("mdlCourseSections", mdlCourseSections);
        }
        request.setAttribute("RL",b);
    }

    //pega as notas
    private void getAvaliacao(HttpServletRequest request, int dataBase, GmoodlePortal portal,Long curso, Long user) throws Exception{
        // Loads the course's grade items, sorts them with ordenarNotaFinal, and publishes them
        // before fetching the user's grades.
        MdlGradeItemsBean mdlGradeItems=new MdlGradeItemsBean(0);
        mdlGradeItems.setExecFromJsp(true);
        mdlGradeItems.setRequest(request);
        mdlGradeItems.initDtop();
        mdlGradeItems.initDto();
        mdlGradeItems.getConexao();
        mdlGradeItems.setDataBase(dataBase);
        mdlGradeItems.getDtop().setIdPortal(portal.getId());
        if(dataBase==10){
            // Mode 10 filters grade items by the composite course id, and mode 20 by the raw id.
            mdlGradeItems.getDtop().setCourse(new Long(portal.getId()+""+curso));
        }else if(dataBase==20){
             mdlGradeItems.getDtop().setCourse(curso);
        }
        mdlGradeItems.setPesquisarInstancia(true);
        mdlGradeItems.pesquisar();
        //reordena os elemetnos
        if(mdlGradeItems.getList()!=null){
            mdlGradeItems.setList(GMdlGradeItemsBean.ordenarNotaFinal(mdlGradeItems.getList()));
        }
        mdlGradeItems.setExecFromJsp(false);
        request.setAttribute("mdlGradeItems", mdlGradeItems);
        //pega as notas dos itens
        MdlGradeBean mdlGrade=new MdlGradeBean(0);
        mdlGrade.setExecFromJsp(true);
        mdlGrade.setRequest(request);
        mdlGrade.initDtop();
        mdlGrade.initDto();
        mdlGrade.getConexao();
        mdlGrade.setDataBase(dataBase);
        mdlGrade.getDtop().setIdPortal(portal.getId());
        mdlGrade.getDto().setIdPortal(portal);
        if(dataBase==10){
            mdlGrade.getDtop().setCourse(new Long(portal.getId()+""+curso));
            mdlGrade.getDtop().setUserid(new Long(portal.getId()+""+user));
        }else if(dataBase==20){
            mdlGrade.getDtop().setCourse(curso);
            mdlGrade.getDtop().setUserid(user);
        }
        mdlGrade.setPesquisarInstancia(true);
        // Grades come from the bean's own search in mode 10 and for remote portals at version 1.9
        // or later. Older remote portals are queried once per grade item.
        if(dataBase==10){
            mdlGrade.pesquisar();
        }else if(dataBase==20){
            if(ChaveTree.getOrdem(portal.getVersao())>=ChaveTree.getOrdem("1.9")){
                //Pesquisa em camada Moodle 1.9
                mdlGrade.pesquisar();
            }else{
                //faz a pesquisa em camada Moodle 1.8
                List<GmoodleMdlGradeGrades> listGrade=new ArrayList();
                if(mdlGradeItems.getList()!=null){
                    try {
                        startConnection(portal);
                        for(int i=0;i<mdlGradeItems.getList().size();i++){
                            GmoodleMdlGradeItems o=mdlGradeItems.getList().get(i);
                            // Each remote query filters by one item's id, module and instance. The
                            // three filters are cleared afterwards so they do not carry over to
                            // the next item.
                            mdlGrade.getDtop().setItemid(o.getIdItem());
                            mdlGrade.getDtop().setModulo(o.getItemmodule());
                            mdlGrade.getDtop().setItemInstance(o.getIteminstance());
                            listGrade.addAll(mdlGrade.searchRemote(stm,portal,mdlGrade.getDtop()));
                            mdlGrade.getDtop().setItemid(null);
                            mdlGrade.getDtop().setModulo(null);
                            mdlGrade.getDtop().setItemInstance(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mdlGrade.setList(listGrade);
            }
        }
        List<GmoodleMdlGradeGrades> list=mdlGrade.getList();
        // Grades are keyed by grade item id, so the view can look up each item's grade; a later
        // grade for the same item replaces an earlier one.
        Map<Long,GmoodleMdlGradeGrades> mgrade=new HashMap();
        if(list!=null){
            for(int i=0;i<list.size();i++){
                GmoodleMdlGradeGrades o= list.get(i);
                mgrade.put(o.getItemid().getIdItem(),o);
            }
        }
        // The map goes onto whichever bean holds "mdlRoleAssignments": the detail bean when
        // getMatriculaDetalhe published one, otherwise the list bean from getMatriculaLista.
        MdlRoleAssignmentsBean mdlRoleAssignments=(MdlRoleAssignmentsBean)request.getAttribute("mdlRoleAssignments");
        mdlRoleAssignments.setMgrade(mgrade);
        mdlRoleAssignments.setExecFromJsp(false);
        request.setAttribute("mdlRoleAssignments", mdlRoleAssignments);
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public Long getIduser() {
        return iduser;
    }

    public void setIduser(Long iduser) {
        this.iduser = iduser;
    }

    public Long getIdcurso() {
        return idcurso;
    }

    public void setIdcurso(Long idcurso) {
        this.idcurso = idcurso;
    }

    public Long getIdportal() {
        return idportal;
    }

    public void setIdportal(Long idportal) {
        this.idportal = idportal;
    }

    public GmoodleMdlRoleAssignments getRs() {
        return rs;
    }

    public void setRs(GmoodleMdlRoleAssignments rs) {
        this.rs = rs;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * True when any step failed or the role was refused; getMensagem then holds the reason.
     */
    public boolean isFalha() {
        return falha;
    }

    public void setFalha(boolean falha) {
        this.falha = falha;
    }

    public int getPerfil() {
        return perfil;
    }

    public void setPerfil(int perfil) {
        this.perfil = perfil;
    }

    /**
     * After construction this reports the mode actually used, which checkMatricula may have
     * flipped from the configured value.
     */
    public int getDataBase() {
        return dataBase;
    }

    public void setDataBase(int dataBase) {
        this.dataBase = dataBase;
    }

    /**
     * The view the caller should open when isFalha is false; the license page replaces it when RL
     * is true.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Remote ids of the user's category-level grants, before descendants are added.
     */
    public List getCategorias() {
        return categorias;
    }

    public void setCategorias(List categorias) {
        this.categorias = categorias;
    }

    public List getCourses() {
        return courses;
    }

    public void setCourses(List courses) {
        this.courses = courses;
    }

    public List<GmoodleMdlCourseCategories> getTodasCategorias() {
        return todasCategorias;
    }

    public void setTodasCategorias(List<GmoodleMdlCourseCategories> todasCategorias) {
        this.todasCategorias = todasCategorias;
    }
}
