/*
 * Abstract title-bar screen that hosts a WebView with a progress bar. initView configures the
 * WebView and, before any page loads, writes the subclass's cookies for getUrl into the shared
 * CookieManager. initData then loads getUrl. Progress callbacks drive the bar, and when
 * shouldUpdateTitle is true the page title fills an empty title bar.
 */
package com.dradetix.baseproject.base;

import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dradetix.baseproject.R;
import com.dradetix.baseproject.util.LogUtils;

import java.util.List;

/**
 * <p> WebView的基类
 */

public abstract class BaseWebActivity extends BaseTitleActivity {

        WebView webView;
        ProgressBar progressBar;

        @Override
        protected int getLayoutId() {
            return R.layout.activity_web;
        }

        protected abstract String getUrl();

        protected abstract List<String> getCookies();

        /**
         * 是否用网页的标题作为标题栏文字（仅在没有设置标题时），子类按需覆盖
         */
        protected boolean shouldUpdateTitle() {
            return false;
        }

        @Override
        protected void initView() {
            // Runs before initData, so cookies are in place before loadUrl issues the first
            // request.
            webView = (WebView) findViewById(R.id.web);
            progressBar = (ProgressBar) findViewById(R.id.pb);
            initWebSettings();
            syncCookies();
        }

        private void initWebSettings() {
            WebSettings webSettings = webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);//设置WebView支持缩放
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持JS打开窗口
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true); //允许访问文件
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置自动调整大小
            webSettings.setSupportZoom(true);//设置WebView是否支持变焦
            webSettings.setUseWideViewPort(true);//设置使用宽视图端口
            webSettings.setSupportMultipleWindows(true);//设置支持多窗口
            webSettings.setAppCacheEnabled(true);//设置使用应用缓存
            webSettings.setGeolocationEnabled(true);//设置启用定位
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);//设置启用按需加载的插件
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染优先级
            // The earlier setSupportMultipleWindows(true) is overridden here, so multiple windows
            // end up off.
            webSettings.setSupportMultipleWindows(false);//true表示支持多窗口，false表示不支持


            webView.setWebViewClient(new WebViewClient());//在WebView内部打开链接
            //设置WebChromeClient，处理加载进度和网页标题
            webView.setWebChromeClient(new WebChromeClient() {
                /**
                 * 报告网页加载的当前进度，加载完成后隐藏进度条
                 *
                 * @param view view
                 * @param newProgress 0-100
                 */
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Hidden only at exactly 100; for example, 40 shows the bar at 40 percent.
                    progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

                /**
                 * 收到网页标题时回调
                 * @param view view
                 * @param title 网页标题
                 */
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Only fills the title when no title text is set; titleBar exists because
                    // setContentView ran in onCreate.
                    if (shouldUpdateTitle() && TextUtils.isEmpty(getTitleText())) {
                        titleBar.setTitleText(title);
                    }
                }
            });

        }

        private void syncCookies() {
            List<String> cookies = getCookies();
            // A null or empty list leaves the existing cookie store untouched.
            if (cookies == null || cookies.size() <= 0) {
                return;
            }

            //Version after 5.0
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                // createInstance must precede CookieSyncManager.getInstance below. Third-party
                // cookie acceptance and flush exist only from API 21, which is why this branch
                // adds them.
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(webView, true);
                // removeAllCookie clears every cookie in the app's WebView cookie store, not only
                // those for getUrl. Each string is then set against getUrl as a Set-Cookie style
                // value.
                cookieManager.removeAllCookie();
                String cookieStr = null;
                for (int i = 0; i < cookies.size(); i++) {
                    cookieStr = cookies.get(i);
                    cookieManager.setCookie(getUrl(), cookieStr);
                }

                CookieSyncManager.getInstance().sync();
                cookieManager.flush();
            } else if (android.os.Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                cookieManager.removeAllCookie();
                String cookieStr = null;
                for (int i = 0; i < cookies.size(); i++) {
                    cookieStr = cookies.get(i);
                    cookieManager.setCookie(getUrl(), cookieStr);
                }

                CookieSyncManager.getInstance().sync();
            }
        }

        @Override
        protected void initData() {
            // getUrl is called again here, so it should return the same value the cookies were set
            // for.
            String url = getUrl();
            LogUtils.debug("*************" + url + "***************");
            webView.loadUrl(url);
        }

}
