/*
 * Tracks two-level paging of a query result: the database result is split into chunks of rowsDb
 * rows, held as PaginarDTO ranges in listDb, and each loaded chunk is shown in pages of rows
 * items. Callers set the total with initDb, which builds listDb and then the chunk selector
 * options in itemDb. xyDbIndex picks a chunk, and updateXyDbByIndex copies its range into xyDb and
 * restarts at page 1. getXY turns pageIndex into inclusive list bounds x and y, and
 * getResultadoTxt formats the visible row span against the total. enableMaxRowBd and
 * disableMaxRowBd switch the chunk size to rowsDbMax and back.
 */
package net.torrerex.sistema.util;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.faces.model.SelectItem;

import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sql.Paginar;
import net.torrerex.sql.PaginarDTO;

public class Paginacao implements Serializable {

    /**
     * Serial
     */
    private static final long serialVersionUID = 1L;

    /**
     * Numero de paginas que sera exibo por vez NO datatable
     */
    private int rows = 10;

    /**
     * Número de paginas que será exibido no datatable
     */
    private int pages = 10;

    private int maxPages = 10;

    /**
     * Numero da pagina atual, paginacao memorio
     */
    private int pageIndex = 1;

    /**
     * x e y
     */
    private int x;
    /**
     * Together with x, the inclusive start and end indexes into the loaded chunk that getXY
     * computes for pageIndex; y ends at -1 when that list is empty.
     */
    private int y;

    /**
     * Indica a quantidade máxima de itens do bd q serão alocados na memoria
     * (listdb)
     */
    private int rowsDb = 200;

    /**
     * Usado para guardar o campo rowsDb caso seja colocado no maximo depois
     * desabilita a flag e volta para esse valor
     */
    private int rowsDbAux = 200;

    /**
     * Campo usado para provisoriamente colocar no rowsDB o maximo para fazer
     * uma operação depois volta-se para o rowsDBAux
     */
    private int rowsDbMax = 20000;

    /**
     * quantidade total de itens do resultado do bd
     */
    private long rowsCountDb;

    /**
     * Indica de qual a posicao do item do DB que ser[a buscado na memoria.
     */
    private PaginarDTO xyDb;

    /**
     * Index Array PaginacaoDb
     */
    private int xyDbIndex = 0;

    /**
     * Lista que contem os itens do Db 'ja separados em pedacos
     */
    private List<PaginarDTO> listDb;

    /**
     * Options for the chunk selector built by initItemDb; each option's value is the listDb
     * position, the same index that updateXyDbByIndex reads from xyDbIndex.
     */
    private SelectItem[] itemDb;

    /**
     * Indica se item deve ser exibido.
     */
    private boolean swhowItemDb;

    /**
     * O txt que monstrando que exbe a quantidade de itens encontrados.
     */
    private String resultadoTxt;

    /**
     * A exibição do resultado do select pode ser pedida a qualquer momento do
     * processo entao a exibicao vem desabilitada e eu posso pedir para exibir
     * este campo sinalizado por essa flag
     */
    private boolean exibirResultadoTxt;

    /**
     * Usando para exibir resultado com formato brasileiro.
     */
    private Locale local = new Locale("pt", "BR");

    /**
     * Keeps the field defaults: 10 rows per page, 200 rows per chunk, and 20000 as the maximum
     * chunk size.
     */
    public Paginacao() {
        super();
    }

    /**
     * 
     * @param rows
     * @param rowsDb
     * @param maxPages
     */
    public Paginacao(int rows, int rowsDb, int maxPages) {
        this.rows = rows;
        this.rowsDb = rowsDb;
        this.maxPages = maxPages;
        // Records the chosen chunk size so that disableMaxRowBd can return to it after
        // enableMaxRowBd.
        this.rowsDbAux = this.rowsDb;

    }

    /**
     * A null argument leaves the matching field at its default.
     */
    public Paginacao(Integer rows, Integer rowsDb, Integer maxPages) {
        if (rows != null) {
            this.rows = rows;
        }
        if (rowsDb != null) {
            this.rowsDb = rowsDb;
        }
        if (maxPages != null) {
            this.maxPages = maxPages;
        }

        this.rowsDbAux = this.rowsDb;
    }

