/*
 * Shows a page's JavaScript alert() as a native dialog built with the supplied Context, while
 * confirm() and prompt() keep the default WebChromeClient handling. SQWebActivity subclasses it
 * anonymously to also put each page title in its title bar.
 */
package com.example.fastprovince.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SQWebChromeClient extends WebChromeClient {
    /**
     * Used only to build AlertDialogs, so it must be a Context that can show dialogs, such as an
     * activity.
     */
    private Context m_context;
    public SQWebChromeClient(Context context) {
        this.m_context = context;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(m_context)
                .setTitle("消息提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The page's alert() call stays blocked until the result is confirmed or
                        // cancelled.
                        result.confirm();
                    }
                })
                // Dismissed by the back key or a touch outside: the result is cancelled, which
                // also lets alert() return.
                .setOnCancelListener(dialogInterface -> result.cancel())
                .create().show();
        // Returning true tells WebView the app handles the alert, so the dialog must confirm or
        // cancel the result itself.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // The default handling is kept here, with no native dialog of this class's own.
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    protected void onApiCall(String method, Object arg) {
    }
}
