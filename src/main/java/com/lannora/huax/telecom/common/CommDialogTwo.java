/*
 * Provides the same two-button dialog builder as CommDialog, but with its own DialogCallBack
 * interface, so a callback written for one class cannot be passed to the other. The message
 * variant uses the same layout, while the recharge variant inflates recharg_dialog_two and fills
 * only two text fields. In both, the left button calls cancle and the right button calls open with
 * the dialog. The dialog stays showing until the callback dismisses it, and it is centered after
 * show.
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

public class CommDialogTwo {

	/**
	 * 公用的dialog
	 * @param context
	 * @param msg
	 * @param leftBtnText 左按钮文本信息
	 * @param rightBtnText 右按钮文本信息
	 * @param dialogCallBack 接口回调
	 */
	public static void showDialog(Context context, String msg, String leftBtnText, String rightBtnText, final DialogCallBack dialogCallBack){
		final Dialog dialog = new Dialog(context,R.style.dialog);
		
		LayoutInflater inflater = LayoutInflater.from(context);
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
		
		// Back key and outside taps are ignored, so the callback methods are the only way the
		// dialog closes.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
		dialog.getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * jeNumber goes to recharg_number and money goes to recharge_monery; unlike CommDialog, there
	 * is no third amount field.
	 */
	public static void showDialog(Context context, String jeNumber,String money, String leftBtnText, String rightBtnText, final DialogCallBack dialogCallBack){
		final Dialog dialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.recharg_dialog_two, null);

		TextView recharge_number = ((TextView) view.findViewById(R.id.recharg_number));
		recharge_number.setText(jeNumber);
		TextView recharge_monery = ((TextView) view.findViewById(R.id.recharge_monery));
		recharge_monery.setText(money);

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
