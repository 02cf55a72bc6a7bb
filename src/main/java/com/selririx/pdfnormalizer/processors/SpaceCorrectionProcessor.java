package com.selririx.pdfnormalizer.processors;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.utility.PositionComparison;

import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.Matrix;

/**
 * Contains methods to correct spacing between words and textblocks.
 *
 */
public class SpaceCorrectionProcessor {

  /**
   * Correct the spacing within words, by inserting an additional text position
   * character between two letters that have too much distance in between them to be part of the
   * same word.
   *
   * @param pdfContainer object containing all text, style, and image information from a pdf
   */
  public static void correctSpacing(PDFContainer pdfContainer) {
    List<TextContainer> textContainerList = pdfContainer.getTextContainerList();
    List<TextContainer> newTextContainerList = new ArrayList<>();
    for (TextContainer textContainer : textContainerList) {
      TextContainer newTextContainer = new TextContainer(textContainer);
      List<SimpleTextLine> newTextLineList = new ArrayList<>();
      float spaceWidth = textContainer.getSpaceWidth();
      if (spaceWidth < 2.5f || spaceWidth > 3.5f) {
        spaceWidth = 3.0f;
      }
      Float lastTextPositionY = null;
      TextPosition lastTextPosition = null;
      for (SimpleTextLine textLine : textContainer.getSimpleTextLineList()) {
        SimpleTextLine newTextLine = new SimpleTextLine(textLine);
        float thisLineY = textLine.getyLinePos();
        List<TextPosition> newTextPositionArray = new ArrayList<>();
        for (TextPosition textPosition : textLine.getTextPositionArray()) {
          if (null != lastTextPosition && lastTextPositionY == thisLineY) {
            float lastRX = lastTextPosition.getEndX();
            float thisX = textPosition.getX();
            float lowScale = 0.35f;
            float topScale = 2.0f;
            // a gap after an "f" may be narrower and still be a space
            if (lastTextPosition.toString().endsWith("f")) {
              lowScale = 0.16f;
            }

            if ((thisX > lastRX)
                && PositionComparison.isDifferenceBetween(thisX, lastRX, (spaceWidth * lowScale),
                    (spaceWidth * topScale))) {
              if (!(lastTextPosition.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]"))
                  && !(textPosition.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]"))) {
                TextPosition spaceChar = constructChar(lastRX, thisX, thisLineY, lastTextPosition);
                newTextPositionArray.add(spaceChar);
                pdfContainer.getPdfWamo().getPDFAlteration().addText(" ");
              }
            }
          }
          lastTextPositionY = thisLineY;
          lastTextPosition = textPosition;
          newTextPositionArray.add(textPosition);
        }
        newTextLine.setTextPositionArrayAndRecalculate(newTextPositionArray);
        newTextLineList.add(newTextLine);
      }
      newTextContainer.setSimpleTextLineList(newTextLineList);
      newTextContainerList.add(newTextContainer);
    }
    pdfContainer.setTextContainerList(newTextContainerList);
  }

  /**
   * Drops consecutive spaces in a line.
   * 
   * @param pdfContainer object containing all text, style, and image information from a pdf
   * @param dropRepeatSpacingVal number of consecutive spaces from which a run is dropped
   */
  public static void dropConsecutiveSpaces(PDFContainer pdfContainer, Integer dropRepeatSpacingVal) {
    List<TextContainer> textContainerList = pdfContainer.getTextContainerList();
    List<TextContainer> newTextContainerList = new ArrayList<>();
    for (TextContainer textContainer : textContainerList) {
      TextContainer newTextContainer = new TextContainer(textContainer);
      List<SimpleTextLine> newTextLineList = new ArrayList<>();
      for (SimpleTextLine textLine : textContainer.getSimpleTextLineList()) {
        List<SimpleTextLine> linesWithSpacingDropped = dropWhiteSpace(textLine, new ArrayList<>(),
            dropRepeatSpacingVal);
        newTextLineList.addAll(linesWithSpacingDropped);
      }
      newTextContainer.setSimpleTextLineList(newTextLineList);
      newTextContainerList.add(newTextContainer);
    }
    pdfContainer.setTextContainerList(newTextContainerList);
  }

