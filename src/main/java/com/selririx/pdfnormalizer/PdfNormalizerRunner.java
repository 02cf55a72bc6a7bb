/*
 * Command-line entry point that parses options and positional file names, applies the option
 * settings to one PdfNormalizer, and then runs a single-file or batch conversion. main builds the
 * runner, calls processParameters to fill the runner's fields and configure the normalizer, and
 * only then calls processPdfFiles, which reads those fields to pick the mode. Nothing is converted
 * unless a first positional argument was given; without one, usage is logged instead. In batch
 * modes the normalizer returns the names of files that failed, and these are logged after the
 * elapsed time.
 */
package com.selririx.pdfnormalizer;

import com.selririx.pdfnormalizer.utility.CommandLineOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class PdfNormalizerRunner {

    /** Logger for this class */
    private static final Logger LOGGER = LogManager.getLogger(PdfNormalizerRunner.class.getName());

    /**
     * Set only when the batch folder option appears; processPdfFiles checks it before
     * isBatchListMode, so with both flags present the folder conversion runs and the list flag has
     * no effect.
     */
    private boolean isBatchFolderMode;
    private boolean isBatchListMode;
    /**
     * First positional argument: the single PDF, or the path handed to the batch conversion; if it
     * is null, processPdfFiles logs usage and converts nothing.
     */
    private String inPDF;
    private String outLDM;
    /**
     * Second positional argument; like outLDM and outWAM it reaches convertPDF only in single-file
     * mode, and both batch modes ignore it.
     */
    private String outDecoded;
    /**
     * Fourth positional argument, optional; when absent it stays null and convertPDF receives null
     * for it.
     */
    private String outWAM;

    /**
     * Configured by processParameters and used by processPdfFiles, so every setting is in place
     * before any conversion starts.
     */
    private PdfNormalizer pdfNormalizer;

    /**
     * Constructor
     * @param pdfNormalizer
     */
    private PdfNormalizerRunner(final PdfNormalizer pdfNormalizer) {
        this.pdfNormalizer = pdfNormalizer;
    }

    /**
     * Main method
     * @param args
     * @throws IOException
     */
    public static void main(final String[] args) throws IOException {
        // Sets the level on this class's logger only.
        LOGGER.setLevel(Level.DEBUG);

        final PdfNormalizerRunner runner = new PdfNormalizerRunner(new PdfNormalizer());
        // Must run first, because it fills the fields that processPdfFiles reads.
        runner.processParameters(args);
        runner.processPdfFiles();
    }

    /**
     * Invoke and Process Underlying PDF Normalizer
     * @throws IOException
     */
    private void processPdfFiles() throws IOException {
        // Starts empty so that single-file mode, whose convertPDF result is not collected, reports
        // no failed files.
        List<String> failedFiles = new ArrayList<>();

        if (getInPDF() != null) {

            // Taken before the mode branch, so the elapsed time logged below covers the whole
            // conversion in every mode.
            final Date startDate = new Date();
            LOGGER.info("PDFNormalizer process started");

            if (isBatchFolderMode()) {
                failedFiles = pdfNormalizer.convertBatchFolder(getInPDF());

            } else if (isBatchListMode()) {
                failedFiles = pdfNormalizer.convertBatchList(getInPDF());

            } else {
                // Missing output positions arrive as null; for example, "in.pdf out.txt" passes
                // null for both the LDM and the report path.
                pdfNormalizer.convertPDF(getInPDF(), getOutDecoded(), getOutLDM(), getOutWAM());
            }

            LOGGER.info("PDFNormalizer process completed");
            LOGGER.info("Whole process took : " + humanReadableElapsedTime(startDate, new Date()));
            if (!failedFiles.isEmpty()) {
                LOGGER.error("Failed Files:");
                for (final String fileName : failedFiles) {
                    LOGGER.error("\t* " + fileName);
                }
            }
        } else {
            // Also reached after a parse error, because the catch in processParameters leaves
            // inPDF unset.
            usage();
        }
    }

    /**
     * Utility function to calculate human readable time in years, months, weeks, days, hours, minutes, seconds and milliseconds.
     * @param startDate
     * @param endDate
     * @return duration in human readable form
     */
    private String humanReadableElapsedTime(final Date startDate, final Date endDate) {
        // Takes in 2 java.util.Dates and creates a Period for the elapsed time
        final Period period = new Period(new DateTime(startDate), new DateTime(endDate));

        // Format the period with a label after each non-zero field
        final PeriodFormatter formatter = new PeriodFormatterBuilder().appendYears()
                .appendSuffix(" years, ")
                .appendMonths()
                .appendSuffix(" months, ")
                .appendWeeks()
                .appendSuffix(" weeks, ")
                .appendDays()
                .appendSuffix(" days, ")
                .appendHours()
                .appendSuffix(" hours, ")
                .appendMinutes()
                .appendSuffix(" minutes, ")
                .appendSeconds()
                .appendSuffix(" seconds, ")
                .appendMillis()
                .appendSuffix(" milliseconds ")
                .printZeroNever()
                .toFormatter();

        // printZeroNever leaves out each zero field together with its suffix; for example, 65,250
        // ms elapsed gives a period of 1 minute, 5 seconds and 250 millis, printed as "1 minutes,
        // 5 seconds, 250 milliseconds ".
        return formatter.print(period);
    }

    /**
     * Print usage in case of incorrect input parameters
     */
    private void usage() {

        // Logged at error level rather than printed, so where it appears depends on the log4j
        // configuration.
        LOGGER.error("Invalid Input Parameters\n"
                + "Example Usage:\n"
                + "\t-batchFolder <optional>\n"
                + "\t-batchList <optional>\n"
                + "\t-password <optional>\n"
                + "\t-encoding <optional>\n"
                + "\t-startPage <optional>\n"
                + "\t-endPage <optional>\n"
                + "\t-dropPositions <optional>\n"
                + "\t-noLists <optional>\n"
                + "\t-noTables <optional>\n"
                + "\t-prettyPrint <optional>\n"
                + "\t-extractImages <optional>\n"
                + "\t-dropMarginText <optional>\n"
                + "\t-convertWhitespace <optional>\n"
                + "\t-correctSpacing <optional>\n"
                + "\t-repeatedSpacing <optional>\n"
                + "\tinputPDF.pdf\n"
                + "\toutputDecodedPDF.txt\n"
                + "\toutputLDM.xml\n"
                + "\toutputReport.xml <optional>\n");
    }

    /**
     * Process Command Line Parameters
     * @param args
     */
    private void processParameters(String[] args) {
        final CommandLineParser parser = new DefaultParser();
        // The same CommandLineOption constants supply the short names passed to hasOption below,
        // so each check looks up an option this Options set defines.
        final Options options = CommandLineOption.buildOptions();

        try {
            final CommandLine line = parser.parse(options, args);

            // Flag options only need to be present; any value they carry is not read.
            if (line.hasOption(CommandLineOption.BATCH_FOLDER.opt())) {
                setBatchFolderMode(true);
            }
            if (line.hasOption(CommandLineOption.BATCH_LIST.opt())) {
                setBatchListMode(true);
            }
            if (line.hasOption(CommandLineOption.PASSWORD.opt())) {
                pdfNormalizer.setPassword(line.getOptionValue(CommandLineOption.PASSWORD.opt()));
            }
            if (line.hasOption(CommandLineOption.ENCODING.opt())) {
                pdfNormalizer.setEncoding(line.getOptionValue(CommandLineOption.ENCODING.opt()));
            }
            if (line.hasOption(CommandLineOption.START_PAGE.opt())) {
                // Integer.parseInt needs a decimal integer; a value such as "3a" throws
                // NumberFormatException, which this method does not catch, so main ends with it.
                pdfNormalizer.setStartPage(Integer.parseInt(line.getOptionValue(CommandLineOption.START_PAGE.opt())));
            }
            if (line.hasOption(CommandLineOption.END_PAGE.opt())) {
                pdfNormalizer.setEndPage(Integer.parseInt(line.getOptionValue(CommandLineOption.END_PAGE.opt())));
            }
            if (line.hasOption(CommandLineOption.DROP_REPEAT_SPACING.opt())) {
                pdfNormalizer.setDropRepeatSpacing(Integer.parseInt(line.getOptionValue(CommandLineOption.DROP_REPEAT_SPACING.opt())));
            }
            if (line.hasOption(CommandLineOption.DROP_POS.opt())) {
                pdfNormalizer.setDropPositions(true);
            }
            if (line.hasOption(CommandLineOption.NO_LISTS.opt())) {
                pdfNormalizer.setIdentifyLists(false);
            }
            if (line.hasOption(CommandLineOption.NO_TABLES.opt())) {
                pdfNormalizer.setIdentifyTables(false);
            }
            if (line.hasOption(CommandLineOption.PRETTY_PRINT.opt())) {
                pdfNormalizer.setPrettyPrint(true);
            }
            // This option's value is read as the image output path, in addition to switching
            // extraction on.
            if (line.hasOption(CommandLineOption.EXTRACT_IMAGES.opt())) {
                pdfNormalizer.setExtractImages(true);
                pdfNormalizer.setExtractImagePath(line.getOptionValue(CommandLineOption.EXTRACT_IMAGES.opt()));
            }
            if (line.hasOption(CommandLineOption.DROP_MARGIN_TEXT.opt())) {
                pdfNormalizer.setDropMarginText(true);
            }
            if (line.hasOption(CommandLineOption.CONVERT_WHITESPACE.opt())) {
                pdfNormalizer.setConvertWhitespace(false);
            }
            if (line.hasOption(CommandLineOption.CORRECT_SPACING.opt())) {
                pdfNormalizer.setCorrectSpacing(true);
            }
            if (line.hasOption(CommandLineOption.MULTICOLUMN_SUPPORT.opt())) {
                pdfNormalizer.setMulticolumnSupport(true);
            }

            // getArgList holds the arguments the parser did not take as options, in command-line
            // order, and they fill the four file slots from left to right; a fifth or later
            // argument is only logged.
            List<String> remainingArgs = line.getArgList();
            for (String nextArg : remainingArgs) {
                if (getInPDF() == null) {
                    setInPDF(nextArg);
                } else if (getOutDecoded() == null) {
                    setOutDecoded(nextArg);
                } else if (getOutLDM() == null) {
                    setOutLDM(nextArg);
                } else if (getOutWAM() == null) {
                    setOutWAM(nextArg);
                } else {
                    LOGGER.error("Unexpected trailing command line parameter: " + nextArg);
                }
            }

        } catch (ParseException exp) {
            // After a parse error no field is set, HelpFormatter prints the help text to standard
            // output, and processPdfFiles then finds inPDF null and logs usage as well.
            LOGGER.error("Error processing parameters", exp);
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp("PdfNormalizerRunner", options);
        }
    }

    private boolean isBatchFolderMode() {
        return isBatchFolderMode;
    }

    private void setBatchFolderMode(boolean batchFolderMode) {
        isBatchFolderMode = batchFolderMode;
    }

    private boolean isBatchListMode() {
        return isBatchListMode;
    }

    private void setBatchListMode(boolean batchListMode) {
        isBatchListMode = batchListMode;
    }

    private String getInPDF() {
        return inPDF;
    }

    private void setInPDF(String inPDF) {
        this.inPDF = inPDF;
    }

    private String getOutWAM() {
        return outWAM;
    }

    private void setOutWAM(String outWAM) {
        this.outWAM = outWAM;
    }

    private String getOutDecoded() {
        return outDecoded;
    }

    private void setOutDecoded(String outDecoded) {
        this.outDecoded = outDecoded;
    }

    private String getOutLDM() {
        return outLDM;
    }

    private void setOutLDM(String outLDM) {
        this.outLDM = outLDM;
    }
}
