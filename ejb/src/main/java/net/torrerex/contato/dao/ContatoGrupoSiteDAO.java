/*
 * Maintains ContatoGrupoSite link rows between a ContatoGrupo and ContatoSite rows. createMany
 * resolves the group and each site by id and persists one link per id. editMany replaces every
 * link of a group by bulk-deleting and then recreating them. findByIdGrupo returns the current
 * links, which ContatoGrupoDAO attaches to each group it loads.
 */
package net.torrerex.contato.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.contato.CONSTANT_PREFIXO_PK;
import net.torrerex.contato.entity.ContatoGrupo;
import net.torrerex.contato.entity.ContatoGrupoSite;
import net.torrerex.contato.entity.ContatoSite;
import net.torrerex.sistema.util.FabricaID;

public class ContatoGrupoSiteDAO {

    private EntityManager em;

    public ContatoGrupoSiteDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * Requires an existing group, because the em.find result is used directly. Elements must be
     * Long; each one, duplicates included, produces its own link row with a fresh id from
     * FabricaID.
     */
    public void createMany(Long idGrupo, List idSites) {
        ContatoGrupo grupo = em.find(ContatoGrupo.class, idGrupo);
        grupo.setId(idGrupo);
        if (idSites != null) {
            for (int i = 0; i < idSites.size(); i++) {
                ContatoGrupoSite grupoEmail = new ContatoGrupoSite();
                grupoEmail.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_GRUPO_SITE, ContatoGrupoSite.class.getName()));
                ContatoSite site = em.find(ContatoSite.class, (Long) idSites.get(i));

                grupoEmail.setIdSite(site);
                grupoEmail.setIdGrupo(grupo);

                em.persist(grupoEmail);
            }

        }
    }

    /**
     * Removal happens before creation; passing null clears all site links of the group.
     */
    public void editMany(Long idGrupo, List idSites) {
        this.removeByGrupo(idGrupo);
        this.createMany(idGrupo, idSites);
    }

    /**
     * Deletes only link rows for the group and returns how many were removed; sites are kept.
     */
    public int removeByGrupo(Long idGrupo) {
        String sql = "DELETE  FROM ContatoGrupoSite o WHERE o.idGrupo.id=:idGrupo";
        Query query = em.createQuery(sql);
        query.setParameter("idGrupo", idGrupo);
        return query.executeUpdate();
    }

    /**
     * An empty list means the group currently has no site links.
     */
    public List<ContatoGrupoSite> findByIdGrupo(Long idGrupo) {
        String sql = "SELECT o FROM ContatoGrupoSite o WHERE o.idGrupo.id=:idGrupo";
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
