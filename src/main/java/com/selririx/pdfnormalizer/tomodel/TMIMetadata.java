package com.selririx.pdfnormalizer.tomodel;

/**
 * The decoration that a markup rectangle lays on the text it matches.
 */
public class TMIMetadata {

	/**
	 * Null until setDecorator is called; any FontDecorator may be stored.
	 */
	private StyleItem.FontDecorator decorator;

	public TMIMetadata() {
	}

	public StyleItem.FontDecorator getDecorator() {
		return decorator;
	}

	public void setDecorator(StyleItem.FontDecorator decorator) {
		this.decorator = decorator;
	}

}
