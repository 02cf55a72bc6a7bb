package com.selririx.pdfnormalizer;

import com.selririx.pdfnormalizer.comparator.ColumnAwareObjectComparator;
import com.selririx.pdfnormalizer.comparator.ColumnAwareSimpleTextLineComparator;
import com.selririx.pdfnormalizer.interpreters.ConfidenceEvaluator;
import com.selririx.pdfnormalizer.interpreters.HeaderFooterInterpreter;
import com.selririx.pdfnormalizer.interpreters.TextMarkupInterpreter;
import com.selririx.pdfnormalizer.interpreters.TextObjectInterpreter;
import com.selririx.pdfnormalizer.processors.BlankSegmentProcessor;
import com.selririx.pdfnormalizer.processors.ColumnMarkupProcessor;
import com.selririx.pdfnormalizer.processors.LineJoiningProcessor;
import com.selririx.pdfnormalizer.processors.LineSortingProcessor;
import com.selririx.pdfnormalizer.processors.LineSplittingProcessor;
import com.selririx.pdfnormalizer.processors.MarginProcessor;
import com.selririx.pdfnormalizer.processors.SpaceCorrectionProcessor;
import com.selririx.pdfnormalizer.processors.SuperSubscriptProcessor;
import com.selririx.pdfnormalizer.tomodel.ImageData;
import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.Rectangle;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.utility.BatchTracker;
import com.selririx.pdfnormalizer.utility.ImageMarginIdentifier;
import com.selririx.pdfnormalizer.utility.JustificationResolver;
import com.selririx.pdfnormalizer.utility.PDF2XMLStripper;
import com.selririx.pdfnormalizer.utility.PdfFileNameFilter;
import com.selririx.pdfnormalizer.utility.RectangleTransformer;
import com.selririx.pdfnormalizer.utility.StyleStraightener;
import com.selririx.pdfnormalizer.utility.TextOrganizer;
import com.selririx.pdfnormalizer.utility.builder.LDMBuilder;
import com.selririx.pdfnormalizer.utility.builder.WAMBuilder;
import com.selririx.pdfnormalizer.wamo.PDFMetric;
import com.selririx.pdfnormalizer.wamo.PDFWarning;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.output.NullWriter;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;

/**
 * This program will take a PDF file and create an XML file based on the
 * logical content.
 * The XML file can then be transformed to your desired output form.
 */
public final class PdfNormalizer {

    private static final Logger LOGGER = LogManager.getLogger(PdfNormalizer.class.getName());

    private String password = "";
    private int startPage = 0;
    private int endPage = Integer.MAX_VALUE;
    private String encoding = "UTF-8";
    private int dropRepeatSpacing = 0;
    private String extractImagePath = "";
    private boolean extractImages = false;
    private boolean suppressMetadata = false;
    private boolean dropPositions = false;
    private boolean identifyLists = true;
    private boolean identifyTables = true;
    private boolean prettyPrint = false;
    private boolean dropMarginText = false;
    private boolean convertWhitespace = true;
    private boolean correctSpacing = false;
    private boolean multicolumnSupport = false;

    private static final String EMBEDDED_FILE_WARNING =
            "Found embedded names in PDF!" +
                    "This may indicate that there are additional layers of the PDF that have not be parsed.";

    /**
     * Converts the PDF without producing a WAM file.
     *
     * @param inputPDF The full path to the input PDF.
     * @param decodedTXT The full path to the output decoded text file of the PDF.
     * @param outputLDM The full path to the output LDM file.
     * @return a PDFContainer
     */
    public PDFContainer convertPDF(final String inputPDF, final String decodedTXT, final String outputLDM) {
        return convertPDF(inputPDF, decodedTXT, outputLDM, null);
    }

