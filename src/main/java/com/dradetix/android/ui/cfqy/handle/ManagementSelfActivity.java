/*
 * Hosts two ManagementSelfFramgent instances, made with "SCAN" and "HAND", in one container and
 * switches between them as tabs. initView reuses fragments the FragmentManager already holds under
 * their tags, or creates them, adds any not yet added, and then selects tab 0. selectTab hides
 * both fragments and shows the chosen one. It also recolors the two tab labels and underlines and
 * shows or hides the title bar's right text. Taps on the labels choose a tab, while taps on the
 * shadow view are ignored.
 */
package com.dradetix.android.ui.cfqy.handle;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.baseproject.base.BaseTitleActivity;

public class ManagementSelfActivity extends BaseTitleActivity {

    @BindView(R.id.tv_type_1)
    TextView tv_type_1;
    @BindView(R.id.tv_type_2)
    TextView tv_type_2;
    @BindView(R.id.line_type_1)
    View line_type_1;
    @BindView(R.id.line_type_2)
    View line_type_2;

    /**
     * handFragment is tagged with SelfHandleFragment's class name and scanFragment with
     * ManagementSelfFramgent's, so the two share one container yet are found separately by tag.
     */
    private ManagementSelfFramgent handFragment;
    private ManagementSelfFramgent scanFragment;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_management_self;
    }

    @Override
    protected void initView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Looking up by tag first means that after the activity is recreated, the fragments the
        // FragmentManager restored are reused instead of a second copy being added on top.
        if (scanFragment == null) {
            scanFragment = (ManagementSelfFramgent) fm.findFragmentByTag(ManagementSelfFramgent.class.getName());
        }
        if (scanFragment == null) {
            scanFragment = ManagementSelfFramgent.newInstance("SCAN");
        }

        if (handFragment == null) {
            handFragment = (ManagementSelfFramgent) fm.findFragmentByTag(SelfHandleFragment.class.getName());
        }
        if (handFragment == null) {
            handFragment = ManagementSelfFramgent.newInstance("HAND");
        }

        // Both fragments sit in the same container at the same time, and hiding or showing them,
        // not replacing them, decides which one is seen.
        if (!scanFragment.isAdded()) {
            transaction.add(R.id.fragment_content, scanFragment, ManagementSelfFramgent.class.getName());
        }
        if (!handFragment.isAdded()) {
            transaction.add(R.id.fragment_content, handFragment, SelfHandleFragment.class.getName());
        }
        // This commit is queued ahead of the one in selectTab, so the fragments are added before
        // they are hidden or shown.
        transaction.commit();
        selectTab(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    public String getTitleText() {
        return "自行利用处置";
    }
    @OnClick({R.id.tv_type_1, R.id.tv_type_2, R.id.v_shadow})
    public void onViewClicked(View view) {
        // Only the two tab labels change the tab; v_shadow and any other id return without
        // touching the fragments.
        int index = 0;
        switch (view.getId()) {
            case R.id.tv_type_1:
                index = 0;
                break;
            case R.id.tv_type_2:
                index = 1;
                break;
            case R.id.v_shadow:
                return;
            default:
                return;
        }
        selectTab(index);
    }

    private void selectTab(int type) {
        // Both tabs are first reset to black text and a white underline, so only the chosen one
        // ends up green.
        tv_type_1.setTextColor(getResources().getColor(R.color.text_color_black));
        tv_type_2.setTextColor(getResources().getColor(R.color.text_color_black));
        line_type_1.setBackgroundColor(getResources().getColor(R.color.white));
        line_type_2.setBackgroundColor(getResources().getColor(R.color.white));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(scanFragment);
        transaction.hide( handFragment);
        // Tab 0 hides the title bar's right text and tab 1 shows it; any other value leaves both
        // fragments hidden and highlights neither tab.
        if (type == 0) {
            titleBar.setRightTextVisibility(View.GONE);
            tv_type_1.setTextColor(getResources().getColor(R.color.green_main));
            line_type_1.setBackgroundColor(getResources().getColor(R.color.green_main));
            transaction.show( scanFragment);
        } else if (type == 1) {
            titleBar.setRightTextVisibility(View.VISIBLE);
            tv_type_2.setTextColor(getResources().getColor(R.color.green_main));
            line_type_2.setBackgroundColor(getResources().getColor(R.color.green_main));
            transaction.show( handFragment);
        }
        transaction.commit();
    }
}
