package com.selririx.pdfnormalizer.processors;

import com.selririx.pdfnormalizer.comparator.SimpleTextLineHorizontalCompare;
import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;
import com.selririx.pdfnormalizer.tomodel.StyleContainer;
import com.selririx.pdfnormalizer.tomodel.StyleItem;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.utility.PositionComparison;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.pdfbox.text.TextPosition;

/**
 *
 * This class is to group SimpleTextLines into order base on the Y Position
 * they're at. It takes duplicates, ignores invisible characters, and clumps
 * lines.
 *
 */
public class LineSortingProcessor {

    private static final Logger LOGGER = LogManager.getLogger(LineSortingProcessor.class.getName());

    /**
     * This method orders all the text lines by their y positions after
     * filtering them for correctness.
     *
     * @param pdfContainer
     */
    public static void sortTextLines(PDFContainer pdfContainer) {
        StyleContainer styleContainer = pdfContainer.getStyleContainer();
        List<TextContainer> textConts = pdfContainer.getTextContainerList();
        List<TextContainer> newTextConts = new ArrayList<>();

        //Compile all the y positions to build a map of each y position for each page.
        Map<String, Set<Float>> yPosMap = new HashMap<>();
        for (TextContainer text : textConts) {
            for (SimpleTextLine stl : text.getSimpleTextLineList()) {
                float thisY = stl.getyLinePos();
                if (yPosMap.containsKey(text.getPageNum())) {
                    //Add to set
                    yPosMap.get(text.getPageNum()).add(thisY);
                } else {
                    //Add key and set
                    Set<Float> yVals = new HashSet<>();
                    yVals.add(thisY);
                    yPosMap.put(text.getPageNum(), yVals);
                }
            }
        }

        //Calculate the average Y space between lines, smartly chosen.
        float avgYSpacing = calculateAverageYSpacing(yPosMap, textConts);

        //Begin sorting
        for (TextContainer text : textConts) {
            TextContainer newTC = new TextContainer(text);
            newTC.setAvgYSpacing(avgYSpacing);
            List<SimpleTextLine> newTL = new ArrayList<>();

            //Sort the textlines
            Collections.sort(text.getSimpleTextLineList(), pdfContainer.getSimpleTextLineComparator());
            List<SimpleTextLine> lineGroup = new ArrayList<>();
            // The starting value is far from any real Y, so the first line never matches the empty
            // group and starts a new one.
            float lineY = Integer.MAX_VALUE;
            for (SimpleTextLine stl : text.getSimpleTextLineList()) {
                float thisY = stl.getyLinePos();
                float thisTextHeight = stl.getFirstTextPosition().getHeight();
                // Glyph height is clamped relative to the document spacing. With avgYSpacing 18, a
                // height below 6 becomes 6, and a height above 27 becomes 18.
                if (thisTextHeight < avgYSpacing / 3) {
                    thisTextHeight = avgYSpacing / 3;
                } else if (thisTextHeight > avgYSpacing * 1.50) {
                    thisTextHeight = avgYSpacing;
                }

                boolean smallFont = isSmallerFont(stl, lineGroup, styleContainer);
                float precision = thisTextHeight;
                boolean containsSameFont = containsSameFont(stl, lineGroup, styleContainer);
                boolean containsSameYPos = containsSameYPos(stl, lineGroup);

                // A smaller font or a repeated style gets half the tolerance so superscripts and
                // the next line of the same style are not merged. Any other text gets 10% extra.
                if (smallFont) {
                    precision /= 2f;
                } else if (containsSameFont) {
                    precision /= 2f;
                } else {
                    precision *= 1.10f;
                }

                // This test runs first because any member within 1 point of Y joins, even when the
                // style matches.
                if (containsSameYPos) {
                    //Skip all checks because text is definitively on the same line.
                    lineGroup.add(stl);
                } else if (containsSameFont) {
                    //Clean the linegroup, if there's walls, split the line.
                    lineGroup = cleanLineGroup(lineGroup, avgYSpacing);
                    newTL.addAll(lineGroup);
                    lineGroup = new ArrayList<>();
                    //A zero-width whitespace line starts no group; lineY is reset to Integer.MAX_VALUE so the next line doesn't match.
                    if (stl.toString().matches("[\\h\\v\\x1c\\x1d\\x1e\\x1f\\xa0\\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000]+") && (stl.getxLinePos() == stl.getxRightLinePos())) {
                        lineY = Integer.MAX_VALUE;
                    } else {
                        lineGroup.add(stl);
                        lineY = thisY; //The line Y must change if a new line is necessary because when adjacent lines use the old Y it may not be close enough to add.
                    }

                } else {
                    //Check if the line is at the same yPos
                    if (PositionComparison.isValueClose(lineY, thisY, precision) && validGap(lineGroup, stl)) {
                        lineGroup.add(stl);
                        //Set a new lineY only if the font is getting larger.
                        if (biggestGroupedFont(stl, lineGroup, styleContainer)) {
                            lineY = thisY;
                        }
                    } else {
                        //Clean the linegroup, if there's walls, split the line.
                        lineGroup = cleanLineGroup(lineGroup, avgYSpacing);
                        newTL.addAll(lineGroup);
                        lineGroup = new ArrayList<>();
                        //A zero-width whitespace line starts no group; lineY is reset to Integer.MAX_VALUE so the next line doesn't match.
                        if (stl.toString().matches("[\\h\\v\\x1c\\x1d\\x1e\\x1f\\xa0\\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000]+") && (stl.getxLinePos() == stl.getxRightLinePos())) {
                            lineY = Integer.MAX_VALUE;
                        } else {

                            lineGroup.add(stl);
                            lineY = thisY;
                        }
                    }
                }
            }

            // The last open group has to be flushed after the loop, or its lines would be dropped.
            lineGroup = cleanLineGroup(lineGroup, avgYSpacing);
            newTL.addAll(lineGroup);

            newTC.setSimpleTextLineList(newTL);
            newTextConts.add(newTC);
        }

        pdfContainer.setTextContainerList(newTextConts);
    }

