/*
 * Collects five independent flags that conversion stages raise when they meet data errors, headers
 * or footers, images, OCR text or unmatched footnote references. It only stores them and does no
 * scoring of its own.
 */
package com.selririx.pdfnormalizer.utility;

/**
 * Flags gathered during conversion that lower the confidence score. All start false.
 */
public class ConfidenceHelper {

	/**
	 * The fields are package-private, so same-package code can set them without the setters.
	 */
	boolean criticalDataError = false;
	boolean headerFooterFound = false;
	boolean image = false;
	boolean OCR = false;
	boolean unmatchedFootnoteRef = false;

	public boolean isCriticalDataError() {
		return criticalDataError;
	}

	public void setCriticalDataError(boolean criticalDataError) {
		this.criticalDataError = criticalDataError;
	}

	public boolean isHeaderFooterFound() {
		return headerFooterFound;
	}

	public void setHeaderFooterFound(boolean headerFooterFound) {
		this.headerFooterFound = headerFooterFound;
	}

	public boolean isImage() {
		return image;
	}

	public void setImage(boolean image) {
		this.image = image;
	}

	public boolean isOCR() {
		return OCR;
	}

	public void setOCR(boolean OCR) {
		this.OCR = OCR;
	}

	public boolean isUnmatchedFootnoteRef() {
		return unmatchedFootnoteRef;
	}

	public void setUnmatchedFootnoteRef(boolean unmatchedFootnoteRef) {
		this.unmatchedFootnoteRef = unmatchedFootnoteRef;
	}

}
