/*
 * Reads and updates the AcessoAutenticar credential rows through JPQL on one EntityManager,
 * matching a row either by login or by the id of its linked AcessoUsuario. Every password
 * argument, whether checked or written, first goes through Param.md5, so callers pass the raw
 * value and the compared and stored forms agree. Count queries become booleans that are true when
 * at least one row matches. Single-value lookups use getSingleResult, so they throw
 * NoResultException when nothing matches instead of returning null. The two UPDATE methods run as
 * bulk JPQL statements and need an active transaction.
 */
package net.torrerex.acesso.dao;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.acesso.entity.AcessoUsuario;
import net.torrerex.util.Param;

public class AcessoAutenticarDAO {

    /**
     * Must be set through the constructor or setEm before any call, or every method fails with
     * NullPointerException.
     */
    private EntityManager em;

    public AcessoAutenticarDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * Verifica se um dado login existe
     * @param login
     * @return
     */
    public boolean checkLogin(String login) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM AcessoAutenticar o WHERE o.login=:login";
        Query query = em.createQuery(sql);
        query.setParameter("login", login);
        Long r = (Long) query.getSingleResult();
        // COUNT yields a Long, and any positive count maps to true, including a duplicate count
        // such as 2.
        if (r != null && r.intValue() > 0) {
            e = true;
        }

