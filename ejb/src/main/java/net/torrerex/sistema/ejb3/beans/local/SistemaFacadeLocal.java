/*
 * Local EJB business interface that declares no methods.
 */
package net.torrerex.sistema.ejb3.beans.local;

import javax.ejb.Local;

@Local
public interface SistemaFacadeLocal {
    

}
