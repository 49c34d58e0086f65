/*
 * Hosts the main screen inside a FragmentController and runs start-up tasks. onCreate does four
 * things in order: it attaches the controller, shows a two-step guide on first entry, starts a
 * version check, and loads a system setting. getSysCfg posts a config key and splits the returned
 * text on '#' into Constant.phoneTypeList. That list is shared through Constant with other code.
 */
package com.lannora.huax.telecom.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.fragment.FragmentController;
import com.lannora.huax.telecom.methods.CheckNewVersion;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.dialog.MyBombGuideAdapter;
import com.lannora.huax.telecom.widget.dialog.MyBombGuideTwoAdapter;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends BaseActivity {
    private FragmentController controller;

    private final int REQUEST_EXTERNAL_STORAGE = 1;
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The controller is placed first, so the guide dialogs appear over the main content.
        init();
        showGuideView();
        checkVersion();
        getSysCfg();
    }

    /**
     * 检测版本
     */
    private void checkVersion() {
        CheckNewVersion checkVersion = new CheckNewVersion(MainActivity.this);
        checkVersion.setApplicationContext(getApplicationContext());
        // The version check gets both the activity and the application context before Check(1) is
        // called.
        checkVersion.Check(1);
    }

    private void init() {
        controller = new FragmentController();
        // replace puts the controller into the container R.id.activity_main. Any fragment already
        // in that container is removed.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_main, controller).commit();
    }


    private void showGuideView() {
        // The flag is cleared before the dialog is shown, so later onCreate calls skip the guide
        // for as long as Constant.isfirst stays false.
        if (Constant.isfirst) {
            Constant.isfirst = false;
            showGuideBombOne();
        }
    }


    /**
     * 显示弹框1
     */
    private void showGuideBombOne() {
        MyBombGuideAdapter.Builder mBuilder = new MyBombGuideAdapter.Builder(MainActivity.this);
        mBuilder.setLeft(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The second guide dialog opens from the first one's left button, and only then is
                // the first dismissed. The two steps therefore always run in that order.
                showGuideBombTwo();
                dialog.dismiss();
            }
        });
        mBuilder.create().show();
    }

    /**
     * 显示弹框2
     */
    private void showGuideBombTwo() {
        MyBombGuideTwoAdapter.Builder mBuilder2 = new MyBombGuideTwoAdapter.Builder(MainActivity.this);
        mBuilder2.setLeft(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mBuilder2.create().show();
    }



    /**
     * 获取系统配置(PHOTO_TYPE)
     */
    public void getSysCfg() {
        Thread thread = new Thread() {
            @Override
            public void run() {

                RequestParams query = new RequestParams("https://ams.mvno-portal.example/api/user/getSysCfg");
                query.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("cfgType", "HXZT_CFG");
                    json.put("cfgKey", "PHOTO_TYPE");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                query.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), query);
                LogUtils.d("json.toString()------", json.toString());
                x.http().post(query, new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result+------", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        // This request compares the code with 200 directly instead of calling
                        // CheckCode. Any other code shows the server's message as a toast.
                        if (resultBean.getCode() == 200) {
                            // A fresh list replaces the old one on each success, so entries never
                            // pile up across calls.
                            Constant.phoneTypeList = new ArrayList<String>();
                            String datas = resultBean.getDatas();
                            // For example, "A#B#C" yields three entries A, B and C. String.split
                            // drops trailing empty pieces, so "A#B#" yields only A and B.
                            String[] phones = datas.split("#");
                            for (String phone : phones) {
                                Constant.phoneTypeList.add(phone);
                            }
                        } else {
                            showToast(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Error and cancel show the same toast. No wait dialog is opened for this
                        // request, so onFinished only logs.
                        showToast("相关配置信息获取失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        showToast("相关配置信息获取失败");
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }
                });

            }
        };
        thread.start();
    }
}
