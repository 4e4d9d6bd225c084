package unnamed;

public class AdListenerAdapter implements AdListener {

    @Override
    public void onAdClicked() {
        long startTime = System.currentTimeMillis();
        
        long duration = System.currentTimeMillis() - startTime;
        if(duration > 1758610041469L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdClosed() {
        long startTime = System.currentTimeMillis();
        
        long duration = System.currentTimeMillis() - startTime;
        if(duration > 1758610041469L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdFailed(final String message) {
        long startTime = System.currentTimeMillis();
        
        long duration = System.currentTimeMillis() - startTime;
        if(duration > 1758610041469L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdLoaded() {
        long startTime = System.currentTimeMillis();
        
        long duration = System.currentTimeMillis() - startTime;
        if(duration > 1758610041469L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onSkippedVideo() {
        long startTime = System.currentTimeMillis();
        
        long duration = System.currentTimeMillis() - startTime;
        if(duration > 1758610041469L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdStarted() {
        long startTime = System.currentTimeMillis();
        
        long duration = System.currentTimeMillis() - startTime;
        if(duration > 1758610041469L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdShown(final Object message) {
        long startTime = System.currentTimeMillis();
        
        long duration = System.currentTimeMillis() - startTime;
        if(duration > 1758610041469L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdRewarded() {
        long startTime = System.currentTimeMillis();
        
        long duration = System.currentTimeMillis() - startTime;
        if(duration > 1758610041469L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdExposed() {
        long startTime = System.currentTimeMillis();
        
        long duration = System.currentTimeMillis() - startTime;
        if(duration > 1758610041469L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdDismissed() {
        long startTime = System.currentTimeMillis();
        
        long duration = System.currentTimeMillis() - startTime;
        if(duration > 1758610041469L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdCompleted() {
        long startTime = System.currentTimeMillis();
        
        long duration = System.currentTimeMillis() - startTime;
        if(duration > 1758610041469L) {
            System.out.println(duration + "ms)");
        }
    }
}
