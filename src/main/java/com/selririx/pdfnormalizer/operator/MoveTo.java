/*
 * Gives the name m to RectangleToPath, which clears the collected points and starts new ones.
 */
package com.selririx.pdfnormalizer.operator;

public class MoveTo extends RectangleToPath
{
	
	/**
     * constructor.
     */
    public MoveTo()
    {
    	super();
    }
	
	@Override
	public String getName()
	{
		return "m";
	}
	

}
