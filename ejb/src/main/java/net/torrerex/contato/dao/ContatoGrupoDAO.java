/*
 * Creates a contact group together with its address, telephones, emails and sites, and reads
 * groups back with their link rows. createFull persists each child with an id from
 * FabricaID.getMaxId, stamping the same type, reference and entity on every child and on the
 * group. It then persists the ContatoGrupo and hands the collected child ids to the three link
 * DAOs. Order matters: the group and children must be persisted before the link DAOs call em.find
 * on them. findByIdReferencia loads groups and fills their email, telephone and site link
 * collections with separate queries per group.
 */
package net.torrerex.contato.dao;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.contato.CONSTANT_PREFIXO_PK;
import net.torrerex.contato.entity.ContatoEmail;
import net.torrerex.contato.entity.ContatoEndereco;
import net.torrerex.contato.entity.ContatoGrupo;
import net.torrerex.contato.entity.ContatoSite;
import net.torrerex.contato.entity.ContatoTelefone;
import net.torrerex.contato.entity.ContatoTipo;
import net.torrerex.sistema.util.FabricaID;

public class ContatoGrupoDAO {

    private EntityManager em;

    public ContatoGrupoDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * Returns the new group's id. A null endereco or null lists are skipped and null elements
     * inside lists are ignored, so a call with no children still creates a bare group. A null tipo
     * leaves idTipo null on the group and every child.
     */
    public Long createFull(Long entity, ContatoEndereco endereco, List<ContatoTelefone> telefones, List<ContatoEmail> emails, List<ContatoSite> sites, Long tipo, Long referencia, String descricao) {
        ContatoTipo contatoTipo = null;
        // The ContatoTipo only carries the id as a reference; it is never persisted here.
        if (tipo != null) {
            contatoTipo = new ContatoTipo();
            contatoTipo.setId(tipo);
        }

        if (endereco != null) {
            // The address is not linked through a link table; it is stored on the group itself
            // through setIdEndereco further down.
            endereco.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_ENDERECO, ContatoEndereco.class.getName()));
            endereco.setIdTipo(contatoTipo);
            endereco.setIdReferencia(referencia);
            endereco.setEntity(entity);
            em.persist(endereco);
        }

        // Ids of persisted telephones in list order, skipping null entries, later passed to
        // ContatoGrupoTelefoneDAO.createMany.
        List idTelefones = new ArrayList();
        if (telefones != null) {
            for (int i = 0; i < telefones.size(); i++) {
                ContatoTelefone tel = telefones.get(i);

                if (tel != null) {
                    // The id is read back at once so the link step can find this row with em.find.
                    tel.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_TELEFONE, ContatoTelefone.class.getName()));
                    idTelefones.add(tel.getId());
                    tel.setIdTipo(contatoTipo);
                    tel.setIdReferencia(referencia);
                    tel.setEntity(entity);
                    em.persist(tel);
                }

            }
        }

        // Same pattern as telephones: only non-null emails get an id, are persisted and are
        // recorded for the link step.
        List idEmails = new ArrayList();
        if (emails != null) {
            for (int i = 0; i < emails.size(); i++) {
                ContatoEmail email = emails.get(i);
                if (email != null) {
                    email.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_EMAIL, ContatoEmail.class.getName()));
                    idEmails.add(email.getId());
                    email.setIdTipo(contatoTipo);
                    email.setIdReferencia(referencia);
                    email.setEntity(entity);
                    em.persist(email);
                }

            }
        }

        // Sites follow the same pattern; their ids feed ContatoGrupoSiteDAO.createMany.
        List idSites = new ArrayList();
        if (sites != null) {
            for (int i = 0; i < sites.size(); i++) {
                ContatoSite site = sites.get(i);
                if (site != null) {
                    site.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_SITE, ContatoSite.class.getName()));
                    idSites.add(site.getId());
                    site.setIdTipo(contatoTipo);
                    site.setIdReferencia(referencia);
                    site.setEntity(entity);
                    em.persist(site);
                }

            }
        }

        // The group is built after the children so it can point at the address persisted above.
        ContatoGrupo grupo = new ContatoGrupo();
        grupo.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_GRUPO, ContatoGrupo.class.getName()));
        grupo.setDescricao(descricao);
        grupo.setIdReferencia(referencia);
        grupo.setIdTipo(contatoTipo);
        grupo.setIdEndereco(endereco);
        grupo.setEntity(entity);
        em.persist(grupo);

        // Link rows are written only after em.persist(grupo), because each createMany looks the
        // group up by id and dereferences the result.
        new ContatoGrupoTelefoneDAO(em).createMany(grupo.getId(), idTelefones);
        new ContatoGrupoEmailDAO(em).createMany(grupo.getId(), idEmails);
        new ContatoGrupoSiteDAO(em).createMany(grupo.getId(), idSites);

        return grupo.getId();
    }

    /**
     * Unlike the child DAOs' findByReferencia, this query has no lixo condition. Each group adds
     * three more queries, one per link type, so 10 groups cost 1 + 30 queries.
     */
    public List<ContatoGrupo> findByIdReferencia(long idReferencia) {
        String sql = "SELECT o FROM ContatoGrupo o WHERE o.idReferencia=:idReferencia";
        Query query = em.createQuery(sql);
        query.setParameter("idReferencia", idReferencia);
        List<ContatoGrupo> listGrupo = query.getResultList();

        // A null result list yields an empty list; otherwise each group is added after its three
        // collections are replaced.
        List<ContatoGrupo> listAux = new ArrayList();
        if (listGrupo != null) {

            ContatoGrupo grupo;
            for (int i = 0; i < listGrupo.size(); i++) {
                grupo = listGrupo.get(i);
                ContatoGrupoEmailDAO emailDao = new ContatoGrupoEmailDAO(em);
                grupo.setContatoGrupoEmailCollection(emailDao.findByIdGrupo(grupo.getId()));

                ContatoGrupoTelefoneDAO telefoneDao = new ContatoGrupoTelefoneDAO(em);
                grupo.setContatoGrupoTelefoneCollection(telefoneDao.findByIdGrupo(grupo.getId()));

                ContatoGrupoSiteDAO siteDao = new ContatoGrupoSiteDAO(em);
                grupo.setContatoGrupoSiteCollection(siteDao.findByIdGrupo(grupo.getId()));
                listAux.add(grupo);
            }
        }
        return listAux;
    }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }

}
