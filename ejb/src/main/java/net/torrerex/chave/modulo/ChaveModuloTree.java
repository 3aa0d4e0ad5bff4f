/*
 * Handles dotted tree keys that carry check digits, written as path, "-" and two digits, such as
 * "1.2.3-73". The path logic comes from ChaveTree and the digits from ChaveModuloDV over the
 * path's digits only. Each builder strips the suffix with removerDV, changes the path, then
 * appends "-" and recomputed digits.
 */
package net.torrerex.chave.modulo;

import java.util.ArrayList;
import java.util.List;

import net.torrerex.chave.tree.ChaveTree;

public class ChaveModuloTree {
	
	private String valor;
	
	public ChaveModuloTree()
	{
	}	

	public ChaveModuloTree(String valor)
	{
		this.valor = valor;
	}

	public boolean isValido()
	{
		// Dots and "-" are stripped first, so "1.2.3-73" compares "73" with the digits computed
		// for "123".
		String valorsf = valor.replaceAll("\\D", "");
		String dv = valorsf.substring(valorsf.length()- 2,valorsf.length());
		String ms = valorsf.substring(0,valorsf.length()- 2);
		String dvc = new ChaveModuloDV(ms).getValor();
		
		return dv.equals(dvc);
	}
	
	public String getSequencia()
	{
		// Builds the next sibling, so "1.2.3-73" becomes "1.2.4-27".
		String chave = removerDV(this.getValor());
		String seqChave =  ChaveTree.adicionarSequencia(chave);		
		seqChave += "-" + new ChaveModuloDV(seqChave).getValor();
		
		return seqChave;
	}
	
	
	public String getSequencia(int modulo)
	{		
		String chave = ChaveTree.adicionarNo(new StringBuilder().append(modulo).toString());		
		chave += "-" + new ChaveModuloDV(chave).getValor();
		
		return chave;
	}
	
	public static String get(int modulo,long sequencia)
	{		
		String chave = ChaveTree.adicionarNo(new StringBuilder().append(modulo).toString(),sequencia);		
		chave += "-" + new ChaveModuloDV(chave).getValor();
		
		return chave;
	}	
	
	public String getSequencia(long modulo)
	{		
		String chave = ChaveTree.adicionarNo(new StringBuilder().append(modulo).toString());		
		chave += "-" + new ChaveModuloDV(chave).getValor();
		
		return chave;
	}	
	
	
	
	/**
	 * Returns null for a root key, because ChaveTree.getPai finds no dot.
	 */
	public static String getChavePai(String chave)
	{
		String pai = ChaveTree.getPai(ChaveModuloTree.removerDV(chave));
		if(pai == null)
		{
			return null;
		}
		String dv = "-" + new ChaveModuloDV(pai).getValor();
		return pai+dv;
	}
	
	public String getSequencia(String chave)
	{		
		String c = removerDV(chave);
		c = ChaveTree.adicionarNo(c);	
		c += "-" + new ChaveModuloDV(c).getValor();
		
		return c;
	}
	
	public String formatar()
	{
		return null;
	}
	
	public static String removerDV(String chave)
	{
		// Cuts the last three characters, the "-" and both digits, so the key must carry its
		// suffix.
		return chave.substring(0,chave.length()-3);
	}
	
	public static String getFiltroLike(String chave)
	{
		// Returns a quoted SQL LIKE pattern for descendants, so "1.2.3-73" gives "'1.2.3.%'".
		return "'" + removerDV(chave) + ".%'";
	}	
	
	public static List removerDV(List listChave)
	{
		List list = new ArrayList();		
		
		for(int i=0;i<listChave.size();i++)
		{
			String chave = removerDV(listChave.get(i).toString());
			list.add(chave);
		}
		
		return list;
	}
	
	public static String removerModuloDV(String chave)
	{
		// Drops the root node, its dot and the suffix, so "1.2.3-73" gives "2.3".
		return chave.substring(ChaveTree.getRaiz(chave).length() + 1,chave.length()-3);
	}
	
	/**
	 * Keeps keys with at least geracao nodes, cut to that many nodes and without suffix. Shorter
	 * keys are dropped, and a null list gives an empty list.
	 */
	public static List excluirDescendentes(List listChave,int geracao)
	{
		List list = new ArrayList();	
		
		if(listChave !=null)
		{		
			for(int i=0;i<listChave.size();i++)
			{
				String chave = removerDV(listChave.get(i).toString());
				if(ChaveTree.getGeracao(chave) >= geracao)
				{
					list.add(ChaveTree.excluirDescendentes(chave,geracao));
				}
			}
			
			return list;
		}
		
		return list;
	}		
	
	public String getValor() {
		return valor;
	}
	
	public void setValor(String valor) {
		this.valor = valor;
	}	
}
