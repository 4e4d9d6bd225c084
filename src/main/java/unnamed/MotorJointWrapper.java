/*
 * Configures a motor joint that drives two bodies toward a kept relative position and angle.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

/**
 * 电机关节
 * 在两个物体之间增加驱动
 */
public class MotorJointWrapper extends BaseJoint{

    /** 连接点 */
    public final Vec2 localAnchor = new Vec2();

    /** 角偏移 */
    public float angularOffset = 0f;

    /** 最大力 */
    public float maxForce = 1f;

    /** 最大力矩 */
    public float maxTorque = 1f;

    /** 校正因子 */
    public float correctionFactor = 0.3f;

    /**
     * 构造
     */
    public MotorJointWrapper() {
        // Registers the joint as the MOTOR type.
        super(JointType.MOTOR);
    }

    /**
     * 按两物体当前的位置和角度计算偏移
     */
    public void initialize(PhysicsBody body1, PhysicsBody body2) {
        bodyA = body1;
        bodyB = body2;
        Vec2 globalAnchor = body2.getPosition();
        // Writes body2's world position, expressed in body1's local frame, into localAnchor.
        bodyA.getLocalPointToOut(globalAnchor, localAnchor);
        float r = bodyA.getAngle();
        // Angle offset is B minus A; for example, A at 0.5 rad and B at 1.2 rad give 0.7.
        angularOffset = bodyB.getAngle() - r;
    }
}
