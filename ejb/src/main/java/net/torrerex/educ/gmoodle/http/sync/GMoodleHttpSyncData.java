/*
 * Wraps one result row received as text, with columns separated by "|", and offers typed getters
 * by 1-based column index. getValue maps that index to an array slot that depends on how
 * moodleVersion orders against "2.0" under ChaveTree.getOrdem, and it restores escaped separators.
 * The numeric getters fall back to 0, or to null in their object forms, when Param rejects the
 * text. The boolean getters accept true/false and t/f in any case, as well as 1/0.
 */
package net.torrerex.educ.gmoodle.http.sync;

import java.util.Date;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.util.Param;

public class GMoodleHttpSyncData {
	private String[] rows;
	private String moodleVersion;
	
	
	/**
	 * The row is split at once, and moodleVersion must be set because every getter depends on it.
	 */
	public GMoodleHttpSyncData(String row , String moodleVersion) {
		initRows(row);
		this.moodleVersion = moodleVersion;
	}
	
	public String cleanSeparateColumn(String text){
		text = text.replaceAll(GMoodleHttpSync.CSV_SPLIT_REPLACE, GMoodleHttpSync.KEY_SPLIT);
		return text;
	}
	
	/**
	 * Example with rows ["a","b","c"]: for version 2.0 or later, index 1 gives "a" and index 3
	 * gives "c". For an older version, index 1 gives "c", index 2 gives "a" and index 3 gives "b",
	 * and an index below 1 gives null.
	 */
	public String getValue(int index){
		String v = "";
		if(rows==null || index>rows.length){
			return v;
		}
		int indexp = 0;
		// before Moodle 2.0 the first column comes last in the row
		if(ChaveTree.getOrdem(moodleVersion) < ChaveTree.getOrdem("2.0")){
			if(index==1){
				indexp = (rows.length-1);
			}else{
				if(index<2){
					return null;
				}else{
					indexp = index - 2;
				}
			}
		}else{
			indexp = index -1;
		}
		v = rows[indexp] ;
		// Escaped separators are restored only when Param.temValor accepts the value; otherwise
		// the raw value is returned.
		if(Param.temValor(v)){
			v = cleanSeparateColumn(v);
		}
		return v;
	}
	
	public void initRows(String row){
		if(row!=null){
			// split takes a regex, so the pipe must be escaped. String.split also drops trailing
			// empty columns, so rows.length can be smaller than the number of columns that were
			// sent.
			rows = row.split("\\|");
		}else{
			rows = null;
		}
	}
	
	public String getString(int index) {
		return getValue(index);
	}
	
	/**
	 * A missing or non-numeric value gives 0, which cannot be told apart from a real 0; getInteger
	 * returns null in that case instead.
	 */
	public int getInt(int index){
		String v = getValue(index);
		if(Param.isNumeroInt(v)){
			return Param.getNumeroInt(v);
		}else{
			return 0;
		}
	}
	public Integer getInteger(int index){
		String v = getValue(index);
		if(Param.isNumeroInt(v)){
			return new Integer(Param.getNumeroInt(v));
		}else{
			return null;
		}
	}
	public long getLong(int index){
		String v = getValue(index);
		if(Param.isNumeroLong(v)){
			Long l = Param.getNumeroLong(v);
			return l.longValue();
		}else{
			return 0;
		}
	}
	
	/**
	 * The asObject value is ignored and only selects this overload, which returns null instead of
	 * 0.
	 */
	public Long getLong(int index , boolean asObject){
		String v = getValue(index);
		if(Param.isNumeroLong(v)){
			return Param.getNumeroLong(v);
		}else{
			return null;
		}
	}
	public double getDouble(int index){
		String v = getValue(index);
		if(Param.isNumeroFloat(v)){
			Double d = Double.parseDouble(v);
			return d.doubleValue();
		}else{
			return 0;
		}
	}
	
	public Double getDouble(int index , boolean asObject){
		String v = getValue(index);
		if(Param.isNumeroFloat(v)){
			return Double.parseDouble(v);
		}else{
			return null;
		}
	}
	
	/**
	 * Any text not listed, such as "yes", gives false.
	 */
	public boolean getBoolean(int index){
		String v = getValue(index);
		if(v==null){
			return false;
		}
		if(v.toLowerCase().equals("true")){
			return true;
		}
		if(v.toLowerCase().equals("false")){
			return false;
		}
		if(v.toLowerCase().equals("t")){
			return true;
		}
		if(v.toLowerCase().equals("f")){
			return false;
		}
		if(v.equals("1")){
			return true;
		}
		if(v.equals("0")){
			return false;
		}
		return false;
	}
	
	/**
	 * Unrecognised text gives null, but a null value gives false.
	 */
	public Boolean getBoolean(int index , boolean asObject){
		String v = getValue(index);
		if(v==null){
			return false;
		}
		if(v.toLowerCase().equals("true")){
			return true;
		}
		if(v.toLowerCase().equals("false")){
			return false;
		}
		if(v.toLowerCase().equals("t")){
			return true;
		}
		if(v.toLowerCase().equals("f")){
			return false;
		}
		if(v.equals("1")){
			return true;
		}
		if(v.equals("0")){
			return false;
		}
		return null;
	}

	public Date getDate(int index) {
		return null;
	}
	
	public Date getDate(int index,String format) {
		return null;
	}
	
	public String getMoodleVersion() {
		return moodleVersion;
	}
	public void setMoodleVersion(String moodleVersion) {
		this.moodleVersion = moodleVersion;
	}
	
	
	
	
	
}
