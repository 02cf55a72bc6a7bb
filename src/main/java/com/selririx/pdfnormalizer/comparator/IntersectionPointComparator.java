/*
 * Orders intersection points by ascending Y, then ascending X on an exact tie, comparing raw
 * floats without rounding, so points a fraction of a unit apart still sort separately.
 */
package com.selririx.pdfnormalizer.comparator;

import com.selririx.pdfnormalizer.tomodel.IntersectionPoint;

import java.io.Serializable;
import java.util.Comparator;

public class IntersectionPointComparator implements Comparator<IntersectionPoint>, Serializable {
	private static final long serialVersionUID = -4285333308152566862L;

	@Override
	public int compare(IntersectionPoint ip1, IntersectionPoint ip2) {

		float ip1XVal = ip1.getX();
		float ip1YVal = ip1.getY();
		float ip2XVal = ip2.getX();
		float ip2YVal = ip2.getY();

		return ip1YVal < ip2YVal ? -1 : ip1YVal > ip2YVal ? 1 : Float.compare(ip1XVal, ip2XVal);
	}
}
