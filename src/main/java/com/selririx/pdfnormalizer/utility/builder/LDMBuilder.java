package com.selririx.pdfnormalizer.utility.builder;

import com.selririx.pdfnormalizer.tomodel.Bar;
import com.selririx.pdfnormalizer.tomodel.Image;
import com.selririx.pdfnormalizer.tomodel.MetadataData;
import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.StyleContainer;
import com.selririx.pdfnormalizer.tomodel.StyleItem;
import com.selririx.pdfnormalizer.tomodel.Table;
import com.selririx.pdfnormalizer.tomodel.TableCell;
import com.selririx.pdfnormalizer.tomodel.TableRow;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextLine;
import com.selririx.pdfnormalizer.tomodel.TextLineSegment;
import com.selririx.pdfnormalizer.tomodel.TextObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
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
 * This class builds an XML tree from the PDFContainer class and writes out a file.
 *
 */
public class LDMBuilder {
    private static final Logger LOGGER = LogManager.getLogger(LDMBuilder.class.getName());
    /**
     * Set at the start of each buildLDM call and read by all attribute builders: when true,
     * positions, sizes, fonts, and the whole styles block are left out.
     */
    private static boolean noPos = false;

    /**
     * This function takes the pdfContainer class and converts it to an XML tree that is written to the
     * output file
     *
     * @param pdfContainer  class to work through and convert to XML
     * @param out           File to write the XML LDM file to
     * @param dropPositions Drop all positions (x, y) and styles from output
     * @param prettyPrint   indent the output XML
     * @param encoding      encoding of the output XML
     * @throws ParserConfigurationException ParserConfigurationException exception
     * @throws TransformerException         TransformerException exception
     * @throws IOException                  if the output file cannot be written
     */
    public static void buildLDM(PDFContainer pdfContainer, File out, boolean dropPositions, boolean prettyPrint, String encoding)
            throws ParserConfigurationException, TransformerException, IOException {
        LOGGER.info("Constructing serialized LDM.");
        DocumentBuilderFactory docFactory;
        DocumentBuilder docBuilder;
        Document doc;
        TransformerFactory transformerFactory;
        Transformer transformer;

        try {
            docFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docFactory.newDocumentBuilder();
            // Stored in a static field because every helper reads it instead of taking a
            // parameter, so it must be set before any build step runs.
            noPos = dropPositions;

            // Root element
            doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("pdf.document");
            doc.appendChild(rootElement);

            // Metadata
            buildMetadata(doc, pdfContainer, rootElement);

            // Style
            if (!noPos) {
                buildStyle(doc, pdfContainer, rootElement);
            }

            // Detailed text
            buildDetailedText(doc, pdfContainer, rootElement);

            // Create the output file
            transformerFactory = TransformerFactory.newInstance();
            transformer = transformerFactory.newTransformer();
            if (prettyPrint) {
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                // This key is an Apache/Xalan extension property, and it sets indentation to two
                // spaces.
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            }

            // The encoding is applied to both the XML declaration and the bytes written.
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding);

            DOMSource source = new DOMSource(doc);
            // The stream is closed even if the transform fails, and any existing file is
            // overwritten.
            try (FileOutputStream outputStream = new FileOutputStream(out)) {
                StreamResult result = new StreamResult(outputStream);
                transformer.transform(source, result);
            }
        } catch (ParserConfigurationException pce) {
            LOGGER.error("ParserConfigurationException thrown during parsing - buildLDM() ", pce);
            throw new ParserConfigurationException();
        } catch (TransformerException tfe) {
            LOGGER.error("ParserConfigurationException thrown during transforming - buildLDM() ", tfe);
            throw new TransformerException(tfe);
        }
        LOGGER.info("Finished constructing serialized LDM!");
    }

    /**
     * This method takes the XML document, pdfContainer class and a root element to create a new block in the XML doc to
     * represent the metaData block in the XML file
     *
     * @param doc          Real XML doc
     * @param pdfContainer pdfContainer class
     * @param rootElement  root element to attach the metaData block to
     */
    public static void buildMetadata(Document doc, PDFContainer pdfContainer, Element rootElement) {
        Element metaRoot = doc.createElement("metadata");
        rootElement.appendChild(metaRoot);

        MetadataData m = pdfContainer.getMetaData();
        // Each metadata field gets its own child element, written only when the value is non-null
        // and non-empty.
        if (!isNullOrEmpty(m.getAuthor())) {
            Element author = doc.createElement("author");
            metaRoot.appendChild(author);
            author.setAttribute("name", m.getAuthor());
        }
        if (!isNullOrEmpty(m.getCreator())) {
            Element creator = doc.createElement("creator");
            metaRoot.appendChild(creator);
            creator.setAttribute("name", m.getCreator());
        }
        if (!isNullOrEmpty(m.getProducer())) {
            Element producer = doc.createElement("producer");
            metaRoot.appendChild(producer);
            producer.setAttribute("name", m.getProducer());
        }
        if (!isNullOrEmpty(m.getTitle())) {
            Element title = doc.createElement("title");
            metaRoot.appendChild(title);
            title.setAttribute("value", m.getTitle());
        }
        if (!isNullOrEmpty(m.getCreateDate())) {
            Element cDate = doc.createElement("create.date");
            metaRoot.appendChild(cDate);
            cDate.setAttribute("date", m.getCreateDate());
        }
        if (!isNullOrEmpty(m.getModifyDate())) {
            Element mDate = doc.createElement("modify.date");
            metaRoot.appendChild(mDate);
            mDate.setAttribute("date", m.getModifyDate());
        }
        if (!isNullOrEmpty(m.getConvertDate())) {
            Element mCDate = doc.createElement("convert.date");
            metaRoot.appendChild(mCDate);
            mCDate.setAttribute("date", m.getConvertDate());
        }
        if (!isNullOrEmpty(m.getOriginalFile())) {
            Element mFile = doc.createElement("original.file");
            metaRoot.appendChild(mFile);
            mFile.setAttribute("name", m.getOriginalFile());
        }
        // A page count is written whenever it is non-null, including 0.
        if (!isNullOrEmpty(m.getPageCount())) {
            Element mPageCount = doc.createElement("page.count");
            metaRoot.appendChild(mPageCount);
            mPageCount.setAttribute("value", m.getPageCount().toString());
        }
        if (!isNullOrEmpty(String.valueOf(pdfContainer.getConfidenceScore()))) {
            Element mConfidence = doc.createElement("confidence");
            metaRoot.appendChild(mConfidence);
            mConfidence.setAttribute("score", String.valueOf(pdfContainer.getConfidenceScore()));
        }
    }

    /**
     * This method takes the pdfContainer class and creates the "text" block. It loops through the textcontainer list
     * and builds a page element with header, body and footer for every textcontainer that has a page number
     *
     * @param doc          real xml document
     * @param pdfContainer pdf document class
     * @param rootElement  root element of the xml document to apply this block to
     */
    private static void buildDetailedText(Document doc, PDFContainer pdfContainer, Element rootElement) {
        Element textRoot = doc.createElement("text");
        rootElement.appendChild(textRoot);

        List<TextContainer> textArray = pdfContainer.getTextContainerList();
        for (TextContainer cont : textArray) {
            // Page number, unnecessary to generate if no page number
            String pageNum = cont.getPageNum();
            // Containers with an empty page number produce no page element. buildStyle skips the
            // same containers, so page styles and pages stay aligned by number.
            if (!pageNum.isEmpty()) {
                Element pageElement = doc.createElement("page");
                textRoot.appendChild(pageElement);
                pageElement.setAttribute("number", pageNum);
                // table-found is reported only when table identification is off, because otherwise
                // the table is written out as a table element.
                if (cont.isTableFound() && !pdfContainer.isIdentifyTables()) {
                    pageElement.setAttribute("table-found", "true");
                }

                // Header
                if (!cont.getHeaderObject().getTextLines().isEmpty()) {
                    buildHeaderFooter(cont.getHeaderObject(), doc, pageElement, "header.line");
                }

                // Body
                buildDetailedBody(doc, cont, pageElement);

                // Footer
                if (!cont.getFooterObject().getTextLines().isEmpty()) {
                    buildHeaderFooter(cont.getFooterObject(), doc, pageElement, "footer.line");
                }
            }
        }
    }

    /**
     * Iterates through each line in the text object, sends the line to a segmented or unsegmented builder to append
     * to the xml doc
     *
     * @param textObject  text object to parse lines from
     * @param element     xml root element to append to
     * @param document    xml document to append to
     * @param lineName    name of the line elements, e.g. "header.line"
     */
    private static void buildLine(TextObject textObject, Element element, Document document, String lineName) {
        for (TextLine textLine : textObject.getTextLines()) {
            if (textLine.hasSegments()) {
                buildSegmentedLine(textLine, document, element, lineName);
            } else {
                Element newLine = document.createElement(lineName);
                element.appendChild(newLine);

                List<TextLineSegment> textSegments = textLine.getTextSegments();
                // this is to reuse the same method for the unsegmented line even though it is a list and will only be
                // one segment
                buildUnsegmentedLine(textSegments.get(0), document, newLine);
            }
        }
    }

    /**
     * Header/Footer lines for the XML doc
     *
     * @param textObject header or footer object to parse
     * @param doc        XML doc to append to
     * @param element    root element to append to
     * @param lineName   name of the header/footer line elements, e.g. "header.line"
     */
    private static void buildHeaderFooter(TextObject textObject, Document doc, Element element, String lineName) {
        TextObject.ObjectType elementType = textObject.getObjectType();
        Element newElement = doc.createElement(elementType.getObjectType());
        element.appendChild(newElement);
        buildLine(textObject, newElement, doc, lineName);
    }

    /**
     * This method builds the "styles" block with the page styles and fonts of the pdfContainer class
     *
     * @param pdfContainer pdfContainer class to work through and convert to XML
     * @param doc          XML document
     * @param rootElement  root XML element to append to
     */
    private static void buildStyle(Document doc, PDFContainer pdfContainer, Element rootElement) {
        Element styleRoot = doc.createElement("styles");
        rootElement.appendChild(styleRoot);

        // Page styles
        Element pageRoot = doc.createElement("page.styles");
        styleRoot.appendChild(pageRoot);
        List<TextContainer> textconts = pdfContainer.getTextContainerList();
        for (TextContainer textContainer : textconts) {
            if (!textContainer.getPageNum().isEmpty()) {
                Element pageStyle = doc.createElement("page.style.data");
                pageRoot.appendChild(pageStyle);

                String pageNum = textContainer.getPageNum();
                // Page height and width are rounded to whole numbers, e.g. 791.6 becomes "792".
                String pageHeight = Integer.toString(Math.round(textContainer.getPageHeight()));
                String pageWidth = Integer.toString(Math.round(textContainer.getPageWidth()));
                // The margins string is written exactly as its toString returns it.
                String margins = textContainer.getMargins().toString();

                pageStyle.setAttribute("id", pageNum);
                if (!pageHeight.isEmpty()) {
                    pageStyle.setAttribute("page-height", pageHeight);
                }
                if (!pageWidth.isEmpty()) {
                    pageStyle.setAttribute("page-width", pageWidth);
                }
                // A font entry is written for every style in the hash. The order of the fonts
                // follows the map's iteration order.
                if (!margins.isEmpty()) {
                    pageStyle.setAttribute("margin", margins);
                }
            }
        }

        // Font styles
        Element fontRoot = doc.createElement("fonts");
        styleRoot.appendChild(fontRoot);
        StyleContainer sc = pdfContainer.getStyleContainer();
        Map<String, StyleItem> styleHash = sc.getStyleHash();
        for (Map.Entry<String, StyleItem> entry : styleHash.entrySet()) {
            String fontID = entry.getKey();
            StyleItem si = entry.getValue();
            String fontName = si.getFontName();
            // The font size keeps its float form, e.g. 10 becomes "10.0", so this string is never
            // empty.
            String fontSize = Float.toString(si.getFontSize());
            String textDecorators = si.getFontDecoratorsAsString();

            Element font = doc.createElement("font");
            fontRoot.appendChild(font);

            if (!fontName.isEmpty()) {
                font.setAttribute("name", fontName);
            }
            if (!fontSize.isEmpty()) {
                font.setAttribute("size", fontSize);
            }
            if (!textDecorators.isEmpty()) {
                font.setAttribute("text-decoration", textDecorators);
            }
            // The map key is written as the font id, which segments and lines reference through
            // their font attribute.
            if (!fontID.isEmpty()) {
                font.setAttribute("id", fontID);
            }
        }
    }


    /**
     * This method is called by the buildDetailedText method to put each text object of a page into its respective XML
     * node, named after the TextObject Object Type enum. This method takes this information and builds the tags based
     * on the enum type
     *
     * @param doc        XML document
     * @param cont       page container to get textObjects from
     * @param pageRoot   root element to append to
     */
    private static void buildDetailedBody(Document doc, TextContainer cont, Element pageRoot) {
        // No body element is created for a page without text objects.
        if (!cont.getTextObjects().isEmpty()) {
            Element body = doc.createElement("body");
            pageRoot.appendChild(body);
            for (TextObject textObject : cont.getTextObjects()) {
                TextObject.ObjectType textObjectType = textObject.getObjectType();
                Element element = doc.createElement(textObjectType.getObjectType());

                if (textObjectType.equals(TextObject.ObjectType.BAR)) {
                    buildBarAttributes(textObject, element);
                    body.appendChild(element);
                } else if (textObjectType.equals(TextObject.ObjectType.IMAGE)) {
                    buildImageAttributes(textObject, element);
                    body.appendChild(element);
                } else if (textObjectType.equals(TextObject.ObjectType.TABLE)) {
                    buildTable(textObject, element, doc, "");
                    body.appendChild(element);
                } else {

                    // Set the attributes in the XML before children are added.
                    // Only text objects have continuation, alignment, etc set.
                    if (textObject.isContinuation()) {
                        element.setAttribute("continuation", "true");
                    }

                    // The reference is written with its toString form.
                    if (null != textObject.getObjectReference()) {
                        element.setAttribute("referenceId", textObject.getObjectReference().toString());
                    }

                    if (textObjectType.equals(TextObject.ObjectType.LIST) && !textObject.getObjectSubType().isEmpty()) {
                        element.setAttribute("type", textObject.getObjectSubType());
                    }

                    // Left is the default alignment, so it is not written; only other alignments
                    // are.
                    if (!isNullOrEmpty(textObject.getAlignment()) && !"left".equals(textObject.getAlignment())) {
                        element.setAttribute("align", textObject.getAlignment());
                    }

                    // The element is attached before its children are built, and the order of text
                    // objects is kept in the output.
                    body.appendChild(element);

                    // need to handle footnote object with the TextObject's subtextobjects
                    if (textObjectType.equals(TextObject.ObjectType.FOOTNOTE)) {
                        buildFootnote(textObject, element, doc);
                    } else {

                        // Objects without text lines keep their element but get no line children.
                        if (!textObject.getTextLines().isEmpty()) {
                            if (textObjectType.equals(TextObject.ObjectType.LIST)) {
                                buildList(textObject, element, doc, "");
                            } else if (textObjectType.equals(TextObject.ObjectType.PARAGRAPH)) {
                                buildParagraph(textObject, element, doc, "");
                            } else if (textObjectType.equals(TextObject.ObjectType.HEADING)) {
                                buildHeading(textObject, element, doc, "");
                            } else {
                                buildSimpleLine(textObject, element, doc, "");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This method neatly packs the prefix string with the base name, only if the prefix is not empty, just some nice
     * formatting to handle outputting variable string positions within the specification
     *
     * @param prefix prefix to append to base name
     * @param name     base name to prefix
     * @return String of prefix + base name
     */
    private static String buildPrefixedName(String prefix, String name) {
        // An empty prefix returns the bare name; otherwise a dot joins them, e.g. "footnote" and
        // "para.line" give "footnote.para.line".
        return prefix.isEmpty() ? name : (prefix + "." + name);
    }

    /**
     * This method uses a textobject to build out a list object
     *
     * @param textObject list textobject
     * @param element    current XML element list is attached to
     * @param doc        real xml doc
     * @param prefix    prefix to apply to the output XML inside the list object
     */
    private static void buildList(TextObject textObject, Element element, Document doc, String prefix) {
        // List lines get "list.item.line" elements, prefixed inside footnotes.
        buildLine(textObject, element, doc, buildPrefixedName(prefix, "list.item.line"));
    }

    /**
     * This method created the paragraph line for the XML
     *
     * @param textObject paragraph object
     * @param element    current XML element paragraph is attached to
     * @param doc        real XML document to append to
     * @param prefix    prefix to apply to the output XML inside the paragraph object
     */
    private static void buildParagraph(TextObject textObject, Element element, Document doc, String prefix) {
        buildLine(textObject, element, doc, buildPrefixedName(prefix, "para.line"));
    }

    /**
     * This method created the heading line for the XML
     *
     * @param textObject heading object
     * @param element    current XML element heading is attached to
     * @param doc        real XML document to append to
     * @param prefix    prefix to apply to the output XML inside the heading object
     */
    private static void buildHeading(TextObject textObject, Element element, Document doc, String prefix) {
        buildLine(textObject, element, doc, buildPrefixedName(prefix, "heading.line"));
    }

    /**
     * This method parses through the sub textobjects of a footnote object. It will look at the type of each sub object
     * and build the appropriate block in xml to append the data to
     *
     * @param textObj       textobject that contains the footnote block
     * @param element       root element to append to
     * @param doc           real xml doc
     */
    private static void buildFootnote(TextObject textObj, Element element, Document doc) {
        if (!textObj.getSubTextObjects().isEmpty()) {
            for (TextObject footnoteTO : textObj.getSubTextObjects()) {
                TextObject.ObjectType elementType = footnoteTO.getObjectType();
                String elementName = "";
                if (elementType.equals(TextObject.ObjectType.PARAGRAPH)) {
                    elementName = "footnote.para";
                } else if (elementType.equals(TextObject.ObjectType.LIST)) {
                    elementName = "footnote.list";
                } else if (elementType.equals(TextObject.ObjectType.BODYLINE)) {
                    elementName = "footnote.body.line";
                } else if (elementType.equals(TextObject.ObjectType.TABLE)) {
                    elementName = "footnote.table";
                }
                Element footnoteObject = doc.createElement(elementName);

                if (footnoteTO.isContinuation()) {
                    footnoteObject.setAttribute("continuation", "true");
                }
                if (null != footnoteTO.getObjectReference()) {
                    footnoteObject.setAttribute("referenceId", footnoteTO.getObjectReference().toString());
                }
                if (elementType.equals(TextObject.ObjectType.LIST) && !footnoteTO.getObjectSubType().isEmpty()) {
                    footnoteObject.setAttribute("type", footnoteTO.getObjectSubType());
                }
                if (!isNullOrEmpty(footnoteTO.getAlignment()) && !"left".equals(footnoteTO.getAlignment())) {
                    footnoteObject.setAttribute("align", footnoteTO.getAlignment());
                }

                element.appendChild(footnoteObject);
                // A table sub-object is built from its rows only when it has no text lines of its
                // own.
                if (!footnoteTO.getTextLines().isEmpty()) {
                    if (elementType.equals(TextObject.ObjectType.LIST)) {
                        buildList(footnoteTO, footnoteObject, doc, "footnote");
                    } else if (elementType.equals(TextObject.ObjectType.PARAGRAPH)) {
                        buildParagraph(footnoteTO, footnoteObject, doc, "footnote");
                    } else {
                        buildSimpleLine(footnoteTO, footnoteObject, doc, "footnote");
                    }
                } else if (elementType.equals(TextObject.ObjectType.TABLE)) {
                    buildTable(footnoteTO, footnoteObject, doc, "footnote");
                }
            }
        }
    }

    /**
     * This method builds a block of text as a group of lines then passes each line to the appropriate method. A
     * segmented line gets its segments built under the object name whereas an unsegmented line is written directly
     * into the given element
     *
     * @param textObj    textobject containing the linked bodylines
     * @param element    root element to append to
     * @param doc        real xml document
     * @param prefix    prefix to apply to the output XML inside the text object
     */
    private static void buildSimpleLine(TextObject textObj, Element element, Document doc, String prefix) {
        TextObject.ObjectType objectType = textObj.getObjectType();
        // The element name comes from the object's type, prefixed inside footnotes, and segmented
        // lines use it as their line name.
        String objectName = buildPrefixedName(prefix, objectType.getObjectType());
        for (TextLine textLine : textObj.getTextLines()) {
            if (textLine.hasSegments()) {
                buildSegmentedLine(textLine, doc, element, objectName);
            } else {
                List<TextLineSegment> textSegments = textLine.getTextSegments();
                // this is to reuse the same method for the unsegmented line even though it is a list and will only be
                // one segment
                buildUnsegmentedLine(textSegments.get(0), doc, element);
            }
        }
    }

    /**
     * This method builds the attributes in XML for the bar object
     *
     * @param textObj    bar object
     * @param barElement element to set the attributes on
     */
    private static void buildBarAttributes(TextObject textObj, Element barElement) {
        // The cast assumes every object typed BAR is a Bar instance; otherwise it throws
        // ClassCastException.
        Bar bar = (Bar) textObj;
        String barX = String.valueOf(Math.round(bar.getLeftX()));
        String barRX = String.valueOf(Math.round(bar.getRightX()));
        String barY = String.valueOf(Math.round(bar.getBotY()));
        // A rounded coordinate always converts to a non-empty string, so only noPos decides
        // whether the coordinate is written.
        if (!isNullOrEmpty(barY) && !noPos) {
            barElement.setAttribute("y-pos", barY);
        }
        if (!isNullOrEmpty(barX) && !noPos) {
            barElement.setAttribute("x-pos", barX);
        }
        if (!isNullOrEmpty(barRX) && !noPos) {
            barElement.setAttribute("x-rhs", barRX);
        }
        // A height or width of exactly 0 is treated as absent and not written.
        if (bar.getHeight() != 0 && !noPos) {
            barElement.setAttribute("height", Float.toString(bar.getHeight()));
        }
        if (bar.getWidth() != 0 && !noPos) {
            barElement.setAttribute("width", Float.toString(bar.getWidth()));
        }
        if ((null != bar.getOrientation()) && !noPos) {
            barElement.setAttribute("orientation", bar.getOrientation());
        }
        // The filled attribute is always written: it is "true" only when the bar is filled and
        // positions are kept, and "false" otherwise, even when positions are dropped.
        if (bar.isFilled() && !noPos) {
            barElement.setAttribute("filled", "true");
        } else {
            barElement.setAttribute("filled", "false");
        }
    }

    /**
     * This method builds the attributes in XML for the image object
     *
     * @param textObj      image object
     * @param imageElement element to set the attributes on
     */
    private static void buildImageAttributes(TextObject textObj, Element imageElement) {
        // The cast assumes every object typed IMAGE is an Image instance.
        Image img = (Image) textObj;
        String imgX = String.valueOf(Math.round(img.getLeftX()));
        String imgRX = String.valueOf(Math.round(img.getRightX()));
        String imgY = String.valueOf(Math.round(img.getBotY()));
        if (!isNullOrEmpty(imgY) && !noPos) {
            imageElement.setAttribute("y-pos", imgY);
        }
        if (!isNullOrEmpty(imgX) && !noPos) {
            imageElement.setAttribute("x-pos", imgX);
        }
        if (!isNullOrEmpty(imgRX) && !noPos) {
            imageElement.setAttribute("x-rhs", imgRX);
        }
        if (img.getHeight() != 0 && !noPos) {
            imageElement.setAttribute("height", Float.toString(img.getHeight()));
        }
        if (img.getWidth() != 0 && !noPos) {
            imageElement.setAttribute("width", Float.toString(img.getWidth()));
        }
        if (null != img.getName() && !noPos) {
            imageElement.setAttribute("image-file", img.getName());
        }
    }

    /**
     * This method builds the XML for the table object with its rows and cells
     *
     * @param textObj      table object
     * @param tableElement element to append to
     * @param doc          real xml document
     * @param prefix       prefix for the row, cell and line element names
     */
    private static void buildTable(TextObject textObj, Element tableElement, Document doc, String prefix) {
        // The cast assumes every object typed TABLE is a Table instance.
        Table table = (Table) textObj;

        if (null != table.getLeftX()) {
            // Math.round returns an int, and Double.toString on it adds a trailing ".0", so a left
            // x of 12.6 is written as "13.0". Table coordinates are never suppressed by
            // dropPositions.
            tableElement.setAttribute("x-pos", Double.toString(Math.round(table.getLeftX().floatValue())));
        }

        if (null != table.getLeftX()) {
            tableElement.setAttribute("x-rhs", Double.toString(Math.round(table.getRightX().floatValue())));
        }

        if (null != table.getLeftX()) {
            tableElement.setAttribute("y-top", Double.toString(Math.round(table.getTopY().floatValue())));
        }

        if (null != table.getLeftX()) {
            tableElement.setAttribute("y-bot", Double.toString(Math.round(table.getBotY().floatValue())));
        }

        for (TableRow tableRow : table.getTableRows()) {
            TextObject.ObjectType elementType = tableRow.getObjectType();
            String rowElementName;
            // Inside a footnote every row, cell and line name gets the prefix, e.g. "footnote"
            // plus a row type name "x" gives "footnote.x".
            if (!prefix.isEmpty()) {
                rowElementName = prefix + "." + elementType.getObjectType();
            } else {
                rowElementName = elementType.getObjectType();
            }

            Element tableRowElement = doc.createElement(rowElementName);
            if (null != tableRow.getLeftX()) {
                tableRowElement.setAttribute("x-pos", Double.toString(Math.round(tableRow.getLeftX().floatValue())));
            }

            if (null != tableRow.getLeftX()) {
                tableRowElement.setAttribute("x-rhs", Double.toString(Math.round(tableRow.getRightX().floatValue())));
            }

            if (null != tableRow.getLeftX()) {
                tableRowElement.setAttribute("y-top", Double.toString(Math.round(tableRow.getTopY().floatValue())));
            }

            if (null != tableRow.getLeftX()) {
                tableRowElement.setAttribute("y-bot", Double.toString(Math.round(tableRow.getBotY().floatValue())));
            }
            tableElement.appendChild(tableRowElement);

            for (TableCell tableCell : tableRow.getTableCells()) {
                TextObject.ObjectType cellType = tableCell.getObjectType();
                String cellElementName;
                if (!prefix.isEmpty()) {
                    cellElementName = prefix + "." + cellType.getObjectType();
                } else {
                    cellElementName = cellType.getObjectType();
                }

                Element tableCellElement = doc.createElement(cellElementName);
                if (null != tableCell.getLeftX()) {
                    tableCellElement.setAttribute("x-pos", Double.toString(Math.round(tableCell.getLeftX().floatValue())));
                }

                if (null != tableCell.getLeftX()) {
                    tableCellElement.setAttribute("x-rhs", Double.toString(Math.round(tableCell.getRightX().floatValue())));
                }

                if (null != tableCell.getLeftX()) {
                    tableCellElement.setAttribute("y-top", Double.toString(Math.round(tableCell.getTopY().floatValue())));
                }

                if (null != tableCell.getLeftX()) {
                    tableCellElement.setAttribute("y-bot", Double.toString(Math.round(tableCell.getBotY().floatValue())));
                }
                tableRowElement.appendChild(tableCellElement);

                String lineName;
                if (!prefix.isEmpty()) {
                    lineName = prefix + "." + "table.cell.line";
                } else {
                    lineName = "table.cell.line";
                }
                // Cell text goes through the same line builder as paragraphs, using
                // "table.cell.line" or its prefixed form as the line name.
                buildLine(tableCell, tableCellElement, doc, lineName);
            }
        }

    }

    /**
     * This method builds a segmented textline (whether in a body or header/footer). For body lines, headings and
     * symbolic separators the positions and segments are put directly on the given element, otherwise a new line
     * element is created for them
     *
     * @param textLine     textline to build
     * @param doc          real xml document
     * @param element      root element to append to
     * @param lineType string of the type of line, used for header/footer type
     */
    private static void buildSegmentedLine(TextLine textLine, Document doc, Element element, String lineType) {
        String lineX = String.valueOf(Math.round(textLine.getLeftX()));
        String lineRightX = String.valueOf(Math.round(textLine.getRightX()));
        String lineY = String.valueOf(Math.round(textLine.getLineY()));

        // Body lines, headings and symbolic separators write their positions and segments straight
        // onto the given element, with no line wrapper. If the object has several segmented lines,
        // each one overwrites the same x-pos, x-rhs and y-pos, so the last line's values remain.
        if (lineType.contains("body.line")
            || "heading".equals(lineType)
            || "symbolic.separator".equals(lineType)) {

            if (!isNullOrEmpty(lineX) && !noPos) {
                element.setAttribute("x-pos", lineX);
            }
            if (!isNullOrEmpty(lineRightX) && !noPos) {
                element.setAttribute("x-rhs", lineRightX);
            }
            if (!isNullOrEmpty(lineY) && !noPos) {
                element.setAttribute("y-pos", lineY);
            }
            buildSegment(textLine, doc, element, lineType, lineY);
        } else {
            Element singleLine = doc.createElement(lineType);
            if (!isNullOrEmpty(lineX) && !noPos) {
                singleLine.setAttribute("x-pos", lineX);
            }
            if (!isNullOrEmpty(lineRightX) && !noPos) {
                singleLine.setAttribute("x-rhs", lineRightX);
            }
            if (!isNullOrEmpty(lineY) && !noPos) {
                singleLine.setAttribute("y-pos", lineY);
            }
            element.appendChild(singleLine);

            buildSegment(textLine, doc, singleLine, lineType, lineY);
        }
    }

    /**
     * This method targets a segmented line (or semi segmented line) and traverses the elements to create the appropriate
     * XML block for each textline segmented line
     *
     * @param textLine     textline to build the segments of
     * @param doc          real xml document
     * @param element      root element to append to
     * @param lineType string of the type of line, used for header/footer type
     * @param lineY    lineposition of the line text to match the following segments
     */
    private static void buildSegment(TextLine textLine, Document doc, Element element, String lineType,
                                     String lineY) {
        for (TextLineSegment textLineSegment : textLine.getTextSegments()) {
            String segX = String.valueOf(Math.round(textLineSegment.getLeftX()));
            String segRX = String.valueOf(Math.round(textLineSegment.getRightX()));
            String segY = String.valueOf(Math.round(textLineSegment.getyLinePos()));
            List<String> textPieces = textLineSegment.getLineText();
            StringBuilder sb = new StringBuilder();
            // The text pieces are joined with no separator, so any spacing must already be inside
            // the pieces.
            for (String piece : textPieces) {
                sb.append(piece);
            }
            String lineText = sb.toString();
            // Segment element names follow the line name, e.g. "header.line" gives
            // "header.line.segment".
            Element singleSegment = doc.createElement(lineType + ".segment");

            // A segment repeats y-pos only when its rounded y differs from its line's rounded y,
            // e.g. line y 700.4 and segment y 700.2 both give "700", so the segment carries no
            // y-pos.
            if (!isNullOrEmpty(segY) && !(segY.equals(lineY)) && !noPos) {
                singleSegment.setAttribute("y-pos", segY);
            }
            if (!isNullOrEmpty(segRX) && !noPos) {
                singleSegment.setAttribute("x-rhs", segRX);
            }
            if (!isNullOrEmpty(segX) && !noPos) {
                singleSegment.setAttribute("x-pos", segX);
            }
            if (!isNullOrEmpty(textLineSegment.getStyleNo()) && !noPos) {
                singleSegment.setAttribute("font", textLineSegment.getStyleNo());
            }
            checkAndBuildReferenceId(textLineSegment, singleSegment);
            // The text is added as a text node, so the DOM escapes XML special characters on
            // output.
            singleSegment.appendChild(doc.createTextNode(lineText));
            element.appendChild(singleSegment);
        }
    }


    /**
     * This method creates an unsegmented line in XML
     *
     * @param segment    the only segment of the line
     * @param doc        XML doc
     * @param line       line element to set the attributes and text on
     */
    private static void buildUnsegmentedLine(TextLineSegment segment, Document doc, Element line) {
        String segX = String.valueOf(Math.round(segment.getLeftX()));
        String segRX = String.valueOf(Math.round(segment.getRightX()));
        String segY = String.valueOf(Math.round(segment.getyLinePos()));
        List<String> textPieces = segment.getLineText();
        StringBuilder sb = new StringBuilder();
        for (String piece : textPieces) {
            sb.append(piece);
        }
        String lineText = sb.toString();

        if (!isNullOrEmpty(segment.getStyleNo()) && !noPos) {
            line.setAttribute("font", segment.getStyleNo());
        }
        if (!isNullOrEmpty(segX) && !noPos) {
            line.setAttribute("x-pos", segX);
        }
        if (!isNullOrEmpty(segRX) && !noPos) {
            line.setAttribute("x-rhs", segRX);
        }
        if (!isNullOrEmpty(segY) && !noPos) {
            line.setAttribute("y-pos", segY);
        }

        checkAndBuildReferenceId(segment, line);
        // The text is appended after the attributes and ends up as the line element's content.
        line.appendChild(doc.createTextNode(lineText));
    }


    /**
     * generates referenceId for hyperlinks based on refId
     * @param segment bit of information from textline segment
     * @param line element to append the text to
     */
    private static void checkAndBuildReferenceId(TextLineSegment segment, Element line) {
        // Only a segment with exactly one reference id gets a referenceId attribute; segments with
        // zero or several ids get none.
        if (!isNullOrEmpty(segment.getReferenceId()) && segment.getReferenceId().size() == 1) {
            String refString = "";
            for (Integer i : segment.getReferenceId()) {
                refString += i.toString();
            }
            if (!refString.isEmpty()) {
                line.setAttribute("referenceId", refString);
            }
        }
    }


    /**
     * Checks necessary input to see if it's really there or not
     * @param s string to check
     * @return true if null or empty, false otherwise
     */
    private static boolean isNullOrEmpty(String s) {
    	// Null and empty strings both count as missing.
    	if (s == null || s.isEmpty()){
            return true;
        }else{
            return false;
        } 
    }

    /**
     * Only null counts as missing for an Integer; 0 is a real value.
     */
    private static boolean isNullOrEmpty(Integer s) {
        if (s == null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * A null or empty list counts as missing.
     */
    private static boolean isNullOrEmpty(List s) {
    	if (s == null || s.isEmpty()) {
    		return true;
    		} else {
    			return false;
    		}
    	}

}
