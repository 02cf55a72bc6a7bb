/*
 * A PDFBox stream engine whose constructor loads the PDFTextStripper.properties resource into a
 * local Properties object, which is dropped when loading ends. The resource is looked up relative
 * to this class's package. getImageMetadata takes an image XObject and its page and does no work
 * with them.
 */
package com.selririx.pdfnormalizer.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.pdfbox.contentstream.PDFStreamEngine;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

public class PrintImageLocations extends PDFStreamEngine
{

    private static final Logger LOGGER = LogManager.getLogger(PrintImageLocations.class.getName());
    
    /**
     * Default constructor.
     *
     * @throws IOException If there is an error reading the properties.
     */
    public PrintImageLocations() throws IOException
    {
        // read defaults
        final InputStream input = getClass().getResourceAsStream("PDFTextStripper.properties");
        // The stream is closed when the block exits, whether loading succeeds or throws an
        // IOException.
        try (input)
        {
            final Properties properties = new Properties();
            properties.load(input);
        }
    }
    
    public void getImageMetadata(PDImageXObject xobject, PDPage page) 
    		throws IOException {
    }
    
}
