/*
 * Mutable holder for an offset, stored both as two separate floats and as a final jbox2d Vec2 that
 * nothing here keeps in step with them.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class BodyState {
    public float offsetX;
    public float offsetY;
    public final Vec2 offset = new Vec2();
}
