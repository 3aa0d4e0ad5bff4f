/*
 * Holds the chosen skin name, starting at "DEFAULT", and a list of nine SelectItem choices built
 * on first use by getItem.
 */
package net.torrerex.sistema.util;

import javax.faces.model.SelectItem;

public class RichFacesSkinBean {

	
	private String skin = "DEFAULT";
    private SelectItem[] item;
      
    public String getSkin() {  
        return skin;  
    }  
      
    public void initItem(){
    	 // Fills a local array and only then assigns the field, so the field never refers to a
    	 // partly filled array.
    	 SelectItem[] item = new SelectItem[9];//9 opções
         item[0] = new SelectItem("DEFAULT", "Default"); 
         item[1] = new SelectItem("plain", "Plain"); 
         item[2] = new SelectItem("blueSky", "Blue Sky"); 
         item[3] = new SelectItem("classic", "Classic"); 
         item[4] = new SelectItem("deepMarine", "Deep Marine"); 
         item[5] = new SelectItem("emeraldTown", "Emerald Town"); 
         item[6] = new SelectItem("japanCherry", "Japan Cherry"); 
         item[7] = new SelectItem("ruby", "Ruby"); 
         item[8] = new SelectItem("wine", "Wine"); 
         this.item = item;
    }
      
    /**
     * Accepts any string; it is not checked against the values in the item list.
     */
    public void setSkin(String skin) {  
        this.skin = skin;  
    }  
    
    public SelectItem[] getItem() {
    	// Builds the list lazily on first read. Setting it to null through setItem causes the next
    	// read to rebuild it.
    	if(this.item==null){
    		initItem();
    	}
		return item;
	}
    
    public void setItem(SelectItem[] item) {
		this.item = item;
	}
    
    
}
