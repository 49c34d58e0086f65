/*
 * Shows a three-page onboarding pager with a dot indicator, and on top of it a consent dialog for
 * the service agreement and privacy policy. onCreate inflates each page from pics and wires the
 * start button, checkbox row and two document links, which exist only on the last page. It then
 * attaches the adapter, the page listener and the dots, and shows the dialog last. Dots and pager
 * stay in step through currentIndex: a swipe reaches setCurDot through PageChangeListener, and a
 * tap on a dot moves both the pager and the dot. The start button opens MainActivity only after
 * the checkbox is ticked.
 */
package com.lannora.huax.telecom.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.adapter.GuideViewPagerAdapter;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.utils.SharedPreferencesUtil;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private GuideViewPagerAdapter adapter;
    private ViewPager viewPager;
    private List<View> views;
    private Button startBtn;
    /**
     * This editor for the "share" preferences is reassigned in every onCreate. onClick uses it to
     * write isFirstRun.
     */
    private static SharedPreferences.Editor editor;

    //底部小点图片
    private ImageView[] dots;
    //记录当前选中位置
    private int currentIndex;
    /**
     * Starts unticked, so the start button shows a toast instead of proceeding until the user taps
     * the checkbox row.
     */
    private boolean isCheck = false;
    private TextView tv_agreement, tv_privacy;//客户服务协议，隐私政策
    private LinearLayout ll_radio;//选中框
    private ImageView img_radio;//选中框图标

    // 引导图片资源
    private static final int[] pics = {R.layout.guide_view1, R.layout.guide_view2,
            R.layout.guide_view3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        editor = getSharedPreferences("share",
                Context.MODE_PRIVATE).edit();
        // 初始化引导页视图列表
        views = new ArrayList<View>();

        for (int i = 0; i < pics.length; i++) {
            View view = LayoutInflater.from(this).inflate(pics[i], null);
            // Only the last page layout is searched for the start button, checkbox and links, so
            // those fields are set from that page alone.
            if (i == pics.length - 1) {
                startBtn = (Button) view.findViewById(R.id.btn_login);
                startBtn.setOnClickListener(this);
                img_radio = (ImageView) view.findViewById(R.id.img_radio);
                ll_radio = (LinearLayout) view.findViewById(R.id.ll_radio);
                ll_radio.setOnClickListener(this);
                tv_agreement = (TextView) view.findViewById(R.id.tv_agreement);
                tv_privacy = (TextView) view.findViewById(R.id.tv_privacy);
                tv_agreement.setOnClickListener(this);
                tv_privacy.setOnClickListener(this);
            }
            views.add(view);
        }
        viewPager = (ViewPager) findViewById(R.id.vp_guide);

        adapter = new GuideViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // 设置监听，主要是设置当前的点点和刷新监听
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // 初始化底部小结点
        initDots();
        // The dialog is shown after the pager is fully set up, each time onCreate runs.
        dialogPop();
    }

    /**
     * The buttons are labelled with the exit and agree strings. The first callback passed to show
     * closes the activity. The second records isReadPrivacyPolicy as true in the HXSHAREPREFERENCE
     * file.
     */
    private void dialogPop() {
        DialogConfirm dialog = new DialogConfirm(this);
        dialog.setTitle(getResources().getString(R.string.agreement_policy));
        dialog.setContent(getResources().getString(R.string.agreement_look));
        dialog.setPositiveButton(getResources().getString(R.string.exit));
        dialog.setNegativeButton(getResources().getString(R.string.agree));
        dialog.setHideKnownButton(true);
        dialog.show(new DialogConfirm.dialogSureClickCallback() {
            @Override
            public void sureClick() {
                finish();
            }
        }, new DialogConfirm.dialogSureClickCallback() {
            @Override
            public void sureClick() {
                SharedPreferences.Editor sharedPreferences = getSharedPreferences("HXSHAREPREFERENCE", Context.MODE_PRIVATE).edit();
                sharedPreferences.putBoolean("isReadPrivacyPolicy", true);
                // commit writes synchronously before the callback returns.
                sharedPreferences.commit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The first_open flag is cleared on every pause. Opening a document page or leaving the app
     * marks it too, not only the start button.
     */
    @Override
    protected void onPause() {
        super.onPause();
        /**首次打开标志false**/
        SharedPreferencesUtil.setBoolean(GuideActivity.this, "first_open", false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化底部小圆点
     */
    private void initDots() {
        // The first pics.length children of this layout serve as the dots. It needs at least that
        // many ImageView children, or getChildAt returns null and the loop fails.
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

        dots = new ImageView[pics.length];

        // 循环取得小点图片
        for (int i = 0; i < pics.length; i++) {

            dots[i] = (ImageView) ll.getChildAt(i);
            //都设为未选中
            dots[i].setEnabled(false);

            dots[i].setOnClickListener(this);
            // onClick reads this Integer tag back to learn which page a tapped dot stands for.
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }
        // The first page starts selected, so the first dot is the only one enabled.
        currentIndex = 0;
        dots[currentIndex].setEnabled(true);
    }

    /**
     * 设置当前view
     *
     * @param position
     */
    private void setCurrentView(int position) {
        if (position < 0 || position > pics.length) {
            return;
        }

        viewPager.setCurrentItem(position);
    }

    /**
     * 设置当前指示点
     *
     * @param position
     */
    private void setCurDot(int position) {
        // The equality check matters. With currentIndex 1 and position 1, the next two lines would
        // enable and then disable the same dot, leaving none highlighted.
        if (position < 0 || position > pics.length || currentIndex == position) {
            return;
        }

        dots[position].setEnabled(true);
        dots[currentIndex].setEnabled(false);
        currentIndex = position;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // Consent was given, so isFirstRun is committed as false, MainActivity is opened and
            // this screen finishes.
            if (isCheck) {
                editor.putBoolean("isFirstRun", false);
                editor.commit();
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                GuideActivity.this.startActivity(intent);
                /**首次打开标志false**/
                SharedPreferencesUtil.setBoolean(GuideActivity.this, "first_open", false);
                GuideActivity.this.finish();
            } else {
                showToast("请先同意客户服务协议及隐私政策");
            }
        } else {
            if (v.getId() == R.id.ll_radio) {
                // Ticking or unticking only swaps the checkbox image; both branches set the same
                // button background.
                if (isCheck) {
                    isCheck = false;
                    img_radio.setImageResource(R.mipmap.frame);
                    startBtn.setBackground(getResources().getDrawable(R.drawable.bg_st));
                } else {
                    isCheck = true;
                    img_radio.setImageResource(R.mipmap.frame_select);
                    startBtn.setBackground(getResources().getDrawable(R.drawable.bg_st));
                }
            } else if (v.getId() == R.id.tv_agreement) {
                // Each link opens WebView2Activity and passes the page address under "path2" and
                // the heading under "title".
                Intent intent = new Intent();
                intent.putExtra("path2", "https://mp.weixin.qq.com/s?__biz=MzA5Mzg0NzQxNg==&mid=2651918172&idx=1&sn=0177b101829cd7e2c67cb78b60fd1ad8&chksm=8bb2054bbcc58c5d6d67e4bdf17f9425e2b3c59148fac47e432b617ef3302ca5ac446af2f3ab#rd");
                intent.putExtra("title", "客户服务协议");
                intent.setClass(GuideActivity.this, WebView2Activity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.tv_privacy) {
                Intent intent = new Intent();
                intent.putExtra("path2", "https://mp.weixin.qq.com/s?__biz=MzA5Mzg0NzQxNg==&mid=2651918173&idx=1&sn=44820b94b55d9866ef53b51b890d070e&chksm=8bb2054abcc58c5c18ab758d0f687ce3f9c7f4180f26b1b656101bafbc6b43a75c229f4e0c1f#rd");
                intent.putExtra("title", "隐私政策");
                intent.setClass(GuideActivity.this, WebView2Activity.class);
                startActivity(intent);
            } else {// 设置底部小点选中状态
                // Any other clicked view reaching here is one of the dots, whose tag was set to
                // its index in initDots.
                int position = (Integer) v.getTag();
                setCurrentView(position);
                setCurDot(position);
            }
        }
    }

    /**
     * Only onPageSelected acts; scroll callbacks are left empty.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Swipes update the dot only, because the pager has already moved.
         */
        @Override
        public void onPageSelected(int pos) {
            // 设置底部小点选中状态
            setCurDot(pos);
        }

    }
}
