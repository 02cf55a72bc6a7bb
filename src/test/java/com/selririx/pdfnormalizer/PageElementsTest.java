package com.selririx.pdfnormalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * End-to-end tests through PdfNormalizer.convertPDF for the page furniture and reports: header and
 * footer, images and bars, text decorations, the WAM report and the LDM metadata.
 */
public class PageElementsTest {

    private static final String HEADER = "Acme Corporation Quarterly Report";
    private static final String FOOTER = "Company confidential report";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void repeatedTopAndBottomLinesBecomeHeaderAndFooterOfEachPage() throws Exception {
        final String[][] body = {
            {"Revenue grew in every region during the third quarter,", "and costs stayed within the budget the board approved."},
            {"The northern office opened two new shops in the spring", "while the southern office closed its oldest warehouse."},
            {"Next year the company plans to hire more engineers", "and to move its head office to a larger building."},
        };
        final TestPdf pdf = new TestPdf();
        for (String[] lines : body) {
            pdf.page().text(TestPdf.PLAIN, 12, 72, 740, HEADER).lines(72, 690, lines).text(TestPdf.PLAIN, 12, 72, 40, FOOTER);
        }
        final Document ldm = convert(pdf, "header-footer.pdf");

        assertEquals("3", TestPdf.xpath(ldm, "count(//page)"));
        assertEquals("3", TestPdf.xpath(ldm, "count(//page/header[count(header.line) = 1]/header.line[. = '" + HEADER + "'])"));
        assertEquals("3", TestPdf.xpath(ldm, "count(//page/footer[count(footer.line) = 1]/footer.line[. = '" + FOOTER + "'])"));
        assertEquals("0", TestPdf.xpath(ldm, "count(//body//*[. = '" + HEADER + "' or . = '" + FOOTER + "'])"));
        // the body text of each page stays in its body
        assertEquals(body[1][0], TestPdf.xpath(ldm, "//page[@number = '2']/body/paragraph/para.line[1]"));
        assertEquals("6", TestPdf.xpath(ldm, "count(//body/paragraph/para.line)"));
    }

    @Test
    public void pictureBecomesImageAndRuleBecomesBar() throws Exception {
        final TestPdf pdf = new TestPdf();
        pdf.page().lines(72, 700, "A paragraph above the picture with some words in it", "and a second line that ends the paragraph.")
                .image(72, 560, 86.4f, 43.2f)
                .lines(72, 520, "A paragraph under the picture with more words in it", "and a second line that ends it too.")
                .rule(72, 480, 300, 480)
                .lines(72, 450, "Text under the rule in one more paragraph", "with a second line.");
        final Document ldm = convert(pdf, "image-bar.pdf");

        // positions are from the top of the page: the picture's lower edge is 792 - 560
        assertEquals("1", TestPdf.xpath(ldm, "count(//body/image)"));
        assertEquals("72|158|232|86.4|43.2", TestPdf.xpath(ldm,
                "concat(//image/@x-pos, '|', //image/@x-rhs, '|', //image/@y-pos, '|', //image/@width, '|', //image/@height)"));
        assertTrue(TestPdf.xpath(ldm, "//image/@image-file").length() > 0);

        assertEquals("1", TestPdf.xpath(ldm, "count(//body/bar)"));
        assertEquals("horizontal|72|300|312|228.0", TestPdf.xpath(ldm,
                "concat(//bar/@orientation, '|', //bar/@x-pos, '|', //bar/@x-rhs, '|', //bar/@y-pos, '|', //bar/@width)"));
        // the picture and the rule stand between the paragraphs, in reading order
        assertEquals("paragraph image paragraph bar paragraph", TestPdf.xpath(ldm,
                "concat(name(//body/*[1]), ' ', name(//body/*[2]), ' ', name(//body/*[3]), ' ', name(//body/*[4]), ' ', name(//body/*[5]))"));
    }

    @Test
    public void subscriptSuperscriptUnderlineAndStrikethroughGetDecoratedFonts() throws Exception {
        final TestPdf pdf = new TestPdf();
        pdf.page().lines(72, 700, "An opening line of plain text before the decorated ones.");
        // "H2O" with the 2 smaller and 3 pt lower, "mc2" with the 2 smaller and 5 pt higher
        scripted(pdf, 672, "Water is H", "2", -3, "O says the chemist.");
        ruled(pdf, 644, "Some ", "underlined", " words here.", -2);
        ruled(pdf, 616, "Some ", "struck", " words here.", 3);
        scripted(pdf, 588, "Energy is mc", "2", 5, " says the theory.");
        pdf.lines(72, 560, "A closing line of plain text after the decorated ones.");
        final Document ldm = convert(pdf, "decorations.pdf");

        assertEquals("subscript", decorationOf(ldm, "2", "Water is H"));
        assertEquals("superscript", decorationOf(ldm, "2", "Energy is mc"));
        // both keep the size of their own smaller glyphs
        assertEquals("8.0 8.0", TestPdf.xpath(ldm, "concat(//font[@text-decoration = 'subscript']/@size, ' ', //font[@text-decoration = 'superscript']/@size)"));
        assertEquals("underline", decorationOf(ldm, "underlined", "Some "));
        assertEquals("strikethrough", decorationOf(ldm, "struck", "Some "));
        // the words around them keep the plain font, and the rules do not come out as bars
        assertEquals("", TestPdf.xpath(ldm, "//font[@id = //para.line.segment[. = ' words here.'][1]/@font]/@text-decoration"));
        assertEquals("0", TestPdf.xpath(ldm, "count(//bar)"));
    }