        return e;
    }

    /**
     * Unlike the one-argument form, this is true only when the login belongs to the given user id:
     * login "ana" owned by user 3 gives true for (3, "ana") and false for (4, "ana").
     */
    public boolean checkLogin(Long idUsuario, String login) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM AcessoAutenticar o WHERE o.login=:login AND o.idUsuario.id=:idUsuario ";
        Query query = em.createQuery(sql);
        query.setParameter("login", login);
        query.setParameter("idUsuario",idUsuario);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }

        return e;
    }

    /**
     * Verifica se um dado login e SENHA estao corretos
     * @param login
     * @param senha
     * @return
     */
    public boolean checkSenha(String login, String senha) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM AcessoAutenticar o WHERE o.login=:login AND o.senha=:senha";
        Query query = em.createQuery(sql);
        query.setParameter("login", login);
        // The raw password is passed through Param.md5 before binding, so it is compared in the
        // same form that editSenha and editLoginSenha write.
        query.setParameter("senha", Param.md5(senha));
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }

        return e;
    }

    /**
     * Same password check as checkSenha, but keyed by the linked user id instead of the login.
     */
    public boolean checkSenhaById(Long id, String senha) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM AcessoAutenticar o WHERE o.idUsuario.id=:idUsuario AND  o.senha=:senha";
        Query query = em.createQuery(sql);
        query.setParameter("idUsuario", id);
        query.setParameter("senha", Param.md5(senha));
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }

        return e;
    }


    /**
     * Se existe um login e senha valida retorna o id do usuario
     * @param login
     * @param senha
     * @return
     */
    public Long getIdUsuario(String login, String senha) {
        // Wrong credentials make getSingleResult throw NoResultException rather than return null,
        // and two rows sharing login and password throw NonUniqueResultException. checkSenha
        // answers the same question without throwing.
        String sql = "SELECT o.idUsuario.id FROM AcessoAutenticar o WHERE o.login=:login AND o.senha=:senha";
        Query query = em.createQuery(sql);
        query.setParameter("login", login);
        query.setParameter("senha", Param.md5(senha));
        return (Long) query.getSingleResult();
    }

    /**
     * Looks up by login alone, with no password check. A missing login throws NoResultException,
     * which existLogin can rule out first.
     */
    public Long getIdUsuario(String login) {
        String sql = "SELECT o.idUsuario.id FROM AcessoAutenticar o WHERE o.login=:login";
        Query query = em.createQuery(sql);
        query.setParameter("login", login);
        return (Long) query.getSingleResult();
    }

    public AcessoUsuario getByIdUsuario(long usuario) {
        // Selects the related AcessoUsuario entity itself through the idUsuario association, so
        // the result is the user rather than its id.
        String sql = "SELECT  o.idUsuario FROM AcessoAutenticar o WHERE o.idUsuario.id=:idUsuario";
        Query query = em.createQuery(sql);
        query.setParameter("idUsuario", usuario);
        return (AcessoUsuario) query.getSingleResult();

    }

    public boolean isAcessoAtivo(long usuario) {
        String sql = "SELECT  o.ativo FROM AcessoAutenticar o WHERE o.idUsuario.id=:idUsuario";
        Query query = em.createQuery(sql);
        query.setParameter("idUsuario", usuario);
        // The Boolean from getSingleResult is auto-unboxed on return, so a null ativo column
        // throws NullPointerException.
        Boolean r = (Boolean) query.getSingleResult();
        return r;
    }

    public Date getAcessoPeriodoValidoInicio(long usuario) {
        String sql = "SELECT  o.validadeInicio FROM AcessoAutenticar o WHERE o.idUsuario.id=:idUsuario";
        Query query = em.createQuery(sql);
        query.setParameter("idUsuario", usuario);
        // Returns the stored start date as is, which is null when the column is empty.
        Date r = (Date) query.getSingleResult();
        return r;
    }

    public Date getAcessoPeriodoValidoFim(long usuario) {
        String sql = "SELECT  o.validadeFim FROM AcessoAutenticar o WHERE o.idUsuario.id=:idUsuario";
        Query query = em.createQuery(sql);
        query.setParameter("idUsuario", usuario);
        Date r = (Date) query.getSingleResult();
        return r;
    }

    public boolean existByIdUsuario(Long idUsuario) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM AcessoAutenticar o WHERE o.idUsuario.id=:idUsuario";
        Query query = em.createQuery(sql);
        query.setParameter("idUsuario", idUsuario);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }

        return e;
    }

    /**
     * Runs the same count as checkLogin(String), so it gives the same result for any login.
     */
    public boolean existLogin(String login) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM AcessoAutenticar o WHERE o.login=:login";
        Query query = em.createQuery(sql);
        query.setParameter("login", login);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }

        return e;
    }

    public boolean existEditLogin(Long idUsuario, String login) {
        boolean e = false;
        // Excludes the user's own row. Editing user 7 while keeping their own login "ana" gives
        // false; the result is true only when a different user already holds "ana".
        String sql = "SELECT COUNT(o.id) FROM AcessoAutenticar o WHERE o.idUsuario.id!=:idUsuario AND o.login=:login";
        Query query = em.createQuery(sql);
        query.setParameter("idUsuario", idUsuario);
        query.setParameter("login", login);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }

        return e;
    }


    public int editSenha(Long idUsuario, String senha) {
        int r = 0;
        String sql = "UPDATE AcessoAutenticar o SET o.senha=:senha WHERE o.idUsuario.id=:idUsuario";
        Query query = em.createQuery(sql);
        query.setParameter("senha", Param.md5(senha));
        query.setParameter("idUsuario", idUsuario);
        // Returns the number of rows changed, which is 0 when the user has no credential row. As a
        // bulk update it bypasses the persistence context, so an AcessoAutenticar already loaded
        // keeps its old senha until it is refreshed.
        r = query.executeUpdate();
        return r;

    }

    /**
     * Changes login and password in one statement without checking whether another user holds the
     * new login. existEditLogin performs that check.
     */
    public int editLoginSenha(Long idUsuario,String login, String senha) {
        int r = 0;
        String sql = "UPDATE AcessoAutenticar o SET o.senha=:senha, o.login=:login WHERE o.idUsuario.id=:idUsuario";
        Query query = em.createQuery(sql);
        query.setParameter("senha", Param.md5(senha));
        query.setParameter("login", login);
        query.setParameter("idUsuario", idUsuario);
        r = query.executeUpdate();
        return r;

    }

    public String getLogin(Long idUsuario) {
        String sql = "SELECT o.login FROM AcessoAutenticar o WHERE o.idUsuario.id=:idUsuario";
        Query query = em.createQuery(sql);
        query.setParameter("idUsuario",idUsuario);
        return (String) query.getSingleResult();
    }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }
}
