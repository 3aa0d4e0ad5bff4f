/*
 * Holds checkbox state as a map from Long ids to Boolean and derives the selection from it.
 * getIdItemCheckBoxSelected scans the map for true entries, and getCountItemCheckBoxSelected
 * counts that list, so both reflect whatever the map holds at call time. The select-all flag is
 * stored on its own, and no other method here reads it.
 */
package net.torrerex.regra.jsf.bean.controlselect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TorrerexJsfBeanChaveNumericoControlCheckBoxSelectAdapter implements TorrerexJsfBeanChaveNumericoControlCheckBoxSelect{

	 private boolean ctrSelectAllCheckBox;
	 private Map<Long, Boolean> itemCheckBox = new HashMap<Long, Boolean>();
	 private int countItemCheckBoxSelected;
	 
	public TorrerexJsfBeanChaveNumericoControlCheckBoxSelectAdapter() {
		
	}
	
	@Override
	public void limparItemIdCheckBox() {
		// Assigns a fresh map instead of clearing the old one, so a map read out or passed in
		// earlier keeps its entries but is no longer tracked here.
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
			 // Unboxing needs a non-null value, so a key mapped to null throws
			 // NullPointerException. The result follows HashMap iteration order, not insertion
			 // order.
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

	public Map<Long, Boolean> getItemCheckBox() {
		return itemCheckBox;
	}

	public void setItemCheckBox(Map<Long, Boolean> itemCheckBox) {
		// Stores the caller's map itself, so later changes made through that reference are seen by
		// getIdItemCheckBoxSelected.
		this.itemCheckBox = itemCheckBox;
	}

	@Override
	public int getCountItemCheckBoxSelected() {
		// Rebuilds the id list on every call: for {1=true, 2=false, 3=true} the list is 1 and 3 in
		// some order, and the result is 2.
		return this.getIdItemCheckBoxSelected().size();
	}

	@Override
	public void setListAuxByItemCheckBoxSelected() {
		
	}

}
