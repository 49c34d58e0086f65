package com.lannora.huax.telecom.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * English counterpart of CommDialog's three-value recharge confirmation, with its views built in
 * code. As in CommDialog, the buttons don't dismiss the dialog: the DialogCallBack gets the Dialog
 * and must dismiss it.
 */
public class ForeignCommDialog {

	/**
	 * @param jeNumber     phone number to top up
	 * @param money        top-up amount
	 * @param money_or     amount credited
	 * @param leftBtnText  左按钮文本信息
	 * @param rightBtnText 右按钮文本信息
	 */
	public static void showDialog(Context context, String jeNumber, String money, String money_or, String leftBtnText, String rightBtnText, final DialogCallBack dialogCallBack) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		addText(layout, "Phone number: " + jeNumber);
		addText(layout, "Top-up amount: " + money + " CNY");
		addText(layout, "Amount credited: " + money_or + " CNY");

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button leftBtn = new Button(context);
		leftBtn.setText(leftBtnText);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogCallBack.cancle(dialog);
			}
		});
		Button rightBtn = new Button(context);
		rightBtn.setText(rightBtnText);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogCallBack.open(dialog);
			}
		});
		buttons.addView(leftBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(rightBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);

		// Not cancelable, so the callbacks are the only way out of the dialog.
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		dialog.show();
		dialog.getWindow().setGravity(Gravity.CENTER);
	}

	private static void addText(LinearLayout layout, String text) {
		TextView textView = new TextView(layout.getContext());
		textView.setText(text);
		textView.setTextSize(16);
		textView.setPadding(0, 0, 0, (int) (8 * layout.getResources().getDisplayMetrics().density));
		layout.addView(textView);
	}

	//定义监听器接口
	public interface DialogCallBack {
		//打开
		void open(Dialog dialog);

		//取消
		void cancle(Dialog dialog);
	}
}
