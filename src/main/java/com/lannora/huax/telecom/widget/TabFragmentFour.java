/*
 * A tab fragment that inflates its layout and writes the title string passed to newInstance into
 * its TextView.
 */
package com.lannora.huax.telecom.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannora.huaxiang.telecom.activity.R;

public class TabFragmentFour extends Fragment implements View.OnClickListener {
	public static final String TITLE_TAG = "tabTitle";
	private TextView tv;

	/**
	 * The title travels in the arguments Bundle, which the framework keeps when it recreates the
	 * fragment.
	 */
	public static TabFragmentFour newInstance(String tabTitle) {
		Bundle bundle = new Bundle();
		TabFragmentFour tabFragment = new TabFragmentFour();
		bundle.putString(TITLE_TAG, tabTitle);// 跟Fragment绑定,供自己用
		tabFragment.setArguments(bundle);
		return tabFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tab_four, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViewById(view);
	}

	private void findViewById(View view) {
		tv = (TextView) view.findViewById(R.id.tv);
		// getArguments is only set when the fragment was built through newInstance, so create it
		// that way.
		tv.setText(getArguments().getString(TITLE_TAG));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
