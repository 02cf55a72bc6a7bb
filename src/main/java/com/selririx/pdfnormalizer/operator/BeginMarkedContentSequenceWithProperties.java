/*
 * Gives the name BDC to MarkedContentFlagger, which scans BDC operands for a Suspect tag.
 */
package com.selririx.pdfnormalizer.operator;

/**
 * The BDC operator.
 *
 */
public class BeginMarkedContentSequenceWithProperties extends MarkedContentFlagger
{

	public String getName()
	{
		return "BDC";
	}
	
}
