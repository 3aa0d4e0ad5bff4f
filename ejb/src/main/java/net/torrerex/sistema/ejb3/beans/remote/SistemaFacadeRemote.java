/*
 * Remote EJB business interface with no declared methods.
 */
package net.torrerex.sistema.ejb3.beans.remote;

import javax.ejb.Remote;

@Remote
public interface SistemaFacadeRemote {

}
