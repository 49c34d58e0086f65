/*
 * Bottom dialog fragment that shows the string array from its "dialog_wheel" argument on a
 * WheelView and reports the chosen text to an OnWheelDialogListener. onCreate reads the array,
 * initView finds the wheel and the two text buttons, setSubView loads the texts, and initEvent
 * wires the cancel button, the confirm button and scrolling. Cancel dismisses. Confirm and each
 * value change pass this fragment and the selected text to the listener, if one is set.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lannora.huax.telecom.utils.ScreenUtil;
import com.lannora.huaxiang.telecom.activity.R;

/**
 * Bottom sheet with a wheel of strings (the months of NoticeQueryActivity) taken from the
 * "dialog_wheel" argument. It uses the same layout as SingleTextDialogFragment.
 */
public class WheelDialogFragment extends BaseDialogFragment {
    private WheelView wheelView;
    private TextView tv_cancel, tv_confirm;
    private String[] dialogWheel;
    private OnWheelDialogListener onWheelDialogListener;

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, so gravity, the animation style and the size are
        // set here. The width is the full screen width and the height is the home_box_height
        // dimension.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.Dialog_Animation;
        getDialog().getWindow().setLayout(ScreenUtil.getScreenWidth(activity),
                getResources().getDimensionPixelSize(R.dimen.home_box_height));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key gives null, which refreshByNewDisplayedValues turns into a wheel with one
        // value and no texts.
        dialogWheel = bundle.getStringArray("dialog_wheel");
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_single_text;
    }

    @Override
    protected void initView(View view) {
        wheelView = view.findViewById(R.id.WheelView_dialog);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_confirm = view.findViewById(R.id.tv_confirm);
    }

    @Override
    protected void setSubView() {
        wheelView.refreshByNewDisplayedValues(dialogWheel);
        // Without wrap-around, scrolling stops at the first and last texts instead of cycling.
        wheelView.setWrapSelectorWheel(false);
    }

    @Override
    protected void initEvent() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Confirm does not dismiss; the listener gets the fragment to close it.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWheelDialogListener != null) {
                    onWheelDialogListener.onClickRight(WheelDialogFragment.this, getWheelValue());
                }
            }
        });
        wheelView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Fires on every step of a scroll, so the listener may be called many times before
                // confirm.
                if (onWheelDialogListener != null) {
                    onWheelDialogListener.onValueChanged(WheelDialogFragment.this, getWheelValue());
                }
            }
        });
    }

    @Override
    protected void onCancel() {

    }

    /**
     * The text of the current selection, or null when the wheel has no texts.
     */
    private String getWheelValue() {
        String[] values = wheelView.getDisplayedValues();
        if (values == null) return null;
        // The wheel's values start at getMinValue(), so the index is their offset. For example, a
        // minimum of 1 and a value of 3 select values[2].
        return values[wheelView.getValue() - wheelView.getMinValue()];
    }

    public void setWheelDialogListener(OnWheelDialogListener onWheelDialogListener) {
        this.onWheelDialogListener = onWheelDialogListener;
    }

    public interface OnWheelDialogListener {
        void onClickRight(DialogFragment dialogFragment, String value);

        void onValueChanged(DialogFragment dialogFragment, String value);
    }
}
