/*
 * Declares the checkbox-selection operations common to both keyed variants: a select-all flag,
 * clearing and bulk select or unselect, reading the selected ids and their count, and several
 * no-argument set...ByItemCheckBoxSelected methods. The map type holding the state is left to the
 * sub-interfaces.
 */
package net.torrerex.regra.jsf.bean.controlselect;

import java.util.List;

public interface TorrerexJsfBeanControlCheckBoxSelect {

	public boolean isCtrSelectAllCheckBox();
	
	public void setCtrSelectAllCheckBox(boolean ctrSelectAllCheckBox);
	
	public void limparItemIdCheckBox();
	
	public void selectAllCheckBox();
	
	public void selectCheckBoxByIds();
	
	public void unselectAllCheckBox();
	
	/**
	 * Returns a raw List, so the element type depends on the key type of the implementing variant.
	 */
	public List getIdItemCheckBoxSelected();
	
	public  List getListItemCheckBoxSelected();
	
	public void setDtoByItemCheckBoxSelected();
	
	public void setListByItemCheckBoxSelected();
	
	public void setIdsByItemCheckBoxSelected();
	
	public void setItemByItemCheckBoxSelected();
	
	/**
	 * Both adapters in this package compute this from getIdItemCheckBoxSelected instead of a
	 * stored count.
	 */
	public int getCountItemCheckBoxSelected();
	
	public void setListAuxByItemCheckBoxSelected();
	
}
