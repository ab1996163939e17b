/*
 * Ledger query screen: a paged list of StockWasteEntity rows with a slide-in filter panel for date
 * range, type, department or user, and waste item. A StockPicker supplies the type and
 * department/user choices, and a WasteSelector supplies the waste item; their listeners write each
 * chosen label into the panel. Confirm or reset hides the panel and calls postRefresh. loadData
 * then builds one StockQueryRequest from the pickers' selections and the date text, sending it for
 * the summary totals only on a refresh and for the current page on every call.
 */
package com.dradetix.android.ui.cfqy.stock.query;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AnimationHelper;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.app.util.StockPicker;
import com.dradetix.android.app.util.WasteSelector;
import com.dradetix.android.entity.StandingBookUserEntity;
import com.dradetix.android.entity.StatusEntity;
import com.dradetix.android.entity.StockOpUserEntity;
import com.dradetix.android.entity.StockWasteEntity;
import com.dradetix.android.entity.TransferTicketExtraEntity;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.request.StockQueryRequest;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.SpaceItemDecoration;
import com.dradetix.android.ui.widget.dialog.DatePickerDialog;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

/**
 * 台账查询页面
 */
public class StandingBookQueryActivity extends BaseListActivity<StockWasteEntity> {
  @BindView(R.id.tv_info)
  TextView mTvInfo;
  @BindView(R.id.ll_query)
  LinearLayout mLlQuery;
  @BindView(R.id.v_shadow)
  View mVShadow;
  @BindView(R.id.tv_waste)
  TextView mTvWaste;
  @BindView(R.id.tv_user)
  TextView mTvUser;
  @BindView(R.id.tv_type)
  TextView mTvType;
  @BindView(R.id.tv_date)
  TextView mTvDate;

  /**
   * Supplies the waste-item choice, which loadData reads through getSelectedWasteInfo and reset
   * clears with setWasteIndex(-1).
   */
  private WasteSelector stockFilter;
  /**
   * Supplies the type and the department/user choices that loadData reads.
   */
  private StockPicker standingBookFilter;

  /**
   * Both dates share one label, joined by a single space. loadData recovers them by splitting on
   * that space, so "A B" gives start A and end B; this format and that split must change together.
   */
  private void showDateRange(String start, String end) {
    mTvDate.setText(start + " " + end);
  }

  /**
   * Slides the query panel and shadow in. The 130dp height must match the one in hideQueryPanel.
   */
  private void showQueryPanel() {
    int height = ToastUtils.dp2px(this, 130.0F);
    AnimationHelper.slideIn(mLlQuery, mVShadow, height);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_standing_book_query_list;
  }

  @OnClick({
    R.id.ll_query,
    R.id.tv_waste,
    R.id.tv_user,
    R.id.tv_type,
    R.id.tv_date,
    R.id.tv_reset_query,
    R.id.tv_confirm,
    R.id.v_shadow
  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_date:
        // The callback only writes the label; nothing is queried until confirm or reset triggers
        // postRefresh.
        new DatePickerDialog(this, (start, end) -> {
          this.showDateRange(start, end);
        }).show();
        break;
      // Type, user and waste clicks each ask the matching picker to load its choices. The chosen
      // value returns through the listeners set in initView.
      case R.id.tv_type:
        standingBookFilter.loadStatuses();
        break;
      case R.id.tv_user:
        standingBookFilter.loadDepartmentsAndUsers();
        break;
      case R.id.tv_waste:
        stockFilter.refreshWasteInfo();
        break;
      // Each label is cleared together with its picker index, because loadData reads type, user,
      // department and waste from the pickers, not from these TextViews. Only the date is read
      // back from its text.
      case R.id.tv_reset_query:
        mTvDate.setText("");
        mTvType.setText("");

        standingBookFilter.setStatusIndex(-1);
        mTvUser.setText("");
        standingBookFilter.setDepartmentIndex(-1);
        standingBookFilter.setUserIndex(-1);

        mTvWaste.setText("");
        stockFilter.setWasteIndex(-1);
      // Reset has no break, so it falls into this case: after clearing, the panel hides and the
      // list refreshes with the emptied filters.
      case R.id.tv_confirm:
        hideQueryPanel();
        postRefresh();
        break;
      // The shadow only closes the panel without refreshing. Any changed selections are still read
      // by the next loadData.
      case R.id.v_shadow:
        hideQueryPanel();
        break;
      // ll_query is routed to onClick but matches no case, so its clicks end here with no effect.
      default:
        break;
    }
  }

