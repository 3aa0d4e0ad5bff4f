/*
 * Breaks a single Date into calendar components: year, 1-based month, semestre, trimestre,
 * bimestre, week of month, day of week, day of month and hour, all read from a default
 * GregorianCalendar. The constructor calls init, which fills every component from data. setData
 * alone does not refresh them, so init must be called again after it. A null date leaves every
 * component at 0.
 */
package net.torrerex.util.data;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PeriodoPadrao {

    private Date data;

    //Os periodos abaixo são relativos a data acima
    private int ano;
    private int semestre;

    private int trimestre;

    private int bimestre;

    /**
     * 1 to 12, one more than Calendar.MONTH; it is the basis for semestre, trimestre and bimestre.
     */
    private int mes;


    /**
     * From Calendar.WEEK_OF_MONTH, which depends on the default locale's first day of the week and
     * minimal days.
     */
    private int semanaDoMes;


    /**
     * Calendar.DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday.
     */
    private int diaDeSemana;

    private int diaDoMes;

    private int hora;

    public PeriodoPadrao(Date data) {
        this.data = data;
        init();
    }

    public void init() {
        if (this.getData() != null) {
            Calendar cal = new GregorianCalendar();
            cal.setTime(this.getData());
            this.setAno(cal.get(Calendar.YEAR));
            this.setMes(cal.get(Calendar.MONTH) + 1);

            // The ranges use the 1-based month; for example, month 8 gives semestre 2, trimestre 3
            // and bimestre 4.
            if (this.getMes() <= 6) {
                this.setSemestre(1);
            } else {
                this.setSemestre(2);
            }

            //Dividindo o ano por trimestre
            if (this.getMes() <= 3) {
                this.setTrimestre(1);
            } else if (this.getMes() > 3 && this.getMes() <= 6) {
                this.setTrimestre(2);
            } else if (this.getMes() > 6 && this.getMes() <= 9) {
                this.setTrimestre(3);
            } else if (this.getMes() > 9) {
                this.setTrimestre(4);
            }

            //Dividindo o ano por bimestre
            if (this.getMes() <= 2) {
                this.setBimestre(1);
            } else if (this.getMes() > 2 && this.getMes() <= 4) {
                this.setBimestre(2);
            } else if (this.getMes() > 4 && this.getMes() <= 6) {
                this.setBimestre(3);
            } else if (this.getMes() > 6 && this.getMes() <= 8) {
                this.setBimestre(4);
            } else if (this.getMes() > 8 && this.getMes() <= 10) {
                this.setBimestre(5);
            } else if (this.getMes() > 10) {
                this.setBimestre(6);
            }
            this.setSemanaDoMes(cal.get(Calendar.WEEK_OF_MONTH));
            this.setDiaDeSemana(cal.get(Calendar.DAY_OF_WEEK));
            this.setDiaDoMes(cal.get(Calendar.DAY_OF_MONTH));
            // Read from HOUR_OF_DAY, so it runs from 0 to 23.
            this.setHora(cal.get(Calendar.HOUR_OF_DAY));
        }
    }


    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public int getAno() {
        return ano;
    }

    public void setAno(int ano) {
        this.ano = ano;
    }

    public int getSemestre() {
        return semestre;
    }

    public void setSemestre(int semestre) {
        this.semestre = semestre;
    }

    public int getTrimestre() {
        return trimestre;
    }

    public void setTrimestre(int trimestre) {
        this.trimestre = trimestre;
    }

    public int getBimestre() {
        return bimestre;
    }

    public void setBimestre(int bimestre) {
        this.bimestre = bimestre;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getSemanaDoMes() {
        return semanaDoMes;
    }

    public void setSemanaDoMes(int semanaDoMes) {
        this.semanaDoMes = semanaDoMes;
    }

    public int getDiaDeSemana() {
        return diaDeSemana;
    }

    public void setDiaDeSemana(int diaDeSemana) {
        this.diaDeSemana = diaDeSemana;
    }

    public int getDiaDoMes() {
        return diaDoMes;
    }

    public void setDiaDoMes(int diaDoMes) {
        this.diaDoMes = diaDoMes;
    }

    public int getHora() {
        return hora;
    }

    public void setHora(int hora) {
        this.hora = hora;
    }
}
