/*
 * Bottom-sheet dialog fragment that shows a wheel of strings and reports the user's pick. onCreate
 * reads the string array from the inherited bundle, initView binds the views, setSubView loads the
 * array into the wheel, and initEvent wires the buttons. Confirm does not dismiss; it hands the
 * fragment to the listener along with the chosen text and raw wheel value.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lannora.huax.telecom.utils.ScreenUtil;
import com.lannora.huaxiang.telecom.activity.R;

public class SingleTextDialogFragment extends BaseDialogFragment {
    private WheelView wheelView;
    private TextView tv_cancel, tv_confirm;
    private String[] dialogWheel;
    private OnWheelDialogListener onWheelDialogListener;

    @Override
    public void onStart() {
        super.onStart();
        // Pinned to the bottom edge, as wide as the screen, with its height taken from a dimension
        // resource.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.Dialog_Animation;
        getDialog().getWindow().setLayout(ScreenUtil.getScreenWidth(activity),
                getResources().getDimensionPixelSize(R.dimen.home_box_height));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "dialog_string" array, which the wheel shows in setSubView.
        dialogWheel = bundle.getStringArray("dialog_string");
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
        tv_cancel.setText(R.string.foreign_cancel);
        tv_confirm.setText(R.string.foreign_confirm);
    }

    @Override
    protected void setSubView() {
        wheelView.refreshByNewDisplayedValues(dialogWheel);
        // The wheel does not wrap, so it stops at the first and last entries.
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
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing if no listener was set; the dialog stays open until the listener
                // dismisses it.
                if (onWheelDialogListener != null) {
                    onWheelDialogListener.onClickRight(SingleTextDialogFragment.this, getWheelValue(), wheelView.getValue());
                }
            }
        });
    }

    @Override
    protected void onCancel() {

    }
    /**
     * Get the center text of the current selection
     */
    public String getWheelValue() {
        String[] values = wheelView.getDisplayedValues();
        // Returns null when the wheel has no displayed values.
        if (values == null) return null;
        // The value is offset by the minimum to give an array index; for example, with minimum 1
        // and value 3, it returns values[2].
        return values[wheelView.getValue() - wheelView.getMinValue()];
    }

    public void setWheelDialogListener(OnWheelDialogListener onWheelDialogListener) {
        this.onWheelDialogListener = onWheelDialogListener;
    }

    public interface OnWheelDialogListener {
        void onClickRight(DialogFragment dialogFragment, String value, int value2);
    }
}