    /**
     * This method creates the content out to the desired location. All other invocations
     * eventually call this one.
     *
     * @param inputPDF The full path to the input PDF.
     * @param decodedTXT The full path to the output decoded text file of the PDF.
     * @param outputLDM The full path to the output LDM file.
     * @param outputWAM The full path to the output WAM file.
     * @return a PDFContainer
     */
    public PDFContainer convertPDF(final String inputPDF, final String decodedTXT, final String outputLDM, final String outputWAM) {
        LOGGER.info("Beginning PDF conversion");
        LOGGER.info("  Input PDF : " + inputPDF);
        LOGGER.info("Decoded TXT : " + decodedTXT);
        LOGGER.info(" Output LDM : " + outputLDM);

        PDDocument doc = null;
        try {
            // The password defaults to the empty string and is used only to open the file.
            doc = PDDocument.load(new File(inputPDF), password);

            final PDDocumentInformation info = doc.getDocumentInformation();
            // Security is removed before the debug save below so that the saved copy is written
            // without the original encryption.
            doc.setAllSecurityToBeRemoved(true);
            LOGGER.info("    Title: " + info.getTitle());
            LOGGER.info("   Author: " + info.getAuthor());
            LOGGER.info("  Subject: " + info.getSubject());
            LOGGER.info(" Keywords: " + info.getKeywords());

            // Note that we aren't using it, but this file is useful for debugging the text file being read in
            if (null != decodedTXT) {
                doc.save(decodedTXT);
            }

            final PDFContainer pdfContainer = new PDFContainer();

            pdfContainer.setIdentifyLists(identifyLists);
            pdfContainer.setIdentifyTables(identifyTables);
            pdfContainer.setExtractImages(extractImages);
            pdfContainer.setExtractImagePath(extractImagePath);
            pdfContainer.setConvertWhitespace(convertWhitespace);

            // Gather metadata from the doc information and attach to the pdfContainer
            pdfContainer.extractMetadata(info, pdfContainer);

            // Add the excess data once the PDF itself has been parsed
            final File inFile = new File(inputPDF);
            final Date convertedDate = new Date();
            // Both the converted date and the input file name are left out together when metadata
            // is suppressed. The same formatted timestamp goes into the metadata and the WAMO
            // metric.
            if (!suppressMetadata) {
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                pdfContainer.getMetaData().setConvertDate(dateFormat.format(convertedDate));
                pdfContainer.getPdfWamo().addPdfMetric(new PDFMetric("converted date", dateFormat.format(convertedDate)));
                pdfContainer.getMetaData().setOriginalFile(inFile.getName());
                pdfContainer.getPdfWamo().addPdfMetric(new PDFMetric("input file", inFile.getName()));
            }

            final PDF2XMLStripper stripper = new PDF2XMLStripper();

            // Position sorting is turned off.
            stripper.setSortByPosition(false);

            // Separate text by article beads.
            stripper.setShouldSeparateByBeads(true);

            // Which pages to get XML from
            stripper.setStartPage(startPage);
            stripper.setEndPage(endPage);

            // Attach pdfContainer to the stripper
            stripper.setPDFContainer(pdfContainer);

            // Run the XML creation from the PDF
            stripper.writeText(doc, new NullWriter());

            /* logic to detect embedded files */
            final PDDocumentCatalog catalog = doc.getDocumentCatalog();
            final PDDocumentNameDictionary names = catalog.getNames();

            // Any name dictionary in the catalog raises the warning, whatever it contains; it is
            // not limited to embedded files.
            if (names != null) {
                LOGGER.warn(EMBEDDED_FILE_WARNING);
                // add warning to WAMO
                final PDFWarning warning = new PDFWarning(PDFWarning.WarningType.CONTENT, EMBEDDED_FILE_WARNING);
                pdfContainer.getPdfWamo().addPdfWarning(warning);
            }

            // Release memory resources taken by the PDDocument Object
            doc.close();

            // Convert the data from the various supporting objects in the pdfContainer
            // into higher level structures
            processPdfContainerResults(pdfContainer, stripper.getRectangleArray());

            // this must run after processPdfContainerResults
            validateTextPDF(pdfContainer);

            // Confidence is evaluated after validateTextPDF so that the image and OCR flags it
            // sets are already present.
            ConfidenceEvaluator.evaluate(pdfContainer);

            // build the output xml files
            final File ldmFile = new File(outputLDM);
            LDMBuilder.buildLDM(pdfContainer, ldmFile, dropPositions, prettyPrint, encoding);

            if (null != outputWAM) {
                final File wamFile = new File(outputWAM);
                WAMBuilder.buildWAM(pdfContainer, wamFile, encoding);
            }

            return pdfContainer;
        } catch (IOException | ParserConfigurationException | TransformerException e) {
            LOGGER.error("Error in convertPDF()", e);
        } finally {
            if (doc != null) {
                try {
                    doc.close();
                } catch (IOException e) {
                    LOGGER.error("Error in closing a file in convertPDF()", e);
                }
            }
        }

        // Returns null if we had some type of exception.
        return null;
    }

