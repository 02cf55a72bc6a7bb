/*
 * Gives the name n to FillFinder, which widens and tags the last rectangle but sets no filled
 * value.
 */
package com.selririx.pdfnormalizer.operator;

public class EndPath extends FillFinder
{
	
	/**
     * constructor.
     */
    public EndPath()
    {
    	super();
    }
    

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return "n";
    }
}
