/*
 * Empty parameter object that ModuloFacade.search passes on to its DAO.
 */
package net.torrerex.modulo.dto;

public class ModuloDTOP {
	
}
