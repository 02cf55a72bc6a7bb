/*
 * Drives PdfNormalizerRunner.main, or convertBatchFolder directly, on PDFs built with TestPdf, and
 * checks the LDM, the WAM record of alterations and the batch output. Single-file tests go through
 * run, which puts the decoded copy, the LDM and the WAM beside the input PDF. A second run on the
 * same PDF therefore overwrites the output of the first. Batch tests check the output folder and
 * its report.csv through assertConverted.
 */
package com.selririx.pdfnormalizer;

import static com.selririx.pdfnormalizer.TestPdf.PLAIN;
import static com.selririx.pdfnormalizer.TestPdf.xml;
import static com.selririx.pdfnormalizer.TestPdf.xpath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * The text options, the column and marked-content handling, and the batch modes, each run as
 * the command line runs them.
 */
public class RunnerModesTest {

    /**
     * A new folder for each test; every PDF and output file a test makes lives under it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void dropMarginTextDropsALeftMarginNoteAndRecordsIt() throws Exception {
        final File pdf = new TestPdf().page()
                .lines(72, 700, "The committee met on Monday.", "It agreed to fund the new wing.")
                .text(PLAIN, 9, 10, 686, "Note")
                .save(folder.newFile("margin.pdf"));

        final Document ldm = run(pdf, "-dropMarginText");

        // The second line's text matches exactly, so the note was not merged into it.
        assertEquals("It agreed to fund the new wing.", xpath(ldm, "//para.line[2]"));
        assertEquals("0", xpath(ldm, "count(//*[contains(text(), 'Note')])"));
        // The WAM records the removed text in a drop element.
        assertEquals("Note", xpath(xml(wam(pdf)), "//alterations/drop/@text"));
    }

    @Test
    public void convertWhitespaceKeepsTheNonBreakingSpace() throws Exception {
        final File pdf = new TestPdf().page()
                .lines(72, 700, "Total\u00A0cost of the project", "Second line here.")
                .save(folder.newFile("nbsp.pdf"));

        // Without the option, the no-break space comes out as a plain space.
        assertEquals("Total cost of the project", xpath(run(pdf), "//para.line[1]"));
        assertEquals("Total\u00A0cost of the project", xpath(run(pdf, "-convertWhitespace"), "//para.line[1]"));
        // This reads the WAM of the second run, which overwrote the first; keeping the no-break
        // space is recorded as no alteration.
        assertEquals("0", xpath(xml(wam(pdf)), "count(//alterations/*)"));
    }

    @Test
    public void correctSpacingSplitsGluedWordsAndRejoinsJustifiedOnes() throws Exception {
        // Width of "Hello" in points at 12 pt, converted from 1/1000 units.
        final float helloWidth = PLAIN.getStringWidth("Hello") / 1000 * 12;
        final File pdf = new TestPdf().page()
                .text(PLAIN, 12, 72, 700, "Hello")
                .text(PLAIN, 12, 72 + helloWidth + 3, 700, "world")
                .text(PLAIN, 12, 72, 686, "Wide")
                .text(PLAIN, 12, 200, 686, "gap")
                .lines(72, 672, "Third line here.")
                .save(folder.newFile("spacing.pdf"));

        final Document ldm = run(pdf, "-correctSpacing");

        assertEquals("Hello world", xpath(ldm, "//para.line[1]"));
        assertEquals("Wide gap", xpath(ldm, "//para.line[2]"));
        // No segments, so neither line was split at its gap.
        assertEquals("0", xpath(ldm, "count(//para.line.segment)"));
        // One add element for a space, with count 2: one space added in each of the two lines.
        assertEquals("2", xpath(xml(wam(pdf)), "//alterations/add[@text=' ']/@count"));
    }

    @Test
    public void repeatedSpacingDropsALongRunOfSpaces() throws Exception {
        final File pdf = new TestPdf().page()
                .lines(72, 700, "Name      Value", "Second line here.", "Trailing words      ", "Fourth line here.")
                .save(folder.newFile("repeated.pdf"));

        // With a limit of 3, the long runs of spaces in the first and third lines count as
        // repeated spacing.
        final Document ldm = run(pdf, "-repeatedSpacing", "3");

        // The dropped run splits the first line into one segment on each side of it.
        assertEquals("2", xpath(ldm, "count(//para.line[1]/para.line.segment)"));
        assertEquals("Name", xpath(ldm, "//para.line[1]/para.line.segment[1]"));
        assertEquals("Value", xpath(ldm, "//para.line[1]/para.line.segment[2]"));
        // a run at the end of a line is dropped with nothing left over
        assertEquals("0", xpath(ldm, "count(//para.line[3]/para.line.segment)"));
        assertEquals("Trailing words", xpath(ldm, "//para.line[3]"));
    }

    @Test
    public void multicolumnSupportReadsTheLeftColumnFirst() throws Exception {
        final File pdf = new TestPdf().page()
                .lines(72, 700, "Left one.", "Left two.", "Left three.", "Left four.")
                .lines(330, 700, "Right one.", "Right two.", "Right three.", "Right four.")
                .save(folder.newFile("columns.pdf"));

        run(pdf, "-multicolumnSupport");

        // The order is checked in the raw file text, so the first occurrence of each string
        // decides.
        final String text = new String(Files.readAllBytes(ldmOf(pdf).toPath()), StandardCharsets.UTF_8);
        assertTrue(text.indexOf("Left four.") < text.indexOf("Right one."));
    }

    @Test
    public void markedHeaderAndFooterAreFoundOnASinglePage() throws Exception {
        final File pdf = new TestPdf().page()
                .artifact("Header").text(PLAIN, 10, 72, 750, "Annual Report").endMarked()
                .lines(72, 700, "The committee met on Monday.", "It agreed to fund the new wing.")
                .artifact("Footer").text(PLAIN, 10, 300, 40, "Page 1").endMarked()
                .save(folder.newFile("marked.pdf"));

        final Document ldm = run(pdf);

        assertEquals("Annual Report", xpath(ldm, "//page/header/header.line"));
        assertEquals("Page 1", xpath(ldm, "//page/footer/footer.line"));
        // The artifact lines are not counted among the body lines.
        assertEquals("2", xpath(ldm, "count(//body//para.line)"));
    }

    @Test
    public void batchFolderConvertsEveryPdfAndListsTheBrokenOne() throws Exception {
        final File dir = folder.newFolder("batch");
        simplePdf(new File(dir, "alpha.pdf"));
        simplePdf(new File(dir, "beta.pdf"));
        final File broken = new File(dir, "broken.pdf");
        // broken.pdf has a PDF name but not PDF content; notes.txt does not have a PDF name.
        Files.write(broken.toPath(), "not a PDF".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "notes.txt").toPath(), "skip me".getBytes(StandardCharsets.UTF_8));

        // The returned list names the files that failed; notes.txt is not in it, so it was never
        // attempted.
        final List<String> failed = new PdfNormalizer().convertBatchFolder(dir.getPath());

        assertEquals(Collections.singletonList(broken.getPath()), failed);
        // The output goes to a folder named output inside the batch folder.
        assertConverted(new File(dir, "output"), "alpha", "beta");
    }

    @Test
    public void batchFolderWithoutPdfsEndsWithAnError() throws Exception {
        final File dir = folder.newFolder("empty");

        // On a folder with no PDF, main throws the IOException to its caller.
        final IOException error = assertThrows(IOException.class,
                () -> PdfNormalizerRunner.main(new String[] {"-batchFolder", dir.getPath()}));

        assertEquals("There were no files to process.", error.getMessage());
    }

    @Test
    public void batchListConvertsTheExistingFilesIntoOutputBesideTheList() throws Exception {
        // newFolder creates pdfs here; beta is then placed in that same folder by its path.
        final File alpha = simplePdf(new File(folder.newFolder("pdfs"), "alpha.pdf"));
        final File beta = simplePdf(new File(folder.getRoot(), "pdfs/beta.pdf"));
        final File list = new File(folder.newFolder("lists"), "list.txt");
        // The list names a missing file between the two real ones, and both real ones are still
        // converted.
        Files.write(list.toPath(), Arrays.asList(alpha.getPath(), new File(folder.getRoot(), "missing.pdf").getPath(), beta.getPath()));

        PdfNormalizerRunner.main(new String[] {"-batchList", list.getPath()});

        // The output folder sits beside the list file, not beside the PDFs.
        assertConverted(new File(list.getParentFile(), "output"), "alpha", "beta");
    }

    /** Runs the program on one PDF with the options; returns the LDM it wrote beside the PDF. */
    private static Document run(final File pdf, final String... options) throws Exception {
        // copyOf pads the options with four nulls, which are then filled with the input, decoded,
        // LDM and WAM paths in that order.
        final String[] args = Arrays.copyOf(options, options.length + 4);
        args[options.length] = pdf.getPath();
        args[options.length + 1] = new File(pdf.getParentFile(), "decoded.pdf").getPath();
        args[options.length + 2] = ldmOf(pdf).getPath();
        args[options.length + 3] = wam(pdf).getPath();
        PdfNormalizerRunner.main(args);
        return xml(ldmOf(pdf));
    }

