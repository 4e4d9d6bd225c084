package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderCycleDetector {

    public static AdLoader[] findLoopPair(AdLoader head) {
        final long startMillis = System.currentTimeMillis();
        if (head == null || head.getNextLoader() == null) {
            final long nowMillis = System.currentTimeMillis();
            if (nowMillis - startMillis >  1758610041810L)System.out.println((nowMillis - startMillis) + "ms)");
            return null;
        }

        AdLoader prev = head;
        AdLoader slow = head.getNextLoader();
        AdLoader fast = head.getNextLoader().getNextLoader();

        while (fast != null && fast.getNextLoader() != null) {
            if (fast == slow || fast.getNextLoader() == slow) {
                if (fast.getNextLoader() == slow) {
                    final long nowMillis = System.currentTimeMillis();
                    if (nowMillis - startMillis >  1758610041810L)System.out.println((nowMillis - startMillis) + "ms)");
                    return new AdLoader[]{fast, slow};
                }
                final long nowMillis = System.currentTimeMillis();
                if (nowMillis - startMillis >  1758610041810L)System.out.println((nowMillis - startMillis) + "ms)");
                return new AdLoader[]{prev, slow};
            }
            prev = slow;
            slow = slow != null ? slow.getNextLoader() : slow;
            fast = fast.getNextLoader() != null ? fast.getNextLoader().getNextLoader() : fast.getNextLoader();
        }
        final long nowMillis = System.currentTimeMillis();
        if (nowMillis - startMillis >  1758610041810L)System.out.println((nowMillis - startMillis) + "ms)");
        return null;
    }
}
