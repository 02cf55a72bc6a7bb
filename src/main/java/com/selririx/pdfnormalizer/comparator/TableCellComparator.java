/*
 * Orders table cells by ascending top Y and, on an exact tie, by ascending left X; unlike the line
 * comparators it compares raw floats without rounding, so tiny differences decide the order.
 */
package com.selririx.pdfnormalizer.comparator;

import com.selririx.pdfnormalizer.tomodel.TableCell;

import java.io.Serializable;
import java.util.Comparator;

public class TableCellComparator implements Comparator<TableCell>, Serializable {
	private static final long serialVersionUID = 8098729568807661695L;

	@Override
	public int compare(TableCell tc1, TableCell tc2) {

		float tc1XVal = tc1.getLeftX();
		float tc1YVal = tc1.getTopY();
		float tc2XVal = tc2.getLeftX();
		float tc2YVal = tc2.getTopY();

		if (tc1YVal < tc2YVal) {
			return -1;
		} else if (tc1YVal > tc2YVal) {
			return 1;
		} else {
			return Float.compare(tc1XVal, tc2XVal);
		}
	}
}
