/*
 * Runs PdfNormalizerRunner.main with one set of options at a time, mostly on the three-page
 * sample. Each test then checks the LDM, the decoded copy, the extracted images or the errors that
 * were logged. Before each test, an appender that collects ERROR messages is added to the runner's
 * and the normalizer's loggers, and it is removed after the test; assertions read the collected
 * text through errors. run gives each call its own LDM name from the runs counter, but every call
 * writes its decoded copy to the same path.
 */
package com.selririx.pdfnormalizer;

import static com.selririx.pdfnormalizer.TestPdf.xml;
import static com.selririx.pdfnormalizer.TestPdf.xpath;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/** The command-line options of a single-file run, through PdfNormalizerRunner.main. */
public class RunnerOptionsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Errors logged by the runner and the normalizer. */
    private final StringWriter errors = new StringWriter();
    /**
     * A message-only layout, so the assertions match the plain error text.
     */
    private final WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), errors);
    /**
     * Log4j loggers are shared across the JVM, which is why the appender is added for each test
     * and removed after it.
     */
    private final Logger[] loggers = {Logger.getLogger(PdfNormalizerRunner.class.getName()), Logger.getLogger(PdfNormalizer.class.getName())};
    /**
     * Counts the run calls in this test to build the names run1_LDM.xml, run2_LDM.xml and so on.
     * JUnit creates a new instance for each test, so the count starts again at 0.
     */
    private int runs;

    @Before
    public void captureErrors() {
        // Only ERROR and higher reach errors.
        appender.setThreshold(Level.ERROR);
        for (Logger logger : loggers) {
            logger.addAppender(appender);
        }
    }

    @After
    public void releaseErrors() {
        for (Logger logger : loggers) {
            logger.removeAppender(appender);
        }
    }

    @Test
    public void withoutArgumentsTheUsageIsShown() throws Exception {
        // The usage text is checked in the logged errors, not on standard output.
        PdfNormalizerRunner.main(new String[0]);

        assertTrue(errors.toString().contains("Invalid Input Parameters"));
        assertTrue(errors.toString().contains("-batchFolder <optional>"));
        assertTrue(errors.toString().contains("inputPDF.pdf"));
    }

    @Test
    public void anOptionWithoutItsValueShowsTheErrorAndTheHelpAndConvertsNothing() throws Exception {
        final File pdf = sample();
        final File ldm = new File(tmp.getRoot(), "out_LDM.xml");
        final ByteArrayOutputStream help = new ByteArrayOutputStream();
        final PrintStream stdout = System.out;
        // The help text goes to System.out, so it is captured here and restored in finally even if
        // main throws.
        System.setOut(new PrintStream(help, true, "UTF-8"));
        try {
            // -startPage comes last, with no value after it.
            PdfNormalizerRunner.main(new String[] {pdf.getPath(), decoded().getPath(), ldm.getPath(), "-startPage"});
        } finally {
            System.setOut(stdout);
        }

        assertTrue(errors.toString().contains("Missing argument for option: startPage"));
        assertTrue(help.toString("UTF-8").contains("usage: PdfNormalizerRunner"));
        assertTrue(help.toString("UTF-8").contains("-startPage <arg>"));
        // Neither the LDM nor the decoded copy is created.
        assertFalse(ldm.exists() || decoded().exists());
    }

    @Test
    public void passwordOpensAnEncryptedPdfAndTheDecodedCopyNeedsNone() throws Exception {
        final TestPdf builder = new TestPdf().page().lines(72, 700, "Locked words on the only page.", "A second line of locked words.");
        // "owner" is the owner password and "pw" is the user password.
        builder.document().protect(new StandardProtectionPolicy("owner", "pw", new AccessPermission()));
        final File locked = builder.save(new File(tmp.getRoot(), "locked.pdf"));

        // The decoded copy written by this run is checked next, before the run without a password.
        assertTrue(Files.readString(run(locked, "-password", "pw").toPath()).contains("Locked words on the only page."));
        try (PDDocument copy = PDDocument.load(decoded())) {
            // The decoded copy opens with no password and is not encrypted.
            assertFalse(copy.isEncrypted());
            assertTrue(new PDFTextStripper().getText(copy).contains("Locked words on the only page."));
        }

        // without the password nothing is written and the failure is logged
        assertFalse(run(locked).exists());
        assertTrue(errors.toString().contains("Error in convertPDF()"));
    }

    @Test
    public void startAndEndPageKeepOnlyThosePages() throws Exception {
        final File pdf = sample();

        // Pages 2 to 2 give page 2 alone; without -endPage, the range runs to the last of the
        // three pages.
        assertEquals("[2]", pageNumbers(run(pdf, "-startPage", "2", "-endPage", "2")));
        assertEquals("[2, 3]", pageNumbers(run(pdf, "-startPage", "2")));
    }

    @Test
    public void listsAndTablesAreFoundUnlessSwitchedOff() throws Exception {
        final File pdf = sample();
        // the lowest element that holds both header cells: a row of the table, or a line of text
        final String headerRow = "name(//*[contains(., 'Fruit') and contains(., 'Price') and not(*[contains(., 'Fruit') and contains(., 'Price')])])";

        final Document found = xml(run(pdf));
        assertEquals("3", xpath(found, "count(//list/list.item.line)"));
        assertEquals("6", xpath(found, "count(//table/table.row/table.cell)"));
        assertEquals("table.row", xpath(found, headerRow));

        final Document plain = xml(run(pdf, "-noLists", "-noTables"));
        assertEquals("0", xpath(plain, "count(//list | //table)"));
        // With lists off, the three bullet lines stay paragraph lines that begin with the bullet.
        assertEquals("3", xpath(plain, "count(//paragraph/para.line[starts-with(., '\u2022')])"));
        assertTrue(xpath(plain, headerRow).endsWith(".line"));
    }

    @Test
    public void dropPositionsPrettyPrintAndEncodingShapeTheLdm() throws Exception {
        final File ldm = run(sample(), "-dropPositions", "-prettyPrint", "-encoding", "ISO-8859-1");
        // Decoded as ISO-8859-1 to match the declared encoding. If é were written as UTF-8, it
        // would read back as two characters and the contains check would fail.
        final String text = new String(Files.readAllBytes(ldm.toPath()), StandardCharsets.ISO_8859_1);

        final Document doc = xml(ldm);
        assertEquals("6", xpath(doc, "count(//table.cell)"));
        // Table coordinates are never dropped.
        assertEquals("0", xpath(doc, "count(//styles | //*[not(starts-with(name(), 'table'))]/@*[starts-with(name(), 'x-') or starts-with(name(), 'y-')] | //@font | //@width | //@height)"));
        // Pretty printing indents two spaces per level: text sits inside the root element, and
        // page sits inside text.
        assertTrue(text.contains("\n  <text>\n    <page number=\"1\">"));
        assertTrue(text.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\""));
        assertTrue(text.contains("The caf\u00e9 line follows the table."));
    }

    @Test
    public void extractImagesWritesEachImageUnderItsLdmName() throws Exception {
        final File folder = new File(tmp.getRoot(), "images");

        // The LDM gives the name of the written image file in image-file.
        final String name = xpath(xml(run(sample(), "-extractImages", folder.getPath())), "//image/@image-file");

        assertFalse(name.isEmpty());
        // The folder holds that one file and nothing else.
        assertArrayEquals(new String[] {name}, folder.list());
        assertTrue(new File(folder, name).length() > 0);

        // a second run into the same folder leaves the first image and writes under a new name
        Files.write(new File(folder, name).toPath(), new byte[] {1});
        final String second = xpath(xml(run(sample(), "-extractImages", folder.getPath())), "//image/@image-file");
        // The second run picks a new name and leaves the one-byte file as it was.
        assertNotEquals(name, second);
        assertEquals(1, new File(folder, name).length());
        assertTrue(new File(folder, second).length() > 1);
    }

    /**
     * Three pages. The first has a paragraph, three lines starting with a bullet, a ruled grid
     * of 3 x 2 cells, a line with a non-ASCII letter and an image; the others one paragraph each.
     */
    private File sample() throws IOException {
        final TestPdf pdf = new TestPdf().page()
                .lines(72, 700, "The first paragraph tells of the fruit that the shop sold during the year and",
                        "how the sales went in every month of the year, in plain words for the reader.")
                .lines(90, 650, "\u2022 Apples are red.", "\u2022 Pears are green.", "\u2022 Plums are blue.");
        // Four horizontal rules at 590, 570, 550 and 530, each from x 72 to 312.
        for (int row = 0; row <= 3; row++) {
            pdf.rule(72, 590 - 20 * row, 312, 590 - 20 * row);
        }
        // Three vertical rules at 72, 192 and 312, from 590 down to 530, giving two columns 120 pt
        // wide and three rows 20 pt high.
        for (int column = 0; column <= 2; column++) {
            pdf.rule(72 + 120 * column, 590, 72 + 120 * column, 530);
        }
        final String[][] cells = {{"Fruit", "Price"}, {"Apple", "10"}, {"Pear", "12"}};
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 2; column++) {
                // Each cell's text starts 4 pt in from its left rule and 15 pt below its top rule;
                // for example, Price is at 196, 575.
                pdf.text(TestPdf.PLAIN, 12, 76 + 120 * column, 575 - 20 * row, cells[row][column]);
            }
        }
        // The line with é is the one the encoding test looks for.
        pdf.lines(72, 500, "The caf\u00e9 line follows the table.").image(72, 400, 80, 60);
        pdf.page().lines(72, 700, "The second page has this line.", "And it has this one too.");
        pdf.page().lines(72, 700, "The third page has this line.", "And it has this one too.");
        return pdf.save(new File(tmp.getRoot(), "sample.pdf"));
    }

    /** Runs the program on one PDF, with the options before the file names; returns the LDM file. */
    private File run(final File pdf, final String... options) throws IOException {
        // Pre-increment, so the first call writes run1_LDM.xml.
        final File ldm = new File(tmp.getRoot(), "run" + ++runs + "_LDM.xml");
        final List<String> args = new ArrayList<>(Arrays.asList(options));
        // The file names follow the options: input, decoded copy, LDM; no WAM path is passed.
        args.addAll(Arrays.asList(pdf.getPath(), decoded().getPath(), ldm.getPath()));
        PdfNormalizerRunner.main(args.toArray(new String[0]));
        // The LDM may not exist if the run failed; callers check for that.
        return ldm;
    }

    private File decoded() {
        return new File(tmp.getRoot(), "decoded.pdf");
    }

    private static String pageNumbers(final File ldm) throws IOException {
        final List<String> numbers = new ArrayList<>();
        // Collects the page numbers from the raw LDM text in document order.
        final Matcher page = Pattern.compile("<page number=\"(\\d+)\"").matcher(Files.readString(ldm.toPath()));
        while (page.find()) {
            numbers.add(page.group(1));
        }
        // List.toString gives the form "[2, 3]".
        return numbers.toString();
    }
}
