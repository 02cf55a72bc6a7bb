/*
 * Checks that the options from CommandLineOption.buildOptions parse with the Commons CLI
 * DefaultParser: which options take a value, which are bare flags, what is left as a plain
 * argument, and that a valued option with nothing after it fails.
 */
package com.selririx.pdfnormalizer.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.MissingArgumentException;
import org.junit.Test;

public class CommandLineOptionTest {

	@Test
	public void parsesARealCommandLine() throws Exception {
		// "pdfs" follows -batchFolder yet ends up in getArgList, because -batchFolder consumes no
		// value, whereas -password and -repeatedSpacing each take the token after them.
		CommandLine line = new DefaultParser().parse(CommandLineOption.buildOptions(), new String[] {
				"-batchFolder", "pdfs", "-password", "secret", "-repeatedSpacing", "3", "-noLists", "-multicolumnSupport" });
		assertTrue(line.hasOption(CommandLineOption.BATCH_FOLDER.opt()));
		assertEquals("secret", line.getOptionValue(CommandLineOption.PASSWORD.opt()));
		assertEquals("3", line.getOptionValue(CommandLineOption.DROP_REPEAT_SPACING.opt()));
		assertTrue(line.hasOption(CommandLineOption.NO_LISTS.opt()));
		assertTrue(line.hasOption(CommandLineOption.MULTICOLUMN_SUPPORT.opt()));
		assertEquals("a batch flag takes no value", Arrays.asList("pdfs"), line.getArgList());
	}

	@Test(expected = MissingArgumentException.class)
	public void anOptionWithoutItsValueIsAParseError() throws Exception {
		// -startPage is the last token, so its value is missing and the parser throws.
		new DefaultParser().parse(CommandLineOption.buildOptions(), new String[] { "in.pdf", "-startPage" });
	}
}
