/*
 * Checks that the statistics menu entry opens a WebView on the server's page for the current
 * module, with the session token both in the query and in a SESSION cookie. It also checks that
 * fetching that page with the cookie returns the logged-in company's figures. The producer login
 * gets the produce page, while a user with both modules who switches to the handle tab gets the
 * handle page.
 */
package com.dradetix.android.ui.cfqy.sjtj;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.home.fragment.NavHomeFragment;
import com.dradetix.baseproject.util.SharedPrefsHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w400dp-h1000dp")
public class SJTJWebViewTest extends AppTest {

    /** The URL the statistics screen's WebView was given. */
    private static String loaded(MainActivity main) {
        SJTJWebView web = launch(tapMenu(main, "数据统计"));
        // Reads the URL through the WebView shadow, because nothing is rendered.
        return shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
    }

    /** Fetches the page as the WebView does, with the cookie it was given for the URL. */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Sends the cookie the CookieManager holds for this URL, as the WebView would; any reply
        // other than 200 fails the test.
        c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; the bytes are decoded
            // as UTF-8 only after all have arrived, so a multi-byte character split across reads
            // stays whole.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void statisticsPageOfTheModuleWithTheSession() throws Exception {
        MainActivity main = openMain("13800000001");
        // The session token is stored under cookie_n and must appear unchanged in both the URL and
        // the cookie.
        String token = SharedPrefsHelper.getInstance().getString("cookie_n", "");
        String url = loaded(main);
        assertEquals("http://api.service.example:8080/produce-app-data-statistics.html?x-auth-token=" + token, url);
        assertTrue(CookieManager.getInstance().getCookie(url).contains("SESSION=" + token));
        String page = fetch(url);
        assertTrue(page, page.contains("产废测试企业 · 产废数据统计"));
        // The in-store count must be a positive whole number of items; no general waste has been
        // reported, so that row shows zero.
        assertTrue(page, page.matches("(?s).*<td>在库危废</td><td>[1-9][0-9]*件</td>.*"));
        assertTrue(page, page.contains("<td>一般固废上报</td><td>0条</td><td>0.0吨</td>"));
    }

    @Test
    public void theHandleModuleGetsItsOwnPage() throws Exception {
        MainActivity both = openMain("13800000010");
        // Switches the home screen to the handle module, whose menu must be listed before the
        // statistics entry opens that module's page.
        fragmentView(both, NavHomeFragment.class).findViewById(R.id.tv_handle).performClick();
        waitFor("handle menu", () -> menuItem(both, "入库确认") != null);
        String url = loaded(both);
        assertTrue(url, url.startsWith("http://api.service.example:8080/handle-app-data-statistics.html?x-auth-token="));
        assertTrue(fetch(url).contains("产废处置测试企业 · 处置数据统计"));
    }
}
