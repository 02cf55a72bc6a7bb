package com.selririx.pdfnormalizer.tomodel;

/**
 * The candidate gaps between the columns of a column block, each a horizontal range [left, right]
 * that no text may cross. Lines narrow the gaps; the last state in which every gap was at least
 * minGap wide is kept, and column positions are always taken from it.
 */
public class VerticalGapArray {

	private final float   minGap;
	private final float[] gapLefts, gapRights;
	private final float[] validGapLefts, validGapRights;

	private VerticalGapArray(float[] gapLefts, float[] gapRights, float minGap) {
		this.minGap = minGap;
		this.gapLefts = gapLefts;
		this.gapRights = gapRights;
		// Separate copies, so later narrowing leaves the restore point alone. The starting gaps
		// count as valid even if narrower than minGap.
		this.validGapLefts = gapLefts.clone();
		this.validGapRights = gapRights.clone();
	}

	/**
	 * Splits [left, right] into numColumns equal columns of width w and puts a gap of width w
	 * around each of the numColumns - 1 borders between them.
	 */
	public static VerticalGapArray createDefault(float left, float right, int numColumns, float minGap) {
		// Example: left 0, right 300 and 3 columns give width 100, borders 100 and 200, and gaps
		// [50, 150] and [150, 250]. One column gives no gaps.
		float columnWidth = (right - left) / numColumns;
		float[] gapLefts = new float[numColumns - 1];
		float[] gapRights = new float[numColumns - 1];
		for (int i = 0; i < numColumns - 1; i++) {
			float border = left + (i + 1) * columnWidth;
			gapLefts[i] = border - columnWidth / 2;
			gapRights[i] = border + columnWidth / 2;
		}
		return new VerticalGapArray(gapLefts, gapRights, minGap);
	}

	/**
	 * Removes the range [left, right] from every gap it overlaps. A gap covered entirely shrinks
	 * to width 0; a gap split in two keeps the wider piece.
	 */
	public void intersect(float left, float right) {
		for (int i = 0; i < gapLefts.length; i++) {
			// A range that only touches a gap's edge leaves it unchanged.
			if (right <= gapLefts[i] || left >= gapRights[i])
				continue;
			boolean coversLeft = left <= gapLefts[i];
			boolean coversRight = right >= gapRights[i];
			if (coversLeft && coversRight) {
				gapRights[i] = gapLefts[i];
			} else if (coversLeft) {
				gapLefts[i] = right;
			} else if (coversRight) {
				gapRights[i] = left;
			} else if (left - gapLefts[i] >= gapRights[i] - right) {
				gapRights[i] = left;
			} else {
				gapLefts[i] = right;
			}
		}
	}

	/**
	 * True if every gap is still at least minGap wide; the current gaps then become the ones that
	 * makeValidAgain returns to.
	 */
	public boolean isValid() {
		for (int i = 0; i < gapLefts.length; i++) {
			if (gapRights[i] - gapLefts[i] < minGap)
				return false;
		}
		// Saving here is a side effect of the check, so each passing call moves the point
		// makeValidAgain returns to.
		System.arraycopy(gapLefts, 0, validGapLefts, 0, gapLefts.length);
		System.arraycopy(gapRights, 0, validGapRights, 0, gapRights.length);
		return true;
	}

	/**
	 * Returns the gaps to their last valid state.
	 */
	public void makeValidAgain() {
		System.arraycopy(validGapLefts, 0, gapLefts, 0, gapLefts.length);
		System.arraycopy(validGapRights, 0, gapRights, 0, gapRights.length);
	}

	public int getNumColumns() {
		return gapLefts.length + 1;
	}

	/**
	 * The column x falls in, from 0 to getNumColumns() - 1: the number of last valid gaps whose
	 * middle lies left of x.
	 */
	public int positionRelativeToGaps(float x) {
		int position = 0;
		for (int i = 0; i < validGapLefts.length; i++) {
			// Example: with gaps [50, 150] and [150, 250] the middles are 100 and 200, so x 150
			// gives column 1; an x exactly on a middle counts as left of that gap.
			if ((validGapLefts[i] + validGapRights[i]) / 2 < x)
				position++;
		}
		return position;
	}

}
