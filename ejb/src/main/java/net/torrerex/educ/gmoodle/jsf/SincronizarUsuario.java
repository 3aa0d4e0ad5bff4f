package net.torrerex.educ.gmoodle.jsf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import net.torrerex.acesso.jsf.global.GAutenticarBean;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodleUsuario;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.jsf.util.Menssages;
import net.torrerex.sistema.util.JSFEntity;
import net.torrerex.usuario.entity.UsuarioSistema;
import net.torrerex.usuario.jsf.global.GDocumentoBean;
import net.torrerex.usuario.jsf.global.GUsuarioBean;
import net.torrerex.util.Param;
import net.torrerex.util.doc.br.CNPJ;
import net.torrerex.util.doc.br.CPF;

public class SincronizarUsuario implements Serializable {

    private UserBean usuarioLocal;
    private Integer tipoDocInscricao;
    private SelectItem[] docIncricaoItem;
    private Long docInscricao;
    private String codigoInscricao;
    private Integer controleDuplicacao;//permite indicar o tipo de dados para identificar duplicidade de usuarios no sistema

    HttpServletRequest request;

    /**
     * Loads the document options first, then applies the general configuration defaults. Defaults
     * only overwrite fields that the configuration actually sets.
     */
    public SincronizarUsuario(UserBean usuarioLocal) throws Exception {
        this.usuarioLocal = usuarioLocal;
        initDocIncricaoItem();
        initConf();
    }

    public void initDocIncricaoItem() throws Exception {
        GDocumentoBean gdoc = new GDocumentoBean();
        setDocIncricaoItem(gdoc.getInscricaoItem());
    }

    public void initConf() throws Exception {
        ConfGeralBean confGeral = new ConfGeralBean();
        if (confGeral != null) {
            //preenche dados para sincronizacao padrazonizada
            if (confGeral.getTipoDocInscricaoPadrao() != null) {
                setTipoDocInscricao(confGeral.getTipoDocInscricaoPadrao());
            }

            if (confGeral.getDocInscricaoPadrao() != null) {
                setDocInscricao(confGeral.getDocInscricaoPadrao());
            }

            if (Param.temValor(confGeral.getCodigoInscricaoPadrao())) {
                setCodigoInscricao(confGeral.getCodigoInscricaoPadrao());
            }

            //controle de duplicacao
            if (confGeral.getControleDuplicacaoUsuarioPadrao() != null) {
                setControleDuplicacao(confGeral.getControleDuplicacaoUsuarioPadrao());
            }
        }
    }

    /**
     * Checks that the sync settings are complete before looking at the selection. Type 10 needs
     * docInscricao and codigoInscricao. Type 20 needs controleDuplicacao. Each missing setting
     * adds an error and returns without changes. A type other than 10 or 20 passes these checks
     * and syncs nothing, but the selection is still cleared.
     */
    public String automatico() throws Exception {

        //se as configuracoes de sincronizacao nao estiverem definidas
        //nao executar sincronizacao
        if (tipoDocInscricao == null) {
            usuarioLocal.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formSincAut", "msgSelectTipoDoc");
            return null;
        }

        //10 = inscricao padronizada, 20 = inscricao nao padronizada
        if (tipoDocInscricao.intValue() == 10) {
            if (docInscricao == null) {
                usuarioLocal.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formSincAut", "msgSelectDocInsc");
                return null;
            }

            if (codigoInscricao == null) {
                usuarioLocal.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formSincAut", "msgSelectCodInsc");
                return null;
            }

        } else if (tipoDocInscricao.intValue() == 20) {
            if (controleDuplicacao == null) {
                usuarioLocal.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formSincAut", "msgSelectContrDuplic");
                return null;
            }
        }

        //recuperar lista de usuarios selecionados
        MdlUserBean mdlUser = GestorRequest.getMdlUser();
        // Must run before listAux is read; the emptiness check and both sync branches use the list
        // it sets.
        mdlUser.setListAuxByItemCheckBoxSelected();
        if (mdlUser.getListAux() == null || mdlUser.getListAux().size() == 0) {
            usuarioLocal.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formSincAut", "msgSelecUser");
            return null;
        }

        GUsuarioBean gusuario = GestorRequest.getGUsuario();
        gusuario.initListAux();

        GDocumentoBean gdoc = new GDocumentoBean();

        if (tipoDocInscricao.intValue() == 10) {
            padronizado(mdlUser, gusuario, gdoc, usuarioLocal);
        } else if (tipoDocInscricao.intValue() == 20) {
            naoPadronizado(mdlUser, gusuario, gdoc, usuarioLocal);
        }

        // Runs after either branch returns, including early returns inside them, so the selection
        // is always reset.
        mdlUser.limparItemIdCheckBox();

        return null;
    }

