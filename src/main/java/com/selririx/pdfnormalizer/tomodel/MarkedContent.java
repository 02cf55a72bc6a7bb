package com.selririx.pdfnormalizer.tomodel;

import java.util.ArrayList;

import org.apache.pdfbox.text.TextPosition;

/**
 * One marked-content sequence of a page: its type (an artifact subtype such as "Header" or
 * "Footer", else the tag) and the glyphs inside it.
 */
public class MarkedContent {

	private final String                  type;
	/**
	 * The list is stored as given, and getContent returns that same list, so changes by the caller
	 * show through.
	 */
	private final ArrayList<TextPosition> content;

	public MarkedContent(String type, ArrayList<TextPosition> content) {
		this.type = type;
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public ArrayList<TextPosition> getContent() {
		return content;
	}

}
