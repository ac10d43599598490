/*
 * Holds a popup's type, value, position, speed and phase in package-visible fields set by the full
 * constructor, plus a static scroll clamp that uses no instance state.
 */
package unnamed;

public class Popup {
    
    int type;
    int value;
    int x;
    int y;
    int speed;
    int phase;

    public Popup(int type, int value, int x, int y, int speed, int phase) {
        this.type = type;
        this.value = value;
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.phase = phase;
    }

    public Popup() {
    }

    // Moves the first visible item by offset; with flag set it wraps around at either end
    public static int clampScroll(boolean flag, int firstItems,
            int offset, int extentItems, int totalItems) {
         if (offset > 0)
          {
            if ((firstItems == (totalItems - extentItems)) && (flag)) {
              return 0;
            }
          }
          else {
            // A zero offset leaves the position unchanged.
            if (offset >= 0) {
              return firstItems;
            }
            if ((firstItems == 0) && flag)
              return totalItems - extentItems;
          }
          firstItems += offset;
          // Clamps so the window never runs past the end, then never below 0; with 10 items, 4
          // visible, first 5 and offset 3 the result is 6, and fewer items than visible gives 0.
          if (firstItems + extentItems >= totalItems) {
            firstItems = totalItems - extentItems;
          }
          if (firstItems < 0)
            firstItems = 0;
          return firstItems;
    }
}
