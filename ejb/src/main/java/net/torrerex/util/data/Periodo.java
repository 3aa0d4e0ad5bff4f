/*
 * Splits a date range into consecutive slots of one granularity, each a PeriodoDTO with X as the
 * slot start and Y as the slot end. The constructor stores a type code and two bounds; get() picks
 * porHora, porDia, porMes or porAno from the code and passes the stored bounds, and the four
 * splitters also accept any bounds directly. Each splitter reads the bounds' calendar fields
 * through a default GregorianCalendar, so results follow the default time zone, and each builds a
 * new list per call.
 */
package net.torrerex.util.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class Periodo {

  /**
   * Type codes for tipo; get() handles only HORA, DIARIO, MENSAL and ANUAL, and returns an empty
   * list for any other value.
   */
  public static final int MINUTO = 2;
  public static final int HORA = 5;
  public static final int DIARIO = 10;
  public static final int DIA_SEMANA = 15;
  public static final int SEMANAL = 20;
  public static final int QUINZENAL = 30;
  public static final int MENSAL = 40;
  public static final int TRIMESTRAL = 50;
  public static final int BIMESTRAL = 55;
  public static final int SEMESTRAL = 60;
  public static final int ANUAL = 70;

  private Date dataInicio;
  private Date dataFim;
  private int tipo;

  /**
   * Keeps the Date references as given, unchecked; no splitting happens until get() is called.
   */
  public Periodo(int tipo, Date dataInicio, Date dataFim) {
    this.dataInicio = dataInicio;
    this.dataFim = dataFim;
    this.tipo = tipo;
  }

  public List<PeriodoDTO> get() {
    List<PeriodoDTO> l = new ArrayList<PeriodoDTO>();
    if (this.tipo == HORA) {
      return porHora(this.dataInicio, this.dataFim);
    } else if (this.tipo == DIARIO) {
      return porDia(this.dataInicio, this.dataFim);
    } else if (this.tipo == MENSAL) {
      return porMes(this.dataInicio, this.dataFim);
    } else if (this.tipo == ANUAL) {
      return porAno(this.dataInicio, this.dataFim);
    }
    return l;
  }

  /**
   * Splits into calendar months: the first slot starts on the start day, the last ends on the end
   * day, and other slots run from day 1 to the month's last day from Data.getDiasDoMes, indexed by
   * zero-based Calendar month. The three-argument GregorianCalendar constructor puts every bound
   * at midnight. Example: day 15 of month 2 to day 10 of month 4 in one year give 15–31 of month
   * 2, 1–30 of month 3 and 1–10 of month 4.
   */
  public List<PeriodoDTO> porMes(Date inicio, Date fim) {
    List<PeriodoDTO> ldata = new ArrayList<PeriodoDTO>();
    Calendar cx = new GregorianCalendar();
    cx.setTime(inicio);

    Calendar cy = new GregorianCalendar();
    cy.setTime(fim);

    int diax = cx.get(Calendar.DAY_OF_MONTH);
    int diay = cy.get(Calendar.DAY_OF_MONTH);

    int mesx = cx.get(Calendar.MONTH);
    int mesy = cy.get(Calendar.MONTH);

    int anox = cx.get(Calendar.YEAR);
    int anoy = cy.get(Calendar.YEAR);

    // A later start month in the same year, or a later start year, matches no branch, and the
    // empty list is returned.
    if (anox == anoy) {
      if (mesx == mesy) {
        PeriodoDTO periodo = new PeriodoDTO();
        periodo.setX(new GregorianCalendar(anox, mesx, diax).getTime());
        periodo.setY(new GregorianCalendar(anoy, mesy, diay).getTime());
        ldata.add(periodo);
      } else if (mesx < mesy) {
        for (int i = mesx; i <= mesy; i++) {
          PeriodoDTO periodo = new PeriodoDTO();
          if (i == mesx) {
            periodo.setX(new GregorianCalendar(anox, i, diax).getTime());
          } else {
            periodo.setX(new GregorianCalendar(anox, i, 1).getTime());
          }
          if (i == mesy) {
            periodo.setY(new GregorianCalendar(anoy, i, diay).getTime());
          } else {
            periodo.setY(new GregorianCalendar(anoy, i, Data.getDiasDoMes(anoy)[i]).getTime());
          }
          ldata.add(periodo);
        }
      }
    } else if (anox < anoy) {
      // Across years the start year runs from the start month through month 11, middle years give
      // all twelve months, and the end year runs from month 0 to the end month, cut at the end
      // day.
      for (int i = anox; i <= anoy; i++) {
        if (i == anox) {
          for (int j = mesx; j < 12; j++) {
            PeriodoDTO periodo = new PeriodoDTO();
            if (j == mesx) {
              periodo.setX(new GregorianCalendar(i, j, diax).getTime());
              periodo.setY(new GregorianCalendar(i, j, Data.getDiasDoMes(i)[j]).getTime());
            } else {
              periodo.setX(new GregorianCalendar(i, j, 1).getTime());
              periodo.setY(new GregorianCalendar(i, j, Data.getDiasDoMes(i)[j]).getTime());
            }
            ldata.add(periodo);
          }
        } else if (i < anoy) {
          for (int j = 0; j < 12; j++) {
            PeriodoDTO periodo = new PeriodoDTO();
            periodo.setX(new GregorianCalendar(i, j, 1).getTime());
            periodo.setY(new GregorianCalendar(i, j, Data.getDiasDoMes(i)[j]).getTime());
            ldata.add(periodo);
          }
        } else if (i == anoy) {
          for (int j = 0; j <= mesy; j++) {
            PeriodoDTO periodo = new PeriodoDTO();
            if (j == mesy) {
              periodo.setX(new GregorianCalendar(i, j, 1).getTime());
              periodo.setY(new GregorianCalendar(i, j, diay).getTime());
            } else {
              periodo.setX(new GregorianCalendar(i, j, 1).getTime());
              periodo.setY(new GregorianCalendar(i, j, Data.getDiasDoMes(i)[j]).getTime());
            }
            ldata.add(periodo);
          }
        }
      }
    }
    return ldata;
  }

  /**
   * Gives one slot per day from the start day to the end day inclusive, with X from dataHoraX and
   * Y from dataHoraY. Example: day 30 of month 0 to day 2 of month 1 in one year give four slots,
   * days 30 and 31 and then days 1 and 2.
   */
  public List<PeriodoDTO> porDia(Date inicio, Date fim) {
    List<PeriodoDTO> ldata = new ArrayList<PeriodoDTO>();
    Calendar cx = new GregorianCalendar();
    cx.setTime(inicio);

    Calendar cy = new GregorianCalendar();
    cy.setTime(fim);

    int diax = cx.get(Calendar.DAY_OF_MONTH);
    int diay = cy.get(Calendar.DAY_OF_MONTH);

    int mesx = cx.get(Calendar.MONTH);
    int mesy = cy.get(Calendar.MONTH);

    int anox = cx.get(Calendar.YEAR);
    int anoy = cy.get(Calendar.YEAR);

    if (anox == anoy) {
      if (mesx <= mesy) {
        for (int i = mesx; i <= mesy; i++) {
          if (i == mesx) {
            for (int j = diax; j <= Data.getDiasDoMes(anox)[i]; j++) {
              PeriodoDTO periodo = new PeriodoDTO();
              periodo.setX(dataHoraX(anox, i, j));
              periodo.setY(dataHoraY(anoy, i, j));
              ldata.add(periodo);
              if (i == mesy && j == diay) {
                break;
              }
            }
          } else {
            for (int j = 1; j <= Data.getDiasDoMes(anox)[i]; j++) {
              PeriodoDTO periodo = new PeriodoDTO();
              periodo.setX(dataHoraX(anox, i, j));
              periodo.setY(dataHoraY(anoy, i, j));
              ldata.add(periodo);
              if (i == mesy && j == diay) {
                break;
              }
            }
          }
        }
      }
    } else if (anox < anoy) {
      // Across years: the rest of the start month from the start day, each whole month in between,
      // then the end month from day 1 to the end day.
      for (int j = diax; j <= Data.getDiasDoMes(anox)[mesx]; j++) {
        PeriodoDTO periodo = new PeriodoDTO();
        periodo.setX(dataHoraX(anox, mesx, j));
        periodo.setY(dataHoraY(anox, mesx, j));
        ldata.add(periodo);
      }
      Calendar c = new GregorianCalendar(anox, mesx, 1);
      c.add(Calendar.MONTH, 1);
      // c starts one month after the start month and loops while its year is before the end year
      // or its month is before the end month. Example: month 10 to month 1 of the next year visits
      // month 11 and month 0, then stops at month 1, which the final loop covers.
      while (c.get(Calendar.YEAR) < anoy || c.get(Calendar.MONTH) < mesy) {
        int a = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        for (int j = 1; j <= Data.getDiasDoMes(a)[m]; j++) {
          PeriodoDTO periodo = new PeriodoDTO();
          periodo.setX(dataHoraX(a, m, j));
          periodo.setY(dataHoraY(a, m, j));
          ldata.add(periodo);
        }
        c.add(Calendar.MONTH, 1);
      }
      for (int j = 1; j <= Data.getDiasDoMes(anoy)[mesy]; j++) {
        PeriodoDTO periodo = new PeriodoDTO();
        periodo.setX(dataHoraX(anoy, mesy, j));
        periodo.setY(dataHoraY(anoy, mesy, j));
        ldata.add(periodo);
        if (j == diay) {
          break;
        }
      }
    }
    return ldata;
  }

  /**
   * Gives hourly slots: X is the hour's start, except that the first keeps the start minute, and Y
   * is minute 59 second 59, except that the last ends at the end minute with second 59. Start and
   * end in different months or years give an empty list. Example: 09:20 to 11:45 on one day give
   * 09:20:00–09:59:59, 10:00:00–10:59:59 and 11:00:00–11:45:59.
   */
  public List<PeriodoDTO> porHora(Date inicio, Date fim) {
    List<PeriodoDTO> ldata = new ArrayList<PeriodoDTO>();
    Calendar cx = new GregorianCalendar();
    cx.setTime(inicio);
    Calendar cy = new GregorianCalendar();
    cy.setTime(fim);

    int minx = cx.get(Calendar.MINUTE);
    int miny = cy.get(Calendar.MINUTE);

    int horax = cx.get(Calendar.HOUR_OF_DAY);
    int horay = cy.get(Calendar.HOUR_OF_DAY);

    int diax = cx.get(Calendar.DAY_OF_MONTH);
    int diay = cy.get(Calendar.DAY_OF_MONTH);

    int mesx = cx.get(Calendar.MONTH);
    int mesy = cy.get(Calendar.MONTH);

    int anox = cx.get(Calendar.YEAR);
    int anoy = cy.get(Calendar.YEAR);

    // An end hour of 0 is read as 23 and an end minute of 0 as 59, so an end at midnight runs
    // slots to 23:59:59, and an end at 14:00 finishes with 14:00:00–14:59:59.
    if (horay == 0) {
      horay = 23;
    }
    if (miny == 0) {
      miny = 59;
    }
    if (anox == anoy && (mesx == mesy) && (diax == diay)) {
      for (int i = horax; i <= 23; i++) {
        PeriodoDTO periodo = new PeriodoDTO();
        if (i == horax) {
          periodo.setX(new GregorianCalendar(anox, mesx, diax, i, minx, 0).getTime());
        } else {
          periodo.setX(new GregorianCalendar(anox, mesx, diax, i, 0, 0).getTime());
        }
        if (i == horay) {
          periodo.setY(new GregorianCalendar(anoy, mesy, diay, i, miny, 59).getTime());
        } else {
          periodo.setY(new GregorianCalendar(anoy, mesy, diay, i, 59, 59).getTime());
        }
        ldata.add(periodo);
        if (i == horay) {
          break;
        }
      }
    } else if (anox == anoy && (mesx == mesy) && (diax != diay)) {
      // The start day runs from horax through 23, each day between runs from 0 through 23, then the
      // end day runs from hour 0 through horay.
      for (int i = horax; i <= 23; i++) {
        PeriodoDTO periodo = new PeriodoDTO();
        if (i == horax) {
          periodo.setX(new GregorianCalendar(anox, mesx, diax, i, minx, 0).getTime());
        } else {
          periodo.setX(new GregorianCalendar(anox, mesx, diax, i, 0, 0).getTime());
        }
        periodo.setY(new GregorianCalendar(anox, mesx, diax, i, 59, 59).getTime());
        ldata.add(periodo);
      }
      for (int d = diax + 1; d < diay; d++) {
        for (int i = 0; i <= 23; i++) {
          PeriodoDTO periodo = new PeriodoDTO();
          periodo.setX(new GregorianCalendar(anox, mesx, d, i, 0, 0).getTime());
          periodo.setY(new GregorianCalendar(anox, mesx, d, i, 59, 59).getTime());
          ldata.add(periodo);
        }
      }
      for (int i = 0; i <= horay; i++) {
        PeriodoDTO periodo = new PeriodoDTO();
        periodo.setX(new GregorianCalendar(anoy, mesy, diay, i, 0, 0).getTime());

        if (i == horay) {
          periodo.setY(new GregorianCalendar(anoy, mesy, diay, i, miny, 59).getTime());
        } else {
          periodo.setY(new GregorianCalendar(anoy, mesy, diay, i, 59, 59).getTime());
        }
        ldata.add(periodo);
      }
    }
    return ldata;
  }

  /**
   * Midnight of the day: the new calendar is in the AM half, where a 12-hour HOUR of 0 keeps hour
   * 0.
   */
  private Date dataHoraX(int ano, int mes, int dia) {
    Calendar cal = new GregorianCalendar(ano, mes, dia);
    cal.set(Calendar.HOUR, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    return cal.getTime();
  }

  /**
   * 23:59:59 of the day: HOUR 23 in the AM half resolves, on the lenient calendar, to hour of day
   * 23.
   */
  private Date dataHoraY(int ano, int mes, int dia) {
    Calendar cal = new GregorianCalendar(ano, mes, dia);
    cal.set(Calendar.HOUR, 23);
    cal.set(Calendar.MINUTE, 59);
    cal.set(Calendar.SECOND, 59);
    return cal.getTime();
  }

  /**
   * Splits into calendar years with midnight bounds: the start date to the last day of month 11,
   * then day 1 of month 0 to that last day for middle years, then day 1 of month 0 to the end
   * date. A range inside one year gives a single slot holding both dates.
   */
  public List<PeriodoDTO> porAno(Date inicio, Date fim) {
    List<PeriodoDTO> ldata = new ArrayList<PeriodoDTO>();
    Calendar cx = new GregorianCalendar();
    cx.setTime(inicio);

    Calendar cy = new GregorianCalendar();
    cy.setTime(fim);

    int diax = cx.get(Calendar.DAY_OF_MONTH);
    int diay = cy.get(Calendar.DAY_OF_MONTH);

    int mesx = cx.get(Calendar.MONTH);
    int mesy = cy.get(Calendar.MONTH);

    int anox = cx.get(Calendar.YEAR);
    int anoy = cy.get(Calendar.YEAR);

    if (anox == anoy) {
      PeriodoDTO periodo = new PeriodoDTO();
      periodo.setX(new GregorianCalendar(anox, mesx, diax).getTime());
      periodo.setY(new GregorianCalendar(anoy, mesy, diay).getTime());
      ldata.add(periodo);
    } else if (anox < anoy) {
      for (int i = anox; i <= anoy; i++) {
        if (i == anox) {
          PeriodoDTO periodo = new PeriodoDTO();
          periodo.setX(new GregorianCalendar(i, mesx, diax).getTime());
          periodo.setY(new GregorianCalendar(i, 11, Data.getDiasDoMes(i)[11]).getTime());
          ldata.add(periodo);
        } else if (i < anoy) {
          PeriodoDTO periodo = new PeriodoDTO();
          periodo.setX(new GregorianCalendar(i, 0, 1).getTime());
          periodo.setY(new GregorianCalendar(i, 11, Data.getDiasDoMes(i)[11]).getTime());
          ldata.add(periodo);
        } else if (i == anoy) {
          PeriodoDTO periodo = new PeriodoDTO();
          periodo.setX(new GregorianCalendar(i, 0, 1).getTime());
          periodo.setY(new GregorianCalendar(i, mesy, diay).getTime());
          ldata.add(periodo);
        }
      }
    }
    return ldata;
  }

  /**
   * X, Y and P read and write the start, end and type that get() uses.
   */
  public Date getX() {
    return dataInicio;
  }

  public void setX(Date dataInicio) {
    this.dataInicio = dataInicio;
  }

  public Date getY() {
    return dataFim;
  }

  public void setY(Date dataFim) {
    this.dataFim = dataFim;
  }

  public int getP() {
    return tipo;
  }

  public void setP(int tipo) {
    this.tipo = tipo;
  }
}
