/*
 * Lists medical waste tasks page by page and lets the user confirm that all of a task's waste has
 * been stored. loadData fetches a page through TaskModel and hands the rows to the base list
 * class. createAdapter binds each task to a row whose store button opens a confirmation dialog.
 * Accepting the dialog runs submitInStore, which sends the task id and, on success, calls
 * postRefresh so the list reloads.
 */
package com.dradetix.android.ui.czqy.smrk;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TaskModel;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.MedicalTaskEntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class InStoreConfirmActivity extends BaseListActivity<MedicalTaskEntity> {
	/**
	 * Matches the Consumer signature that doOnSubscribe expects, so it can be passed as a method
	 * reference; the disposable is ignored.
	 */
	private void showLoading(Disposable disposable) throws Exception {
		showLoading();
	}

	private void showConfirmDialog(final String taskId) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您确定当前订单危废已经全部入库吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request is sent only from the positive button, because the negative
						// button has no listener.
						submitInStore(taskId);
					}
				})
				.show();
	}

	private void submitInStore(final String id) {
		// Loading is shown when the request is subscribed and hidden in doFinally, so it closes
		// after either success or error.
		InstanceCache.getInstance(TaskModel.class).confirmInStorage(id)
				.doOnSubscribe(this::showLoading)
				.doFinally(this::hideLoading)
				.subscribe(new ResponseObserver<BaseResponse>(this) {
					@Override
					protected void onSuccess(BaseResponse data) {
						postRefresh();
					}
				});
	}

	@Override
	public String getTitleText() {
		return "入库确认";
	}

	@Override
	public void loadData(boolean isRefresh) {
		// page is kept by the base list class; isRefresh is only passed on, so the base class
		// decides whether rows replace or extend the list.
		InstanceCache.getInstance(TaskModel.class).getMedicalTasksPage(getPageSize(), page).subscribe(new ResponseObserver<BaseListResponse<MedicalTaskEntity>>(this) {
			@Override
			protected void onSuccess(BaseListResponse<MedicalTaskEntity> response) {
				if (response.getData() != null) {
					onLoadSuccess(response.getData().getRows(), isRefresh);
				} else {
					// A response with no data still reaches onLoadSuccess with a null list, so the
					// base class ends its loading state.
					onLoadSuccess((List) null, isRefresh);
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				// super.onError runs first, then the base class learns which kind of load failed.
				onLoadError(e, isRefresh);
			}
		});
	}

	@Override
	protected RecyclerView.ItemDecoration createItemDecoration() {
		int margin = ToastUtils.dp2px(this, 13);
		final int topMargin = ToastUtils.dp2px(this, 6);
		return new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Each item gets 13dp on both sides and 6dp on top; the bottom keeps whatever
				// super set.
				outRect.right = outRect.left = margin;
				outRect.top = topMargin;
			}
		};
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		// Both colors are resolved once here rather than in every convert call.
		final int primaryColor = getResources().getColor(R.color.colorPrimary);
		final int redColor = getResources().getColor(R.color.text_color_red);
		return new CommonAdapter<MedicalTaskEntity>(this, R.layout.item_in_store_confirm, dataList) {
			private void onInStoreClick(MedicalTaskEntity data, View v) {
				showConfirmDialog(data.id);
			}

			@Override
			protected void convert(ViewHolder holder, MedicalTaskEntity data, int position) {
				holder.setText(R.id.tv_apply_company, String.format("医疗单位：%s", data.applyCompanyName));
				holder.setText(R.id.tv_transfer_id, String.format("联单编号：%s", data.transfeTicketId));
				SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_transfer_weight), "转移重量：" + NumberUtils.formatCoordinate(data.hazardousWasteWeight) + "吨", redColor);
				SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_scan_num), "扫码（小）包数：" + data.hazardousWasteAmount + "包", primaryColor);
				holder.setText(R.id.tv_start_time, String.format("开始时间：%s", data.produceOutStorageTime));
				// The listener is set again on each bind because holders are recycled, so it
				// always carries the row's current task.
				holder.getView(R.id.tv_in_store).setOnClickListener((v) -> onInStoreClick(data, v));
			}
		};
	}
}
