package com.selririx.pdfnormalizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.w3c.dom.Document;

/**
 * Builds small PDFs for the tests with PDFBox: text in the standard fonts, rules, images and
 * marked content. Coordinates are PDF points from the bottom left of a US letter page.
 */
final class TestPdf {

    static final PDFont PLAIN = PDType1Font.TIMES_ROMAN;
    static final PDFont BOLD = PDType1Font.HELVETICA_BOLD;

    private final PDDocument doc = new PDDocument();
    private PDPageContentStream stream;

    /**
     * Call this before any drawing method, since the stream is null until the first page. Each
     * call closes the previous page's stream, so drawing always goes to the newest page.
     */
    TestPdf page() throws IOException {
        if (stream != null) {
            stream.close();
        }
        final PDPage page = new PDPage(PDRectangle.LETTER);
        doc.addPage(page);
        stream = new PDPageContentStream(doc, page);
        return this;
    }

    /**
     * Each call is its own BT/ET block, so x and y are absolute and no text state carries over
     * between calls.
     */
    TestPdf text(final PDFont font, final float size, final float x, final float y, final String text) throws IOException {
        stream.beginText();
        stream.setFont(font, size);
        stream.newLineAtOffset(x, y);
        stream.showText(text);
        stream.endText();
        return this;
    }

    /** Body text at 12 pt, one line every 14 pt downwards from y. */
    TestPdf lines(final float x, final float y, final String... texts) throws IOException {
        for (int i = 0; i < texts.length; i++) {
            // For example, y = 700 gives baselines at 700, 686 and 672.
            text(PLAIN, 12, x, y - 14 * i, texts[i]);
        }
        return this;
    }

    TestPdf rule(final float x1, final float y1, final float x2, final float y2) throws IOException {
        // The 0.75 width stays set on this page's stream for later strokes.
        stream.setLineWidth(0.75f);
        stream.moveTo(x1, y1);
        stream.lineTo(x2, y2);
        stream.stroke();
        return this;
    }

    TestPdf image(final float x, final float y, final float width, final float height) throws IOException {
        // A new image is embedded on every call. The 8 by 8 pixels are scaled to width by height.
        final BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        stream.drawImage(LosslessFactory.createFromImage(doc, picture), x, y, width, height);
        return this;
    }

    /** Opens a pagination artifact of the given subtype, closed by {@link #endMarked()}. */
    TestPdf artifact(final String subtype) throws IOException {
        final COSDictionary properties = new COSDictionary();
        properties.setName(COSName.TYPE, "Pagination");
        properties.setName(COSName.SUBTYPE, subtype);
        // Close this with endMarked on the same page, before the next page() or save.
        stream.beginMarkedContent(COSName.getPDFName("Artifact"), PDPropertyList.create(properties));
        return this;
    }

    TestPdf endMarked() throws IOException {
        stream.endMarkedContent();
        return this;
    }

    PDDocument document() {
        return doc;
    }

    /**
     * This needs at least one page(). The document is closed afterwards, so this object cannot be
     * used again.
     */
    File save(final File file) throws IOException {
        stream.close();
        doc.save(file);
        doc.close();
        return file;
    }

    /** Converts the PDF as the runner does for one file and returns the LDM's text. */
    static String convert(final PdfNormalizer normalizer, final File pdf) throws IOException {
        // Outputs go beside the PDF under fixed names, so two conversions in one directory
        // overwrite each other.
        final File dir = pdf.getParentFile();
        final File ldm = new File(dir, "out_LDM.xml");
        normalizer.convertPDF(pdf.getPath(), new File(dir, "decoded.pdf").getPath(), ldm.getPath(), new File(dir, "out_WAM.xml").getPath());
        return new String(Files.readAllBytes(ldm.toPath()), StandardCharsets.UTF_8);
    }

    /** Parses an XML file the program wrote. */
    static Document xml(final File file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }

    /** The string value of an XPath expression on the document, e.g. count(//heading). */
    static String xpath(final Document document, final String expression) throws Exception {
        // Numeric results come back as text, e.g. "2" for two matches.
        return (String) XPathFactory.newInstance().newXPath().evaluate(expression, document, XPathConstants.STRING);
    }
}
