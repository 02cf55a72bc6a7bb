/*
 * Builds small PDFs in memory, saves and reloads them, and runs PDF2XMLStripper.writeText on them,
 * sending the text output to a NullWriter so that only the model collected in the PDFContainer is
 * checked. Each test then inspects one part of that model: the per-page text containers with their
 * lines and style IDs, the rectangles taken from drawn rules, the marked content of artifacts, or
 * the drop and add maps that record replaced characters. The helpers page() and text() write
 * content through a PDPageContentStream, while one test writes raw content bytes to use a font
 * with a custom encoding.
 */
package com.selririx.pdfnormalizer.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.output.NullWriter;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDFontFactory;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.TextPosition;
import org.junit.Test;

import com.selririx.pdfnormalizer.tomodel.MarkedContent;
import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.Rectangle;
import com.selririx.pdfnormalizer.tomodel.SimpleTextLine;
import com.selririx.pdfnormalizer.tomodel.StyleItem;
import com.selririx.pdfnormalizer.tomodel.TextContainer;

/**
 * The text extraction layer: PDF2XMLStripper.writeText, set up as PdfNormalizer.convertPDF does,
 * on small PDFs built with PDFBox. Baselines and rectangles are in points from the top of the
 * 792 pt high letter page.
 */
public class PDF2XMLStripperTest {

	/**
	 * A serif regular and a sans bold, so that a switch between them changes the style.
	 */
	private static final PDFont PLAIN = PDType1Font.TIMES_ROMAN;
	private static final PDFont BOLD = PDType1Font.HELVETICA_BOLD;

	@Test
	public void givesOneContainerPerPageWithLinesStylesAndTheDrawnRule() throws Exception {
		PDDocument doc = new PDDocument();
		// getStringWidth is in thousandths of the font size, so the width of "Plain " times 12 /
		// 1000 puts the bold word exactly where the plain text ends; boldEnd does the same for
		// "Bold" at 14 pt.
		float boldX = 72 + PLAIN.getStringWidth("Plain ") / 1000 * 12;
		float boldEnd = boldX + BOLD.getStringWidth("Bold") / 1000 * 14;
		try (PDPageContentStream page = page(doc)) {
			text(page, PLAIN, 12, 72, 700, "Plain ");
			text(page, BOLD, 14, boldX, 700, "Bold");
			text(page, PLAIN, 12, 72, 686, "Next line");
			page.setLineWidth(1);
			// The rule lies 3 pt under the shared baseline 700 and runs the full width of "Bold".
			page.moveTo(boldX, 697);
			page.lineTo(boldEnd, 697);
			page.stroke();
		}
		try (PDPageContentStream page = page(doc)) {
			text(page, PLAIN, 12, 72, 700, "Second page");
		}
		PDF2XMLStripper stripper = strip(doc);

		// One TextContainer per page, numbered from "1" as strings.
		List<TextContainer> pages = stripper.getPDFContainer().getTextContainerList();
		assertEquals(2, pages.size());
		assertEquals("1", pages.get(0).getPageNum());
		assertEquals("2", pages.get(1).getPageNum());

		// A change of style on the same baseline starts a new line.
		List<SimpleTextLine> lines = pages.get(0).getSimpleTextLineList();
		assertEquals(List.of("Plain ", "Bold", "Next line"), texts(lines));
		// Baselines are converted to top-down values: 792 - 700 = 92 for both pieces of the first
		// row and 792 - 686 = 106 for the next line.
		assertEquals(92, lines.get(0).getyLinePos(), 0.01);
		assertEquals(92, lines.get(1).getyLinePos(), 0.01);
		assertEquals(106, lines.get(2).getyLinePos(), 0.01);
		assertEquals(List.of("Second page"), texts(pages.get(1).getSimpleTextLineList()));

		String plain = lines.get(0).getStyleNo();
		String bold = lines.get(1).getStyleNo();
		assertNotEquals(plain, bold);
		assertEquals(plain, lines.get(2).getStyleNo());
		// The page two line reuses the plain ID, so style IDs are shared across pages rather than
		// restarted on each one.
		assertEquals(plain, pages.get(1).getSimpleTextLineList().get(0).getStyleNo());
		StyleItem plainStyle = stripper.getPDFContainer().getStyleContainer().getStyleHash().get(plain);
		StyleItem boldStyle = stripper.getPDFContainer().getStyleContainer().getStyleHash().get(bold);
		assertFalse(plainStyle.isBold());
		assertEquals(12, plainStyle.getFontSize(), 0.01);
		assertTrue(boldStyle.isBold());
		assertEquals(14, boldStyle.getFontSize(), 0.01);

		// The rule under "Bold", widened by half its line width above and below.
		assertEquals(1, stripper.getRectangleArray().size());
		Rectangle rule = stripper.getRectangleArray().get(0);
		assertEquals(1, rule.getPageNumber());
		assertEquals("horizontal", rule.getOrientation());
		assertEquals(boldX, rule.getLeftX(), 0.01);
		assertEquals(boldEnd, rule.getRightX(), 0.01);
		// 792 - 697 = 95, widened by half of the 1 pt line width on each side, gives 94.5 to 95.5.
		assertEquals(94.5, rule.getTopY(), 0.01);
		assertEquals(95.5, rule.getBotY(), 0.01);
	}

