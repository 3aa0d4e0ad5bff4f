/*
 * Narrows the shared checkbox-selection contract to a map from String keys to their checked state.
 */
package net.torrerex.regra.jsf.bean.controlselect;

import java.util.Map;

public interface TorrerexJsfBeanChaveTreeControlCheckBoxSelect extends TorrerexJsfBeanControlCheckBoxSelect{
	
	
	public  Map<String, Boolean> getItemCheckBox();
	
	public  void setItemCheckBox(Map<String, Boolean> itemCheckBox);
	
}
