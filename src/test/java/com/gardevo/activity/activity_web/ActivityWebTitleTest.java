/*
 * Robolectric tests of the in-app browser ActivityWebTitle and its JavaScript bridge, which is
 * registered as ysapp. The tests open the browser by Intent or by its static toWeb and toWebTitle
 * helpers, then act through the ShadowWebView. They call bridge methods directly, invoke the web
 * view client's URL override, and read getLastLoadedUrl to see the javascript: call the activity
 * sends back to the page. One test goes from the Mine tab through the help page to the feedback
 * page. It also fetches the help page over HTTP with the web view's cookie. pickedPlaceReachesPage
 * sets a system property and clears it in finally, so it covers that test alone.
 */
package com.gardevo.activity.activity_web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_main.ActivityMain;
import com.gardevo.activity.activity_map.ActivitySendLocation;
import com.gardevo.activity.activty_help_feedback.ActivityHelpFeedback;
import com.gardevo.activity.set_pack.ActivitySet;
import com.gardevo.activity.activity_web.web_inter.JsInterfaceWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import app.businesscard.ServerUrls;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityWebTitleTest {
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** The page's ysapp.selectCriteria reaches the native pick list, and the pick goes back as selectCriteriaResult. */
    @Test
    public void bridgeCallReachesNativeAndAnswerReachesPage() {
        // Only an empty title and a page under ServerUrls.appHost are passed; the bridge is then
        // taken from the shadow by its JavaScript name.
        ActivityWebTitle web = (ActivityWebTitle) driver.open(new Intent(driver.app, ActivityWebTitle.class)
                .putExtra("title", "").putExtra("url", ServerUrls.appHost + "/h/page"));
        ShadowWebView shadow = Shadows.shadowOf(web.toolWebView.webView);
        JsInterfaceWeb bridge = (JsInterfaceWeb) shadow.getJavascriptInterface("ysapp");
        // Two options are passed as a JSON array of value and id objects, so the pick list should
        // hold exactly two rows.
        bridge.selectCriteria("[{\"value\":\"Red\",\"id\":\"r\"},{\"value\":\"Blue\",\"id\":\"b\"}]");
        // Idles the main looper so that whatever the bridge call posted has run before the popup
        // is checked.
        driver.idle();
        assertTrue(web.toolWebView.popupWindow.isShowing());
        assertEquals(2, web.toolWebView.listView.getAdapter().getCount());
        // Row 1 is Blue, so the answer must carry Blue's value and id and not Red's.
        driver.tapRow(web.toolWebView.listView, 1);
        driver.idle();
        String js = shadow.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:selectCriteriaResult('") && js.contains("\"value\":\"Blue\"") && js.contains("\"id\":\"b\""));
    }

    /** The browser shows the title it is given, follows a link, walks back through the pages, then closes. */
    @Test
    public void titleLinkBackAndRefresh() throws Exception {
        driver.open(new Intent(driver.app, ActivitySet.class));
        String first = ServerUrls.appHost + "/h/first", second = ServerUrls.appHost + "/h/second";
        // The browser is started from ActivitySet as the current activity, and follow returns the
        // started browser within 3 seconds.
        ActivityWebTitle.toWebTitle(driver.current, first, "Pages");
        ActivityWebTitle web = (ActivityWebTitle) driver.follow(3000, null);
        ShadowWebView shadow = Shadows.shadowOf(web.toolWebView.webView);
        assertEquals("Pages", web.titleTextView.getText().toString());
        assertEquals(first, shadow.getLastLoadedUrl());
        // The auth cookie must be set for the page's URL by the time the page loads.
        assertTrue(CookieManager.getInstance().getCookie(first).contains("_iplatform_auth_="));

        // The client's override is called as a tapped link would call it; the activity then loads
        // the second URL itself.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web.toolWebView.webView, second);
        assertEquals(second, shadow.getLastLoadedUrl());
        // SwipeRefreshLayout keeps its listener in a private field with no getter, so reflection
        // reads it to fire a refresh without a swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(web.reflushView)).onRefresh();
        // After the refresh the last loaded URL is the first page again, not the second page that
        // was showing.
        assertEquals(first, shadow.getLastLoadedUrl());

        // With history available, back steps the web view back and the activity stays open; with
        // no history, the same press finishes it.
        shadow.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadow.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    /** The page asks for a place; the place picked on the map goes back to the page as getLocationResult. */
    @Test
    public void pickedPlaceReachesPage() {
        // Set before login and cleared in finally, so the value holds for the whole of this test
        // and for no other.
        System.setProperty("amap.location", "39.915000,116.397500");
        try {
            // Logged in, the main screen has started the location client.
            Activity main = driver.loginFromStart("alice", "alice123", 8000);
            ActivityWebTitle.toWeb(main, ServerUrls.appHost + "/h/page");
            ActivityWebTitle web = (ActivityWebTitle) driver.follow(3000, null);
            ShadowWebView shadow = Shadows.shadowOf(web.toolWebView.webView);
            ((JsInterfaceWeb) shadow.getJavascriptInterface("ysapp")).getLocation();
            driver.idle();
            // The bridge starts the map for a result, so the request is read from the browser's
            // shadow and not through nextStarted.
            ShadowActivity.IntentForResult asked = Shadows.shadowOf(web).getNextStartedActivityForResult();
            assertEquals(ActivitySendLocation.class.getName(), asked.intent.getComponent().getClassName());
            ActivitySendLocation map = (ActivitySendLocation) driver.open(asked.intent);
            // Waits for the map's place list to fill, then searches it by label; museum stays -1
            // if that label is absent, and the assertion below fails.
            assertTrue(driver.waitFor(() -> map.poiList.size() > 0, 3000));
            int museum = -1;
            for (int i = 0; i < map.poiList.size(); i++) {
                if ("故宫博物院".equals(map.poiList.get(i).label)) museum = i;
            }
            assertTrue(museum >= 0);
            driver.tapRow((ListView) map.findViewById(R.id.listView), museum);
            // Choosing the row and then btnSure picks the place; settle lets the map screen
            // finish.
            driver.tap(map.findViewById(R.id.btnSure));
            driver.settle();
            // The result is handed to the browser by hand with null data. The page answer below
            // still carries the picked place and coordinates, so the place reaches the browser by
            // some other path than this Intent.
            Shadows.shadowOf(web).receiveResult(asked.intent, Activity.RESULT_OK, null);
            driver.idle();
            String js = shadow.getLastLoadedUrl();
            assertTrue(js, js.startsWith("javascript:getLocationResult('") && js.contains("故宫博物院") && js.contains("39.916345"));
        } finally {
            System.clearProperty("amap.location");
        }
    }

    /** A tel: link on the page opens the dialer, and the web view stays on the page. */
    @Test
    public void telLinkOpensDialer() {
        String page = ServerUrls.appHost + "/h/page";
        ActivityWebTitle web = (ActivityWebTitle) driver.open(new Intent(driver.app, ActivityWebTitle.class)
                .putExtra("title", "").putExtra("url", page));
        ShadowWebView shadow = Shadows.shadowOf(web.toolWebView.webView);
        // A tel: URL goes through the override; the last loaded URL stays on the page, so the web
        // view did not load it.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web.toolWebView.webView, "tel:10086");
        assertEquals(page, shadow.getLastLoadedUrl());
        // The dialer is reached by an ACTION_VIEW Intent whose data is the same tel: URL.
        Intent dial = driver.nextStarted(3000);
        assertTrue(String.valueOf(dial), dial != null && Intent.ACTION_VIEW.equals(dial.getAction())
                && "tel:10086".equals(dial.getDataString()));
    }

    /** Help and feedback from the mine tab: the help page, served for the logged-in user, then the feedback page. */
    @Test
    public void helpPageThenFeedbackPage() throws Exception {
        Activity main = driver.loginFromStart("alice", "alice123", 8000);
        assertTrue(driver.waitFor(() -> ((ActivityMain) main).itemDatas.size() > 0, 8000));
        // past the start overlay by its skip word, then the Mine tab ("Me") and its help row
        driver.click("jump_loading");
        driver.click("Me");
        // on a small screen the row sits at the page's foot: the tap scrolls the page until it shows whole
        driver.click("faceback_my");
        // follow returns the help activity that the row's tap started.
        ActivityHelpFeedback help = (ActivityHelpFeedback) driver.follow(3000, null);
        String url = Shadows.shadowOf(help.webView).getLastLoadedUrl();
        assertEquals(ServerUrls.appHost + "/h/IPLATFORMIM_6TIL54JF", url);
        // The help URL is fetched outside the web view with the web view's cookie, which checks
        // that the server renders the page for the logged-in user, whose name must appear in the
        // HTML.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Alice Moss"));
        driver.click("btnFeedback");
        ActivityWebTitle feedback = (ActivityWebTitle) driver.follow(3000, null);
        // The feedback button opens the generic browser on a fixed page, titled with the
        // my_feekback string.
        assertEquals(ServerUrls.appHost + "/h/IPLATFORMIM_V61IB8KA", Shadows.shadowOf(feedback.toolWebView.webView).getLastLoadedUrl());
        assertEquals(driver.app.getString(R.string.my_feekback), feedback.titleTextView.getText().toString());
    }
}
