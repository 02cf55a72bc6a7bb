/*
 * Orders TextLines by line Y, then left X, both rounded to whole units before comparing; for
 * example, lines at y 50.2 and 49.7 both round to 50, tie, and are ordered by x.
 */
package com.selririx.pdfnormalizer.comparator;

import com.selririx.pdfnormalizer.tomodel.TextLine;

import java.io.Serializable;
import java.util.Comparator;

public class TextLineComparator implements Comparator<TextLine>, Serializable {
	private static final long serialVersionUID = 6907823157587153371L;

	@Override
	public int compare(TextLine tl1, TextLine tl2) {

		float tl1XVal = Math.round(tl1.getLeftX());
		float tl1YVal = Math.round(tl1.getLineY());
		float tl2XVal = Math.round(tl2.getLeftX());
		float tl2YVal = Math.round(tl2.getLineY());

		return tl1YVal < tl2YVal ? -1 : tl1YVal > tl2YVal ? 1 : Float.compare(tl1XVal, tl2XVal);
	}
}
