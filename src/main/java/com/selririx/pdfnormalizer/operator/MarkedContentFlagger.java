/*
 * Handles marked-content operators by setting the stripper's marked-content flag on every call,
 * including for EMC, DP and MP. For BDC alone, if the container's confidence is not yet marked
 * OCR, it scans every operand for a name equal to Suspect, ignoring case. When one is found it
 * marks the document as OCR and logs a warning. The context must be a PDF2XMLStripper, or the cast
 * throws.
 */
package com.selririx.pdfnormalizer.operator;

import com.selririx.pdfnormalizer.utility.PDF2XMLStripper;

import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.contentstream.operator.OperatorProcessor;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;

/**
 * Flags marked content on the stripper and detects OCR suspect tags.
 *
 */

public class MarkedContentFlagger extends OperatorProcessor
{
	private static final Logger LOGGER = LogManager.getLogger(MarkedContentFlagger.class.getName());	

	/**
	 * constructor.
	 */
	public MarkedContentFlagger()
	{
		super();
	}
	
	public void process(Operator operator, List<COSBase> arguments) 
	{
		PDF2XMLStripper xmlStripper = (PDF2XMLStripper) context;		
		
		xmlStripper.setMarkedContentFlag(true);
		if ("BDC".equals(operator.getName()))
		{
			if(xmlStripper.getPDFContainer().getConfidence().isOCR())
			{
				// Once OCR has been set, later BDC operators skip the scan, but the flag above is
				// still set.
				return;
			}
			else
			{			
				// check for SUSPECT tag, indicating OCR content.		
				for ( COSBase item : arguments)
				{
					if ( item instanceof COSName &&				
							"Suspect".equalsIgnoreCase(((COSName) item).getName()) )
					{
						// Document has OCR text, set indicator
						xmlStripper.getPDFContainer().getConfidence().setOCR( true );						
						LOGGER.warn("OCR Suspect flag found, flagging document as OCR");
					}					
				}	
			}
		}
	}
	
		
	public String getName()
	{
		return null;
	}


	
}
