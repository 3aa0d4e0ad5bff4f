/*
 * Builds in memory a default administrator: a user, its login credential, a role and the
 * user-to-role link, along with an initially empty role-privilege list. The constructor fills
 * these objects in turn through the init methods. Each method changes the instance created at
 * field declaration rather than replacing it. Nothing is persisted here, and callers read the
 * prepared objects back through the getters.
 */
package net.torrerex.acesso.dto;

import java.util.ArrayList;
import java.util.List;

import net.torrerex.acesso.entity.AcessoAutenticar;
import net.torrerex.acesso.entity.AcessoPapel;
import net.torrerex.acesso.entity.AcessoPapelPrivilegio;
import net.torrerex.acesso.entity.AcessoPapelUsuario;
import net.torrerex.acesso.entity.AcessoUsuario;
import net.torrerex.sistema.CONSTANTES;

public class AcessoInstallDTO {

	private  AcessoUsuario userAdmin= new  AcessoUsuario();
	private  AcessoAutenticar userAdminAut=new AcessoAutenticar();
	
	private  AcessoPapel papelAdmin=new  AcessoPapel();
	private List<AcessoPapelPrivilegio> privAdmin=new ArrayList<AcessoPapelPrivilegio>();
	private AcessoPapelUsuario papelUserAdmin=new AcessoPapelUsuario();
	
	public AcessoInstallDTO() {
	   intUserAdmin();
	   intUserAdminAut();
       iniPapelAdmin();
       initPapelUserAdmin();
	}
	
	public void intUserAdmin(){
		getUserAdmin().setId(10012121L);
		getUserAdmin().setEntity(CONSTANTES.ENTIDADE_PADRAO);
		getUserAdmin().setNome("Administrador do Sistema");
	}
	
	public void intUserAdminAut(){
		// A separate AcessoUsuario is built here with the same id and entity as userAdmin instead
		// of reusing that field. The credential and userAdmin are therefore two distinct objects
		// that agree only on those values, and a later change to userAdmin does not reach the
		// credential.
		AcessoUsuario userAdmin= new AcessoUsuario();
		userAdmin.setId(10012121L);
		userAdmin.setEntity(CONSTANTES.ENTIDADE_PADRAO);
		getUserAdminAut().setIdUsuario(userAdmin);
		getUserAdminAut().setSenha("torrerex");
		getUserAdminAut().setLogin("admin");
		getUserAdminAut().setAtivo(true);
	}
	
	public void iniPapelAdmin(){
		getPapelAdmin().setId(10021133L);
		getPapelAdmin().setEntity(CONSTANTES.ENTIDADE_PADRAO);
		getPapelAdmin().setNome("Administrador");
	}
	
	public void initPrivAdmin(){
		
	}
	/**
	 * Links papelUserAdmin to the exact papelAdmin and userAdmin instances held now. Replacing
	 * either one later through setPapelAdmin or setUserAdmin leaves this link pointing at the old
	 * objects unless this method is called again.
	 */
	public void initPapelUserAdmin(){
		getPapelUserAdmin().setIdPapel(getPapelAdmin());
		getPapelUserAdmin().setIdUsuario(userAdmin);
	}

	
	public AcessoPapel getPapelAdmin() {
		return papelAdmin;
	}

	public void setPapelAdmin(AcessoPapel papelAdmin) {
		this.papelAdmin = papelAdmin;
	}

	public List<AcessoPapelPrivilegio> getPrivAdmin() {
		return privAdmin;
	}

	public void setPrivAdmin(List<AcessoPapelPrivilegio> privAdmin) {
		this.privAdmin = privAdmin;
	}

	public AcessoPapelUsuario getPapelUserAdmin() {
		return papelUserAdmin;
	}

	public void setPapelUserAdmin(AcessoPapelUsuario papelUserAdmin) {
		this.papelUserAdmin = papelUserAdmin;
	}

	public AcessoAutenticar getUserAdminAut() {
		return userAdminAut;
	}

	public void setUserAdminAut(AcessoAutenticar userAdminAut) {
		this.userAdminAut = userAdminAut;
	}

	public AcessoUsuario getUserAdmin() {
		return userAdmin;
	}

	public void setUserAdmin(AcessoUsuario userAdmin) {
		this.userAdmin = userAdmin;
	}

	
	
}
