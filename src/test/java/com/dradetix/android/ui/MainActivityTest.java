/*
 * Robolectric tests of the main screen after login: the home fragment's company-type switch,
 * banner and menu, the bottom tabs whose middle entry starts another screen instead of switching,
 * greyed menu entries without permission, and an expired session. The field main holds the
 * MainActivity from the last open call, and every helper reads it, so open must run first. Tests
 * that change the Store do so under its class lock and before login, so the screens load the
 * changed data.
 */
package com.dradetix.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.cfqy.smck.OutStoreInfoActivity;
import com.dradetix.android.ui.cfqy.stock.query.StandingBookQueryActivity;
import com.dradetix.android.ui.cfqy.stock.query.StockQueryActivity;
import com.dradetix.android.ui.home.fragment.NavHomeFragment;
import com.dradetix.android.ui.login.activity.LoginActivity;
import com.dradetix.android.ui.mine.fragment.NavMineFragment;
import com.dradetix.android.ui.ysqy.mytask.MyTaskActivity;
import com.dradetix.baseproject.util.SharedPrefsHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stub.backend.Json.arr;
import static stub.backend.Json.o;

/**
 * Every test runs at a 400dp by 1000dp screen, so the menu and tab lookups work on the same layout
 * each run.
 */
@Config(qualifiers = "w400dp-h1000dp")
public class MainActivityTest extends AppTest {
    /**
     * Null until open runs; view, menu, item and tabs dereference it.
     */
    private MainActivity main;

    private void open(String phone) {
        main = openMain(phone);
    }

    private View view(Class<? extends Fragment> cls) {
        return fragmentView(main, cls);
    }

    private List<View> menu() {
        return homeMenu(main);
    }

    /**
     * Keeps the order of the items given, so an assertion on the result also checks the menu
     * order; an item without a tv_title TextView throws.
     */
    private List<String> texts(List<View> items) {
        List<String> l = new ArrayList<>();
        for (View v : items) l.add(((TextView) v.findViewById(R.id.tv_title)).getText().toString());
        return l;
    }

    private View item(String title) {
        return menuItem(main, title);
    }

    /** The bottom tab titles; taps the tab with the given title when there is one. */
    private List<String> tabs(String tap) {
        // hit is a one-slot array so find can hand back the view whose title matched tap; with tap
        // null it stays empty and nothing is tapped.
        List<String> titles = new ArrayList<>();
        View[] hit = {null};
        find(main.mNavigationBar, titles, tap, hit);
        // The matched title may not be clickable itself, so this climbs to the first ancestor with
        // a click listener and clicks it once.
        for (View v = hit[0]; v != null; v = (View) v.getParent())
            if (v.hasOnClickListeners()) { v.performClick(); break; }
        waitFor("tab", () -> true);
        return titles;
    }

