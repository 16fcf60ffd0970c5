package com.example.fastprovince.webview;

import android.webkit.WebViewClient;

/**
 * Both web screens subclass this; once a WebViewClient is set, the pages' links load in the app's
 * own web view instead of an outside browser.
 */
public class SQWebViewClient extends WebViewClient {
}
