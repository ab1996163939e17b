/*
 * Runs the main screen: a three-tab bottom bar whose outer tabs show fragments in one container,
 * while the middle tab launches a separate activity. initData reads the stored user, sets a push
 * alias, derives AppConstants.version from the user's company types, then builds the tabs and
 * fragment list from that version, drops restored fragments and shows tab 0. The tab listener
 * callbacks then show, add or hide fragments through the support FragmentManager. The fragment
 * list and the tab helpers both read AppConstants.version, so it has to be set before they run.
 * Leaving the screen takes two back presses within two seconds.
 */
package com.dradetix.android.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.dradetix.android.R;
import com.dradetix.android.app.AppConstants;
import com.dradetix.android.app.util.LocationHelper;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.entity.UserInfoEntity;
import com.dradetix.android.entity.type.CompanyType;
import com.dradetix.android.ui.cfqy.stock.query.StandingBookQueryActivity;
import com.dradetix.android.ui.cfqy.stock.query.StockQueryActivity;
import com.dradetix.android.ui.home.fragment.NavHomeFragment;
import com.dradetix.android.ui.mine.fragment.NavMineFragment;
import com.dradetix.android.ui.ysqy.mytask.MyTaskActivity;
import com.dradetix.baseproject.base.BaseActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {

    @BindView(R.id.fl_fragment_container)
    FrameLayout mFlFragmentContainer;
    @BindView(R.id.navigation)
    BottomNavigationBar mNavigationBar;
    /**
     * Indexed by tab position: entry 1 is null because that tab never shows a fragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    BottomNavigationItem homeTabItem = new BottomNavigationItem(R.mipmap.ic_nav_home, "首页")
            .setInactiveIconResource(R.mipmap.ic_nav_home_nor);
    BottomNavigationItem stockTabItem = new BottomNavigationItem(R.mipmap.ic_nav_stock, "库存记录")
            .setInactiveIconResource(R.mipmap.ic_nav_stock_nor);
    BottomNavigationItem standingBookTabItem = new BottomNavigationItem(R.mipmap.ic_nav_stock, "台账")
            .setInactiveIconResource(R.mipmap.ic_nav_stock_nor);
    BottomNavigationItem mineTabItem = new BottomNavigationItem(R.mipmap.ic_nav_mine, "我的")
            .setInactiveIconResource(R.mipmap.ic_nav_mine_nor);
    BottomNavigationItem myTaskTabItem = new BottomNavigationItem(R.mipmap.ic_nav_my_task, "我的任务")
            .setInactiveIconResource(R.mipmap.ic_nav_my_task_nor);
    /**
     * Each list is filled once, on first use, and both lists share the same home and mine fragment
     * instances.
     */
    private List<Fragment> companyFragments = new ArrayList<>();
    private List<Fragment> defaultFragments = new ArrayList<>();
    NavHomeFragment homeFragment = new NavHomeFragment();
    NavMineFragment mineFragment = new NavMineFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mNavigationBar.setMode(1)
                .setBarBackgroundColor(R.color.white)
                .setInActiveColor(R.color.tip_text_color)
                .setActiveColor(R.color.colorPrimary)
                .setTabSelectedListener(this);
    }

    @Override
    protected void initData() {
        UserInfoEntity userInfoEntity = AccessUtils.getUserInfo();
        if (userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.mobileNumber)) {
            // Registers the mobile number as the push alias with sequence 0, so pushes can reach
            // this user; this step is skipped when there is no number.
            JPushInterface.setAlias(this, 0, userInfoEntity.mobileNumber);
        }
        if (userInfoEntity != null && userInfoEntity.company != null && userInfoEntity.company.companyTypeList != null
                && userInfoEntity.company.companyTypeList.size() > 0) {
            // Only the first entry with a non-null companyType sets the version; if there is none,
            // AppConstants.version keeps its earlier value.
            for (UserInfoEntity.CompanyType companyType : userInfoEntity.company.companyTypeList) {
                if (companyType.companyType != null) {
                    AppConstants.version = AccessUtils.toOperationType(companyType.companyType.getName());
                    break;
                }
            }
        }
        // The tabs must be built before the fragments are chosen and shown, and both steps depend
        // on the version set just above.
        refreshNavigationTabs();
        setupFragments();
        // Fragments restored after a re-creation are dropped; the tabs add their own again.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_fragment_container) {
                restored.remove(fragment);
            }
        }
        restored.commit();
        // Shows the home fragment directly, because position 0 never opens an activity.
        onTabSelected(0);
    }

    public void setupFragments() {
        // The middle tab opens an activity instead, so it has no fragment
        List<Fragment> newFragment;
        // Both branches build the same list of home, null and mine, so the version only decides
        // which list instance is used.
        if (CompanyType.YSQY == AppConstants.version) {
            if (companyFragments.isEmpty()) {
                companyFragments.add(homeFragment);
                companyFragments.add(null);
                companyFragments.add(mineFragment);
            }
            newFragment = companyFragments;
        } else {
            if (defaultFragments.isEmpty()) {
                defaultFragments.add(homeFragment);
                defaultFragments.add(null);
                defaultFragments.add(mineFragment);
            }
            newFragment = defaultFragments;
        }
        fragments = newFragment;
    }

    public void refreshNavigationTabs() {
        BottomNavigationBar navigationBar;
        BottomNavigationItem otherTab;
        // YSQY gets the my-task tab, CFQY gets the standing-book tab, and every other version gets
        // the stock tab; clearAll first keeps repeated calls from stacking up duplicate items.
        if (CompanyType.YSQY == AppConstants.version) {
            mNavigationBar.clearAll();
            navigationBar = mNavigationBar.addItem(homeTabItem);
            otherTab = myTaskTabItem;
        } else if (CompanyType.CFQY == AppConstants.version) {
            mNavigationBar.clearAll();
            navigationBar = mNavigationBar.addItem(homeTabItem);
            otherTab = standingBookTabItem;
        } else {
            mNavigationBar.clearAll();
            navigationBar = mNavigationBar.addItem(homeTabItem);
            otherTab = stockTabItem;
        }
        // The bar always ends up with three items (home, the variable tab, mine), with position 0
        // selected; initialise applies the items.
        navigationBar.addItem(otherTab)
                .addItem(mineTabItem)
                .setFirstSelectedPosition(0)
                .initialise();
    }

    // Whether the tab at this position opens an activity instead of showing a fragment
    public boolean opensActivity(int position) {
        // Taken together, the two checks return true for position 1 whatever the version, and
        // false for every other position.
        if (CompanyType.YSQY != AppConstants.version && position == 1) return true;
        return CompanyType.YSQY == AppConstants.version && position == 1;
    }

    // Opens the activity behind the middle tab
    public void openTabActivity(int position) {
        Class<?> destinationClass;
        // Follows the same version mapping as refreshNavigationTabs; any other version or position
        // falls through to StockQueryActivity.
        if (CompanyType.YSQY == AppConstants.version && position == 1) {
            destinationClass = MyTaskActivity.class;
        } else if (CompanyType.CFQY == AppConstants.version && position == 1) {
            destinationClass = StandingBookQueryActivity.class;
        } else {
            destinationClass = StockQueryActivity.class;
        }
        ToastUtils.startActivity(destinationClass);
    }

    @Override
    public void onTabSelected(int position) {
        if (opensActivity(position)) {
            openTabActivity(position);
            return;
        }
        // Only positions 0 and 2 reach here, because the null entry at 1 is caught by
        // opensActivity above.
        Fragment fragment = fragments.get(position);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment that was added earlier stays in the manager and is only hidden, so switching
        // back shows it again without creating it anew.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fl_fragment_container, fragment);
        }
        ft.commit();
    }

    @Override
    public void onTabUnselected(int position) {
        // Called after onTabSelected: a tab that opens an activity hands the selection back
        if (opensActivity(mNavigationBar.getCurrentSelectedPosition())) {
            // Passing false puts the selection back on the previous tab without calling the
            // listener again, so that tab's fragment stays visible.
            mNavigationBar.selectTab(position, false);
            return;
        }
        Fragment fragment = fragments.get(position);
        // Hiding instead of removing keeps the fragment and its state so onTabSelected can simply
        // show it later.
        getSupportFragmentManager().beginTransaction().hide(fragment).commit();
    }

    @Override
    public void onTabReselected(int position) {

    }


    /**
     * Time of the last back press that did not exit; starting at 0 means the first press always
     * shows the toast.
     */
    long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms stores that time; a second press at 11500 ms is 1500 ms
        // later, under 2000, so the activity exits; had it come at 12500 ms, it would only store
        // the new time and show the toast again.
        if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
            // Location updates are stopped before the activity finishes.
            LocationHelper.stop();
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showToast("再次点击退出客户端");
        }
    }
}
