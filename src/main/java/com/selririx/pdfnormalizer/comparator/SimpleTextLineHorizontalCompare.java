/*
 * Orders SimpleTextLines by X position alone, rounded to whole units, so lines at x 10.3 and 9.8
 * compare equal; vertical position is ignored.
 */
package com.selririx.pdfnormalizer.comparator;

import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;

import java.io.Serializable;
import java.util.Comparator;

public class SimpleTextLineHorizontalCompare implements Comparator<SimpleTextLine>, Serializable {
	private static final long serialVersionUID = 7644622845074983430L;

	@Override
	public int compare(SimpleTextLine stl1, SimpleTextLine stl2) {

		float stl1XVal = Math.round(stl1.getxLinePos());
		float stl2XVal = Math.round(stl2.getxLinePos());

		return Float.compare(stl1XVal, stl2XVal);
	}
}
