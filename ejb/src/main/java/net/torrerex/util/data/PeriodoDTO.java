package net.torrerex.util.data;

import java.io.Serializable;
import java.util.Date;

// One slice of a Periodo: x = start, y = end.
public class PeriodoDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Date x;
	private Date y;

	public PeriodoDTO() {
	}

	public Date getX() {
		return x;
	}

	public void setX(Date x) {
		this.x = x;
	}

	public Date getY() {
		return y;
	}

	public void setY(Date y) {
		this.y = y;
	}
}
