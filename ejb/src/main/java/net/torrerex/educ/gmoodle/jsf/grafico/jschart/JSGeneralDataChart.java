package net.torrerex.educ.gmoodle.jsf.grafico.jschart;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;

/**
 * Holds the script text and sizing for one chart. Width and height default to 500 by 375 until
 * they are set.
 */
public class JSGeneralDataChart {


    private   String  data;
    private   String  prefixId;
    private   String  title;
    private int width=500;
    private int height=375;
    private   String  cssid=null;
    private static final AtomicLong CSSID_SEQ=new AtomicLong();

    private List<GmoodleItemDTO> listItem;


    /**
     * Puts dataAPI in front of any existing data, separated by one space. With no data yet, data
     * becomes dataAPI alone.
     */
    public void headAPI(){
    String dataAPI="";
        if(data==null){
            setData(dataAPI);
        }else{
            setData(dataAPI+" "+getData());
        }

        
    }
    /**
     * Appends with one space between pieces and no leading space on the first, so "a" then "b"
     * gives "a b".
     */
    public void addData(String d){
        if(data==null){
            setData(d);
        }else{
            setData(getData()+" "+d);
        }
    }
    /**
     * @return the prefixId
     */
    public String getPrefixId() {
        return prefixId;
    }

    /**
     * @param prefixId the prefixId to set
     */
    public void setPrefixId(String prefixId) {
        this.prefixId = prefixId;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(int height) {
        this.height = height;
    }

     

    /**
     * @return the listItem
     */
    public List<GmoodleItemDTO> getListItem() {
        return listItem;
    }

    /**
     * @param listItem the listItem to set
     */
    public void setListItem(List<GmoodleItemDTO> listItem) {
        this.listItem = listItem;
    }

    /**
     * @return the data
     */
    public String getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * @return the cssid
     */
    public String getCssid() {
        // The id is built once, from the current time in milliseconds and a sequence number, and
        // kept, so later reads return the same id.
        if(cssid==null){
            cssid="js_chart_"+new Date().getTime()+"_"+CSSID_SEQ.incrementAndGet();
        }
        return cssid;
    }

    /**
     * @param cssid the cssid to set
     */
    public void setCssid(String cssid) {
        this.cssid = cssid;
    }
}
