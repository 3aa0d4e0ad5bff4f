/*
 * Holds only integer code constants, grouped by prefix, with no state or methods. Values repeat
 * across groups, with 10 alone appearing in five of them, so a code has meaning only within the
 * group it was taken from.
 */
package net.torrerex.util.data;

public class PeriodoAgenda {

  /**
   * DIARIO, SEMANAL and MENSAL carry the same values as the matching constants in Periodo.
   */
  public static final int DIARIO = 10;
  public static final int SEMANAL = 20;
  public static final int MENSAL = 40;
  public static final int INTERVALO_TEMPO = 100;
  public static final int INTERVALO_TEMPO_REFERENCIA = 110;
  public static final int DATA_ESPECIFICA = 120;

  public static final int INTEVALO_MINUTO = 10;
  public static final int INTEVALO_HORA = 20;
  public static final int INTEVALO_DIA = 30;
  public static final int INTEVALO_MES = 40;

  public static final int INTEVALO_REF_APOS_INICIO = 10;
  public static final int INTEVALO_REF_ANTES_INICIO = 20;
  public static final int INTEVALO_REF_APOS_FINAL = 30;
  public static final int INTEVALO_REF_ANTES_FINAL = 40;

  /**
   * This group adds x1 and x2 codes beside 10 and 30, and the last group reuses the scheme without
   * the 12 and 32 codes.
   */
  public static final int INTEVALO_REF_OPERARDOR_EM_ANTES_DATA_EXEC = 10;
  public static final int INTEVALO_REF_OPERARDOR_A_PARTIR_DE_ANTES_DATA_EXEC = 11;
  public static final int INTEVALO_REF_OPERARDOR_DEPOIS_DE_ANTES_DATA_EXEC = 12;
  public static final int INTEVALO_REF_OPERARDOR_PERIODO_ANTES_DATA_EXEC = 20;
  public static final int INTEVALO_REF_OPERARDOR_EM_DEPOIS_DATA_EXEC = 30;
  public static final int INTEVALO_REF_OPERARDOR_A_PARTIR_DE_DEPOIS_DATA_EXEC = 31;
  public static final int INTEVALO_REF_OPERARDOR_DEPOIS_DE_DEPOIS_DATA_EXEC = 32;
  public static final int INTEVALO_REF_OPERARDOR_PERIODO_DEPOIS_DATA_EXEC = 40;

  public static final int INTEVALO_REF_ANTES = 10;
  public static final int INTEVALO_REF_ANTES_A_PARTIR_DE = 11;
  public static final int INTEVALO_REF_PERIODO_ANTES = 20;
  public static final int INTEVALO_REF_DEPOIS = 30;
  public static final int INTEVALO_REF_DEPOIS_A_PARTIR_DE = 31;
  public static final int INTEVALO_REF_PERIODO_DEPOIS = 40;

}
