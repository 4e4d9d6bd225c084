/*
 * Computes a time of impact for one contact point: it asks the point's shape for a separation
 * result over the sweep and, when one is found, interpolates a point along the sweep and hands it
 * to the contact solver. Both contacts and solver must be set before use.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class ToiContactSolver implements TOISolver {

    /**
     * Scratch objects reused on every call, so calls must not overlap.
     */
    private final Vec2 tempVecA = new Vec2();
    private final Vec2 tempVecB = new Vec2();

    private final TOIOutput toiOutput = new TOIOutput();

    public ContactManager contacts;

    public ContactSolver solver;

    @Override
    public float computeTimeOfImpact(SweepData s, int idx) {
        ContactPoint cpc = (ContactPoint) contacts.getContactPoint(idx);
        Shape sb = cpc.shape;
        int stack = cpc.childIndex;

        boolean done = sb.computeSeparation(toiOutput, s, stack);

        // Interpolate the point between the two input points by the output fraction.
        if (done) {
            float alpha = toiOutput.time;
            Vec2 vc = tempVecA.set(s.endPoint).mulLocal(alpha);
            // vp = localCenter * (1 - alpha) + endPoint * alpha; with alpha 0.25 that is 75% of
            // localCenter plus 25% of endPoint.
            Vec2 vp = tempVecB.set(s.localCenter).mulLocal(1.0f - alpha)
                    .addLocal(vc);
            return solver.solveContact(sb, vp, toiOutput.state, alpha);
        } else {
            // When no separation is found, the sweep's maxTime is returned.
            return s.maxTime;
        }
    }

}
