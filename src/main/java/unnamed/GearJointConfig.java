/*
 * Gear joint settings: two joints, both null until set, plus a ratio, with the base typed as
 * JBox2D GEAR.
 */
package unnamed;

import org.jbox2d.dynamics.joints.JointType;

public class GearJointConfig extends BaseJoint {
   public Joint jointA = null;
   public Joint jointB = null;
   public float ratio;
   
   public GearJointConfig() {
      super(JointType.GEAR);
   }
}
