package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

public class Container extends Widget {

	private String title;
	public Vector children = new Vector();
	public int width;
	public int height;
	public int x;
	public int y;
	public int innerX;
	public int innerY;
	public int innerWidth;
	public int innerHeight;

	public Container() {

		this.layout((byte) 0);
	}

	/**
	 * Type 0 is full screen; types 1, 4, 5 and 6 are centred or banded boxes; any other type keeps
	 * the previous bounds. In type 1 on a screen 220 pixels wide or less, the width is 4/5 of the
	 * old width, not of the screen. The inner area is inset by 1 pixel of border on each side,
	 * with Fonts.paddingSmall added top and bottom.
	 */
	public final void layout(byte type) {
		short w = GameCanvas.canvasWidth;
		short h = GameCanvas.canvasHeight;
		if (type == 0) {
			this.y = 0;
			this.x = 0;
			this.width = w;
			this.height = h;
		} else if (type == 1) {
			this.width = w > 220 ? w * 2 / 3 : this.width * 4 / 5;
			this.height = h > 300 ? h / 3 : h / 2;
			// Shift binds looser than subtraction, so this evaluates as (w - width) / 2, which
			// centres the box horizontally.
			this.x = w - this.width >> 1;
			this.y = h - this.height >> 1;
		} else if (type == 4) {
			this.width = w * 8 / 9;
			this.height = h * 3 / 5;
			this.x = w - this.width >> 1;
			this.y = (h - this.height) / 3;
		} else if (type == 5) {
			this.width = w;
			this.height = h - 50;
			this.x = 0;
			this.y = 25;
		} else if (type == 6) {
			this.width = w;
			this.height = 150;
			this.x = w - this.width >> 1;
			this.y = (h - this.height) / 3;
		}

		this.title = null;
		this.innerX = this.x + 1;
		this.innerWidth = this.width - 2;
		this.innerY = this.y + 0 + 1 + Fonts.paddingSmall;
		this.innerHeight = this.height - 1 - 1 - Fonts.paddingSmall
				- Fonts.paddingSmall;
	}

	public void paintBackground(Graphics gc) {

	}

	/**
	 * The clip is set after paintBackground, so the background can draw anywhere, but children are
	 * clipped to the container bounds. The clip is left in place when paint returns.
	 */
	public void paint(Graphics gc) {

		this.paintBackground(gc);
		gc.setClip(this.x, this.y, this.width, this.height);

		for (int i = 0; i < this.children.size(); ++i) {

			((Widget) this.children.elementAt(i)).paint(gc);
		}

	}

	/**
	 * Hit testing uses the inner area, so the 1-pixel border and the padding do not count as a
	 * hit.
	 */
	public final boolean isPointerOver() {

		return Geometry.isPointInRect(GameCanvas.pointerX, GameCanvas.pointerY,
				this.innerX, this.innerY, this.innerWidth, this.innerHeight);
	}
}
