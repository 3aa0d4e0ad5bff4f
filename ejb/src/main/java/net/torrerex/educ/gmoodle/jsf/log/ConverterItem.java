/*
 * Turns portals, courses or users, picked by a numeric type code, into flat lists of
 * GmoodleItemDTO that carry only an id and a display name. Each list method creates its own bean,
 * fetches the entities through it and copies them one by one into a new list, keeping the bean's
 * order.
 */
package net.torrerex.educ.gmoodle.jsf.log;

import java.util.ArrayList;
import java.util.List;

import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.MdlCourseBean;
import net.torrerex.educ.gmoodle.jsf.PortalBean;
import net.torrerex.educ.gmoodle.jsf.UserBean;
import net.torrerex.util.Param;

public class ConverterItem {

	// 10 = portal, 30 = course, 20 = user
	public static List<GmoodleItemDTO>get(int itemTipo) throws Exception {
		if(itemTipo==10) {
			return getByPortal();
		}else if(itemTipo==30) {
			return getByCourse();
		}else if(itemTipo==20) {
			return getByUser();
		}else {
			// Any other code yields null rather than an empty list, so callers must check the
			// result before iterating.
			return null;
		}
	}
	
	public static List<GmoodleItemDTO>getByPortal() throws Exception{
		List<GmoodleItemDTO> listItem= new ArrayList<GmoodleItemDTO>();
		PortalBean portal = new PortalBean();
		// The bean's list is fetched again on each bound check and each access.
		for(int i=0;i< portal.getList().size();i++) {
			GmoodlePortal o = portal.getList().get(i);
			GmoodleItemDTO item = new GmoodleItemDTO();
			item.setId(o.getId());
			item.setName(o.getNome());
			listItem.add(item);
		}
		return listItem;
	}
	
	public static List<GmoodleItemDTO>getByCourse() throws Exception{
		List<GmoodleItemDTO> listItem= new ArrayList<GmoodleItemDTO>();
		MdlCourseBean mdlCourse = new MdlCourseBean();
		// The course bean's list is read only after initList has run on it.
		mdlCourse.initList();
		for(int i=0;i< mdlCourse.getList().size();i++) {
			GmoodleMdlCourse o = mdlCourse.getList().get(i);
			GmoodleItemDTO item = new GmoodleItemDTO();
			item.setId(o.getId());
			// The course's full name becomes the display name.
			item.setName(o.getFullname());
			listItem.add(item);
		}
		return listItem;
	}
	
	public static List<GmoodleItemDTO>getByUser() throws Exception{
		List<GmoodleItemDTO> listItem= new ArrayList<GmoodleItemDTO>();
		UserBean user = new UserBean();
		List<GmoodleMdlUser> listUsr =  user.findAllMdlUser();
		for(int i=0;i< listUsr.size();i++) {
			GmoodleMdlUser o = listUsr.get(i);
			GmoodleItemDTO item = new GmoodleItemDTO();
			item.setId(o.getId());
			// The display name is the first name joined directly to whatever Param.getVazio
			// returns for the last name, with no separator added here.
			item.setName(o.getFirstname()+Param.getVazio(o.getLastname()));
			listItem.add(item);
		}
		return listItem;
	}
	
	
}
