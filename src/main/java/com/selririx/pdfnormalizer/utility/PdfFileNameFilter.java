package com.selririx.pdfnormalizer.utility;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names ending in ".pdf", in any letter case.
 */
public class PdfFileNameFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		// The directory is ignored; only the ending of the name counts.
		return name.toLowerCase().endsWith(".pdf");
	}

}
