/*
 * Screen that shows activity_joint without the base class's title bar and places a
 * NavJointFragment in its fragment container.
 */
package com.dradetix.android.ui.cfqy.joint.activity;

import com.dradetix.android.R;
import com.dradetix.android.ui.cfqy.joint.fragment.NavJointFragment;
import com.dradetix.baseproject.base.BaseTitleActivity;

public class JointActivity extends BaseTitleActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_joint;
    }

    @Override
    protected void initView() {
        // Adds the fragment only when the container is empty, so a recreated activity whose
        // fragment was restored does not get a second copy on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container,new NavJointFragment()).commit();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }
}
