package com.selririx.pdfnormalizer.utility.builder;

import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.wamo.PDFMetric;
import com.selririx.pdfnormalizer.wamo.PDFWamo;
import com.selririx.pdfnormalizer.wamo.PDFWarning;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class builds an XML tree from the warnings, alterations and metrics (the PDFWamo) of the
 * PDFContainer class and writes out a file.
 *
 */
public class WAMBuilder {
    private static final Logger LOGGER = LogManager.getLogger(WAMBuilder.class.getName());

    /**
     * This function takes the PDFWamo of the pdfContainer class and converts it to an XML tree that
     * is written to the output file
     *
     * @param pdfContainer class holding the PDFWamo to convert to XML
     * @param out          File to write the XML WAM file to
     * @param encoding     encoding of the output XML
     * @throws ParserConfigurationException ParserConfigurationException exception
     * @throws TransformerException         TransformerException exception
     * @throws IOException                  if the output file cannot be written
     */
    public static void buildWAM(PDFContainer pdfContainer, File out, String encoding)
            throws ParserConfigurationException, TransformerException, IOException {
        LOGGER.info("Constructing serialized WAM.");
        try {
            // An empty in-memory DOM; the whole WAM is assembled here before anything is written
            // to out.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element rootElement = doc.createElement("pdf.wam");
            doc.appendChild(rootElement);
            PDFWamo pdfWamo = pdfContainer.getPdfWamo();

            // Warnings, in the order they were raised
            Element warnings = doc.createElement("warnings");
            rootElement.appendChild(warnings);
            for (PDFWarning pdfWarning : pdfWamo.getPdfWarnings()) {
                Element warning = doc.createElement("warning");
                warning.setAttribute("type", pdfWarning.getType());
                warning.setAttribute("message", toXmlText(pdfWarning.getMessage()));
                warnings.appendChild(warning);
            }

            // Alterations, each text once with its count, sorted by text
            Element alterations = doc.createElement("alterations");
            rootElement.appendChild(alterations);
            // Drops are appended before additions, so within alterations every drop element
            // precedes every add element; each group is sorted on its own.
            buildAlterations(doc, alterations, "drop", pdfWamo.getPDFAlteration().getDropMap());
            buildAlterations(doc, alterations, "add", pdfWamo.getPDFAlteration().getAddMap());

            // Metrics, in the order they were added
            Element metrics = doc.createElement("metrics");
            rootElement.appendChild(metrics);
            for (PDFMetric pdfMetric : pdfWamo.getPdfMetrics()) {
                Element metric = doc.createElement("metric");
                metric.setAttribute("name", toXmlText(pdfMetric.getName()));
                metric.setAttribute("value", toXmlText(pdfMetric.getValue()));
                metrics.appendChild(metric);
            }

            // Create the output file
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Vendor key honoured by Xalan-based transformers such as the JDK default; with INDENT
            // alone they break lines but indent by 0.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            // Names the encoding both in the XML declaration and for the bytes written.
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
            // Opening the stream creates or empties out before transforming, so a failed transform
            // leaves a partial or empty file; the stream is closed either way.
            try (FileOutputStream outputStream = new FileOutputStream(out)) {
                transformer.transform(new DOMSource(doc), new StreamResult(outputStream));
            }
        } catch (ParserConfigurationException pce) {
            LOGGER.error("ParserConfigurationException thrown during parsing - buildWAM() ", pce);
            throw pce;
        } catch (TransformerException tfe) {
            LOGGER.error("TransformerException thrown during transforming - buildWAM() ", tfe);
            throw tfe;
        }
        LOGGER.info("Finished constructing serialized WAM!");
    }

    /**
     * This method adds one element per altered text, with the text and how often it was altered
     *
     * @param doc         XML document
     * @param alterations element to append to
     * @param name        element name, "drop" or "add"
     * @param counts      count of each altered text
     */
    private static void buildAlterations(Document doc, Element alterations, String name, Map<String, Integer> counts) {
        // The TreeMap copy orders texts by UTF-16 code units, e.g. " " before "A" before "a", and
        // leaves the counts as they are.
        for (Map.Entry<String, Integer> entry : new TreeMap<>(counts).entrySet()) {
            Element alteration = doc.createElement(name);
            alteration.setAttribute("text", toXmlText(entry.getKey()));
            alteration.setAttribute("count", entry.getValue().toString());
            alterations.appendChild(alteration);
        }
    }

    /**
     * Spells out each character XML 1.0 does not allow (most control characters, lone surrogates,
     * U+FFFE and U+FFFF) as a backslash, "u" and four lower-case hex digits, so the file stays
     * well-formed; e.g. a form feed is written as backslash-u000c.
     *
     * @param text text to write
     * @return the text with every disallowed character spelled out
     */
    private static String toXmlText(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A well-formed surrogate pair is copied whole and i skips its low half, so
            // isSurrogate below only sees unpaired halves.
            if (Character.isHighSurrogate(c) && i + 1 < text.length() && Character.isLowSurrogate(text.charAt(i + 1))) {
                sb.append(c).append(text.charAt(++i));
            } else if ((c < 0x20 && c != '\t' && c != '\n' && c != '\r') || Character.isSurrogate(c) || c == '\uFFFE' || c == '\uFFFF') {
                // A char is at most 0xFFFF, so four hex digits always suffice.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