    /**
     * This is the main method that processes the collected data into objects that will help
     * build the logical content of the PDF document.
     *
     * @param pdfContainer contains the data collected from the PDF document.
     * @param rectangleArray The ArrayList of Rectangles that were created from the PDF document.
     */
    private void processPdfContainerResults(final PDFContainer pdfContainer, final ArrayList<Rectangle> rectangleArray) {

        LOGGER.info("Formatting text from PDF2XMLStripper");

        // Remove empty segments and lines
        BlankSegmentProcessor.nukeBlankSegments(pdfContainer);

        // Split lines that share a physical line
        LineSplittingProcessor.splitLines(pdfContainer);

        // Identify margin values from the text
        MarginProcessor.identifyMarginsFromText(pdfContainer);

        LOGGER.info("Organizing rectangles from PDF2XMLStripper");

        // Organize the flat list of rectangles collected by the stripper
        RectangleTransformer.organizeRectangles(pdfContainer, rectangleArray);


        LOGGER.info("Finished organizing rectangles from PDF2XMLStripper");

        // Determine where images are on a page
        ImageMarginIdentifier.findImageMargins(pdfContainer);

        // Remove any TextSegments that are found in the margins.
        if (dropMarginText) {
            TextOrganizer.dropMarginSegments(pdfContainer);
        }

        if (multicolumnSupport) {
            LOGGER.info("Finding columns on PDF pages");
            // The column-aware comparators are installed before the sort below; without
            // multicolumn support the container's default comparators are used.
            ColumnMarkupProcessor.markupColumns(pdfContainer);
            // use special comparators that will sort text objects and text lines by column
            pdfContainer.setSimpleTextLineComparator(new ColumnAwareSimpleTextLineComparator());
            pdfContainer.setTextObjectComparator(new ColumnAwareObjectComparator());
            LOGGER.info("Finished finding columns");
        }

        // Sort the TextLines in the PDFContainer
        LineSortingProcessor.sortTextLines(pdfContainer);

        // Merge text that was split across lines
        LineJoiningProcessor.mergeSplitLines(pdfContainer);

        // Process super and subscript text
        SuperSubscriptProcessor.processSuperSubScript(pdfContainer);

        // Check for and remove empty segments once again
        BlankSegmentProcessor.nukeBlankSegments(pdfContainer);

        LOGGER.info("Finished formatting text from PDF2XMLStripper");

        // if the spacing correction flag is on, run the spacing handler
        if (correctSpacing) {
            LOGGER.info("Running space correction suite");

            // Correct mis-placed spaces
            SpaceCorrectionProcessor.correctSpacing(pdfContainer);

            LOGGER.info("Finished running space correction suite");
        }

        // Interpret text markup
        TextMarkupInterpreter.interpret(pdfContainer);

        // Zero or a negative value turns this off. It runs after markup interpretation, so it
        // works on text that has already been interpreted.
        if (dropRepeatSpacing > 0) {
            LOGGER.info("Dropping consecutive spaces when found in groups above " + dropRepeatSpacing);

            // Drop the spaces if the flag is set
            SpaceCorrectionProcessor.dropConsecutiveSpaces(pdfContainer, dropRepeatSpacing);

            LOGGER.info("Finished dropping consecutive spaces");
        }

        // Straighten styles and condense font information
        StyleStraightener.straighten(pdfContainer);
        StyleStraightener.condenseFontInformation(pdfContainer);

        // Prep footnotes
        TextOrganizer.footnotePreparator(pdfContainer);

        // Prepare the text objects
        TextObjectInterpreter textObjectInterpreter = new TextObjectInterpreter();
        // The text objects are prepared before headers and footers are interpreted and recognized
        // only afterwards, and the same interpreter instance is used for both steps.
        textObjectInterpreter.prepTextObjects(pdfContainer);

        // Interpret headers and footers
        HeaderFooterInterpreter.interpret(pdfContainer);

        // Recognize the text objects
        textObjectInterpreter.recognizeTextObjects(pdfContainer);


        // convert justified text lines if required
        if (correctSpacing) {
            // Justified text is normalized only when spacing correction is on, and as the very
            // last step.
            JustificationResolver.normalizeJustifiedText(pdfContainer);
        }
    }

