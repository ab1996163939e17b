/*
 * Lets the user pick hazardous-waste records from a filterable list and return them to the calling
 * screen. start passes in the current selection and a waste-info id. loadData sends that id, the
 * date range shown in mTvDate and the storage chosen in storagePicker as a list request, and the
 * returned rows land in dataList. Row clicks and the select-all box edit the id list held in the
 * launching Intent's extras, and the adapter reads that list when drawing each check mark. Confirm
 * returns the matching hazardousWasteGenerate objects under "data" with RESULT_OK.
 */
package com.dradetix.android.ui.sjqy;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.app.util.StorageRegionPicker;
import com.dradetix.android.entity.ProductWasteEntity;
import com.dradetix.android.entity.RegionListEntity;
import com.dradetix.android.entity.StorageListEntity;
import com.dradetix.android.entity.request.TransferInStorageRequest;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.ui.widget.SpaceItemDecoration;
import com.dradetix.android.ui.widget.dialog.DatePickerDialog;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 添加产生的危废
 */
public class AddProductWasteActivity extends BaseListActivity<ProductWasteEntity> {

  /**
   * "ids" carries the ids the caller has already selected and becomes the selection this screen
   * edits. "wasteId" filters the list request. Both keys must match what getSelectedIds and
   * getWasteInfoId read.
   */
  public static void start(Activity activity, ArrayList<String> selectedIds,
      String wasteInfoId, int requestCode) {
    Intent intent = new Intent(activity, AddProductWasteActivity.class);
    intent.putExtra("ids", selectedIds);
    intent.putExtra("wasteId", wasteInfoId);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Built in initView; loadData dereferences it, so initView must have created it before any load.
   */
  private StorageRegionPicker storagePicker;

  @BindView(R.id.tv_date) TextView mTvDate;
  @BindView(R.id.tv_storage) TextView mTvStorage;
  @BindView(R.id.cb_all) CheckBox mCbAll;

  @Override
  public String getTitleText() {
    return "添加危废";
  }

  @OnClick({R.id.tv_date, R.id.tv_storage, R.id.tv_waste_name, R.id.tv_confirm})
  public void onClick(View v){
    switch (v.getId()) {
      case R.id.tv_date:
        // The dialog hands back a start and an end string, which setDate joins with one space.
        new DatePickerDialog(this, this::setDate).show();
        break;
      case R.id.tv_storage:
        storagePicker.loadAllStorages();
        break;
      case R.id.tv_confirm:
        // Only rows currently in dataList can contribute, in list order. With ids [A, C] and
        // loaded rows A and B, data holds only A's object and C is dropped.
        ArrayList<Object> data = new ArrayList<>();
        ArrayList<String> ids = getSelectedIds();
        for (ProductWasteEntity entity : dataList) {
          if (entity.hazardousWasteGenerate != null && ids.contains(entity.hazardousWasteGenerate.getId())) {
            data.add(entity.hazardousWasteGenerate);
          }
        }
        Intent intent = new Intent();
        // An ArrayList selects the Serializable overload of putExtra, so the receiver reads it
        // back as a Serializable under "data".
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
        break;
    }
  }

  private void setDate(String startTime, String endTime) {
    // loadData splits this text on a space and takes parts 0 and 1, so neither value may itself
    // contain a space. For "S E" the request gets in_time_start S and in_time_end E.
    mTvDate.setText(startTime + " " + endTime);
    postRefresh();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_product_waste;
  }

  @Override
  protected void initView() {
    super.initView();
    // A region choice is ignored; only a storage choice updates the label and reloads.
    storagePicker = new StorageRegionPicker(this, new StorageRegionPicker.StorageRegionListener() {
      @Override
      public void onRegionSelected(RegionListEntity region) {

      }

      @Override
      public void onStorageSelected(StorageListEntity storage) {
        mTvStorage.setText(storage.getName());
        postRefresh();
      }
    });

    mCbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is false when setChecked is called from code, such as the row-click handler
        // below, so only a real tap on the box edits the selection.
        if (!buttonView.isPressed()) {
          return;
        }
        ArrayList<String> ids = getSelectedIds();
        if (isChecked) {
          // Rows without a generate id are skipped. With 5 loaded rows of which 1 lacks an id, ids
          // ends with 4 entries, the toast reports 1, and checkAll below is false, so the box
          // flips back to unchecked.
          ArrayList<String> list = new ArrayList<>();
          for (ProductWasteEntity productWasteEntity : dataList) {
            if (productWasteEntity.isHaveHazardousWasteGenerateId()) {
              list.add(productWasteEntity.hazardousWasteGenerate.getId());
            }
          }
          // The selection is replaced in place rather than reassigned, because the Intent extra's
          // list is the object every later getSelectedIds call returns.
          ids.clear();
          ids.addAll(list);
          if (ids.size() < dataList.size()) {
            ToastUtils.show("有" + (dataList.size() - ids.size()) + "条危废数据异常(无危废编号)，已自动过滤");
          }
        } else {
          ids.clear();
        }
        updateLoadState();
        // The box is checked only when every loaded row is selected; an empty selection leaves it
        // unchecked.
        boolean checkAll = ids.size() > 0 && ids.size() == dataList.size();
        // Update the check state without re-triggering this listener
        mCbAll.setOnCheckedChangeListener(null);
        mCbAll.setChecked(checkAll);
        // Here this is the anonymous listener itself, so the same handler is restored.
        mCbAll.setOnCheckedChangeListener(this);
      }
    });
  }

  private String getWasteInfoId() {
    // Null when the caller passed none; loadData copies it into the request as is.
    return getIntent().getStringExtra("wasteId");
  }

  /**
   * Returns the list stored under "ids" in the launching Intent. Callers add and remove ids on
   * this same object, so the selection persists between calls. start must be given a non-null
   * list, since every use dereferences the result.
   */
  private ArrayList<String> getSelectedIds() {
    return getIntent().getStringArrayListExtra("ids");
  }

  @Override
  public void loadData(boolean isRefresh) {
    TransferInStorageRequest request = new TransferInStorageRequest();
    // Empty text means no date filter. Otherwise both halves are required, and text without a
    // space throws ArrayIndexOutOfBoundsException at split[1].
    if (!TextUtils.isEmpty(mTvDate.getText().toString())) {
      String[] split = mTvDate.getText().toString().split(" ");
      request.in_time_start = split[0];
      request.in_time_end = split[1];
    }
    request.hazardous_waste_info_id = getWasteInfoId();
    if (storagePicker.getSelectedStorage() != null) {    // 入库选择
      request.storage_id = storagePicker.getSelectedStorage().getId();
    }
    InstanceCache.getInstance(WasteRepository.class).getProductWasteList(request)
      .subscribe(new ResponseObserver<BaseListResponse<ProductWasteEntity>>(this) {
        @Override
        protected void onSuccess(BaseListResponse<ProductWasteEntity> response) {
          // A missing data object or row list is passed on as null, leaving the empty case to
          // onLoadSuccess.
          if (response.getData() == null || response.getData().getRows() == null) {
            onLoadSuccess((List<ProductWasteEntity>) null, isRefresh);
          } else {
            onLoadSuccess(response.getData().getRows(), isRefresh);
          }
        }

        @Override
        public void onError(Throwable e) {
          // super.onError runs first, then the list is told the load failed with the same refresh
          // flag.
          super.onError(e);
          onLoadError(e, isRefresh);
        }
      });
  }

  @Override
  protected RecyclerView.ItemDecoration createItemDecoration() {
    return new SpaceItemDecoration(this);
  }

  @Override
  protected RecyclerView.Adapter createAdapter() {
    // Colors are resolved once per adapter, not once per row.
    final int colorBlack = getResources().getColor(R.color.text_color_black);
    final int colorRed = getResources().getColor(R.color.text_color_red);
    final int colorGreen = getResources().getColor(R.color.text_color_green);
    CommonAdapter<ProductWasteEntity> adapter = new CommonAdapter<ProductWasteEntity>(this,
        R.layout.item_add_product_waste, dataList) {
      @Override
      protected void convert(ViewHolder holder, ProductWasteEntity item, int position) {
        SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_date), "日期："+item.inTime, colorBlack);
        SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_user_name), "操作人："+item.inUser, colorBlack);

        // Rows without a generate record get blank fields and an unselected mark, matching the
        // click handler, which refuses to select such rows.
        if (item.hazardousWasteGenerate != null) {
          if (item.hazardousWasteGenerate.getHazardousWasteCategory() != null) {
            SpanUtils
                .setTextWithColoredSuffix(holder.getView(R.id.tv_type),
                    "危废类别：" + item.hazardousWasteGenerate.getHazardousWasteCategory().getId(),
                    colorGreen);
          } else {
            holder.setText(R.id.tv_type, "");
          }
          SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_num),"危废编号："+item.hazardousWasteGenerate.getId(), colorBlack);
          SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_name),"危废名称："+item.hazardousWasteGenerate.getHazardousWasteName(), colorBlack);
          SpanUtils
              .setTextWithColoredSuffix(holder.getView(R.id.tv_code),
                  "危废代码：" + item.hazardousWasteGenerate.getHazardousWasteInfo().getHazardousWasteCodeId(),
                  colorGreen);
          SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_weight),"危废重量："+ NumberUtils.formatCoordinate(item.hazardousWasteGenerate.getWeight())+"吨", colorRed);

          // The check mark mirrors whether this row's id is in the shared selection, so a row must
          // be rebound before a selection change shows.
          ArrayList<String> ids = getSelectedIds();
          ((ImageView) holder.getView(R.id.iv_cb))
              .setSelected(ids.contains(item.hazardousWasteGenerate.getId()));
        } else {
          holder.setText(R.id.tv_type, "");
          holder.setText(R.id.tv_num, "");
          holder.setText(R.id.tv_name, "");
          holder.setText(R.id.tv_code, "");
          holder.setText(R.id.tv_weight, "");
          ((ImageView) holder.getView(R.id.iv_cb)).setSelected(false);
        }
        SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_joint_num),"联单编号："+item.transfeTicketId, colorBlack);

        // A missing storage or region throws here. The exception is logged, the repository field is
        // cleared, and the rest of the row is still shown.
        try {
          String storage = item.storage.getName();
          String storageRegion = item.storageRegion.getName();
          SpanUtils.setTextWithColoredSuffix(holder.getView(R.id.tv_repository),
              String.format(Locale.getDefault(), "危废仓库：%s - %s", storage, storageRegion),
              colorBlack);
        } catch (Exception e) {
          e.printStackTrace();
          holder.setText(R.id.tv_repository, "");
        }
      }
    };
    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position indexes dataList directly, so the adapter's positions must match it one to one.
        ProductWasteEntity item = dataList.get(position);
        if (!item.isHaveHazardousWasteGenerateId()) {
          ToastUtils.show("此危废数据异常(无危废编号)");
          return;
        }
        ArrayList<String> ids = getSelectedIds();
        String wasteId = item.hazardousWasteGenerate.getId();
        // Toggles membership: a selected id is removed and any other is added, with ids compared
        // by equals.
        if (ids.contains(wasteId)) {
          ids.remove(wasteId);
        } else {
          ids.add(wasteId);
        }
        updateLoadState();
        boolean checkAll = ids.size() > 0 && ids.size() == dataList.size();
        // This fires the box's listener, which returns at once because the box itself was not
        // pressed.
        mCbAll.setChecked(checkAll);
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });
    return adapter;
  }

}
