/*
 * One shared instance hands each listener a single snapshot of the clipboard's first item as text.
 * The clipboard is read inside the posted task, not when the listener is added, and listeners are
 * not kept after that one call.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads the ad key a landing page leaves on the clipboard, for the sync to tell whether the user
 * came from an ad; each listener gets the text ("" when there is none) on the main thread.
 */
public final class PageManager {

    private static final PageManager INSTANCE = new PageManager();

    private PageManager() {
    }

    public static PageManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Context context, Listener listener) {
        // Every call posts its own read, so two listeners may see different text if the clipboard
        // changes in between.
        AsyncExecutor2.post(() -> listener.onResult(readClip(context)));
    }

    private static String readClip(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
        // A missing clipboard service, no clip, an empty clip or a first item without text all
        // give ""; items after the first are never read.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    public interface Listener {
        void onResult(String adResult);
    }
}