    /**
     * This method verifies that there is enough text on the page
     * to determine that the doc is text based or is a scanned image.
     *
     * This must run at the end of processPdfContainerResults
     *
     * @param pdfContainer The object the contains all of the pdf data and overall document settings
     */
    private void validateTextPDF(final PDFContainer pdfContainer) {
        // All three flags start true and can only be cleared while looping, so a document with no
        // text containers keeps them true and ends up flagged as OCR.
        boolean imageEveryPage = true;
        boolean fullPageImageEveryPage = true;
        boolean enoughTextObjects = true;

        // loop through all the text containers and check to see if they have a corresponding page image
        for (TextContainer tc : pdfContainer.getTextContainerList()) {
            boolean imageThisPage = false;
            boolean fullPageImage = false;

            // iterate through image hash looking for a page match
            for (Map.Entry<String, ImageData> entry : pdfContainer.getImgHash().entrySet()) {
                if (entry.getValue().getPageNum().equals(tc.getPageNum())) {
                    imageThisPage = true;
                    ImageData imageData = entry.getValue();

                    // if image has greater than 90% of dimension of page, then we assume it's a full page image
                    if (imageData.getHeight() > tc.getPageHeight() * 0.9 && imageData.getWidth() > tc.getPageWidth() * 0.9) {
                        fullPageImage = true;
                    }
                }
            }

            // Two text objects or fewer on any single page makes the whole document count as
            // lacking text, so one near-empty page decides this flag.
            if (tc.getTextObjects().size() <= 2) {
                enoughTextObjects = false;
            }

            if (!fullPageImage) {
                fullPageImageEveryPage = false;
            }

            if (!imageThisPage) {
                imageEveryPage = false;
            }
        }

        // adjust logic
        if (enoughTextObjects && !fullPageImageEveryPage) {
            // A page counts as having an image even when the image is small, so with enough text
            // objects on every page the image flag only stands if every page also carries a
            // full-page image. Example: three pages each with a logo and five text objects leave
            // imageEveryPage false, so the document stays "text".
            imageEveryPage = false;
        }

        // if all pages have an image set approprired flag
        if (imageEveryPage) {
            // Reached only when every page has an image. Enough text on top of full-page images
            // reads as OCR output; too little text reads as a plain scanned image.
            if (enoughTextObjects) {
                pdfContainer.getConfidence().setOCR(true);
            } else {
                pdfContainer.getConfidence().setImage(true);
            }
        }
    }

