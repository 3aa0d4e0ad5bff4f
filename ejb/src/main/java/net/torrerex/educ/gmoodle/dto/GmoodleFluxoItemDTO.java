/*
 * Pairs a PeriodoDTO with a typed list of GmoodleItemDTO as serializable bean properties, storing
 * and returning both references exactly as given.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.List;

import net.torrerex.util.data.PeriodoDTO;

public class GmoodleFluxoItemDTO implements Serializable{

    private PeriodoDTO periodo;
    /**
     * Unlike the raw lists in the sibling classes, this list is typed, so the compiler rejects
     * other element types.
     */
    private List<GmoodleItemDTO> listItem;


    public PeriodoDTO getPeriodo() {
        return periodo;
    }

    public void setPeriodo(PeriodoDTO periodo) {
        this.periodo = periodo;
    }

    public List<GmoodleItemDTO> getListItem() {
        return listItem;
    }

    public void setListItem(List<GmoodleItemDTO> listItem) {
        this.listItem = listItem;
    }




}
