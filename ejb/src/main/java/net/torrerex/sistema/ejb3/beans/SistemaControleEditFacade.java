/*
 * Stateless session bean that gives local and remote clients persistence for SistemaControleEdit
 * records through the injected EntityManager. The simple entity operations call the EntityManager
 * directly. Bulk removal, the existence checks and the field-based create are handed to a
 * SistemaControleEditDAO built on that same EntityManager, so both paths share one persistence
 * context within a call.
 */
package net.torrerex.sistema.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.CONSTANT_PREFIXO_PK;
import net.torrerex.sistema.dao.SistemaControleEditDAO;
import net.torrerex.sistema.ejb3.beans.local.SistemaControleEditFacadeLocal;
import net.torrerex.sistema.ejb3.beans.remote.SistemaControleEditFacadeRemote;
import net.torrerex.sistema.entity.SistemaControleEdit;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class SistemaControleEditFacade implements SistemaControleEditFacadeLocal, SistemaControleEditFacadeRemote
{
	@PersistenceContext
	private EntityManager em;

	public SistemaControleEditFacade()
	{
	}

	public void create(SistemaControleEdit sistemaControleEdit)
	{
		// The key is assigned from FabricaID using this entity's prefix constant before persist,
		// so any id already on the object is replaced.
		sistemaControleEdit.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.SISTEMA_CONTROLE_EDIT, SistemaControleEdit.class.getName()));
		em.persist(sistemaControleEdit);
	}

	public void edit(SistemaControleEdit sistemaControleEdit)
	{
		em.merge(sistemaControleEdit);
	}

	public void remove(SistemaControleEdit sistemaControleEdit)
	{
		// remove only accepts a managed instance, so a detached object is merged first and the
		// managed copy that merge returns is the one removed.
		em.remove(em.merge(sistemaControleEdit));
	}

	public SistemaControleEdit find(Object id)
	{
		return em.find(SistemaControleEdit.class, id);
	}
        
        public List<SistemaControleEdit> findAll()
        {
        	return em.createQuery("select object(o) from SistemaControleEdit as o").getResultList();
        }
        
	@Override
	public int removeAll(List ids) {
		return getDao().removeAll(ids);
	}

	@Override
	public boolean exist(Long id) {
		return getDao().exist(id);
	}

	@Override
	public boolean exist(Long entity, Long idModulo,String idRegistro, int situacaoSincronia) {
		return getDao().exist(entity,idModulo,idRegistro,situacaoSincronia);
	}

	@Override
        public boolean existPendencia(Long entity, Long idModulo, String idRegistro) {
                return getDao().existPendencia(entity, idModulo, idRegistro);
        }

	@Override
	public void create(Long entity, Long idModulo, String idRegistro, int operacao) {
		getDao().create(entity, idModulo, idRegistro, operacao);
	}

	private SistemaControleEditDAO getDao(){
		return new SistemaControleEditDAO(em);
	}
}
