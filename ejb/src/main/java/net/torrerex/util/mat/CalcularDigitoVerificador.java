package net.torrerex.util.mat;

/**
 * classe que calcula o digito verificador dos modelos MOD10 e MOD11
 */
public abstract class CalcularDigitoVerificador {
  /**
   * This class never sets either input: numero starts at 0 and codigo at null. Implementers must
   * fill in whichever one they read before calling the methods.
   */
  public int numero = 0; // numero para o qual sera calculado o DV
  public String codigo; // numero como string para o qual sera calculado o DV

  /**
   * retorna a soma dos valores encontrados na serie (MOD10)
   * 
   * @return resultado da soma dos algarismos como int
   */
  public abstract int SomaModulo10();

  /**
   * (MOD10) calcula o digito verificador a partir da soma da serie do codigo
   * 
   * @return o DV
   */
  public abstract int Modulo10();

  /**
   * retorna a soma dos valores encontrados na serie (MOD11), com pesos iniciando em 2 e
   * incrementando ate 9, voltando ao 2 e assim seguido
   * 
   * @return resultado do calculo dos pesos como int
   */
  public abstract int SomaModulo11();

  /**
   * (MOD11) calcula o digito verificador a partir do resto da divisao por 11 da soma da serie
   * do codigo
   * 
   * @return o DV
   */
  public abstract int Modulo11();
}
