/*
 * Holds one grouping filter: a grouping id, its type, the instance list that filter queries use
 * and an excludeChild flag. findInstance loads the instance list through GmoodleGroupingDataDAO
 * from the current id and excludeChild, so setId and setExcludeChild must be called before it.
 * setType(EntityManager) looks the type up from the stored id through GmoodleGroupingDAO, so it
 * also needs the id first.
 */
package net.torrerex.educ.gmoodle.grouping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import net.torrerex.educ.gmoodle.grouping.dao.GmoodleGroupingDAO;
import net.torrerex.educ.gmoodle.grouping.dao.GmoodleGroupingDataDAO;

public class GmoodleGroupingFilter  implements Serializable{
	private String id;
	private String type;
	private List instances;
	private boolean excludeChild;
	
	public GmoodleGroupingFilter(){
		
	}
	
	public GmoodleGroupingFilter(String type){
		this.type=type;
	}
	
	
	
	/**
	 * Clears id, type and instances but leaves excludeChild as it was.
	 */
	public void init(){
		id=null;
		type=null;
		instances=null;
		
	}
	
	public void findInstance(EntityManager em){
		GmoodleGroupingDataDAO groupingDataDao=new GmoodleGroupingDataDAO(em);
		setInstances(groupingDataDao.getInstance(getId(), isExcludeChild()));
		if(getInstances()==null){
			// A null result is turned into an empty list so the placeholder ids below can be added
			// to it.
			setInstances(new ArrayList<>());
		}
		// sem instancias: ids inexistentes para que o filtro nao retorne nada
		if(getInstances().size()==0){
			getInstances().add(-1);
			getInstances().add(-2);
		}
	}
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	
	public void setType(EntityManager em){
		// When either the EntityManager or the id is null, the type keeps its previous value.
		if(em!=null & id!=null){
			GmoodleGroupingDAO groupingDao=new GmoodleGroupingDAO(em);
			// getSingleResult throws NoResultException when no grouping has this id.
			this.type = groupingDao.getType(id);
		}
	}
	
	public void setType(String type) {
		this.type = type;
	}

	public List getInstances() {
		return instances;
	}

	public void setInstances(List instances) {
		this.instances = instances;
	}

	public boolean isExcludeChild() {
		return excludeChild;
	}

	public void setExcludeChild(boolean excludeChild) {
		this.excludeChild = excludeChild;
	}
	
	
	
	
	
}
