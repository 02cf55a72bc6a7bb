/*
 * Handles the Do operator by resolving its name operand to an XObject in the current resources and
 * offering it to the running engine. A marked-content extractor records the XObject. A
 * PDF2XMLStripper passes it to processImages along with the container's image-extraction flag and
 * image path. Transparency groups and form XObjects are then shown through the engine, so their
 * own content streams are parsed with these same operators. An empty operand list raises
 * MissingOperandException.
 */
package com.selririx.pdfnormalizer.operator;

import com.selririx.pdfnormalizer.utility.PDF2XMLStripper;

import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.contentstream.operator.MissingOperandException;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.contentstream.operator.OperatorProcessor;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDTransparencyGroup;
import org.apache.pdfbox.text.PDFMarkedContentExtractor;

/**
 * Do operator: draws an object, will draw
 * FormXObjects and pass images on to the stripper.
 *
 */
public class DrawObject extends OperatorProcessor
{

	/**
	 * {@inheritDoc}
	 */
	public void process(Operator operator, List<COSBase> operands) throws IOException
	{
		if (operands.isEmpty())
		{
			throw new MissingOperandException(operator, operands);
		}
		COSBase base0 = operands.get(0);
		if (!(base0 instanceof COSName))
		{
			// An operand that is not a name is skipped without an error, and nothing is drawn.
			return;
		}
		COSName objectName = (COSName) base0;
		PDXObject xobject = context.getResources().getXObject(objectName);
		if(context instanceof PDFMarkedContentExtractor)
		{
			((PDFMarkedContentExtractor)context).xobject(xobject);
		}
		
		if(context instanceof PDF2XMLStripper)
		{
			((PDF2XMLStripper)context).processImages(context.getResources(),context.getCurrentPage(),
					xobject,((PDF2XMLStripper)context).getPDFContainer().isExtractImages(),
					((PDF2XMLStripper)context).getPDFContainer().getExtractImagePath());
		}
		
		// Transparency groups are tested first because PDTransparencyGroup extends PDFormXObject
		// and needs its own show method.
		if (xobject instanceof PDTransparencyGroup)
		{
			context.showTransparencyGroup((PDTransparencyGroup) xobject);
		}
		else if (xobject instanceof PDFormXObject)
		{
			PDFormXObject form = (PDFormXObject) xobject;
			context.showForm(form);
		}			
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName()
	{
		return "Do";
	}
}
