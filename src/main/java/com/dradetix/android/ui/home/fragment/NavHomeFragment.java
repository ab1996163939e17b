/*
 * Shows the home screen: a banner sized to the screen width, a row of operation-type tabs, and a
 * three-column menu grid whose entries depend on the selected tab. initView lays out the grid and
 * starts the banner request. initData then builds the menu adapter, reveals the tabs that match
 * the user's company types, and selects the tab stored in AppConstants.version. Each tab tap goes
 * through OnClick to selectTab, which refills the shared menu list, records the type and asks
 * MainActivity to rebuild its navigation. Menu taps check permission, then start a scan, open an
 * activity, request the task-car status or show a notice; scan and location-settings results
 * return through onActivityResult.
 */
package com.dradetix.android.ui.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.CommonModel;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TaskModel;
import com.dradetix.android.app.AppConstants;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.glide.GlideHelper;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.app.util.JsonUtils;
import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.android.app.util.ScanHelper;
import com.dradetix.android.entity.BannerEntity;
import com.dradetix.android.entity.BannerListEntity;
import com.dradetix.android.entity.NavHomeMenuEntity;
import com.dradetix.android.entity.TaskCarStatusEntity;
import com.dradetix.android.entity.UserInfoEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.type.CompanyType;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.cfqy.handle.ManagementSelfActivity;
import com.dradetix.android.ui.cfqy.joint.activity.JointActivity;
import com.dradetix.android.ui.cfqy.sjtj.SJTJWebView;
import com.dradetix.android.ui.cfqy.smck.OutStoreInfoActivity;
import com.dradetix.android.ui.cfqy.smth.BackStoreInfoActivity;
import com.dradetix.android.ui.cfqy.waste.WasteReportListActivity;
import com.dradetix.android.ui.czqy.apply.AskForApplyActivity;
import com.dradetix.android.ui.czqy.smck.OutStoreCZQYActivity;
import com.dradetix.android.ui.czqy.smrk.InStoreConfirmActivity;
import com.dradetix.android.ui.czqy.smrk.InStoreInfoCZQYActivity;
import com.dradetix.android.ui.sjqy.UnderLineJointListActivity;
import com.dradetix.android.ui.ylfw.MyTaskConfirmActivity;
import com.dradetix.android.ui.ylfw.MyTaskMedicalActivity;
import com.dradetix.android.ui.ysqy.car.CarManagerActivity;
import com.dradetix.android.ui.ysqy.locus.LocusListActivity;
import com.dradetix.android.ui.ysqy.navigation.NavigationActivity;
import com.dradetix.android.ui.ysqy.personnel.PersonnelMangerActivity;
import com.dradetix.android.ui.ysqy.reply.AcceptReplyActivity;
import com.dradetix.baseproject.fragment.BaseTitleBarFragment;
import com.dradetix.baseproject.util.ToastUtils;
import com.dradetix.baseproject.widget.decoration.GridInsetDecoration;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab with up to six operation-type tabs, each filling the same menu grid with its own
 * entries. The chosen type is stored in AppConstants.version, which the menu click handler and the
 * next initData both read back.
 */
public class NavHomeFragment extends BaseTitleBarFragment {

