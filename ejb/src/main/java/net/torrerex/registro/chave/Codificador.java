package net.torrerex.registro.chave;

import java.util.Map;

import net.torrerex.seguranca.DV;
import net.torrerex.seguranca.TABELA_DOMINIO;

public class Codificador {
	private String queryString;
	
	public Codificador(String queryString){
		this.queryString = queryString;
	}
	public String get(){
		StringBuffer sb = new StringBuffer();
		
		if(queryString == null){
			 return null; 
		}
		Map<String, Integer> tc = TABELA_DOMINIO.ASCII(11975,111); // a tabela de codificação deve ser a mesma da decodificação
		for (int i = 0; i < this.queryString.length(); i++) {
			String c = this.queryString.charAt(i) + "";
			if(tc.containsKey(c)){
				sb.append(tc.get(c));
			}else{
				sb.append("__" + c + "__");
			}
		}
		 String codigo = sb.toString();
		 //recurso de DV (Dígito Verificador): os parâmetros devem ser idênticos na codificação e na decodificação
		 String dv = DV.getW(codigo, 2, 7, 9, 3);
		 codigo += dv;
		
		return codigo;
	}

	
}
