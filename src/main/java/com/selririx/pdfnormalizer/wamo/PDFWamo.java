/*
 * Collects a run's warnings, one alteration tally and its metrics in a single holder. All three
 * are created empty in the constructor, so the getters never return null.
 */
package com.selririx.pdfnormalizer.wamo;

import java.util.ArrayList;
import java.util.List;

public class PDFWamo {
    List<PDFWarning> pdfWarnings;
    PDFAlteration pdfAlteration;
    List<PDFMetric> pdfMetrics;
    public PDFWamo() {
        this.pdfWarnings = new ArrayList<PDFWarning>();
        this.pdfAlteration = new PDFAlteration();
        this.pdfMetrics = new ArrayList<PDFMetric>();
    }

    public List<PDFWarning> getPdfWarnings() {
        return this.pdfWarnings;
    }

    public PDFAlteration getPDFAlteration() {
        return this.pdfAlteration;
    }

    public List<PDFMetric> getPdfMetrics() {
        return this.pdfMetrics;
    }

    /**
     * Appends in call order, so warnings keep the order they were reported; duplicates are kept.
     */
    public void addPdfWarning(PDFWarning pdfWarning) {
        this.pdfWarnings.add(pdfWarning);
    }

    public void addPdfMetric(PDFMetric pdfMetric) {
        this.pdfMetrics.add(pdfMetric);
    }
}