    /**
     * Standardised sync: each selected Moodle user is matched to a system user by document type
     * docInscricao and a number taken from the Moodle account. The loop stops at the first user
     * whose number is empty or fails validation, so later users are not processed. Users handled
     * before that point keep their saved records, but the method returns before salvarSincronia
     * and mensagemInfo run.
     */
    private String padronizado(MdlUserBean mdlUser, GUsuarioBean gusuario, GDocumentoBean gdoc, UserBean usuarioLocal) throws Exception {
        boolean sincronizado = false;
        List chavesXY = new ArrayList();
        int cont = 0;

        for (int i = 0; i < mdlUser.getListAux().size(); i++) {
            sincronizado = false;
            GmoodleMdlUser mdlu = mdlUser.getListAux().get(i);

            //nome completo
            String nomeUsr = mdlu.getFirstname() + " " + Param.getVazio(mdlu.getLastname());

            //pegar o numero do doc de acordo com a configuracao gerada
            String numeroDocumento = null;
            // Only "USERNAME" and "NUMBER" yield a number. Any other codigoInscricao leaves it
            // null, so the first user stops the batch with msgCodInscVazio.
            if (codigoInscricao.equals("USERNAME")) {
                numeroDocumento = mdlu.getUsername();
            } else if (codigoInscricao.equals("NUMBER")) {
                numeroDocumento = Param.getNulo(mdlu.getIdnumber() + "");
            }

            //se nao tiver numero informado, nao emitir a sincronizacao para o usuario
            if (!Param.temValor(numeroDocumento)) {
                //retornar msg que a user "nomeUsr" tem codigo de inscricao vazio, nao foi possivel sincronizar esse usuario
                MensagemPersonalizada("msgCodInscVazio", nomeUsr, "formSincAut");
                return null;
            }

            //removendo tudo que nao eh digito
            numeroDocumento = numeroDocumento.replaceAll("\\D", "");
            if (!Param.temValor(numeroDocumento)) {
                MensagemPersonalizada("msgCodInscVazio", nomeUsr, "formSincAut");
                return null;
            }

            //verificar se o documento e a regra den validacao
            gdoc.setDto(gdoc.find(docInscricao));
            // The document's validation rule decides whether CPF or CNPJ checks apply. With no
            // rule, any digit string is accepted.
            if (!validarNumDoc(numeroDocumento, gdoc.getDto().getRegraValidar(), nomeUsr)) {
                //msg de cpf ou cnpf invalido apresentada
                return null;
            }

            // A system user already registered with this document and number is reused instead of
            // creating a second one.
            if (gusuario.existDoc(docInscricao, numeroDocumento)) {//usuario do Moodle jah vinculado
                sincronizado = true;
                gusuario.setDto(gusuario.findByInscricao(docInscricao, numeroDocumento));
            }

            // initDto drops whatever the previous iteration left in the dto, so a new user never
            // inherits fields from the last one.
            if (!sincronizado) {
                //inicia a base para ser salvo, desconsiderando a bse antiga
                gusuario.initDto();
                gusuario.getDto().setNome(mdlu.getFirstname());
                gusuario.getDto().setSobreNome(mdlu.getLastname());
                gusuario.getDto().setIdDocumento(docInscricao);                //id doc inscricao

                gusuario.getDto().setNumeroDocumento(numeroDocumento);
                gusuario.getDto().setDataRegistro(new Date());

                //chave da pool
                gusuario.getDto().setEntity(JSFEntity.getSessionId(HttpRequest.getRequest()));

                //salvando gusuario
                gusuario.salvar();
            }

            //dto de sincronia
            usuarioLocal.initDto();
            usuarioLocal.setDto(gusuario.getDto().getId(), mdlu.getFirstname(), mdlu.getLastname());
            usuarioLocal.getDto().setEntity(JSFEntity.getSessionId(HttpRequest.getRequest()));

            //adicionando chaves que serao salvas no mdluser
            chavesXY.add(gusuario.getDto().getId());

            //salvar associacao de user com manager nos dtos
            //usuario do sistema sincronizado com o moodle
            mdlUser.editUsuarioSistema(mdlu, usuarioLocal.getDto());

            cont++;
        }

        //salvando lista de chavesXY
        usuarioLocal.salvarSincronia(Long.valueOf(10001146L), chavesXY);

        //mensagem informativa com o n de usu sincronizados
        mensagemInfo(cont);

        return null;
    }

