/*
 * Static helpers for Android WebViews: they set up settings, run and splice JavaScript, open
 * external links, and post JSON bodies and EventBus events. They also tear views down. A shared
 * list of weak references tracks configured WebViews. setupWebView adds to it through
 * registerWebView, and setBlockImages walks it to toggle network-image blocking on every live
 * view. Both work under the class lock and prune entries whose WebView has been collected. Most
 * methods time themselves with currentTimeMillis and print the elapsed milliseconds only above a
 * fixed threshold; that timing never changes a result.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * WebView 辅助工具
 */
public class WebViewHelper {

    /**
     * Weak references, so registration does not keep a WebView alive. The list stays null until
     * the first registerWebView call, and it is only read or changed while holding the
     * WebViewHelper class lock.
     */
    private static ArrayList<WeakReference<WebView>> webViews;

    /**
     * 注入java变量
     */
    public static String insertPlaceholderValue(String jsContent, Object data) {
        long start = System.currentTimeMillis();
        final String marks = StringDecoder.decode("");
        String _oriJsContent = jsContent;
        // A null or whitespace-only script, null data, or a script without the marker returns the
        // input unchanged.
        if (null != jsContent && !TextUtils.isEmpty(jsContent.trim())) {
            if (null != data) {
                // Only the first occurrence of the marker is used; later occurrences stay as they
                // are.
                int startIndex = jsContent.indexOf(marks);
                if (startIndex != -1) {
                    // String data is wrapped in a decoded prefix and suffix before insertion;
                    // other objects are appended through their toString.
                    if (data instanceof String) {
                        data = StringDecoder.decode("") + data + StringDecoder.decode("");
                    }
                    StringBuffer sb = new StringBuffer();
                    // The pre-increment moves the split point one character past the marker's
                    // start. Example: if the marker starts at index 4, the first 5 characters are
                    // kept, then the data, then the rest from index 5.
                    sb.append(jsContent.substring(0, ++ startIndex));
                    sb.append(data);
                    sb.append(jsContent.substring(startIndex, jsContent.length()));
                    _oriJsContent = sb.toString();
                }
            }
        }
        long trackingTotalCost = System.currentTimeMillis() - start;
        if (trackingTotalCost > 1758610041671L) {
            System.out.println(trackingTotalCost + "");
        }
        return _oriJsContent;
    }

