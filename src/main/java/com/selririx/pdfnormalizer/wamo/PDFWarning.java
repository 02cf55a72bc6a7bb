/*
 * Pairs a warning category with its message; getType reports the enum's lowercase label, and a
 * null type fails only when getType is called.
 */
package com.selririx.pdfnormalizer.wamo;

public class PDFWarning {
    private final WarningType type;
    private final String message;

    public PDFWarning(WarningType type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return this.type.toString();
    }

    public String getMessage() {
        return this.message;
    }

    public enum WarningType {
        CONTENT("content"),
        NONTEXT("nontext");

        String warningType;
        
        WarningType(String value) {
            this.warningType = value;
        }

        /**
         * Returning the stored label makes CONTENT print as "content" rather than its constant
         * name.
         */
        @Override
        public String toString() {
            return this.warningType;
        }
    }
}
