/*
 * Declares an empty class with no fields, constructors or methods.
 */
package net.torrerex.util.data;

public class PeriodoAgendaPersonalizado {


}
