/*
 * Frames a menu page: paintContent draws a title bar, a bottom soft-key panel and a white centre
 * box, and paintBackground writes the soft-key labels over them. update clears every child's
 * highlight and active flags, then marks and updates only the first child under the pointer.
 * onInput routes a press to the first child under the pointer, or, for a press in the bottom 25
 * pixels, checks the right soft-key label. That label, like press action 98 in tick, stops the app
 * while it is unchanged.
 */
package unnamed;

import engine.base.GameCanvas;
import javax.microedition.lcdui.Graphics;

public class MenuScreen extends Container implements ActionHandler {

	/**
	 * Index 0 is the left label and index 1 the right; the constructor sets leftKey to 0 and
	 * rightKey to 1.
	 */
	public String softKeys[] = {
			"", "返回游戏"
	};
	/**
	 * In paintContent, 3 draws the panel without a title bar; any other value draws the full
	 * frame.
	 */
	public byte mode;

	private String title = "精品推荐";


	static {
		String s[] = {
				"排名", "成就", "挑战", "评论", "好友", "消息"
		};
	}

	public MenuScreen() {
		System.out.println("..........father init");
		innerX = 4;
		innerY = 28;
		innerWidth = width - 4 - 4;
		// Removes 25 + 25 + 3 + 3 = 56 pixels, so a height of 320 gives 264; innerWidth keeps a
		// 4-pixel margin on each side.
		innerHeight = height - 25 - 25 - 3 - 3;
		leftKey = 0;
		rightKey = 1;
	}

	public void paintBackground(Graphics g) {
		paintContent(g);
		/**
		 * 绘制左按键 left softKeys
		 */
		int softkeyY = this.height - 25;
		g.setColor(0xffffff);
		// (25 - fontHeight) >> 1 centres the text in the 25-pixel bar, since the shift binds after
		// the subtraction; a 15-pixel font gives y = height - 20. Anchor 20 is TOP|LEFT and 24 is
		// TOP|RIGHT.
		g.drawString(this.softKeys[this.leftKey], 9, softkeyY + (25 - g.getFont().getHeight() >> 1), 20);

		/**
		 * 绘制右按键 right softKeys
		 */
		softkeyY = this.height - 25;
		g.setColor(0xffffff);
		g.drawString(this.softKeys[this.rightKey], this.width - 9, softkeyY + (25 - g.getFont().getHeight() >> 1), 24);
		/**
		 * 绘制左按键 left softKeys
		 */
		softkeyY = this.height - 25;
		g.setColor(0xffffff);
		g.drawString(this.softKeys[this.leftKey], 9, softkeyY + (25 - g.getFont().getHeight() >> 1), 20);

		drawRightSoftKey(g);
	}

	protected final void drawRightSoftKey(Graphics g) {
		int softkeyY = this.height - 25;
		g.setColor(0xffffff);
		g.drawString(this.softKeys[this.rightKey], this.width - 9, softkeyY + (25 - g.getFont().getHeight() >> 1), 24);
	}

	protected final void paintContent(Graphics g) {
		/**
		 * 绘制Title区域,SubTitle区域,CenterPanel区域,SoftKeyPanel区域
		 */

		switch (mode) {
			case 2:
				drawFrame(g);
				break;

			case 3:
				g.setClip(this.x, this.y, this.width, this.height);
				// 绘制主体底色
				g.setColor(0xFFFFFF);
				g.fillRect(this.x, this.y, this.width, this.height);
				// SoftKeyPanel
				int softKeyEndY = this.y + this.height;
				// soft key panel shadow
				g.setColor(0x3296D4);
				g.fillRect(this.x, softKeyEndY - 11, this.width, 11);
				// soft key panel
				g.setColor(0x59A9DE);
				g.fillRect(this.x, softKeyEndY - 11 - 12, this.width, 12);

				g.setColor(0xC1D5E0);
				// This band spans y 23 to height - 23, under both bars; the white centre box is
				// painted over it.
				g.fillRect(this.x, 25 - 2, this.width, this.height - 46);

				// center box
				g.setColor(0xFFFFFF);
				g.fillRect(this.innerX, this.y, this.innerWidth, this.height - 25 - 3);
				break;

			default:
				drawFrame(g);
				break;
		}
	}

