package com.selririx.pdfnormalizer.interpreters;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.Rectangle;
import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;
import com.selririx.pdfnormalizer.tomodel.StyleContainer;
import com.selririx.pdfnormalizer.tomodel.StyleItem;
import com.selririx.pdfnormalizer.tomodel.TMIMetadata;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.utility.PlaceHolder;
import com.selririx.pdfnormalizer.utility.PositionComparison;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.pdfbox.text.TextPosition;

/**
 * Class responsible for taking rectangles and determining if a given rectangle
 * can be used to apply underlines and strike through modifications to text
 * lines
 *
 */
public class TextMarkupInterpreter {

    private static final Logger LOGGER = LogManager.getLogger(TextMarkupInterpreter.class.getName());

    /**
     * This method attempts to determine if a set of markup rectangles could
     * correspond to applying underlines or strikethroughs to a given text line.
     * If markup rectangles pass the tests, then underlines/strikethroughs are
     * applied, to be added as part of the new pdf. Otherwise, rectangles are
     * moved to the barrier rectangle list.
     *
     * @param pdfContainer the master container of all top level degradation
     * cycle objects
     */
    public static void interpret(PDFContainer pdfContainer) {
        LOGGER.info("Attempting to apply underline and strikethrough");
        StyleContainer sc = pdfContainer.getStyleContainer();
        List<TextContainer> textConts = pdfContainer.getTextContainerList();
        List<TextContainer> newTextConts = new ArrayList<>();

        for (TextContainer tc : textConts) {
            TextContainer newTC = new TextContainer(tc);
            List<Rectangle> rectangleList = tc.getMarkupRectangleList();
            List<SimpleTextLine> textLines = tc.getSimpleTextLineList();
            List<SimpleTextLine> newTL = underlineStrikethrough(rectangleList, textLines, tc, sc);
            newTC.setSimpleTextLineList(newTL);
            newTC.setBarrierRectangleList(tc.getBarrierRectangleList());
            // This reads the source container after underlineStrikethrough has already replaced
            // its markup list with an empty one.
            newTC.setMarkupRectangleList(tc.getMarkupRectangleList());
            newTextConts.add(newTC);
        }
        pdfContainer.setTextContainerList(newTextConts);
    }

