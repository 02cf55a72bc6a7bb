/*
 * Gives the name DP to MarkedContentFlagger, which only sets the marked-content flag for it.
 */
package com.selririx.pdfnormalizer.operator;

/**
 * The DP operator.
 *
 */

public class MarkedContentFlaggerDP extends MarkedContentFlagger
{
	public String getName()
	{
		return "DP";
	}
}
