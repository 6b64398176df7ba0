/*
 * Maps a sorted item list to A–Z sections for a fast-scroll index. buildIndex records the first
 * position of each letter that occurs and keeps only those letters, and the SectionIndexer methods
 * answer from the resulting arrays. The items must already be sorted by index key, because the
 * first hit of a letter is taken as that section's start.
 */
package com.solraDor.module.hall.widget;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemSectionIndexer implements SectionIndexer {
	private String[] sections;
	private static String defaultSection = "#";
	private static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private static int defaultPosition = 0;
	private int[] letterPositions;
	private int[] sectionPositions;
	private int itemCount;

	public ItemSectionIndexer(List<IndexableItem> items) {
		itemCount = items.size();
		buildIndex(items);
	}

	/**
	 * Returns the slot whose entry equals the upper-cased first character of s; null, blank or
	 * unmatched input falls back to slot 0.
	 */
	public int indexOfLetter(String[] items, String s) {
		if (s == null)
			return defaultPosition;
		String trimmed = s.trim();
		String firstLetter = defaultSection;
		if (trimmed.length() == 0)
			return defaultPosition;
		firstLetter = String.valueOf(trimmed.charAt(0)).toUpperCase();
		int i = items.length;
		int j = 0;
		while (j < i) {
			if (items[j].equals(firstLetter))
				return j;
			j += 1;
		}
		return defaultPosition;
	}

	public String sectionFor(String s) {
		return sections[indexOfLetter(sections, s)];
	}

	public void buildIndex(List<IndexableItem> items) {
		int i = 0;
		List positionList = new ArrayList();
		List letterList = new ArrayList();
		int j = letters.length;
		letterPositions = new int[j];
		Arrays.fill(letterPositions, -1);
		int position = 0;
		for (IndexableItem item : items) {
			String s = item.getItemIndex();
			int letterIndex = indexOfLetter(letters, s);
			// Only the first item per letter is kept, so for the keys Bai, Bao and Chen, B starts
			// at 0 and C at 2, giving sections {B, C} and starts {0, 2}.
			if (letterPositions[letterIndex] == -1)
				letterPositions[letterIndex] = position;
			position++;
		}

		for (int k = 0; k < j; k++) {
			if (letterPositions[k] == -1)
				continue;
			positionList.add(Integer.valueOf(letterPositions[k]));
			letterList.add(letters[k]);
		}

		sectionPositions = new int[positionList.size()];

		for (int k = 0; k < positionList.size(); k++) {
			sectionPositions[k] = ((Integer) positionList.get(k)).intValue();
		}

		sections = new String[letterList.size()];

		while (i < letterList.size()) {
			sections[i] = ((String) letterList.get(i));
			i++;
		}
	}

	public boolean hasSection(int pos) {
		return Arrays.binarySearch(sectionPositions, pos) > -1;
	}

	@Override
	public int getPositionForSection(int i) {
		if ((i < 0) || (i >= sections.length))
			return -1;
		return sectionPositions[i];
	}

	@Override
	public int getSectionForPosition(int pos) {
		if ((pos < 0) || (pos >= itemCount))
			return -1;
		// On a miss, binarySearch returns -(insertion point)-1, and -i-2 turns that into the
		// previous section. With starts {0,3,7}, pos 5 gives -3 and then section 1.
		int i = Arrays.binarySearch(sectionPositions, pos);
		return i >= 0 ? i : -i - 2;

	}

	@Override
	public Object[] getSections() {
		return sections;
	}
}
