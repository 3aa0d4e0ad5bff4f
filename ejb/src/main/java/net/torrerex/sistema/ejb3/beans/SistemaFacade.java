/*
 * Stateless session bean implementing the local and remote SistemaFacade interfaces, with no
 * methods of its own.
 */
package net.torrerex.sistema.ejb3.beans;

import javax.ejb.Stateless;

import net.torrerex.sistema.ejb3.beans.local.SistemaFacadeLocal;
import net.torrerex.sistema.ejb3.beans.remote.SistemaFacadeRemote;

@Stateless
public class SistemaFacade implements SistemaFacadeLocal, SistemaFacadeRemote
{
	public SistemaFacade()
	{
	}
}
