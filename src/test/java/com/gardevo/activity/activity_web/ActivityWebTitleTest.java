package com.gardevo.activity.activity_web;

import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.activity.activity_web.web_inter.JsInterfaceWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import app.businesscard.ServerUrls;

import static org.junit.Assert.assertEquals;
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

    /** J2: the page's ysapp.selectCriteria reaches the native pick list, and the pick goes back as selectCriteriaResult. */
    @Test
    public void j2_bridgeCallReachesNativeAndAnswerReachesPage() {
        ActivityWebTitle web = (ActivityWebTitle) driver.open(new Intent(driver.app, ActivityWebTitle.class)
                .putExtra("title", "").putExtra("url", ServerUrls.appHost + "/h/page"));
        ShadowWebView shadow = Shadows.shadowOf(web.toolWebView.webView);
        JsInterfaceWeb bridge = (JsInterfaceWeb) shadow.getJavascriptInterface("ysapp");
        bridge.selectCriteria("[{\"value\":\"Red\",\"id\":\"r\"},{\"value\":\"Blue\",\"id\":\"b\"}]");
        driver.idle();
        assertTrue(web.toolWebView.popupWindow.isShowing());
        assertEquals(2, web.toolWebView.listView.getAdapter().getCount());
        web.toolWebView.listView.performItemClick(null, 1, 1);
        driver.idle();
        String js = shadow.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:selectCriteriaResult('") && js.contains("\"value\":\"Blue\"") && js.contains("\"id\":\"b\""));
    }
}
