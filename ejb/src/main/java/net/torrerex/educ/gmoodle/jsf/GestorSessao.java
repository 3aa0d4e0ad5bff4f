/*
 * Declares a public class in this package with no members.
 */
package net.torrerex.educ.gmoodle.jsf;

public class GestorSessao {

}
