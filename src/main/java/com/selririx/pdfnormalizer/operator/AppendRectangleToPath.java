/*
 * Gives the name re to RectangleToPath, which turns each rectangle into page coordinates.
 */
package com.selririx.pdfnormalizer.operator;

public class AppendRectangleToPath extends RectangleToPath
{
	public AppendRectangleToPath()
	{
		super();		
	}

	public String getName()
	{
		return "re";
		
	}

}
