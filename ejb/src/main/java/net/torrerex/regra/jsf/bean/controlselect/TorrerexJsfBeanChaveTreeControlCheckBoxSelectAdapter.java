/*
 * Tracks checkbox state as a map from String keys to Boolean. The selected keys and their count
 * are both computed on demand by scanning that map, and the select-all flag sits beside it
 * untouched by the other methods. Callers can swap the whole map through setItemCheckBox or reset
 * it with limparItemIdCheckBox.
 */
package net.torrerex.regra.jsf.bean.controlselect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TorrerexJsfBeanChaveTreeControlCheckBoxSelectAdapter implements TorrerexJsfBeanChaveTreeControlCheckBoxSelect {

	 private boolean ctrSelectAllCheckBox;
	 private Map<String, Boolean> itemCheckBox = new HashMap<String, Boolean>();
	 private int countItemCheckBoxSelected;
	 
	public TorrerexJsfBeanChaveTreeControlCheckBoxSelectAdapter() {
		
	}
	
	@Override
	public void limparItemIdCheckBox() {
		// Replaces the map rather than emptying it, so any reference obtained earlier from
		// getItemCheckBox still holds the old entries.
		this.itemCheckBox=new HashMap<>();
	}

	@Override
	public void selectAllCheckBox() {
		
	}

	@Override
	public void unselectAllCheckBox() {
		
	}

	@Override
	public void selectCheckBoxByIds() {
		
	}

	@Override
	public List getIdItemCheckBoxSelected() {
		List l = new ArrayList();
		Iterator it = this.itemCheckBox.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			 // Each value must be non-null; a null Boolean throws NullPointerException when
			 // unboxed here. The keys come out in HashMap order.
			 if( (Boolean)pairs.getValue()){
				 l.add(pairs.getKey());
			 }			
		}
		return l;
	}

	@Override
	public List getListItemCheckBoxSelected() {
		return null;
	}

	@Override
	public void setDtoByItemCheckBoxSelected() {
		
	}

	@Override
	public void setListByItemCheckBoxSelected() {
		
	}

	@Override
	public void setItemByItemCheckBoxSelected() {
		
	}

	@Override
	public void setIdsByItemCheckBoxSelected() {
		
	}

	public boolean isCtrSelectAllCheckBox() {
		return ctrSelectAllCheckBox;
	}

	public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox) {
		this.ctrSelectAllCheckBox = ctrSelectAllCheckBox;
	}

	public Map<String, Boolean> getItemCheckBox() {
		return itemCheckBox;
	}

	public void setItemCheckBox(Map<String, Boolean> itemCheckBox) {
		// Keeps the given map by reference, so edits the caller makes to it later change what is
		// reported as selected.
		this.itemCheckBox = itemCheckBox;
	}

	@Override
	public int getCountItemCheckBoxSelected() {
		// Counts by building the key list anew: with {"a"=true, "b"=true, "c"=false} the list has
		// two entries and this returns 2.
		return this.getIdItemCheckBoxSelected().size();
	}

	@Override
	public void setListAuxByItemCheckBoxSelected() {
		
	}

	

}
