/*
 * Orders SimpleTextLines by column number first, falling back to SimpleTextLineComparator's
 * rounded Y-then-X order only when both lines share a column.
 */
package com.selririx.pdfnormalizer.comparator;

import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;

public class ColumnAwareSimpleTextLineComparator extends SimpleTextLineComparator {
	
	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object) *
	 */
	@Override
	public int compare(SimpleTextLine stl1, SimpleTextLine stl2) {
		int compare = Integer.compare(stl1.getColumnNo(), stl2.getColumnNo());
		return compare == 0  ? super.compare(stl1, stl2): compare;
	}
}
