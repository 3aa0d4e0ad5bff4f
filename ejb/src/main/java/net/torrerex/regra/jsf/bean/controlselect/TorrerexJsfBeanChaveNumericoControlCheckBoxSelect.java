/*
 * Narrows the shared checkbox-selection contract to a map from Long ids to their checked state.
 */
package net.torrerex.regra.jsf.bean.controlselect;

import java.util.Map;

public interface TorrerexJsfBeanChaveNumericoControlCheckBoxSelect extends TorrerexJsfBeanControlCheckBoxSelect{
	
	
	public  Map<Long, Boolean> getItemCheckBox();
	
	public  void setItemCheckBox(Map<Long, Boolean> itemCheckBox);
	
}
