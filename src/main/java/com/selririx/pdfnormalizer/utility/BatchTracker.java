/*
 * Carries the input PDF path, output LDM path, PDF type and creator of one converted file. Values
 * are set at construction, and there are no setters.
 */
package com.selririx.pdfnormalizer.utility;

/**
 * The report line for one file converted in batch mode.
 */
public class BatchTracker {

	/**
	 * These fields are package-private, so same-package code can still change them.
	 */
	String inputPDF;
	String outputLDM;
	String pdfType;
	String creator;

	public BatchTracker(String inputPDF, String outputLDM, String pdfType, String creator) {
		this.inputPDF = inputPDF;
		this.outputLDM = outputLDM;
		this.pdfType = pdfType;
		this.creator = creator;
	}

	public String getInputPDF() {
		return inputPDF;
	}

	public String getOutputLDM() {
		return outputLDM;
	}

	public String getPdfType() {
		return pdfType;
	}

	public String getCreator() {
		return creator;
	}

}
