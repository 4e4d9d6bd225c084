package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

/**
 * Pulley joint definition: two ground anchors, two body anchor points,
 * the segment lengths and a pulley ratio.
 */
public class PulleyJointDef extends BaseJoint {

    /**
     * The first ground anchor.
     */
    public Vec2 groundAnchorA = new Vec2(-1.0f, 1.0f);

    /**
     * The second ground anchor.
     */
    public Vec2 groundAnchorB = new Vec2(1.0f, 1.0f);

    /**
     * The local anchor point relative to bodyA's origin.
     */
    public Vec2 localAnchorA = new Vec2(-1.0f, 0.0f);

    /**
     * The local anchor point relative to bodyB's origin.
     */
    public Vec2 localAnchorB = new Vec2(1.0f, 0.0f);

    /**
     * The reference length for the segment attached to bodyA.
     */
    public float lengthA = 0.0f;

    /**
     * The reference length for the segment attached to bodyB.
     */
    public float lengthB = 0.0f;

    /**
     * The pulley ratio.
     */
    public float ratio = 1.0f;

    public PulleyJointDef() {
        super(JointType.PULLEY);
        collideConnected = true;
    }

    /**
     * Initialize the bodies, anchors, lengths and ratio using the world anchors.
     */
    public void initialize(PhysicsBody bodyA, PhysicsBody bodyB, Vec2 groundAnchorA, Vec2 groundAnchorB, Vec2 anchor1, Vec2 anchor2,
            float ratio) {
        this.bodyA = bodyA;
        this.bodyB = bodyB;
        this.groundAnchorA = groundAnchorA;
        this.groundAnchorB = groundAnchorB;
        localAnchorA = bodyA.getLocalPoint(anchor1);
        localAnchorB = this.bodyB.getLocalPoint(anchor2);
        this.lengthA = anchor1.sub(groundAnchorA).length();
        this.lengthB = anchor2.sub(groundAnchorB).length();
        this.ratio = ratio;
    }

}
