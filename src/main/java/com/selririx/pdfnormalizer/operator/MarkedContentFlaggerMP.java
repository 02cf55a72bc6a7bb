/*
 * Gives the name MP to MarkedContentFlagger, which only sets the marked-content flag for it.
 */
package com.selririx.pdfnormalizer.operator;

/**
 * The MP operator.
 *
 */

public class MarkedContentFlaggerMP extends MarkedContentFlagger
{
	public String getName()
	{
		return "MP";
	}
}