    /**
     * Returns a global average that is smartly chosen depending on the amount
     * of text and chars and spaces.
     *
     * @param yPosMap - Map of pages to list of Line Y Positions
     * @param textContainers
     * @return
     */
    private static float calculateAverageYSpacing(Map<String, Set<Float>> yPosMap, List<TextContainer> textContainers) {
        //For each page calculate the average Y space between each line.
        List<Float> pageAverages = new ArrayList<>();
        // page height average
        float pageHeightSum = 0;
        for (TextContainer textContainer : textContainers) {
            pageHeightSum += textContainer.getPageHeight();
        }
        // lines average
        int pageUniqueLineCount = 0;
        for (Set<Float> pageYValues : yPosMap.values()) {
            pageUniqueLineCount += pageYValues.size();
        }
        // Average count of distinct line Y values per page. With no text containers this divides
        // by zero and yields NaN or Infinity, so every later threshold is meaningless.
        float lineFactor = (float) pageUniqueLineCount / textContainers.size();

        float pageHeightAvg = pageHeightSum / textContainers.size();
        // factor is not reliable when lineFactor is too small or large. The range changes depending on how the doc forces certain line spacing.
        float maxSpacingThreshold = pageHeightAvg / (lineFactor * 0.5f); // many lines make this too large.
        float minSpacingThreshold = pageHeightAvg / (lineFactor * 2f); // 1 line or very few lines makes this too large.
        for (Set<Float> pageYValues : yPosMap.values()) {
            //Sort the y Positions of the lines
            List<Float> sortedYValues = new ArrayList<>(pageYValues);
            Collections.sort(sortedYValues);
            List<Float> spaceDiffs = new ArrayList<>();
            // Gaps are only taken between neighbours in sorted order, so each page contributes at
            // most size - 1 gaps.
            Float firstY = null;
            for (Float f : sortedYValues) {
                Float secondY = f;
                if (null != firstY) {
                    float diffY = secondY - firstY;
                    // A gap only counts if it lies between the min and max thresholds derived from line count and page height.
                    // the checks clean out false data from super sparse or super dense line pages.
                    if (diffY < maxSpacingThreshold && diffY > minSpacingThreshold) {
                        spaceDiffs.add(diffY);
                    }
                }
                firstY = f;
            }

            float sum = 0;
            for (Float f : spaceDiffs) {
                sum += f;
            }
            // A page whose gaps all fall outside the thresholds, or that has a single line, has an
            // empty list and takes the fallback value.
            try {
                // float division by zero gives NaN instead of throwing
                if (spaceDiffs.isEmpty()) {
                    throw new ArithmeticException("/ by zero");
                }
                float avg = sum / spaceDiffs.size();
                pageAverages.add(avg);
            } catch (Exception e) {
                LOGGER.error("Divided by zero, Exception thrown and default set - calculateAverageYSpacing.", e);
                pageAverages.add(18f); //fall back to a default 18 point spacing.
            }
        }

        float sum = 0;
        for (Float f : pageAverages) {
            sum += f;
        }

        // This is an unweighted mean of page averages, so a sparse page weighs the same as a dense
        // one. With no pages it is 0/0 and gives NaN.
        return sum / pageAverages.size();
    }

