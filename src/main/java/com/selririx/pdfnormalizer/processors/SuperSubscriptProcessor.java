package com.selririx.pdfnormalizer.processors;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;
import com.selririx.pdfnormalizer.tomodel.StyleContainer;
import com.selririx.pdfnormalizer.tomodel.StyleItem;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.utility.PositionComparison;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * This class contains methods for processing superscripts and subscripts in a PDF and marking them
 * up differently than the "normal" text.
 *
 */
public class SuperSubscriptProcessor {
  private static final Logger LOGGER = LogManager.getLogger(SuperSubscriptProcessor.class.getName());

  /**
   * For each line, checks each text container to process for super and subscripts.
   *
   * @param pdfContainer object containing all text, style, and image information from a pdf
   */
  public static void processSuperSubScript(PDFContainer pdfContainer) {
    List<TextContainer> textConts = pdfContainer.getTextContainerList();
    List<TextContainer> newTextConts = new ArrayList<>();
    for (TextContainer text : textConts) {
      TextContainer newTC = new TextContainer(text);
      identifySuperSubScript(text, pdfContainer);
      newTextConts.add(newTC);
    }
    pdfContainer.setTextContainerList(newTextConts);
  }

  /**
   * For each simpletextline, if it looks like a superscript or subscript, applies the matching
   * decorator to its style and aligns its y position with the neighbouring line.
   *
   * @param text text container whose lines are evaluated
   * @param pdfContainer object containing all text, style, and image information from a pdf
   */
  private static void identifySuperSubScript(TextContainer text, PDFContainer pdfContainer) {
    List<SimpleTextLine> tempTL = new ArrayList<>();

    float precision = text.getSpaceWidth(); // closeness between XpositionRight of first word, and
                                            // X position Left of subscript
    if (precision < 3.0f) {
      precision = 3.0f;
    } else if (precision > 6.0f) {
      precision = 6.0f;
    }

    StyleContainer sc = pdfContainer.getStyleContainer();
    for (SimpleTextLine line : text.getSimpleTextLineList()) {
      if (!line.toString().matches("[\\u0009\\u000A\\u0020\\u000B\\u000C\\u000D\\u0085\\u001C\\u001D\\u001E\\u001F\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000]+")) {
        tempTL.add(line);
        if (tempTL.size() == 2) {
          SimpleTextLine first = tempTL.get(0);
          SimpleTextLine second = tempTL.get(1);
          StyleItem firstFont = sc.getStyleHash().get(first.getStyleNo());
          StyleItem secondFont = sc.getStyleHash().get(second.getStyleNo());
          if (!first.getLineText().isEmpty() && !second.getLineText().isEmpty()) {
            if (first.getyLinePos() > second.getyLinePos()                    //y increases from top of page
                && first.getxLinePos() < second.getxRightLinePos()
                && !PositionComparison
                .isValueClose(first.getyLinePos(), second.getyLinePos(), 1.0f)
                && yValsAreClose(first, second, sc, text.getAvgYSpacing(), "super")
                && isSuperScriptTextPattern(second.getLineText())
                && firstFont.getFontSize() > secondFont.getFontSize()) {
              applyDecorator(line, second.getStyleNo(), StyleItem.FontDecorator.SUPERSCRIPT, sc);
              line.setyLinePos(first.getyLinePos());
            } else if (first.getyLinePos() < second.getyLinePos()  && !firstFont.isSuperScript()
                && first.getxLinePos() < second.getxRightLinePos()
                && !PositionComparison
                .isValueClose(first.getyLinePos(), second.getyLinePos(), 1.0f)
                && yValsAreClose(first, second, sc, text.getAvgYSpacing(), "super")
                && isSuperScriptTextPattern(first.getLineText())
                && firstFont.getFontSize() < secondFont.getFontSize()) {
              applyDecorator(first, first.getStyleNo(), StyleItem.FontDecorator.SUPERSCRIPT, sc);
              first.setyLinePos(second.getyLinePos());
            } else if (first.getyLinePos() < second.getyLinePos()
                && first.getxLinePos() < second.getxRightLinePos()
                && first.getxRightLinePos() < second.getxRightLinePos()
                && PositionComparison
                .isValueClose(first.getxRightLinePos(), second.getxLinePos(), precision)
                && yValsAreClose(first, second, sc, text.getAvgYSpacing(), "sub")
                && isSubScriptTextPattern(second.getLineText())
                && firstFont.getFontSize() > secondFont.getFontSize()) {
              applyDecorator(line, second.getStyleNo(), StyleItem.FontDecorator.SUBSCRIPT, sc);
              line.setyLinePos(first.getyLinePos());
            } else if (firstFont.isSuperScript()
                && yValsAreClose(first, second, sc, text.getAvgYSpacing(), "super")
                && (firstFont.getFontSize() == secondFont.getFontSize())) { // continues a superscript run of the same size
              applyDecorator(line, second.getStyleNo(), StyleItem.FontDecorator.SUPERSCRIPT, sc);
              line.setyLinePos(first.getyLinePos());
            }
          }
          tempTL.remove(0);
        }
      }
    }
  }