    @Test
    public void wamReportAndLdmMetadataCarryDocumentInformationWarningsAndAlterations() throws Exception {
        final TestPdf pdf = new TestPdf();
        pdf.page().lines(72, 700, "A first paragraph with plain words in it", "and a second line that ends the paragraph.")
                .text(TestPdf.PLAIN, 12, 72, 800, "Above the page");
        pdf.page().lines(72, 700, "A second page with one more paragraph on it", "that also runs over two lines.");
        final PDDocument doc = pdf.document();
        // a form feed inside a line: it is dropped and replaced by a space
        rawText(doc, 0, 72, 600, "(Page\\014break) Tj");
        final PDDocumentInformation info = doc.getDocumentInformation();
        info.setTitle("Quarterly Report");
        info.setAuthor("Ada Tester");
        info.setCreator("Writer");
        info.setProducer("TestPdf producer");
        final Document ldm = convert(pdf, "report.pdf");
        // parsing it shows the WAM is well-formed despite the control character
        final Document wam = TestPdf.xml(new File(folder.getRoot(), "out_WAM.xml"));

        assertEquals("report.pdf|Quarterly Report|Ada Tester|Writer|TestPdf producer", TestPdf.xpath(wam,
                "concat(//metric[@name = 'input file']/@value, '|', //metric[@name = 'title']/@value, '|', //metric[@name = 'author']/@value, '|', "
                        + "//metric[@name = 'creator']/@value, '|', //metric[@name = 'producer']/@value)"));
        final String converted = TestPdf.xpath(wam, "//metric[@name = 'converted date']/@value");
        assertTrue(converted, converted.matches("\\d{4}\\.\\d{2}\\.\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals("81%", TestPdf.xpath(wam, "//metric[@name = 'confidence score']/@value"));

        assertEquals("content|Line with negative y-position found on page 1",
                TestPdf.xpath(wam, "concat(//warnings/warning/@type, '|', //warnings/warning/@message)"));
        assertEquals("1", TestPdf.xpath(wam, "count(//warnings/warning)"));
        assertEquals("1|1|1", TestPdf.xpath(wam, "concat(//alterations/drop[@text = 'Above the page']/@count, '|', "
                + "//alterations/drop[@text = '\\u000c']/@count, '|', //alterations/add[@text = ' ']/@count)"));

        assertEquals("Quarterly Report|Ada Tester|Writer|TestPdf producer|report.pdf|2|81%|" + converted, TestPdf.xpath(ldm,
                "concat(//metadata/title/@value, '|', //metadata/author/@name, '|', //metadata/creator/@name, '|', //metadata/producer/@name, '|', "
                        + "//metadata/original.file/@name, '|', //metadata/page.count/@value, '|', //metadata/confidence/@score, '|', "
                        + "//metadata/convert.date/@date)"));
    }

    /** Converts the PDF built so far, saved under the name given, and parses the LDM. */
    private Document convert(final TestPdf pdf, final String name) throws Exception {
        TestPdf.convert(new PdfNormalizer(), pdf.save(folder.newFile(name)));
        return TestPdf.xml(new File(folder.getRoot(), "out_LDM.xml"));
    }

    /** The text-decoration of the font of the segment holding text that follows a segment holding before. */
    private static String decorationOf(final Document ldm, final String text, final String before) throws Exception {
        return TestPdf.xpath(ldm, "//font[@id = //para.line.segment[. = '" + before + "']/following-sibling::para.line.segment[1][. = '"
                + text + "']/@font]/@text-decoration");
    }

    /** Writes plain at 12 pt, small at 8 pt raised by rise (lowered if negative) right after it, then rest at 12 pt. */
    private static void scripted(final TestPdf pdf, final float y, final String plain, final String small, final float rise,
            final String rest) throws IOException {
        final float x = 72 + width(plain, 12);
        pdf.text(TestPdf.PLAIN, 12, 72, y, plain).text(TestPdf.PLAIN, 8, x, y + rise, small)
                .text(TestPdf.PLAIN, 12, x + width(small, 8), y, rest);
    }

    /** Writes a 12 pt line and draws a rule under (rise below 0) or through (above 0) its word in the middle. */
    private static void ruled(final TestPdf pdf, final float y, final String before, final String word, final String after,
            final float rise) throws IOException {
        final float x = 72 + width(before, 12);
        pdf.text(TestPdf.PLAIN, 12, 72, y, before + word + after).rule(x, y + rise, x + width(word, 12), y + rise);
    }

    private static float width(final String text, final float size) throws IOException {
        return TestPdf.PLAIN.getStringWidth(text) / 1000 * size;
    }

    /** Adds a text-showing operation written as raw content (for bytes showText will not encode) to a page. */
    @SuppressWarnings("deprecation")
    private static void rawText(final PDDocument doc, final int page, final float x, final float y, final String operation) throws IOException {
        try (PDPageContentStream stream = new PDPageContentStream(doc, doc.getPage(page), PDPageContentStream.AppendMode.APPEND, false)) {
            stream.beginText();
            stream.setFont(TestPdf.PLAIN, 12);
            stream.newLineAtOffset(x, y);
            stream.appendRawCommands(operation + "\n");
            stream.endText();
        }
    }
}
