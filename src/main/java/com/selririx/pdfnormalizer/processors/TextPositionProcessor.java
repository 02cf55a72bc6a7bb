package com.selririx.pdfnormalizer.processors;

import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;
import com.selririx.pdfnormalizer.tomodel.StyleContainer;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextLineSegment;
import com.selririx.pdfnormalizer.utility.PDF2XMLStripper;

import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.TextPosition;

/**
 * Turns the TextPositions of a page into the page's TextContainer of SimpleTextLines.
 *
 */
public class TextPositionProcessor {

  /**
   * Builds one TextContainer for the stripper's current page, with or without text, and adds it
   * to the PDFContainer. Each SimpleTextLine is a run of glyphs of one style on one baseline, in
   * stream order; every style met is registered in the PDFContainer's StyleContainer.
   *
   * @param stripper the stripper that has just read the page
   */
  public static void processTextPositions(PDF2XMLStripper stripper) {
    StyleContainer styleContainer = stripper.getPDFContainer().getStyleContainer();
    // Only used for its style rule, so that lines and table segments share the same style numbers.
    TextLineSegment styleReader = new TextLineSegment();

    TextContainer textContainer = new TextContainer();
    // A page gets its container even when it has no glyphs.
    textContainer.setPageNum(Integer.toString(stripper.getCurrentPageNo()));
    PDRectangle mediaBox = stripper.getCurrentPage().getMediaBox();
    textContainer.setPageWidth(mediaBox.getWidth());
    textContainer.setPageHeight(mediaBox.getHeight());

    List<SimpleTextLine> lines = new ArrayList<>();
    // These totals cover every glyph of every article on the page.
    float spaceSum = 0.0F;
    int nPos = 0;
    float maxCharWidth = 0.0F;

    // One list per article (bead) section; a page without beads has a single list.
    for (List<TextPosition> article : stripper.getCharactersByArticle()) {
      // The stripper reuses its lists on the next page, so each line gets its own.
      List<TextPosition> run = new ArrayList<>();
      String runStyleNo = null;
      for (TextPosition tp : article) {
        // The style number is looked up per glyph, so a style change can split a word.
        String styleNo = styleReader.getStyleNoFromTextPosition(List.of(tp), styleContainer);
        // A new line starts with a change of style or baseline, or when the stream goes back to
        // the left, so that a line never ends left of where it starts.
        if (!run.isEmpty()) {
          TextPosition lastTp = run.get(run.size() - 1);
          // Baselines are compared exactly. A glyph that is raised even slightly, such as a
          // superscript, starts a new line.
          if (!styleNo.equals(runStyleNo) || tp.getY() != lastTp.getY() || tp.getX() < lastTp.getX()) {
            lines.add(makeLine(run, runStyleNo));
            run = new ArrayList<>();
          }
        }
        run.add(tp);
        runStyleNo = styleNo;

        // Each glyph adds its own space width, so the average is weighted by glyph count.
        spaceSum += tp.getWidthOfSpace();
        ++nPos;
        maxCharWidth = Math.max(maxCharWidth, tp.getWidth());
      }
      // Close the run at the end of each article, so a line never spans two articles.
      if (!run.isEmpty()) {
        lines.add(makeLine(run, runStyleNo));
      }
    }

    // With no glyphs the space width is 0, which ParagraphInterpreter replaces with 3.
    textContainer.setSpaceWidth(nPos == 0 ? 0.0F : spaceSum / nPos);
    textContainer.setMaxCharWidth(maxCharWidth);
    textContainer.setSimpleTextLineList(lines);
    stripper.getPDFContainer().addTextContainer(textContainer);
  }

  /**
   * Makes a SimpleTextLine of a run of glyphs that share one style and one baseline.
   */
  private static SimpleTextLine makeLine(List<TextPosition> run, String styleNo) {
    SimpleTextLine line = new SimpleTextLine();
    line.setStyleNo(styleNo);
    // Every glyph in the run has this baseline, because the split rule allows no other.
    line.setyLinePos(run.get(0).getY());
    // Fills the text and the left and right x from the glyphs.
    line.setTextPositionArrayAndRecalculate(run);
    return line;
  }

}
