/*
 * Drives the app's launcher activity under Robolectric, freshly launched before each test. A
 * bottom bar of tabs switches web fragments: a click adds the tab's fragment the first time and
 * shows it again after that, hides the one shown before, and enlarges only the chosen tab's icon
 * and label. A first back press shows a toast, and a second press within two seconds starts the
 * home screen. The tests also check the web fragment's settings, that the page survives a stop and
 * restart, the default page when no URL is given, cookies, and the layout of the plain fragments.
 */
package com.example.fastprovince;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fastprovince.view.HomeView;
import com.example.fastprovince.view.RankingView;
import com.example.fastprovince.view.SelfView;
import com.example.fastprovince.view.VoucherView;
import com.example.fastprovince.view.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

// xhdpi: one dp is two pixels, so the sizes below also check the dp conversion.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class MainActivityTest {
    /**
     * The page the home fragment is expected to load first; the other tabs load pages on the same
     * host.
     */
    private static final String HOME = "http://jf.sample-points.example/";
    private static final String RANKING = "http://jf.sample-points.example/v4.php?ctr=Colden.List";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts the app as the launcher does: the manifest's launcher activity, under MyApplication. */
    @Before
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume; idling the main looper then
        // runs posted work, such as fragment transactions, before any assertion.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sizes are in pixels: at two pixels per dp, 60 is a 30 dp icon and 50 a 25 dp one, and text
     * of 24 and 20 pixels is 12 and 10 sp at the default font scale.
     */
    private void assertTab(int button, int text, int sizePx, float textPx) {
        ImageView icon = activity.findViewById(button);
        assertEquals(sizePx, icon.getLayoutParams().width);
        assertEquals(sizePx, icon.getLayoutParams().height);
        assertEquals(textPx, ((TextView) activity.findViewById(text)).getTextSize(), 0.01f);
    }

    /**
     * The fragment must already have its view; the shadow reports the URL last passed to loadUrl.
     */
    private static String lastUrl(Fragment fragment) {
        android.webkit.WebView web = fragment.getView().findViewById(R.id.webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // A click posts fragment work, so the looper is idled before the caller reads the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startShowsTheHomeTabEnlargedAndLoadsTheHomePage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        assertTab(R.id.btn_home, R.id.text_home, 60, 24f);
        assertTab(R.id.btn_ranking, R.id.text_ranking, 50, 20f);
        assertTab(R.id.btn_voucher, R.id.text_voucher, 50, 20f);
        assertEquals("首页", ((TextView) activity.findViewById(R.id.text_home)).getText().toString());

        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Only the home fragment exists at start; each other tab's fragment is added on its first
        // click.
        assertEquals(1, fragments.size());
        assertTrue(fragments.get(0) instanceof WebView);
        assertEquals(HOME, lastUrl(fragments.get(0)));
    }

    @Test
    public void tabClickShowsItsFragmentLoadsItsUrlAndEnlargesItAlone() {
        click(R.id.layout_ranking);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Fragments are listed in the order they were added, so index 0 is home and index 1 is
        // ranking.
        Fragment home = fragments.get(0);
        Fragment ranking = fragments.get(1);
        assertTrue(home.isHidden());
        assertFalse(ranking.isHidden());
        assertEquals(RANKING, lastUrl(ranking));
        assertTab(R.id.btn_ranking, R.id.text_ranking, 60, 24f);
        assertTab(R.id.btn_home, R.id.text_home, 50, 20f);
        assertTab(R.id.btn_voucher, R.id.text_voucher, 50, 20f);

        click(R.id.layout_voucher);
        Fragment voucher = activity.getSupportFragmentManager().getFragments().get(2);
        assertTrue(ranking.isHidden());
        assertEquals("http://jf.sample-points.example/v4.php?ctr=Silver.List", lastUrl(voucher));

        // back to a tab that was added before: shown again, the current one hidden
        click(R.id.layout_home);
        assertFalse(home.isHidden());
        assertTrue(voucher.isHidden());
        assertTab(R.id.btn_home, R.id.text_home, 60, 24f);

        // a click on the tab that is shown keeps it shown
        click(R.id.layout_home);
        assertFalse(home.isHidden());
        // Clicking home again adds nothing, so the count stays at the three tabs visited.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void backKeyToastsFirstThenGoesHomeAndResetsAfterTwoSeconds() throws Exception {
        // onKeyDown returns true, consuming the key, and the first press only shows the toast.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再次按返回键退出", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second press within the window starts the home screen instead of finishing the
        // activity.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // past the two seconds the count starts again: the next press toasts, not home
        Thread.sleep(2300);
        // A real sleep of 2300 ms, with margin past two seconds, ends the window. Clearing the
        // recorded toasts makes the check below see a toast from this press, not the first one.
        ShadowToast.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再次按返回键退出", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void webFragmentSetsUpItsPageAndFallsBackToTheDefaultUrl() {
        WebView home = (WebView) activity.getSupportFragmentManager().getFragments().get(0);
        android.webkit.WebView web = home.getView().findViewById(R.id.webview);
        WebSettings settings = web.getSettings();
        // The fragment is expected to enable JavaScript and DOM storage, append a suffix to the
        // user agent and register a JavaScript interface under a fixed name.
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getUserAgentString().endsWith(" SochatBrowser 1.0"));
        assertNotNull(shadowOf(web).getJavascriptInterface("sochat"));

        // leaving the app and coming back keeps the page that the user has reached
        shadowOf(web).pushEntryToHistory(HOME + "item");
        // A full stop and restart cycle; the web view must keep the entry it reached, so the
        // fragment must not reload its start URL on resume.
        controller.pause().stop().restart().start().resume();
        assertEquals(HOME + "item", web.getUrl());

        // A fragment with no arguments and one whose url argument is empty must both fall back to
        // the same default page.
        WebView none = new WebView();
        WebView empty = new WebView();
        Bundle emptyUrl = new Bundle();
        emptyUrl.putString("url", "");
        empty.setArguments(emptyUrl);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment, none).add(R.id.fragment, empty).commitNow();
        assertEquals("https://www.baidu.com/", lastUrl(none));
        assertEquals("https://www.baidu.com/", lastUrl(empty));

        // setCookies writes through the process-wide CookieManager, so the cookie is read back
        // from there.
        home.setCookies("http://jf.sample-points.example/", "token=abc");
        assertTrue(CookieManager.getInstance().getCookie("http://jf.sample-points.example/").contains("token=abc"));
    }

    @Test
    public void plainFragmentsShowTheHomeViewLayout() {
        // Each of these four fragment classes must inflate a layout whose root is an empty
        // FrameLayout.
        Fragment[] plain = {new HomeView(), new RankingView(), new VoucherView(), new SelfView()};
        for (Fragment fragment : plain) {
            activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitNow();
            View view = fragment.getView();
            assertEquals(FrameLayout.class, view.getClass());
            assertEquals(0, ((FrameLayout) view).getChildCount());
        }
    }
}
