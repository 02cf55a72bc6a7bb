package com.selririx.pdfnormalizer.utility;

import com.selririx.pdfnormalizer.tomodel.TextLineSegment;

/**
 * Links a footnote's object reference number to its marker text and the segment the marker was
 * found in.
 */
public class FootnoteReferenceData {

	int referenceNumber;
	String footnoteMarker;
	/**
	 * The segment has no getter and is reachable only through this package-private field.
	 */
	TextLineSegment segment;

	public FootnoteReferenceData(int referenceNumber, String footnoteMarker, TextLineSegment segment) {
		this.referenceNumber = referenceNumber;
		this.footnoteMarker = footnoteMarker;
		this.segment = segment;
	}

	public int getReferenceNumber() {
		return referenceNumber;
	}

	public String getFootnoteMarker() {
		return footnoteMarker;
	}

}
