/*
 * Holds the data for a log flow table: items as rows, periods taken from flow entries as columns,
 * and a map from item and period index to that item's value in that period. setItem must run
 * before setItemPeriodo(List), because the map is built only from items already set.
 * setListPeriodo and setItemPeriodo(List) need the same flow list so that the period index in a
 * key matches a position in listPeriodo.
 */
package net.torrerex.educ.gmoodle.jsf.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.dto.GmoodleFluxoItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.util.Param;
import net.torrerex.util.data.PeriodoDTO;

public class LogFluxo implements Serializable {

	/**
	 * Holds one period per flow entry, in flow order.
	 */
	private List<PeriodoDTO> listPeriodo;
	/**
	 * Number of flow entries, set by setItemPeriodo(List).
	 */
	private int qperiodo;
	private Map<String,Long> itemPeriodo;	
	private List<GmoodleItemDTO> item;
	

	public LogFluxo() {
		
	}
	
	/**
	 * A null flow list gives an empty period list, not null.
	 */
	public void setListPeriodo(List<GmoodleFluxoItemDTO> listFluxo) {
		List<PeriodoDTO> listPeriodo= new ArrayList<PeriodoDTO>();
		if(listFluxo != null) {
			for (int j=0;j< listFluxo.size();j++) {
				GmoodleFluxoItemDTO m = listFluxo.get(j);
				listPeriodo.add(m.getPeriodo());  
			}
		}
	  this.listPeriodo = listPeriodo;
	}
	
	// map key is "<id or key>/<period index>"
	public void setItemPeriodo(List<GmoodleFluxoItemDTO> listFluxo) {
		// With a null list, qperiodo keeps its old value.
		if(listFluxo != null)this.setQperiodo(listFluxo.size());
		// The map is replaced on every call, so earlier values are dropped, and it stays empty
		// when no items are set.
		itemPeriodo = new HashMap<String,Long>();
		if(item != null) {
			for(int i=0;i < item.size();i++) {
				GmoodleItemDTO oitem = item.get(i);
				if(listFluxo != null) {
					for (int j=0;j< listFluxo.size();j++) {
						GmoodleFluxoItemDTO fitem = listFluxo.get(j);
						
						String chave=null;
						if(oitem.getId() != null) { //identificador unico seja da propria tabela ou de algum campo unico
							// For example, an item with id 7 in the flow entry at index 2 gets the
							// key "7/2"; id takes precedence over key.
							chave = oitem.getId()+"/"+j;
						}else if(Param.temValor(oitem.getKey())){
							chave = oitem.getKey()+"/"+j;
						}

						// Within one entry the first match wins. An entry with an id matches only
						// by id, otherwise by key. A period with no match adds no map entry, so a
						// lookup there returns null.
						if(fitem.getListItem() != null) {
							for(int k=0;k<fitem.getListItem().size();k++) {
								GmoodleItemDTO it = fitem.getListItem().get(k);
								
								if(it.getId() != null) {
									// Comparing longValue makes distinct Long objects with equal
									// values match.
									if(oitem.getId() != null && it.getId().longValue() == oitem.getId().longValue()) {
										itemPeriodo.put(chave, it.getValue());
										break;
									}
								}else if(Param.temValor(it.getKey())) {
									if(it.getKey().equals(oitem.getKey())) {
										itemPeriodo.put(chave, it.getValue());
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public List<PeriodoDTO> getListPeriodo() {
		return this.listPeriodo;
	}
	
	
	public List<GmoodleItemDTO> getItem() {
		return item;
	}

	public void setItem(List<GmoodleItemDTO> item) {
		this.item = item;
	}

	public Map<String, Long> getItemPeriodo() {
		return itemPeriodo;
	}

	public void setItemPeriodo(Map<String, Long> itemPeriodo) {
		this.itemPeriodo = itemPeriodo;
	}

	public int getQperiodo() {
		return qperiodo;
	}

	public void setQperiodo(int qperiodo) {
		this.qperiodo = qperiodo;
	}	
	
}
