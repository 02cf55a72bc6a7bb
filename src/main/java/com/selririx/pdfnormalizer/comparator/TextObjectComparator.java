/*
 * Orders page objects by a reference point chosen per object type: bars and images use left X and
 * bottom Y, tables use left X and top Y, footnotes use the first text line of their first
 * sub-object, and all other types use their own first text line's left X and line Y. Both
 * coordinates are rounded, then objects order by ascending Y with X breaking ties. Any exception
 * along the way is logged and printed, and the pair is then reported as equal.
 */
package com.selririx.pdfnormalizer.comparator;

import com.selririx.pdfnormalizer.tomodel.Bar;
import com.selririx.pdfnormalizer.tomodel.Image;
import com.selririx.pdfnormalizer.tomodel.Table;
import com.selririx.pdfnormalizer.tomodel.TextObject;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 
 * <p>
 * <code>TextObjectComparator</code> is used to compare two Text Objects. It sorts the text objects by their vertical position first and then by their horizontal position.
 * </p>
 * 
 * 
 */
public class TextObjectComparator implements Comparator<TextObject>, Serializable {
	private static final long serialVersionUID = 81847051855575658L;

	/** Logger for this class */
	private static final Logger LOGGER = LogManager.getLogger(TextObjectComparator.class.getName());

	@Override
	public int compare(TextObject to1, TextObject to2) {

		try {
			float to1XVal;
			float to1YVal;
			// The type tag selects the cast, so an object whose tag does not match its class
			// throws ClassCastException here, which the catch below turns into a tie.
			if (to1.getObjectType().equals(TextObject.ObjectType.BAR)) {
				Bar bar = (Bar) to1;
				to1XVal = Math.round(bar.getLeftX());
				to1YVal = Math.round(bar.getBotY());
			} else if (to1.getObjectType().equals(TextObject.ObjectType.TABLE)) {
				Table table = (Table) to1;
				// Table coordinates are objects, hence floatValue; a null coordinate throws and
				// ends in the catch below.
				to1XVal = Math.round(table.getLeftX().floatValue());
				to1YVal = Math.round(table.getTopY().floatValue());
			} else if (to1.getObjectType().equals(TextObject.ObjectType.IMAGE)) {
				Image img = (Image) to1;
				to1XVal = Math.round(img.getLeftX());
				to1YVal = Math.round(img.getBotY());
	
			} else if (to1.getObjectType().equals(TextObject.ObjectType.FOOTNOTE)) {
				// get(0) throws when a footnote has no sub-objects; that exception is caught below
				// and the pair compares as equal.
				to1XVal = Math.round(to1.getSubTextObjects().get(0).getFirstTextLine().getLeftX());
				to1YVal = Math.round(to1.getSubTextObjects().get(0).getFirstTextLine().getLineY());
	
			} else {
				to1XVal = Math.round(to1.getFirstTextLine().getLeftX());
				to1YVal = Math.round(to1.getFirstTextLine().getLineY());
			}
			float to2XVal;
			float to2YVal;
			if (to2.getObjectType().equals(TextObject.ObjectType.BAR)) {
				Bar bar = (Bar) to2;
				to2XVal = Math.round(bar.getLeftX());
				to2YVal = Math.round(bar.getBotY());
			} else if (to2.getObjectType().equals(TextObject.ObjectType.TABLE)) {
				Table table = (Table) to2;
				to2XVal = Math.round(table.getLeftX().floatValue());
				to2YVal = Math.round(table.getTopY().floatValue());
			} else if (to2.getObjectType().equals(TextObject.ObjectType.IMAGE)) {
				Image img = (Image) to2;
				to2XVal = Math.round(img.getLeftX());
				to2YVal = Math.round(img.getBotY());
			} else if (to2.getObjectType().equals(TextObject.ObjectType.FOOTNOTE)) {
				to2XVal = Math.round(to2.getSubTextObjects().get(0).getFirstTextLine().getLeftX());
				to2YVal = Math.round(to2.getSubTextObjects().get(0).getFirstTextLine().getLineY());
	
			} else {
				to2XVal = Math.round(to2.getFirstTextLine().getLeftX());
				to2YVal = Math.round(to2.getFirstTextLine().getLineY());
			}
	
			// Rounded coordinates are whole numbers, so for example y values 300.4 and 299.8 both
			// become 300, and left X alone orders the pair.
			if (to1YVal < to2YVal) {
				return -1;
			} else if (to1YVal > to2YVal) {
				return 1;
			} else {
				return Float.compare(to1XVal, to2XVal);
			}
		} catch (Exception e) {
			LOGGER.error("Exception thrown while comparing text objects - compare() ", e);  
			System.out.println("Error while comparing text objects.");
			// Returning 0 treats the failed pair as tied instead of passing the exception on to
			// the sorting caller.
			return 0;
		}
	}
}
