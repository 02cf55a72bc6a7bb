/*
 * Gives the name W to FillFinder, which records that clip name on the last rectangle.
 */
package com.selririx.pdfnormalizer.operator;

public class ClipNonZeroRule extends FillFinder
{
	
	public ClipNonZeroRule()
	{
		super();
	}

	
	public String getName()
	{
		return "W";
		
	}
}
