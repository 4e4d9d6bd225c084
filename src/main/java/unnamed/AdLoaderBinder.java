package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderBinder {

    private static final String LOG_TAG = StringDecoder.decode("");
    private static final String LOG_PREFIX = StringDecoder.decode("");

    public static void attachLoader(AdLoader loader, AdLoader fallbackLoader) {
        long n1 = System.currentTimeMillis();
        String string2 = LOG_TAG;
        AdLogger2.log(string2, StringDecoder.decode(""), 2);

        if (loader == null) {
            long n2 = System.currentTimeMillis() - n1;
            if (n2 > 1758610041516L) {
                System.out.println(n2 + "");
            }
            return;
        }

        if (fallbackLoader == null) {
            fallbackLoader = loader;
        }

        if (loader.isAvailable()) {
            loader.setFallbackLoader(fallbackLoader);
            AdLogger2.debug(string2, StringDecoder.decode(""));
        } else {
            AdLogger2.log(string2, StringDecoder.decode(""), 2);
        }

        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1758610041516L) {
            System.out.println(n2 + "");
        }
    }

    public static void attachLoaderWithFallback(AdLoader primaryLoader, AdLoader secondaryLoader, AdLoader fallback) {
        long n1 = System.currentTimeMillis();
        String string2 = LOG_TAG;
        AdLogger2.log(string2, StringDecoder.decode(""), 2);

        if (primaryLoader == null) {
            AdLogger2.debug(string2, StringDecoder.decode(""));
            long n2 = System.currentTimeMillis() - n1;
            if (n2 > 1758610041516L) {
                System.out.println(n2 + "");
            }
            return;
        }

        if (fallback != null) {
            secondaryLoader = fallback;
        }

        if (primaryLoader.isAvailable()) {
            primaryLoader.setNextLoader(secondaryLoader);
            AdLogger2.debug(string2, StringDecoder.decode("")
                    + primaryLoader.getLoaderSource().getSourceName() + StringDecoder.decode("")
                    + primaryLoader.getPositionId() + StringDecoder.decode("")
                    + primaryLoader.getAdUnitId() + StringDecoder.decode(""));
        } else {
            AdLogger2.log(string2, StringDecoder.decode("")
                    + primaryLoader.getLoaderSource().getSourceName() + StringDecoder.decode("")
                    + primaryLoader.getPositionId() + StringDecoder.decode("")
                    + primaryLoader.getAdUnitId() + StringDecoder.decode(""), 2);
        }

        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1758610041516L) {
            System.out.println(n2 + "");
        }
    }
}
