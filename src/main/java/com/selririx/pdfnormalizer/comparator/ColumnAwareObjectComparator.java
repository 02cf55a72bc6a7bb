package com.selririx.pdfnormalizer.comparator;

import com.selririx.pdfnormalizer.tomodel.TextObject;

/**
 * 
 * <p>
 * <code>ColumnAwareObjectComparator</code> is used to compare two Text Objects. It sorts the text objects by column number first and then by position as <code>TextObjectComparator</code> does.
 * </p>
 * 
 * 
 */
public class ColumnAwareObjectComparator extends TextObjectComparator {

	public static final int HEADER_COLUMN = -1;
	public static final int UNDETERMINED = 900;
	public static final int FOOTNOTE_COLUMN = 998;
	public static final int FOOTER_COLUMN = 999;

	@Override
	public int compare(TextObject to1, TextObject to2) {

		// Column order comes first; the header column at -1 sorts before every body column, and
		// footnote and footer columns sort last.
		int compare = Integer.compare(to1.getColumnNo(), to2.getColumnNo());
		return compare != 0 ? compare : super.compare(to1, to2);
	}
}
