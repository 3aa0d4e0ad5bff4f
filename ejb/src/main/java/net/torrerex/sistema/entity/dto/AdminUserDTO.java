/*
 * Serializable class with no fields, only a no-argument constructor.
 */
package net.torrerex.sistema.entity.dto;

import java.io.Serializable;

public class AdminUserDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public AdminUserDTO() {
    }

}