  /**
   * Returns true if the y values of two passed in SimpleTextLines are close within a threshold.
   *
   * @param first SimpleTextLine
   * @param second SimpleTextLine
   * @param sc StyleContainer
   * @param avgYSpacing average vertical spacing of the lines in the container
   * @param type (super or sub)
   * @return Boolean
   */
  private static boolean yValsAreClose(SimpleTextLine first, SimpleTextLine second,
      StyleContainer sc, Float avgYSpacing, String type) {
    try {
      float firstFontSize = sc.getStyleHash().get(first.getStyleNo()).getFontSize();
      float secondFontSize = sc.getStyleHash().get(second.getStyleNo()).getFontSize();
      float firstTextHeight = first.getMaxTextHeight() * 1.5f;
      float secondTextHeight = second.getMaxTextHeight() * 1.5f;

      // If the text height is smaller than half the average line spacing, use that instead
      if (firstTextHeight < avgYSpacing / 2) {
        firstTextHeight = avgYSpacing / 2;
      }
      if (secondTextHeight < avgYSpacing / 2) {
        secondTextHeight = avgYSpacing / 2;
      }
      // If the current line's font size is smaller than its maxtextheight,
      // then use the smaller number.
      if (firstFontSize < firstTextHeight) {
        firstTextHeight = firstFontSize;
      }
      if (secondFontSize < secondTextHeight) {
        secondTextHeight = secondFontSize;
      }

      if ("super".equals(type)) {
        float firstTopY = first.getyLinePos() - firstTextHeight; //top of line has smaller y value than base line
        float secondTopY = second.getyLinePos() - secondTextHeight;

        // second baseline lies below the top of the first line and both tops are close together
        if ((second.getyLinePos() > firstTopY)
            && (Math.abs(firstTopY - secondTopY) < secondTextHeight)) {
          return true;
        } else {
          return false;
        }
      } else if ("sub".equals(type)) {
        float secondTopY = second.getyLinePos() - secondTextHeight;
        // check that the top of the second line lies above the baseline of the first
        if ((secondTopY < first.getyLinePos())
            && (Math.abs(first.getyLinePos() - secondTopY) < secondTextHeight)) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    } catch (NullPointerException npe) {
      LOGGER.error("NullPointerException thrown - yValsAreClose.", npe);
    }
    return false;
  }

  /**
   * Returns true if the passed in simple text line conforms to to the pattern of a superscript.
   *
   * @param lineText text of the line
   * @return boolean
   */
  private static boolean isSuperScriptTextPattern(List<String> lineText) {
    // ordinal suffixes, single letters, numbers, bracketed references or symbols match the pattern
    String s = "";
    for (String ch : lineText) {
      s += ch;
    }
    s = s.trim();
    if (s.matches("(st|nd|rd|th|[A-Za-z]|[\\[]*\\s*[0-9, ]+\\s*[/\\]]*|\\[\\w*\\]|\\*+|\u2020+|\u2021+|\u2022|\u00AE|\u00A9|\u00B0)")) {
      return true;
    }
    return false;
  }

  /**
   * Returns true if the passed in simple text line conforms to to the pattern of a subscript.
   *
   * @param lineText text of the line
   * @return boolean
   */
  private static boolean isSubScriptTextPattern(List<String> lineText) {
    String s = "";
    for (String ch : lineText) {
      s += ch;
    }
    s = s.trim();
    String subScriptPatterns = "[\\d\\.]+";
    if (s.matches(subScriptPatterns)) {
      return true;
    }
    return false;
  }

  /**
   * Applies the specified decorator to the style container if the superscript or subscript style
   * does not already exist.
   * 
   * @param tl line whose style is changed
   * @param styleNo id of the style the decorated style is based on
   * @param decorator decorator to add
   * @param sc style container holding the styles
   */
  private static void applyDecorator(SimpleTextLine tl, String styleNo,
      StyleItem.FontDecorator decorator, StyleContainer sc) {
    Map<String, StyleItem> siHash = sc.getStyleHash();
    StyleItem osi = siHash.get(styleNo);
    StyleItem si = new StyleItem(osi);
    // add super/subscript decorator to the new style
    si.addFontDecorator(decorator);
    if (sc.exists(si)) { // if a style container with the superscript exists, set the text
                         // line's style to it
      tl.setStyleNo(sc.getFontID(si));
    } else { // if not, give the style a new font id and add it to the style container
      String newStyleID = sc.generateFontID(); // get new font ID
      si.setFontID(newStyleID);
      siHash.put(newStyleID, si);
      tl.setStyleNo(newStyleID);
    }
  }
}