  @Override
  public void loadData(boolean isRefresh) {
    StockQueryRequest request = new StockQueryRequest();

    // Empty text means no date filter. Otherwise the text is the "start end" form from
    // showDateRange, and both halves are read.
    if (!TextUtils.isEmpty(mTvDate.getText().toString())) {
      String[] dates = mTvDate.getText().toString().split(" ");
      request.startTime = dates[0];
      request.endTime = dates[1];
    }

    if (standingBookFilter.getSelectedStatus() != null) {
      request.type = standingBookFilter.getSelectedStatus().getName();
    }

    // A selected user takes precedence: department_id is sent only when no user is selected, so
    // the two are never both set.
    if (standingBookFilter.getSelectedUser() != null) {
      request.user_id = standingBookFilter.getSelectedUser().id;
    } else if (standingBookFilter.getSelectedDepartment() != null) {
      request.department_id = standingBookFilter.getSelectedDepartment().id;
    }

    if (stockFilter.getSelectedWasteInfo() != null) {
      request.hw_id =  stockFilter.getSelectedWasteInfo().getId();
    }

    // Only a refresh fetches the summary totals; loading later pages keeps the text already in
    // mTvInfo.
    if (isRefresh) {
      InstanceCache.getInstance(WasteRepository.class)
        .getTransferTicketExtra(request)
        .subscribe(new ResponseObserver<BaseResponse<TransferTicketExtraEntity>>(this) {
          @Override
          protected void onSuccess(BaseResponse<TransferTicketExtraEntity> response) {
            if (response.getData() == null) {
              return;
            }
            int primaryColor = getResources().getColor(R.color.colorPrimary);
            String info = String.format(Locale.getDefault(),
              "当前共有：%d条信息   合计重量：%s吨",
              response.getData().sumNum,
              response.getData().getSumWeight());
            SpannableString spannableString = new SpannableString(info);

            // Index 5 is the first character after the five-character prefix 当前共有：. With sumNum 12
            // the text starts 当前共有：12条, so the range from 5 to the 条 at index 7 marks exactly 12.
            int start = 5;
            int end = info.indexOf("条");
            SpanUtils.setForegroundColor(spannableString, start, end, primaryColor);

            // This range starts after the last full-width colon and stops one short of the end,
            // leaving out the trailing 吨. With a weight of 3.5, it marks just 3.5.
            start = info.lastIndexOf("：") + 1;
            end = spannableString.length() - 1;
            SpanUtils.setForegroundColor(spannableString, start, end, primaryColor);

            mTvInfo.setText(spannableString);
          }
        });
    }

    // The page request runs on every call, using the base class's page counter and page size.
    // isRefresh is passed through unchanged to onLoadSuccess and onLoadError.
    InstanceCache.getInstance(WasteRepository.class)
      .getStockWastePage(page, getPageSize(), request)
      .subscribe(new ResponseObserver<BaseListResponse<StockWasteEntity>>(this) {
        @Override
        protected void onSuccess(BaseListResponse<StockWasteEntity> response) {
          if (response.getData() != null) {
            onLoadSuccess(response.getData().getRows(), isRefresh);
          } else {
            onLoadSuccess(null, isRefresh);
          }
        }

        @Override
        public void onError(Throwable e) {
          super.onError(e);
          onLoadError(e, isRefresh);
        }
      });
  }

