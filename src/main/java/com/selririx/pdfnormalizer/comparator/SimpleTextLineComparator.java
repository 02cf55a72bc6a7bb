/*
 * Orders SimpleTextLines by line Y, then line X, each rounded to the nearest whole unit first; for
 * example, y values 100.4 and 99.6 both round to 100 and tie, so x decides.
 */
package com.selririx.pdfnormalizer.comparator;

import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;

import java.io.Serializable;
import java.util.Comparator;

public class SimpleTextLineComparator implements Comparator<SimpleTextLine>, Serializable {
	private static final long serialVersionUID = 6907823157587153371L;

	@Override
	public int compare(SimpleTextLine stl1, SimpleTextLine stl2) {

		float stl1XVal = Math.round(stl1.getxLinePos());
		float stl1YVal = Math.round(stl1.getyLinePos());
		float stl2XVal = Math.round(stl2.getxLinePos());
		float stl2YVal = Math.round(stl2.getyLinePos());

		return stl1YVal < stl2YVal ? -1 : stl1YVal > stl2YVal ? 1 : Float.compare(stl1XVal, stl2XVal);
	}
}
