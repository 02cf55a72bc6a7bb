/*
 * Orders line segments by left X alone, rounded to whole units, so segments starting at x 20.4 and
 * 19.6 compare equal.
 */
package com.selririx.pdfnormalizer.comparator;

import com.selririx.pdfnormalizer.tomodel.TextLineSegment;

import java.io.Serializable;
import java.util.Comparator;

public class TextLineSegmentComparator implements Comparator<TextLineSegment>, Serializable {
	private static final long serialVersionUID = -3598122387692176873L;

	@Override
	public int compare(TextLineSegment tls1, TextLineSegment tls2) {

		float tls1XVal = Math.round(tls1.getLeftX());
		float tls2XVal = Math.round(tls2.getLeftX());

		return Float.compare(tls1XVal, tls2XVal);
	}
}