    /**
     * Non-standardised sync: users are matched by the duplicate control in controleDuplicacao. The
     * local sync records are checked first, then the system user records. Only when both fail is a
     * new system user created, under the automatic inscription document.
     */
    private String naoPadronizado(MdlUserBean mdlUser, GUsuarioBean gusuario, GDocumentoBean gdoc, UserBean usuarioLocal) throws Exception {
        Long gdocInscriAuto = null;
        GAutenticarBean gaut = new GAutenticarBean();

        List chavesXY = new ArrayList();

        //pegar o id documento de inscriao automatica (por sequencia)
        int contInscAut = gdoc.countInscricaoAutomatica();
        // Exactly one automatic inscription document must exist. Zero or several are both treated
        // as not configured.
        if (contInscAut != 1) {
            //mensagem de doc de inscricao nao padrao nao configurado
            usuarioLocal.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formSincAut", "msgTipoInscNaoPadraoNaoConf");
            return null;
        }

        //verificar se existe a config de inscricao automatica
        gdocInscriAuto = gdoc.getIdInscricaoSequenciaAutomaticaPadrao();
        if (gdocInscriAuto == null) {
            //mensagem de doc de inscricao nao padrao nao configurado
            usuarioLocal.getMensagem().add(FacesMessage.SEVERITY_ERROR, "formSincAut", "msgTipoInscNaoPadraoNaoConf");
            return null;
        }

        int cont = 0;
        for (int i = 0; i < mdlUser.getListAux().size(); i++) {
            GmoodleMdlUser mdlu = mdlUser.getListAux().get(i);

            //verificar existencia do usuario pelos dados da estrategia
            //primeiro verificar se jah existe usuario nos dados de sincronizacao
            Long iduser = existeDuplicacaoUsuarioLocal(mdlu, usuarioLocal);

            // Users already present in the sync data are counted and relinked, but they add no key
            // to chavesXY.
            if (iduser != null) {//user ja existe nos dados de sinconizacao
                usuarioLocal.setDto(usuarioLocal.find(iduser));

                //existe configuracao de sincronia, eh so salvar as chaves no dto do m de user
                mdlUser.editUsuarioSistema(mdlu, usuarioLocal.getDto());
                cont++;

            } else if (iduser == null) {//usuario nao existe nos dados de sinconizacao usr moodle-SCA

                //olha se existe duplicacao no cadastro de usuarios de sistema
                iduser = existeDuplicacaoUsuarioSistema(mdlu, gusuario, gaut);

                // An existing system user is linked rather than duplicated. The sync dto takes its
                // name from the system record, not from Moodle.
                if (iduser != null) {//usuario sistema existe, associar chaves
                    gusuario.setDto(gusuario.find(iduser));
                    usuarioLocal.setDto(gusuario.getDto().getId(), gusuario.getDto().getNome(), gusuario.getDto().getSobreNome());

                    //salvando email do usuario local
                    usuarioLocal.getDto().setMdlEmail(mdlu.getEmail());
                    usuarioLocal.getDto().setMdlUsername(mdlu.getUsername());
                    usuarioLocal.getDto().setEntity(gusuario.getDto().getEntity());

                    mdlUser.editUsuarioSistema(mdlu, usuarioLocal.getDto());

                    chavesXY.add(gusuario.getDto().getId());
                    cont++;

                } else if (iduser == null) {//Usuario nao existe, criar usuario sistema
                    // New users carry no document number. Their document is the automatic
                    // inscription one found above.
                    gusuario.initDto();
                    gusuario.getDto().setNome(mdlu.getFirstname());
                    gusuario.getDto().setSobreNome(mdlu.getLastname());
                    gusuario.getDto().setEmail(mdlu.getEmail());

                    gusuario.getDto().setIdDocumento(gdocInscriAuto);                //id doc inscricao

                    //salvando dado invisiveis do formulario chave da pool
                    gusuario.getDto().setEntity(JSFEntity.getSessionId(HttpRequest.getRequest()));

                    //salvando gusuario
                    gusuario.salvar();

                    //setando dto de sincronia para depois salvar associacao
                    usuarioLocal.setDto(gusuario.getDto().getId(), gusuario.getDto().getNome(), gusuario.getDto().getSobreNome());
                    usuarioLocal.getDto().setEntity(gusuario.getDto().getEntity());

                    //salvando email do usuario local
                    usuarioLocal.getDto().setMdlEmail(mdlu.getEmail());
                    usuarioLocal.getDto().setMdlUsername(mdlu.getUsername());
                    usuarioLocal.getDto().setEntity(JSFEntity.getSessionId(HttpRequest.getRequest()));

                    //salvar associacao de user com manager nos dtos
                    //usuario do sistema sincronizado com o moodle
                    mdlUser.editUsuarioSistema(mdlu, usuarioLocal.getDto());

                    chavesXY.add(gusuario.getDto().getId());
                    cont++;
                }
            }
        }//for

        //salvando lista de chavesXY
        usuarioLocal.salvarSincronia(Long.valueOf(10001146L), chavesXY);

        //mensagem informativa com o n de usu sincronizados
        mensagemInfo(cont);
        return null;
    }

