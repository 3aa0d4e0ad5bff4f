/*
 * Splits a record count into pages of quatRegistro records, 200 by default, and returns each
 * page's start offset as x and its size as y in PaginarDTO objects.
 */
package net.torrerex.sql;

import java.util.ArrayList;
import java.util.List;

public class Paginar {

    private long quatRegistro = 200;

    public Paginar() {
    }

    public Paginar(long quatRegistro) {
        this.quatRegistro = quatRegistro;
    }

    public List<PaginarDTO> get(long contRegistro) {
        List<PaginarDTO> list = new ArrayList<PaginarDTO>();
        // A quatRegistro of 0 makes this long division throw ArithmeticException.
        long indexSize = contRegistro / quatRegistro;
        double contRegistroAux = contRegistro;
        double quatRegistroAux = quatRegistro;
        double indexSizeAux = contRegistroAux / quatRegistroAux;
        long resto = 0;
        // a partial last page adds one more page
        if (indexSize < indexSizeAux) {
            // Example: 450 records at 200 per page give 2 from integer division and 2.25 from
            // floating division, so there are 3 pages with resto 50: (0,200), (200,200), (400,50).
            // A count of 0 gives an empty list.
            ++indexSize;
            resto = contRegistro % quatRegistro;
        }
        // Converting through a string throws NumberFormatException when the value exceeds the int
        // range.
        int intQuatRegistro = new Integer("" + quatRegistro);
        int intResto = new Integer("" + resto);

        for (int i = 1; i <= indexSize; i++) {
            PaginarDTO dto = new PaginarDTO();
            if (i == 1) {
                dto.setX(0);
            } else {
                dto.setX((i - 1) * intQuatRegistro);
            }

            if (i < indexSize) {
                dto.setY(intQuatRegistro);
            } else if (i == indexSize) {
                if (resto == 0) {
                    dto.setY(intQuatRegistro);
                } else {
                    dto.setY(intResto);
                }
            }
            list.add(dto);
        }
        return list;
    }

    public long getQuatRegistro() {
        return quatRegistro;
    }

    public void setQuatRegistro(long quatRegistro) {
        this.quatRegistro = quatRegistro;
    }

}