    /**
     * Retrieves a list of files from a batch list
     * for processing convertBatchFileList method
     *
     * @param inputFile a path to a text file list of files to convert
     * @return a list of files that failed to convert
     * @throws IOException when file reading errors occur
     */
    public List<String> convertBatchList(final String inputFile) throws IOException {
        final String basePath = FilenameUtils.getFullPath(inputFile);

        // read in the list of files
        String file;
        // Each line is taken as a path on its own and is not resolved against basePath, so
        // relative entries depend on the working directory. Lines that are not existing files are
        // skipped without notice.
        final ArrayList<File> inputFileList = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile)))) {
            while ((file = reader.readLine()) != null) {
                final File batchFile = new File(file);
                if (batchFile.isFile()) {
                    inputFileList.add(batchFile);
                }
            }
        }

        // The output folder is created beside the list file, not beside the PDFs it names.
        return convertBatchFileList(basePath, inputFileList);
    }

    /**
     * Retrieves the PDF files from a directory
     * for processing convertBatchFileList method
     *
     * @param inputDir a path to directory containing files to convert
     * @return a list of files that failed to convert
     * @throws IOException when file reading errors occur
     */
    public List<String> convertBatchFolder(final String inputDir) throws IOException {

        final File batchDir = new File(inputDir);

        List<File> pdfFileList = null;
        if (batchDir.isDirectory()) {
            // use the filter to get all the PDF file names from the directory
            final File[] pdfFileArray = batchDir.listFiles(new PdfFileNameFilter());
            // listFiles returns null on an I/O error, not when the folder is empty. An empty
            // folder gives an empty list, and the batch step then rejects it with an IOException.
            if (pdfFileArray != null) {
                pdfFileList = Arrays.asList(pdfFileArray);
            } else {
                throw new FileNotFoundException("No PDF files found in " + inputDir);
            }
        } else {
            throw new IOException(inputDir + " was not a directory as expected.");
        }

        return convertBatchFileList(inputDir, pdfFileList);
    }

    /**
     * Processes a list of batch files exporting two files for each PDF
     *
     * @param basePath the path
     * @param pdfFileList A list containing the PDF files to process
     * @return a list containing the paths of the PDF files that failed to convert
     * @throws IOException upon a file save error
     */
    private List<String> convertBatchFileList(final String basePath, final List<File> pdfFileList) throws IOException {
        int counter = 0;
        int failCount = 0;

        if (!pdfFileList.isEmpty()) {
            // make sure the output directory exists
            final File outDir = ensureOutputDirectoryExists(new File(basePath, "output"));

            String inputPDF;
            final ArrayList<String> failedFiles = new ArrayList<>();
            final ArrayList<BatchTracker> batchTrackers = new ArrayList<>();

            for (File f : pdfFileList) {
                counter++;
                inputPDF = f.toString();

                try {
                    final BatchTracker tracker = convertSingleBatchFile(outDir, inputPDF);
                    batchTrackers.add(tracker);
                } catch (RuntimeException e) {
                    failedFiles.add(inputPDF);
                    failCount++;
                    LOGGER.error("Failed to process files, Runtime Exception - covertBatchFileList", e);
                }
            }

            int passed = counter - failCount;
            LOGGER.info(passed + " files of " + counter + " total attempted processed successfully!");

            // The report lists only the files that succeeded. Failed files appear only in the
            // returned list.
            createCsvReport(new File(outDir, "report.csv"), batchTrackers);

            return failedFiles;
        } else {
            throw new IOException("There were no files to process.");
        }
    }

    /**
     * Creates a simple CSV report of results from batch conversion.
     * @param report Outgoing csv report name
     * @param batchTrackers the array containing the primary data
     */
    private void createCsvReport(final File report, final ArrayList<BatchTracker> batchTrackers) {
        final Map<String, Integer> creatorMap = new HashMap<>();

        PrintWriter csvWriter = null;
        try {
            // The writer is closed only on success. Values are not quoted, so a comma inside a
            // creator name or file name shifts the columns.
            csvWriter = new PrintWriter(report);

            // write header
            csvWriter.println("FILE,SIZE,IS IMAGE,CREATOR");

            // tracker report
            for (BatchTracker t : batchTrackers) {
                // tally creators
                if (creatorMap.containsKey(t.getCreator())) {
                    final int tally = creatorMap.get(t.getCreator());
                    creatorMap.put(t.getCreator(), tally + 1);
                } else {
                    creatorMap.put(t.getCreator(), 1);
                }

                // file report
                final String csvLine = FilenameUtils.getBaseName(t.getInputPDF()) + "," +
                        new File(t.getOutputLDM()).length() + "," +
                        t.getPdfType() + "," +
                        t.getCreator();

                csvWriter.println(csvLine);
            }

            // creator report
            csvWriter.println("CREATOR REPORT:");
            for (Map.Entry<String, Integer> entry : creatorMap.entrySet()) {
                csvWriter.println(entry.getKey() + "," + entry.getValue());
            }

            csvWriter.close();
        } catch (FileNotFoundException e) {
            LOGGER.error("Report file [" + report + "] not found", e);
        }
    }

    /**
     * Makes sure the path passed in is a directory and exists
     * this method is used in batch mode
     *
     * @param outDir the directory to place exports
     * @return the same File object that is passed in
     */
    private File ensureOutputDirectoryExists(final File outDir) {
        if (!outDir.exists()) {
            if (outDir.mkdir()) {
                LOGGER.info("Directory " + outDir.toString() + " created!");
            } else {
                LOGGER.error("Failed to create " + outDir.toString());
            }
        }

        return outDir;
    }

    /**
     * Performs batch file conversion for a single file
     *
     * @param outDir the path to save converted files
     * @param inputPDF the source PDF file to convert
     * @return a BatchTracker object with reporting details
     */
    private BatchTracker convertSingleBatchFile(final File outDir, final String inputPDF) {
        // build the output file path
        final String pathAndName = outDir.toString() + File.separator + buildUniqueName(inputPDF);
        final String outputLDM = pathAndName + "_LDM.xml";
        final String decodedTXT = pathAndName + "_DECODED.txt";

        LOGGER.info("Batch Processing: " + inputPDF);
        final PDFContainer pdfContainer = convertPDF(inputPDF, decodedTXT, outputLDM);
        LOGGER.info(" Batch Completed: " + inputPDF);

        /// ensure pdfContainer produced an output
        if (pdfContainer != null) {
            // build tracker and store
            String pdfType = "text";
            // OCR is checked last so that it wins if both flags are set.
            if (pdfContainer.getConfidence().isImage()) {
                pdfType = "image";
            }
            if (pdfContainer.getConfidence().isOCR()) {
                pdfType = "ocr";
            }
            String creator;
            // This assumes the creator is never null; a null creator would throw here and the file
            // would be counted as failed.
            if (pdfContainer.getMetaData().getCreator().isEmpty()) {
                creator = "null";
            } else {
                creator = pdfContainer.getMetaData().getCreator();
            }

            return new BatchTracker(inputPDF, outputLDM, pdfType, creator);

        } else {
            throw new IllegalStateException("convertPDF() did not produce expected output.");
        }
    }

    /**
     * Returns a name with a unique date and time in milliseconds
     *
     * @param fileName the name of the existing file
     * @return the new unique name
     */
    private String buildUniqueName(final String fileName) {
        // A timestamp down to the millisecond keeps repeated runs from overwriting earlier output,
        // e.g. "report20240102_030405678". Two inputs with the same base name converted within the
        // same millisecond would still collide.
        return FilenameUtils.getBaseName(FilenameUtils.removeExtension(fileName)) + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
    }

    public boolean isPrettyPrint() {
        return prettyPrint;
    }

    public void setPrettyPrint(final boolean prettyPrint) {
        this.prettyPrint = prettyPrint;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(final int startPage) {
        this.startPage = startPage;
    }

    public int getEndPage() {
        return endPage;
    }

    public void setEndPage(final int endPage) {
        this.endPage = endPage;
    }

    public int getDropRepeatSpacing() {
        return dropRepeatSpacing;
    }

    public void setDropRepeatSpacing(final int dropRepeatSpacing) {
        this.dropRepeatSpacing = dropRepeatSpacing;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(final String encoding) {
        this.encoding = encoding;
    }

    public boolean isSuppressMetadata() {
        return suppressMetadata;
    }

    public void setSuppressMetadata(final boolean suppressMetadata) {
        this.suppressMetadata = suppressMetadata;
    }

    public boolean isDropPositions() {
        return dropPositions;
    }

    public void setDropPositions(final boolean dropPositions) {
        this.dropPositions = dropPositions;
    }

    public boolean isIdentifyLists() {
        return identifyLists;
    }

    public void setIdentifyLists(final boolean identifyLists) {
        this.identifyLists = identifyLists;
    }

    public boolean isIdentifyTables() {
        return identifyTables;
    }

    public void setIdentifyTables(final boolean identifyTables) {
        this.identifyTables = identifyTables;
    }

    public boolean isExtractImages() {
        return extractImages;
    }

    public void setExtractImages(final boolean extractImages) {
        this.extractImages = extractImages;
    }

    public String getExtractImagePath() {
        return extractImagePath;
    }

    public void setExtractImagePath(final String extractImagePath) {
        // Setting a path also turns extraction on; calling setExtractImages(false) afterwards
        // turns it back off.
        this.extractImagePath = extractImagePath;
        // setting the home path is the same as setting the flag to true
        this.extractImages = true;
    }

    public boolean isDropMarginText() {
        return dropMarginText;
    }

    public void setDropMarginText(final boolean dropMarginText) {
        this.dropMarginText = dropMarginText;
    }

    public boolean isConvertWhitespace() {
        return convertWhitespace;
    }

    public void setConvertWhitespace(final boolean convertWhitespace) {
        this.convertWhitespace = convertWhitespace;
    }

    public boolean isCorrectSpacing() {
        return correctSpacing;
    }

    public void setCorrectSpacing(final boolean correctSpacing) {
        this.correctSpacing = correctSpacing;
    }

    public void setMulticolumnSupport(final boolean multicolumnSupport) {
        this.multicolumnSupport = multicolumnSupport;
    }

    public boolean isMulticolumnSupport() {
        return multicolumnSupport;
    }
}
