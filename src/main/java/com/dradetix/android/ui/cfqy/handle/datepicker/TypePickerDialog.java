/*
 * Bottom-aligned picker dialog that returns one IndustryParentEntity to a listener. loadAndShow
 * fills two wheels from the "use" and "handle" industry lists, fetching any list not yet cached.
 * showWithList shows only the first wheel, filled from a given list. Every row is written as
 * value:description. Scrolling either wheel sets the shared selected field and the title. Submit
 * dismisses the dialog and passes selected to the listener.
 */
package com.dradetix.android.ui.cfqy.handle.datepicker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.IndustryParentEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.app.BaseDialog;
import com.dradetix.baseproject.util.ToastUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class TypePickerDialog extends BaseDialog {

    /**
     * Shows the "use" list. In showWithList it shows the caller's list instead.
     */
    private WheelView useWheel;
    private WheelView handleWheel;
    /**
     * Cached after the first successful fetch, so later calls to loadTypes skip the request.
     */
    private List<IndustryParentEntity> useTypes;
    private List<IndustryParentEntity> handleTypes;
    /**
     * The entity submit hands to the listener. It may be null when submit is pressed first.
     */
    private IndustryParentEntity selected;
    private TextView titleView;
    private OnTypeSelectedListener listener;
    private TextView firstLabel;
    private TextView secondLabel;

    public TypePickerDialog(Activity activity) {
        super(activity, R.layout.dialog_management_type, true);
        // This finds titleView and both wheels. It must run before any populateWheel call,
        // which uses them.
        initViews();
    }

    private void styleWheel(WheelView wheel){
        // Non-cyclic, so scrolling stops at the first and last rows instead of wrapping.
        wheel.setCyclic(false);
        wheel.setTextColorOut(ToastUtils.getColor(getDialog().getContext(), R.color.text_color_light_gray));
        wheel.setTextColorCenter(ToastUtils.getColor(getDialog().getContext(), R.color.black_mine_text));
        wheel.setTextSize(18);
    }

    private void populateWheel(WheelView wheel, final List<IndustryParentEntity> items) {
        List<String> stringList = new ArrayList<>();
        for (IndustryParentEntity item : items) {
            // For example, value "01" and description "x" produce the row "01:x".
            stringList.add(item.value + ":" + item.description);
        }
        wheel.setAdapter(new ArrayWheelAdapter<>(stringList));
        // Row 0 is shown first, but no selection event fires for it, so selected is not updated
        // here.
        wheel.setCurrentItem(0);//初始化时显示的数据
        wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Both wheels write the same field, so the wheel last scrolled decides what submit
                // returns. With two wheels, selected is null before any selection event.
                selected = items.get(index);
                titleView.setText(selected.value + ":" + selected.description);
            }
        });
    }

    private void initViews() {
        titleView = (TextView) findView(R.id.title);
        useWheel = (WheelView) findView(R.id.whellview1);
        handleWheel = (WheelView) findView(R.id.whellview2);

        styleWheel(useWheel);
        styleWheel(handleWheel);
    }

    /**
     * Position 0 loads "use" and 1 loads "handle". A cached list is shown without a request, and
     * that path never calls show.
     */
    private void loadTypes(final int position) {
        // Any position other than 0 or 1 keeps "handle" and sends the request, but onSuccess
        // stores nothing for it.
        String type = "handle";
        if (position == 0) {
            type = "use";
            if (useTypes != null) {
                populateWheel(useWheel, useTypes);
                return;
            }
        } else if (position == 1) {
            type = "handle";
            if (handleTypes != null) {
                populateWheel(handleWheel, handleTypes);
                return;
            }
        }

        InstanceCache.getInstance(UserManagementService.class).fetchIndustriesByKey(type)
                .subscribe(new ResponseObserver<BaseResponse<List<IndustryParentEntity>>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<List<IndustryParentEntity>> response) {
                        // A response with null data stores null, so the next loadTypes call
                        // fetches again.
                        if (position == 0) {
                            useTypes = response.getData();
                            if (useTypes != null) {
                                populateWheel(useWheel, useTypes);
                            }
                        }else if(position == 1){
                            handleTypes = response.getData();
                            if (handleTypes != null) {
                                populateWheel(handleWheel, handleTypes);
                            }
                        }
                        // The dialog is shown only from whichever response completes with both
                        // lists non-null. If either list comes back null, it never appears.
                        if (useTypes != null && handleTypes != null) {
                            show();
                        }
                    }
                });
    }

    @Override
    public void show() {
        super.show();
    }

    public void setListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    public void showWithList(List<IndustryParentEntity> entities) {
        // The labels are looked up only here, and hidden together with the second wheel.
        firstLabel = (TextView) findView(R.id.tv_1);
        secondLabel = (TextView) findView(R.id.tv_2);
        firstLabel.setVisibility(View.GONE);
        secondLabel.setVisibility(View.GONE);

        handleWheel.setVisibility(View.GONE);

        // An empty list throws IndexOutOfBoundsException at the following get(0), before the
        // buttons are wired.
        populateWheel(useWheel, entities);
        // The one wheel shows its first row, which submit takes until the wheel is scrolled.
        selected = entities.get(0);
        setGravity(Gravity.BOTTOM);
        findView(R.id.bt_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSelected(selected);
                }
            }
        });
        show();
    }

    public void loadAndShow() {
        // Both requests are issued before the buttons are wired. The responses arrive
        // asynchronously, so the dialog is shown only later, from a callback.
        loadTypes(0);
        loadTypes(1);
        setGravity(Gravity.BOTTOM);
        findView(R.id.bt_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Submit dismisses first, then passes selected on, which may be null if neither wheel was
        // scrolled.
        findView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSelected(selected);
                }
            }
        });
    }

    public interface OnTypeSelectedListener {
        void onSelected(IndustryParentEntity entity);
    }
}
