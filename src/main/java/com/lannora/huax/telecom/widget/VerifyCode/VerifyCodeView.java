package com.lannora.huax.telecom.widget.VerifyCode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 验证码输入框：一排 6 个格子，输入由盖在下面的隐藏 EditText 接收。
 * 输满 6 位时回调 inputComplete，不满时回调 invalidContent。
 */
public class VerifyCodeView extends RelativeLayout {

    private static final int MAX = 6;

    /**
     * "0" shows each typed character as a dot (password); any other value shows the digits.
     * Read on every change, so it can be set after inflation.
     */
    public String isNum = "1";
    /**
     * The hidden field that takes the input; the login screen focuses it and opens the keyboard.
     */
    public EditText editText;
    private TextView[] textViews = new TextView[MAX];
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        super(context);
        init(context);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        int boxSize = (int) (44 * density);

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX)});
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, boxSize));

        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < MAX; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke((int) density, Color.GRAY);
            border.setCornerRadius(4 * density);
            textView.setBackground(border);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, boxSize, 1);
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            boxes.addView(textView, params);
            textViews[i] = textView;
        }
        // Drawn over the EditText; the boxes don't take touches, so a tap reaches the EditText.
        addView(boxes, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, boxSize));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                for (int i = 0; i < MAX; i++) {
                    if (i < content.length()) {
                        textViews[i].setText("0".equals(isNum) ? "●" : String.valueOf(content.charAt(i)));
                    } else {
                        textViews[i].setText("");
                    }
                }
                if (inputCompleteListener != null) {
                    if (content.length() == MAX) {
                        inputCompleteListener.inputComplete();
                    } else {
                        inputCompleteListener.invalidContent();
                    }
                }
            }
        });
    }

    /**
     * 获取输入的内容
     */
    public String getEditContent() {
        return editText.getText().toString();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }
}
