/*
 * Provides static helpers for dotted hierarchical keys such as "1.2.3", where each node is a
 * generation and every prefix is an ancestor. Keys are split with StringTokenizer or split(".")
 * and rebuilt by concatenation, so calls share no state. The methods derive parents, roots,
 * ancestors and last nodes, cut or pad keys, test and filter ancestor relations over keys and
 * lists, build child and sibling keys, and map a key to a double that sorts children inside their
 * parent's range.
 */
package net.torrerex.chave.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.torrerex.util.Param;

public class ChaveTree {
	
	/**
	 * Counts non-empty dot-separated nodes, so "1.2.3" gives 3 and null or "" gives 0.
	 * StringTokenizer skips empty tokens, so "1..2" gives 2.
	 */
	public static int getGeracao(String chave)
	{
		int geracao = 0;
		StringTokenizer st;
		if(chave != null && chave.length() != 0){
			st = new StringTokenizer(chave,".");
			geracao = st.countTokens();
		}
		return geracao;
	}
	
	/**
	 * Drops the last node, so "1.2.3" gives "1.2". Returns null for null, empty, no dot, or a lone
	 * dot at index 0.
	 */
	public static String getPai(String chaveFilho)
	{
		String chavePai = null;
		if(chaveFilho != null && chaveFilho.length() > 0 && chaveFilho.lastIndexOf('.') > 0 )
		{
			chavePai = chaveFilho.substring(0,chaveFilho.lastIndexOf('.'));			
		}
		return chavePai;
	}
	
	/**
	 * Cuts at the last occurrence of the given separator instead of a dot.
	 */
	public static String getPai(String chaveFilho,String separador)
	{
		String chavePai = null;
		if(chaveFilho != null && chaveFilho.length() > 0 && chaveFilho.lastIndexOf(separador) > 0 )
		{
			chavePai = chaveFilho.substring(0,chaveFilho.lastIndexOf(separador));			
		}
		return chavePai;
	}
	
	/**
	 * Maps each element, which must be a String, to its parent, and roots map to null in the same
	 * position.
	 */
	public static String[] getPai(List chaves)
	{
		String[] chavePai = new String[chaves.size()];
		for(int x=0;x<chaves.size();x++)
		{
			chavePai[x] = ChaveTree.getPai((String)chaves.get(x));
		}
		return chavePai;
	}

	public static String[] getPai(String[] chaves)
	{
		String[] chavePai = new String[chaves.length];
		for(int x=0;x<chaves.length;x++)
		{
			chavePai[x] = ChaveTree.getPai((String)chaves[x]);
		}
		return chavePai;
	}	
	
	/**
	 * Returns the first node of a multi-node key, so "1.2.3" gives "1". A one-node, null or empty
	 * key comes back unchanged, and a multi-node key starting with a dot gives null.
	 */
	public static String getRaiz(String chave)
	{
		String raiz = null;
		if(ChaveTree.getGeracao(chave) > 1)
		{
			if(chave.indexOf('.') > 0)
			{
				raiz = chave.substring(0,chave.indexOf('.'));			
			}			
		}else
		{
			raiz = chave;
		}
		return raiz;
	}
	
	/**
	 * Prefixes every element with "/" and joins them, so ["1", "1.2"] gives "/1/1.2" and an empty
	 * list gives "".
	 */
	public static String getArvoreGeneologica(List chaves)
	{
		String arvore = "";
		for(int x=0;x<chaves.size();x++)
		{
			if(x == 0)
			{
				arvore = "/" + chaves.get(x);
			}else
			{
				arvore += "/" + chaves.get(x);
			}
		}
		return arvore;
	}	
	
	/**
	 * Joins the same way but uses the given prefix in place of "/".
	 */
	public static String getArvoreGeneologica(List chaves,String formato)
	{
		String arvore = "";
		for(int x=0;x<chaves.size();x++)
		{
			if(x == 0)
			{
				arvore = formato+chaves.get(x);
			}else
			{
				arvore += formato+chaves.get(x); 
			}
		}
		return arvore;
	}		

