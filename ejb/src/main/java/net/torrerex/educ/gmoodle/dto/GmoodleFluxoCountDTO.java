/*
 * Pairs a PeriodoDTO with a Long count as two nullable, serializable bean properties with plain
 * get and set.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;

import net.torrerex.util.data.PeriodoDTO;

public class GmoodleFluxoCountDTO implements Serializable{
    private PeriodoDTO periodo;
    /**
     * Boxed Long, so an unset count is null rather than zero.
     */
    private Long count;

    public PeriodoDTO getPeriodo() {
        return periodo;
    }

    public void setPeriodo(PeriodoDTO periodo) {
        this.periodo = periodo;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

}
