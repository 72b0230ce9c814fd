/*
 * Builds an integer box around a GameScreen's camera position from its animation's frame size,
 * optionally shrunk by percentages, for overlap tests such as MathUtil.intersectsRect. The
 * horizontal extent is kept in left and bottom and the vertical extent in top and right. With no
 * animation, all four stay at -1.
 */
package com.taltavik.camera;

public final class BoundsRect {
	public int left;
	public int bottom;
	public int top;
	public int right;

	public BoundsRect(GameScreen forGameScreen, int xPercent, int yPercent) {
		left = -1;
		bottom = -1;
		top = -1;
		right = -1;
		expand(forGameScreen, xPercent, yPercent);
	}

	public int width() {
		return right - top;
	}

	public void set(int l, int b, int t, int r) {
		this.left = l;
		this.bottom = b;
		this.top = t;
		this.right = r;
	}

	public void expand(GameScreen forGameScreen, int xPercent, int yPercent) {
		if (forGameScreen.animation != null) {
			int width = forGameScreen.animation.getFrameWidth();
			int height = forGameScreen.animation.getFrameHeight();
			this.set((int) forGameScreen.cameraPosition.x - width / 2, (int) forGameScreen.cameraPosition.x + width / 2, (int) forGameScreen.cameraPosition.y - height / 2, (int) forGameScreen.cameraPosition.y + height / 2);
			int dx = (this.bottom - this.left);
			int dy = (this.right - this.top);
			// Each side moves in by half the percentage: a 100-wide box with xPercent 20 gains 10
			// on left and loses 10 on bottom, leaving 80.
			this.left += dx * xPercent / 2 / 100;
			this.bottom -= dx * xPercent / 2 / 100;
			this.top += dy * yPercent / 2 / 100;
			this.right -= dy * yPercent / 2 / 100;
		}
	}

	@Override
	public String toString() {
		return "Rect: " + left + "," + bottom + "," + top + "," + right;
	}

}