	/**
	 * Lists every prefix including the key itself, so "1.2.3" gives ["1", "1.2", "1.2.3"]. Null or
	 * empty gives an empty list.
	 */
	public static List getAncestrais(String chave)
	{
		List lista = new ArrayList();
		int cont = 0;
		String unidade = "";
		if(chave != null && chave.length() != 0){					
			StringTokenizer st = new StringTokenizer(chave,".");
			while (st.hasMoreTokens()) {

				if(cont == 0)
				{
					unidade = st.nextToken();
				}else
				{
					unidade += "."+st.nextToken();
				}
				cont++;
				lista.add(unidade);
			}
			return lista;
		}	
		return lista;
	}	

	/**
	 * Drops the first geracao nodes by restarting the result when the counter reaches geracao. For
	 * "1.2.3" and 1 it builds ".1", then restarts at "2" and ends with "2.3". One-node keys come
	 * back unchanged.
	 */
	public static String excluirAncestrais(String chave,int geracao)
	{
		int cont = 0;
		String unidade = "";
		if(getGeracao(chave) > 1)
		{
			StringTokenizer st = new StringTokenizer(chave,".");
			while (st.hasMoreTokens()) {
				if(cont == geracao)
				{
					unidade = st.nextToken();
				}else
				{
					unidade += "."+st.nextToken();
				}
				cont++;
			}
		}else
		{
			unidade = chave;
		}
		
		return unidade;
	}
	
	/**
	 * Keeps the first geracao nodes, so "1.2.3" and 2 give "1.2". The key is returned as is when
	 * geracao exceeds its node count or it has one node, and geracao 0 gives "".
	 */
	public static String excluirDescendentes(String chave,int geracao)
	{
		
		int cont = 0;
		String unidade = "";
		if(getGeracao(chave) > 1)
		{		
			StringTokenizer st = new StringTokenizer(chave,".");	
			String[] v = new String[st.countTokens()];
			
			while (st.hasMoreTokens()) {
				v[cont] = st.nextToken();
				cont++;
			}
			
			if(geracao<=v.length)
			{		
				for(int i=0;i<geracao;i++)
				{
					if(i == 0)
					{
						unidade = v[i];
					}else
					{
						unidade += "."+v[i];
					}
				}			
			}else
			{
				unidade = chave;
			}
		}else
		{
			unidade = chave;
		}
		
		return unidade;		
	}
	
	/**
	 * Rebuilds the key node by node and prefixes the node at 1-based position geracao with
	 * Param.preencher("0", unidade minus its length). For "1.2.3", geracao 2 and unidade 3, node
	 * "2" gets Param.preencher("0", 2). A one-node key changes only when geracao is 1.
	 */
	public static String formatar(String chave,int geracao,int unidade)
	{		
		String chaveFormatado = chave;
		String numZero = "";
		String und = "";
		int cont = 0;
		
		if(getGeracao(chave) == 1)
		{
			if(geracao == 1)
			{
				numZero = Param.preencher("0",unidade - chave.length());
				chaveFormatado = numZero+chave;
				numZero = "";
			}
		}else if(getGeracao(chave) > 1)
		{			
			StringTokenizer st = new StringTokenizer(chave,".");
			while (st.hasMoreTokens()) {
				if(cont == 0)
				{
					und = st.nextToken();
					if(cont==geracao-1)
					{
						numZero = Param.preencher("0",unidade - und.length());				
					}
					chaveFormatado = numZero+und;
					// Resets the prefix so that only the chosen node receives it.
					numZero = "";										
				}else
				{
					und = st.nextToken();
					if(cont == geracao-1)
					{
						numZero = Param.preencher("0",unidade - und.length());				
					}
					chaveFormatado+= "." + numZero + und;					
					numZero = "";										
				}				
				cont++;
			}		
            
            return chaveFormatado; 
		}

		return chaveFormatado; 
	}
	