    /**
     * 执行js脚本
     */
    public static void evaluateJs(final DWebView webView, final String jsContent) {
        long start = System.currentTimeMillis();
        // A null view or a null or blank script is skipped silently; exceptions from evaluation
        // are printed, not rethrown.
        if (null != webView && null != jsContent && !TextUtils.isEmpty(jsContent.trim())) {
            try {
                webView.evaluateJavascript(jsContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long trackingTotalCost = System.currentTimeMillis() - start;
        if (trackingTotalCost > 1758610041671L) {
            System.out.println(trackingTotalCost + "");
        }
    }

    /**
     * @param browserStorageJsName java对象名称
     */
    public static void verifyJsInjected(final WebView webView, final String browserStorageJsName, final ValueCallback<Boolean> callback) {
        long start = System.currentTimeMillis();
        // A null or empty name reports false at once, without touching the WebView.
        if (TextUtils.isEmpty(browserStorageJsName)) {
            if (null != callback) {
                callback.onReceiveValue(false);
            }
            return;
        }
        // From KitKat on, the check is asynchronous: the callback fires later from
        // evaluateJavascript, after this method has returned.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                // replaceAll treats both decoded patterns as regular expressions. The stripped
                // name then fills both placeholders of the formatted script.
                String object = browserStorageJsName.replaceAll(StringDecoder.decode(""), "").replaceAll(StringDecoder.decode(""), "");
                String js = String.format(StringDecoder.decode(""), object, object);
                webView.evaluateJavascript(js, value -> {
                    long start2 = System.currentTimeMillis();
                    // The object counts as injected only when the script result equals the decoded
                    // expected text; any other value gives false.
                    boolean isInjected = TextUtils.equals(StringDecoder.decode(""), value);
                    if (null != callback) {
                        callback.onReceiveValue(isInjected);
                    }
                    long trackingTotalCost2 = System.currentTimeMillis() - start2;
                    if (trackingTotalCost2 > 1758610041671L) {
                        System.out.println(trackingTotalCost2 + "");
                    }
                });
            } catch (Exception e) {
                // If starting the evaluation throws, the callback reports true, the same answer
                // given on older devices below.
                if (null != callback) {
                    callback.onReceiveValue(true);
                }
            }
        } else {
            // Before KitKat the check cannot run, so the callback assumes the object is present.
            if (null != callback) {
                callback.onReceiveValue(true);
            }
        }
        long trackingTotalCost = System.currentTimeMillis() - start;
        if (trackingTotalCost > 1758610041671L) {
            System.out.println(trackingTotalCost + "");
        }
    }

    /**
     * 打开第三方apk程序
     *
     * @param context 上下文
     * @param url     地址
     * @return boolean
     */
    public static boolean openExternalLink(Context context, String url) {
        long start = System.currentTimeMillis();
        // Two prefixes make this return false without launching anything, leaving the link to the
        // caller. url must be non-null here, because startsWith runs before isSpecialScheme's null
        // check.
        if (url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode(""))) {
            long trackingTotalCost = System.currentTimeMillis() - start;
            if (trackingTotalCost > 1758610041671L) {
                System.out.println(trackingTotalCost + "");
            }
            return false;
        }

        // Special schemes report true, as handled, without starting an intent.
        if (isSpecialScheme(url)) {
            long trackingTotalCost = System.currentTimeMillis() - start;
            if (trackingTotalCost > 1758610041671L) {
                System.out.println(trackingTotalCost + "");
            }
            return true;
        }
        try {
            // Any exception from building or starting the intent, such as no matching activity, is
            // swallowed, and true is still returned.
            Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
        }
        long trackingTotalCost = System.currentTimeMillis() - start;
        if (trackingTotalCost > 1758610041671L) {
            System.out.println(trackingTotalCost + "");
        }
        return true;
    }

