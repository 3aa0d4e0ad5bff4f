/*
 * Keeps an agenda edit screen's state alive across Ajax requests through @KeepAlive: the agenda
 * entity, its parameters, a DTOP, two tab-state holders and the agenda facade. The facade is
 * looked up by JNDI on the first call to getLocalBeans and cached in localBeans. setLocalBeans can
 * supply one instead, which skips the lookup.
 */
package net.torrerex.educ.gmoodle.jsf.agenda.view;

import java.io.Serializable;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.jsf.agenda.AgendaParam;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.util.FabricaConexao;

import org.ajax4jsf.model.KeepAlive;

@KeepAlive
public class AgendaEditBean_temp implements Serializable {

  private GmoodleAgenda dto;
  private AgendaParam dtoParam;
  private GmoodleAgendaDTOP dtop;
  private GmoodleAgendaFacadeLocal localBeans;

  /**
   * Both tab holders are created along with the bean, so their getters return a non-null object
   * unless a setter later passes null.
   */
  private AgendaViewTabShow tabShow = new AgendaViewTabShow();
  private AgendaViewTabDesable tabEnable = new AgendaViewTabDesable();

  public GmoodleAgendaFacadeLocal initLocalBean() {

    FabricaConexao factoryConnection = new FabricaConexao();
    String applicationName = TorrerexUtil.getApplicationName();
    GmoodleAgendaFacadeLocal localBeans = null;
    try {
      // The lookup combines the server version, application name, module path, bean name and local
      // interface name; any exception is printed and the method returns null.
      localBeans = ((GmoodleAgendaFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName,
        "torrerex-gmoodle-ejb/", "GmoodleAgendaFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaFacadeLocal"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return localBeans;
  }

  public GmoodleAgenda getDto() {
    return dto;
  }

  public void setDto(GmoodleAgenda dto) {
    this.dto = dto;
  }

  public AgendaParam getDtoParam() {
    return dtoParam;
  }

  public void setDtoParam(AgendaParam dtoParam) {
    this.dtoParam = dtoParam;
  }

  public GmoodleAgendaDTOP getDtop() {
    return dtop;
  }

  public void setDtop(GmoodleAgendaDTOP dtop) {
    this.dtop = dtop;
  }

  public GmoodleAgendaFacadeLocal getLocalBeans() {
    // A null left by a failed lookup stays null in the field, so each later call to this getter
    // tries the lookup again.
    if (localBeans == null) {
      localBeans = initLocalBean();
    }
    return localBeans;
  }

  public void setLocalBeans(GmoodleAgendaFacadeLocal localBeans) {
    this.localBeans = localBeans;
  }

  public AgendaViewTabShow getTabShow() {
    return tabShow;
  }

  public void setTabShow(AgendaViewTabShow tabShow) {
    this.tabShow = tabShow;
  }

  public AgendaViewTabDesable getTabEnable() {
    return tabEnable;
  }

  public void setTabEnable(AgendaViewTabDesable tabEnable) {
    this.tabEnable = tabEnable;
  }

}