  /**
   * Drops whitespaces within a line.
   * 
   * @param stl current simpletextline that is being evaluated
   * @param stlList list of simpletextlines that will replace the text container containing stl
   * @param dropRepeatSpacingVal value of the number of consequetive spaces to drop
   * @return the list of simpletextlines the line was split into
   */
  private static List<SimpleTextLine> dropWhiteSpace(SimpleTextLine stl,
      List<SimpleTextLine> stlList, int dropRepeatSpacingVal) {
    int cntWhiteSpaces = 0;
    int arrayPos = 0;
    SimpleTextLine stl2 = new SimpleTextLine(stl);
    SimpleTextLine stlCopy = new SimpleTextLine(stl);
    TextPosition beginPos = null;
    for (TextPosition pos : stlCopy.getTextPositionArray()) {
      arrayPos++;
      if (pos.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]") && !(pos
          .equals(stlCopy.getTextPositionArray().get(stlCopy.getTextPositionArray().size() - 1)))) {
        if (cntWhiteSpaces == 0) {
          beginPos = pos;
        }
        cntWhiteSpaces++;
      } else {
        if (cntWhiteSpaces < dropRepeatSpacingVal) {
          cntWhiteSpaces = 0;
        } else {
          if (beginPos.getEndX() == stlCopy.getTextPositionArray().get(0).getEndX()) {
            // leading whitespace run: keep the rest of the line
            stlCopy =
                makeSimpleTextLine(stlCopy, arrayPos - 1, stlCopy.getTextPositionArray().size());
            stl2 = null;
            break;
          } else {
            // trailing whitespace run reaching the end of the line
            if (pos.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]") && (pos.getEndX() == stlCopy
                .getTextPositionArray().get(stlCopy.getTextPositionArray().size() - 1)
                .getEndX())) {
              cntWhiteSpaces++;
              stlCopy = makeSimpleTextLine(stlCopy, 0, arrayPos - cntWhiteSpaces);
              stl2 = null; // keeps the line without the trailing whitespace
              break;
            } else {
              SimpleTextLine stl1 = makeSimpleTextLine(stlCopy, 0, arrayPos - (cntWhiteSpaces + 1));
              stlList.add(stl1);
              stl2 = makeSimpleTextLine(stlCopy, arrayPos - 1,
                  stlCopy.getTextPositionArray().size());
              break;
            }
          }
        }
      }
    }
    if (stl2 == null || stl2.getFirstTextPosition().equals(stlCopy.getFirstTextPosition())
        || stlList.contains(stl2)) {
      stlList.add(stlCopy);
    } else {
      dropWhiteSpace(stl2, stlList, dropRepeatSpacingVal);
    }
    return stlList;
  }

  /**
   * Creates a simpletextline object given a start and end index.
   * 
   * @param stl current simpletextline object that is being evaluated
   * @param startPos index of the first text position to keep (inclusive).
   * @param endPos index after the last text position to keep (exclusive).
   * @return new simple text line with dropped spaces.
   */
  private static SimpleTextLine makeSimpleTextLine(SimpleTextLine stl, int startPos, int endPos) {
    SimpleTextLine newStl = new SimpleTextLine(stl);
    List<TextPosition> textPositionArray = stl.getTextPositionArray().subList(startPos, endPos);
    List<String> lineText = new ArrayList<>();
    for (TextPosition textPosition : textPositionArray) {
      lineText.add(textPosition.toString());
    }
    newStl.setLineText(lineText);
    newStl.setxLinePos(textPositionArray.get(0).getX());
    newStl.setxRightLinePos(textPositionArray.get(textPositionArray.size() - 1).getEndX());
    newStl.setTextPositionArray(textPositionArray);
    return newStl;
  }

  /**
   * Constructs a char using params provided to create as similar a char to the prior char as can be
   * created.
   *
   * @param xPos the right edge of the prior char (not used)
   * @param xRHS the xpos for use in the construction of the space
   * @param yPos the yPos of the line (not used)
   * @param lastTextPosition TextPosition object of the last text.
   * @return Newly created space character
   */
  private static TextPosition constructChar(float xPos, float xRHS, float yPos,
      TextPosition lastTextPosition) {
    PDFont font = lastTextPosition.getFont();
    float fontSize = lastTextPosition.getFontSize();
    int fontSizeInPt = (int) lastTextPosition.getFontSizeInPt();
    int[] charCodes = lastTextPosition.getCharacterCodes();
    float spaceWidth = lastTextPosition.getWidthOfSpace();
    float maxHeight = lastTextPosition.getHeight();
    int pageRotation = lastTextPosition.getRotation();
    float pageWidth = lastTextPosition.getPageWidth();
    float pageHeight = lastTextPosition.getPageHeight();
    Matrix textMatrix = lastTextPosition.getTextMatrix();
    float endY = lastTextPosition.getY();
    float[] individualWidths = lastTextPosition.getIndividualWidths();
    String uniChar = " ";
    return new TextPosition(pageRotation, pageWidth, pageHeight, textMatrix, xRHS, endY,
        maxHeight, individualWidths[0], spaceWidth, uniChar, charCodes, font, fontSize,
        fontSizeInPt);
  }
}