    /**
     * Attempts to apply either underline or strikethrough style to a text line
     *
     * @param rectangleList the list of rectangle shapes used to determine
     * underlining/strike through modifications
     * @param textLines the text lines to possibly modify with underline/strike
     * through modifications
     * @param tc the text container that holds an overall logical structure of
     * text lines
     * @param sc the style container we can possibly modify in regards to
     * attaching modifications to text segments
     * @return will either return the same text line (if no modifications are
     * required) or will return a set of split text lines with attached
     * modifications
     */
    private static List<SimpleTextLine> underlineStrikethrough(List<Rectangle> rectangleList, List<SimpleTextLine> textLines,
            TextContainer tc, StyleContainer sc) {

        ConcurrentHashMap<Rectangle, List<TextPosition>> rectangleTextMatchMap = new ConcurrentHashMap<>();

        for (Rectangle rectangle : rectangleList) {
            float recLeftX = rectangle.getLeftX();
            float recBotY = rectangle.getBotY();
            float recRightX = rectangle.getRightX();

            List<TextPosition> decorateTPArray = new ArrayList<>();

            boolean captureFlag = false;
            boolean matchFound = false;

            for (SimpleTextLine stl : textLines) {
                float lineY = stl.getyLinePos();
                float textHeight = stl.getMaxTextHeight();

                for (TextPosition tp : stl.getTextPositionArray()) {

                    // The rectangle's bottom is compared with the line's y position, with a
                    // tolerance scaled from the line's tallest text. This lets a rectangle sit
                    // slightly off the text line.
                    if (yValsAreClose(recBotY, lineY, textHeight)) {
                        if (xValsWithinBounds(recLeftX, recRightX, tp.getX(), tp.getEndX())) {
                            // A run must begin at a glyph whose left edge lies within 1.5 of the
                            // rectangle's left edge. A glyph that also ends within 1.5 of the
                            // right edge matches the whole rectangle by itself.
                            if (PositionComparison.isValueClose(recLeftX, tp.getX(), 1.5f)) {
                                decorateTPArray.add(tp);
                                if (PositionComparison.isValueClose(recRightX, tp.getEndX(), 1.5f)) {
                                    // No break here, so later glyphs on the same line can still
                                    // add to this list. The map holds the same list object, so
                                    // those additions show up in the stored entry too.
                                    rectangleTextMatchMap.put(rectangle, decorateTPArray);
                                } else {
                                    captureFlag = true;
                                }
                            } else if (PositionComparison.isValueClose(recRightX, tp.getEndX(), 1.5f)) {
                                if (captureFlag) {
                                    decorateTPArray.add(tp);
                                    rectangleTextMatchMap.put(rectangle, decorateTPArray);
                                    captureFlag = false;
                                    // Once the run is closed, scanning stops for this rectangle,
                                    // so each rectangle claims at most one run of glyphs.
                                    matchFound = true;
                                    break;
                                }
                            } else {
                                if (captureFlag) {
                                    decorateTPArray.add(tp);
                                }
                            }
                        }
                    }
                }

                if (matchFound) {
                    break;
                }
            }
        }

        // Each matched rectangle replaces the working copy with re-split lines. Later rectangles
        // are therefore matched against chunks already split by earlier ones.
        List<SimpleTextLine> textlineCopy = new ArrayList<>(textLines);

        for (Map.Entry<Rectangle, List<TextPosition>> entry : rectangleTextMatchMap.entrySet()) {
            List<PlaceHolder> positionHolder = new ArrayList<>();
            int stlCounter = 0;
            List<TextPosition> matchedTPArray = new ArrayList<>();

            for (SimpleTextLine stl : textlineCopy) {
                int tpCounter = 0;
                PlaceHolder placeHolder = new PlaceHolder();
                for (TextPosition tp : stl.getTextPositionArray()) {
                    // Matching uses TextPosition equality against the captured list, so a glyph is
                    // found again even when it now sits inside a chunk made by an earlier split.
                    if (containsMarkupMatch(tp, entry.getValue())) {
                        matchedTPArray.add(tp);
                        if (placeHolder.isEmpty()) {
                            placeHolder = new PlaceHolder(stlCounter, tpCounter);
                        } else {
                            placeHolder.setEndPosition(tpCounter);
                        }
                    } else {
                        if (!placeHolder.isEmpty()) {
                            // A gap in matching glyphs closes the current run. One line can yield
                            // several placeholders, one per contiguous run.
                            positionHolder.add(placeHolder);
                            placeHolder = new PlaceHolder();
                        }
                    }
                    tpCounter++;
                }
                if (!placeHolder.isEmpty()) {
                    positionHolder.add(placeHolder);
                }
                stlCounter++;
            }
            // The decorator is decided once per rectangle, from every matching glyph across all
            // lines.
            TMIMetadata TMI = determineDecorator(entry.getKey(), matchedTPArray);
            stlCounter = 0;
            List<SimpleTextLine> lineHolder = new ArrayList<>();
            for (SimpleTextLine stl : textlineCopy) {
                boolean matched = false;
                for (PlaceHolder placeHolder : positionHolder) {
                    // A null decorator leaves every line untouched and the rectangle stays in the
                    // list, so it later becomes a barrier.
                    if (stlCounter == placeHolder.getLineNumber() && TMI != null) {
                        // When one line has two placeholders, each split starts from the original
                        // line and both results are added. The line's glyphs can therefore appear
                        // more than once.
                        List<SimpleTextLine> decoratorAppliedLines = splitLineToSegments(stl, TMI, sc, placeHolder);
                        lineHolder.addAll(decoratorAppliedLines);
                        // Only rectangles that actually decorated text are removed. Whatever is
                        // left moves to the barrier list below.
                        rectangleList.remove(entry.getKey());
                        matched = true;
                    }
                }
                if (!matched) {
                    lineHolder.add(stl);
                }
                stlCounter++;
            }
            textlineCopy = lineHolder;
        }

        // The markup list is cleared and leftovers are appended to the existing barriers. This
        // mutates the source container, whose lists the copy in interpret also reads.
        tc.setMarkupRectangleList(new ArrayList<>());
        tc.getBarrierRectangleList().addAll(rectangleList);
        return textlineCopy;
    }

