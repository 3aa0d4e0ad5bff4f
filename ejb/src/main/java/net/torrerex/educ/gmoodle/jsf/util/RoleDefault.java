/*
 * Declares RoleDefault, a class with no members or behaviour.
 */
package net.torrerex.educ.gmoodle.jsf.util;

public class RoleDefault
{

}
