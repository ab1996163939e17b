/*
 * Stock-records tab fragment. It shows the fragment_stock layout under the title 库存记录. When
 * bt_query is clicked, it hands StockQueryActivity to ToastUtils.startActivity. Its initView and
 * initData hooks are empty.
 */
package com.dradetix.android.ui.cfqy.stock.fragment;

import android.view.View;

import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.ui.cfqy.stock.query.StockQueryActivity;
import com.dradetix.baseproject.fragment.BaseTitleBarFragment;
import com.dradetix.baseproject.util.ToastUtils;

/**
 * 库存记录
 */
public class NavStockFragment extends BaseTitleBarFragment {
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_stock;
  }

  @Override
  protected void initView(View contentView) {

  }

  @Override
  protected void initData() {

  }

  @Override
  public String getTitleText() {
    return "库存记录";
  }

  @OnClick({R.id.bt_query})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.bt_query:
        ToastUtils.startActivity(StockQueryActivity.class);
        break;
    }
  }
}
