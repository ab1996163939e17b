/*
 * Shows a bottom sheet dialog listing StatusEntity values and reports the tapped row's position
 * through OnItemSelectListener. The sheet gets its WFBottomSheetBehavior in code, and show()
 * expands it on the next animation frame. cancel() and dismiss() first slide the sheet to
 * STATE_HIDDEN. The hidden-state callback then calls them again to finish, guided by the
 * cancelRequested and dismissRequested flags.
 */
package com.dradetix.android.ui.widget.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dradetix.android.R;
import com.dradetix.android.entity.StatusEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class StatusTypeDialog extends AppCompatDialog {

    private View sheetView;
    private WFBottomSheetBehavior bottomSheetBehavior;
    /**
     * Set when cancel() or dismiss() starts the hide animation. They decide which call finishes
     * the close once the sheet is hidden, and show() clears both.
     */
    private boolean cancelRequested = false, dismissRequested = false;
    /**
     * The caller's list is used directly as the adapter's data and is not copied.
     */
    private List<StatusEntity> statusList;
    private OnItemSelectListener listener;

    /**
     * statusList must be set before initView builds the adapter from it. The no-title feature is
     * requested before the content view is installed.
     */
    public StatusTypeDialog(@NonNull Context context, @StyleRes int theme, List<StatusEntity> list) {
        super(context, theme);
        this.statusList = list;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(context);
    }

    public StatusTypeDialog(@NonNull Context context, List<StatusEntity> list) {
        this(context, R.style.BottomSheet, list);
    }

    /**
     * The sheet keeps the height given by its layout resource, because no height is set in code.
     */
    private void initView(Context context) {
        ViewGroup rootView = (ViewGroup) View.inflate(context, R.layout.layout_standing_book_type, null);
        sheetView = rootView.findViewById(R.id.bottom_sheet);
        // The behavior is attached through the sheet's CoordinatorLayout params, so the sheet must
        // be a direct CoordinatorLayout child in the layout.
        bottomSheetBehavior = new WFBottomSheetBehavior<>();
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A hide that dismiss() alone did not ask for ends in cancel(). The state is now
                // HIDDEN, so the re-entered call goes to the dialog's own method rather than
                // animating again.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (cancelRequested || !dismissRequested) {
                        cancel();
                    } else {
                        dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // A zero peek height with skipCollapsed leaves the sheet either expanded or hidden.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setEnabled(false);
        bottomSheetBehavior.setSkipCollapsed(true);
        ((CoordinatorLayout.LayoutParams) sheetView.getLayoutParams()).setBehavior(bottomSheetBehavior);
        rootView.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside taps are dropped while the sheet is settling, such as during the
                // expansion posted by show().
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    return;
                }
                if (isShowing()) {
                    cancel();
                }
            }
        });
        // Consumes every touch on the sheet, so touches there do not fall through to views beneath
        // it.
        sheetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        RecyclerView recyclerView = sheetView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        CommonAdapter<StatusEntity> adapter = new CommonAdapter<StatusEntity>(context, R.layout.item_standing_book_type, statusList) {
            @Override
            protected void convert(ViewHolder holder, StatusEntity entity, int position) {
                // Each row shows the entity's getValue text.
                holder.setText(R.id.tv_title, entity.getValue());
            }

        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The position is the raw index into statusList, so statusList.get(position) is
                // the chosen entity. Taps before setListener are ignored.
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        super.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // When already hidden, the dialog cancels for real. Otherwise it records the request and
        // animates to hidden, and the callback calls back in.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            cancelRequested = false;
            super.cancel();
        } else {
            cancelRequested = true;
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void dismiss() {
        // The first call only starts the hide. The STATE_HIDDEN callback calls dismiss() again to
        // finish, or calls cancel() if cancelRequested is also set.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            dismissRequested = false;
            super.dismiss();
        } else {
            dismissRequested = true;
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears translucent status on Lollipop and later and stretches the window to the full
        // screen, then asks for insets to be dispatched to the sheet again.
        final Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ViewCompat.requestApplyInsets(sheetView);
    }

    @Override
    public void show() {
        super.show();
        // Expansion waits for the next animation frame after showing, so the sheet moves up from
        // hidden. The request flags are reset for each showing.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetView.postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
        cancelRequested = false;
        dismissRequested = false;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
