/*
 * Fragment base class whose toast helper can be called from any thread.
 */
package com.lannora.huax.telecom.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lannora.huax.telecom.constant.Constant;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

	/*************************************************
	 * @Description 吐司提示框（未依附到页面时不提示）
	 **************************************************/
	public void showToast(final CharSequence text) {
		// A global switch: when it is off, no toast is shown at all.
		if (!Constant.mIsToastTip) return;
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// Null or empty text shows nothing.
		if (text != null && !text.equals("")) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Checked again because the fragment may detach between posting the Runnable
					// and its running.
					if (getActivity() == null) return;
					Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
