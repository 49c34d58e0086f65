package com.lannora.huax.telecom.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * DialogFragment基类：子类给出布局，依次 initView、setSubView、initEvent；
 * 参数由 newInstance 放入，onCreate 中取到 bundle
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Activity activity;
    protected Bundle bundle;

    public static BaseDialogFragment newInstance(Class<? extends BaseDialogFragment> cls, Bundle bundle) {
        try {
            BaseDialogFragment fragment = cls.newInstance();
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        initView(view);
        setSubView();
        initEvent();
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onCancel();
    }

    protected abstract int getLayoutID();

    protected abstract void initView(View view);

    protected abstract void setSubView();

    protected abstract void initEvent();

    protected abstract void onCancel();
}
