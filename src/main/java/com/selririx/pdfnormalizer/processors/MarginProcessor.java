package com.selririx.pdfnormalizer.processors;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.PageMargins;
import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;
import com.selririx.pdfnormalizer.tomodel.TextContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * This class is to determine if the left and right margins of a document are
 * consistent or not, and to set them accordingly.
 *
 */
public class MarginProcessor {

    /**
     * This method calculates the left and right margins based off of most
     * common starts and ends of lines as a document.
     * @param pdfContainer
     */
    public static void identifyMarginsFromText(PDFContainer pdfContainer) {
        // start with processed SimpleTextLines for each page.
        List<TextContainer> textConts = pdfContainer.getTextContainerList();

        // Counts of rounded line starts and ends.
        Map<Integer, Integer> commonLeftText = new HashMap<>();
        Map<Integer, Integer> commonRightText = new HashMap<>();

        // track actual count and value
        int leftHighCount = 0;
        Integer leftHighValue = null;
        int rightHighCount = 0;
        Integer rightHighValue = null;

        int pageCount = 0;
        int totalCount = 0;
        
        //Compare left and right margins per page overall and determine which are common through out the document.
        for (TextContainer text : textConts) {
            float width = text.getPageWidth();
            PageMargins margins = text.getMargins();

            // only lines reaching into both the left and the right margin are counted.
            for (SimpleTextLine stl : text.getSimpleTextLineList()) {
                float xPos = stl.getxLinePos();
                float xRhs = stl.getxRightLinePos();
                // Only lines that start inside the current left margin and end inside the right
                // margin are counted, meaning lines that extend past both current margin edges.
                if (xPos < margins.getLeftMargin() && xRhs > width - margins.getRightMargin()) {
                    // Rounding to whole points groups near-equal edges. For example, 71.6 and 72.4
                    // both count as 72.
                    int leftVal = Math.round(xPos);
                    int rightVal = Math.round(xRhs);
                    // Compare not exactly but with a rounded value to the closest integer and hope to catch as much common instances as possible.
                    if (commonLeftText.containsKey(leftVal)) {
                        int count = commonLeftText.get(leftVal) + 1;
                        commonLeftText.put(leftVal, count);
                        // A strict greater-than means the first value to reach a count keeps the
                        // lead on ties.
                        if (count > leftHighCount) {
                            leftHighCount = count;
                            leftHighValue = leftVal;
                        }
                    } else {
                        commonLeftText.put(leftVal, 1);
                        if (1 > leftHighCount) {
                            leftHighCount = 1;
                            leftHighValue = leftVal;
                        }
                    }

                    if (commonRightText.containsKey(rightVal)) {
                        int count = commonRightText.get(rightVal) + 1;
                        commonRightText.put(rightVal, count);
                        if (count > rightHighCount) {
                            rightHighCount = count;
                            rightHighValue = rightVal;
                        }
                    } else {
                        commonRightText.put(rightVal, 1);
                        if (1 > rightHighCount) {
                            rightHighCount = 1;
                            rightHighValue = rightVal;
                        }
                    }
                    totalCount++;
                }
            }
            pageCount++;
        }
        // apply if more than 60% of counted lines share the value and the count is greater than twice the pages.
        if ((pageCount * 2) < leftHighCount && leftHighCount > totalCount * .60) {
            for(TextContainer text : textConts){
                text.getMargins().setLeftMargin(leftHighValue.floatValue());
            }
        }
        if ((pageCount * 2) < rightHighCount && rightHighCount > totalCount * .60) {
            for(TextContainer text : textConts){                
                // The right margin is stored as a distance from the page's right edge, so each
                // page uses its own width. With width 612 and edge 540, the margin is 72.
                text.getMargins().setRightMargin(text.getPageWidth()-rightHighValue);
            }
        }
    }
}