    /**
     * Returns true if the line's font is smaller than that of every
     * non-whitespace line in the lineGroup.
     *
     * @param stl
     * @param lineGroup
     * @param sc
     * @return
     */
    private static boolean isSmallerFont(SimpleTextLine stl, List<SimpleTextLine> lineGroup, StyleContainer sc) {
        Map<String, StyleItem> styleHash = sc.getStyleHash();
        StyleItem stlStyle = styleHash.get(stl.getStyleNo());

        // Whitespace-only lines never count as a smaller font, and whitespace members of the group
        // are ignored when comparing.
        if (stl.toString().matches("[\\h\\v\\x1c\\x1d\\x1e\\x1f\\xa0\\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000]+")) {
            return false;
        }

        for (SimpleTextLine groupLine : lineGroup) {
            if (groupLine.toString().matches("[\\h\\v\\x1c\\x1d\\x1e\\x1f\\xa0\\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000]+")) {
                continue;
            }
            // If the group has only whitespace members, nothing is compared and the result is
            // true.
            if (styleHash.get(groupLine.getStyleNo()).getFontSize() <= stlStyle.getFontSize()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true if the line shares the same style as a non-whitespace line
     * in the lineGroup.
     *
     * @param stl
     * @param lineGroup
     * @param sc
     * @return
     */
    private static boolean containsSameFont(SimpleTextLine stl, List<SimpleTextLine> lineGroup, StyleContainer sc) {
        Map<String, StyleItem> styleHash = sc.getStyleHash();
        StyleItem stlStyle = styleHash.get(stl.getStyleNo());

        if (stl.toString().matches("[\\h\\v\\x1c\\x1d\\x1e\\x1f\\xa0\\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000]+")) {
            return false;
        }

        for (SimpleTextLine groupLine : lineGroup) {
            if (groupLine.toString().matches("[\\h\\v\\x1c\\x1d\\x1e\\x1f\\xa0\\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000]+")) {
                continue;
            }
            // StyleItem equality decides this, not the style number string.
            if (styleHash.get(groupLine.getStyleNo()).equals(stlStyle)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true if the STL is of the same Y position as one in lineGroup.
     *
     * @param stl
     * @param lineGroup
     * @return
     */
    private static boolean containsSameYPos(SimpleTextLine stl, List<SimpleTextLine> lineGroup) {
        for (SimpleTextLine groupLine : lineGroup) {
            // A fixed 1-point tolerance is used here, independent of font size.
            if (PositionComparison.isValueClose(stl.getyLinePos(), groupLine.getyLinePos(), 1)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Returns true if the stl has a font that is the biggest in the group.
     *
     * @param stl
     * @param lineGroup
     * @param sc
     * @return
     */
    private static boolean biggestGroupedFont(SimpleTextLine stl, List<SimpleTextLine> lineGroup, StyleContainer sc) {
        Map<String, StyleItem> styleHash = sc.getStyleHash();
        StyleItem stlStyle = styleHash.get(stl.getStyleNo());

        if (stl.toString().matches("[\\h\\v\\x1c\\x1d\\x1e\\x1f\\xa0\\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000]+")) {
            return false;
        }

        // Ties count as biggest, because only a strictly larger group font returns false.
        float big = stlStyle.getFontSize();
        for (SimpleTextLine groupLine : lineGroup) {
            if (groupLine.toString().matches("[\\h\\v\\x1c\\x1d\\x1e\\x1f\\xa0\\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000]+")) {
                continue;
            }
            if (styleHash.get(groupLine.getStyleNo()).getFontSize() > big) {
                return false;
            }
        }

        return true;
    }

    /**
     * This method checks to see if the white space lines are good or not and
     * splits lines that have bad whitespace.
     *
     * @param lineGroup
     * @param avgLineHeight
     * @return
     */
    private static List<SimpleTextLine> cleanLineGroup(List<SimpleTextLine> lineGroup, float avgLineHeight) {
        // Sorting horizontally first makes "first" mean leftmost, both for removing leading
        // whitespace and for the pairwise split that follows.
        Collections.sort(lineGroup, new SimpleTextLineHorizontalCompare());
        List<SimpleTextLine> linesToRemove = new ArrayList<>();
        List<SimpleTextLine> lineGroupNonWhitespace = new ArrayList<>();
        for (SimpleTextLine stl : lineGroup) {
            if (!stl.toString().matches("[\\h\\v\\x1c\\x1d\\x1e\\x1f\\xa0\\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000]+")) {
                lineGroupNonWhitespace.add(stl);
            }
        }

        int counter = 0;
        for (SimpleTextLine stl : lineGroup) {
            if (stl.toString().matches("[\\h\\v\\x1c\\x1d\\x1e\\x1f\\xa0\\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000]+")) {
                //If there's a whitespace line as the first then remove it.
                if (counter == 0) {
                    linesToRemove.add(stl);
                    counter++;
                    continue;
                }
                float wsLX = stl.getxLinePos();
                float wsRX = stl.getxRightLinePos();
                for (SimpleTextLine stlNonWS : lineGroupNonWhitespace) {
                    float lineLX = stlNonWS.getxLinePos();
                    float lineRX = stlNonWS.getxRightLinePos();
                    // A whitespace line lying strictly inside a word's x range overlaps that text.
                    // It may be added more than once, and remove() then simply finds nothing.
                    if (lineLX < wsLX && lineRX > wsRX) {
                        //Remove because there's a word both before and after
                        linesToRemove.add(stl);
                    }
                }
            }
            counter++;
        }
        for (SimpleTextLine removeLine : linesToRemove) {
            lineGroup.remove(removeLine);
        }

        List<SimpleTextLine> lineGroupReturn = splitTextLineMore(lineGroup, avgLineHeight);
        Collections.sort(lineGroupReturn, new SimpleTextLineHorizontalCompare());//We'll sort it one more time.
        return lineGroupReturn;
    }

    /**
     * This checks whether or not the groupLine has room for the missingPiece.
     *
     * @param lineGroup
     * @param missingPiece
     * @return
     */
    private static boolean validGap(List<SimpleTextLine> lineGroup, SimpleTextLine missingPiece) {
        // no room if a line in the group already spans the missing piece's x range.
        float missLX = missingPiece.getxLinePos();
        float missRX = missingPiece.getxRightLinePos();
        for (SimpleTextLine line : lineGroup) {
            float lineLX = line.getxLinePos();
            float lineRX = line.getxRightLinePos();
            // Both edges use a 1-point tolerance, so a piece equal to an existing span, within
            // that tolerance, is rejected as a duplicate.
            if (PositionComparison.lessOrEqual(lineLX, missLX, 1) && PositionComparison.greaterOrEqual(lineRX, missRX, 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * This method splits a list of SimpleTextLines based on X position and Y
     * base line.
     *
     * @param stlList
     * @param avgLineHeight
     * @return
     */
    private static List<SimpleTextLine> splitTextLineMore(List<SimpleTextLine> stlList, float avgLineHeight) {
        // Empty and single-line groups are returned as the same list instance.
        if (stlList.size() <= 1) {
            return stlList;
        }

        List<SimpleTextLine> tlList = new ArrayList<>();
        SimpleTextLine secondPiece = null;
        for (int i = 0; i < stlList.size() - 1; i++) {
            SimpleTextLine stl1 = stlList.get(i);
            SimpleTextLine stl2 = stlList.get(i + 1);
            //Note: a better metric than just 12 points should be used.  Maybe as a fraction of the average spaceWidth.
            if (PositionComparison.lessThan(stl2.getxLinePos(), stl1.getxRightLinePos(), 12) && PositionComparison.isValueClose(stl1.getyLinePos(), stl2.getyLinePos(), avgLineHeight * 0.5f)) {
                //Check if they're both not whitespace chars first.
                if (!stl1.toString().matches("[\\h\\v\\x1c\\x1d\\x1e\\x1f\\xa0\\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000]+") && !stl2.toString().matches("[\\h\\v\\x1c\\x1d\\x1e\\x1f\\xa0\\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000]+")) {

                    //The lines overlap, so split stl1 at the start of stl2.
                    float stl2Xpos = stl2.getxLinePos();
                    List<TextPosition> preSplitList = new ArrayList<>();
                    List<TextPosition> postSplitList = new ArrayList<>();
                    for (TextPosition tp : stl1.getTextPositionArray()) {
                        if (tp.getX() < stl2Xpos) {
                            preSplitList.add(tp);
                        } else {
                            postSplitList.add(tp);
                        }
                    }
                    // Both halves copy stl1 and then rebuild from their own glyphs. Glyphs at or
                    // right of stl2's start go to the post half.
                    SimpleTextLine preSplitLine = new SimpleTextLine(stl1);
                    preSplitLine.setTextPositionArrayAndRecalculate(preSplitList);
                    SimpleTextLine postSplitLine = new SimpleTextLine(stl1);
                    postSplitLine.setTextPositionArrayAndRecalculate(postSplitList);
                    tlList.add(preSplitLine);
                    tlList.add(stl2);
                    tlList.add(postSplitLine);
                    secondPiece = null;
                } else {
                    // contains() prevents adding a line again that was already added as stl2 of a
                    // split pair. It is a linear scan, so this is quadratic in group size.
                    if (!tlList.contains(stl1)) {
                        tlList.add(stl1);
                    }
                    secondPiece = stl2;
                }
            } else {
                if (!tlList.contains(stl1)) {
                    tlList.add(stl1);
                }
                secondPiece = stl2;
            }
        }

        // Only the last pair's stl2 is pending here. If the final pair was split, stl2 has already
        // been added.
        if (null != secondPiece) {
            tlList.add(secondPiece);
        }

        return tlList;
    }
}