  @Override
  protected void initView() {
    super.initView();

    // onClick and loadData both dereference the two pickers, so they must be created here before
    // either runs.
    standingBookFilter = new StockPicker(this);
    standingBookFilter.setStatusListener(new StockPicker.StatusListener() {
      @Override
      public void onStatusSelected(StatusEntity status) {
        mTvType.setText(status.getValue());
      }
    });

    standingBookFilter.setDepartmentUserListener(new StockPicker.DepartmentUserListener() {
      @Override
      public void onDepartmentUserSelected(StandingBookUserEntity department, StockOpUserEntity user) {
        // A chosen department shows its name. Otherwise the user's realname is shown, or an empty
        // label when neither is set.
        if (department != null) {
          mTvUser.setText(department.name);
        } else {
          mTvUser.setText(user != null ? user.realname : "");
        }
      }
    });

    stockFilter = new WasteSelector(this);
    stockFilter.setWasteInfoListener(new WasteSelector.WasteInfoListener() {
      @Override
      public void onWasteInfoSelected(WasteInfoEntity wasteInfo) {
        mTvWaste.setText(wasteInfo.getName());
      }
    });
  }

  @Override
  public String getTitleText() {
    return "台账查询";
  }

  @Override
  public int getRightIconRes() {
    return R.mipmap.ic_filter;
  }

  @Override
  public void onRightClick() {
    super.onRightClick();
    // The filter icon toggles the panel, using mLlQuery's visibility as the only record of whether
    // it is open.
    if (mLlQuery.getVisibility() == View.VISIBLE) {
      hideQueryPanel();
    } else {
      showQueryPanel();
    }
  }

  @Override
  protected RecyclerView.ItemDecoration createItemDecoration() {
    return new SpaceItemDecoration(this);
  }

  @Override
  protected RecyclerView.Adapter createAdapter() {
    // Colours are resolved once here and captured by convert, not looked up on each row bind.
    final int blackColor = getResources().getColor(R.color.black);
    final int primaryColor = getResources().getColor(R.color.colorPrimary);
    final int redColor = getResources().getColor(R.color.text_color_red);
    CommonAdapter commonAdapter = new CommonAdapter<StockWasteEntity>(
      this, R.layout.item_standing_book_query_list, dataList) {
      @Override
      protected void convert(ViewHolder viewHolder, StockWasteEntity stock, int position) {
        // Each row pairs a fixed caption and an entity field with a colour for
        // SpanUtils.setTextWithColoredSuffix. Category and code use the primary colour, the weight
        // gets a KG unit and red, and the rest use black.
        SpanUtils.setTextWithColoredSuffix(viewHolder.getView(R.id.tv_date),
          "日期：" + stock.time, blackColor);
        SpanUtils.setTextWithColoredSuffix(viewHolder.getView(R.id.tv_user_name),
          "操作人：" + stock.realname, blackColor);
        SpanUtils.setTextWithColoredSuffix(viewHolder.getView(R.id.tv_num),
          "危废编号：" + stock.sn, blackColor);
        SpanUtils.setTextWithColoredSuffix(viewHolder.getView(R.id.tv_name),
          "危废名称：" + stock.hwName, blackColor);
        SpanUtils.setTextWithColoredSuffix(viewHolder.getView(R.id.tv_type),
          "危废类别：" + stock.hwCategory, primaryColor);
        SpanUtils.setTextWithColoredSuffix(viewHolder.getView(R.id.tv_code),
          "危废代码：" + stock.hwCode, primaryColor);
        SpanUtils.setTextWithColoredSuffix(viewHolder.getView(R.id.tv_weight),
          "危废重量：" + stock.getWeight() + "KG", redColor);
        SpanUtils.setTextWithColoredSuffix(viewHolder.getView(R.id.tv_joint_num),
          "联单编号：" + stock.transferTicketCode, blackColor);
        SpanUtils.setTextWithColoredSuffix(viewHolder.getView(R.id.tv_repository),
          String.format(Locale.getDefault(), "危废仓库：%s - %s", stock.storageName, stock.storageRegionName), blackColor);

        TextView typeValue = viewHolder.getView(R.id.tv_type_value);
        // stock.type is dereferenced directly, so each row is expected to carry a type.
        typeValue.setText(stock.type.value);
      }
    };
    return commonAdapter;
  }

  /**
   * Slides the panel and shadow out over the same 130dp height as showQueryPanel. It is called
   * from onClick and onRightClick.
   */
  protected void hideQueryPanel() {
    int height = ToastUtils.dp2px(this, 130.0F);
    AnimationHelper.slideOut(mLlQuery, mVShadow, height);
  }
}
