package com.selririx.pdfnormalizer.utility;

/**
 * A run of glyphs within one line, by line number and inclusive start and end glyph positions.
 * A new run covers only its start glyph until the end position is moved.
 */
public class PlaceHolder {

	/**
	 * Stays true only for a run built without arguments, whose line number and positions then all
	 * stay 0.
	 */
	boolean empty = true;
	int lineNumber;
	int startPosition;
	int endPosition;

	public PlaceHolder() {
	}

	public PlaceHolder(int lineNumber, int startPosition) {
		this.empty = false;
		this.lineNumber = lineNumber;
		this.startPosition = startPosition;
		this.endPosition = startPosition;
	}

	public boolean isEmpty() {
		return empty;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	/**
	 * No check keeps the end at or after the start.
	 */
	public void setEndPosition(int endPosition) {
		this.endPosition = endPosition;
	}

}
