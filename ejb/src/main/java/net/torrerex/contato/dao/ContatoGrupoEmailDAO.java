/*
 * Maintains ContatoGrupoEmail link rows that tie a ContatoGrupo to ContatoEmail rows. createMany
 * looks up the group and each email by id and persists one link per id. editMany replaces a
 * group's links by deleting them all and recreating them from the new list. findByIdGrupo reads
 * the links back for ContatoGrupoDAO.
 */
package net.torrerex.contato.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.contato.CONSTANT_PREFIXO_PK;
import net.torrerex.contato.entity.ContatoEmail;
import net.torrerex.contato.entity.ContatoGrupo;
import net.torrerex.contato.entity.ContatoGrupoEmail;
import net.torrerex.sistema.util.FabricaID;

public class ContatoGrupoEmailDAO {

    private EntityManager em;

    public ContatoGrupoEmailDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * The group must already be persisted, since the em.find result is dereferenced at once. Each
     * list element is cast to Long, so the list must hold Long values; a duplicate id creates a
     * second link.
     */
    public void createMany(Long idGrupo, List idEmails) {
        ContatoGrupo grupo = em.find(ContatoGrupo.class, idGrupo);
        grupo.setId(idGrupo);
        if (idEmails != null) {
            for (int i = 0; i < idEmails.size(); i++) {
                ContatoGrupoEmail grupoEmail = new ContatoGrupoEmail();
                grupoEmail.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_GRUPO_EMAIL, ContatoGrupoEmail.class.getName()));
                ContatoEmail email = em.find(ContatoEmail.class, (Long) idEmails.get(i));

                grupoEmail.setIdEmail(email);
                grupoEmail.setIdGrupo(grupo);

                em.persist(grupoEmail);
            }

        }
    }

    /**
     * The delete runs first, so a null or empty list leaves the group with no email links.
     */
    public void editMany(Long idGrupo, List idEmails) {
        this.removeByGrupo(idGrupo);
        this.createMany(idGrupo, idEmails);
    }

    /**
     * Returns the number of link rows deleted; the ContatoEmail rows themselves stay.
     */
    public int removeByGrupo(Long idGrupo) {
        String sql = "DELETE  FROM ContatoGrupoEmail o WHERE o.idGrupo.id=:idGrupo";
        Query query = em.createQuery(sql);
        query.setParameter("idGrupo", idGrupo);
        return query.executeUpdate();
    }

    /**
     * Matches on the group's id through the idGrupo association, so links are found even when the
     * group object is not loaded.
     */
    public List<ContatoGrupoEmail> findByIdGrupo(Long idGrupo) {
        String sql = "SELECT o FROM ContatoGrupoEmail o WHERE o.idGrupo.id=:idGrupo";
        Query query = em.createQuery(sql);
        query.setParameter("idGrupo", idGrupo);
        return query.getResultList();
    }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }

}
