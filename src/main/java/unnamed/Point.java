/*
 * Mutable integer point; copyFrom overwrites both coordinates from another point.
 */
package unnamed;

public final class Point {
    int x = 0, y = 0;
    
    public final void copyFrom(Point p) {
        x = p.x;
        y = p.y;
    }
}
