/*
 * WebView chrome client that passes each file-chooser request, the Uri[] form and both single-Uri
 * openFileChooser forms, straight to the ChooserCallback given at construction. It picks no files
 * itself; the callback must deliver the result to the supplied ValueCallback.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import wendu.dsbridge.DWebView;

public class FileChooserClient extends WebChromeClient implements DWebView.FileChooser {

    /**
     * The listener is never null-checked, so a null one throws on the first chooser request.
     */
    private ChooserCallback listener;

    public FileChooserClient(ChooserCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        listener.showChooser(filePathCallback);
        // Returning true tells WebView the chooser is handled here, so filePathCallback must later
        // receive a value, possibly null, or later chooser requests stop working.
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback aValueCallback, String string) {
        // The raw ValueCallback is passed on unchecked as a ValueCallback of Uri.
        listener.openChooser(aValueCallback, string);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The capture hint is dropped; only the accept type reaches the listener.
        listener.openChooser(uploadMsg, acceptType);
    }

    public interface ChooserCallback {
        void showChooser(ValueCallback<Uri[]> filePathCallback);
        void openChooser(ValueCallback<Uri> uploadMsg, String acceptType);
    }
}
