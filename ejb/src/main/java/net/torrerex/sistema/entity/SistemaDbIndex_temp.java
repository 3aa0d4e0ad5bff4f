/*
 * Empty serializable class with no fields or methods.
 */
package net.torrerex.sistema.entity;

import java.io.Serializable;

public class SistemaDbIndex_temp implements Serializable {


}
