// Stands in for Paginate (com.github.markomilos:paginate, served only for androidx): asks for more
// items when a support RecyclerView is scrolled to within the threshold of its last item.
package com.paginate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public final class Paginate {

    public interface Callbacks {
        void onLoadMore();

        boolean isLoading();

        boolean hasLoadedAllItems();
    }

    private final RecyclerView recyclerView;
    private final Callbacks callbacks;
    private final int threshold;
    private boolean hasMoreDataToLoad = true;

    private Paginate(RecyclerView recyclerView, Callbacks callbacks, int threshold) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        this.threshold = threshold;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                checkEndOffset();
            }
        });
    }

    public static Builder with(RecyclerView recyclerView, Callbacks callbacks) {
        return new Builder(recyclerView, callbacks);
    }

    public void setHasMoreDataToLoad(boolean hasMoreDataToLoad) {
        this.hasMoreDataToLoad = hasMoreDataToLoad;
        if (hasMoreDataToLoad) {
            checkEndOffset();
        }
    }

    private void checkEndOffset() {
        if (!hasMoreDataToLoad || callbacks.isLoading() || callbacks.hasLoadedAllItems()) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Staggered grid layouts get no load check here, unlike the library, which handles them
        // too.
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        int total = lm.getItemCount();
        int visible = recyclerView.getChildCount();
        int first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        // An empty list never triggers a load here; the library's check also loads when the item
        // count is 0.
        if (total > 0 && total - visible <= first + threshold) {
            callbacks.onLoadMore();
        }
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private final Callbacks callbacks;
        private int threshold = 5;

        Builder(RecyclerView recyclerView, Callbacks callbacks) {
            this.recyclerView = recyclerView;
            this.callbacks = callbacks;
        }

        public Builder setLoadingTriggerThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Paginate build() {
            return new Paginate(recyclerView, callbacks, threshold);
        }
    }
}
