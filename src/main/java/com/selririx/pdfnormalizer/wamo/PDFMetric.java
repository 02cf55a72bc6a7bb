package com.selririx.pdfnormalizer.wamo;

/**
 * A named value reported in the WAM file, such as the author or the confidence score.
 */
public class PDFMetric {
    /**
     * Fixed at construction; WAMBuilder writes them as a metric's name and value attributes.
     */
    private final String name;
    private final String value;

    public PDFMetric(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
