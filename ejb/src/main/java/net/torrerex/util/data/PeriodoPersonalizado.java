/*
 * Computes the start (inicio, via getX) and end (fim, via getY) of a named range relative to
 * referencia, using fresh default GregorianCalendars on each call. opcao picks the range: the
 * constructors that take it compute at once, get() dispatches on the stored code, and get(int)
 * dispatches on its argument without storing it. Codes with no branch leave inicio and fim
 * unchanged, which is null on a new object. Starts go through inicioDoia to 00:00:00, and most
 * ends go through fimDoDia to 23:59:59.
 */
package net.torrerex.util.data;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PeriodoPersonalizado {
  /**
   * PERSONALIZAR equals the default of opcao, the state left by the constructors without a code;
   * PERSONALIZAR_ADICIONAR_PERIDO and DEFINIR_DATA_ESPECIFICA have no branch in get.
   */
  public static final int HOJE = 10;
  public static final int ESTA_SEMANA = 20;
  public static final int SEMANA_PASSADA = 30;
  public static final int ESTE_MES = 40;
  public static final int MES_PASSADO = 50;
  public static final int ULTIMO_TRES_MESES = 60;
  public static final int ULTIMO_SEIS_MESES = 70;
  public static final int PERSONALIZAR = 0;
  public static final int PERSONALIZAR_ADICIONAR_PERIDO = 100;
  public static final int DEFINIR_DATA_ESPECIFICA = 110;

  private int opcao;
  private Date inicio;
  private Date fim;
  private Date referencia;

  public PeriodoPersonalizado() {
    referencia = new Date();
  }

  public PeriodoPersonalizado(Date referencia) {
    this.referencia = referencia;
  }

  public PeriodoPersonalizado(int opcao) {
    this.opcao = opcao;
    this.referencia = new Date();
    get();
  }

  public PeriodoPersonalizado(Date referencia, int opcao) {
    this.opcao = opcao;
    this.referencia = referencia;
    get();
  }

  public void get() {
    if (this.opcao == HOJE) {
      hoje();
    } else if (this.opcao == ESTA_SEMANA) {
      estaSemana();
    } else if (this.opcao == SEMANA_PASSADA) {
      semanaPassada();
    } else if (this.opcao == ESTE_MES) {
      esteMes();
    } else if (this.opcao == MES_PASSADO) {
      mesPassado();
    } else if (this.opcao == ULTIMO_TRES_MESES) {
      ultimosTresMeses();
    } else if (this.opcao == ULTIMO_SEIS_MESES) {
      ultimosSeisMeses();
    }
  }

  public void get(int opcao) {
    if (opcao == HOJE) {
      hoje();
    } else if (opcao == ESTA_SEMANA) {
      estaSemana();
    } else if (opcao == SEMANA_PASSADA) {
      semanaPassada();
    } else if (opcao == ESTE_MES) {
      esteMes();
    } else if (opcao == MES_PASSADO) {
      mesPassado();
    } else if (opcao == ULTIMO_TRES_MESES) {
      ultimosTresMeses();
    } else if (opcao == ULTIMO_SEIS_MESES) {
      ultimosSeisMeses();
    }
  }

  public void hoje() {
    //Inicio
    Calendar cx = new GregorianCalendar();
    cx.setTime(this.referencia);
    cx = inicioDoia(cx);
    this.setX(cx.getTime());//data de inicio do periodo

    //Fim
    Calendar cy = new GregorianCalendar();
    cy.setTime(this.referencia);
    cy = fimDoDia(cy);
    this.setY(cy.getTime());//data de fim do periodo
  }

  /**
   * Starts on the Sunday of the reference's week and ends at the reference itself. Example: a
   * Wednesday (DAY_OF_WEEK 4) on day 10 gives 10 - 4 + 1 = 7; a Tuesday on day 2 gives day 0,
   * which the lenient calendar turns into the previous month's last day.
   */
  public void estaSemana() {
    //Inicio
    Calendar cx = new GregorianCalendar();
    cx.setTime(this.referencia);
    cx = inicioDoia(cx);

    int hoje = cx.get(Calendar.DAY_OF_WEEK);
    if (hoje > 1) //caso seja falsa a condicção esta no dimingo
    {
      //subtraindo dia da semana com dia de hoje
      cx.set(Calendar.DAY_OF_MONTH, cx.get(Calendar.DAY_OF_MONTH) - cx.get(Calendar.DAY_OF_WEEK) + 1);
    }
    cx.setLenient(true);
    this.setX(cx.getTime());//data de inicio do periodo

    //Fim
    Calendar cy = new GregorianCalendar();
    cy.setTime(this.referencia);
    this.setY(cy.getTime());//data de fim do periodo
  }

  /**
   * Covers the previous Sunday-to-Saturday week. On a Wednesday, day 20, the start is 20 - 4 - 6 =
   * 10 and the end 20 - 4 = 16; on the Sunday of that week, day 17, the start is 17 - 7 = 10 and
   * the end 17 - 1 = 16.
   */
  public void semanaPassada() {
    //Inicio
    Calendar cx = new GregorianCalendar();
    cx.setTime(this.referencia);
    cx = inicioDoia(cx);
    int hoje = cx.get(Calendar.DAY_OF_WEEK);
    if (hoje > 1) //caso seja falsa a condicção esta no dimingo
    {
      //subtraindo dia da semana com dia de hoje
      cx.set(Calendar.DAY_OF_MONTH, cx.get(Calendar.DAY_OF_MONTH) - cx.get(Calendar.DAY_OF_WEEK) - 6);
    } else {
      cx.set(Calendar.DAY_OF_MONTH, cx.get(Calendar.DAY_OF_MONTH) - 7);
    }
    this.setX(cx.getTime());//data de inicio do periodo

    //Fim
    Calendar cy = new GregorianCalendar();
    cy.setTime(this.referencia);
    cy = fimDoDia(cy);
    int diaSemana = cy.get(Calendar.DAY_OF_WEEK);
    cy.set(Calendar.DAY_OF_MONTH, cy.get(Calendar.DAY_OF_MONTH) - diaSemana);
    this.setY(cy.getTime());//data de fim do periodo
  }

  /**
   * The end is read before the calendar moves, so it is the reference instant itself; the start is
   * day 1 of the same month at 00:00:00.
   */
  public void esteMes() {
    Calendar cal = new GregorianCalendar();
    cal.setTime(this.referencia);
    this.setY(cal.getTime());
    cal.set(Calendar.DAY_OF_MONTH, 1);
    cal = inicioDoia(cal);
    //data inicial
    this.setX(cal.getTime());
  }

  /**
   * Covers the whole month before the reference's month, from day 1 at 00:00:00 to its
   * Data.getDiasDoMes day count at 23:59:59; from month 0, month -1 rolls to month 11 of the
   * previous year.
   */
  public void mesPassado() {
    //Inicio
    Calendar cal = new GregorianCalendar();
    cal.setTime(this.referencia);
    cal = inicioDoia(cal);
    cal.set(Calendar.DAY_OF_MONTH, 1);
    cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
    this.setX(cal.getTime());
    //Fim
    cal = new GregorianCalendar();
    cal.setTime(this.referencia);
    cal = fimDoDia(cal);
    // dia 1 evita que o mes avance ao recuar a partir de um dia 29-31
    cal.set(Calendar.DAY_OF_MONTH, 1);
    cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
    int qdias = Data.getDiasDoMes(cal.get(Calendar.YEAR))[cal.get(Calendar.MONTH)];
    cal.set(Calendar.DAY_OF_MONTH, qdias);
    this.setY(cal.getTime());

  }

  /**
   * Covers the three whole months before the reference's month, excluding it: a reference in month
   * 4 gives day 1 of month 1 to the last day of month 3. The year is read back after the month is
   * set, so an end that rolls into the previous year uses that year's day count.
   */
  public void ultimosTresMeses() {
    //Inicio
    Calendar cal = new GregorianCalendar();
    cal.setTime(this.referencia);
    int mes = cal.get(Calendar.MONTH);
    cal.set(Calendar.DAY_OF_MONTH, 1);
    cal.set(Calendar.MONTH, mes - 3);
    cal = inicioDoia(cal);
    this.setX(cal.getTime());
    //Fim
    cal = new GregorianCalendar();
    cal.setTime(this.referencia);
    cal.set(Calendar.DAY_OF_MONTH, 1);
    cal.set(Calendar.MONTH, mes - 1);
    int qdias = Data.getDiasDoMes(cal.get(Calendar.YEAR))[cal.get(Calendar.MONTH)];
    cal.set(Calendar.DAY_OF_MONTH, qdias);
    cal = fimDoDia(cal);
    this.setY(cal.getTime());
  }

  /**
   * Same scheme over six months; from month 2 the start rolls back to month 8 of the previous
   * year.
   */
  public void ultimosSeisMeses() {
    //Inicio
    Calendar cal = new GregorianCalendar();
    cal.setTime(this.referencia);
    cal.setLenient(true);
    int mes = cal.get(Calendar.MONTH);
    cal.set(Calendar.DAY_OF_MONTH, 1);
    cal.set(Calendar.MONTH, mes - 6);
    cal = inicioDoia(cal);
    this.setX(cal.getTime());
    //Fim
    cal = new GregorianCalendar();
    cal.setTime(this.referencia);
    cal.set(Calendar.DAY_OF_MONTH, 1);
    cal.set(Calendar.MONTH, mes - 1);
    int qdias = Data.getDiasDoMes(cal.get(Calendar.YEAR))[cal.get(Calendar.MONTH)];
    cal.set(Calendar.DAY_OF_MONTH, qdias);
    cal = fimDoDia(cal);
    this.setY(cal.getTime());

  }

  public Date getX() {
    return inicio;
  }

  /**
   * Mutates the given calendar and returns that same object.
   */
  public Calendar inicioDoia(Calendar cal) {
    cal.set(Calendar.AM_PM, 0);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    return cal;
  }

  /**
   * Also mutates and returns its argument.
   */
  public Calendar fimDoDia(Calendar cal) {
    // 11 PM, ou seja 23:59:59
    cal.set(Calendar.AM_PM, 1);
    cal.set(Calendar.HOUR, 11);
    cal.set(Calendar.MINUTE, 59);
    cal.set(Calendar.SECOND, 59);
    return cal;
  }

  public void setX(Date inicio) {
    this.inicio = inicio;
  }

  public Date getY() {
    return fim;
  }

  public void setY(Date fim) {
    this.fim = fim;
  }

  public int getP() {
    return opcao;
  }

  public void setP(int opcao) {
    this.opcao = opcao;
  }

  public Date getR() {
    return referencia;
  }

  public void setR(Date referencia) {
    this.referencia = referencia;
  }

}
