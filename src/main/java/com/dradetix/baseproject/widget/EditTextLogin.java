/*
 * A login input field built as a FrameLayout holding an icon and an EditText inflated from a
 * layout. The constructors read the hint_img, hint_text and input_type attributes into fields, and
 * initView then inflates the layout and applies them. initEtInputType maps the int input type to a
 * keyboard type, a length limit or a set of allowed characters. setInputType applies it again at
 * runtime.
 */
package com.dradetix.baseproject.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradetix.baseproject.R;

public class EditTextLogin extends FrameLayout {

    /**
     * Values expected from the input_type attribute or from setInputType; any other value leaves
     * the EditText's input type as it is.
     */
    public static final int INTPUTTYPE_TEXT = -1;
    public static final int INTPUTTYPE_PW = 1;
    public static final int INTPUTTYPE_TEL = 2;
    public static final int INTPUTTYPE_COMPANY_NAME = 3;
    public static final int INTPUTTYPE_COMPANY_SOCIETYCODE = 4;
    public static final int INTPUTTYPE_VCODE = 5;
    private ImageView iv_hint_img;
    private EditText et_text;
    private int hint_img;
    private String hint_text;
    /**
     * 输入框类型
     */
    private int intputType = INTPUTTYPE_TEXT;

    public EditTextLogin(Context context) {
        this(context, null);
    }

    public EditTextLogin(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextLogin(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.edittextlogin);
        // -999 is the default when the attribute is absent and is passed to setImageResource as
        // is.
        hint_img = ta.getResourceId(R.styleable.edittextlogin_hint_img, -999);
        hint_text = ta.getString(R.styleable.edittextlogin_hint_text);
        intputType = ta.getInteger(R.styleable.edittextlogin_input_type, INTPUTTYPE_TEXT);
        // Values are copied into fields before recycling, because the TypedArray must not be used
        // afterwards.
        ta.recycle();
        // Must run after the attributes are read, because initView applies these fields.
        initView(context);
    }

    private void initEtInputType() {
        if (intputType == INTPUTTYPE_TEXT) {
            et_text.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (intputType == INTPUTTYPE_PW) {
            // The password variation masks the characters shown.
            et_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (intputType == INTPUTTYPE_TEL) {
            et_text.setInputType(InputType.TYPE_CLASS_PHONE);
            // setFilters replaces earlier filters, but TEXT, PW and VCODE set none, so a limit
            // from an earlier type stays after switching to them.
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            et_text.setFilters(filters);
        } else if (intputType == INTPUTTYPE_COMPANY_NAME) {
            setINTPUTTYPE_COMPANY_NAME();
        } else if (intputType == INTPUTTYPE_COMPANY_SOCIETYCODE) {
            setINTPUTTYPE_COMPANY_SOCIETYCODE();
        } else if (intputType == INTPUTTYPE_VCODE) {
            // Limits entry to a numeric keyboard.
            et_text.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    private void setINTPUTTYPE_COMPANY_NAME() {
        InputFilter[] filters = {
                new InputFilter.LengthFilter(30)
        };
        // A company name is limited to 30 characters.
        et_text.setFilters(filters);
        et_text.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void setINTPUTTYPE_COMPANY_SOCIETYCODE() {
        InputFilter[] filters = {
                new InputFilter.LengthFilter(22)
        };
        // A society code is limited to 22 characters.
        et_text.setFilters(filters);
        // Only the ASCII letters and digits listed are accepted; the EditText takes its input type
        // from this listener, so the text is masked like a password.
        et_text.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                String string = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
                char[] chars = string.toCharArray();
                return chars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
    }

    public EditText getEditText() {
        return et_text;
    }

    public String getInputText() {
        // Returns null only before initView has run; leading and trailing whitespace is removed.
        return et_text != null ? et_text.getText().toString().trim() : null;
    }

    public void initView(Context context) {

        // attachToRoot is true, so the layout is added to this view and the lookups below search
        // within it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_widget_edittextlogin, this, true);
        iv_hint_img = inflate.findViewById(R.id.iv_hint_img);
        et_text = inflate.findViewById(R.id.et_text);

        iv_hint_img.setImageResource(hint_img);
        et_text.setHint(hint_text);

        initEtInputType();
    }

    /**
     * 设置EditText 输入的输入类型
     */
    public void setInputType(int intputType) {
        // The stored type is updated first because initEtInputType reads it.
        this.intputType = intputType;
        initEtInputType();
    }
}
