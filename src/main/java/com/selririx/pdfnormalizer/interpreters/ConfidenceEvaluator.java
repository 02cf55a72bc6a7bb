/*
 * Scores how far the normalizer classified the document's text, as a percentage. evaluate walks
 * every text object on every page, counting each type; the starting score is the share of objects
 * given a type other than body line. Fixed penalties then cut the score when one type takes an
 * excessive share, or when flags held in the container's ConfidenceHelper are set; three of those
 * flags force it to zero. The rounded result is stored on the container and also recorded as a
 * metric.
 */
package com.selririx.pdfnormalizer.interpreters;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextObject;
import com.selririx.pdfnormalizer.utility.ConfidenceHelper;
import com.selririx.pdfnormalizer.wamo.PDFMetric;
import com.selririx.pdfnormalizer.wamo.PDFWarning;

import java.util.Iterator;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Evaluates a confidence score for the result of the PDFNormalizer.
 *
 */
public class ConfidenceEvaluator {

	private static final Logger LOGGER = LogManager.getLogger(ConfidenceEvaluator.class.getName());

	public static void evaluate(PDFContainer pdfContainer) {

		LOGGER.info("Evaluating confidence factor...");
		int confidenceCount = 0;
		int totalCount = 0;
		int bodyCount = 0;
		int headingCount = 0;
		int paraCount = 0;
		int listCount = 0;
		int footnoteCount = 0;
		int tableCount = 0;

		// Each text container is one page, so this is the page count used for the short-document
		// penalty below.
		int pageCount = pdfContainer.getTextContainerList().size();
		for (Iterator<TextContainer> iterTC = pdfContainer.getTextContainerList().iterator(); iterTC.hasNext();) {
			TextContainer TC = iterTC.next();
			for (Iterator<TextObject> iterTO = TC.getTextObjects().iterator(); iterTO.hasNext();) {
				TextObject TO = iterTO.next();
				totalCount++;
				// every identified type except body lines counts towards confidence
				TextObject.ObjectType ObjType = TO.getObjectType();
				// Body lines count towards the total only, lowering the ratio; any type not listed
				// here is counted in neither a type tally nor confidenceCount.
				switch (ObjType) {
					case BODYLINE:
						bodyCount++;
						break;
					case HEADING:
						headingCount++;
						confidenceCount++;
						break;
					case PARAGRAPH:
						paraCount++;
						confidenceCount++;
						break;
					case LIST:
						listCount++;
						confidenceCount++;
						break;
					case FOOTNOTE:
						footnoteCount++;
						confidenceCount++;
						break;
					case TABLE:
						tableCount++;
						confidenceCount++;
						break;
				}
			}
		}
		// The cast avoids integer division, which would give 0 for any partial share. With no text
		// objects this is 0/0, which is NaN; the threshold tests below are then all false, and
		// Math.round turns the result into 0.
		double confidenceScore = (double) confidenceCount / totalCount;
		LOGGER.info("Initial confidence score: " + Math.round(confidenceScore * 100) + "%");
		// Example: 10 objects, 7 of them identified and 3 body lines, start at 0.7; the body share
		// of 0.3 exceeds 0.2, so the score halves to 0.35, reported as "35%".
		if ((double) bodyCount / totalCount > .2d) {
			confidenceScore = confidenceScore / 2;
			LOGGER.info("Excessive Body Line Count! Confidence score halved!");
		}
		if ((double) headingCount / totalCount > .6d) {
			confidenceScore = confidenceScore * .9d;
			LOGGER.info("Excessive Heading Count! Confidence score reduced 10%!");
		}
		if ((double) paraCount / totalCount > .95d) {
			confidenceScore = confidenceScore * .9d;
			LOGGER.info("Excessive Paragraph Count! Confidence score reduced 10%");
		}
		if ((double) listCount / totalCount > .95d) {
			confidenceScore = confidenceScore * .9d;
			LOGGER.info("Excessive List Count! Confidence score reduced 10%");
		}
		if ((double) footnoteCount / totalCount > .25d) {
			confidenceScore = confidenceScore * .9d;
			LOGGER.info("Excessive Footnote Count! Confidence score reduced 10%");
		}

		if ((double) tableCount / totalCount > .1d) {
			confidenceScore = confidenceScore / 2;
			LOGGER.info("Excessive Table Count! Confidence score halved!");
		}


		ConfidenceHelper confidenceHelper = pdfContainer.getConfidence();
		if (confidenceHelper.isUnmatchedFootnoteRef()) {
			confidenceScore = confidenceScore / 2;
			LOGGER.info("Footnote with unmatched reference found! Confidence score halved!");
			PDFWarning pdfWarning = new PDFWarning(PDFWarning.WarningType.CONTENT,
					"PDF contains a footnote without an in-text footnote reference value! "
							+ "Results of PDFNormalizer transformation may not be reliable!");
			pdfContainer.getPdfWamo().addPdfWarning(pdfWarning);
		}

		// Setting zero here means the later multiplications cannot raise it again, while the OCR
		// and image checks still add their warnings.
		if (confidenceHelper.isCriticalDataError()) {
			confidenceScore = 0;
			LOGGER.info("Critical data error found! Confidence reduced to zero!");
		}
		if (confidenceHelper.isOCR()) {
			confidenceScore = 0;
			LOGGER.info("Document was determined to be an OCR document, the results may "
							+ "be unreliable! Confidence reduced to zero!");
			PDFWarning pdfWarning = new PDFWarning(PDFWarning.WarningType.NONTEXT,
					"PDF is OCR document! Results of PDFNormalizer transformation may not be reliable!");
			pdfContainer.getPdfWamo().addPdfWarning(pdfWarning);
		}
		if (confidenceHelper.isImage()) {
			confidenceScore = 0;
			LOGGER.info("Document was determined to be an Image document and as such the "
							+ "results may be unreliable! Confidence reduced to zero!");
			PDFWarning pdfWarning = new PDFWarning(PDFWarning.WarningType.NONTEXT,
					"PDF is Image document! Results of PDFNormalizer transformation may not be reliable!");
			pdfContainer.getPdfWamo().addPdfWarning(pdfWarning);
		}

		// Applies to documents of one or two pages, or none.
		if (pageCount <= 2) {
			if (!confidenceHelper.isHeaderFooterFound()) {
				confidenceScore = confidenceScore * .9d;
				LOGGER.info("Low Page Count and no Headers/Footers were identified! "
								+ "Confidence score reduced 10%");
			}
		}
		LOGGER.info("Final confidence score: " + Math.round(confidenceScore * 100) + "%");
		// The same rounded percentage string is stored on the container and recorded as the
		// metric.
		pdfContainer.setConfidenceScore(Math.round(confidenceScore * 100) + "%");
		pdfContainer.getPdfWamo().addPdfMetric(
				new PDFMetric("confidence score", ((Math.round(confidenceScore * 100)) + "%")));
	}

}
