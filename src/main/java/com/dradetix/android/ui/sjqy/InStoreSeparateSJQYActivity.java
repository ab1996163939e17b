/*
 * Reuses the in-store screen of its parent class and adds a checkbox whose state is sent with the
 * storage submission. Submitting needs a selected storage and region; otherwise a toast is shown
 * and nothing is sent.
 */
package com.dradetix.android.ui.sjqy;

import android.widget.CheckBox;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.ui.cfqy.smrc.InStoreInfoCFQYActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

public class InStoreSeparateSJQYActivity extends InStoreInfoCFQYActivity {
    CheckBox separateCheckBox;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_in_store_separate_sjqy;
    }

    @Override
    protected void initView() {
        super.initView();
        // Looked up after super.initView so the parent's setup of this layout runs first;
        // submitStoreInfo reads its checked state.
        separateCheckBox = findViewById(R.id.cb_separate);

    }

    @Override
    public void submitStoreInfo() {
        // The storage is checked before the region, so when both are missing only the storage
        // toast appears.
        if (picker.getSelectedStorage() == null) {
            ToastUtils.showToast("请先选择仓库！");
            return;
        }

        if (picker.getSelectedRegion() == null) {
            ToastUtils.showToast("请先选择分区！");
            return;
        }

        String scanShopName = picker.getSelectedStorage().getId();
        String scanPartitionName = picker.getSelectedRegion().getId();
        // Sends the scanned code's values with the storage and region ids and the checkbox state;
        // the loading view is hidden in doFinally whatever the outcome.
        InstanceCache.getInstance(WasteRepository.class).submitStorageWasteFlag(qrEntity.id, qrEntity.wei, qrEntity
                .op, qrEntity.time, qrEntity.sn, scanShopName, scanPartitionName, separateCheckBox.isChecked())
                .doOnSubscribe(disposable -> showLoadingOnSubscribe(disposable))
                .doFinally(this::hideLoading)
                .subscribe(createStoreSubscriber());
    }

    /**
     * Matches the doOnSubscribe callback signature; the disposable is ignored.
     */
    private void showLoadingOnSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }
}
