/*
 * Overlays a page with one of three state panels (loading, empty or error), built through the
 * nested builder. The builder inflates a default layout for each panel and lets callers swap any
 * of them. Its build step stacks the panels, all hidden, in a new FrameLayout and adds that
 * full-size to a given parent or to the activity's content. Views registered with the builder are
 * measured after their first layout, and their summed height becomes the overlay's top padding, so
 * the panels start below them. setLoadState then shows exactly one panel or hides the whole
 * overlay, while the setters fill the empty and error panels' image, text and button.
 */
package com.dradetix.baseproject.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetix.baseproject.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态提示布局
 */
public class LoadPageView {

    /**
     * Activity the builder was given; used here only to create the FrameLayout.
     */
    private Context mContext;

    /**
     * FrameLayout holding the three panels; it is the view added to the screen, so hiding it hides
     * every panel at once.
     */
    private View rootView;

    private View mLoadView;
    private ImageView mEmptyImage;
    private TextView mEmptyTitle;
    private TextView mEmptyTip;
    private TextView mEmptyButton;
    private View mEmptyView;
    private ImageView mErrorImage;
    private TextView mErrorText;
    private TextView mErrorButton;
    private View mErrorView;

    /**
     * Views lying above the overlay, whose combined measured height sets the top padding; empty
     * when the builder's view() was never called.
     */
    private List<View> mViewList;


    /**
     * The builder's chosen views are read once here, so the builder must be fully configured
     * before build() runs.
     */
    private LoadPageView(Build build) {
        mContext = build.activity;

        mLoadView = build.loadView;

        mEmptyView = build.emptyView;
        mErrorView = build.errorView;
        mViewList = build.viewList;
        initRootView();
    }

    /**
     * Panels are added in load, error, empty order; each starts GONE and only one is shown at a
     * time, so stacking order does not decide what is visible.
     */
    private void initRootView() {
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.addView(mLoadView);
        frameLayout.addView(mErrorView);
        frameLayout.addView(mEmptyView);

        mLoadView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);

        rootView = frameLayout;
        rootView.setVisibility(View.GONE);

        // A no-op listener still makes each panel clickable, so taps on the overlay are consumed
        // instead of reaching views underneath.
        View.OnClickListener listener = v -> {
            //防止点击穿透
        };
        mLoadView.setOnClickListener(listener);
        mErrorView.setOnClickListener(listener);
        mEmptyView.setOnClickListener(listener);

        // The listener is attached to the first registered view only, but it reads the heights of
        // all of them once that first layout pass fires.
        if(mViewList.size() > 0) {
            View view = mViewList.get(0);

            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    //实现只在view绘制一次后调用
                    int height = 0;
                    // Example: a toolbar measured at 56 px and a tab row at 48 px give 104 px of
                    // top padding.
                    for (View v : mViewList) {
                        height += v.getMeasuredHeight();
                    }
                    rootView.setPadding(0, height, 0, 0);
                    // Removing the listener stops the padding from being recomputed, so later
                    // height changes of the registered views are not followed.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }

        // These lookups return null when a custom panel lacks the matching id; the image and text
        // setters skip such null views.
        mEmptyImage = mEmptyView.findViewById(R.id.iv_page_empty);
        mEmptyTitle = mEmptyView.findViewById(R.id.tv_page_empty_title);
        mEmptyTip = mEmptyView.findViewById(R.id.tv_page_empty_tip);
        mEmptyButton = mEmptyView.findViewById(R.id.btn_page_empty);

        mErrorImage = mErrorView.findViewById(R.id.iv_page_error);
        mErrorText = mErrorView.findViewById(R.id.tv_page_error);
        mErrorButton = mErrorView.findViewById(R.id.btn_page_error);
    }

    /**
     * Also makes the button visible. The empty panel must contain btn_page_empty, because this
     * method uses the button without a null check.
     */
    public LoadPageView setEmptyButtonClickListener(View.OnClickListener listener) {
        mEmptyButton.setVisibility(View.VISIBLE);
        mEmptyButton.setOnClickListener(listener);
        return this;
    }

    /**
     * A resource id of 0 is ignored, leaving the layout's image in place.
     */
    public LoadPageView setEmptyViewImg(@DrawableRes int drawableRes) {
        if(drawableRes != 0 && mEmptyImage != null) {
            mEmptyImage.setImageResource(drawableRes);
        }
        return this;
    }

    public LoadPageView setEmptyViewImg(Bitmap bitmap) {
        if(mEmptyImage != null) {
            mEmptyImage.setImageBitmap(bitmap);
        }
        return this;
    }

    public LoadPageView setEmptyViewImg(Drawable drawable) {
        if(mEmptyImage != null) {
            mEmptyImage.setImageDrawable(drawable);
        }
        return this;
    }

    /**
     * Each id is applied independently; passing 0 for one keeps that text as it is.
     */
    public LoadPageView setEmptyViewText(@StringRes int titleRes, @StringRes int tipRes) {
        if(titleRes != 0 && mEmptyTitle != null) {
            mEmptyTitle.setText(titleRes);
        }

        if(tipRes != 0 && mEmptyTip != null) {
            mEmptyTip.setText(tipRes);
        }

        return this;
    }

    /**
     * Unlike the resource overload, null is passed straight to setText, which clears the text.
     */
    public LoadPageView setEmptyViewText(CharSequence titleText, CharSequence tipText) {
        if(mEmptyTitle != null) {
            mEmptyTitle.setText(titleText);
        }
        if(mEmptyTip != null) {
            mEmptyTip.setText(tipText);
        }
        return this;
    }

