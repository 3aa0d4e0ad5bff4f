/*
 * Checks the static helper that picks entities out of a list by the positions given in a second
 * list.
 */
package net.torrerex.educ.gmoodle.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseSections;

import org.junit.Test;

public class GmoodleMdlCourseSectionsDAOTest {

	// GmoodleImportFacade creates the rows the bulk update missed, picked by batch position
	@Test
	public void getListByIdPegaOsRegistrosPelaPosicao() {
		GmoodleMdlCourseSections a = new GmoodleMdlCourseSections(1L), b = new GmoodleMdlCourseSections(2L),
				c = new GmoodleMdlCourseSections(3L);
		List<GmoodleMdlCourseSections> lista = Arrays.asList(a, b, c);
		// Positions [2, null, 3, 0] over [a, b, c]: 2 gives c, null is skipped, 3 is past the end
		// and skipped, 0 gives a. The result is [c, a], in the order of the positions.
		assertEquals(Arrays.asList(c, a), GmoodleMdlCourseSectionsDAO.getListById(lista, Arrays.asList(2, null, 3, 0)));
		// A null list on either side gives an empty list, not null.
		assertTrue(GmoodleMdlCourseSectionsDAO.getListById(lista, null).isEmpty());
		assertTrue(GmoodleMdlCourseSectionsDAO.getListById(null, Arrays.asList(0)).isEmpty());
	}
}