    /**
     * Attempts to check if the current text position matches the various text
     * positions within the same line
     *
     * @param tpToMatch the main text position that we attempt to match with
     * @param tpMatchValues the text position data that we attempt to match the
     * main text position against
     * @return indicates whether or not a match was found
     */
    private static boolean containsMarkupMatch(TextPosition tpToMatch, List<TextPosition> tpMatchValues) {
        for (TextPosition tp : tpMatchValues) {
            if (tpToMatch.equals(tp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Attempts to determine what decorator to attach to the text lines
     * extracted text positions, based on the average y co-ordinate of the
     * said text positions
     *
     * @param rectangle the rectangle in which the text line matched to
     * @param tpArray the list of text positions that matched the rectangles
     * @return null if a decoration associated with the text cannot be applied
     * otherwise, the structure which holds the simplified markup information
     * will be extracted
     */
    private static TMIMetadata determineDecorator(Rectangle rectangle, List<TextPosition> tpArray) {
        int tpCounter = 0;
        float yValTotal = 0;
        float rectangleBotY = rectangle.getBotY();
        float rectangleTopY = rectangle.getTopY();

        for (TextPosition tp : tpArray) {
            yValTotal += tp.getY();
            tpCounter++;
        }

        // An empty list gives 0/0, which is NaN. Every comparison below then fails and null is
        // returned.
        float yValAvg = yValTotal / tpCounter;

        TMIMetadata TMI = new TMIMetadata();

        // A rectangle lying entirely at or above the average glyph y (in PDFBox's downward y) is
        // treated as an underline. One lying entirely at or below it is treated as a
        // strikethrough. One straddling the average gets no decorator.
        if (rectangleBotY >= yValAvg && rectangleTopY >= yValAvg) {
            TMI.setDecorator(StyleItem.FontDecorator.UNDERLINE);
            return TMI;
        } else if (rectangleBotY <= yValAvg && rectangleTopY <= yValAvg) {
            TMI.setDecorator(StyleItem.FontDecorator.STRIKETHROUGH);
            return TMI;
        }

        return null;
    }

    /**
     * Attempts to split a line to smaller segments and attach the decorator to
     * the segment covered by the place holder
     */
    private static List<SimpleTextLine> splitLineToSegments(SimpleTextLine tl, TMIMetadata TMI, StyleContainer sc,
            PlaceHolder placeHolder) {
        List<SimpleTextLine> tlList = new ArrayList<>();

        int start = placeHolder.getStartPosition();
        int end = placeHolder.getEndPosition();

        // There are four cases, depending on whether the run touches the line's start, its end,
        // both, or neither. Only the run's own chunk gets the decorator, and the chunks keep their
        // left-to-right order.
        if (start == 0 && end == tl.getTextPositionArray().size() - 1) {
            SimpleTextLine newTL1 = makeChunk(start, end, tl);
            tlList.add(applyDecorator(newTL1, TMI, sc));
        } else if (start == 0) {
            SimpleTextLine newTL1 = makeChunk(start, end, tl);
            SimpleTextLine newTL2 = makeChunk(end + 1, tl.getTextPositionArray().size() - 1, tl);
            tlList.add(applyDecorator(newTL1, TMI, sc));
            tlList.add(newTL2);
        } else if (end == tl.getTextPositionArray().size() - 1) {
            SimpleTextLine newTL1 = makeChunk(0, start - 1, tl);
            SimpleTextLine newTL2 = makeChunk(start, end, tl);
            tlList.add(newTL1);
            tlList.add(applyDecorator(newTL2, TMI, sc));
        } else {
            SimpleTextLine newTL1 = makeChunk(0, start - 1, tl);
            SimpleTextLine newTL2 = makeChunk(start, end, tl);
            SimpleTextLine newTL3 = makeChunk(end + 1, tl.getTextPositionArray().size() - 1, tl);
            tlList.add(newTL1);
            tlList.add(applyDecorator(newTL2, TMI, sc));
            tlList.add(newTL3);
        }

        return tlList;
    }

    /**
     * Attempts to split a text line to be applied with a decorator
     *
     * @param start the starting position of the segment that we possibly apply
     * the decorator to
     * @param end the ending position of the segment that we possibly apply the
     * decorator to
     * @return a newly minted text line that will attempt to be applied with a
     * decorator
     */
    private static SimpleTextLine makeChunk(int start, int end, SimpleTextLine tl) {
        SimpleTextLine newTL = new SimpleTextLine();

        newTL.setColumnNo(tl.getColumnNo());
        // The end index is inclusive, hence the end + 1. Line text and glyphs are sliced with the
        // same indices, so they must stay the same length.
        List<TextPosition> split = new ArrayList<>(tl.getTextPositionArray().subList(start, end + 1));
        List<String> lineText = new ArrayList<>(tl.getLineText().subList(start, end + 1));
        newTL.setStyleNo(tl.getStyleNo());
        newTL.setyLinePos(tl.getyLinePos());
        newTL.setLineText(lineText);
        newTL.setTextPositionArray(split);
        // The chunk's horizontal extent comes from its own first and last glyph, not from the
        // parent line.
        newTL.setxLinePos(split.get(0).getX());
        newTL.setxRightLinePos(split.get(split.size() - 1).getEndX());

        return newTL;
    }

    /**
     * Attempts to apply the decorator to a text line
     *
     * @param tl the text line that needs the decorator applied
     * @param TMI the decorator information that needs to be applied
     * @param sc the style container of all style items in the degradation cycle
     * that we can possibly modify to apply underline and strikethrough
     * @return the newly modified/decorated text line
     */
    private static SimpleTextLine applyDecorator(SimpleTextLine tl, TMIMetadata TMI, StyleContainer sc) {
        Map<String, StyleItem> siHash = sc.getStyleHash();
        String styleNo = tl.getStyleNo();
        StyleItem osi = siHash.get(styleNo);
        // The decorated style is a copy of the line's current style, so other lines sharing that
        // style keep their original look.
        StyleItem si = new StyleItem(osi);

        String newStyleID;

        StyleItem.FontDecorator decorator = TMI.getDecorator();

        si.addFontDecorator(decorator);

        // An equal existing style is reused, so repeated decorations do not create duplicate style
        // IDs.
        if (sc.exists(si)) {
            tl.setStyleNo(sc.getFontID(si));
        } else {
            newStyleID = sc.generateFontID();
            si.setFontID(newStyleID);
            siHash.put(newStyleID, si);
            tl.setStyleNo(newStyleID);
        }

        return tl;
    }

    /**
     * Attempts to check if the two y coordinates are close to each other, as
     * some degradations happens where the rectangle will be slightly off from
     * the text
     *
     * @param y1 the first y coordinate value
     * @param y2 the second y coordinate value
     * @param precision indicates how stringent we would like to perform the
     * check
     * @return true if the two values are close, based on precision, false
     * otherwise
     */
    private static boolean yValsAreClose(float y1, float y2, float precision) {
        // Example: a max text height of 4.2 rounds up to 5, and 5 / 3 * 2 gives about 3.33 units
        // of allowed vertical gap.
        float normalizedPrecision = ((float) Math.ceil(precision) / 3f) * 2f;
        if (y1 > y2) {
            // Flooring the larger value and ceiling the smaller one narrows the gap before it is
            // compared, so fractional offsets count in favour of a match.
            if (Math.abs(((float) Math.floor(y1)) - ((float) Math.ceil(y2))) <= normalizedPrecision) {
                return true;
            }
            return false;
        } else if (y2 > y1) {
            if (Math.abs(((float) Math.ceil(y1)) - ((float) Math.floor(y2))) <= normalizedPrecision) {
                return true;
            }
            return false;
        }
        // Equal values are always close, whatever the precision.
        return true;

    }

    /**
     * Attempts to see if the text position x values lies within the confines of
     * the rectangle
     *
     * @param rectangleLeftX X value representing the starting point of a
     * rectangle
     * @param rectangleRightX X value representing the ending point of a
     * rectangle
     * @param textLeftX leftmost point of a word, character, etc. within a pdf
     * text line
     * @param textRightX rightmost point of a word, character, etc. within a pdf
     * text line
     * @return true if the text position x values lie within the rectangle x
     * values
     */
    private static boolean xValsWithinBounds(float rectangleLeftX, float rectangleRightX, float textLeftX, float textRightX) {
        // Each text edge may lie inside the rectangle or up to 1.5 outside it.
        if (((textLeftX >= rectangleLeftX) || PositionComparison.isValueClose(rectangleLeftX, textLeftX, 1.5f))
                && ((textRightX <= rectangleRightX) || PositionComparison.isValueClose(rectangleRightX, textRightX, 1.5f))) {
            return true;
        }
        return false;
    }
}
