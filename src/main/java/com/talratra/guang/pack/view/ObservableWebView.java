/*
 * A WebView subclass with no behaviour of its own; both constructors only forward to WebView's,
 * the second being the one layout inflation uses.
 */
package com.talratra.guang.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view of the SDK's pages (the JS bridge loads further pages into it). */
public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