    private static File ldmOf(final File pdf) {
        return new File(pdf.getParentFile(), "out_LDM.xml");
    }

    private static File wam(final File pdf) {
        return new File(pdf.getParentFile(), "out_WAM.xml");
    }

    private static File simplePdf(final File file) throws IOException {
        return new TestPdf().page().lines(72, 700, "The committee met on Monday.", "It agreed to fund the new wing.").save(file);
    }

    /** The output folder holds one LDM for each named PDF and a report listing each of them. */
    private static void assertConverted(final File outDir, final String... names) throws IOException {
        final List<String> report = Files.readAllLines(new File(outDir, "report.csv").toPath());
        // There are exactly as many LDM files as names.
        assertEquals(names.length, outDir.listFiles((dir, name) -> name.endsWith("_LDM.xml")).length);
        for (final String name : names) {
            // Each name matches one LDM file by prefix and has a report line that begins with the
            // name and a comma.
            assertTrue(name, outDir.listFiles((dir, file) -> file.startsWith(name) && file.endsWith("_LDM.xml")).length == 1);
            assertTrue(name, report.stream().anyMatch(line -> line.startsWith(name + ",")));
        }
        // The file that failed gets no report line.
        assertFalse(report.stream().anyMatch(line -> line.startsWith("broken")));
    }
}
