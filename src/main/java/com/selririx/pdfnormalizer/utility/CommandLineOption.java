/*
 * Defines each command-line option once, as a constant holding its name, whether it takes a value,
 * and its help text. buildOptions turns all constants into an Apache Commons CLI Options set, so
 * adding a constant is enough to register a new option.
 */
package com.selririx.pdfnormalizer.utility;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * The command-line options of PdfNormalizerRunner. In both batch modes the folder or list path is
 * the first positional argument, so the batch flags take no value.
 */
public enum CommandLineOption {
	BATCH_FOLDER("batchFolder", false, "convert every PDF in the folder given as the input argument"),
	BATCH_LIST("batchList", false, "convert every PDF named in the list file given as the input argument"),
	PASSWORD("password", true, "password of an encrypted PDF"),
	ENCODING("encoding", true, "character encoding of the output XML files"),
	START_PAGE("startPage", true, "first page to convert"),
	END_PAGE("endPage", true, "last page to convert"),
	DROP_POS("dropPositions", false, "leave positions out of the LDM"),
	NO_LISTS("noLists", false, "do not identify lists"),
	NO_TABLES("noTables", false, "do not identify tables"),
	PRETTY_PRINT("prettyPrint", false, "indent the LDM"),
	/**
	 * This option takes a value: the folder the images are saved into.
	 */
	EXTRACT_IMAGES("extractImages", true, "save the images into the given folder"),
	DROP_MARGIN_TEXT("dropMarginText", false, "drop text lying in the left and right margins"),
	CONVERT_WHITESPACE("convertWhitespace", false, "do not convert whitespace characters to spaces"),
	CORRECT_SPACING("correctSpacing", false, "correct misplaced spaces and the spacing of justified text"),
	/**
	 * Unlike the flags around it, this option takes a value: the minimum length of a run of spaces
	 * to drop.
	 */
	DROP_REPEAT_SPACING("repeatedSpacing", true, "drop runs of at least the given number of consecutive spaces"),
	MULTICOLUMN_SUPPORT("multicolumnSupport", false, "find text columns and order the text by column");

	/**
	 * This is the name the option is registered and looked up under. It must be unique, since a
	 * second constant with the same name would replace the first in Options.
	 */
	private final String opt;
	private final boolean hasArg;
	private final String description;

	CommandLineOption(String opt, boolean hasArg, String description) {
		this.opt = opt;
		this.hasArg = hasArg;
		this.description = description;
	}

	public String opt() {
		return opt;
	}

	public boolean hasArg() {
		return hasArg;
	}

	public String description() {
		return description;
	}

	/**
	 * One option per constant, in declaration order.
	 */
	public static Options buildOptions() {
		Options options = new Options();
		for (CommandLineOption commandLineOption : values()) {
			// With hasArg true the parser takes the next argument as this option's value; with
			// false the option is a bare flag.
			options.addOption(Option.builder(commandLineOption.opt())
					.hasArg(commandLineOption.hasArg())
					.desc(commandLineOption.description())
					.get());
		}
		return options;
	}

}
