/*
 * Runs a list whose entries may hold a nested list, the content of LinkItem and ButtonItem
 * entries. For such an entry, tick lets the base list move, then activates the nested list of the
 * entry now selected and steps its index on action codes 2 and 5; plain entries step the outer
 * index on codes 6 and 1. update and onInput reset the selected entry's nested index to -1 before
 * delegating, and paintItem draws each entry and a separator line under it.
 */
package unnamed;

import engine.base.GameCanvas;
import javax.microedition.lcdui.Graphics;

public final class ItemListScreen extends ItemList {
	public final void tick() {
		final Label item;
		// The nested list is deactivated and given a first selection if it has none, before the
		// base tick may move away from it.
		if ((item = getSelectedItem()) instanceof LinkItem) {
			LinkItem linkItem;
			if ((linkItem = (LinkItem) getSelectedItem()) != null) {
				linkItem.content.active = false;
				if ((linkItem.content.selectedIndex < 0)) {
					linkItem.content.selectFirstItem();
				}
			}

			super.tick();
			// move the selection inside the nested list
			final Label selected;
			// Read again because the base tick may have moved the selection; only an entry still
			// of this type is activated and stepped.
			if ((selected = getSelectedItem()) instanceof LinkItem) {
				if ((linkItem = (LinkItem) selected) != null) {
					linkItem.content.active = true;
					if (GameCanvas.gameAction == 2) {
						--linkItem.content.selectedIndex;
						linkItem.content.clampSelection();
					} else if (GameCanvas.gameAction == 5) {
						++linkItem.content.selectedIndex;
						linkItem.content.clampSelection();
					}
				}
			}
		} else if (item instanceof ButtonItem) {
			ButtonItem buttonItem;
			if ((buttonItem = (ButtonItem) getSelectedItem()) != null) {
				buttonItem.content.active = false;
				if ((buttonItem.content.selectedIndex < 0)) {
					buttonItem.content.selectFirstItem();
				}
			}

			super.tick();
			// move the selection inside the nested list
			final Label selected;
			if ((selected = getSelectedItem()) instanceof ButtonItem) {
				if ((buttonItem = (ButtonItem) selected) != null) {
					buttonItem.content.active = true;
					if (GameCanvas.gameAction == 2) {
						--buttonItem.content.selectedIndex;
						buttonItem.content.clampSelection();
					} else if (GameCanvas.gameAction == 5) {
						++buttonItem.content.selectedIndex;
						buttonItem.content.clampSelection();
					}
				}
			}
		} else {
			// Plain entries skip the base tick; the outer index moves by one through
			// setSelectedIndex.
			if (GameCanvas.gameAction == 6) {
				setSelectedIndex(selectedIndex + 1);
			} else if (GameCanvas.gameAction == 1) {
				setSelectedIndex(selectedIndex - 1);
			}
		}
	}
	
	public final void update() {		
		clearNestedSelection();
		super.update();
	}
	
	public final void onInput() {
		clearNestedSelection();
		super.onInput();
	}
	
	private void clearNestedSelection() {
		Label gameItem;
		if ((gameItem = getSelectedItem()) == null) {
			return;
		}
		if (gameItem instanceof ButtonItem) {
			((ButtonItem) gameItem).content.setSelectedIndex(-1);
		} else if (gameItem instanceof LinkItem) {
			((LinkItem) gameItem).content.setSelectedIndex(-1);
		}
	}
	
	public final void paintItem(final Label item, final Graphics bufScreen) {
		bufScreen.setFont(itemFont);

        if (fillSelection) {
            if (selectedItem == item){
                item.drawWhiteText(bufScreen);
            } else {
                item.drawText(bufScreen);
            }

            // draw item bottom line unless this is the last item
			boolean isLast = false;
			int size;
			if ((size = items.size()) != 0) {
				// Identity search; an item not found keeps -1, is not treated as last, and so
				// still gets a line.
				int index = -1;
				for (int k = 0; k < size; k++) {
					if (item == items.elementAt(k)) {
						index = k;
						break;
					}
				}
				isLast = index == size - 1;
			}
			if (!isLast) {
				// The old colour is restored so the separator colour does not leak into later
				// drawing.
				final int oldCol = bufScreen.getColor();

				bufScreen.setColor(0xC1D5E0);

                bufScreen.drawLine(0,
                        item.textY + item.height,
                        viewWidth,
                        item.textY + item.height);

                bufScreen.setColor(oldCol);
            }
        } else {
            if (selectedItem == item) {
                item.drawLabel(bufScreen);
            } else {
                item.drawColored(bufScreen);
            }
        }
    }
}
