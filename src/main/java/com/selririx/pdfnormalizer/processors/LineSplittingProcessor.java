/*
 * Rebuilds every page's line list by cutting each SimpleTextLine wherever the horizontal gap
 * between two neighbouring text positions exceeds that page's space width. splitLines copies each
 * TextContainer, feeds its lines one by one to splitMore, and installs the new list on the copy
 * before replacing the container list. splitMore appends its output to the shared list it is
 * given, so lines keep their original order and the pieces of one line stay together, left to
 * right.
 */
package com.selririx.pdfnormalizer.processors;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;
import com.selririx.pdfnormalizer.tomodel.TextContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.text.TextPosition;

/**
 *
 * This class is for splitting large SimpleTextLines into multiple lines at
 * gaps wider than the space width.
 *
 */
public class LineSplittingProcessor {

    /**
     * This method iterates over all the simpletextlines for each textcontainer
     * and passes them to the splitMore() method.
     *
     * @param pdfContainer
     */
    public static void splitLines(PDFContainer pdfContainer) {
        List<TextContainer> textConts = pdfContainer.getTextContainerList();
        List<TextContainer> newTextConts = new ArrayList<>();
        for (TextContainer text : textConts) {
            TextContainer newTC = new TextContainer(text);
            List<SimpleTextLine> newTL = new ArrayList<>();
            for (SimpleTextLine line : text.getSimpleTextLineList()) {
                // The threshold is the current page's own space width, so pages are split
                // independently.
                splitMore(newTL, line, text.getMaxCharWidth(), text.getSpaceWidth());
            }
            newTC.setSimpleTextLineList(newTL);
            newTextConts.add(newTC);
        }
        pdfContainer.setTextContainerList(newTextConts);
    }

    /**
     * This method is to split apart the SimpleTextLines into multiple lines
     * at every gap wider than the space width.
     *
     * @param textSplit
     * @param line
     * @param maxCharWidth
     * @param spaceWidth
     */
    private static void splitMore(List<SimpleTextLine> textSplit, SimpleTextLine line, float maxCharWidth, float spaceWidth) {
        List<TextPosition> tpList = line.getTextPositionArray();
        boolean needsSplit = false;

        // The loop stops one short of the end because each step compares a pair; an empty or
        // single-position line skips it and is kept whole.
        for (int i = 0; i < tpList.size() - 1; i++) {
            TextPosition tp1 = tpList.get(i);
            TextPosition tp2 = tpList.get(i + 1);

            // The gap runs from the end of one glyph to the start of the next: with space width 3,
            // endX 50 and next x 56 give 6, so the line splits; overlapping glyphs give a negative
            // gap.
            if (tp2.getX() - tp1.getEndX() > spaceWidth) {
                needsSplit = true;
                ArrayList<TextPosition> split1 = new ArrayList<>(tpList.subList(0, i + 1));
                ArrayList<TextPosition> split2 = new ArrayList<>(tpList.subList(i + 1, tpList.size()));
                // The text list is cut at the same index as the positions, so it needs one entry
                // per position.
                ArrayList<String> lineText1 = new ArrayList<>(line.getLineText().subList(0, i + 1));
                ArrayList<String> lineText2 = new ArrayList<>(line.getLineText().subList(i + 1, line.getLineText().size()));
                SimpleTextLine newLine1 = new SimpleTextLine();
                newLine1.setStyleNo(line.getStyleNo());
                newLine1.setyLinePos(line.getyLinePos());
                newLine1.setLineText(lineText1);
                newLine1.setTextPositionArray(split1);
                // With i between 0 and size-2, each half holds at least one position.
                newLine1.setxLinePos(split1.get(0).getX());
                newLine1.setxRightLinePos(split1.get(split1.size() - 1).getEndX());
                newLine1.setyLinePos(line.getyLinePos());

                SimpleTextLine newLine2 = new SimpleTextLine();
                newLine2.setStyleNo(line.getStyleNo());
                newLine2.setyLinePos(line.getyLinePos());
                newLine2.setLineText(lineText2);
                newLine2.setTextPositionArray(split2);
                newLine2.setxLinePos(split2.get(0).getX());
                newLine2.setxRightLinePos(split2.get(split2.size() - 1).getEndX());
                newLine2.setyLinePos(line.getyLinePos());

                textSplit.add(newLine1);
                // Only the first gap is cut here; recursion cuts the rest, so n gaps yield n+1
                // lines, and break stops scanning stale indices.
                splitMore(textSplit, newLine2, maxCharWidth, spaceWidth);
                break;
            }
        }
        // When no gap was found, the original line object is added unchanged.
        if (!needsSplit) {
            textSplit.add(line);
        }
    }
}
