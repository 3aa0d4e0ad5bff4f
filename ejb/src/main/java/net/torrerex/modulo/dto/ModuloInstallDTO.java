/*
 * Builds an in-memory install catalog of module categories, modules, functionalities and
 * module-to-functionality links, which callers read back through the getters. Both constructors
 * fill the four lists in the same order. Categories, modules and links are hard-coded, while
 * functionalities are parsed from a tab-separated resource found beside this class on the
 * classpath. Modules and links point at categories and functionalities by id only, through stub
 * entities that carry just that id. Each module's web URL is the application prefix, after
 * Param.getVazio, followed by a fixed path.
 */
package net.torrerex.modulo.dto;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.torrerex.modulo.entity.Modulo;
import net.torrerex.modulo.entity.ModuloCategoria;
import net.torrerex.modulo.entity.ModuloFuncionalidade;
import net.torrerex.modulo.entity.ModuloFuncionalidadeModulo;
import net.torrerex.util.Param;

public class ModuloInstallDTO {
	/**
	 * Prepended to every module web URL. It stays null under the no-arg constructor until
	 * initModuloList replaces it with the Param.getVazio result.
	 */
	private String prefixoAplicacao;
	
	/**
	 * These initial lists are short-lived, because every init method installs a new list before
	 * filling it.
	 */
	private List<ModuloCategoria> moduloCategoriaList=new ArrayList();
	
	private List<Modulo> moduloList=new ArrayList();
	
	private List<ModuloFuncionalidade> moduloFuncionalidadeList=new ArrayList();
	
	private List<ModuloFuncionalidadeModulo> moduloFuncionalidadeModuloList=new ArrayList();
	
	/**
	 * Any failure while reading or parsing the functionality resource propagates out of the
	 * constructor, so no half-built instance is returned.
	 */
	public ModuloInstallDTO() throws Exception {
		initModuloCategoriaList();
		initModuloList();
		initFuncionalidadeList();
		initFuncionalidadeModuloList();
	}
	
	/**
	 * The prefix is assigned before initModuloList runs, because that method builds the URLs from
	 * it.
	 */
	public ModuloInstallDTO(String prefixoAplicacao) throws Exception {
		this.prefixoAplicacao=prefixoAplicacao;
		initModuloCategoriaList();
		initModuloList();
		initFuncionalidadeList();
		initFuncionalidadeModuloList();
	}
	
	/**
	 * A new list is installed first, so calling this again replaces the entries instead of
	 * duplicating them. Each category has generation 1, and the ordem values run from 100.0 to
	 * 500.0 in steps of 100.
	 */
	public void initModuloCategoriaList() {
		setModuloCategoriaList(new ArrayList());
		{
			ModuloCategoria moduloCategoria=new ModuloCategoria();
			moduloCategoria.setId("10000.1-17");
			moduloCategoria.setGeracao(1);
			moduloCategoria.setOrdem(100.0);
			moduloCategoria.setNome("Painel de Controle");
			getModuloCategoriaList().add(moduloCategoria);
		}
		{
			ModuloCategoria moduloCategoria=new ModuloCategoria();
			moduloCategoria.setId("10000.2-33");
			moduloCategoria.setGeracao(1);
			moduloCategoria.setOrdem(200.0);
			moduloCategoria.setNome("Administrativo");
			getModuloCategoriaList().add(moduloCategoria);
		}	
		{
			ModuloCategoria moduloCategoria=new ModuloCategoria();
			moduloCategoria.setId("10000.3-61");
			moduloCategoria.setGeracao(1);
			moduloCategoria.setOrdem(300.0);
			moduloCategoria.setNome("Financeiro");
			getModuloCategoriaList().add(moduloCategoria);
		}
		{
			ModuloCategoria moduloCategoria=new ModuloCategoria();
			moduloCategoria.setId("10000.4-91");
			moduloCategoria.setGeracao(1);
			moduloCategoria.setOrdem(400.0);
			moduloCategoria.setNome("Comércio");
			getModuloCategoriaList().add(moduloCategoria);
		}
		{
			ModuloCategoria moduloCategoria=new ModuloCategoria();
			moduloCategoria.setId("10000.5-18");
			moduloCategoria.setGeracao(1);
			moduloCategoria.setOrdem(500.0);
			moduloCategoria.setNome("Educativo");
			getModuloCategoriaList().add(moduloCategoria);
		}
	}
	
