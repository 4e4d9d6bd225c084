/*
 * Mutable physics state for one body: an enabled flag, min and max shape bounds, and the current
 * and previous JBox2D transforms.
 */
package unnamed;

import org.jbox2d.common.Transform;

public class PhysicsBodyState{
  public boolean enabled;
  public PhysicsGeometry.ShapeBounds boundsMin;
  public PhysicsGeometry.ShapeBounds boundsMax;
  public Transform transform;
  public Transform previousTransform;

  {
    boundsMin = new PhysicsGeometry.ShapeBounds();
    boundsMax = new PhysicsGeometry.ShapeBounds();
    transform = new Transform();
    previousTransform = new Transform();
  }

}