	/**
	 * Parses each node as an int and prints it back, so "001.02" gives "1.2". Nodes that fail to
	 * parse, such as non-digits or values beyond the int range, are kept as written, and null or
	 * empty gives "".
	 */
	public static String excluirFarmatacao(String chave)
	{
		int cont = 0;
		String unidade = "";
		String unidadeAux = "";
		String unidadeAux1 = "";
		if(chave != null && chave.length() != 0){					
			StringTokenizer st = new StringTokenizer(chave,".");
			while (st.hasMoreTokens()) {

				if(cont == 0)
				{
					unidadeAux = st.nextToken();
					try{
						unidade = new StringBuilder().append(Integer.parseInt(unidadeAux)).toString();
					}catch(NumberFormatException e)
					{
						unidade = unidadeAux;
					}
				}else
				{
					unidadeAux = st.nextToken();
					try{
						unidadeAux1 = new StringBuilder().append(Integer.parseInt(unidadeAux)).toString();
					}catch(NumberFormatException e){
						unidadeAux1 = unidadeAux;
					}
					unidade += "."+unidadeAux1;					
				}
				cont++;
			}
			return unidade;
		}	
		return unidade;
	}		
	
	/**
	 * y matches when x followed by "." starts with y followed by ".", or when x equals y. So "1.2"
	 * matches both "1.2" and "1.2.5", but not "1.25".
	 */
	public static boolean isFamilia(String x,String y)
	{
		String c = x+".";
		if(c.startsWith(y+".") || x.equals(y))
		{
			return true;
	    }else
		{
			return false;
	    }
	}	
	
	/**
	 * Returns true when any element of y is x or an ancestor of x by the single-key rule, and an
	 * empty list gives false.
	 */
	public static boolean isFamilia(String x,List y)
	{
		boolean familia = false;
		String w = "";
		
		for(int i=0;i<y.size();i++)
		{
			w = (String)y.get(i);
			
			if(isFamilia(x,w)){
				familia = true;
				break;
			}
		}
		return familia;	    
	}
	
	/**
	 * Stops at the first matching pair, using the inner break and then the outer check.
	 */
	public static boolean isFamilia(List x,List y)
	{
		boolean familia = false;
		
		for(int i=0;i<x.size();i++)
		{
			for(int j=0;j<y.size();j++)
			{
				if(isFamilia((String)x.get(i),(String)y.get(j)))
				{
					familia = true;
					break;
				}
			}
					
			if(familia)
			{
				return familia;
			}
		}
		return familia;	    
	}	
	
	/**
	 * Keeps, in order and with duplicates, each element of x that has an ancestor or itself in y.
	 */
	public static List filtrarFamilia(List x,List y)
	{
		List familia = new ArrayList();
		boolean parente = false;
		
		for(int i=0;i<x.size();i++)
		{
			for(int j=0;j<y.size();j++)
			{
				if(isFamilia((String)x.get(i),(String)y.get(j)))
				{
					parente = true;
					break;
				}
			}
					
			if(parente){
				familia.add(x.get(i));
			}
			
			// Resets the flag so that the next element of x is judged on its own.
			parente = false;
		}
		return familia;	    
	}	
	
	/**
	 * Keeps each element of x for which y is the element itself or an ancestor of it.
	 */
	public static List filtrarFamilia(List x,String y)
	{
		List familia = new ArrayList();
		
		for(int i=0;i<x.size();i++)
		{
			if(isFamilia((String)x.get(i),y))
			{
				familia.add(x.get(i));
			}					
		}
		return familia;
	}	
	
	/**
	 * Works like isFamilia but in both directions: true when either key is an ancestor of the other.
	 */
	public static boolean isParente(String x,String y)
	{
		boolean parente = false;
		String x1 = x+".";
		String y1 = y+".";
		if(x1.startsWith(y1) || x.equals(y) || y1.startsWith(x1))
		{
			parente = true;
	    }
		return parente;
	}	
	
	/**
	 * Follows the isFamilia list form but uses the two-way isParente test.
	 */
	public static boolean isParente(String x,List y)
	{
		boolean parente = false;
		String w = "";
		
		for(int i=0;i<y.size();i++)
		{
			w = (String)y.get(i);
			
			if(isParente(x,w)){
				parente = true;
				break;
			}
		}
		return parente;	    
	}	
	
