/*
 * Walks an AdLoader chain with a one-step pointer and a two-step pointer and returns the pair of
 * loaders where they meet, or null once the chain reaches an end.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderCycleDetector {
    public static AdLoader[] findLoopPair(AdLoader head) {
        if (head == null || head.getNextLoader() == null) {
            return null;
        }

        AdLoader prev = head;
        AdLoader slow = head.getNextLoader();
        AdLoader fast = head.getNextLoader().getNextLoader();

        while (fast != null && fast.getNextLoader() != null) {
            // Example: for A->B->A, slow starts at B and fast at A; fast's next is B, so {A, B} is
            // returned.
            if (fast == slow || fast.getNextLoader() == slow) {
                if (fast.getNextLoader() == slow) {
                    return new AdLoader[]{fast, slow};
                }
                // When both pointers are on the same loader, prev is the loader that slow was
                // reached from.
                return new AdLoader[]{prev, slow};
            }
            prev = slow;
            slow = slow != null ? slow.getNextLoader() : slow;
            fast = fast.getNextLoader() != null ? fast.getNextLoader().getNextLoader() : fast.getNextLoader();
        }
        return null;
    }
}
