/*
 * Builds small PDFs with TestPdf, converts each through convert and checks the LDM it writes with
 * XPath queries. Each test covers one layout feature: headings, paragraph breaks, lists, ruled
 * tables, footnotes with their references, continuations over page breaks, or overlapping text.
 * The helpers body, items and referencingParagraph place text at fixed coordinates, so the gaps
 * and indents a test relies on can be read off their arguments. Each test places all its text
 * first and then calls convert exactly once.
 */
package com.selririx.pdfnormalizer;

import static com.selririx.pdfnormalizer.TestPdf.xpath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * End-to-end tests of the structure recognition: PDFs built with {@link TestPdf} are converted by
 * {@link PdfNormalizer#convertPDF} and the LDM it writes is checked. The layouts follow a word
 * processor's: 11 pt body text 13 pt apart from 72 pt margins.
 */
public class RecognitionTest {

    /**
     * A new folder for each test, removed afterwards; convert saves the input and reads the output
     * here, so tests never see each other's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void boldTitleLineIsHeadingAndWiderGapStartsNewParagraph() throws Exception {
        // The 16 pt bold title sits 30 pt above the first body line, so it differs from the 11 pt
        // body lines in size and font as well as in the gap below it.
        final TestPdf pdf = new TestPdf().page().text(TestPdf.BOLD, 16, 72, 700, "Annual Results of the Year");
        // These body lines fall at y 670, 657 and 644.
        body(pdf, 72, 670,
                "The first paragraph explains the results of the year in plain words and it goes",
                "on over a second line that is about as long as the first line of the paragraph,",
                "and a third line that ends it with a full stop at nearly the same width too.");
        // This block starts at 620, 24 pt below 644 instead of the usual 13, and runs on to 607;
        // the second paragraph count depends on that wider gap.
        body(pdf, 72, 620,
                "The second paragraph stands apart from the first by a wider gap between the",
                "lines, so the program has to start a new paragraph element for it right here.");
        final Document ldm = convert(pdf);

        assertEquals("1", xpath(ldm, "count(//heading)"));
        assertEquals("Annual Results of the Year", xpath(ldm, "normalize-space(//heading/heading.line)"));
        assertEquals("2", xpath(ldm, "count(//paragraph)"));
        // Three lines in the first paragraph and two in the second show that the heading line went
        // into neither.
        assertEquals("3", xpath(ldm, "count(//paragraph[1]/para.line)"));
        assertEquals("2", xpath(ldm, "count(//paragraph[2]/para.line)"));
        assertEquals("The second paragraph stands apart from the first by a wider gap between the",
                xpath(ldm, "normalize-space(//paragraph[2]/para.line[1])"));
    }

    @Test
    public void titleInTwoRunsOfTheBodysBoldFontIsHeading() throws Exception {
        final TestPdf pdf = new TestPdf().page();
        // Width in points of the first run: getStringWidth gives units of 1/1000 of the font size,
        // so the result is divided by 1000 and scaled by the 11 pt size.
        final float width = TestPdf.BOLD.getStringWidth("Annual Results") / 1000 * 11;
        // Two runs on one baseline, the second starting 30 pt after the first ends; the heading
        // keeps them as two segments.
        pdf.text(TestPdf.BOLD, 11, 72, 700, "Annual Results").text(TestPdf.BOLD, 11, 72 + width + 30, 700, "Of The Year");
        // The body uses the same bold font and size as the title, so font and size cannot set the
        // title apart; only the gaps differ, 20 pt below the title against 13 pt between the body
        // lines.
        pdf.text(TestPdf.BOLD, 11, 72, 680, "The first paragraph explains the results of the year in plain words and");
        pdf.text(TestPdf.BOLD, 11, 72, 667, "it goes on for a second line that ends the paragraph.");
        final Document ldm = convert(pdf);

        assertEquals("2", xpath(ldm, "count(//heading/heading.line/heading.line.segment)"));
        assertEquals("1", xpath(ldm, "count(//paragraph)"));
    }

    @Test
    public void shortFinishedLineOrIndentedLineStartsNewParagraph() throws Exception {
        final TestPdf pdf = new TestPdf().page();
        // Four lines at 700, 687, 674 and 661, all 13 pt apart; the second line is short and ends
        // with a full stop, so the spacing gives no cue for the break after it.
        body(pdf, 72, 700,
                "The first paragraph runs over two lines of text with no wider gap anywhere, and",
                "it ends here.",
                "The second paragraph follows at the same spacing, since the short finished line",
                "ended the one before it, and it carries on to a third line without any stop");
        // Indented 36 pt to x 108 and only 13 pt below 661, so the indent is the one thing that
        // marks the third paragraph.
        body(pdf, 108, 648, "An indented line starts the third paragraph even though the gap above it");
        // Back at the left margin, this line continues the indented one, which gives the third
        // paragraph its two lines.
        body(pdf, 72, 635, "is no wider than the spacing of the lines before it.");
        final Document ldm = convert(pdf);

        assertEquals("3", xpath(ldm, "count(//paragraph)"));
        assertEquals("it ends here.", xpath(ldm, "normalize-space(//paragraph[1]/para.line[2])"));
        assertEquals("2", xpath(ldm, "count(//paragraph[2]/para.line)"));
        assertEquals("2", xpath(ldm, "count(//paragraph[3]/para.line)"));
    }

    @Test
    public void bulletAndNumberedItemsAreListsOfTheirType() throws Exception {
        final TestPdf pdf = new TestPdf().page();
        body(pdf, 72, 700, "The plan has these parts:");
        // The bullets sit at 680, 667 and 654, 20 pt below the opening line; items puts each
        // marker at x 90 and the item text at 108.
        items(pdf, 680, "\u2022", "Apples from the north", "Pears from the south", "Plums from the east");
        body(pdf, 72, 630, "The work is done in three steps.");
        // A null bullet makes items write "1." to "3." as markers, at 610, 597 and 584.
        items(pdf, 610, null, "Wash the fruit", "Cut the fruit", "Cook the fruit");
        body(pdf, 72, 560, "That is all there is to it.");
        final Document ldm = convert(pdf);

        final String bullets = "//list[@type='unordered']/list.item.line";
        assertEquals("3", xpath(ldm, "count(" + bullets + ")"));
        // Each item line holds its marker as segment 1 and the item text as segment 2.
        assertEquals("\u2022", xpath(ldm, "(" + bullets + ")[1]/list.item.line.segment[1]"));
        assertEquals("Plums from the east", xpath(ldm, "(" + bullets + ")[3]/list.item.line.segment[2]"));
        final String numbered = "//list[@type='ordered']/list.item.line";
        assertEquals("3", xpath(ldm, "count(" + numbered + ")"));
        assertEquals("2.", xpath(ldm, "(" + numbered + ")[2]/list.item.line.segment[1]"));
        assertEquals("Cook the fruit", xpath(ldm, "(" + numbered + ")[3]/list.item.line.segment[2]"));
        // the lines around the lists stay paragraphs
        assertEquals("3", xpath(ldm, "count(//paragraph)"));
        // The sentence between the two lists is the second paragraph, so the lists break the
        // surrounding text apart instead of taking it in.
        assertEquals("The work is done in three steps.", xpath(ldm, "normalize-space(//paragraph[2])"));
    }

    @Test
    public void numberedItemsRightAfterBulletsAreAnOrderedList() throws Exception {
        final TestPdf pdf = new TestPdf().page();
        body(pdf, 72, 700, "The plan has these parts:");
        items(pdf, 680, "\u2022", "Apples from the north", "Pears from the south");
        // The numbered items start at 654, 13 pt below the last bullet at 667, which is the same
        // spacing as inside a list; only the change of marker separates the two lists.
        items(pdf, 654, null, "Wash the fruit", "Cut the fruit");
        body(pdf, 72, 610, "That is all there is to it.");
        final Document ldm = convert(pdf);

        assertEquals("2", xpath(ldm, "count(//list[@type='unordered']/list.item.line)"));
        assertEquals("2", xpath(ldm, "count(//list[@type='ordered']/list.item.line)"));
        assertEquals("1.", xpath(ldm, "(//list[@type='ordered']/list.item.line)[1]/list.item.line.segment[1]"));
        // The opening line and the closing line at 610 are the two paragraphs.
        assertEquals("2", xpath(ldm, "count(//paragraph)"));
    }

    @Test
    public void ruledGridIsTableWithRowsAndCells() throws Exception {
        final TestPdf pdf = new TestPdf().page();
        body(pdf, 72, 720, "The table below gives the figures of each region for the year.");
        // The column edges give columns 96, 64 and 128 pt wide; the row edges are 21 pt apart and
        // give three rows.
        final float[] xs = {72, 168, 232, 360};
        final float[] ys = {700, 679, 658, 637};
        // Each vertical rule runs from the top row edge to the bottom one, and each horizontal
        // rule from the left edge to the right, so the rules close a 3 x 3 grid.
        for (final float x : xs) {
            pdf.rule(x, ys[0], x, ys[3]);
        }
        for (final float y : ys) {
            pdf.rule(xs[0], y, xs[3], y);
        }
        final String[][] cells = {{"Region", "Revenue", "Cost"}, {"North", "120", "80"}, {"South", "95", "70"}};
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Text starts 4 pt right of the cell's left edge and 14 pt below its top edge. For
                // example, row 0, column 1 is at x 172, y 686, inside the band from 700 down to
                // 679.
                pdf.text(TestPdf.PLAIN, 11, xs[column] + 4, ys[row] - 14, cells[row][column]);
            }
        }
        body(pdf, 72, 610, "The text after the table closes the report with a last sentence.");
        final Document ldm = convert(pdf);

        assertEquals("1", xpath(ldm, "count(//table)"));
        assertEquals("3", xpath(ldm, "count(//table/table.row)"));
        assertEquals("9", xpath(ldm, "count(//table/table.row/table.cell)"));
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // XPath positions start at 1, hence row + 1 and column + 1.
                assertEquals(cells[row][column], xpath(ldm,
                        "normalize-space(//table.row[" + (row + 1) + "]/table.cell[" + (column + 1) + "])"));
            }
        }
        assertEquals("2", xpath(ldm, "count(//paragraph)"));
    }

    @Test
    public void textUnderBottomRuleIsFootnoteReferencedFromSuperscript() throws Exception {
        final TestPdf pdf = new TestPdf().page();
        // The footnote marker "1" is set as a 6 pt superscript 4 pt above the first line of the
        // paragraph.
        referencingParagraph(pdf, "1");
        // A 117 pt rule from x 72 to 189, with the footnote text 13 pt below it at y 73.
        pdf.rule(72, 86, 189, 86);
        body(pdf, 72, 73, "1 The budget was approved in April.");
        // a rule across the bottom of every page is the bottom margin, not the footnote's rule
        pdf.rule(72, 50, 540, 50);
        final Document ldm = convert(pdf);

        // The page has two rules but only one bar is expected.
        assertEquals("1", xpath(ldm, "count(//bar)"));

        assertEquals("1", xpath(ldm, "count(//footnote)"));
        assertEquals("1 The budget was approved in April.", xpath(ldm, "normalize-space(//footnote)"));
        final String reference = "//paragraph//para.line.segment[@referenceId]";
        assertEquals("1", xpath(ldm, "count(" + reference + ")"));
        assertEquals("1", xpath(ldm, reference));
        // The id must be non-empty and equal to the footnote's own referenceId; that equality is
        // what links the superscript to its footnote.
        final String id = xpath(ldm, reference + "/@referenceId");
        assertFalse(id.isEmpty());
        assertEquals(id, xpath(ldm, "//footnote/@referenceId"));
        assertEquals("1", xpath(ldm, "count(//paragraph)"));
    }

    @Test
    public void twoMarkersInOneSuperscriptReferenceTheirTwoFootnotes() throws Exception {
        final TestPdf pdf = new TestPdf().page();
        // A single superscript run "8,9" carries both markers.
        referencingParagraph(pdf, "8,9");
        pdf.rule(72, 99, 189, 99);
        // Each footnote marker is 6 pt and 4 pt above its 11 pt text, the same offset as the
        // superscript in the paragraph.
        pdf.text(TestPdf.PLAIN, 6, 72, 90, "8").text(TestPdf.PLAIN, 11, 76, 86, "The budget was approved in April.");
        pdf.text(TestPdf.PLAIN, 6, 72, 77, "9").text(TestPdf.PLAIN, 11, 76, 73, "The work began in May.");
        final Document ldm = convert(pdf);

        assertEquals("2", xpath(ldm, "count(//footnote)"));
        // each marker keeps its text and points at the footnote it names
        for (int i = 1; i <= 2; i++) {
            final String reference = "(//paragraph//para.line.segment[@referenceId])[" + i + "]";
            // For i = 1 the first reference reads 8 and the first segment of its footnote is 8;
            // for i = 2 both read 9. So the comma-joined run yields two references.
            assertEquals(String.valueOf(7 + i), xpath(ldm, reference));
            assertEquals(String.valueOf(7 + i), xpath(ldm, "//footnote[@referenceId = " + reference + "/@referenceId]//footnote.para.line.segment[1]"));
        }
    }

    @Test
    public void paragraphRunningOverPageBreakIsContinuation() throws Exception {
        final String[] full = new String[48];
        // Page 1 holds 48 lines from 711 down in 13 pt steps, so the last one is at 711 - 13 * 47
        // = 100. None of them ends with a full stop.
        Arrays.fill(full, "The long paragraph keeps going with ordinary words for a good while and");
        final TestPdf pdf = new TestPdf().page();
        body(pdf, 72, 711, full);
        pdf.page();
        body(pdf, 72, 711, full);
        // a rule over the text of the third page does not hide the continuation under it
        pdf.page().rule(72, 740, 540, 740);
        // Page 3 holds a single line, which ends the paragraph with a full stop.
        body(pdf, 72, 711, "goes on at the top of the next page for one more line before it ends.");
        pdf.page();
        body(pdf, 72, 711, "A new paragraph begins on the fourth page and it is not continued.");
        final Document ldm = convert(pdf);

        assertEquals("4", xpath(ldm, "count(//paragraph)"));
        // A missing attribute reads as the empty string, so page 1's paragraph has no continuation
        // flag.
        assertEquals("", xpath(ldm, "//page[1]//paragraph/@continuation"));
        assertEquals("true", xpath(ldm, "//page[2]//paragraph/@continuation"));
        // The rule at 740, above the text at 711, is the first element of the page 3 body.
        assertEquals("bar", xpath(ldm, "name(//page[3]/body/*[1])"));
        assertEquals("true", xpath(ldm, "//page[3]//paragraph/@continuation"));
        assertEquals("", xpath(ldm, "//page[4]//paragraph/@continuation"));
    }

    @Test
    public void overlappingTextOnOneLineIsSplitWhereTheOtherBegins() throws Exception {
        final TestPdf pdf = new TestPdf().page();
        body(pdf, 72, 700, "A first line of plain text that opens the page here.");
        // the group of the second line is closed by a line in another font, the last one by the page end
        pdf.text(TestPdf.PLAIN, 11, 72, 687, "Overlapping words in the middle").text(TestPdf.PLAIN, 11, 120, 687, "INSIDE");
        pdf.text(TestPdf.BOLD, 11, 72, 674, "A bold line of text that follows the others.");
        pdf.text(TestPdf.PLAIN, 11, 72, 600, "Overlapping words at the end").text(TestPdf.PLAIN, 11, 120, 600, "INSIDE");
        final Document ldm = convert(pdf);

        // The expected string shows where the split falls: INSIDE comes after "Overlappin", and
        // the rest of the first run follows it. The predicate skips empty para.line elements.
        assertEquals("OverlappinINSIDEg words in the middle", xpath(ldm, "normalize-space(//para.line[. != ''][2])"));
        assertEquals("OverlappinINSIDEg words at the end", xpath(ldm, "normalize-space((//para.line)[last()])"));
    }

    /** Body lines at 11 pt, 13 pt apart downwards from y. */
    private static void body(final TestPdf pdf, final float x, final float y, final String... lines) throws IOException {
        for (int i = 0; i < lines.length; i++) {
            // For example, with y = 700 the lines get baselines 700, 687 and 674.
            pdf.text(TestPdf.PLAIN, 11, x, y - 13 * i, lines[i]);
        }
    }

    /** A two-line paragraph with the superscript marker in the middle of its first line. */
    private static void referencingParagraph(final TestPdf pdf, final String marker) throws IOException {
        final String before = "The budget was approved by the board in the spring";
        body(pdf, 72, 700, before);
        // markerX is where the first 11 pt run ends: its width in 1/1000 units, divided by 1000
        // and scaled by 11.
        final float markerX = 72 + TestPdf.PLAIN.getStringWidth(before) / 1000 * 11;
        pdf.text(TestPdf.PLAIN, 6, markerX, 704, marker);
        // The rest of the line resumes 4 pt per marker character after markerX, so "1" leaves 4 pt
        // and "8,9" leaves 12 pt.
        pdf.text(TestPdf.PLAIN, 11, markerX + 4 * marker.length(), 700, " and the work began soon after that.");
        body(pdf, 72, 687, "The rest of the paragraph explains how the money was spent in the year.");
    }

    /** List items 13 pt apart: the bullet, or the item's number if bullet is null, at 90 and the text at 108. */
    private static void items(final TestPdf pdf, final float y, final String bullet, final String... texts) throws IOException {
        for (int i = 0; i < texts.length; i++) {
            pdf.text(TestPdf.PLAIN, 11, 90, y - 13 * i, null == bullet ? (i + 1) + "." : bullet);
            pdf.text(TestPdf.PLAIN, 11, 108, y - 13 * i, texts[i]);
        }
    }

    private Document convert(final TestPdf pdf) throws Exception {
        // newFile throws if in.pdf already exists, so each test can call convert only once.
        final File file = pdf.save(folder.newFile("in.pdf"));
        TestPdf.convert(new PdfNormalizer(), file);
        // The LDM is read from out_LDM.xml in the input file's folder.
        return TestPdf.xml(new File(file.getParentFile(), "out_LDM.xml"));
    }
}
