/*
 * Builds and shows modal two-button dialogs in two variants: one shows a single message, and one
 * fills three recharge text fields. Each variant creates a new dialog with the shared dialog
 * style, inflates its layout and fills in the texts. It then routes the left button to cancle and
 * the right button to open on the supplied callback, and shows the dialog. Neither button
 * dismisses the dialog itself; the callback receives the dialog and has to close it.
 */
package com.lannora.huax.telecom.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannora.huaxiang.telecom.activity.R;

public class CommDialog {

	/**
	 * 公用的dialog
	 * @param context
	 * @param msg
	 * @param leftBtnText 左按钮文本信息
	 * @param rightBtnText 右按钮文本信息
	 * @param dialogCallBack 接口回调
	 */
	public static void showDialog(Context context, String msg, String leftBtnText, String rightBtnText, final DialogCallBack dialogCallBack){
		final Dialog dialog = new Dialog(context, R.style.dialog);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated with a null parent, so the root view's layout_ attributes from
		// XML are not applied.
		View view = inflater.inflate(R.layout.dialog_defalut, null);

		TextView content = (TextView)view.findViewById(R.id.dialog_default_msg);
		content.setText(msg);
		
		Button leftBtn = (Button)view.findViewById(R.id.dialog_default_left_btn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogCallBack.cancle(dialog);
			}
		});
		leftBtn.setText(leftBtnText);
		
		Button rightBtn = (Button)view.findViewById(R.id.dialog_default_right_btn);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogCallBack.open(dialog);
			}
		});
		rightBtn.setText(rightBtnText);
		
		// With cancelable off, the back key and outside taps do not close the dialog, so the two
		// button callbacks are the only exits.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
		dialog.getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * In the recharge variant, jeNumber, money and money_or go into the three text views of
	 * recharg_dialog in that order; the buttons behave as in the message variant.
	 */
	public static void showDialog(Context context, String jeNumber,String money,String money_or, String leftBtnText, String rightBtnText, final DialogCallBack dialogCallBack){
		final Dialog dialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.recharg_dialog, null);

		TextView recharge_number = ((TextView) view.findViewById(R.id.recharg_number));
		recharge_number.setText(jeNumber);
		TextView recharge_monery = ((TextView) view.findViewById(R.id.recharge_monery));
		recharge_monery.setText(money);
		TextView recharge_monery_or = ((TextView) view.findViewById(R.id.recharge_monery_or));
		recharge_monery_or.setText(money_or);

		Button leftBtn = (Button)view.findViewById(R.id.dialog_default_left_btn);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogCallBack.cancle(dialog);
			}
		});
		leftBtn.setText(leftBtnText);

		Button rightBtn = (Button)view.findViewById(R.id.dialog_default_right_btn);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogCallBack.open(dialog);
			}
		});
		rightBtn.setText(rightBtnText);

		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
		dialog.getWindow().setGravity(Gravity.CENTER);
	}


 	//定义监听器接口
	public interface DialogCallBack{
		//打开
		void open(Dialog dialog);
		//取消
		void cancle(Dialog dialog);
	}

}
