/*
 * Gives the name EMC to MarkedContentFlagger, so ending a sequence also sets the marked-content
 * flag.
 */
package com.selririx.pdfnormalizer.operator;

/**
 * The EMC operator.
 *
 */

public class EndMarkedContentSequence extends MarkedContentFlagger
{
	
	public EndMarkedContentSequence()
	{
		super();
	}

	
	public String getName()
	{
		return "EMC";
	}


}