    /**
     * Same contract as the empty button: the error panel must contain btn_page_error.
     */
    public LoadPageView setErrorButtonClickListener(View.OnClickListener listener) {
        mErrorButton.setVisibility(View.VISIBLE);
        mErrorButton.setOnClickListener(listener);
        return this;
    }

    public LoadPageView setErrorViewImg(@DrawableRes int drawableRes) {
        if(drawableRes != 0 && mErrorImage != null) {
            mErrorImage.setImageResource(drawableRes);
        }
        return this;
    }

    public LoadPageView setErrorViewImg(Bitmap bitmap) {
        if(mErrorImage != null) {
            mErrorImage.setImageBitmap(bitmap);
        }
        return this;
    }

    public LoadPageView setErrorViewImg(Drawable drawable) {
        if(mErrorImage != null) {
            mErrorImage.setImageDrawable(drawable);
        }
        return this;
    }

    public LoadPageView setErrorViewText(@StringRes int textRes) {
        if(textRes != 0 && mErrorText != null) {
            mErrorText.setText(textRes);
        }
        return this;
    }

    public LoadPageView setErrorViewText(CharSequence text) {
        if(mErrorText != null) {
            mErrorText.setText(text);
        }
        return this;
    }

    /**
     * Every panel is hidden first, so at most one is visible after the call; for example, going
     * from ERROR to LOADING hides the error panel and shows the load panel.
     */
    public void setLoadState(LoadState state) {

        if(mErrorView.getVisibility() == View.VISIBLE) {
            mErrorView.setVisibility(View.GONE);
        }
        if(mLoadView.getVisibility() == View.VISIBLE) {
            mLoadView.setVisibility(View.GONE);
        }
        if(mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setVisibility(View.GONE);
        }
        View stateView;
        switch (state) {
            case LOADING:
                rootView.setVisibility(View.VISIBLE);
                stateView = mLoadView;
                break;
            case EMPTY:
                rootView.setVisibility(View.VISIBLE);
                stateView = mEmptyView;
                break;
            case ERROR:
                rootView.setVisibility(View.VISIBLE);
                stateView = mErrorView;
                break;
            // SUCCESS hides the overlay and leaves all panels GONE, so the next state starts from
            // a clean stack.
            case SUCCESS:
                rootView.setVisibility(View.GONE);
                return;
            default:
                return;
        }

        stateView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载状态
     */
    public enum LoadState {
        LOADING, EMPTY, ERROR, SUCCESS
    }

    /**
     * Collects panel views and registered top views. Both constructors inflate the three default
     * layouts before any custom setter runs, so each setter simply replaces a default.
     */
    public static final class Build {
        Activity activity;

        private LayoutInflater inflater;
        private ViewGroup parent;

        View emptyView;
        View errorView;
        View loadView;

        List<View> viewList;

        /**
         * With this constructor, build() adds the overlay through addContentView.
         */
        public Build(Activity activity) {
            this.activity = activity;
            inflater = LayoutInflater.from(activity);

            this.viewList = new ArrayList<>();

            this.loadView(R.layout.layout_page_load)
                    .emptyView(R.layout.layout_page_empty)
                    .errorView(R.layout.layout_page_error);
        }

        /**
         * The parent's context must be an Activity, since it is cast directly; build() later adds
         * the overlay as this parent's child.
         */
        public Build(ViewGroup parent) {
            this.activity = (Activity) parent.getContext();
            this.parent = parent;

            inflater = LayoutInflater.from(activity);

            this.viewList = new ArrayList<>();

            this.loadView(R.layout.layout_page_load)
                    .emptyView(R.layout.layout_page_empty)
                    .errorView(R.layout.layout_page_error);
        }

        /**
         * Registers a view whose height is left uncovered at the top of the overlay; only the
         * first one registered carries the layout listener.
         */
        public Build view(View view) {
            this.viewList.add(view);
            return this;
        }

        /**
         * Inflated without a root, so the layout's own root layout params are not applied; an id
         * of 0 keeps the current view.
         */
        public Build emptyView(@LayoutRes int contentViewId) {
            if(contentViewId != 0) {
                emptyView = inflater.inflate(contentViewId, null);
            }
            return this;
        }

        /**
         * A null view is ignored and the current panel is kept.
         */
        public Build emptyView(View contentView) {
            if(contentView != null) {
                this.emptyView = contentView;
            }
            return this;
        }

        public Build errorView(@LayoutRes int contentViewId) {
            if(contentViewId != 0) {
                errorView = inflater.inflate(contentViewId, null);
            }
            return this;
        }

        public Build errorView(View contentView) {
            if(contentView != null) {
                this.errorView = contentView;
            }
            return this;
        }


        //加载布局
        public Build loadView(@LayoutRes int contentViewId) {
            if(contentViewId != 0) {
                loadView = inflater.inflate(contentViewId, null);
            }
            return this;
        }

        public Build loadView(View contentView) {
            if(contentView != null) {
                this.loadView = contentView;
            }
            return this;
        }

        /**
         * The overlay is attached hidden with MATCH_PARENT in both directions, so nothing shows
         * until setLoadState is called.
         */
        public LoadPageView build() {
            LoadPageView loadPageView = new LoadPageView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if(parent != null) {
                parent.addView(loadPageView.rootView, layoutParams);
            } else {
                activity.addContentView(loadPageView.rootView, layoutParams);
            }
            return loadPageView;
        }
    }
}
