/*
 * Single-line text prompt whose confirm button is enabled only while the field has text. Both
 * constructors run initViews, which wires the button and the text watcher, so any layout passed in
 * must contain bt_confirm and et_input. show posts a focus and keyboard request. A confirm click
 * dismisses the dialog and hands the text to the listener set by setOnInputOkListener.
 */
package com.dradetix.android.ui.widget.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.dradetix.android.R;
import com.dradetix.baseproject.app.BaseDialog;
import com.dradetix.baseproject.util.ToastUtils;

/**
 * 输入dialog
 */
public class InputDialog extends BaseDialog implements TextWatcher, View.OnClickListener {

    private OnInputOkListener inputListener;
    private EditText inputEditText;

    public InputDialog(Activity activity, boolean fullScreen) {
        this(activity, R.layout.dialog_edittext, fullScreen);
    }

    /**
     * Lets subclasses supply their own layout, as long as it keeps the two ids used here.
     */
    public InputDialog(Activity activity, int layoutId, boolean fullScreen) {
        super(activity, layoutId, fullScreen);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER);
        findView(R.id.bt_confirm).setOnClickListener(this);
        inputEditText = (EditText) findView(R.id.et_input);
        inputEditText.addTextChangedListener(this);
        // Called once by hand so the button state matches the initial text; a blank field starts
        // with the button disabled.
        afterTextChanged(inputEditText.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // isEmpty is true only for null or zero-length text, so whitespace counts: two spaces
        // enable the button.
        findView(R.id.bt_confirm).setEnabled(!TextUtils.isEmpty(((EditText) findView(R.id.et_input)).getText()));
    }

    @Override
    public void show() {
        super.show();
        // Posted so focus and the keyboard are requested after the dialog's window is showing.
        inputEditText.post(this::focusAndShowKeyboard);
    }

    private void focusAndShowKeyboard() {
        inputEditText.requestFocus();
        ToastUtils.showKeyboard(activity, inputEditText);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click does nothing and the dialog stays open.
        if (inputListener == null) {
            return;
        }
        // Dismissed before the callback, so anything the listener opens appears after this dialog
        // is gone.
        dismiss();
        inputListener.onInputOk(((EditText) findView(R.id.et_input)).getText().toString());
    }

    public void setOnInputOkListener(OnInputOkListener listener) {
        this.inputListener = listener;
    }

    public interface OnInputOkListener {
        void onInputOk(String text);
    }

    public EditText getInputEditText() {
        return (EditText) findView(R.id.et_input);
    }
}
