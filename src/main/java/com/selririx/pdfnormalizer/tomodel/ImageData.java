package com.selririx.pdfnormalizer.tomodel;

import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * One image drawn on a page, as recorded by the stripper. The y position is the bottom edge,
 * measured down from the page top; width and height are the raw scale of the transformation
 * matrix, so a mirrored image has a negative value.
 */
public class ImageData {

	/**
	 * Name and page number default to "", never null.
	 */
	String name = "";
	String pageNum = "";
	float xPos;
	/**
	 * This is the bottom edge of the image, measured down from the page top.
	 */
	float yPos;
	/**
	 * Width and height are negative for a mirrored image. Image turns them into positive sizes.
	 */
	float width;
	float height;
	PDImageXObject imageObject;

	public ImageData() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public float getxPos() {
		return xPos;
	}

	public void setxPos(float xPos) {
		this.xPos = xPos;
	}

	public float getyPos() {
		return yPos;
	}

	public void setyPos(float yPos) {
		this.yPos = yPos;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setImageObject(PDImageXObject imageObject) {
		this.imageObject = imageObject;
	}

}
