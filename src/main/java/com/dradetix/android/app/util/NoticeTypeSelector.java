/*
 * Lets the user pick a notification type from a list fetched from UserManagementService.
 * loadNoticeTypes either requests the list, showing the host's loading indicator until the request
 * ends, or uses the cached copy, and then opens an AlertDialog whose rows are each entry's value.
 * A tapped row is recorded and the matching entity is passed to the listener if one has been set.
 */
package com.dradetix.android.app.util;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.YsqyEnumsEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one enum list through listNotificationTypeEnums and shows it as a pick dialog. The
 * list is reused once it is non-empty.
 */
public class NoticeTypeSelector {

    /**
     * Host activity: dialog Context, ResponseObserver owner and loading indicator.
     */
    BaseTitleActivity view;
    /**
     * Row index of the last selection, -1 before any tap.
     */
    private int selectedNoticeTypeIndex = -1;
    /**
     * An empty list stands for "not fetched", so an empty server answer causes another request
     * next time.
     */
    private List<YsqyEnumsEntity> noticeTypeList = new ArrayList<>();
    private NoticeTypeListener listener;


    public NoticeTypeSelector(BaseTitleActivity view) {
        this.view = view;
    }

    /**
     * which is a row position that matches noticeTypeList, because the rows were built from it in
     * order.
     */
    private void onNoticeTypeClicked(DialogInterface dialog, int which) {
        selectedNoticeTypeIndex = which;
        if (listener != null) {
            listener.onNoticeTypeSelect(noticeTypeList.get(which));
        }
    }

    /**
     * The parameter and throws clause only fit the doOnSubscribe callback shape.
     */
    private void showNoticeTypeLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void showNoticeTypeDialog() {
        // An empty list shows a toast instead of an empty dialog.
        if (noticeTypeList.size() == 0) {
            ToastUtils.showToast("没有可选择的消息类型");
            return;
        }
        String[] items = new String[noticeTypeList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = noticeTypeList.get(i).value;
        }
        new AlertDialog.Builder(view)
                .setTitle("选择企业类型")
                .setItems(items, (dialog, which) -> onNoticeTypeClicked(dialog, which))
                .create()
                .show();
    }

    /**
     * Runs from doFinally, so the indicator is hidden whether the request succeeds, fails or is
     * disposed.
     */
    private void hideNoticeTypeLoading() throws Exception {
        view.hideLoading();
    }

    public void loadNoticeTypes() {
        if (noticeTypeList.isEmpty()) {
            InstanceCache.getInstance(UserManagementService.class)
                    .listNotificationTypeEnums()
                    .doOnSubscribe(disposable -> showNoticeTypeLoading(disposable))
                    .doFinally(() -> hideNoticeTypeLoading())
                    .subscribe(new ResponseObserver<BaseResponse<List<YsqyEnumsEntity>>>(view) {
                        @Override
                        protected void onSuccess(BaseResponse<List<YsqyEnumsEntity>> baseResponse) {
                            // Clearing first means a null or empty data field leaves the list
                            // empty, and the dialog call below then shows the toast.
                            noticeTypeList.clear();
                            if (baseResponse.getData() != null && !baseResponse.getData().isEmpty()) {
                                noticeTypeList.addAll(baseResponse.getData());
                            }
                            showNoticeTypeDialog();
                        }
                    });
        } else {
            showNoticeTypeDialog();
        }
    }

    /**
     * Optional; with no listener a tap only updates the stored index.
     */
    public void setNoticeTypeListener(NoticeTypeListener listener) {
        this.listener = listener;
    }

    public interface NoticeTypeListener {
        void onNoticeTypeSelect(YsqyEnumsEntity noticeType);
    }

}