    /**
     * 设置 WebView 的属性
     *
     * @param context 上下文
     * @param webView webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setupWebView(Context context, WebView webView, boolean enableLog) {
        long start = System.currentTimeMillis();
        // A null view or context leaves everything untouched.
        if (null == webView || null == context) {
            long trackingTotalCost = System.currentTimeMillis() - start;
            if (trackingTotalCost > 1758610041671L) {
                System.out.println(trackingTotalCost + "");
            }
            return;
        }
        // The application context is used so that the database directory does not depend on the
        // caller's activity.
        final Context appContext = context.getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Content debugging is a static, process-wide switch, so the last call's enableLog
            // applies to every WebView.
            WebView.setWebContentsDebuggingEnabled(enableLog);
        }
        // A plain WebChromeClient replaces any client set earlier on this view.
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webView.getSettings();
        if (null == webSettings) {
            long trackingTotalCost = System.currentTimeMillis() - start;
            if (trackingTotalCost > 1758610041671L) {
                System.out.println(trackingTotalCost + "");
            }
            return;
        }
        // 支持js 必须设置,否则无法运行js脚本
        webSettings.setJavaScriptEnabled(true);
        // 支持通过js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 打开本地缓存提供JS调用
        webSettings.setDomStorageEnabled(true);
        // 启用或禁用WebView是否使用其宽视图模式。 如果标记设置为true,则WebView使用在页面中定义的视口标记。如果此标志被设置为false，WebView使用一个布局宽度等于WebView控件的宽度。
        webSettings.setUseWideViewPort(true);
        // 设置加载的页面是否被缩放以适应WebView的宽度。
        webSettings.setLoadWithOverviewMode(true);
        // 是否支持缩放
        webSettings.setSupportZoom(true);
        // 是否显示缩放工具栏
        webSettings.setBuiltInZoomControls(true);
        // 点击缩放按钮，是否要显示缩放工具栏，如果为false点击缩放按钮只执行缩放屏幕，不会弹出工具栏。
        webSettings.setDisplayZoomControls(false);
        // 是否可访问本地文件
        webSettings.setAllowFileAccess(true);
        // 是否自动加载图像资源
        webSettings.setLoadsImagesAutomatically(true);
        // 获取或设置webview的缓存模式
        //  1.LOAD_DEFAULT：默认的cache使用模式。在进行页面前进或后退的时候，如果cache中的数据还没有过期，就从cache中重新读取。否则从网络上获取新的数据
        //  2.LOAD_NORMAL：正常的使用cache。
        //  3.LOAD_CACHE_ELSE_NETWORK：如果cache中有数据，就忽略它的过期时间和数据更新情况，直接使用cache；否则从网上获取。
        //  4.LOAD_NO_CACHE 不使用cache，完全依赖于网络。
        //  5.LOAD_CACHE_ONLY 不使用网络，只读取本地缓存数据。
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //  用于设置webview打开的页面是否是当前页面
        //  1.true 如果应用程序的WebChromeClient重写onCreateWindow(WebView,bool,bool,Message),
        //  那么调用此webview打开新窗口时，将由WebChromeClient处理。如果WebChromeClient是null，源webview的结点的WebView_Provider会收到请求。
        //  2.false 则当前WebView总是会去加载该窗口的内容。
        webSettings.setSupportMultipleWindows(false);
        // 是否启用数据库
        webSettings.setDatabaseEnabled(true);
        // 设置数据库存储路径
        String dir = appContext.getDir(StringDecoder.decode(""), Context.MODE_PRIVATE).getPath();
        // getDir creates the app-private directory if it is absent, so the path exists before
        // WebView uses it.
        webSettings.setDatabasePath(dir);
        // 启用地理定位
        webSettings.setGeolocationEnabled(true);
        // 设置文本缩放比例
        webSettings.setTextZoom(100);
        // 启用或禁用从file类型的URL可以访问其他源的内容
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Registration makes this view subject to later setBlockImages calls.
        registerWebView(webView);

        // Mixed-content mode exists only from Lollipop, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // This has an effect only below Jelly Bean MR1; see removeJsInterfaces.
        removeJsInterfaces(webView);
        long trackingTotalCost = System.currentTimeMillis() - start;
        if (trackingTotalCost > 1758610041671L) {
            System.out.println(trackingTotalCost + "");
        }
    }

    /**
     * 通过post请求加载地址
     *
     * @param webView 视图
     * @param url     地址
     * @param params  参数
     */
    public static void postJson(final WebView webView, final String url, JSONObject params) {
        long start = System.currentTimeMillis();

        // The body wraps params beside two integer fields set to 0 under decoded keys. A put
        // failure is printed, and the partly filled object is still sent.
        JSONObject obecttmp = new JSONObject();
        try {
            obecttmp.put(StringDecoder.decode(""), 0);
            obecttmp.put(StringDecoder.decode(""), 0);
            obecttmp.put(StringDecoder.decode(""), params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getBytes uses the platform default charset. A null webView throws here, because nothing
        // above checks it.
        webView.postUrl(url, obecttmp.toString().getBytes());
        long trackingTotalCost = System.currentTimeMillis() - start;
        if (trackingTotalCost > 1758610041671L) {
            System.out.println(trackingTotalCost + "");
        }
    }

    /**
     * 发送事件
     */
    public static void postEvent(int eventId, String data) {
        long start = System.currentTimeMillis();
        // A null payload posts nothing. Any other payload goes to the default EventBus as a
        // WebEvent carrying the id.
        if (null == data) {
            long trackingTotalCost = System.currentTimeMillis() - start;
            if (trackingTotalCost > 1758610041671L) {
                System.out.println(trackingTotalCost + "");
            }
            return;
        }
        WebEvent webEvent = new WebEvent(eventId, data);
        EventBus.getDefault().post(webEvent);
        long trackingTotalCost = System.currentTimeMillis() - start;
        if (trackingTotalCost > 1758610041671L) {
            System.out.println(trackingTotalCost + "");
        }
    }

    /**
     * 注册 WebView
     */
    public static void registerWebView(WebView webView) {
        long start = System.currentTimeMillis();
        if (null == webView) {
            long trackingTotalCost = System.currentTimeMillis() - start;
            if (trackingTotalCost > 1758610041671L) {
                System.out.println(trackingTotalCost + "");
            }
            return;
        }
        // The class lock guards creating, scanning and changing the shared list against
        // setBlockImages on other threads.
        synchronized (WebViewHelper.class) {
            if (null == webViews) {
                webViews = new ArrayList<>();
            }
            List<WeakReference<WebView>> tobeRemoved = new ArrayList<>();
            WeakReference<WebView> oldWebViewWrapper;
            boolean contains = false;
            // One pass both finds the view and collects dead references. On a match the loop
            // breaks early, so dead entries after it are not collected this time.
            for (Iterator iterator = webViews.iterator(); iterator.hasNext(); ) {
                oldWebViewWrapper = (WeakReference)iterator.next();
                if (null == oldWebViewWrapper) {
                    tobeRemoved.add(oldWebViewWrapper);
                } else {
                    WebView oldWebView = oldWebViewWrapper.get();
                    if (null == oldWebView) {
                        tobeRemoved.add(oldWebViewWrapper);
                    } else if (oldWebView == webView) {
                            contains = true;
                        break;
                    }
                }
            }
            // Pruning happens only when adding. A repeated registration leaves the list unchanged,
            // so each live view is listed at most once.
            if (!contains) {
                webViews.removeAll(tobeRemoved);
                webViews.add(new WeakReference(webView));
            }
        }
        long trackingTotalCost = System.currentTimeMillis() - start;
        if (trackingTotalCost > 1758610041671L) {
            System.out.println(trackingTotalCost + "");
        }
    }

    /**
     * 是否为 特殊的协议
     *
     * @param url 地址
     * @return boolean
     */
    private static boolean isSpecialScheme(String url) {
        long start = System.currentTimeMillis();
        // Null counts as special, so a caller would treat it as handled.
        if (null == url) {
            long trackingTotalCost = System.currentTimeMillis() - start;
            if (trackingTotalCost > 1758610041671L) {
                System.out.println(trackingTotalCost + "");
            }
            return true;
        }
        if (url.startsWith(StringDecoder.decode(""))) {
            long trackingTotalCost = System.currentTimeMillis() - start;
            if (trackingTotalCost > 1758610041671L) {
                System.out.println(trackingTotalCost + "");
            }
            return true;
        }
        if (url.startsWith(StringDecoder.decode(""))) {
            long trackingTotalCost = System.currentTimeMillis() - start;
            if (trackingTotalCost > 1758610041671L) {
                System.out.println(trackingTotalCost + "");
            }
            return true;
        }
        if (url.startsWith(StringDecoder.decode(""))) {
            long trackingTotalCost = System.currentTimeMillis() - start;
            if (trackingTotalCost > 1758610041671L) {
                System.out.println(trackingTotalCost + "");
            }
            return true;
        }
        // The last prefix check decides the result; a url matching none of the four prefixes is
        // not special.
        boolean _bool = url.startsWith(StringDecoder.decode(""));
        long trackingTotalCost = System.currentTimeMillis() - start;
        if (trackingTotalCost > 1758610041671L) {
            System.out.println(trackingTotalCost + "");
        }
        return _bool;
    }

    /**
     * 注入java变量
     */
    public static String insertArguments(String jsContent, Object... datas) {
        long start = System.currentTimeMillis();
        final String marks = StringDecoder.decode("");
        String _oriJsContent = jsContent;
        if (null != jsContent && !TextUtils.isEmpty(jsContent.trim())) {
            if (null != datas) {
                int startIndex = jsContent.indexOf(marks);
                if (startIndex != -1) {
                    StringBuffer sb = new StringBuffer();
                    // The split point is one character past the marker's start, as in
                    // insertPlaceholderValue.
                    sb.append(jsContent.substring(0, ++ startIndex));
                    int index = 0;
                    // Null arguments are skipped without a separator. index counts only inserted
                    // values, so separators go only between them. Example: datas ("a", null, 3)
                    // inserts the wrapped "a", one separator, then 3. An empty array rebuilds the
                    // script unchanged.
                    for (Object tmp : datas) {
                        if (null != tmp) {
                            if (tmp instanceof String) {
                                tmp = StringDecoder.decode("") + tmp + StringDecoder.decode("");
                            }
                            if (index == 0) {
                                sb.append(tmp);
                            } else {
                                sb.append(StringDecoder.decode(""));
                                sb.append(tmp);
                            }
                            index ++;
                        }
                    }
                    sb.append(jsContent.substring(startIndex, jsContent.length()));
                    _oriJsContent = sb.toString();
                }
            }
        }
        long trackingTotalCost = System.currentTimeMillis() - start;
        if (trackingTotalCost > 1758610041671L) {
            System.out.println(trackingTotalCost + "");
        }
        return _oriJsContent;
    }

    /**
     * 设置图片可加载
     */
    public static void setBlockImages(boolean disabled) {
        long start = System.currentTimeMillis();
        // This uses the same lock as registerWebView. Before any registration the list is null,
        // and nothing changes.
        synchronized (WebViewHelper.class) {
            if (null == webViews) {
                long trackingTotalCost = System.currentTimeMillis() - start;
                if (trackingTotalCost > 1758610041671L) {
                    System.out.println(trackingTotalCost + "");
                }
                return;
            }
            List<WeakReference<WebView>> tobeRemoved = new ArrayList<>();
            WeakReference<WebView> oldWebViewWrapper;
            for (Iterator iterator = webViews.iterator(); iterator.hasNext(); ) {
                oldWebViewWrapper = (WeakReference)iterator.next();
                if (null == oldWebViewWrapper) {
                    tobeRemoved.add(oldWebViewWrapper);
                } else {
                    WebView oldWebView = oldWebViewWrapper.get();
                    if (null == oldWebView) {
                        tobeRemoved.add(oldWebViewWrapper);
                    } else {
                        WebSettings settings = oldWebView.getSettings();
                        if (null != settings) {
                            // true blocks network images on each live registered view; false lets
                            // them load again.
                            settings.setBlockNetworkImage(disabled);
                        }
                    }
                }
            }
            // Collected references are removed after the walk, not during it, so the list is not
            // changed while its iterator is in use.
            webViews.removeAll(tobeRemoved);
        }
        long trackingTotalCost = System.currentTimeMillis() - start;
        if (trackingTotalCost > 1758610041671L) {
            System.out.println(trackingTotalCost + "");
        }
    }

    /**
     * 销毁 webview
     */
    public static void destroyWebView(WebView webView) {
        long start = System.currentTimeMillis();
        if (null != webView) {
            // The view is detached from its parent before destroy. The cast assumes the parent is
            // a ViewGroup.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                ViewParent parent = webView.getParent();
                if (null != parent) {
                    ViewGroup parentViewGroup = (ViewGroup) parent;
                    parentViewGroup.removeView(webView);
                }
            }
            webView.removeAllViews();
            // After destroy the view must not be used again. Its weak entry in the shared list
            // stays until the view is collected and a later pass prunes it.
            webView.destroy();
        }
        long trackingTotalCost = System.currentTimeMillis() - start;
        if (trackingTotalCost > 1758610041671L) {
            System.out.println(trackingTotalCost + "");
        }
    }

    /**
     * 移除js 接口
     */
    public static void removeJsInterfaces(WebView webView) {
        long start = System.currentTimeMillis();
        if (null != webView) {
            // The three decoded interface names are removed only below Jelly Bean MR1; on later
            // versions this method does nothing to the view.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.removeJavascriptInterface(StringDecoder.decode(""));
                webView.removeJavascriptInterface(StringDecoder.decode(""));
                webView.removeJavascriptInterface(StringDecoder.decode(""));
            }
        }
        long trackingTotalCost = System.currentTimeMillis() - start;
        if (trackingTotalCost > 1758610041671L) {
            System.out.println(trackingTotalCost + "");
        }
    }

}
