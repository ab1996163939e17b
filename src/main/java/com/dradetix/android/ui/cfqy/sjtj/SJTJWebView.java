/*
 * Opens a web page of data statistics inside the shared web activity. The page prefix comes from
 * the app's current role, and a stored token is passed in the query string. A second stored value
 * is handed to the base class as the page's only cookie.
 */
package com.dradetix.android.ui.cfqy.sjtj;

import android.text.TextUtils;

import com.dradetix.android.app.AppConstants;
import com.dradetix.android.entity.type.CompanyType;
import com.dradetix.baseproject.base.BaseWebActivity;
import com.dradetix.baseproject.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SJTJWebView extends BaseWebActivity {
    @Override
    public String getTitleText() {
        return "数据统计";
    }

    @Override
    protected String getUrl() {
        String collectType = "produce";
        // the page prefix follows the app's current role
        switch (AppConstants.version) {
            case CompanyType.SJQY:
                collectType = "collect";
                break;
            case CompanyType.CZQY:
                collectType = "handle";
                break;
        }
        // With the default role, the path becomes "/produce-app-data-statistics.html", followed by
        // the token as the x-auth-token query value.
        String imgUrlPath = String.format(Locale.getDefault(),
                "%s%s%s-app-data-statistics.html?x-auth-token=%s",
                "http://api.service.example:8080", "/",
                collectType,
                getAuthToken());
        return imgUrlPath;
    }

    @Override
    protected List<String> getCookies() {
        String spCookie = SharedPrefsHelper.getInstance().getString("cookie");
        // TextUtils.isEmpty is true for both null and "", so a missing or empty cookie gives null
        // rather than an empty list.
        if (!TextUtils.isEmpty(spCookie)) {
            List<String> cookieList = new ArrayList<>();
            cookieList.add(spCookie);
            return cookieList;
        }

        return null;
    }

    private String getAuthToken() {
        // Reads the "cookie_n" key, not "cookie", and defaults to an empty string so the format
        // call never inserts "null".
        return SharedPrefsHelper.getInstance().getString("cookie_n", "");
    }
}