    /**
     * The only constructor that sets rowsDbMax; each null session setting keeps its default, and a
     * null sessao throws NullPointerException on the first getter.
     */
    public Paginacao(Sessao sessao) {

        if (sessao.getPaginarMemoriaRows() != null) {
            this.rows = sessao.getPaginarMemoriaRows();
        }

        if (sessao.getPaginarBDRows() != null) {
            this.rowsDb = sessao.getPaginarBDRows();
        }

        if (sessao.getPaginarMemoriaMaxPages() != null) {
            this.maxPages = sessao.getPaginarMemoriaMaxPages();
        }

        if (sessao.getPaginarBDRowsMax() != null) {
            this.rowsDbMax = sessao.getPaginarBDRowsMax();
        }

        this.rowsDbAux = this.rowsDb;
    }

    /**
     * Only rowsDb changes, so listDb must be rebuilt through initListDb or initDb before the
     * larger chunk size takes effect.
     */
    public void enableMaxRowBd() {
        this.rowsDb = rowsDbMax;
    }

    public void disableMaxRowBd() {
        // setRowsDb never updates rowsDbAux, so this restores the size captured by the
        // constructor, not one set later.
        this.rowsDb = rowsDbAux;
    }

    /**
     * The order matters: initListDb splits using rowsCountDb, and initItemDb reads the listDb it
     * produces.
     */
    public void initDb(long rowsCountDb) {
        setRowsCountDb(rowsCountDb);
        initListDb();
        initItemDb();
    }

    /**
     * Inicia Lista paginacao.
     */
    public void initListDb() {
        // A zero count skips Paginar and gives an empty list, so initItemDb then builds no options
        // and hides the selector.
        if (rowsCountDb == 0) {
            this.setListDb(new ArrayList<PaginarDTO>());
        } else {
            Paginar p = new Paginar(rowsDb);

            this.setListDb(p.get(rowsCountDb));
        }
    }

    /**
     * Inicia painel paginacao db.
     */
    public void initItemDb() {

        SelectItem[] item = null;
        if (listDb != null) {

            // Controla exibicao do item.
            if (listDb.size() > 1) {
                setSwhowItemDb(true);
            } else {
                setSwhowItemDb(false);
            }

            // Only the first 25 listDb entries get an option, however many chunks exist.
            int tamMax = 25;
            if (listDb.size() < tamMax) {
                tamMax = listDb.size();
            }
            item = new SelectItem[tamMax];
            for (int i = 0; i < tamMax; i++) {
                PaginarDTO p = listDb.get(i);
                String xy = "";
                if (i == 0) {
                    // A primeira opção sempre começar do 1 aa qtd tela.
                    xy = new StringBuilder(String.valueOf("1 - " + p.getY())).toString();
                } else {
                    
                    // Labels treat X as a zero-based offset and Y as a row count, e.g. X=200,
                    // Y=200 gives "201 - 400".
                    long s = p.getX()+1;
                    long t = p.getX() + p.getY();
                    xy = new StringBuilder(s + " - " + t).toString();
                }

                item[i] = new SelectItem(i, xy);
            }
        } else {
            item = new SelectItem[0];
            setSwhowItemDb(false);
        }
        setItemDb(item);

    }

    /**
     * Points xyDb at the first chunk, offset 0 and rowsDb rows, without reading listDb, and
     * returns to page 1.
     */
    public void startXyDb() {
        PaginarDTO p = new PaginarDTO();
        p.setX(0);
        p.setY(rowsDb);
        setXyDb(p);
        setPageIndex(1);
    }

    public void updateXyDbByIndex() {
        // Index 0 rebuilds the first range from rowsDb; an index past the end of listDb leaves
        // xyDb unchanged, but the page still resets to 1.
        if (this.getXyDbIndex() == 0) {
            startXyDb();
        } else if (listDb != null && listDb.size() > this.getXyDbIndex()) {
            setXyDb(listDb.get(this.getXyDbIndex()));
        }
        setPageIndex(1);
    }

