/*
 * Orders table rows by ascending top Y and, on an exact tie, by ascending left X; the raw floats
 * are compared without rounding, so rows a fraction of a unit apart never tie.
 */
package com.selririx.pdfnormalizer.comparator;

import com.selririx.pdfnormalizer.tomodel.TableRow;

import java.io.Serializable;
import java.util.Comparator;

public class TableRowComparator implements Comparator<TableRow>, Serializable  {
	private static final long serialVersionUID = 8810433250603668230L;

	@Override
	public int compare(TableRow tr1, TableRow tr2) {

		float tr1XVal = tr1.getLeftX();
		float tr1YVal = tr1.getTopY();
		float tr2XVal = tr2.getLeftX();
		float tr2YVal = tr2.getTopY();

		if (tr1YVal < tr2YVal) {
			return -1;
		} else if (tr1YVal > tr2YVal) {
			return 1;
		} else {
			return Float.compare(tr1XVal, tr2XVal);
		}
	}
}
