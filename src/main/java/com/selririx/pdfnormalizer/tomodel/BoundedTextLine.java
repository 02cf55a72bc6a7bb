package com.selririx.pdfnormalizer.tomodel;

import java.util.Comparator;

/**
 * The bounding box of a SimpleTextLine in page coordinates (y downward): bottom is the baseline,
 * top lies the tallest glyph's height above it.
 */
public class BoundedTextLine {

	/**
	 * Sorts in ascending top, so the line nearest the page top comes first.
	 */
	public static final Comparator<BoundedTextLine> BY_TOP = (line1, line2) -> Float.compare(line1.top, line2.top);

	public final float          top, bottom, left, right;
	public final SimpleTextLine ref;

	public BoundedTextLine(SimpleTextLine ref) {
		this.ref = ref;
		this.bottom = ref.getyLinePos();
		// Example: a baseline at 700 with a glyph height of 10 gives a top of 690.
		this.top = this.bottom - ref.getMaxTextHeight();
		this.left = ref.getxLinePos();
		this.right = ref.getxRightLinePos();
	}

}
