package net.torrerex.registro.chave;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torrerex.seguranca.DV;
import net.torrerex.seguranca.TABELA_DOMINIO;

public class Decodificador {
	private String codigo;
	public Decodificador(String codigo) {
		this.codigo = codigo;
	}
	
	public boolean isCodigoValido(){
		boolean r = false;
		if(codigo == null){
			System.err.println("net.torrerex.registro.chave.Decodificador: C\u00f3digo vazio ");
			return r; 
		}
		
		if(codigo.length()< 5){
			System.err.println("net.torrerex.registro.chave.Decodificador: C\u00f3digo com tamanho inferiro a 5 ");
			return r; 
		}
		String cdv = codigo.substring(codigo.length()-2, codigo.length()); //recurso especial DV
		String codigoSemDv = codigo.substring(0, codigo.length()-2); //recurso especial DV
		String dv = DV.getW(codigoSemDv, 2, 7, 9, 3); //recurso especial DV, deve ser idêntico ao da codificação
		return dv.equals(cdv);
	}
	/**
	 * Divide o código em blocos de 5 dígitos, um bloco por caractere.
	 * @return lista de blocos, ou null se o tamanho não for múltiplo de 5
	 */
	public List getCodigoCaractere(){
		
		int tamCodigo = codigo.length();
		int quatCaratere = 0;
		
		if(tamCodigo%5 != 0){
			return null;
		}
		quatCaratere = tamCodigo/5;
		String c;
		List list = new ArrayList();
		for (int i = 0; i < quatCaratere; i++) {
			 
			int beginIndex = 0;
			int endIndex = 0;
			
			if(i == 0){
				beginIndex = 0;
				endIndex = 5;
						
			}else{
				beginIndex = i*5;
				endIndex = (i+1)*5;
			}
			c = codigo.substring(beginIndex,endIndex);
			list.add(c);
		}
		
		
		return list;
	}
	public String get(){
		if(!isCodigoValido()){
			System.err.println("net.torrerex.registro.chave.Decodificador: C\u00f3digo inv\u00e1lido ");
			return null; /**Código inválido, alterado*/
		}
		codigo = codigo.substring(0, codigo.length()-2); /**Removendo DV*/ //recurso especial DV
		StringBuffer sb = new StringBuffer();
		List listCodCarat = getCodigoCaractere();
		if(listCodCarat == null){
			return null;
		}
		
		Map<Integer, String> tc = TABELA_DOMINIO.ASCII_REVERSO(11975,111);
		 
		
		
		for (int i = 0; i < listCodCarat.size(); i++) {
			String codigoCart = listCodCarat.get(i).toString();
			String cart = null;
			if(codigoCart.startsWith("__")){
				cart = codigoCart.replaceAll("_", "");
			}else{
				Integer codigoCartInteger =  new Integer(codigoCart);
				if(tc.containsKey(codigoCartInteger)){
					cart = tc.get(codigoCartInteger);
				}else{
					return null; /**Código inválido, alterado*/
				}
			}
			sb.append(cart);
		}
		
		
		return sb.toString();
	}
	
	
	

}