	/**
	 * The prefix goes through Param.getVazio before any URL is built, and the field is overwritten
	 * with that result. For example, a prefix of "/app" gives the first module the URL
	 * "/app/usuario/entrada".
	 */
	public void initModuloList() {
		setModuloList(new ArrayList());
		setPrefixoAplicacao(Param.getVazio(getPrefixoAplicacao()));
		{
			Modulo modulo=new Modulo();
			modulo.setId(10001146l);
			modulo.setNome("Usuário");
			modulo.setPrefixo("_usuario");
			modulo.setVersao("1.0");
			modulo.setWebUrl(getPrefixoAplicacao()+"/usuario/entrada");
			// The category is a stub holding only its id, which must equal an id created in
			// initModuloCategoriaList.
			modulo.setIdCategoria(new ModuloCategoria("10000.1-17"));
			modulo.setAtivo(true);
			getModuloList().add(modulo);
		}
		
		{
			Modulo modulo=new Modulo();
			modulo.setId(10001274l);
			modulo.setNome("Acesso");
			modulo.setPrefixo("_acesso");
			modulo.setVersao("1.0");
			modulo.setWebUrl(getPrefixoAplicacao()+"/acesso/entrada");
			modulo.setIdCategoria(new ModuloCategoria("10000.1-17"));
			modulo.setAtivo(true);
			getModuloList().add(modulo);
		}
		
		{
			Modulo modulo=new Modulo();
			modulo.setId(100011517l);
			modulo.setNome("Sistema");
			modulo.setPrefixo("_sistema");
			modulo.setVersao("0.1");
			modulo.setWebUrl(getPrefixoAplicacao()+"/sistema/entrada");
			modulo.setIdCategoria(new ModuloCategoria("10000.1-17"));
			modulo.setAtivo(true);
			getModuloList().add(modulo);
		}
		
		{
			Modulo modulo=new Modulo();
			modulo.setId(100011116l);
			modulo.setNome("GMoodle");
			modulo.setPrefixo("_gmoodle");
			modulo.setVersao("0.1");
			modulo.setWebUrl(getPrefixoAplicacao()+"/gmoodle/entrada");
			// This is the only module placed in category 10000.5-18. The other three go into
			// 10000.1-17.
			modulo.setIdCategoria(new ModuloCategoria("10000.5-18"));
			modulo.setAtivo(true);
			getModuloList().add(modulo);
		}

	}
	
	public List<ModuloCategoria> getModuloCategoriaList() {
		return moduloCategoriaList;
	}
	
	/**
	 * Each usable line becomes one ModuloFuncionalidade. The resource must be present, and a
	 * malformed numeric column aborts the whole load with an exception.
	 */
	public void initFuncionalidadeList() throws Exception{
		setModuloFuncionalidadeList(new ArrayList());
		// The name is relative, so Class.getResourceAsStream resolves it in this class's package.
		InputStream in = getClass().getResourceAsStream("funcionalidade.txt");
		// No charset is given, so the file is decoded with the platform default encoding.
		InputStreamReader streamReader=new InputStreamReader(in);
		BufferedReader reader=new BufferedReader(streamReader);
		try {
		String linha=null;
        while ((linha=reader.readLine()) != null) {
        	// Columns are id, generation, order, type, name, functional name, description and
        	// hidden flag. String.split drops trailing empty strings, so a line whose last column
        	// is empty yields fewer than eight parts.
        	String[] l=linha.split("\t");
        	// A line with any other column count, including a blank line (split gives one
        	// element), is skipped without error.
        	if(l!=null & l.length==8){
        		ModuloFuncionalidade f=new ModuloFuncionalidade();
        		f.setId(l[0]);
        		// Integer and Double parsing throws NumberFormatException on non-numeric text,
        		// which ends the loop and the constructor.
        		f.setGeracao(new Integer(l[1]));
        		f.setOrdem(new Double(l[2]));;
        		f.setTipo(new Integer(l[3]));
        		f.setNome(l[4]);
        		// Only the functional name, description and hidden flag pass through the Param
        		// helpers. The id and name are stored exactly as read.
        		f.setNomeFuncional(Param.getNulo(l[5]));
        		f.setDescricao(Param.getNulo(l[6]));
        		f.setOculto(Param.getBoolean(l[7]));
        		getModuloFuncionalidadeList().add(f);
        	}
        }
		} finally {
			// Closing the BufferedReader also closes the wrapped reader and the resource stream,
			// even when parsing fails.
			reader.close();
		}
	}
	
