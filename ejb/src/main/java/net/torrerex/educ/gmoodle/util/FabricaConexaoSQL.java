package net.torrerex.educ.gmoodle.util;

import java.sql.Connection;

import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.seguranca.encript.R1;
import net.torrerex.sql.BancoDeDados;
import net.torrerex.util.Param;

public class FabricaConexaoSQL {
	
	
	/**
	 * sisBd 1 selects MySQL and 2 selects PostgreSQL. For any other value no driver or URL is set
	 * before connecting.
	 */
	public static Connection getConexao(GmoodlePortal portal) throws Exception{
		 
		BancoDeDados bd = new BancoDeDados();
		// Seta o usuario		
		bd.setUsuario(portal.getUsrBd());
		// Seta a senha
		if(Param.temValor(portal.getSenhaBd())){
			bd.setSenha(R1.decodificar(portal.getSenhaBd()));
		}else{
			bd.setSenha(Param.getVazio(portal.getSenhaBd()));
		}
		
		// seta a classe de conexão
		if(portal.getSisBd()==1){
			if(portal.getPortaBd()==null){
				// The default port is written back into the caller's portal object, so later reads
				// of it see 3306.
				portal.setPortaBd(3306);
			}
			bd.setDrive("org.gjt.mm.mysql.Driver");
			// seta a url de conexão, qual servidor que sera conectado
			bd.setUrl("jdbc:mysql://"+portal.getHostBd()+":"+portal.getPortaBd()+"/"+portal.getNomeBd());
		}else if (portal.getSisBd()==2){

			if(portal.getPortaBd()==null){
				// The same applies here with 5432.
				portal.setPortaBd(5432);
			}
			bd.setDrive("org.postgresql.Driver");	
			// seta a url de conexão, qual servidor que sera conectado
			bd.setUrl("jdbc:postgresql://"+portal.getHostBd()+":"+portal.getPortaBd()+"/"+portal.getNomeBd());			 
		}		
		
		bd.efetuarConexao();
		return bd.getConexao();
	}

}