    /**
     * Valida o numero do documento conforme a regra de validacao (cpf ou cnpj)
     *
     * @param numDoc
     * @param regraValidar
     * @param nomeUsr
     * @return true se o documento for valido ou nao houver regra
     * @throws Exception
     */
    public boolean validarNumDoc(String numDoc, String regraValidar, String nomeUsr) throws Exception {
        if (Param.temValor(regraValidar)) {
            if (regraValidar.equals("br.cpf")) {
                boolean r = CPF.Validar(numDoc);
                if (!r) {
                    //retornar msg que o numero de cpf nnao eh valido
                    MensagemPersonalizada("msgCpfInvalido", nomeUsr, "formSincAut");
                }
                return r;
            } else if (regraValidar.equals("br.cnpj")) {
                boolean r = CNPJ.Validar(numDoc);
                if (!r) {
                    //retornar msg que o numero de cnpj nnao eh valido
                    MensagemPersonalizada("msgCnpjInvalido", nomeUsr, "formSincAut");
                }
                return r;
            }

        }

        return true;
    }

    /**
     * Adiciona mensagem do bundle seguida do nome do usuario
     *
     * @param bundleKey
     * @param nomeUsr
     * @param form
     */
    public void MensagemPersonalizada(String bundleKey, String nomeUsr, String form) {
        FacesContext facesContext = FacesContext.getCurrentInstance();

        String bundleMsg = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", bundleKey);
        String msgTxt = bundleMsg + ": " + nomeUsr;

        FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, msgTxt, null);
        facesContext.addMessage(form, msg);
    }

    /**
     * Verificar existencia de usurio a partir de dados de sincronizazao para
     * identificar duplicacao
     *
     * @param mdlUser - usuario do Moodle
     * @param usuarioLocal - usuario do sistema local
     * @return idUsuarioLocal
     * @throws Exception
     */
    public Long existeDuplicacaoUsuarioLocal(GmoodleMdlUser mdlUser, UserBean usuarioLocal) throws Exception {
        // Looks for exactly one sync record matching the Moodle user under the current
        // controleDuplicacao mode. Codes: 10 name, 20 username, 30 email, 40 name and username, 50
        // name and email, 60 email and username, 70 all three. Returns null when there are no
        // matches or more than one, so ambiguous cases fall through to the system-user check.
        Long r = null; //usr
        //criando dto de pesquisa
        usuarioLocal.initDtop();

        //pesquissa pelo termo inteiro
        usuarioLocal.getDtop().setSearchQueryWholeWord(true);

        //filtro pool
        usuarioLocal.getDtop().setEntity(usuarioLocal.getDto().getEntity());

        // The pool filter is read from the current usuarioLocal dto. The result therefore depends
        // on which dto was last set by the caller.
        if (controleDuplicacao.intValue() == 10) {
            //buscar no dados de sincronizacao o nome desse usuario do Moodle
            usuarioLocal.getDtop().setNome(mdlUser.getFirstname());
            usuarioLocal.getDtop().setSobreNome(mdlUser.getLastname());
        } else if (controleDuplicacao.intValue() == 20) {
            //buscar no dados de sincronizacao com o campo mdlusername == username do moodle
            usuarioLocal.getDtop().setMdlUsername(mdlUser.getUsername());
        } else if (controleDuplicacao.intValue() == 30) {
            //buscar no dados de sincronizacao com o campo mdlemail == email do moodle
            usuarioLocal.getDtop().setMdlEmail(mdlUser.getEmail());
        } else if (controleDuplicacao.intValue() == 40) {
            //buscar dois campos mdlfirstname + mdllastname e username

            usuarioLocal.getDtop().setNome(mdlUser.getFirstname());
            usuarioLocal.getDtop().setSobreNome(mdlUser.getLastname());

            usuarioLocal.getDtop().setMdlUsername(mdlUser.getUsername());
        } else if (controleDuplicacao.intValue() == 50) {
            //buscar dois campos mdlfirstname + mdllastname e email
            usuarioLocal.getDtop().setNome(mdlUser.getFirstname());
            usuarioLocal.getDtop().setSobreNome(mdlUser.getLastname());
            usuarioLocal.getDtop().setMdlEmail(mdlUser.getEmail());
        } else if (controleDuplicacao.intValue() == 60) {
            //buscar o campo email e username da tabela mdluser
            usuarioLocal.getDtop().setMdlUsername(mdlUser.getUsername());
            usuarioLocal.getDtop().setMdlEmail(mdlUser.getEmail());
        } else if (controleDuplicacao.intValue() == 70) {
            //buscar tres campos mdlfirstname + mdllastname e email + username
            usuarioLocal.getDtop().setNome(mdlUser.getFirstname());
            usuarioLocal.getDtop().setSobreNome(mdlUser.getLastname());
            usuarioLocal.getDtop().setMdlUsername(mdlUser.getUsername());
            usuarioLocal.getDtop().setMdlEmail(mdlUser.getEmail());
        }
        //contara quantos usuarios tem nessa classe
        r = usuarioLocal.searchCount(usuarioLocal.getDtop());

        // A count of exactly one is required before the record list is fetched.
        if (r != null && r.longValue() == 1) {
            //select e retornar objeto
            List<GmoodleUsuario> list = usuarioLocal.search(usuarioLocal.getDtop());

            if (list != null && list.size() == 1) {
                return list.get(0).getId(); //retorna array com apenas um resultado
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Verificar existencia de usurio a partir de dados de sistema para
     * identificar duplicidade
     *
     * @param mdlUser - usuario do Moodle
     * @param gusuario - usuario do sistema lolal
     * @return iduser
     * @throws Exception
     */
    public Long existeDuplicacaoUsuarioSistema(GmoodleMdlUser mdlUser, GUsuarioBean gusuario, GAutenticarBean gaut) throws Exception {
        // Looks up a system user under the same mode codes. A match is returned only when each
        // criterion finds exactly one user. In combined modes, every lookup must also return the
        // same id. Anything else returns null, and the caller then creates a new user.
        Long r = null; //usr

        if (controleDuplicacao.intValue() == 10) {
            //buscar nome
            if (existUsuarioSystemByNome(mdlUser, gusuario, gaut)) {
                return getIdUsuarioSystemByNome(mdlUser, gusuario, gaut);
            }
        } else if (controleDuplicacao.intValue() == 20) {
            if (existUsuarioSystemByLogin(mdlUser, gaut)) {
                return getIdUsuarioSystemByLogin(mdlUser, gaut);
            }
        } else if (controleDuplicacao.intValue() == 30) {
            if (existUsuarioSystemByEmail(mdlUser, gusuario, gaut)) {
                return getIdUsuarioSystemByEmail(mdlUser, gusuario, gaut);
            }
        } else if (controleDuplicacao.intValue() == 40) {
            //buscar dois campos mdlfirstname + mdllastname e username
            if (existUsuarioSystemByNome(mdlUser, gusuario, gaut)) {
                if (existUsuarioSystemByLogin(mdlUser, gaut)) {
                    //select nome id
                    Long idUsrNome = getIdUsuarioSystemByNome(mdlUser, gusuario, gaut);
                    Long idUsrLogin = getIdUsuarioSystemByLogin(mdlUser, gaut);

                    // Name and login may each point to a single but different user. That case
                    // counts as no match.
                    if (idUsrNome != null && idUsrLogin != null) {
                        if (idUsrNome.longValue() == idUsrLogin.longValue()) {
                            return idUsrNome;
                        }
                    }

                }
            }
        } else if (controleDuplicacao.intValue() == 50) {
            //buscar dois campos mdlfirstname + mdllastname e email
            if (existUsuarioSystemByNomeEmail(mdlUser, gusuario, gaut)) {
                return getIdUsuarioSystemByNomeEmail(mdlUser, gusuario, gaut);
            }

        } else if (controleDuplicacao.intValue() == 60) {
            //buscar o campo email e username da tabela mdluser
            if (existUsuarioSystemByEmail(mdlUser, gusuario, gaut)) {
                if (existUsuarioSystemByLogin(mdlUser, gaut)) {
                    //select email id
                    Long idUsrEmail = getIdUsuarioSystemByEmail(mdlUser, gusuario, gaut);
                    Long idUsrLogin = getIdUsuarioSystemByLogin(mdlUser, gaut);

                    if (idUsrEmail != null && idUsrLogin != null) {
                        if (idUsrEmail.longValue() == idUsrLogin.longValue()) {
                            return idUsrEmail;
                        }
                    }

                }
            }
        } else if (controleDuplicacao.intValue() == 70) {
            //buscar tres campos mdlfirstname + mdllastname e email + username
            if (existUsuarioSystemByNomeEmail(mdlUser, gusuario, gaut)) {
                if (existUsuarioSystemByLogin(mdlUser, gaut)) {
                    //select nome + email id
                    Long idUsrEmail = getIdUsuarioSystemByNomeEmail(mdlUser, gusuario, gaut);
                    Long idUsrLogin = getIdUsuarioSystemByLogin(mdlUser, gaut);

                    if (idUsrEmail != null && idUsrLogin != null) {
                        if (idUsrEmail.longValue() == idUsrLogin.longValue()) {
                            return idUsrEmail;
                        }
                    }
                }
            }
        }
        return r;
    }

    //Verifica se exite usuario pelo nome
    private boolean existUsuarioSystemByNome(GmoodleMdlUser mdlUser, GUsuarioBean gusuario, GAutenticarBean gaut) throws Exception {
        // True only for exactly one match. No match and several matches both return false, because
        // an ambiguous name must not be linked to an arbitrary user.
        gusuario.initDtop();
        gusuario.getDtop().setPesquisaParamTodo(true);//pesquisando toda expressao

        gusuario.getDtop().setNome(mdlUser.getFirstname());
        gusuario.getDtop().setSobreNome(mdlUser.getLastname());

        Long cont = gusuario.searchCount(gusuario.getDtop());

        if (cont == null) {//nao realizou a pesquisa
            return false;
        } else if (cont.intValue() == 0) {//nao existe usuario pelo nome
            return false;
        } else if (cont.intValue() == 1) {//existe apenas um usuario pelo nome
            return true;
        } else if (cont.intValue() > 1) {//existe mais de um usuario pelo nome
            return false;
        }
        return false;
    }

    //Get ID do usuario do sistema complemetendo com o nome
    private Long getIdUsuarioSystemByNome(GmoodleMdlUser mdlUser, GUsuarioBean gusuario, GAutenticarBean gaut) throws Exception {
        gusuario.initDtop();
        // The list is cleared first so a result left from an earlier search is never read if this
        // one returns nothing.
        gusuario.setList(null);
        gusuario.getDtop().setPesquisaParamTodo(true);//pesquisando toda expressao
        gusuario.getDtop().setNome(mdlUser.getFirstname());
        gusuario.getDtop().setSobreNome(mdlUser.getLastname());
        gusuario.setList(gusuario.search(gusuario.getDtop()));

        //existe apenas um usuario pelo nome
        if (gusuario.getList() != null && gusuario.getList().size() == 1) {
            return gusuario.getList().get(0).getId();
        }
        return null;
    }

    //Verifica se exite usuario pelo nome + email
    private boolean existUsuarioSystemByNomeEmail(GmoodleMdlUser mdlUser, GUsuarioBean gusuario, GAutenticarBean gaut) throws Exception {
        // All three fields must match together; a single combined search.
        gusuario.initDtop();
        gusuario.getDtop().setPesquisaParamTodo(true);//pesquisando toda expressao
        gusuario.getDtop().setNome(mdlUser.getFirstname());
        gusuario.getDtop().setSobreNome(mdlUser.getLastname());
        gusuario.getDtop().setEmail(mdlUser.getEmail());

        Long cont = gusuario.searchCount(gusuario.getDtop());

        if (cont == null) {//nao realizou a pesquisa
            return false;
        } else if (cont.intValue() == 0) {//nao existe usuario pelo nome + email
            return false;
        } else if (cont.intValue() == 1) {//existe apenas um usuario pelo nome + email
            return true;
        } else if (cont.intValue() > 1) {//existe mais de um usuario pelo nome + email
            return false;
        }
        return false;
    }

    //Get id do usuario do sistema pelo nome + email
    private Long getIdUsuarioSystemByNomeEmail(GmoodleMdlUser mdlUser, GUsuarioBean gusuario, GAutenticarBean gaut) throws Exception {
        gusuario.initDtop();
        gusuario.setList(null);
        gusuario.getDtop().setPesquisaParamTodo(true);//pesquisando toda expressao
        gusuario.getDtop().setNome(mdlUser.getFirstname());
        gusuario.getDtop().setSobreNome(mdlUser.getLastname());
        gusuario.getDtop().setEmail(mdlUser.getEmail());

        gusuario.setList(gusuario.search(gusuario.getDtop()));
        //existe apenas um usuario pelo nome + email
        if (gusuario.getList() != null && gusuario.getList().size() == 1) {
            return gusuario.getList().get(0).getId();
        }
        return null;
    }

    //Verifica se exite usuario pelo email
    private boolean existUsuarioSystemByEmail(GmoodleMdlUser mdlUser, GUsuarioBean gusuario, GAutenticarBean gaut) throws Exception {
        // Same one-match rule as by name: a shared email address yields no link.
        gusuario.initDtop();
        gusuario.getDtop().setPesquisaParamTodo(true);//pesquisando toda expressao

        gusuario.getDtop().setEmail(mdlUser.getEmail());
        Long cont = gusuario.searchCount(gusuario.getDtop());

        if (cont == null) {//nao realizou a pesquisa
            return false;
        } else if (cont.intValue() == 0) {//nao existe usuario pelo email
            return false;
        } else if (cont.intValue() == 1) {//existe apenas um usuario pelo email
            return true;
        } else if (cont.intValue() > 1) {//existe mais de um usuario pelo email
            return false;
        }
        return false;
    }

    //Get id do usuario do sistema pelo email
    private Long getIdUsuarioSystemByEmail(GmoodleMdlUser mdlUser, GUsuarioBean gusuario, GAutenticarBean gaut) throws Exception {
        gusuario.initDtop();
        gusuario.setList(null);

        gusuario.getDtop().setPesquisaParamTodo(true);//pesquisando toda expressao
        gusuario.getDtop().setEmail(mdlUser.getEmail());

        gusuario.setList(gusuario.search(gusuario.getDtop()));
        //existe apenas um usuario pelo email
        if (gusuario.getList() != null && gusuario.getList().size() == 1) {
            return gusuario.getList().get(0).getId();
        }
        return null;
    }

    /**
     * Picks singular or plural wording. The count is prefixed only when greater than one, e.g. 3
     * gives "3 " followed by the nusrSincrUm text.
     */
    private void mensagemInfo(int contSincr) {
        String msgInfo = "";
        if (contSincr == 0) {
            msgInfo = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nusrSincrZero");
        } else if (contSincr == 1) {
            msgInfo = Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nusrSincr");
        } else if (contSincr > 1) {
            msgInfo = contSincr + " " + Menssages.getString("net.torrerex.educ.gmoodle.jsf.resources.Bundle", "nusrSincrUm");
        }
        FacesContext.getCurrentInstance().addMessage("formSincAut", new FacesMessage(FacesMessage.SEVERITY_INFO, msgInfo, null));
    }

    //Verifica se exite usuario pelo login moodle
    private boolean existUsuarioSystemByLogin(GmoodleMdlUser mdlUser, GAutenticarBean gaut) throws Exception {
        return gaut.checkLogin(mdlUser.getUsername());
    }

    //Get ID do usuario pelo login
    private Long getIdUsuarioSystemByLogin(GmoodleMdlUser mdlUser, GAutenticarBean gaut) throws Exception {
        return gaut.getIdUsuario(mdlUser.getUsername());
    }

    /**
     * Builds the options lazily on first access. An exception during that build is swallowed and
     * null is returned, so callers must accept a missing list.
     */
    public SelectItem[] getDocIncricaoItem() {
        if (docIncricaoItem == null) {
            try {
                initDocIncricaoItem();
            } catch (Exception ex) {
                //InicializacaoPrematura
            }
        }
        return docIncricaoItem;
    }

    public void setDocIncricaoItem(SelectItem[] docIncricaoItem) {
        this.docIncricaoItem = docIncricaoItem;
    }

    public Integer getTipoDocInscricao() {
        return tipoDocInscricao;
    }

    public void setTipoDocInscricao(Integer tipoDocInscricao) {
        this.tipoDocInscricao = tipoDocInscricao;
    }

    public Integer getControleDuplicacao() {
        return controleDuplicacao;
    }

    public void setControleDuplicacao(Integer controleDuplicacao) {
        this.controleDuplicacao = controleDuplicacao;
    }

    public Long getDocInscricao() {
        return docInscricao;
    }

    public void setDocInscricao(Long docInscricao) {
        this.docInscricao = docInscricao;
    }

    public String getCodigoInscricao() {
        return codigoInscricao;
    }

    public void setCodigoInscricao(String codigoInscricao) {
        this.codigoInscricao = codigoInscricao;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }
}
