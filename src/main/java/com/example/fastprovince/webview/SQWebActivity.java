/*
 * Hosts one web page screen around a WebView. onCreate wires the title bar buttons, configures
 * WebSettings, installs a page client that updates the close button after each page load and a
 * chrome client that copies the page title into the title bar, then loads the page. The URL is
 * read from the intent's "url" extra, both at creation and in onNewIntent. Back, from the title
 * bar or the hardware key, steps through WebView history before finishing. The lifecycle callbacks
 * pause, resume and finally tear down the WebView.
 */
package com.example.fastprovince.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.fastprovince.R;
import com.example.fastprovince.util.Utils;

public class SQWebActivity extends AppCompatActivity {
    private WebView m_webview;
    private TextView m_textClose;
    private TextView m_textTitle;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP by onWebviewTouchEvent; any other touch action
     * leaves it unchanged.
     */
    private boolean m_inTouchEvent=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.initSystemBar(this);
        setContentView(R.layout.activity_web);
        m_webview = findViewById(R.id.webview);
        m_textClose = findViewById(R.id.btn_close);
        m_textTitle = findViewById(R.id.text_title);
        // The method references match View.OnClickListener, so each button calls its private
        // handler directly.
        m_textClose.setOnClickListener(this::onCloseClicked);
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        findViewById(R.id.btn_seting).setOnClickListener(this::onSettingClicked);
        m_webview.setOnTouchListener(this::onWebviewTouchEvent);

        // 设置websettings
        WebSettings webSettings = m_webview.getSettings();
        // Page scripts, including calls to the "sochat" interface added at the end of onCreate,
        // run only with JavaScript enabled.
        webSettings.setJavaScriptEnabled(true);//设置此Webview支持JS
        webSettings.setAppCacheEnabled(true);//设置启用或禁用缓存
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 文件访问控制，JELLY_BEAN及以上要设置allow access from file urls及UniversalAccess为false
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setDatabaseEnabled(true);//设置是否启用或禁用WebView数据库api。
        webSettings.setDomStorageEnabled(true);//设置是否启用或禁用WebView DOM代码。
        webSettings.setGeolocationEnabled(true);//设置是否启用或禁用地理定位。
        //Cache放在应用内部缓存目录下
        webSettings.setAppCachePath(getWebCacheDir("/appcache"));
        webSettings.setDatabasePath(getWebCacheDir("/database"));
        webSettings.setGeolocationDatabasePath(getWebCacheDir("/geodatabase"));
        webSettings.setSaveFormData(false);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //禁止保存密码
            webSettings.setSavePassword(false);
        }

        // 修改浏览器agent
        String agent = webSettings.getUserAgentString() + " SochatBrowser 1.0";
        // The default agent string is kept whole and the suffix is appended after a space.
        webSettings.setUserAgentString(agent);

        // 设置contextclick
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            m_webview.setOnContextClickListener(this::onWebviewContextClicked);
        }

        // onPageFinished fires after each load, so the close button tracks whether history exists
        // at that moment.
        m_webview.setWebViewClient(new SQWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setCloseViewVisibility();
                super.onPageFinished(view, url);
            }
        });

        // The activity is passed as the Context the chrome client needs to build its alert
        // dialogs.
        m_webview.setWebChromeClient(new SQWebChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                m_textTitle.setText(title);
                super.onReceivedTitle(view, title);
            }
        });

        addJavascriptInterface();
        loadUrlFromExtras();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because loadUrlFromExtras reads getIntent(); without it the previous
        // intent's URL would load again.
        setIntent(intent);
        loadUrlFromExtras();
    }

    private void loadUrlFromExtras() {
        String url= null;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle!=null) {
                url = bundle.getString("url");
            }
        }

        // A missing intent, missing extras, a missing "url" key or an empty string all fall back
        // to a fixed default page.
        if(url==null || url.isEmpty()) {
            url = "https://www.baidu.com/";
        }

        m_webview.loadUrl(url);
    }

    private void onSettingClicked(View view) {
    }

    private String getWebCacheDir(String subDir) {
        // getCacheDir() returns a File whose string form is its path, so the result is a plain
        // path string.
        return getCacheDir() + "/webcache" + subDir;
    }

    private boolean onWebviewContextClicked(View view) {
        return false;
    }

    private void setCloseViewVisibility() {
        // INVISIBLE rather than GONE keeps the button's space, so the title bar layout does not
        // shift.
        m_textClose.setVisibility(m_webview.canGoBack() ? View.VISIBLE : View.INVISIBLE);
    }

    private void onBackClicked(View view) {
        checkAndFinish();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    public void setCookies(String url, String cookies) {
        // Before Lollipop the cookie store needs a CookieSyncManager instance and an explicit
        // sync() to persist; later versions skip both.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookies);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        }
    }

    @SuppressLint("JavascriptInterface")
    private void addJavascriptInterface() {
        // Because of @JavascriptInterface, page scripts can call sochat.apiCall(body); WebView
        // invokes such methods on a background thread, not the UI thread.
        class JsInterface {
            @JavascriptInterface
            public void apiCall(String body) {
            }
        }
        m_webview.addJavascriptInterface(new JsInterface(), "sochat");
    }

    private boolean onWebviewTouchEvent(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if(action==MotionEvent.ACTION_DOWN) {
            m_inTouchEvent = true;
        } else if(action == MotionEvent.ACTION_UP) {
            m_inTouchEvent = false;
        }
        // Returning false leaves the event unconsumed, so the WebView still scrolls and handles
        // taps.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            checkAndFinish();
            // Returning true consumes the back key so the default handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkAndFinish() {
        // E.g. after following two links, two back presses return to the first page and a third
        // finishes the activity.
        if(m_webview.canGoBack()) {
            m_webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        if (m_webview != null) {
            // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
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
        if(m_webview != null) {
            m_webview.stopLoading();
            ((ViewGroup)m_webview.getParent()).removeView(m_webview);
            m_webview.removeAllViews();

            //释放资源
            m_webview.setWebChromeClient(null);
            m_webview.setWebViewClient(null);
            unregisterForContextMenu(m_webview);
            m_webview.destroy();
        }
        super.onDestroy();
    }
}