    /**
     * Taps the second title, which needs at least two tabs, and checks that the tab starts cls
     * while the selection stays on position 0 and the home fragment is still attached.
     */
    private void middleTabOpens(Class<?> cls) {
        tabs(tabs(null).get(1));
        assertEquals(cls.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(0, main.mNavigationBar.getCurrentSelectedPosition());
        assertNotNull(view(NavHomeFragment.class));
    }

    @Test
    public void homeShowsTheCompanyTypesBannerAndMenu_switchingTypeRebuildsMenuAndTabs() {
        // This login's company has both types, so the home screen shows two type labels.
        open("13800000010");
        View home = view(NavHomeFragment.class);
        // The banner's first child is its ViewPager; the pages load later, so this waits until the
        // adapter reports 2 pages.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        waitFor("banner", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        List<String> types = new ArrayList<>();
        // The parent of tv_waste holds all the type labels; passing a null tap only collects their
        // texts, and the View[1] result is not used.
        find((View) home.findViewById(R.id.tv_waste).getParent(), types, null, new View[1]);
        assertEquals(Arrays.asList("产废", "处置"), types);
        // The producer type comes up first, with these nine menu entries in this order.
        assertEquals(Arrays.asList("扫码入库", "扫码出库", "扫码退回", "处置申请", "自行利用处置", "一般固废", "数据统计", "分离入库", "补录入库"), texts(menu()));
        assertEquals(Arrays.asList("首页", "台账", "我的"), tabs(null));
        middleTabOpens(StandingBookQueryActivity.class);

        // Choosing the disposal type rebuilds the menu to five entries and renames the middle tab
        // to 库存记录, which then opens StockQueryActivity.
        home.findViewById(R.id.tv_handle).performClick();
        waitFor("menu", () -> menu().size() == 5);
        assertEquals(Arrays.asList("扫码入库", "扫码出库", "处置回复", "入库确认", "数据统计"), texts(menu()));
        assertEquals(Arrays.asList("首页", "库存记录", "我的"), tabs(null));
        middleTabOpens(StockQueryActivity.class);

        // Switching to 我的 replaces the home fragment, which is why its view is then null.
        tabs("我的");
        View mine = view(NavMineFragment.class);
        assertNull(view(NavHomeFragment.class));
        // The name label joins the role name and the phone with three spaces.
        assertEquals("产废处置管理员   13800000010", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("产废处置测试企业", ((TextView) mine.findViewById(R.id.company_name)).getText().toString());
        TextView num = mine.findViewById(R.id.tv_notice_num);
        // The unread count arrives after the fragment is shown, so this waits for it to turn
        // visible with 1.
        waitFor("unread count", () -> num.getVisibility() == View.VISIBLE && num.getText().toString().equals("1"));
    }

    @Test
    public void transportMiddleTabOpensMyTask_andTheTabsStillWorkAfterSwitchingToAnotherType() {
        // Sets company c4 to transport and collection before login, so the middle tab reads 我的任务
        // from the first screen on.
        synchronized (Store.class) { Store.setType(Store.companies.get("c4"), "TRANSPORT_COLLECT"); }
        open("13800000004");
        assertEquals(Arrays.asList("首页", "我的任务", "我的"), tabs(null));
        middleTabOpens(MyTaskActivity.class);
        // After switching to the collect type the menu has nine entries and the middle tab opens
        // StockQueryActivity, proving the tabs are rebuilt on a type switch.
        view(NavHomeFragment.class).findViewById(R.id.tv_collect).performClick();
        waitFor("menu", () -> menu().size() == 9);
        middleTabOpens(StockQueryActivity.class);
        tabs("我的");
        assertNotNull(view(NavMineFragment.class));
    }

    @Test
    public void menuWithoutPermissionIsGreyAndRefused() {
        synchronized (Store.class) {
            // Gives user u1 an extra role whose only permission is scanning out; the test then
            // expects 扫码入库 greyed by a colour filter, while 扫码出库 and 数据统计 keep no filter.
            Store.roles.add(o("id", "r9", "name", "出库员", "permissions", arr("app_produce_scan_out")));
            Store.users.get("u1").add("roles", arr(o("id", "r9")));
        }
        open("13800000001");
        assertNotNull(((ImageView) item("扫码入库").findViewById(R.id.iv)).getColorFilter());
        assertNull(((ImageView) item("扫码出库").findViewById(R.id.iv)).getColorFilter());
        assertNull(((ImageView) item("数据统计").findViewById(R.id.iv)).getColorFilter());
        // A greyed entry only toasts and starts nothing; the entry that is allowed starts
        // OutStoreInfoActivity.
        item("扫码入库").performClick();
        assertEquals("您没有访问该功能的权限！", latestToast());
        assertNull(nextStarted(main));
        item("扫码出库").performClick();
        Intent started = nextStarted(main);
        assertEquals(OutStoreInfoActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void expiredSessionThatCannotBeRenewedAsksToLogInAgainAndClosesEveryScreen() {
        open("13800000001");
        // Clearing all sessions makes the next request fail, and the wrong saved password keeps
        // the renewal login from succeeding.
        synchronized (Store.class) { Store.sessions.clear(); }
        SharedPrefsHelper.getInstance().putString("userPassWord", "654321");
        tabs(tabs(null).get(1));
        // The ledger is launched as a second screen so the test can check that confirming the
        // dialog finishes both it and main.
        Activity book = launch(nextStarted(main));
        Dialog[] expired = {null};
        // The lambda stores the dialog it found in the array so the lines after the wait can press
        // its button.
        waitFor("expired dialog", () -> (expired[0] = ShadowDialog.getLatestDialog()) != null && expired[0].isShowing()
                && "登录已过期，请重新登录！".equals(((TextView) expired[0].findViewById(android.R.id.message)).getText().toString()));
        ((AlertDialog) expired[0]).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] next = {null};
        waitFor("login screen", () -> (next[0] = nextStartedInApp()) != null && next[0].getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertTrue("ledger closed", book.isFinishing());
        assertTrue("main closed", main.isFinishing());
    }
}
