/*
 * Gives the name BMC to MarkedContentFlagger, which sets the marked-content flag for it.
 */
package com.selririx.pdfnormalizer.operator;

/**
 * The BMC operator.
 *
 */

public class BeginMarkedContentSequence extends MarkedContentFlagger
{

	public String getName()
	{
		return "BMC";
	}
}
