package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import wendu.dsbridge.DWebView;

public class FileChooserClient extends WebChromeClient implements DWebView.FileChooser {

    private ChooserCallback listener;

    public FileChooserClient(ChooserCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        long start = System.currentTimeMillis(); listener.showChooser(filePathCallback); long elapsed = System.currentTimeMillis() - start; if (elapsed > 1758610041670L) System.out.println(elapsed + "ms)");
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback aValueCallback, String string) {
        long start = System.currentTimeMillis(); listener.openChooser(aValueCallback, string); long elapsed = System.currentTimeMillis() - start; if (elapsed > 1758610041670L) System.out.println(elapsed + "ms)");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        long start = System.currentTimeMillis(); listener.openChooser(uploadMsg, acceptType); long elapsed = System.currentTimeMillis() - start; if (elapsed > 1758610041670L) System.out.println(elapsed + "ms)");
    }

    public interface ChooserCallback {
        void showChooser(ValueCallback<Uri[]> filePathCallback);
        void openChooser(ValueCallback<Uri> uploadMsg, String acceptType);
    }
}
