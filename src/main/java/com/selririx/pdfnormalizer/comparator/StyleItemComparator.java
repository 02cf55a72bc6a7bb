/*
 * Orders style items by font name, then font size, then the number of font decorators, then the
 * decorators' toString text, consulting each later key only when all earlier ones tie. Names
 * compare with String.compareTo, so ordering is case-sensitive, and a null font name or decorator
 * collection on either side throws NullPointerException.
 */
package com.selririx.pdfnormalizer.comparator;

import com.selririx.pdfnormalizer.tomodel.StyleItem;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class StyleItemComparator implements Comparator<StyleItem>, Serializable {
	private static final long serialVersionUID = 6907823157587153371L;
	private static final Logger log = LogManager.getLogger(StyleItemComparator.class.getName());

	/**
	 * @see Comparator#compare(Object, Object) *
	 */
	@Override
	public int compare(StyleItem si1, StyleItem si2) {
		int nameCompare = si1.getFontName().compareTo(si2.getFontName());
		
		if (nameCompare == 0) {
			int sizeCompare = Float.compare(si1.getFontSize(), si2.getFontSize());
			
			if(sizeCompare == 0) {
				int decoratorSizeCompare = Integer.compare(si1.getFontDecorators().size(), si2.getFontDecorators().size());
				
				if (decoratorSizeCompare == 0) {
					return si1.getFontDecorators().toString().compareTo(si2.getFontDecorators().toString());
				} else {
					return decoratorSizeCompare;
				}
			} else {
				return sizeCompare;
			}
		} else {
			return nameCompare;
		}
	}
}