    private String showTxtResult() {

        if (!exibirResultadoTxt) {
            return null;
        }
        if (rowsCountDb == 0) {
            return new StringBuilder("Resultado: " + rowsCountDb).toString();
        }
        // rx and ry are the one-based first and last rows on screen, each capped at rowsCountDb.
        long rx = 0l;
        long ry = 0l;

        if (xyDbIndex == 0) {
            if (pageIndex == 1) {
                rx=1;
                if (rows > rowsCountDb) {
                    ry = rowsCountDb;
                } else {
                    ry = rows;
                }
            } else {

                rx = (rows * (pageIndex - 1));
                rx = rx + 1;
                if (rx > rowsCountDb) {
                    rx = rowsCountDb;
                }

                ry = rows * pageIndex;
                if (ry > rowsCountDb) {
                    ry = rowsCountDb;
                }

            }
        } else if (xyDbIndex > 0) {
            if (pageIndex == 1) {
                // Assumes every earlier chunk holds exactly rowsDb rows, e.g. rowsDb=200,
                // xyDbIndex=2 starts at row 401.
                rx = (rowsDb * xyDbIndex) + 1;
                ry = (rowsDb * xyDbIndex) + rows;

                if (ry > rowsCountDb) {
                    ry = rowsCountDb;
                }
            } else {

                // Example: rows=10, rowsDb=200, xyDbIndex=2, pageIndex=3, total 450 gives
                // rx=400+1+20=421 and ry=400+30=430.
                rx = ((rowsDb * xyDbIndex) + 1)+(rows * (pageIndex - 1));
                if (rx > rowsCountDb) {
                    rx = rowsCountDb;
                }

                ry = (rowsDb * xyDbIndex) + (rows * pageIndex);
                if (ry > rowsCountDb) {
                    ry = rowsCountDb;
                }

            }

        }

        // Brazilian grouping puts a dot between thousands, so 1234 prints as "1.234".
        NumberFormat nf = NumberFormat.getInstance(local);

        return new StringBuilder("Resultado: ").append(nf.format(rx)).append(" - ")
                .append(nf.format(ry)).append(" de ").append(nf.format(rowsCountDb)).toString();
    }

    /**
     * Stores rather than returns the bounds. Example: rows=10, listSize=25, pageIndex=3 gives x=20
     * and y=29, which is clamped to 24. A pageIndex below 1 leaves both at 0.
     */
    public void getXY(int listSize) {

        int x = 0;
        int y = 0;

        if (this.getPageIndex() == 1) {
            x = 0;
            y = this.getRows() - 1;
            if (y > listSize) {
                y = listSize - 1;
            }
            // With the check above, any y at or past listSize ends at listSize-1, e.g. listSize=9
            // and rows=10 gives y=8.
            if (y == listSize) {
                y = listSize - 1;
            }
        } else if (this.getPageIndex() > 1) {
            x = (this.getPageIndex() - 1) * this.getRows();
            y = x + this.getRows() - 1;
            if (y > listSize) {
                y = listSize - 1;
            }
            if (y == listSize) {
                y = listSize - 1;
            }
        }
        this.x = x;
        this.y = y;
    }

    /**
     * Getters/Setters
     */
    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<PaginarDTO> getListDb() {
        return listDb;
    }

    public void setListDb(List<PaginarDTO> listDb) {
        this.listDb = listDb;
    }

    public SelectItem[] getItemDb() {
        return itemDb;
    }

    public void setItemDb(SelectItem[] itemDb) {
        this.itemDb = itemDb;
    }

    public long getRowsCountDb() {
        return rowsCountDb;
    }

    public void setRowsCountDb(long rowsCountDb) {
        this.rowsCountDb = rowsCountDb;

        // Supplying a count turns on the result text, so getResultadoTxt stops returning null.
        this.exibirResultadoTxt = true;
    }

    public PaginarDTO getXyDb() {
        return xyDb;
    }

    public void setXyDb(PaginarDTO xyDb) {
        this.xyDb = xyDb;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getXyDbIndex() {
        return xyDbIndex;
    }

    public void setXyDbIndex(int xyDbIndex) {
        this.xyDbIndex = xyDbIndex;
    }

    public int getRowsDb() {
        return rowsDb;
    }

    public void setRowsDb(int rowsDb) {
        this.rowsDb = rowsDb;
    }

    public boolean isSwhowItemDb() {
        return swhowItemDb;
    }

    public void setSwhowItemDb(boolean swhowItemDb) {
        this.swhowItemDb = swhowItemDb;
    }

    public String getResultadoTxt() {
        // Recomputed from the current counters on each call rather than read from the resultadoTxt
        // field.
        return showTxtResult();
    }

    public void setResultadoTxt(String resultadoTxt) {
        this.resultadoTxt = resultadoTxt;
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

    public boolean isExibirResultadoTxt() {
        return exibirResultadoTxt;
    }

    public void setExibirResultadoTxt(boolean exibirResultadoTxt) {
        this.exibirResultadoTxt = exibirResultadoTxt;
    }

    public int getRowsDbMax() {
        return rowsDbMax;
    }

    public void setRowsDbMax(int rowsDbMax) {
        this.rowsDbMax = rowsDbMax;
    }

    public int getRowsDbAux() {
        return rowsDbAux;
    }

    public void setRowsDbAux(int rowsDbAux) {
        this.rowsDbAux = rowsDbAux;
    }

    public int getMaxPages() {
        return maxPages;
    }

    public void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
    }

}
