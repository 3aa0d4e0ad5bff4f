/*
 * Static helpers that read query rows as Object arrays holding an id at index 0, a reference at
 * index 1 and a reference counter at index 2, each cast to Long, so any other type throws
 * ClassCastException. They pull out columns, filter rows against a map from reference to counter,
 * and find the lowest counter. No state is kept between calls.
 */
package net.torrerex.sistema.process.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SistemaProcessRecordLockUtil {

	/**
	 * Collects non-null references in row order, skipping null rows and null references; a null
	 * list gives an empty list.
	 */
	public static List<Long> getListReference(List<Object[]> list) {
		List<Long> result = new ArrayList<Long>();
		if (list == null) {
			return result;
		}
		for (int i = 0; i < list.size(); i++) {
			Object[] row = list.get(i);
			if (row != null) {
				if (row[1] != null) {
					result.add((Long) row[1]);
				}
			}
		}
		return result;
	}

	/**
	 * Same walk as getListReference, but over the id column.
	 */
	public static List<Long> getListId(List<Object[]> list) {
		List<Long> result = new ArrayList<Long>();
		if (list == null) {
			return result;
		}
		for (int i = 0; i < list.size(); i++) {
			Object[] row = list.get(i);
			if (row != null) {
				if (row[0] != null) {
					result.add((Long) row[0]);
				}
			}
		}
		return result;
	}

	/**
	 * Keeps only the rows whose reference is in the map and whose reference
	 * counter is missing or lower than the counter held in the map.
	 */
	public static List<Object[]> updatetListReference(List<Object[]> list, Map<Long, Long> mreferenceCtr) {
		List<Object[]> result = new ArrayList<Object[]>();
		// A null list returns null, and a null map returns the caller's own list unfiltered.
		if (list == null) {
			return list;
		}
		if (mreferenceCtr == null) {
			return list;
		}
		for (int i = 0; i < list.size(); i++) {
			Object[] row = list.get(i);
			Long reference = null;
			Long referenceCtr = null;
			Long mreferenceCtrValue = null;
			if (row != null) {
				if (row[1] != null) {
					reference = (Long) row[1];
				}

				if (row[2] != null) {
					referenceCtr = (Long) row[2];
				}

			}
			if (reference != null) {
				if (mreferenceCtr.containsKey(reference)) {
					mreferenceCtrValue = mreferenceCtr.get(reference);
					// A null map value counts as zero, so a row without a counter is kept only
					// when the map value is positive; with map {5=3}, counter 2 is kept and
					// counter 3 is dropped.
					if (mreferenceCtrValue == null) {
						mreferenceCtrValue = 0l;
					}
					if (referenceCtr == null && (mreferenceCtrValue > 0l)) {
						result.add(row);
					} else if (referenceCtr != null && (referenceCtr < mreferenceCtrValue)) {
						result.add(row);
					}
				}
			}
		}
		return result;
	}

	public static List<Long> getListIdNotInMap(List<Object[]> list, Map<Long, Long> mreferenceCtr) {
		List<Long> result = new ArrayList<Long>();
		if (list == null) {
			return result;
		}
		if (mreferenceCtr == null) {
			return result;
		}
		for (int i = 0; i < list.size(); i++) {
			Object[] row = list.get(i);
			Long id = null;
			Long reference = null;
			if (row != null) {
				if (row[0] != null) {
					id = (Long) row[0];
				}
				if (row[1] != null) {
					reference = (Long) row[1];
				}
			}
			// A null row or a missing reference is looked up as a null key; if the map lacks that
			// key, the id, possibly null, is added.
			if (!mreferenceCtr.containsKey(reference)) {
				result.add(id);
			}
		}
		return result;
	}

	public static Long getMinReferenceCtr(List<Object[]> list) {
		Long min = null;
		if (list == null) {
			return min;
		}
		for (int i = 0; i < list.size(); i++) {
			Object[] row = list.get(i);
			Long referenceCtr = null;
			if (row != null) {
				if (row[2] != null) {
					referenceCtr = (Long) row[2];
				}
				// A null counter in any non-null row returns null and stops the scan: counters 4,
				// null, 1 give null, while 4, 2, 7 give 2.
				if (referenceCtr == null) {
					min = referenceCtr;
					break;
				}
				if (referenceCtr != null) {
					if (min == null) {
						min = referenceCtr;
					} else {
						if (referenceCtr < min) {
							min = referenceCtr;
						}
					}
				}
			}
		}
		return min;
	}

	/**
	 * Each single-row reader returns null for a null row or a null cell.
	 */
	public static Long getIdReference(Object[] row) {
		if (row != null) {
			if (row[1] != null) {
				return (Long) row[1];
			}
		}
		return null;
	}

	public static Long getIdReferenceCtr(Object[] row) {
		if (row != null) {
			if (row[2] != null) {
				return (Long) row[2];
			}
		}
		return null;
	}

	public static Long getId(Object[] row) {
		if (row != null) {
			if (row[0] != null) {
				return (Long) row[0];
			}
		}
		return null;
	}

}
