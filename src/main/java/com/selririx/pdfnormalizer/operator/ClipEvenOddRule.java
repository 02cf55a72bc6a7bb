/*
 * Gives the name W* to FillFinder, which records that clip name on the last rectangle.
 */
package com.selririx.pdfnormalizer.operator;

public class ClipEvenOddRule extends FillFinder
{
	
	public ClipEvenOddRule()
	{
		super();
	}

	public String getName()
	{
		return "W*";
		
	}

}
