/*
 * Declares an empty class with no fields or methods.
 */
package com.solraDor.module.home.item;

public class PlaceholderItem {
}
