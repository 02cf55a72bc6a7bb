package com.selririx.pdfnormalizer.tomodel;

/**
 * A structure object marking where an image sits on the page. It holds no text lines.
 */
public class Image extends TextObject {

	String name;
	float leftX;
	float rightX;
	float topY;
	float botY;
	float width;
	float height;

	/**
	 * The edges are normalised from the image data, so a mirrored image (negative width or
	 * height) still gets leftX <= rightX and topY <= botY, with a positive width and height.
	 */
	public Image(ImageData imageData) {
		this.masterType = MasterType.STRUCTURE;
		this.objectType = ObjectType.IMAGE;
		this.name = imageData.getName();
		this.width = Math.abs(imageData.getWidth());
		this.height = Math.abs(imageData.getHeight());
		// Example: x 200 with width -50 gives leftX 150 and rightX 200.
		this.leftX = imageData.getxPos() + Math.min(0, imageData.getWidth());
		this.rightX = this.leftX + this.width;
		// Example: y 300 with height -20 gives botY 320 and topY 300. A positive height keeps botY
		// at y.
		this.botY = imageData.getyPos() + Math.max(0, -imageData.getHeight());
		this.topY = this.botY - this.height;
	}

	public String getName() {
		return name;
	}

	public float getLeftX() {
		return leftX;
	}

	public float getRightX() {
		return rightX;
	}

	public float getTopY() {
		return topY;
	}

	public float getBotY() {
		return botY;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

}
