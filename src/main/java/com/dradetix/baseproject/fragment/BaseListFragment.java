/*
 * Base for a paged list screen with pull-to-refresh, an empty/error state page and optional
 * load-more at the bottom. A subclass supplies the item adapter and implements loadData. loadData
 * must report back through onDataLoaded or loadFailed with the same flag it received: true for a
 * refresh from page 1, false for the next page. The loadingMore and noMoreData flags feed the
 * Paginate callbacks, so each result decides whether more pages are requested. Automatic first
 * loading waits until the fragment is resumed or visible and the item list is still empty.
 */
package com.dradetix.baseproject.fragment;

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

public abstract class BaseListFragment<T extends PageModel> extends BaseTitleBarFragment implements ListContract<T> {

    private RecyclerView recyclerView;
    protected LoadPageView loadPageView;

    private SwipeRefreshLayout refreshLayout;

    private com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper adapter;
    private Paginate paginate;
    private boolean loadingMore = false;
    private boolean noMoreData = false;

    /**
     * One-based page number for loadData to request; a refresh sets it to 1 and each load-more
     * increments it first, so the first load-more asks for page 2.
     */
    protected int page = 1;
    protected List<T> items = new ArrayList<>();

    protected abstract RecyclerView.Adapter createAdapter();
    public abstract void loadData(final boolean triggeredByUser);
    protected void addHeaderView(View v) {
        adapter.addHeaderView(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView(View view) {
        // The state page is built only when the layout has this container; a layout without it
        // leaves loadPageView null.
        if (view.findViewById(R.id.fl_list_container) != null) {
            ViewGroup listContainer = (ViewGroup) view.findViewById(R.id.fl_list_container);
            initLoadPageView(listContainer);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        recyclerView.setLayoutManager(createLayoutManager());
        // Wrapping lets addHeaderView work on any adapter; header and footer counts also decide
        // whether the list counts as empty.
        adapter = new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper<>(createAdapter());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        refreshLayout.setEnabled(isRefreshEnabled());
        if (isPaginateEnabled()) {
            initPaginate();
        }
    }

    @Override
    protected void initData() {
        if (loadPageView != null) {
            loadPageView.setLoadState(LoadPageView.LoadState.SUCCESS);
        }
        // With auto loading off the data is fetched at once; with it on, onResume or
        // setUserVisibleHint starts the first load instead.
        if (!isAutoLoad()) {
            refreshData();
        }
    }

    protected void initLoadPageView(ViewGroup container) {
        loadPageView = new LoadPageView.Build(container).build();
        View.OnClickListener listener = createRetryListener();
        loadPageView.setEmptyButtonClickListener(listener);
        loadPageView.setErrorButtonClickListener(listener);
        if (getEmptyImageRes() != 0) {
            loadPageView.setEmptyViewImg(getEmptyImageRes());
        }
    }

    public void loadFailed(Throwable e, boolean byUser){
        // The error page replaces the list only when a refresh failed and nothing at all is shown;
        // a failed load-more keeps the existing rows.
        if (byUser && items.isEmpty() && adapter.getHeadersCount() == 0 && adapter.getFootersCount() == 0) {
            loadPageView.setLoadState(LoadPageView.LoadState.ERROR);
        }

        // Any failure stops pagination until a later successful load recomputes noMoreData.
        noMoreData = true;
        if (byUser) {
            refreshLayout.setRefreshing(false);
        }
        loadingMore = false;
        if (paginate != null) {
            paginate.setHasMoreDataToLoad(!noMoreData);
        }
    }

    public void onDataLoaded(List<T> data, boolean byUser) {
        if (byUser) {
            // A refresh replaces the rows; a load-more appends to them.
            items.clear();
        }
        if (data != null && data.size() > 0) {
            items.addAll(data);
            // A short page means the end: with page size 15, receiving 12 items sets noMoreData,
            // while exactly 15 keeps paging on.
            noMoreData = data.size() < getPageSize();
        } else {
            noMoreData = true;
        }

        updateLoadState();
        if (byUser) {
            refreshLayout.setRefreshing(false);
        }
        // Clearing loadingMore lets the isLoading callback return false, so Paginate can ask for
        // the next page.
        loadingMore = false;
        if (paginate != null) {
            paginate.setHasMoreDataToLoad(!noMoreData);
        }
    }

    public void updateLoadState() {
        recyclerView.getAdapter().notifyDataSetChanged();
        if (items.isEmpty() && adapter.getHeadersCount() == 0 && adapter.getFootersCount() == 0) {
            loadPageView.setLoadState(LoadPageView.LoadState.EMPTY);
        } else {
            loadPageView.setLoadState(LoadPageView.LoadState.SUCCESS);
        }
    }

    public int getPageSize(){
        return 15;
    }

    protected float getDividerHeight() {
        return 1f;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        RecyclerView.ItemDecoration itemDecoration = new LinearDecoration(0,0,0, DensityUtils.dpToPx(activity, getDividerHeight()));
        return itemDecoration;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The empty-items check stops a return to this screen from reloading content already
        // shown.
        if (isAutoLoad() && items.isEmpty() && getUserVisibleHint()) {
            triggerRefresh();
        }
    }

    protected boolean isAutoLoad() {
        return true;
    }

    public void postRefresh() {
        refreshLayout.post(() -> startRefresh());
    }

    private void startRefresh() {
        refreshLayout.setRefreshing(true);
        refreshData();
    }

    private void refreshData() {
        page = 1;
        loadingMore = false;
        loadData(true);
    }

    private void initPaginate() {
        if (paginate == null) {
            Paginate.Callbacks callbacks = new Paginate.Callbacks() {
                @Override
                public void onLoadMore() {
                    // page is advanced before the call so loadData reads the page to fetch.
                    page++;
                    loadingMore = true;
                    loadData(false);
                }

                @Override
                public boolean isLoading() {
                    return loadingMore;
                }

                @Override
                public boolean hasLoadedAllItems() {
                    return noMoreData;
                }
            };

            // A threshold of 0 asks for more only when the last item is reached.
            paginate = Paginate.with(recyclerView, callbacks)
                    .setLoadingTriggerThreshold(0)
                    .build();
            // The loading row stays hidden until the first result says more data exists.
            paginate.setHasMoreDataToLoad(false);
        }
    }

    protected View.OnClickListener createRetryListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerRefresh();
            }
        };
    }

    protected int getEmptyImageRes(){
        return 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers fragments inside a pager, where visibility changes without onResume.
        if (isAutoLoad() && items.isEmpty() && getUserVisibleHint()) {
            triggerRefresh();
        }
    }

    protected void triggerRefresh(){
        // Posting runs the spinner and the load later on the UI thread through the refresh
        // layout's queue, not inside the current callback.
        refreshLayout.post(new Runnable() {
            @Override
            public void run(){
                refreshLayout.setRefreshing(true);
                refreshData();
            }
        });
    }
}
