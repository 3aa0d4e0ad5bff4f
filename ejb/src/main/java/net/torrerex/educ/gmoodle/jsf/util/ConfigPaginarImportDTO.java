/*
 * Empty class with no fields or methods, so it carries no state.
 */
package net.torrerex.educ.gmoodle.jsf.util;

public class ConfigPaginarImportDTO {
}
