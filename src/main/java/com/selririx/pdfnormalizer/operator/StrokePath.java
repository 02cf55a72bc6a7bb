/*
 * Gives the name S to FillFinder; once lowercased it sets filled from the stroke color alone.
 */
package com.selririx.pdfnormalizer.operator;

public class StrokePath extends FillFinder
{
	public StrokePath()
	{
		super();
	}

	
	public String getName()
	{
		return "S";
	}
}
