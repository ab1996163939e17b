/*
 * Abstract list screen that puts a RecyclerView inside a swipe-to-refresh layout and a multi-state
 * LoadPageView, and pages data through Paginate. initData posts a refresh, which resets page to 1
 * and calls loadData(true). Scrolling to the end increments page and calls loadData(false).
 * Subclasses answer each loadData with onLoadSuccess or onLoadError. These update dataList, the
 * empty, error or success view, the refresh spinner, and the loading and noMoreData flags that
 * Paginate polls.
 */
package com.dradetix.baseproject.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dradetix.baseproject.R;
import com.dradetix.baseproject.app.PageModel;
import com.dradetix.baseproject.contract.ListContract;
import com.dradetix.baseproject.util.DensityUtils;
import com.dradetix.baseproject.widget.LoadPageView;
import com.dradetix.baseproject.widget.decoration.LinearDecoration;
import com.paginate.Paginate;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 列表界面的基类
 */

public abstract class BaseListActivity<T extends PageModel> extends BaseTitleActivity implements ListContract<T>{

    protected LoadPageView loadPageView;
    private RecyclerView recyclerView;
    protected com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper adapter;
    private SwipeRefreshLayout refreshLayout;
    private boolean loading = false;//是否属于加载中的状态
    private boolean noMoreData = false;//如果加载到一个空数据集，再加载将不会成功

    private Paginate paginate;
    protected int page = 1;
    protected List<T> dataList = new ArrayList<>();

    /**
     * 构建新的Adapter
     */
    protected abstract RecyclerView.Adapter createAdapter();

    /**
     * 初始化加载分页数据
     * 自行处理下拉刷新还是上拉加载，视页面需求而定
     */
    public abstract void loadData(boolean isRefresh);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        if (getContentContainer() != null) {
            initLoadPageView(getContentContainer());
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.addItemDecoration(createItemDecoration());

        // Wrapping the subclass adapter lets header and footer counts take part in the empty
        // checks; recyclerView.getAdapter() returns this wrapper.
        adapter = new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper<>(createAdapter());
        recyclerView.setAdapter(adapter);
        //刷新
        refreshLayout.setOnRefreshListener(() ->reloadFirstPage());
        if (isPaginateEnabled()) {
            initPaginate();
        }
    }

    /**
     * 初始化多状态布局
     */
    protected void initLoadPageView(final ViewGroup parent) {
        // Looks up fl_list_container inside the content container that BaseTitleActivity filled
        // with this screen's layout.
        loadPageView = new LoadPageView.Build((ViewGroup) parent
                .findViewById(R.id.fl_list_container)).build();

        //设置空数据和出错时重试按钮的事件
        View.OnClickListener retryListener = createRetryListener();
        loadPageView.setEmptyButtonClickListener(retryListener);
        loadPageView.setErrorButtonClickListener(retryListener);

        //设置空数据时的图片，返回0则使用默认
        if (getEmptyImageRes() != 0) {
            loadPageView.setEmptyViewImg(getEmptyImageRes());
        }
    }

    protected int getEmptyImageRes() {
        return 0;
    }

    protected float getDividerHeight() {
        return 1.0f;
    }

    protected View.OnClickListener createRetryListener() {
        return v -> handleRetryClick(v);
    }


    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new LinearDecoration(0, 0, 0,
                DensityUtils.dpToPx(this, getDividerHeight()));
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    private void initPaginate() {
        if (paginate == null) {
            Paginate.Callbacks callbacks = new Paginate.Callbacks() {
                @Override
                public void onLoadMore() {
                    // page advances before the request, so loadData(false) reads the page to fetch
                    // from getPage. loading stays true until onLoadSuccess or onLoadError resets
                    // it, which stops repeated triggers.
                    page++;
                    loading = true;
                    loadData(false);
                }

                @Override
                public boolean isLoading() {
                    return loading;
                }

                @Override
                public boolean hasLoadedAllItems() {
                    return noMoreData;
                }
            };
            // A threshold of 0 triggers onLoadMore only when the last item comes into view. Paging
            // stays off until a first page comes back full.
            paginate = Paginate.with(recyclerView, callbacks)
                    .setLoadingTriggerThreshold(0)
                    .build();

            //在没有进行加载之前，先禁止自动加载更多
            paginate.setHasMoreDataToLoad(false);
        }
    }

    private void handleRetryClick(View v) {
        //重试，所以重新走一遍initData()
        initData();
    }


    @Override
    protected void initData() {
        if (loadPageView != null) {
            // Resets any empty or error view so a retry shows the list area again before the
            // refresh result arrives.
            loadPageView.setLoadState(LoadPageView.LoadState.SUCCESS);
        }
        postRefresh();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void postRefresh() {
        // Posting to the view queue defers the refresh until after the current onCreate pass, when
        // the layout is attached and the spinner can show.
        refreshLayout.post(() -> refreshData());
    }

    private void refreshData() {
        refreshLayout.setRefreshing(true);
        reloadFirstPage();
    }

    /**
     * 重新加载第一页
     */
    private void reloadFirstPage() {
        // A pull-to-refresh also comes through here, ending any load-more state; noMoreData is
        // recomputed by the result callback.
        page = 1;
        loading = false;
        loadData(true);
    }

    public int getPage() {
        return page;
    }

    public void updateLoadState() {
        recyclerView.getAdapter().notifyDataSetChanged();
        // EMPTY only when dataList is empty and there is no header or footer view.
        if (dataList.isEmpty()
                && adapter.getHeadersCount() == 0
                    && adapter.getFootersCount() == 0) {
            loadPageView.setLoadState(LoadPageView.LoadState.EMPTY);
        } else {

            loadPageView.setLoadState(LoadPageView.LoadState.SUCCESS);
        }
    }

    /**
     * onLoadSuccess compares each batch with this size, so loadData should request this many items
     * per page.
     */
    public int getPageSize() {
        return 15;
    }

    public void onLoadError(Throwable t, boolean isRefresh) {
        // The error view only replaces the screen when a refresh fails with nothing to show; a
        // failed load-more keeps the current items. Either way noMoreData becomes true, so paging
        // stops until a refresh returns a full page.
        if (isRefresh && dataList.isEmpty() && adapter.getHeadersCount() == 0 && adapter.getFootersCount() == 0) {
            loadPageView.setLoadState(LoadPageView.LoadState.ERROR);
        }
        noMoreData = true;
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        }
        loading = false;
        if (paginate != null) {
            paginate.setHasMoreDataToLoad(!noMoreData);
        }
    }

    public void onLoadSuccess(List<T> models, boolean isRefresh) {
        // Example with page size 15: a refresh returning 15 items replaces dataList and keeps
        // paging on. A later page of 7 items is appended and sets noMoreData, and a null or empty
        // list also sets it.
        if (isRefresh) {
            dataList.clear();
        }

        if (models != null && models.size() > 0) {
            dataList.addAll(models);
            //返回的数量少于一页的大小，说明没有更多数据
            noMoreData = models.size() < getPageSize();
        } else {
            noMoreData = true;
        }
        updateLoadState();

        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        }

        loading = false;
        if (paginate != null) {
            paginate.setHasMoreDataToLoad(!noMoreData);
        }
    }
}
