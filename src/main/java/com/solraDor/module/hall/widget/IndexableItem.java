/*
 * Describes a list item by its text, an int value and its index key.
 */
package com.solraDor.module.hall.widget;

public interface IndexableItem {
	public String getDesc();

	public int getValue();
	
	public String getItemIndex();

}
