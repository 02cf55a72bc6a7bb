package com.selririx.pdfnormalizer.tomodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The styles of a document keyed by font id, in the order they were added.
 */
public class StyleContainer {

	private static final String FONT_ID_PREFIX = "F";

	/**
	 * Insertion order makes getFontID return the earliest added of several equal styles.
	 */
	private Map<String, StyleItem> styleHash = new LinkedHashMap<>();

	/**
	 * The live map; callers may put styles into it directly.
	 */
	public Map<String, StyleItem> getStyleHash() {
		return styleHash;
	}

	/**
	 * True if an equal style is held, whatever its id.
	 */
	public boolean exists(StyleItem styleItem) {
		return styleHash.containsValue(styleItem);
	}

	/**
	 * The key of the first style equal to styleItem, or null if none is.
	 */
	public String getFontID(StyleItem styleItem) {
		for (Map.Entry<String, StyleItem> entry : styleHash.entrySet()) {
			if (entry.getValue().equals(styleItem))
				return entry.getKey();
		}
		return null;
	}

	/**
	 * Returns an id that no held style uses, e.g. "F3"; the id is not reserved until a style is
	 * put under it.
	 */
	public String generateFontID() {
		// Example: with F1, F2 and F5 held, the count starts at 4 and "F4" is returned.
		int counter = styleHash.size() + 1;
		while (styleHash.containsKey(FONT_ID_PREFIX + counter)) {
			counter++;
		}
		return FONT_ID_PREFIX + counter;
	}

	/**
	 * Puts the style under its own font id.
	 */
	public void addFont(StyleItem styleItem) {
		// A style whose id is already held replaces the old one.
		styleHash.put(styleItem.getFontID(), styleItem);
	}

}
