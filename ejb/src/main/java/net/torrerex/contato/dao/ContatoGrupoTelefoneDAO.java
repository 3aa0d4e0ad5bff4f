/*
 * Maintains ContatoGrupoTelefone link rows joining a ContatoGrupo to ContatoTelefone rows.
 * createMany fetches the group and each telephone by id and persists one link per id. editMany
 * swaps the full set of links by deleting the group's links and creating new ones. findByIdGrupo
 * supplies the links that ContatoGrupoDAO puts on each loaded group.
 */
package net.torrerex.contato.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.contato.CONSTANT_PREFIXO_PK;
import net.torrerex.contato.entity.ContatoGrupo;
import net.torrerex.contato.entity.ContatoGrupoTelefone;
import net.torrerex.contato.entity.ContatoTelefone;
import net.torrerex.sistema.util.FabricaID;

public class ContatoGrupoTelefoneDAO {

    private EntityManager em;

    public ContatoGrupoTelefoneDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * The group has to be persisted already; a missing one fails on the dereference. Every element
     * is cast to Long, and each one yields a separate link, so the list [4, 4] makes two links to
     * telephone 4.
     */
    public void createMany(Long idGrupo, List idTelefones) {
        ContatoGrupo grupo = em.find(ContatoGrupo.class, idGrupo);
        grupo.setId(idGrupo);
        if (idTelefones != null) {
            for (int i = 0; i < idTelefones.size(); i++) {
                ContatoGrupoTelefone grupoTel = new ContatoGrupoTelefone();
                grupoTel.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_GRUPO_TELEFONE, ContatoGrupoTelefone.class.getName()));
                ContatoTelefone telefone = em.find(ContatoTelefone.class, (Long) idTelefones.get(i));

                grupoTel.setIdTelefone(telefone);
                grupoTel.setIdGrupo(grupo);

                em.persist(grupoTel);
            }

        }
    }

    /**
     * Delete then create: an empty list removes all telephone links and adds none.
     */
    public void editMany(Long idGrupo, List idTelefones) {
        this.removeByGrupo(idGrupo);
        this.createMany(idGrupo, idTelefones);
    }

    /**
     * Returns the count of deleted link rows; the telephone rows are left in place.
     */
    public int removeByGrupo(Long idGrupo) {
        String sql = "DELETE  FROM ContatoGrupoTelefone o WHERE o.idGrupo.id=:idGrupo";
        Query query = em.createQuery(sql);
        query.setParameter("idGrupo", idGrupo);
        return query.executeUpdate();
    }

    /**
     * Filters on the group's id through the idGrupo association.
     */
    public List<ContatoGrupoTelefone> findByIdGrupo(Long idGrupo) {
        String sql = "SELECT o FROM ContatoGrupoTelefone o WHERE o.idGrupo.id=:idGrupo";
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
