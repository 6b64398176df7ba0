/*
 * Orders items by their index string, with null keys first; the raw compare casts both arguments,
 * so any other type throws ClassCastException.
 */
package com.solraDor.module.hall.widget;

import java.util.Comparator;

public class ItemIndexComparator implements Comparator{

	public int compareIndex(IndexableItem a, IndexableItem b) {
		if (a.getItemIndex() == null)
			return b.getItemIndex() == null ? 0 : -1;
		if (b.getItemIndex() == null)
			return 1;
		return a.getItemIndex().compareTo(b.getItemIndex());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareIndex((IndexableItem) lhs, (IndexableItem) rhs);
	}
}
