/*
 * Shows a two-column bottom sheet dialog. The left list holds user groups, and the right list
 * shows the users of the selected groups. Taps in either list are reported through
 * OnUserSelectListener as a group index and a user index. The sheet gets its WFBottomSheetBehavior
 * in code, and show() expands it on the next animation frame. cancel() and dismiss() first slide
 * the sheet to STATE_HIDDEN. The hidden-state callback then calls them again to finish, using the
 * cancelRequested and dismissRequested flags to remember which close was asked for during that
 * animation.
 */
package com.dradetix.android.ui.widget.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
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
import com.dradetix.android.entity.StandingBookUserEntity;
import com.dradetix.android.entity.StockOpUserEntity;
import com.dradetix.baseproject.util.AndroidUtils;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StandingBookUserDialog extends AppCompatDialog {

    private View sheetView;
    private WFBottomSheetBehavior bottomSheetBehavior;
    /**
     * Set when cancel() or dismiss() starts the hide animation. The STATE_HIDDEN callback reads
     * them to choose which call finishes the close, and show() clears both.
     */
    private boolean cancelRequested = false, dismissRequested = false;
    /**
     * The caller's list is the left adapter's data and is not copied. Its select flags are changed
     * in place, so the caller's entities show the last chosen group.
     */
    private List<StandingBookUserEntity> bookUserGroups;
    /**
     * Backs the right adapter. After the adapter is built it is only cleared and refilled, never
     * reassigned, because the adapter holds this same list object.
     */
    private List<StockOpUserEntity> selectedUsers = new ArrayList<>();
    private OnUserSelectListener listener;

    /**
     * bookUserGroups must be assigned before initView, which reads it. The no-title feature is
     * requested before initView installs the content view.
     */
    public StandingBookUserDialog(@NonNull Context context, @StyleRes int theme,List<StandingBookUserEntity> groups) {
        super(context, theme);
        this.bookUserGroups = groups;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(context);
    }

    public StandingBookUserDialog(@NonNull Context context, List<StandingBookUserEntity> groups) {
        this(context, R.style.BottomSheet, groups);
    }

    /**
     * Builds the whole content once, from the constructor. It sizes the sheet, wires the behavior
     * and the close handling, fills both lists, and only then passes the root to setContentView.
     */
    private void initView(Context context) {
        ViewGroup rootView = (ViewGroup) View.inflate(context, R.layout.layout_standing_book_user, null);
        sheetView = rootView.findViewById(R.id.bottom_sheet);
        // The cast requires the sheet to be a direct CoordinatorLayout child in the layout
        // resource. The same params object later receives the behavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sheetView.getLayoutParams();
        // The sheet height is the screen height less 200dp. For example, on a 1920 px screen where
        // dp2px returns 600, the sheet is 1320 px tall.
        params.height = AndroidUtils.getScreenHeight(context) - ToastUtils.dp2px(context, 200.0F);
        sheetView.setLayoutParams(params);
        bottomSheetBehavior = new WFBottomSheetBehavior<>();
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any hide not asked for by dismiss() alone counts as a cancel, so a hide with
                // neither flag set ends in cancel(). The state is now HIDDEN, so the re-entered
                // call reaches the dialog's own method instead of animating again.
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
        // With hideable set, a zero peek height and skipCollapsed, the sheet has no visible
        // resting state between expanded and hidden.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setEnabled(false);
        bottomSheetBehavior.setSkipCollapsed(true);
        ((CoordinatorLayout.LayoutParams) sheetView.getLayoutParams()).setBehavior(bottomSheetBehavior);
        rootView.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside taps are ignored while the sheet is settling, for example during the
                // expansion posted by show(), so a close cannot start mid-animation.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    return;
                }
                if (isShowing()) {
                    cancel();
                }
            }
        });
        // Consumes every touch on the sheet itself, so touches there do not fall through to views
        // beneath it.
        sheetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        RecyclerView recyclerView_left = sheetView.findViewById(R.id.recyclerView_left);
        RecyclerView recyclerView_right = sheetView.findViewById(R.id.recyclerView_right);
        recyclerView_left.setLayoutManager(new LinearLayoutManager(context));
        recyclerView_right.setLayoutManager(new LinearLayoutManager(context));

        int selectedColor = ContextCompat.getColor(context, R.color.bgColor);
        int unselectedColor = ContextCompat.getColor(context, R.color.white);

        // With more than one group, every group already flagged select adds its users, so two
        // flagged groups show their lists concatenated. If none is flagged, the group at index 1
        // is chosen; the default skips index 0. With zero or one group, the right list starts
        // empty.
        if(bookUserGroups.size() > 1) {
            boolean isSelect = false;
            for(int i=0; i<bookUserGroups.size(); i++) {
                StandingBookUserEntity group = bookUserGroups.get(i);
                if(group.select) {
                    selectedUsers.addAll(group.userList);
                    isSelect = true;
                }
            }
            if(!isSelect) {
                bookUserGroups.get(1).select = true;
                selectedUsers.addAll(bookUserGroups.get(1).userList);
            }
        }else {
            selectedUsers = new ArrayList<>();
        }

        // Rows are highlighted from each entity's select flag, so notifyDataSetChanged after the
        // flags change repaints the highlight.
        CommonAdapter leftAdapter = new CommonAdapter<StandingBookUserEntity>(context, R.layout.item_standing_book_user_left, bookUserGroups) {
            @Override
            protected void convert(ViewHolder holder, StandingBookUserEntity entity, int position) {
                holder.setText(R.id.tv_title, entity.name);
                if(entity.select) {
                    holder.itemView.setBackgroundColor(selectedColor);
                }else {
                    holder.itemView.setBackgroundColor(unselectedColor);
                }
            }

        };

        recyclerView_left.setAdapter(leftAdapter);

        // Built over selectedUsers, so each refresh shows whatever that list holds at the time.
        // Rows show each user's realname.
        CommonAdapter rightAdapter = new CommonAdapter<StockOpUserEntity>(context, R.layout.item_standing_book_type, selectedUsers) {
            @Override
            protected void convert(ViewHolder holder, StockOpUserEntity entity, int position) {
                holder.setText(R.id.tv_title, entity.realname);
            }
        };

        recyclerView_right.setAdapter(rightAdapter);

        leftAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {

                // Row 0 changes no selection and reports (-1, -1) straight to the listener, which
                // must already be set for this branch.
                if(position == 0) {
                    listener.onUserSelected(-1, -1);
                }else {
                    // Any other row becomes the only selected group. All flags are cleared, this
                    // one is set, and its users are copied into selectedUsers in place before both
                    // lists refresh. For example, tapping row 2 moves the highlight to row 2 and
                    // shows group 2's users.
                    for(int i=0; i<bookUserGroups.size(); i++) {
                        bookUserGroups.get(i).select = false;
                    }
                    bookUserGroups.get(position).select = true;
                    selectedUsers.clear();
                    selectedUsers.addAll(bookUserGroups.get(position).userList);
                    leftAdapter.notifyDataSetChanged();
                    rightAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        rightAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The listener is called once for each group whose select flag is set. User row 0
                // is reported as -1 and other rows by their position, so row 3 under selected
                // group 2 gives (2, 3).
                if(listener != null) {
                    for(int i=0; i<bookUserGroups.size(); i++) {
                        if(bookUserGroups.get(i).select) {
                            listener.onUserSelected(i, position == 0 ? -1 : position);
                        }

                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        // The root fills the dialog's content area, so the CoordinatorLayout spans the window set
        // up in onCreate.
        super.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(OnUserSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // When already hidden, which is the case on the call back from the behavior, the dialog
        // cancels for real and clears the flag. Otherwise the request is recorded and the sheet
        // animates to hidden, and the STATE_HIDDEN callback calls back in.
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
        // The first call only starts the hide with dismissRequested set, and the callback calls
        // dismiss() again to finish. If cancelRequested was also set, the callback calls cancel()
        // instead.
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

        // On Lollipop and later, translucent status is cleared and the window draws the system bar
        // backgrounds. The window is then stretched to the full screen.
        final Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Asks for window insets to be dispatched to the sheet again after the window changes
        // above.
        ViewCompat.requestApplyInsets(sheetView);
    }

    @Override
    public void show() {
        super.show();
        // Expansion is posted to the next animation frame after the window is shown, so the sheet
        // moves up from its hidden start. Both request flags are reset for this showing.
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

    public interface OnUserSelectListener {
        void onUserSelected(int group, int user);
    }
}