	/**
	 * Follows the pairwise isFamilia form but uses isParente, and returns on the first related
	 * pair.
	 */
	public static boolean isParente(List x,List y)
	{
		boolean parente = false;				
		
		for(int i=0;i<x.size();i++)
		{
			for(int j=0;j<y.size();j++)
			{
				if(isParente((String)x.get(i),(String)y.get(j)))
				{
					parente = true;
					break;
				}
			}
					
			if(parente)
			{
				return parente;
			}
		}
		return parente;
	}	
	
	
	/**
	 * Follows filtrarFamilia but keeps elements related to y in either direction.
	 */
	public static List filtrarParente(List x,List y)
	{
		List familia = new ArrayList();
		boolean parente = false;
		
		for(int i=0;i<x.size();i++)
		{
			for(int j=0;j<y.size();j++)
			{
				if(isParente((String)x.get(i),(String)y.get(j)))
				{
					parente = true;
					break;
				}
			}
					
			if(parente){
				familia.add(x.get(i));
			}
			
			parente = false;
		}
		return familia;
	}	
	
	/**
	 * Returns the text after the last dot, so "1.2.3" gives "3", or null when there is no dot.
	 */
	public static String getUltimoFilho(String chave)
	{
		String ufilho = null;
		if(chave != null && chave.length() > 0 && chave.lastIndexOf('.') >= 0)
		{
			ufilho = chave.substring(chave.lastIndexOf('.')+1,chave.length());			
		}
		return ufilho;		
	}
	
	/**
	 * Appends a first child ".1", and returns null when Param.temValor rejects the key.
	 */
	public static String adicionarNo(String chave){
		if(Param.temValor(chave))
		{
			return new StringBuilder().append(chave).append(".1").toString();
		}
		return null;
	}
	
	/**
	 * Appends the given sequence as a child node.
	 */
	public static String adicionarNo(String chave,long sequencia){
		if(Param.temValor(chave))
		{
			return new StringBuilder().append(chave).append(".").append(sequencia).toString();
		}
		return null;
	}	
	

	/**
	 * Adds 1 to the last node, so "1.2.3" gives "1.2.4". The key needs a dot, because a root
	 * yields a null last node and Long.parseLong then throws.
	 */
	public static String adicionarSequencia(String chave){
		if(Param.temValor(chave))
		{
			long seq = Long.parseLong(ChaveTree.getUltimoFilho(chave)) + 1;
			return ChaveTree.getPai(chave)+"."+seq;			
		}
		return null;
	}	
	
	/**
	 * Places each key inside its parent's numeric range so that families sort together. A root n
	 * maps to n*100 with range [n*100, (n+1)*100). Each next node k, inside a range of width w
	 * starting at v, gives v + w*k/(k+1), and its range ends at v + w*(k+1)/(k+2), which is where
	 * node k+1 begins.
	 */
	public static double getOrdem(String chave)
	{
		double base = 100;
		double valor = 0;
		int unidade = 0;
		double escala = 0;
        double perct = 0;
        double vperct = 0;
        
		int geracao = ChaveTree.getGeracao(chave);
		
		if(geracao != 1)
		{
			String[] schave = chave.split("\\.");
			double[] vchave = new double[schave.length];
			double[] pchave = new double[schave.length];
			for(int i=0;i<schave.length;i++)
			{
				if(i==0){
					vchave[i] = Integer.parseInt(schave[i])*base;
					pchave[i] = (Integer.parseInt(schave[i])+1)*base;
				}else
				{
					// For example, "2.1" has v=200 and w=100, so k=1 gives 250 with a range end of
					// 266.67, which is exactly where "2.2" starts.
					unidade = Integer.parseInt(schave[i])+1;
					escala = pchave[i-1] - vchave[i-1];					
	                perct = escala / unidade;              
	                vperct = escala - perct;              
	                vchave[i] = vchave[i-1] + vperct;
	                valor = vchave[i];
	                unidade++;
	                
					perct = escala / unidade;              
	                vperct = escala - perct;              
	                pchave[i] = vchave[i-1] + vperct;
				}
			}
			
			// Returns the value of the deepest node.
			return valor;
			
		}else
		{
			valor = Integer.parseInt(chave)*base;
		}
		
		return valor;
	}

}
