/*
 * Lists the files in the log directory named by the general configuration and lets a JSF page show
 * one file's text or download it. The constructor reads the directory through a new ConfGeralBean
 * and then scans it. The converters, exibirDetalhe and donwload then resolve a file name against
 * that same dir. The listing stays in list and the last rendered text in txtArq, and the bean is
 * kept across requests by the ajax4jsf KeepAlive annotation.
 */
package net.torrerex.sistema.jsf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.servlet.http.HttpServletResponse;

import net.torrerex.jsf.util.Menssages;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class ArqLogBean implements Serializable {

    private File[] list;

    private String dir;

    private Converter formatDataModif;
    private Converter formatDataTam;

    private String nomeArq;
    private String txtArq;

    public String getNomeArq() {
        return nomeArq;
    }

    public void setNomeArq(String nomeArq) {
        this.nomeArq = nomeArq;
    }

    /**
     * initDir has to run first because getArq lists whatever dir holds at that moment.
     */
    public ArqLogBean() throws Exception {

        initDir();
        getArq();

    }

    /**
     * The new ConfGeralBean loads the stored configuration in its own constructor, and only its
     * log directory URL is kept here.
     */
    public void initDir() throws Exception {

        ConfGeralBean confGeral = new ConfGeralBean();
        setDir(confGeral.getUrlLogDir());

        System.err.println(getDir());

    }

    /**
     * Without a configured directory it returns at once and list stays null. When listFiles cannot
     * read the path it returns null. list is then set to null before the loop fails, and the catch
     * prints the path and stack trace instead of passing the error on.
     */
    public void getArq() throws IOException, Exception {

        System.err.println(getDir());
        if (getDir() == null) {
            return;
        }

        try {
            File file = new File(getDir());

            File[] array = file.listFiles();

            setList(array);

            for (File f : array) {
            }

        } catch (Exception e) {
            System.out.println("Erro na leitura da pasta: " + getDir());
            System.out.println(e);

            for (int i = 0; i < e.getStackTrace().length; i++) {
                System.err.println(e.getStackTrace()[i]);
            }
        }

    }

    /**
     * The value is a file name that is resolved inside dir. Its last-modified time is rendered as
     * dd/MM/yyyy HH:mm:ss, and a file that does not exist reports 0, which shows as the epoch
     * start.
     */
    public Converter getFormatDataModif() {
        return new Converter() {

            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {

                String v = (String) o;

                if (v == null) {
                    return null;
                }

                File arquivo = new File(getDir() + "/" + v);

                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Date d = new Date(arquivo.lastModified());

                return df.format(d);

            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String string) {
                return null;
            }

        };

    }

    /**
     * Converts the byte length to megabytes and formats it in the Menssages locale with at most
     * two decimals. For example, 1,572,864 bytes becomes 1536 KB and then 1.5, shown as "1.5 MB",
     * or "1,5 MB" in a comma locale.
     */
    public Converter getFormatDataTam() {
        return new Converter() {

            public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {

                String v = (String) o;

                if (v == null) {
                    return null;
                }
                File arquivo = new File(getDir() + "/" + v);

                double tam = (arquivo.length() / 1024.0);
                tam = (tam / 1024);

                NumberFormat nf = NumberFormat.getInstance(Menssages.getLocale());
                nf.setMaximumFractionDigits(2);

                return nf.format(tam) + " MB";

            }

            public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String string) {
                return null;
            }

        };

    }

    /**
     * Scanner splits on any whitespace, so line breaks and spacing are lost and each word is
     * followed by an HTML line break. A missing file throws from the stream constructor before
     * txtArq changes.
     */
    public String exibirDetalhe() throws Exception {
        // only the file name is used, so the path cannot leave the log directory
        String url = getDir() + "/" + new File(String.valueOf(getNomeArq())).getName();
        File file = new File(url);
        FileInputStream in = new FileInputStream(file);
        Scanner scanner = new Scanner(in);

        StringBuffer sb = new StringBuffer();
        while (scanner.hasNext()) {
            sb.append(scanner.next() + "<br />");
        }

        setTxtArq(sb.toString());

        in.close();

        return "EXIBIR_DETALHE";
    }

    /**
     * Copies the chosen file into the servlet response as an attachment. Marking the response
     * complete stops JSF from rendering a page after the file, and a file that does not exist
     * makes it return with nothing written.
     */
    public void donwload() throws Exception {
        System.out.println("DOWNLOAD INVOCADO: ");
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpServletResponse response =
                (HttpServletResponse) facesContext.getExternalContext().getResponse();

        // only the file name is used, so the path cannot leave the log directory
        String url = getDir() + "/" + new File(String.valueOf(getNomeArq())).getName();

        if (url == null) {
            return;
        }
        File fname = new File(url);
        if (!fname.exists()) {
            return;
        }
        FileInputStream istr = null;
        OutputStream ostr = null;

        // Note: replace it with a real mime type if known:
        response.setContentType("application/txt");

        // Note: use the real file name:
        response.setHeader("Content-Disposition",
                "attachment; filename=\"" + fname.getName() + "\";");
        istr = new FileInputStream(fname);
        try {
            ostr = response.getOutputStream();
            int curByte = -1;
            // read gives -1 only at end of stream, so every byte value from 0 to 255 is copied.
            while ((curByte = istr.read()) != -1) {
                ostr.write(curByte);
            }
        } finally {
            istr.close();
        }
        ostr.flush();
        ostr.close();
        facesContext.renderResponse();
        facesContext.responseComplete();

        return;

    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public File[] getList() {
        return list;
    }

    public void setList(File[] list) {
        this.list = list;
    }

    public String getTxtArq() {
        return txtArq;
    }

    public void setTxtArq(String txtArq) {
        this.txtArq = txtArq;
    }

}
