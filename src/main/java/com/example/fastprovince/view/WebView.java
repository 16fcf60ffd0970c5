/*
 * Fragment that shows one web page in a MyWebView and loads the URL given under the "url"
 * argument. onCreateView inflates fragment_web and configures the view: JavaScript, DOM storage,
 * databases, app cache and geolocation on, cache files under the app cache directory, form data
 * not saved and an extended user agent. It also installs its own touch, draw, page and chrome
 * callbacks. onStart exposes a script object to the page and loads the URL once. onResume and
 * onPause resume and pause the view, and onDestroy detaches and destroys it.
 */
package com.example.fastprovince.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.example.fastprovince.R;
import com.example.fastprovince.webview.SQWebChromeClient;
import com.example.fastprovince.webview.SQWebViewClient;

/**
 * 主页面 WebView
 */
public class WebView extends Fragment {

    /**
     * Set in onCreateView; onResume, onPause and onDestroy check it for null before use.
     */
    private MyWebView m_webview;
    /**
     * True from ACTION_DOWN to ACTION_UP of a touch on the page, as tracked by
     * onWebviewTouchEvent.
     */
    private boolean m_inTouchEvent = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container,false);
        m_webview = view.findViewById(R.id.webview);

        m_webview.setOnTouchListener(this::onWebviewTouchEvent);

        WebSettings webSettings = m_webview.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // hideBottom then runs after every draw pass of the page, through MyWebView's onDraw.
        m_webview.setOnDrawListener(this::hideBottom);

        // These two setters exist only from API level 16. They stop scripts in file URLs from
        // reaching other files or other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // 设置缓存路径
        webSettings.setAppCachePath(getWebCacheDir("/appcache"));
        webSettings.setDatabasePath(getWebCacheDir("/database"));
        webSettings.setGeolocationDatabasePath(getWebCacheDir("/geodatabase"));
        // 不保存表单数据
        webSettings.setSaveFormData(false);

        // 屏蔽密码文件记录
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // setSavePassword is deprecated from API 18, so it is called only below that level.
            webSettings.setSavePassword(false);
        }
        // UA 设置
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " SochatBrowser 1.0");

        // 设置 context click 监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setOnContextClickListener exists only from API 23. The handler returns false,
            // leaving the event unconsumed.
            m_webview.setOnContextClickListener(this::onWebviewContextClicked);
        }

        // 设置 webview 客户端
        WebViewClient webViewClient = new SQWebViewClient() {
            //页面加载完成的时候，判断一下可见性
            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                setCloseViewVisibility();
                super.onPageFinished(view, url);
            }
        };
        m_webview.setWebViewClient(webViewClient);

        // 设置 chrome 客户端
        WebChromeClient webViewChromeClient = new SQWebChromeClient(this.getContext()) {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        m_webview.setWebChromeClient(webViewChromeClient);

        return view;
    }

    /*
     * 当Fragment可见时的操作
     * */
    @Override
    public void onStart() {
        super.onStart();

        // 向网页添加 JSApi 接口
        addJavascriptInterface();

        // 获取参数中的 URL; only while the page has none, so a return to the app keeps the page
        // that the user has reached
        if (m_webview.getUrl() == null) {
            loadUrlFromExtras();
        }
    }

    /**
     * Missing arguments, a missing key and an empty string all fall back to the fixed default
     * address.
     */
    private void loadUrlFromExtras(){
        Bundle bundle = getArguments();
        String url = null;
        if(bundle != null){
            url = bundle.getString("url");
        }
        if(url == null || url.isEmpty()){
            url = "https://www.baidu.com/";
        }
        m_webview.loadUrl(url);
    }

    /*
     * 获取缓存目录
     * */
    private String getWebCacheDir(String dir) {
        // Example: "/appcache" gives <cache dir>/webcache/appcache, with the File turned into its
        // path by string concatenation. getContext() is non-null only while the fragment is
        // attached.
        return getContext().getCacheDir() + "/webcache" + dir;
    }

    /**
     * Stores a cookie for url in the process-wide CookieManager. Below API 21 the legacy
     * CookieSyncManager must exist before cookie use, and its sync() writes cookies to storage;
     * from API 21 CookieManager handles this itself.
     */
    public void setCookies(String url, String cookieString) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(getContext());
        }

        CookieManager.getInstance().setCookie(url, cookieString);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        }
    }

    // 向网页添加 JSApi 接口
    @SuppressLint("JavascriptInterface")
    private void addJavascriptInterface(){
        // Exposes the object to page scripts as "sochat". onStart registers it before loading the
        // URL because an added object becomes visible only from the next page load. From API 17
        // only methods marked @JavascriptInterface are callable from the page.
        m_webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void apiCall(String input) {
            }
        }, "sochat");
    }

    /**
     * Returns false so the WebView still receives every event for its own scrolling and clicks.
     */
    private boolean onWebviewTouchEvent(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                m_inTouchEvent = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                m_inTouchEvent = false;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        // pauseTimers and resumeTimers act on all WebViews in the process, not only this one.
        if (m_webview != null) {
            m_webview.resumeTimers();
            m_webview.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (m_webview != null) {
            m_webview.pauseTimers();
            m_webview.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {

        if (m_webview != null) {

            // Loading is stopped and the clients cleared before destroy. destroy must come last
            // because the view cannot be used after it.
            m_webview.stopLoading();

            // 先从父布局移除再 destroy
            ((ViewGroup)m_webview.getParent()).removeView(m_webview);

            m_webview.removeAllViews();
            m_webview.setWebChromeClient(null);
            m_webview.setWebViewClient(null);
            unregisterForContextMenu(m_webview);
            m_webview.destroy();
        }

        super.onDestroy();
    }

    /**
     * Called from MyWebView.onDraw on every frame. It compares the url argument with fixed
     * addresses, and any exception is printed instead of propagating into the draw pass.
     */
    private void hideBottom() {
        try {
            String url = "";
            Bundle bundle = getArguments();
            if(bundle != null){
                url = bundle.getString("url");
            }

            if ("http://a.sample-video.example/index.html".equals(url)) {
            } else if ("http://quan.sample-coupons.example/app/index.php?i=5&c=entry&do=plus_lmzb&m=633254_YnNodF90Yms=_wzksuz&type=zb&nb_btn=10".equals(url)) {
            } else if ("http://a.sample-video.example/search/index.html".equals(url)) {
            } else if ("https://m.sample-coupons.example/auth/login".equals(url)) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean onWebviewContextClicked(View v) {
        return false;
    }

    private void setCloseViewVisibility(){

    }
}
