package com.selririx.pdfnormalizer.tomodel;

/**
 * Replacement for a glyph of a font with custom-mapped unicode: the new text and its code point,
 * written as a backslash, "u" and four hex digits.
 */
public class SwapChar {

	private final String character;
	/**
	 * Both values are set once in the constructor and never change.
	 */
	private final String unicode;

	public SwapChar(String character, String unicode) {
		this.character = character;
		this.unicode = unicode;
	}

	public String getCharacter() {
		return character;
	}

	public String getUnicode() {
		return unicode;
	}

}
