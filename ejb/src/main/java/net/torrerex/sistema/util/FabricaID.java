package net.torrerex.sistema.util;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.modulo.ChaveModulo;
import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.util.Param;

public class FabricaID {
	/**
	 * Gera a próxima chave do módulo a partir do maior id da tabela.
	 */
	public static Long getMaxId(EntityManager em,int modulo,String tabela){
		String sql="SELECT MAX(d.id) FROM "+tabela+" d ";
		Query query=em.createQuery(sql);
		Long id=(Long)query.getSingleResult();
		if((id != null) && (id > 0)){
			return new ChaveModulo(modulo,id).getSequencia();
		}else{
			return new ChaveModulo().getSequencia(modulo);
		}
	}


	/**
	 * Gera a próxima chave hierárquica, abaixo de chave quando informada.
	 */
	public static String getMaxId(EntityManager em,int modulo,String chave,String tabela){
		String sql=null;
		int geracao=1;
		if(Param.temValor(chave)){
			geracao=ChaveTree.getGeracao(chave); //Não esqueça que d.ID é a chave da tabela
			sql="SELECT COUNT(d.id) FROM "+tabela+" d WHERE d.geracao="+geracao+"  AND d.id LIKE "+ChaveModuloTree.getFiltroLike(chave);
			Query query1=em.createQuery(sql);
			Long id=(Long)query1.getSingleResult();

			if((id != null) && (id > 0)){

				sql="SELECT d.id FROM "+tabela+" d WHERE d.geracao="+geracao+"  AND d.id LIKE "+ChaveModuloTree.getFiltroLike(chave)+" ORDER BY d.ordem DESC";
				Query query=em.createQuery(sql);
				query.setMaxResults(1);
				query.setFirstResult(0);
				String c=(String)query.getSingleResult();
				return new ChaveModuloTree(c).getSequencia();
			}else{

				return new ChaveModuloTree().getSequencia(chave);
			}

		}else{//Sem chave pai
			sql="SELECT COUNT(d.id) FROM "+tabela+" d";
			Query queryCount=em.createQuery(sql);
			Long id=(Long)queryCount.getSingleResult();
			if((id != null) && (id > 0)){
				//Consulta independente do pai, ja que so tem um nivel no topo
				sql="SELECT d.id FROM "+tabela+" d WHERE d.geracao=1 ORDER BY d.ordem DESC";
				Query queryGet=em.createQuery(sql);
				queryGet.setMaxResults(1);
				queryGet.setFirstResult(0);
				String cid=(String)queryGet.getSingleResult();
				return new ChaveModuloTree(cid).getSequencia();
			}else{
				return new ChaveModuloTree().getSequencia(modulo);
			}
		}
	}

	/**
	 * Gera a próxima chave hierárquica, abaixo de chave quando informada.
	 */
	public static String getMaxId(EntityManager em,long modulo,String chave,String tabela){
		String sql=null;
		int geracao=1;
		if(Param.temValor(chave)){
			geracao=ChaveTree.getGeracao(chave); //Não esqueça que d.ID é a chave da tabela
			sql="SELECT COUNT(d.id) FROM "+tabela+" d WHERE d.geracao="+geracao+"  AND d.id LIKE "+ChaveModuloTree.getFiltroLike(chave);
			Query query1=em.createQuery(sql);
			Long id=(Long)query1.getSingleResult();

			if((id != null) && (id > 0)){

				sql="SELECT d.id FROM "+tabela+" d WHERE d.geracao="+geracao+"  AND d.id LIKE "+ChaveModuloTree.getFiltroLike(chave)+" ORDER BY d.ordem DESC";
				Query query=em.createQuery(sql);
				query.setMaxResults(1);
				query.setFirstResult(0);
				String c=(String)query.getSingleResult();
				return new ChaveModuloTree(c).getSequencia();
			}else{

				return new ChaveModuloTree().getSequencia(chave);
			}

		}else{//Sem chave pai
			sql="SELECT COUNT(d.id) FROM "+tabela+" d";
			Query queryCount=em.createQuery(sql);
			Long id=(Long)queryCount.getSingleResult();
			if((id != null) && (id > 0)){
				//Consulta independente do pai, ja que so tem um nivel no topo
				sql="SELECT d.id FROM "+tabela+" d WHERE d.geracao=1 ORDER BY d.ordem DESC";
				Query queryGet=em.createQuery(sql);
				queryGet.setMaxResults(1);
				queryGet.setFirstResult(0);
				String cid=(String)queryGet.getSingleResult();
				return new ChaveModuloTree(cid).getSequencia();
			}else{
				return new ChaveModuloTree().getSequencia(modulo);
			}
		}
	}

}
