/*
 * Describes one column as a serializable bean, filled either all at once through the four-argument
 * constructor or field by field through setters after the empty constructor; nothing checks the
 * values, so type may hold any string.
 */
package net.torrerex.educ.gmoodle.dreporter.data;

import java.io.Serializable;
import java.util.List;

/**
 * One report column: its name, the tables that carry it and its type name ("long", "date" or
 * "string").
 */
public class Column implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Raw list stored by reference, so later changes to the caller's list show through getTables.
	 */
	private List tables;
	private String type;
	private boolean key;

	public Column() {
	}

	public Column(String name, List tables, String type, boolean key) {
		this.name = name;
		this.tables = tables;
		this.type = type;
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getTables() {
		return tables;
	}

	public void setTables(List tables) {
		this.tables = tables;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isKey() {
		return key;
	}

	public void setKey(boolean key) {
		this.key = key;
	}

}
