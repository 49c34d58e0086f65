/*
 * Hosts a three-tab screen whose child fragments share one container and are shown or hidden,
 * never replaced, so each tab keeps its view and state between switches. Taps on the bottom radio
 * buttons and "SWITCHFRAGMEN_BROADCAST" intents both lead into switchFragment, which tracks the
 * visible tab's tag in hideTag. Every caller must use the same three tags: "home", "server" and
 * "my". After onSaveInstanceState, a flag makes later switches commit with state loss allowed. A
 * second, in-app receiver deletes a list of file paths on a worker thread.
 */
package com.lannora.huax.telecom.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lannora.huax.telecom.base.BaseFragment;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;

public class FragmentController extends BaseFragment{

    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    private RadioButton homeBtn,myBtn;

    private Fragment homeFragment,myFragment;
    /**
     * Tag of the tab now shown. switchFragment hides the fragment with this tag before it makes
     * the new tag current. It is null until the first switch, so that lookup finds nothing and
     * nothing is hidden.
     */
    private String hideTag;
    private RadioGroup radioGroup;

    private switchFragmentReceiver broadcast;
    private deleteLocalPhotoReceiver deleteBroadcast;

    private RadioButton serverBtn;
    private Fragment serverFragment;
    private boolean isSavedInstanceState = false; //是否调用了onSaveInstanceState方法

    /**
     * 切换页面按钮组点击事件转向对应的Fragment
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each fragment is created lazily on first use. After that, switchFragment finds the
            // added one by its tag, so the same instance is shown again.
            switch (v.getId()){
                case R.id.rbtn_one:
                    if(homeFragment == null){
                        homeFragment = new HomeFragment();
                    }
                    switchFragment(homeFragment,"home");
                    break;
                case R.id.rbtn_two:
                    if(serverFragment == null){
                        serverFragment = new ServerFragmentTwo();
                    }
                    switchFragment(serverFragment,"server");
                    break;
                case R.id.rbtn_three:
                    if(myFragment == null){
                        myFragment = new MyFragment();
                    }
                    switchFragment(myFragment,"my");
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_controller,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab buttons are taken by position, so the layout must keep home, server and my as
        // the group's first three children, in that order.
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_tab_menu);
        //给底部RadioGroup添加点击事件
        homeBtn = (RadioButton) radioGroup.getChildAt(0);
        homeBtn.setOnClickListener(clickListener);

        serverBtn = (RadioButton) radioGroup.getChildAt(1);
        serverBtn.setOnClickListener(clickListener);

        myBtn = (RadioButton) radioGroup.getChildAt(2);
        myBtn.setOnClickListener(clickListener);

        initBrodcast();
        if(homeFragment == null){
            homeFragment = new HomeFragment();
        }
        if(serverFragment == null){
            serverFragment = new ServerFragmentTwo();
        }
        // Server is added first and its transaction is run at once, so that the
        // findFragmentByTag("server") inside the following home switch can find it and hide it.
        // Without that, the server fragment could stay visible over home. Result: both tabs are
        // added, home is shown and hideTag is "home".
        switchFragment(serverFragment,"server");
        getChildFragmentManager().executePendingTransactions();
        switchFragment(homeFragment,"home");

    }

    /**
     * 根据标签显示对应的Fragment
     * @param fragment
     * @param tag
     */
    private void switchFragment(Fragment fragment,String tag){
        mFragmentManager = getChildFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // If the tag is already in the child manager, the existing fragment is shown and the
        // fragment argument is not used. Only a missing tag adds the argument to
        // frame_container_tab.
        Fragment findbyFragment = mFragmentManager.findFragmentByTag(tag);
        if(findbyFragment == null){
            mFragmentTransaction.add(R.id.frame_container_tab,fragment,tag);
        }else {
            mFragmentTransaction.show(findbyFragment);
        }
        Fragment hideFragment = mFragmentManager.findFragmentByTag(hideTag);
        // Selecting the current tab again skips the hide, so that tab only gets a show. Example:
        // with hideTag "home", a first switch to "my" adds MyFragment, hides home and leaves
        // hideTag as "my".
        if(hideFragment != null && !tag.equals(hideTag)){
            mFragmentTransaction.hide(hideFragment);
        }
        hideTag = tag;
        // After onSaveInstanceState, commit throws IllegalStateException. The flag therefore
        // switches to commitAllowingStateLoss, which accepts that this change may be lost when
        // state is restored.
        if(!isSavedInstanceState) {
            LogUtils.d("commit","commit");
            mFragmentTransaction.commit();
        } else {
            LogUtils.d("commitAllowingStateLoss","commitAllowingStateLoss");
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing in this class clears the flag, so every later switch in this instance uses
        // commitAllowingStateLoss.
        isSavedInstanceState = true;
    }

    /**
     * Called from onViewCreated. Both receivers stay registered until onDestroy.
     */
    private void initBrodcast() {
        broadcast = new switchFragmentReceiver();
        // Senders must use this exact action string and put the target tag in the "WITCHFRAGMENT"
        // extra.
        IntentFilter filter = new IntentFilter("SWITCHFRAGMEN_BROADCAST");
        // From Android 14 an app's receiver must say whether other apps may reach it; this one
        // takes the app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(broadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(broadcast, filter);
        }

        // Deleting files is asked for within the app only: other apps can't reach this receiver.
        deleteBroadcast = new deleteLocalPhotoReceiver();
        IntentFilter filter1 = new IntentFilter("DELLOCALPHOTO_BROADCAST");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(deleteBroadcast, filter1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks skip unregistering when initBrodcast never ran. Each receiver is
        // unregistered from the same place it was registered with.
        if (broadcast != null)
            getActivity().unregisterReceiver(broadcast);
        if (deleteBroadcast != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deleteBroadcast);
    }

    /**
     * 切换Fragment的广播
     */
    private class switchFragmentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Any value other than the three tags, or a missing extra, is ignored.
                String action = intent.getStringExtra("WITCHFRAGMENT");
                if("home".equals(action)){
                    if(homeFragment == null){
                        homeFragment = new HomeFragment();
                    }
                    switchFragment(homeFragment,"home");
                    // setChecked keeps the tab bar in step with the switch. It does not fire the
                    // buttons' OnClickListener, so the fragment is not switched twice.
                    homeBtn.setChecked(true);
                }else if("server".equals(action)){
                    if(serverFragment == null){
                        serverFragment = new ServerFragmentTwo();
                    }
                    switchFragment(serverFragment,"server");
                    serverBtn.setChecked(true);
                }else if("my".equals(action)){
                    if(myFragment == null){
                        myFragment = new MyFragment();
                    }
                    switchFragment(myFragment,"my");
                    myBtn.setChecked(true);
                }
            }
        }
    }

    /**
     * 删除本地图片的广播
     */
    private class deleteLocalPhotoReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a "path" string list are ignored.
            final ArrayList<String> localPathList = intent.getStringArrayListExtra("path");
            if(localPathList != null){
                // Deletion runs on a new thread so that file I/O stays off the main thread, where
                // onReceive is called. Paths are deleted one after another, and each is logged
                // first.
                new Thread(){
                    @Override
                    public void run() {
                        for(String path:localPathList){
                            LogUtils.d("---path---",path);
                            FileUtil.deleteFile(path);
                        }
                    }
                }.start();
            }
        }
    }

}