	@Test
	public void givesTheGlyphsOfAHeaderArtifact() throws Exception {
		PDDocument doc = new PDDocument();
		try (PDPageContentStream page = page(doc)) {
			COSDictionary properties = new COSDictionary();
			properties.setName(COSName.TYPE, "Pagination");
			properties.setName(COSName.SUBTYPE, "Header");
			// An /Artifact marked-content sequence with Type Pagination and Subtype Header; the
			// stripper reports the subtype as the type.
			page.beginMarkedContent(COSName.getPDFName("Artifact"), PDPropertyList.create(properties));
			text(page, PLAIN, 10, 72, 760, "Running head");
			page.endMarkedContent();
			text(page, PLAIN, 12, 72, 700, "Body text");
		}
		List<MarkedContent> marked = strip(doc).getPDFContainer().getTextContainerList().get(0).getMarkedContent();

		// The body text after endMarkedContent is not part of any marked content, so exactly one
		// entry exists.
		assertEquals(1, marked.size());
		assertEquals("Header", marked.get(0).getType());
		assertEquals("Running head", marked.get(0).getContent().stream().map(TextPosition::toString).collect(Collectors.joining()));
	}

	@Test
	public void turnsANonBreakingSpaceIntoAPlainSpace() throws Exception {
		PDDocument doc = new PDDocument();
		try (PDPageContentStream page = page(doc)) {
			// Times Roman's standard encoding can show U+00A0, so the no-break space reaches the
			// stripper as its own glyph.
			text(page, PLAIN, 12, 72, 700, "Hello\u00A0world");
		}
		PDFContainer pdf = strip(doc).getPDFContainer();

		assertEquals(List.of("Hello world"), texts(pdf.getTextContainerList().get(0).getSimpleTextLineList()));
		// One no-break space dropped and one plain space added, each counted once in the
		// alteration maps.
		assertEquals(Integer.valueOf(1), pdf.getPdfWamo().getPDFAlteration().getDropMap().get("\u00A0"));
		assertEquals(Integer.valueOf(1), pdf.getPdfWamo().getPDFAlteration().getAddMap().get(" "));
	}

	@Test
	public void swapsTheSymbolFontsPrivateUseBulletForAStandardOne() throws Exception {
		// Symbol with code B7 renamed to uniF0B7, so that PDFBox reads the glyph as U+F0B7.
		COSArray differences = new COSArray();
		differences.add(COSInteger.get(0xB7));
		differences.add(COSName.getPDFName("uniF0B7"));
		COSDictionary encoding = new COSDictionary();
		encoding.setItem(COSName.DIFFERENCES, differences);
		COSDictionary font = new COSDictionary();
		font.setItem(COSName.TYPE, COSName.FONT);
		font.setItem(COSName.SUBTYPE, COSName.TYPE1);
		font.setName(COSName.BASE_FONT, "Symbol");
		font.setItem(COSName.ENCODING, encoding);

		PDDocument doc = new PDDocument();
		PDPage page = new PDPage(PDRectangle.LETTER);
		doc.addPage(page);
		// The page gets its own resources, since the content stream below is written by hand and
		// the font has to be registered under the name F1 that it uses.
		page.setResources(new PDResources());
		page.getResources().put(COSName.getPDFName("F1"), PDFontFactory.createFont(font));
		PDStream contents = new PDStream(doc);
		try (OutputStream out = contents.createOutputStream()) {
			// Begins a text object, selects F1 at 12 pt, moves to (72, 700), shows the single byte
			// B7 and ends the text object.
			out.write("BT /F1 12 Tf 72 700 Td <B7> Tj ET".getBytes(StandardCharsets.US_ASCII));
		}
		page.setContents(contents);
		PDFContainer pdf = strip(doc).getPDFContainer();

		// The private-use glyph comes out as the bullet U+2022, and the swap is counted once in
		// both maps.
		assertEquals(List.of("\u2022"), texts(pdf.getTextContainerList().get(0).getSimpleTextLineList()));
		assertEquals(Integer.valueOf(1), pdf.getPdfWamo().getPDFAlteration().getDropMap().get("\uF0B7"));
		assertEquals(Integer.valueOf(1), pdf.getPdfWamo().getPDFAlteration().getAddMap().get("\u2022"));
	}

	/**
	 * Callers close the returned stream, here with try-with-resources, before strip saves the
	 * document, so the page content is written by then.
	 */
	private static PDPageContentStream page(PDDocument doc) throws IOException {
		PDPage page = new PDPage(PDRectangle.LETTER);
		doc.addPage(page);
		return new PDPageContentStream(doc, page);
	}

	/**
	 * Each call is a separate BT/ET block, so (x, y) is an absolute position on the page and not
	 * an offset from the previous text.
	 */
	private static void text(PDPageContentStream page, PDFont font, float size, float x, float y, String text) throws IOException {
		page.beginText();
		page.setFont(font, size);
		page.newLineAtOffset(x, y);
		page.showText(text);
		page.endText();
	}

	/** Saves and reloads the PDF, then runs the stripper on it as PdfNormalizer.convertPDF does. */
	private static PDF2XMLStripper strip(PDDocument built) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Saving and reloading makes the stripper read a parsed PDF, as from a file; the built
		// document is closed here.
		built.save(bytes);
		built.close();
		try (PDDocument doc = PDDocument.load(bytes.toByteArray())) {
			PDFContainer pdfContainer = new PDFContainer();
			PDF2XMLStripper stripper = new PDF2XMLStripper();
			// Content order is kept rather than sorted by position, and text is separated by
			// beads, matching the setup in PdfNormalizer.convertPDF.
			stripper.setSortByPosition(false);
			stripper.setShouldSeparateByBeads(true);
			stripper.setPDFContainer(pdfContainer);
			stripper.writeText(doc, new NullWriter());
			// The stripper is returned after the reloaded document closes; the tests only read the
			// model it has already filled.
			return stripper;
		}
	}

	private static List<String> texts(List<SimpleTextLine> lines) {
		// Compares lines by their text alone, in the order the stripper gave them.
		return lines.stream().map(SimpleTextLine::toString).collect(Collectors.toList());
	}
}