    /**
     * Its height is set in initView from the screen width, and its images come from the banner
     * request started there.
     */
    @BindView(R.id.banner)
    Banner mBanner;
    /**
     * The six tab views below are bound together with mRecyclerView. A tab's selected state marks
     * the current operation type, and selectTab selects only the tab whose type equals the chosen
     * one.
     */
    @BindView(R.id.tv_waste)
    TextView mTvWaste;
    @BindView(R.id.tv_handle)
    TextView mTvHandle;
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_transport)
    TextView tvTransport;
    @BindView(R.id.tv_medical_waste)
    TextView tvMedicalWaste;
    @BindView(R.id.tv_medical_waste_collect)
    TextView tvMedicalWasteCollect;

    /**
     * Backing list for the menu grid. The adapter is built over it in createMenuAdapter, selectTab
     * clears and refills it before notifying, and the click handler reads entries from it by
     * adapter position.
     */
    private List<NavHomeMenuEntity> menuEntities = new ArrayList<>();

    //产废单位->入库
    private NavHomeMenuEntity scanInMenu = new NavHomeMenuEntity(R.mipmap.ic_smrk, "扫码入库", CaptureActivity.class);
    //初处企业->入库
    private NavHomeMenuEntity scanInCzqyMenu = new NavHomeMenuEntity(R.mipmap.ic_smrk, "扫码入库", InStoreInfoCZQYActivity.class);
    /**
     * Entries created without a target class, such as this one, skip the class branches of the
     * click handler and fall through to its title checks.
     */
    private NavHomeMenuEntity quickInMenu = new NavHomeMenuEntity(R.mipmap.ic_ksrk, "快速入库");
    //出库相关
    private NavHomeMenuEntity scanOutMenu = new NavHomeMenuEntity(R.mipmap.ic_smck, "扫码出库", OutStoreInfoActivity.class);
    private NavHomeMenuEntity scanOutCzqyMenu = new NavHomeMenuEntity(R.mipmap.ic_smck, "扫码出库", OutStoreCZQYActivity.class);
    private NavHomeMenuEntity quickOutMenu = new NavHomeMenuEntity(R.mipmap.ic_ksck, "快速出库");
    //退回相关
    private NavHomeMenuEntity scanBackMenu = new NavHomeMenuEntity(R.mipmap.ic_smth, "扫码退回", BackStoreInfoActivity.class);
    //处理处置
    private NavHomeMenuEntity selfDisposalMenu = new NavHomeMenuEntity(R.mipmap.ic_zxly, "自行利用处置", ManagementSelfActivity.class);
    private NavHomeMenuEntity generalWasteMenu = new NavHomeMenuEntity(R.mipmap.ic_ybgf, "一般固废", WasteReportListActivity.class);
    //数据统计
    private NavHomeMenuEntity dataStatsMenu = new NavHomeMenuEntity(R.mipmap.ic_sjtj, "数据统计", SJTJWebView.class);
    //回复相关
    private NavHomeMenuEntity disposalReplyMenu = new NavHomeMenuEntity(R.mipmap.ic_czhf, "处置回复", AskForApplyActivity.class);
    // 分离入库
    private NavHomeMenuEntity separateInMenu = new NavHomeMenuEntity(R.mipmap.ic_flrk, "分离入库", CaptureActivity.class);
    // 补录入库
    private NavHomeMenuEntity supplementInMenu = new NavHomeMenuEntity(R.mipmap.ic_blrk, "补录入库", CaptureActivity.class);
    // 线下扫码
    private NavHomeMenuEntity offlineScanMenu = new NavHomeMenuEntity(R.mipmap.smrk_xxsm, "线下扫码", CaptureActivity.class);
    // 线下联单
    private NavHomeMenuEntity offlineJointMenu = new NavHomeMenuEntity(R.mipmap.ic_xxld, "线下联单", UnderLineJointListActivity.class);

    //收集企业
    private NavHomeMenuEntity collectReplyMenu = new NavHomeMenuEntity(R.mipmap.ic_sjhf, "收集回复", AskForApplyActivity.class);
    /**
     * This entry also has no class; the click handler matches its title "处置申请" and starts
     * JointActivity instead.
     */
    private NavHomeMenuEntity disposalApplyMenu = new NavHomeMenuEntity(R.mipmap.ic_czsq, "处置申请");
    /**
     * Entries whose class is CaptureActivity are never started directly. The click handler
     * launches a scan through ScanHelper and passes the title, so several scan entries share one
     * class and differ only by title.
     */
    private NavHomeMenuEntity jointScanMenu = new NavHomeMenuEntity(R.mipmap.ic_ldsm, "联单扫码", CaptureActivity.class);

    private NavHomeMenuEntity carManagerMenu = new NavHomeMenuEntity(R.mipmap.ic_clgl, "车辆管理", CarManagerActivity.class);
    private NavHomeMenuEntity personnelMenu = new NavHomeMenuEntity(R.mipmap.ic_rygl, "人员管理", PersonnelMangerActivity.class);
    private NavHomeMenuEntity acceptReplyMenu = new NavHomeMenuEntity(R.mipmap.ic_jshf, "接受回复", AcceptReplyActivity.class);
    /**
     * This entry has no class, so it only does something on the YFCZQY and YFSJQY tabs, where the
     * click handler requests the task-car status. On SJQY it ends at the upgrade notice.
     */
    private NavHomeMenuEntity myTaskMenu = new NavHomeMenuEntity(R.mipmap.ic_my_task, "我的任务");
    //导航相关
    private NavHomeMenuEntity gpsNavMenu = new NavHomeMenuEntity(R.mipmap.ic_gpsdh, "GPS导航", NavigationActivity.class);
    private NavHomeMenuEntity trackReplayMenu = new NavHomeMenuEntity(R.mipmap.ic_ckgj, "轨迹回放", LocusListActivity.class);
    // 入库确认
    private NavHomeMenuEntity inStoreConfirmMenu = new NavHomeMenuEntity(R.mipmap.ic_rkqr, "入库确认", InStoreConfirmActivity.class);


    @Override
    public int getLeftIconRes() {
        return R.mipmap.ic_home_left;
    }

    @Override
    public void onLeftClicked() {

    }

    /**
     * Falls back to "未知" when no user is stored or the user has no company, rather than
     * dereferencing either.
     */
    @Override
    public String getTitleText() {
        UserInfoEntity userInfo = AccessUtils.getUserInfo();
        if (userInfo != null && userInfo.company != null) {
            return userInfo.company.name;
        }

        return "未知";
    }

    /**
     * Maps each tab view to a number from 1 to 6, which selectTab compares with the CompanyType
     * constants. Any other id returns without a change.
     */
    @OnClick({R.id.tv_waste, R.id.tv_handle, R.id.tv_collect, R.id.tv_transport, R.id.tv_medical_waste, R.id.tv_medical_waste_collect})
    public void OnClick(View view) {
        int operationType;
        switch (view.getId()) {
            case R.id.tv_waste:
                operationType = 1;
                break;
            case R.id.tv_handle:
                operationType = 2;
                break;
            case R.id.tv_collect:
                operationType = 3;
                break;
            case R.id.tv_transport:
                operationType = 4;
                break;
            case R.id.tv_medical_waste:
                operationType = 5;
                break;
            case R.id.tv_medical_waste_collect:
                operationType = 6;
                break;
            default:
                return;
        }

        selectTab(operationType);
    }

    private void selectTab(int operationType) {
        // Tapping the tab that is already selected does nothing, so the menu is not rebuilt and
        // MainActivity is not refreshed again. On the first call from initData no tab is selected
        // yet, so this check passes.
        if ((mTvWaste.isSelected() && CompanyType.CFQY == operationType)
                || (mTvHandle.isSelected() && CompanyType.CZQY == operationType)
                || (mTvCollect.isSelected() && CompanyType.SJQY == operationType)
                || (tvTransport.isSelected() && CompanyType.YSQY == operationType)
                || (tvMedicalWaste.isSelected() && CompanyType.YFCZQY == operationType)
                || (tvMedicalWasteCollect.isSelected() && CompanyType.YFSJQY == operationType)) {
            return;
        }

        // Because the list is cleared here, a type that matches none of the cases leaves the grid
        // empty, with every tab unselected.
        menuEntities.clear();
        mTvWaste.setSelected(CompanyType.CFQY == operationType);
        mTvHandle.setSelected(CompanyType.CZQY == operationType);
        mTvCollect.setSelected(CompanyType.SJQY == operationType);
        tvTransport.setSelected(CompanyType.YSQY == operationType);
        tvMedicalWaste.setSelected(CompanyType.YFCZQY == operationType);
        tvMedicalWasteCollect.setSelected(CompanyType.YFSJQY == operationType);

        NavHomeMenuEntity[] array = null;
        // Each case stores its type in AppConstants.version before choosing entries, so the click
        // handler and the next initData see the last tab picked. A type outside the six leaves
        // version unchanged and array null.
        switch (operationType) {
            case CompanyType.CFQY:
                AppConstants.version = CompanyType.CFQY;
                array = new NavHomeMenuEntity[]{scanInMenu, scanOutMenu,scanBackMenu,disposalApplyMenu, selfDisposalMenu, generalWasteMenu, dataStatsMenu, separateInMenu, supplementInMenu};
                break;
            case CompanyType.CZQY:
                AppConstants.version = CompanyType.CZQY;
                array = new NavHomeMenuEntity[]{scanInCzqyMenu, scanOutCzqyMenu, disposalReplyMenu, inStoreConfirmMenu, dataStatsMenu};
                break;
            case CompanyType.SJQY:
                AppConstants.version = CompanyType.SJQY;
                array = new NavHomeMenuEntity[]{myTaskMenu,scanInCzqyMenu,scanOutMenu,scanBackMenu, collectReplyMenu,disposalApplyMenu, offlineJointMenu, offlineScanMenu, dataStatsMenu};
                break;
            case CompanyType.YSQY:
                AppConstants.version = CompanyType.YSQY;
                array = new NavHomeMenuEntity[]{carManagerMenu, personnelMenu, acceptReplyMenu, trackReplayMenu};
                break;
            case CompanyType.YFCZQY:
                AppConstants.version = CompanyType.YFCZQY;
                array = new NavHomeMenuEntity[]{myTaskMenu,  dataStatsMenu};
                break;
            case CompanyType.YFSJQY:
                AppConstants.version = CompanyType.YFSJQY;
                array = new NavHomeMenuEntity[]{myTaskMenu};
                break;
        }
        // array is null only for an unknown type. In that case nothing is added, but the notify
        // and the MainActivity calls below still run.
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                menuEntities.add(array[i]);
            }
        }
        // Needs the adapter that initData sets first, and a host that is a MainActivity, or the
        // cast throws.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        ((MainActivity) getActivity()).refreshNavigationTabs();
        ((MainActivity) getActivity()).setupFragments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav_home;
    }

    @Override
    protected void initView(View view) {
        // Keeps the banner at a 360:188 ratio to the screen width. The multiplication happens
        // first, so a 1080-pixel screen gives 1080 * 188 / 360 = 564 pixels.
        int screenWidth = ToastUtils.getScreenWidth(activity);
        mBanner.getLayoutParams().height = screenWidth * 188/360;

        mRecyclerView.setNestedScrollingEnabled(false);
        // Three columns, with a 4 dp inset converted to pixels for this screen's density.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        mRecyclerView.addItemDecoration(new GridInsetDecoration(3, ToastUtils.dpToPx(activity, 4), false));

        // The request starts here, before initData, and fills the banner only if it returns at
        // least one picture.
        loadBanner();
    }

    @Override
    protected void initData() {
        // The adapter must be set before selectTab runs, because selectTab notifies it. Passing
        // AppConstants.version restores the tab last chosen, since selectTab writes that value.
        mRecyclerView.setAdapter(createMenuAdapter());
        showCompanyMenus();
        selectTab(AppConstants.version);
    }

    /**
     * Makes visible the tab for each company type in the user's list, using
     * AccessUtils.toOperationType to turn the type name into a CompanyType value. A missing user,
     * company or list, null entries, and types matching none of the six are skipped. Tabs are only
     * ever shown here, so unlisted tabs keep the visibility the layout gives them.
     */
    private void showCompanyMenus() {
        UserInfoEntity userInfo = AccessUtils.getUserInfo();
        if (userInfo == null)
            return;
        if (userInfo.company == null) {
            return;
        }
        if (userInfo.company.companyTypeList == null || userInfo.company.companyTypeList.size() <= 0) {
            return;
        }
        for (UserInfoEntity.CompanyType companyType : userInfo.company.companyTypeList) {
            if (companyType.companyType == null)
                continue;
            TextView tv = null;
            switch (AccessUtils.toOperationType(companyType.companyType.getName())) {
                case CompanyType.CFQY:
                    tv = mTvWaste;
                    break;
                case CompanyType.CZQY:
                    tv = mTvHandle;
                    break;
                case CompanyType.SJQY:
                    tv = mTvCollect;
                    break;
                case CompanyType.YSQY:
                    tv = tvTransport;
                    break;
                case CompanyType.YFCZQY:
                    tv = tvMedicalWaste;
                    break;
                case CompanyType.YFSJQY:
                    tv = tvMedicalWasteCollect;
                    break;
            }

            if (tv != null)
                tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the permission list once, so icons are greyed against the permissions held when the
     * adapter was built. A saturation of 0 makes the filter render an icon grey whenever
     * AccessUtils.hasPermission rejects the entry's title.
     */
    private RecyclerView.Adapter createMenuAdapter() {
        List<String> finalPermissions = AccessUtils.getPermissionList();
        ColorMatrix matrix = new ColorMatrix();
        //饱和度
        matrix.setSaturation(0);
        //颜色矩阵颜色过滤器
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(matrix);

        com.zhy.adapter.recyclerview.CommonAdapter<NavHomeMenuEntity> adapter = new com.zhy.adapter.recyclerview.CommonAdapter<NavHomeMenuEntity>(activity, R.layout.item_nav_home, menuEntities) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, NavHomeMenuEntity entity, int position) {
                // An icon id of 0 clears the image instead of asking Resources for it. The filter
                // is set on every bind, including null, because a recycled holder would otherwise
                // keep the grey filter of an earlier entry.
                Drawable drawable = entity.getIconResId() == 0 ? null : getResources().getDrawable(entity.getIconResId());
                ((ImageView) holder.getView(R.id.iv)).setImageDrawable(drawable);
                ((ImageView) holder.getView(R.id.iv)).setColorFilter(AccessUtils.hasPermission(finalPermissions, entity.getTitle())?null:colorMatrixColorFilter);
                holder.setText(R.id.tv_title, entity.getTitle());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes menuEntities directly, so the list must match what the
                // adapter last displayed.
                NavHomeMenuEntity entity = menuEntities.get(position);

                // checkPermission is given the title; when it refuses, the tap does nothing
                // further here.
                if (!AccessUtils.checkPermission(entity.getTitle())) {
                    return;
                }
                // The branches are tried in order: the CZQY "快速入库" case, then CaptureActivity
                // entries, then any other class, then title checks. For example, "扫码入库" on the
                // CFQY tab holds CaptureActivity and starts a scan. On CZQY the same title holds
                // InStoreInfoCZQYActivity and opens it directly.
                if (CompanyType.CZQY == AppConstants.version && entity.getTitle().equals("快速入库")) {
                    ScanHelper.startScanFromFragment(NavHomeFragment.this, "快速入库");
                }else if (entity.getClazz() == CaptureActivity.class) {
                    ScanHelper.startScanFromFragment(NavHomeFragment.this, entity.getTitle());
                } else if (entity.getClazz() != null) {
                    ToastUtils.startActivity(entity.getClazz());
                } else if ("处置申请".equals(entity.getTitle())) {
                    ToastUtils.startActivity(JointActivity.class);
                } else {
                    // Only the YFCZQY and YFSJQY tabs reach the task request. Every other entry
                    // with no handler ends at the notice below.
                    if (CompanyType.YFCZQY == AppConstants.version || CompanyType.YFSJQY == AppConstants.version) {
                        if ("我的任务".equals(entity.getTitle())) {
                            // Shows loading on subscribe and hides it in doFinally, which runs
                            // after success, error or disposal.
                            InstanceCache.getInstance(TaskModel.class).getTaskCarStatus()
                                    .doOnSubscribe(disposable -> showLoading())
                                    .doFinally(() -> hideLoading())
                                    .subscribe(new ResponseObserver<BaseResponse<TaskCarStatusEntity>>(NavHomeFragment.this) {
                                        @Override
                                        protected void onSuccess(BaseResponse<TaskCarStatusEntity> data) {
                                            // A status of "startTask" opens MyTaskMedicalActivity
                                            // directly. Any other status opens
                                            // MyTaskConfirmActivity with the car number and tip as
                                            // extras.
                                            if (data.getData().status.equals("startTask")) {
                                                ToastUtils.startActivity(MyTaskMedicalActivity.class);
                                            } else {
                                                Intent intent = new Intent(getActivity(), MyTaskConfirmActivity.class);
                                                intent.putExtra("carNumber", data.getData().carNumber);
                                                intent.putExtra("tips", data.getData().tip);
                                                ToastUtils.startActivity(intent);
                                            }
                                        }
                                    });
                            // Returns here so the upgrade notice is not shown while the request is
                            // running.
                            return;
                        }
                    }

                    ToastUtils.showToast("相关功能正在升级中");
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        return adapter;
    }

    private void loadBanner() {
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                // Each banner item is a BannerListEntity whose pictureUrl is appended to a fixed
                // base address.
                GlideHelper.with(NavHomeFragment.this)
                        .load("http://api.recycling.example:8080" + ((BannerListEntity) o).pictureUrl)
                        .centerCrop()
                        .into(imageView);

                // The listener is reset every time an image is displayed, so a reused view opens
                // the URL of the item it currently shows.
                imageView.setOnClickListener(view -> openBannerUrl(o, view));
            }

            private void openBannerUrl(Object o, View view) {
                BannerListEntity entity = (BannerListEntity) o;
                String url = entity.url;
                // An empty URL or "#" opens nothing; any other value is handed to an ACTION_VIEW
                // intent.
                if (!TextUtils.isEmpty(url) && !url.equals("#")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });

        // start() is called only after setImages receives a non-empty list, so an empty or null
        // response leaves the banner untouched.
        InstanceCache.getInstance(CommonModel.class).getBanners()
                .subscribe(new ResponseObserver<BaseResponse<BannerEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<BannerEntity> data) {
                        if (data.getData() != null) {
                            if (data.getData().pictures != null && data.getData().pictures.size() > 0) {
                                mBanner.setImages(data.getData().pictures);
                                mBanner.start();
                            }
                        }
                    }
                });
    }

    /**
     * Request code used when opening the location settings. It sends that return to the location
     * branch of onActivityResult and keeps it away from ScanHelper.
     */
    private final int requestLocationCode = 10002;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return from the location settings checks location again. If it is still off,
        // the dialog reappears, and "设置" reopens the settings with the same code, so the prompt
        // repeats until location is on or "取消" is tapped.
        if (requestCode == requestLocationCode && resultCode == Activity.RESULT_CANCELED) {
            //设置定位
            boolean isOpen = NumberUtils.isLocationEnabled(getActivity());
            if (!isOpen) {
                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("当前应用需要打开定位功能,\n请点击\"设置\"-\"定位服务\"打开定位功能")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("设置", (dialog, which) -> openLocationSettings(dialog, which))
                        .create().show();
            }
        } else if (requestCode == 104) {
            // For code 104, the scanned text arrives in the "codedContent" extra. Only a
            // successful, non-null result is parsed, and a parse failure shows a toast.
            if (null != data && resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("codedContent");
                try {
                    QREntity qrEntity = JsonUtils.fromJson(result, QREntity.class);
                } catch (Exception e) {
                    ToastUtils.showToast("二维码信息解析异常");
                }
            }
        } else if (requestCode != requestLocationCode) {
            // Every other request code except the location one is passed to ScanHelper with its
            // raw result.
            ScanHelper.onScanResult(requestCode, resultCode, data);
        }
    }

    //打开定位服务
    private void openLocationSettings(DialogInterface dialog, int which) {
        // Opens the system location settings for a result, so returning from them runs the check
        // in onActivityResult again.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, requestLocationCode);
    }
}