	private void drawFrame(Graphics g) {
		// 绘制主体底色
		g.setClip(this.x, this.y, this.width, this.height);
		g.setColor(0xFFFFFF);
		g.fillRect(this.x, this.y, this.width, this.height);

		// title bar
		int rankY = this.y;
		g.setColor(0x59A9DE);
		g.fillRect(this.x, rankY, this.width, 12);
		rankY += 12;
		g.setColor(0x3296D4);
		g.fillRect(this.x, rankY, this.width, 11); // 蓝

		g.setFont(Fonts.defaultFont);
		g.setColor(0xFFFFFF);
		if (title == null)
			title = "";
		// The title bar is 12 + 11 = 23 pixels tall; anchor 17 is TOP|HCENTER, placing the title
		// at width / 2.
		g.drawString(title, width / 2, (25 - g.getFont().getHeight()) >> 1, 17);

		// soft key panel
		int softKeyEndY = this.y + this.height - 11;
		g.setColor(0x3296D4);
		g.fillRect(this.x, softKeyEndY, this.width, 11);
		softKeyEndY -= 12;
		g.setColor(0x59A9DE);
		g.fillRect(this.x, softKeyEndY, this.width, 12);

		g.setColor(0xC1D5E0);
		g.fillRect(this.x, 25 - 2, this.width, this.height - 46);

		// center box
		g.setColor(0xFFFFFF);
		g.fillRect(this.innerX, this.innerY, this.innerWidth, this.innerHeight);
	}

	public void onAction(final Object src, final int cmd) {
	}

	public void tick() {
		super.tick();
		if (GameCanvas.pressAction == 98) {
			if ("返回游戏".equals(softKeys[1])) {
				GameApp.stop();
			}
			return;
		}
	}

	public final void addItem(Widget item) {
		item.listener = this;
		children.addElement(item);
	}

	//判断鼠标或者点是否在某一widget上,改变亮度
	public final void update() {
		Widget widget;

		int numItem = children.size();
		for (int i = 0; i < numItem; i++) {
			// The first pass clears every child, including the nested list of a selected
			// ButtonItem or LinkItem inside an ItemList, so at most one widget ends highlighted or
			// active.
			if((widget = (Widget)children.elementAt(i)) instanceof HighlightedItem) {
				((HighlightedItem) widget).selected = false;
			}
			else if (widget instanceof ItemList) {
				ItemList list = (ItemList) widget;
				list.active = false;
				Label listItem;
				if ((listItem = list.getSelectedItem()) != null) {
					if (listItem instanceof ButtonItem) {
						((ButtonItem) listItem).content.active = false;
					} else if (listItem instanceof LinkItem) {
						((LinkItem) listItem).content.active = false;
					}
				}
			} else if (widget instanceof LinkItem) {
				((LinkItem) widget).content.active = false;
			}
		}

		// 判断鼠标或者点是否在某一widget上,改变亮度
		for (int i = 0; i < numItem; ++i) {
			widget = (Widget) children.elementAt(i);
			if (widget.isPointerOver()) {
				if (widget instanceof HighlightedItem) {
					((HighlightedItem) widget).selected = true;
				}

				if (widget instanceof ItemList) {
					((ItemList) widget).active = true;
				}

				if (widget instanceof LinkItem) {
					((LinkItem) widget).content.active = true;
				}

				widget.update();
				break;
			}
		}
	}

	public void onInput() {
		if (GameCanvas.pointerY > GameCanvas.canvasHeight - 25) {
			// Hit box: x = canvasWidth - labelWidth - 9, width labelWidth + 10, height 30. A press
			// in the bar outside it is consumed by the return below.
			if (Geometry.isPointInRect(GameCanvas.pointerX, GameCanvas.pointerY, GameCanvas.canvasWidth
					- Fonts.defaultFont.stringWidth("返回游戏") - 9, GameCanvas.canvasHeight - 25,
					Fonts.defaultFont.stringWidth("返回游戏") + 10, 30)) {
				if ("返回游戏".equals(softKeys[1])) {
					GameApp.stop();
				}
			}
			return;
		}
		int numItem = this.children.size();

		// Highlights are cleared as the loop reaches each child; it stops at the first child under
		// the pointer, which gets the input.
		for (int i = 0; i < numItem; i++) {
			Widget curChild;
			if ((curChild = (Widget) this.children.elementAt(i)) instanceof HighlightedItem) {
				((HighlightedItem) curChild).selected = false;
			}
			if (curChild.isPointerOver()) {
				if (curChild instanceof HighlightedItem) {
					((HighlightedItem) curChild).selected = true;
				}

				if (curChild instanceof ItemList) {
					((ItemList) curChild).active = true;
				}
				System.out.println("-------------------------is in " + curChild);
				curChild.onInput();
				break;
			}
		}
	}
}
