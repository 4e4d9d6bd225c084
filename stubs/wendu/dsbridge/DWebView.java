// Stand-in for DSBridge (wendu.dsbridge), which no registry serves: a WebView that can run a
// script without a result callback, and the file-chooser hooks a chrome client may offer.
package wendu.dsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class DWebView extends WebView {
    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs the script in the page, on the main thread. */
    public void evaluateJavascript(final String script) {
        // Always posts, even on the main thread, where DSBridge runs the script at once.
        post(() -> evaluateJavascript(script, null));
    }

    public interface FileChooser {
        void openFileChooser(ValueCallback valueCallback, String acceptType);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);
    }
}
