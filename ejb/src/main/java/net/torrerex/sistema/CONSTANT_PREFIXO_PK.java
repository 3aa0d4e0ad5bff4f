/*
 * Groups int prefixes for primary keys; the edit-control and synchronization DAOs pass theirs to
 * FabricaID.getMaxId for new ids.
 */
package net.torrerex.sistema;

public class CONSTANT_PREFIXO_PK {
    //Sistema-controle de edição PREFIXO
    public static final int SISTEMA_CONTROLE_EDIT=10102;
    public static final int SISTEMA_CONTROLE_EDIT_SINCRONIA=10103;
    public static final int SISTEMA_ERRO=10104;





    //Sincronia
    public static final int SISTEMA_SINCRONIA=10121;

}
