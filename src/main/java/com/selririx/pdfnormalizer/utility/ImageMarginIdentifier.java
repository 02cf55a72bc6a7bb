package com.selririx.pdfnormalizer.utility;

import com.selririx.pdfnormalizer.tomodel.Image;
import com.selririx.pdfnormalizer.tomodel.ImageData;
import com.selririx.pdfnormalizer.tomodel.PDFContainer;
import com.selririx.pdfnormalizer.tomodel.TextContainer;
import com.selririx.pdfnormalizer.tomodel.TextObject;

/**
 * Places the images found in a PDF on their pages as Image objects.
 */
public class ImageMarginIdentifier {

	/**
	 * Adds an Image object to the text objects of its page for every image of the document. An
	 * image already placed on that page under the same name is not added again, so this may run
	 * more than once.
	 */
	public static void findImageMargins(PDFContainer pdfContainer) {
		for (TextContainer tc : pdfContainer.getTextContainerList()) {
			for (ImageData imageData : pdfContainer.getImgHash().values()) {
				// An Image added here is seen by isPlaced at once, so two image entries with the
				// same name and page yield one Image.
				if (imageData.getPageNum().equals(tc.getPageNum()) && !isPlaced(tc, imageData.getName())) {
					tc.getTextObjects().add(new Image(imageData));
				}
			}
		}
	}

	/**
	 * True if the page already holds an Image of that name.
	 */
	private static boolean isPlaced(TextContainer tc, String name) {
		for (TextObject textObject : tc.getTextObjects()) {
			// Only Image objects are checked; other objects on the page never block an image.
			if (textObject instanceof Image && ((Image) textObject).getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
