/*
 * Tests the standalone web activity. It loads the url extra of the launching intent and of each
 * new intent, falling back to a default page when the extra is missing or empty. The page title
 * becomes the header text, and the close button appears only once the web view can go back. The
 * back button and the back key step back through history and finish the activity when none is
 * left. A page alert becomes an app-compat dialog whose button confirms the JavaScript result,
 * while dismissing the dialog cancels it. Each test builds its own activity through start, which
 * runs it to resumed.
 */
package com.example.fastprovince.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.fastprovince.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SQWebActivityTest {

    /**
     * For null the extra is left out entirely, so null and an empty string test two separate
     * fallback cases.
     */
    private static Intent intent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (url != null) {
            intent.putExtra("url", url);
        }
        return intent;
    }

    private static ActivityController<SQWebActivity> start(String url) {
        return Robolectric.buildActivity(SQWebActivity.class, intent(url)).setup();
    }

    private static WebView web(SQWebActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    @Test
    public void loadsTheUrlOfEachIntentOrTheDefaultPage() {
        ActivityController<SQWebActivity> controller = start("http://a.example/page");
        ShadowWebView web = shadowOf(web(controller.get()));
        assertEquals("http://a.example/page", web.getLastLoadedUrl());

        // newIntent delivers to the running activity, which must load the new url in the same web
        // view.
        controller.newIntent(intent("http://b.example/next"));
        assertEquals("http://b.example/next", web.getLastLoadedUrl());

        assertEquals("https://www.baidu.com/", shadowOf(web(start(null).get())).getLastLoadedUrl());
        assertEquals("https://www.baidu.com/", shadowOf(web(start("").get())).getLastLoadedUrl());
    }

    @Test
    public void titleAndCloseButtonFollowThePage() {
        SQWebActivity activity = start("http://a.example/").get();
        WebView web = web(activity);
        TextView close = activity.findViewById(R.id.btn_close);

        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page title");
        assertEquals("Page title", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());

        // With nothing in history the page can't go back, so close stays INVISIBLE, which keeps
        // its layout space.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://a.example/");
        assertEquals(View.INVISIBLE, close.getVisibility());

        // Two history entries leave the web view one step from the start, so it can go back and
        // the next page-finished event shows close.
        shadowOf(web).pushEntryToHistory("http://a.example/");
        shadowOf(web).pushEntryToHistory("http://a.example/2");
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://a.example/2");
        assertEquals(View.VISIBLE, close.getVisibility());

        // Close finishes the activity outright, whatever the history holds.
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonAndBackKeyGoBackInHistoryThenClose() {
        SQWebActivity activity = start("http://a.example/").get();
        ShadowWebView web = shadowOf(web(activity));
        web.pushEntryToHistory("http://a.example/");
        web.pushEntryToHistory("http://a.example/2");
        web.pushEntryToHistory("http://a.example/3");

        // Three entries allow two steps back, and the button and the key both call goBack.
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        // onKeyDown returns true after going back, consuming the key so that the framework doesn't
        // finish the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // After two goBack calls the shadow is at the first entry, so this press finishes the
        // activity instead of calling goBack.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());

        // A fresh activity has no shadow history, so back finishes it at once.
        SQWebActivity other = start("http://a.example/").get();
        other.findViewById(R.id.btn_back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void setCookiesStoresACookieForTheUrl() {
        start("http://a.example/").get().setCookies("http://c.example/", "sid=42");
        assertTrue(CookieManager.getInstance().getCookie("http://c.example/").contains("sid=42"));
    }

    @Test
    public void pageAlertShowsADialogWhoseButtonConfirmsTheResult() {
        SQWebActivity activity = start("http://a.example/").get();
        WebView web = web(activity);
        boolean[] confirmed = {false};
        // The receiver runs when the result is either confirmed or cancelled; getResult is true
        // only after a confirm.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());

        // Returning true tells the web view that the client handles the alert itself.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "http://a.example/", "hello", result));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("消息提示", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("hello", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The positive button; clicking it must confirm the result and so set confirmed.
        android.widget.Button ok = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("确定", ok.getText().toString());
        assertFalse(confirmed[0]);
        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed[0]);

        // dismissed by the back key or a touch outside: the result is cancelled, so alert() returns
        JsResult dismissed = new JsResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsAlert(web, "http://a.example/", "again", dismissed);
        ShadowLooper.idleMainLooper();
        // cancel() acts as a back press or a touch outside the dialog would.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(dismissed).wasCancelled());
    }
}