	public void setModuloCategoriaList(List<ModuloCategoria> moduloCategoriaList) {
		this.moduloCategoriaList = moduloCategoriaList;
	}
	
	/**
	 * Adds four links, one per module. Each pairs a module id used in initModuloList with a
	 * functionality stub that carries only an id.
	 */
	public void initFuncionalidadeModuloList(){
		setModuloFuncionalidadeModuloList(new ArrayList());
		
		{
			ModuloFuncionalidadeModulo moduloFuncionalidadeModulo=new ModuloFuncionalidadeModulo();
			// This long id must match the Modulo id assigned to the Usuário module above.
			moduloFuncionalidadeModulo.setIdModulo(10001146l);
			moduloFuncionalidadeModulo.setIdFuncionalidade(new ModuloFuncionalidade("10004.2-87"));
			getModuloFuncionalidadeModuloList().add(moduloFuncionalidadeModulo);
		}
		
		{
			ModuloFuncionalidadeModulo moduloFuncionalidadeModulo=new ModuloFuncionalidadeModulo();
			moduloFuncionalidadeModulo.setIdModulo(10001274l);
			moduloFuncionalidadeModulo.setIdFuncionalidade(new ModuloFuncionalidade("10004.3-17"));
			getModuloFuncionalidadeModuloList().add(moduloFuncionalidadeModulo);
		}
		
		{
			ModuloFuncionalidadeModulo moduloFuncionalidadeModulo=new ModuloFuncionalidadeModulo();
			moduloFuncionalidadeModulo.setIdModulo(100011517l);
			moduloFuncionalidadeModulo.setIdFuncionalidade(new ModuloFuncionalidade("10004.15-11"));
			getModuloFuncionalidadeModuloList().add(moduloFuncionalidadeModulo);
		}
		
		{
			ModuloFuncionalidadeModulo moduloFuncionalidadeModulo=new ModuloFuncionalidadeModulo();
			moduloFuncionalidadeModulo.setIdModulo(100011116l);
			moduloFuncionalidadeModulo.setIdFuncionalidade(new ModuloFuncionalidade("10004.7-18"));
			getModuloFuncionalidadeModuloList().add(moduloFuncionalidadeModulo);
		}
	}
	
	public List<Modulo> getModuloList() {
		return moduloList;
	}
	
	public void setModuloList(List<Modulo> moduloList) {
		this.moduloList = moduloList;
	}
	
	public List<ModuloFuncionalidade> getModuloFuncionalidadeList() {
		return moduloFuncionalidadeList;
	}
	
	public void setModuloFuncionalidadeList(
			List<ModuloFuncionalidade> moduloFuncionalidadeList) {
		this.moduloFuncionalidadeList = moduloFuncionalidadeList;
	}
	
	public List<ModuloFuncionalidadeModulo> getModuloFuncionalidadeModuloList() {
		return moduloFuncionalidadeModuloList;
	}
	
	public void setModuloFuncionalidadeModuloList(
			List<ModuloFuncionalidadeModulo> moduloFuncionalidadeModuloList) {
		this.moduloFuncionalidadeModuloList = moduloFuncionalidadeModuloList;
	}
	public String getPrefixoAplicacao() {
		return prefixoAplicacao;
	}
	public void setPrefixoAplicacao(String prefixoAplicacao) {
		this.prefixoAplicacao = prefixoAplicacao;
	}
	
}
