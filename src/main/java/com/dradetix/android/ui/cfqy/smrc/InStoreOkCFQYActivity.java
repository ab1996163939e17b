/*
 * Shows the outcome of a successful store-in from the WasteInfoEntity passed under "inStoreInfo"
 * by InStoreInfoCFQYActivity. initView reads that extra and showResult appends each value to its
 * layout caption, with the current device time as the date. The bottom rows either start a new
 * scan or close the screen. Any activity result is passed to ScanHelper, and this screen then
 * closes.
 */
package com.dradetix.android.ui.cfqy.smrc;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.app.util.ScanHelper;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.baseproject.base.BaseTitleActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InStoreOkCFQYActivity extends BaseTitleActivity {

    @BindView(R.id.tv_instore_date)
    TextView tvInstoreDate;
    @BindView(R.id.tv_instore_human)
    TextView tvInstoreHuman;
    @BindView(R.id.tv_instore_num)
    TextView tvInstoreNum;
    @BindView(R.id.tv_instore_name)
    TextView tvInstoreName;
    @BindView(R.id.tv_instore_class)
    TextView tvInstoreClass;
    @BindView(R.id.tv_instore_code)
    TextView tvInstoreCode;
    @BindView(R.id.tv_instore_weight)
    TextView tvInstoreWeight;
    @BindView(R.id.tv_instore_ok_hint)
    TextView tvInstoreOkHint;
    @BindView(R.id.ll_goto_qr)
    LinearLayout llGotoQr;
    @BindView(R.id.ll_goto_home)
    LinearLayout llGotoHome;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_in_store_ok_cfqy;
    }

    /**
     * The date is the moment this screen is shown, formatted to the second in the device locale.
     * The serial, weight, storage and region names were filled in by the previous screen's success
     * handler, and the rest came from the waste info fetch.
     */
    public void showResult(WasteInfoEntity data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        tvInstoreDate.setText(tvInstoreDate.getText()+simpleDateFormat.format(new Date()));
        tvInstoreHuman.setText(tvInstoreHuman.getText() + AccessUtils.getUserInfo().realname);
        tvInstoreNum.setText(tvInstoreNum.getText() + data.sn);
        tvInstoreName.setText(tvInstoreName.getText() + data.getName());
        tvInstoreClass.setText(SpanUtils.createColoredText(tvInstoreClass.getText() + data.getHazardousWasteCategoryId(), 0xFF009944));
        tvInstoreCode.setText(SpanUtils.createColoredText(tvInstoreCode.getText() + data.getHazardousWasteCodeId(), 0xFF009944));
        tvInstoreWeight.setText(SpanUtils.createColoredText(tvInstoreWeight.getText() + data.wei + "KG", 0xFFE20000));
        // Appends both the warehouse and the region name to the hint caption.
        tvInstoreOkHint.setText(tvInstoreOkHint.getText() + "仓库" + data.storageName + "分区" + data.regionName);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The screen must be launched with this extra, since showResult reads from the entity
        // unconditionally.
        WasteInfoEntity entity = (WasteInfoEntity) intent.getSerializableExtra("inStoreInfo");
        showResult(entity);
    }

    @Override
    protected void initData() {
    }

    @Override
    public String getTitleText() {
        return "入库成功";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to ScanHelper, and the screen then closes.
        ScanHelper.onScanResult(requestCode, resultCode, data);
        finish();
    }

    @OnClick({R.id.ll_goto_qr, R.id.ll_goto_home})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_goto_qr:
                // The scan is started from this activity, so its result returns to
                // onActivityResult.
                ScanHelper.startScanFromActivity(this, "扫码入库");
                break;
            case R.id.ll_goto_home:

                // Going home only closes this screen; the previous one has already finished
                // itself.
                finish();
                break;
        }
    }
}
