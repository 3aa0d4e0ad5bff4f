package net.torrerex.sql;

import java.io.Serializable;

// One page of a paged query: x = first row (offset), y = number of rows.
public class PaginarDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private int x;
	private int y;

	public PaginarDTO() {
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
