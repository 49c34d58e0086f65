/*
 * Runs the home tab. It shows the logged-in number with its remaining data, voice, SMS and
 * balance, a looping banner whose colours tint the header, a product area and a set of shortcut
 * tiles. Login state lives in static Constant fields such as PHONE, ISSONNUMBER, DEVICEID and
 * phonelist. The view setup, onResume and the click handlers read these fields, and several
 * network callbacks rewrite them. Each fetch method starts a thread that only builds and queues an
 * asynchronous xUtils request, and the callback then updates views and shared lists. Choosing
 * another number in the dropdown rewrites Constant.PHONE and repeats the customer-info, balance
 * and product fetches. A banner tap may check the line's suspension state before opening a web
 * page.
 */
package com.lannora.huax.telecom.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.activity.LoginActivity;
import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huax.telecom.activity.NewRealBillDetailsActivity;
import com.lannora.huax.telecom.activity.RechargeActivity;
import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.adapter.HomeAdapter;
import com.lannora.huax.telecom.adapter.HomeNumberAdapter;
import com.lannora.huax.telecom.adapter.HomeRecyclerAdapter;
import com.lannora.huax.telecom.base.BaseFragment;
import com.lannora.huax.telecom.bean.AreaBean;
import com.lannora.huax.telecom.bean.BannerBean;
import com.lannora.huax.telecom.bean.ChinaCheckEventBean;
import com.lannora.huax.telecom.bean.QueryCustInfoBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.entity.ColorInfo;
import com.lannora.huax.telecom.methods.BannerImageLoader;
import com.lannora.huax.telecom.methods.MyScrollView;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.GPRSRequetPermissionUtil;
import com.lannora.huax.telecom.utils.Java3DESUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.ScreenUtil;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.utils.X5WebView;
import com.lannora.huax.telecom.widget.GetMoreProduct;
import com.lannora.huax.telecom.widget.GetSuspendedInfo;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huax.telecom.widget.dialog.MyBombBoxAdapter;
import com.lannora.huaxiang.telecom.activity.R;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The network callbacks cast getActivity() to MainActivity, so this fragment must be hosted by
 * MainActivity. Every clickable tile registers this class as its listener, and onClick picks the
 * action by view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private MyScrollView myScrollView;
    private View back_line;
    private TextView home_phone;
    private LinearLayout home_iv;
    private LinearLayout null_iv;
    private TextView home_number;
    private ImageView iv_but;
    private ImageView black_arrow;
    private GridView grid_view;
    private LinearLayout ll_recharge;
    private LinearLayout ll_traffic_package;
    private LinearLayout ll_balance_enquiry;
    private LinearLayout ll_autonym;
    private LinearLayout ll_bill_query;
    private LinearLayout ll_neocaine_activation;
    private LinearLayout ll_product;
    private LinearLayout ll_more;
    private Button btn_login;
    private Button btn_more_product;
    private Button btn_recharge;
    private ImageView iv_corner_mark;
    private TextView tv_traffic;
    private TextView tv_voice;
    private TextView tv_balance;
    private TextView tv_message2;
    private TextView tv_message;
    private TextView tv_traffic2;
    private TextView tv_voice2;
    private TextView tv_mb;
    private HomeAdapter adapter;
    private Typeface typeface;
    private LinearLayout home_message_ll;
    private LinearLayout home_message_lll;
    private ImageView cus_l;
    private ImageView cus_ll;
    private View back_lines;
    private TextView tv_message_sum;
    private RelativeLayout ll_message;
    private LinearLayout ll_cus;
    private LinearLayout ll_message_sum;
    private ImageView iv_banner_head_bg;

    /**
     * Holds banner entries in the order the server sent them. getbannerData appends to it and the
     * banner click handler indexes it by position. Nothing in this class clears it, so onResume
     * only asks for banners again while it is still empty.
     */
    private List<BannerBean> bannerdatalist=new ArrayList<>();
    private Banner banner;
    /**
     * Counts banner fetches that finished with no entries. getBanner sets it back to zero before
     * each new fetch.
     */
    private int getBannerTimes=0;
    private BannerImageLoader imageLoader;
    /**
     * Product-area items. The grid adapter and the horizontal recycler adapter both hold this one
     * list object, so GetData changes it in place and notifies both adapters.
     */
    private  List<AreaBean> datalist=new ArrayList<>();
    /**
     * Numbers offered in the number dropdown. getUsData rebuilds this list, and the same object is
     * also stored in Constant.phonelist.
     */
    private List<String> phonelist=new ArrayList<>();
    /**
     * Set by the first successful customer-info response. After that, the real-name or suspension
     * prompt does not appear again for this fragment instance.
     */
    private boolean isShow=false;
    private RecyclerView myRecycler;
    private HomeRecyclerAdapter homeRecyclerAdapter;
    /**
     * Number of real banner images. The page listener treats positions 1..count as real pages, and
     * 0 and count+1 as the wrap-around copies.
     */
    private int count;
    /**
     * Stays true until the first onPageSelected call, which starts a single delayed tint of the
     * header.
     */
    private boolean isInit=true;
    private boolean isInitTwo=true;
    /**
     * Holds count+2 image entries, the real images plus one wrap copy at each end, and is handed
     * to BannerImageLoader.
     */
    private List<ColorInfo> colorList=new ArrayList<>();
    /**
     * Becomes true the first time the page scrolls away from the top. From then on, returning to
     * the top also sets the header background alpha to 0.
     */
    private boolean isFalse=false;
    /**
     * Header tint colours taken from Constant.COLORLIST. Entry k-1 belongs to real banner page k.
     */
    private List colorListed=new ArrayList<>();
    private ScrollView sv;
    /**
     * Cached status bar height in pixels. Zero means it has not been read yet or the lookup
     * failed, and in both cases getStatusBarHeight tries again.
     */
    private int statusBarHeight;
    private Fragment serverFragment;
    private X5WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On Lollipop and later the window drops the translucent status flag, lets content lay out
        // behind the status bar and paints the bar transparent. The banner-coloured header then
        // shows through the bar. onViewCreated later sizes back_lines to the status bar height so
        // it fills that strip once the page is scrolled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getActivity().getWindow().getDecorView();
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Inflating with a null parent means the layout params of the XML root are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_home, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Stored by reference, not copied. The page listener checks its size on every swipe, and
        // an empty list switches all tinted views to the default colour.
        colorListed= Constant.COLORLIST;
        // The font asset is loaded once per view creation and applied to the number text and every
        // usage figure below.
        typeface=Typeface.createFromAsset(getContext().getAssets(),"Medium.otf");
        myScrollView= (MyScrollView) view.findViewById(R.id.sv);
        back_line=view.findViewById(R.id.back_line);
        back_lines=view.findViewById(R.id.back_lines);
        ll_cus= (LinearLayout) view.findViewById(R.id.ll_cus);
        ll_cus.setOnClickListener(this);
        ll_message= (RelativeLayout) view.findViewById(R.id.ll_message);
        ll_message_sum= (LinearLayout) view.findViewById(R.id.ll_message_sum);
        tv_message_sum= (TextView) view.findViewById(R.id.tv_message_sum);
        ll_message.setOnClickListener(this);
        iv_banner_head_bg= (ImageView) view.findViewById(R.id.iv_banner_head_bg);
        cus_l= (ImageView) view.findViewById(R.id.cus_l);
        cus_ll= (ImageView) view.findViewById(R.id.cus_ll);
        home_message_ll= (LinearLayout) view.findViewById(R.id.home_message_ll);
        home_message_lll= (LinearLayout) view.findViewById(R.id.home_message_lll);
        banner= (Banner) view.findViewById(R.id.banner);

        // While the user swipes, this listener blends the colours of neighbouring banner pages.
        // The result is applied to the header image background, the coloured line and the message
        // row.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Page callbacks can still arrive after the fragment is detached, and
                // getResources() would then fail, so nothing is painted.
                if(!isAdded())
                {
                    return;
                }

                if(positionOffset > 1){
                    return;
                }
                // Maps the looping banner's wrap copies onto real pages. Position 0, a copy of the
                // last page, becomes count, and anything past count becomes 1. With count 3,
                // positions 0 to 4 map to 3, 1, 2, 3, 1.
                if (position==0){
                    position=count;
                }
                if (position>count){
                    position=1;
                }
                int i=(position + 1)%count;
                int selectedColor;
                // 颜色列表为空时使用默认颜色
                if(colorListed.size()!=0) {
                    // Page k blends from colour k-1 toward colour k by the swipe offset, and the
                    // last page wraps toward colour 0. With three colours, position 3 and offset
                    // 0.5 give an even mix of colour 2 and colour 0. Position 1 with offset 0.25
                    // is a quarter of the way from colour 0 to colour 1.
                    if (position==colorListed.size()) {
                        selectedColor = ColorUtils.blendARGB((Integer)colorListed.get(position-1), (Integer)colorListed.get(0), positionOffset);
                    }else {
                        selectedColor = ColorUtils.blendARGB((Integer)colorListed.get(position-1), (Integer)colorListed.get(position), positionOffset);
                    }
                    // The same colour goes to all three views so the top of the screen reads as
                    // one band.
                    iv_banner_head_bg.setBackgroundColor(selectedColor);
                    back_line.setBackgroundColor(selectedColor);
                    home_message_lll.setBackgroundColor(selectedColor);
                }else {
                    // The default colour is used for all three views, matching the empty-list
                    // branch of the delayed initial tint.
                    iv_banner_head_bg.setBackgroundColor(getResources().getColor(R.color.normal_007));
                    back_line.setBackgroundColor(getResources().getColor(R.color.normal_007));
                    home_message_lll.setBackgroundColor(getResources().getColor(R.color.normal_007));

                }



            }

            @Override
            public void onPageSelected(final int position) {
                if(!isAdded())
                {
                    return;
                }

                // Runs only once. 200 ms after the first page selection, the header is painted
                // with the last colour in colourListed, or the default colour if the list is
                // empty. The Handler is created on the thread that delivers page callbacks, the
                // main thread, so the Runnable also touches views there.
                if (isInit){
                    isInit=false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(colorListed.size()!=0) {

                                int intialColor=(Integer)colorListed.get(colorListed.size()-1);

                                iv_banner_head_bg.setBackgroundColor(intialColor);
                                back_line.setBackgroundColor(intialColor);
                                home_message_lll.setBackgroundColor(intialColor);
                            }else {
                                iv_banner_head_bg.setBackgroundColor(getResources().getColor(R.color.normal_007));
                                back_line.setBackgroundColor(getResources().getColor(R.color.normal_007));
                                home_message_lll.setBackgroundColor(getResources().getColor(R.color.normal_007));
                            }

                        }
                    },200);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Switches the header between two looks as soon as the page leaves the top. Over the
        // banner it has white text, light icons and the coloured line. Once scrolled it has a
        // white background, black text, dark icons and the status-strip view. The callback reads
        // iv_but, black_arrow, home_iv and home_phone, which are looked up further down in this
        // method, so those lookups must stay in onViewCreated.
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Converting dp to px and back again rounds twice but returns about scrollY, so
                // the test only asks whether the page has moved at all. At density 3, scrollY 1
                // becomes 3 px, then 3/3 + 0.5 truncates to 1, which is above zero.
                int margin = dip2px(getActivity(), scrollY);
                int scrollYInDp = px2dip(getActivity(), margin);
                if (scrollYInDp > 0) {
                    isFalse=true;
                    back_lines.setVisibility(View.VISIBLE);
                    back_line.setVisibility(View.GONE);
                    black_arrow.setVisibility(View.VISIBLE);
                    iv_but.setVisibility(View.GONE);
                    // When ISSONNUMBER is "0" the switch arrow stays hidden and tapping the number
                    // row no longer opens the dropdown. The same rule is applied in the other
                    // header state.
                    if (Constant.ISSONNUMBER.equals("0")){
                            black_arrow.setVisibility(View.GONE);
                            home_iv.setOnClickListener(null);
                    }
                    cus_l.setVisibility(View.GONE);
                    cus_ll.setVisibility(View.VISIBLE);
                    // setBackgroundColor installs a colour drawable, which getBackground then
                    // returns. Its alpha is forced back to full because the other branch may have
                    // set it to 0.
                    home_message_ll.setBackgroundColor(Color.WHITE);
                    home_message_ll.getBackground().setAlpha(255);
                    home_phone.setTextColor(Color.BLACK);
                    home_number.setTextColor(Color.BLACK);

                } else {
                    back_line.setVisibility(View.VISIBLE);
                    back_lines.setVisibility(View.GONE);
                    iv_but.setVisibility(View.VISIBLE);
                    black_arrow.setVisibility(View.GONE);
                    if (Constant.ISSONNUMBER.equals("0")){
                        iv_but.setVisibility(View.GONE);
                        home_iv.setOnClickListener(null);
                    }
                    cus_l.setVisibility(View.VISIBLE);
                    cus_ll.setVisibility(View.GONE);
                    // The alpha is cleared only after the header has been made opaque at least
                    // once. Before that, the background stays as the layout declared it.
                    if (isFalse){
                        home_message_ll.getBackground().setAlpha(0);
                    }
                    home_phone.setTextColor(Color.WHITE);
                    home_number.setTextColor(Color.WHITE);
                }
            }

        });




        iv_but= (ImageView) view.findViewById(R.id.iv_but);
        black_arrow= (ImageView) view.findViewById(R.id.black_arrow);
        home_phone= (TextView) view.findViewById(R.id.home_phone);
        home_phone.setOnClickListener(this);
        home_number= (TextView) view.findViewById(R.id.home_number);
        home_number.setTypeface(typeface);
        home_iv= (LinearLayout) view.findViewById(R.id.home_iv);
        home_iv.setOnClickListener(this);
        null_iv= (LinearLayout) view.findViewById(R.id.null_iv);
        ll_recharge= (LinearLayout) view.findViewById(R.id.ll_recharge);
        ll_recharge.setOnClickListener(this);
        ll_traffic_package= (LinearLayout) view.findViewById(R.id.ll_traffic_package);
        ll_traffic_package.setOnClickListener(this);
        ll_balance_enquiry= (LinearLayout) view.findViewById(R.id.ll_balance_enquiry);
        ll_balance_enquiry.setOnClickListener(this);
        ll_autonym= (LinearLayout) view.findViewById(R.id.ll_autonym);
        ll_autonym.setOnClickListener(this);
        ll_bill_query= (LinearLayout) view.findViewById(R.id.ll_bill_query);
        ll_bill_query.setOnClickListener(this);
        ll_neocaine_activation= (LinearLayout) view.findViewById(R.id.ll_neocaine_activation);
        ll_neocaine_activation.setOnClickListener(this);
        ll_product= (LinearLayout) view.findViewById(R.id.ll_product);
        ll_product.setOnClickListener(this);
        ll_more= (LinearLayout) view.findViewById(R.id.ll_more);
        ll_more.setOnClickListener(this);
        btn_login= (Button) view.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_more_product= (Button) view.findViewById(R.id.btn_more_product);
        btn_more_product.setOnClickListener(this);
        btn_recharge= (Button) view.findViewById(R.id.btn_recharge);
        btn_recharge.setOnClickListener(this);
        iv_corner_mark= (ImageView) view.findViewById(R.id.iv_corner_mark);
        tv_traffic= (TextView) view.findViewById(R.id.tv_traffic);
        tv_traffic.setTypeface(typeface);
        tv_voice= (TextView) view.findViewById(R.id.tv_voice);
        tv_voice.setTypeface(typeface);
        tv_balance= (TextView) view.findViewById(R.id.tv_balance);
        tv_balance.setTypeface(typeface);
        tv_message2= (TextView) view.findViewById(R.id.tv_message2);
        tv_message2.setTypeface(typeface);
        tv_message= (TextView) view.findViewById(R.id.tv_message);
        tv_message.setTypeface(typeface);
        tv_traffic2= (TextView) view.findViewById(R.id.tv_traffic2);
        tv_traffic2.setTypeface(typeface);
        tv_voice2= (TextView) view.findViewById(R.id.tv_voice2);
        tv_voice2.setTypeface(typeface);
        tv_mb= (TextView) view.findViewById(R.id.tv_mb);
        tv_mb.setTypeface(typeface);
        // The grid and the recycler get different adapters over the same datalist instance, so one
        // change to the list feeds both.
        grid_view= (GridView) view.findViewById(R.id.grid_view);
        adapter=new HomeAdapter(getActivity(),datalist);
        grid_view.setAdapter(adapter);
        myRecycler= (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        // A horizontal layout manager makes the recycler a side-scrolling strip of product cards.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myRecycler.setLayoutManager(linearLayoutManager);
        homeRecyclerAdapter=new HomeRecyclerAdapter(getActivity(),datalist);
        myRecycler.setAdapter(homeRecyclerAdapter);

        // An empty Constant.PHONE means nobody is logged in. Otherwise the login prompt is
        // replaced by the number, its dropdown arrow and the recharge button, and the balance and
        // customer-info requests start.
        if (!Constant.PHONE.equals("")){
            home_number.setText(Constant.PHONE);
            home_phone.setVisibility(View.GONE);
            btn_login.setVisibility(View.GONE);
            home_iv.setVisibility(View.VISIBLE);
            btn_recharge.setVisibility(View.VISIBLE);
            iv_corner_mark.setVisibility(View.GONE);

            getNumberData();
            getUsData();
            if (Constant.ISSONNUMBER.equals("0")){
                iv_but.setVisibility(View.GONE);
                home_iv.setOnClickListener(null);
            }
        }

        // back_lines fills the strip behind the transparent status bar, so its height is set to
        // the measured status bar height. If that lookup failed, the height becomes 0.
        ViewGroup.LayoutParams lp = back_lines.getLayoutParams();
        lp.height =getStatusBarHeight();
        back_lines.setLayoutParams(lp);
        // The product area and billing cycle are fetched whether or not anyone is logged in. When
        // logged out, GetData sends the empty Constant.PHONE in its body.
        GetData();
        GetTime();
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10 dp at density
     * 2.75 is 27.5 + 0.5, giving 28 px. Because the cast truncates toward zero, negative inputs
     * round up instead.
     */
    public static int dip2px(Context ctx, float dpValue){
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * The inverse of dip2px with the same rounding. 28 px at density 2.75 is 10.18 + 0.5, which
     * truncates to 10 dp.
     */
    public static int px2dip(Context ctx, float pxValue){
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return  (int)(pxValue / scale + 0.5f);
    }
    /**
     * Each time the tab resumes, this repeats the logged-in setup and fetches balance, customer
     * info and products again, so a number logged in or chosen elsewhere shows on return. This is
     * also the only place the banner is requested, and only while no banner entries have been
     * loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!Constant.PHONE.equals("")){
            home_number.setText(Constant.PHONE);
            home_phone.setVisibility(View.GONE);
            btn_login.setVisibility(View.GONE);
            home_iv.setVisibility(View.VISIBLE);
            btn_recharge.setVisibility(View.VISIBLE);
            iv_corner_mark.setVisibility(View.GONE);
            getNumberData();
            getUsData();
            GetData();
            if (Constant.ISSONNUMBER.equals("0")){
                iv_but.setVisibility(View.GONE);
                home_iv.setOnClickListener(null);
            }
        }
        if (bannerdatalist.size()==0){
            getBanner();
        }

    }

    /**
     * Dispatches taps by view id. Each branch first checks ViewClickCheckUtils and returns before
     * any navigation if the tap counts as a fast double click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_phone:
            case R.id.btn_login:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                Intent intent=new Intent(getContext(), LoginActivity.class);
                // The "Recode" extra with value "1" is also what showBuider passes when it opens a
                // screen.
                intent.putExtra("Recode","1");
                startActivity(intent);
                break;
            case R.id.ll_bill_query:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                // Bill details need a logged-in number. Logged-out users get a confirm dialog. The
                // button labelled as cancel does nothing, and the second callback, wired to the
                // login-labelled button, opens LoginActivity without the Recode extra.
                if (Constant.PHONE.equals("")){
                    final HXDialogConfirm hxDialogConfirm = new HXDialogConfirm(getContext());
                    hxDialogConfirm.setTitle("温馨提示");
                    hxDialogConfirm.setContent("该操作需登录后进行，是否立即登录？");
                    hxDialogConfirm.setPositiveButton("取消");
                    hxDialogConfirm.setNegativeButton("立即登录");
                    hxDialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                        @Override
                        public void sureClick() {
                        }
                    },new HXDialogConfirm.dialogSureClickCallback() {
                        @Override
                        public void sureClick() {
                            Intent intent=new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                }else {
                    startActivity(new Intent(getContext(), NewRealBillDetailsActivity.class));
                }
                break;
            //充值
            case R.id.btn_recharge:
            case R.id.ll_recharge:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                startActivity(new Intent(getContext(), RechargeActivity.class));
                break;
            case R.id.ll_balance_enquiry:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                // Opens a fixed external page in WebView2Activity. As with banner pages, the
                // address goes in the "path2" extra and the caption in "title".
                Intent intent2 =new Intent();
                intent2.putExtra("path2","https://getsimnum.caict.ac.cn");
                intent2.putExtra("title","一证通查");
                intent2.setClass(getActivity(), WebView2Activity.class);
                getActivity().startActivity(intent2);
                break;
            case R.id.ll_autonym:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                // The page type is set on the shared GPRSRequetPermissionUtil instance just before
                // showGPSContacts is called. The two calls must stay in this order so the right
                // type is in place. The activation and reservation tiles below follow the same
                // pattern with their own types.
                GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.registrationType);
                GPRSRequetPermissionUtil.getInstance().showGPSContacts(getActivity());
                break;
            case R.id.ll_neocaine_activation:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.activationType);
                GPRSRequetPermissionUtil.getInstance().showGPSContacts(getActivity());
                break;
            case R.id.ll_product:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.reservationType);
                GPRSRequetPermissionUtil.getInstance().showGPSContacts(getActivity());
                break;
            case R.id.btn_more_product:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                // The same login gate as the bill-query tile. When logged in,
                // GetMoreProduct.getMoreProduct takes over with the host activity.
                if (Constant.PHONE.equals("")){
                    final HXDialogConfirm hxDialogConfirm = new HXDialogConfirm(getContext());
                    hxDialogConfirm.setTitle("温馨提示");
                    hxDialogConfirm.setContent("该操作需登录后进行，是否立即登录？");
                    hxDialogConfirm.setPositiveButton("取消");
                    hxDialogConfirm.setNegativeButton("立即登录");
                    hxDialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                        @Override
                        public void sureClick() {
                        }
                    },new HXDialogConfirm.dialogSureClickCallback() {
                        @Override
                        public void sureClick() {
                            Intent intent=new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                }else {
                    GetMoreProduct.getMoreProduct(getActivity());
                }
                break;
            //在线客服
            case R.id.ll_cus:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }

                // The chat user id is DEVICEID followed by PHONE. For example, "12345" and
                // "5550100" give "123455550100". A logged-out user gets the device id alone.
                String userId=Constant.DEVICEID+Constant.PHONE;


                // On first use a device id is made from the current time in milliseconds. userId
                // is rebuilt with it, since the earlier value used the empty id. The id is saved
                // under SHAREDEVICEID with commit(), which writes synchronously before the chat
                // opens.
                if (Constant.DEVICEID.equals("")){
                    Constant.DEVICEID=System.currentTimeMillis()+"";
                    userId=Constant.DEVICEID+Constant.PHONE;
                    SharedPreferences preferences=getActivity().getSharedPreferences("HXSHAREPREFERENCE", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putString("SHAREDEVICEID",Constant.DEVICEID);
                    editor.commit();
                }

                LogUtils.d("ex------",userId);
                Map<String, String> info = new HashMap<>();
                info.put("sdk_token",userId); // 用户ID 必填
                // The nickname is the phone number, or a fixed anonymous label when nobody is
                // logged in.
                if (Constant.PHONE.equals("")){
                    info.put("nick_name","匿名用户");
                }else {
                    info.put("nick_name",Constant.PHONE);
                }

                // The same id is used as sdk_token in the default user info and as the id passed
                // to entryChat.
                UdeskConfig.Builder builder = new UdeskConfig.Builder();

                builder.setdefaultUserInfo(info);
                UdeskSDKManager.getInstance().entryChat(getContext(),builder.build(),userId);
                break;
            case R.id.ll_traffic_package:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                //利用广播
                Intent intent1 = new Intent("SWITCHFRAGMEN_BROADCAST");
                // A broadcast carries the fragment key "server" in the WITCHFRAGMENT extra, then a
                // ChinaCheckEventBean is posted on the default EventBus. The ll_more tile sends
                // only the broadcast.
                intent1.putExtra("WITCHFRAGMENT", "server");
                getActivity().sendBroadcast(intent1);
                EventBus.getDefault().post(new ChinaCheckEventBean());
                break;

            case R.id.ll_more:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                Intent intent3 = new Intent("SWITCHFRAGMEN_BROADCAST");
                intent3.putExtra("WITCHFRAGMENT", "server");
                getActivity().sendBroadcast(intent3);
                break;
            case R.id.home_iv:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                // Builds a dropdown listing phonelist, with the current number shown at the top in
                // the custom font. Tapping the ll_ov area closes it.
                View view=View.inflate(getContext(),R.layout.dialog_view,null);
                ListView listView= (ListView) view.findViewById(R.id.dialog_listview);
                final AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());

                final AlertDialog dialog = builder2.setView(view).create();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String phonetext=phonelist.get(position);
                        // The first entry of phonelist sets ISSONNUMBERNOW to "1", and any other
                        // entry sets it to "0". This is set before the same-number check, so even
                        // re-picking the current number updates the flag.
                        if (position==0){
                            Constant.ISSONNUMBERNOW="1";
                        }else {
                            Constant.ISSONNUMBERNOW="0";
                        }
                        // Picking the current number only closes the dialog. A different number
                        // becomes Constant.PHONE, is shown in the header, and the customer-info,
                        // balance and product fetches run again for it.
                        if(phonetext.equals(Constant.PHONE)){
                            dialog.dismiss();
                        }else {
                            Constant.PHONE = phonetext;
                            home_number.setText(Constant.PHONE);
                            getUsData();
                            getNumberData();
                            GetData();
                            dialog.dismiss();
                        }
                    }
                });
                listView.setAdapter(new HomeNumberAdapter(getActivity(),phonelist));
                TextView textView= (TextView) view.findViewById(R.id.phone_tv);
                textView.setTypeface(typeface);
                LinearLayout ll_ov= (LinearLayout) view.findViewById(R.id.ll_ov);
                textView.setText(Constant.PHONE);
                ll_ov.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The dialog window exists only after show(), so zero padding, the white
                // background, full screen width and top gravity are applied afterwards.
                dialog.show();
                Window window = dialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.getDecorView().setBackgroundColor(getResources().getColor(R.color.normal_white));
                window.setLayout(ScreenUtil.getScreenWidth(getContext()), WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.TOP);
                dialog.setCanceledOnTouchOutside(true);
                break;
            default:
                break;
        }
    }


    /**
     * Fetches customer info for Constant.PHONE. The thread only builds and queues the POST, and
     * xUtils delivers the outcome to the callback below. The body is a JSON object with telPhone,
     * and RequestAddHeader.addHeader receives that same body string along with the params.
     */
    private void getUsData() {
        new Thread() {
            @Override
            public void run() {
                RequestParams params = null;
                params = new RequestParams("https://www.telecom-app.example/MVNO-WX/app/cust/queryCustInfo");
                params.setCharset("UTF-8");
                JSONObject object = new JSONObject();
                // With a literal key and a string value this put does not throw in practice. The
                // catches only print the stack trace, and the request goes ahead either way.
                try {
                    object.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.d("json------US",object.toString());
                params.setBodyContent(object.toString());

                RequestAddHeader.addHeader("",object.toString(),params);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------US",result);
                        // Stops if the fragment was detached while the request was running,
                        // because getActivity and getContext would then return null.
                        if (!isAdded()) {
                            return;
                        }
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        // MainActivity.CheckCode decides whether the parsed result counts as
                        // success. Only then is the full response parsed into QueryCustInfoBean.
                        if (((MainActivity)getActivity()).CheckCode(requestResultBean)){
                            QueryCustInfoBean bean=JSON.parseObject(result,QueryCustInfoBean.class);
                            // Both lists are cleared before refilling, so repeated calls never
                            // pile up entries. Numbers with userType "9" go to
                            // Constant.notShowPhoneList and all others to phonelist. For example,
                            // entries A of type "1", B of type "9" and C of type "2" give
                            // phonelist [A, C] and notShowPhoneList [B].
                            phonelist.clear();
                            Constant.notShowPhoneList.clear();
                            for (int i=0;i<bean.getDatas().getAllTelPhoneInfo().size();i++){
                                if("9".equals(bean.getDatas().getAllTelPhoneInfo().get(i).getUserType())){
                                    Log.d("-----",bean.getDatas().getAllTelPhoneInfo().get(i).getServiceNum()+":"+bean.getDatas().getAllTelPhoneInfo().get(i).getUserType());
                                    Constant.notShowPhoneList.add(bean.getDatas().getAllTelPhoneInfo().get(i).getServiceNum());
                                }else {
                                    phonelist.add( bean.getDatas().getAllTelPhoneInfo().get(i).getServiceNum());
                                }
                            }

                            Constant.chlId = bean.getDatas().getChlId();
                            // Constant.phonelist now points to this fragment's list object, so
                            // later clears and refills here are also seen through Constant.
                            Constant.phonelist= phonelist;
                            final String authenticationState=bean.getDatas().getAuthenticationState();
                            Constant.authenticationState=authenticationState;
                            // Only the first success for this instance shows a prompt.
                            // authenticationState "2" offers real-name re-registration through the
                            // permission helper. Any other state calls
                            // GetSuspendedInfo.getSuspendedInfo with argument 1.
                            if (!isShow){
                                isShow=true;
                                if ("2".equals(authenticationState)) {
                                    final HXDialogConfirm hxDialogConfirm = new HXDialogConfirm(getContext());
                                    hxDialogConfirm.setTitle("温馨提示");
                                    hxDialogConfirm.setContent("检测用户为在网用户，是否立即实名？");
                                    hxDialogConfirm.setPositiveButton("取消");
                                    hxDialogConfirm.setNegativeButton("实名补登记");
                                    hxDialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                                             @Override
                                                             public void sureClick() {
                                                             }
                                                         }, new HXDialogConfirm.dialogSureClickCallback() {
                                                             @Override
                                                             public void sureClick() {
                                                                 GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.registrationType);
                                                                 GPRSRequetPermissionUtil.getInstance().showGPSContacts(getActivity());
                                                             }
                                                         }
                                    );
                                }else {
                                    GetSuspendedInfo.getSuspendedInfo(getContext(),1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }
                });
            }
        }.start();
    }

    /**
     * Loads the product area for Constant.PHONE and fills datalist, which both the grid and the
     * recycler display. The flow matches getUsData: a background thread queues a POST, and the
     * callback does the work.
     */
    public void GetData(){
        new Thread(){
            @Override
            public void run() {
                RequestParams params = null;
                params = new RequestParams("https://www.telecom-app.example/MVNO-WX/app/product/appProuductArea");
                params.setCharset("UTF-8");
                JSONObject object = new JSONObject();
                try {
                    object.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.d("json------",object.toString());
                params.setBodyContent(object.toString());
                RequestAddHeader.addHeader("",object.toString(),params);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------TG",result);
                        if (!isAdded()) {
                            return;
                        }
                        // Items are parsed into a temporary list first. A missing or wrongly typed
                        // key throws JSONException, which skips the whole update and leaves
                        // datalist and the adapters as they were.
                        List<AreaBean> data= new ArrayList<>();
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        if (((MainActivity)getActivity()).CheckCode(requestResultBean)){
                            try {
                                JSONArray array = new JSONArray(requestResultBean.getDatas());
                                for (int i=0;i<array.length();i++){
                                    AreaBean bean2=new AreaBean();
                                    JSONObject object = array.getJSONObject(i);
                                    bean2.setIsLogin(object.getInt("isLogin"));
                                    bean2.setTitle(object.getString("title"));
                                    bean2.setMessage(object.getString("message"));
                                    bean2.setLinkUrl(object.getString("linkUrl"));
                                    bean2.setImageUrl(object.getString("imageUrl"));
                                    bean2.setTag(object.getString("tag"));
                                    bean2.setSort(object.getInt("sort"));
                                    data.add(bean2);
                                }
                                // The list is changed in place rather than replaced, because both
                                // adapters keep a reference to this object.
                                datalist.clear();
                                datalist.addAll(data);

                                for (int i=0;i<datalist.size()-1;i++) {
                                    for(int j=datalist.size()-1;j>i;j--){
                                        AreaBean previous=datalist.get(j-1);
                                        AreaBean current=datalist.get(j);
                                        previous.getSort();
                                        current.getSort();
                                    }

                                }
                            // An empty result shows the null_iv placeholder and hides both the
                            // grid and the recycler. Otherwise the placeholder is hidden and the
                            // recycler is shown.
                            if (datalist.size()==0){
                                null_iv.setVisibility(View.VISIBLE);
                                grid_view.setVisibility(View.GONE);
                                myRecycler.setVisibility(View.GONE);
                            }else {
                                null_iv.setVisibility(View.GONE);
                                myRecycler.setVisibility(View.VISIBLE);
                            }

                                // Both adapters are notified because both read datalist.
                                adapter.notifyDataSetChanged();
                                homeRecyclerAdapter.notifyDataSetChanged();

                        }catch (
                        JSONException e)

                        {
                            e.printStackTrace();
                        }

                        }



                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }
                });
            }
        }.start();
    }

    /**
     * Restarts the host: it finishes the current activity, starts a fresh MainActivity and turns
     * off the transition animation. finish() only schedules the teardown, so getActivity and
     * getContext are still usable for the calls that follow.
     */
    public void accflush(){

        getActivity().finish();
        Intent intent = new Intent(getContext(),MainActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Sets circle indicators, the click listener and auto-play every 3000 ms on the banner, then
     * starts the fetch. Configuration happens here, before images are set, because getbannerData
     * calls banner.start() last.
     */
    private void getBanner() {
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置点击事件
        banner.setOnBannerListener(new bannerclick());
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        getBannerTimes=0;
        getbannerData();
    }

    /**
     * A plain GET with no body and no extra headers. The response data is a JSON array of entries
     * with columnValue as the image, columnDesc as the title and subParamCode as the click target.
     */
    private void getbannerData() {
        new Thread(){
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://www.telecom-app.example/MVNO-WX/searchPitPath/appBanner");


                x.http().get(params, new Callback.CommonCallback<String>() {
                    // Belongs to this callback instance, so each request collects its own URL
                    // list.
                    private List<String> imgUrl=new ArrayList<>();
                    @Override
                    public void onSuccess(String result) {
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        LogUtils.d("result------",result);
                        // Unlike the customer-info and product requests, this checks code 200
                        // directly instead of calling MainActivity.CheckCode.
                        if (requestResultBean.getCode()==200){
                            try {
                                JSONArray array= new JSONArray(requestResultBean.getDatas());
                                for (int i=0;i<array.length();i++){
                                    JSONObject jsonObject= array.getJSONObject(i);
                                    String columnValue = jsonObject.getString("columnValue");
                                    String columnDesc = jsonObject.getString("columnDesc");
                                    String subParamCode = jsonObject.getString("subParamCode");

                                    BannerBean bean=new BannerBean();
                                    bean.setColumnValue(columnValue);
                                    bean.setColumnDesc(columnDesc);
                                    bean.setSubParamCode(subParamCode);
                                    imgUrl.add(columnValue);
                                    // Entries are appended, not replaced, in the same order as
                                    // imgUrl, so a click position selects the matching entry.
                                    bannerdatalist.add(bean);
                                }
                                // With no images the method returns before building colours, and
                                // the banner is never started.
                                count=imgUrl.size();
                                if (count==0) {
                                    return;
                                }
                                colorList.clear();
                                // Builds count+2 entries to mirror the looping banner: a copy of
                                // the last image, then every image, then a copy of the first. With
                                // images a, b, c the list is c, a, b, c, a.
                                for (int j=0;j<=count+1;j++){

                                    ColorInfo colorInfo=new ColorInfo();
                                    if (j==0){
                                        colorInfo.setImgUrl(imgUrl.get(count-1));
                                    }else if(j==count+1){
                                        colorInfo.setImgUrl(imgUrl.get(0));
                                    }else {
                                        colorInfo.setImgUrl(imgUrl.get(j - 1));
                                    }
                                    colorList.add(colorInfo);
                                }

                                imageLoader = new BannerImageLoader(colorList);
                                // Checked before calling getActivity(), which returns null once
                                // the fragment is detached.
                                if (!isAdded()) {
                                    return;
                                }

                                // Banner setup is posted to the UI thread. start() has to come
                                // after setImageLoader and setImages, and auto-play is started
                                // after that.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //设置图片加载器
                                        banner.setImageLoader(imageLoader);
                                        banner.setImages(imgUrl);
                                        //banner设置方法全部调用完毕时最后调用
                                        banner.start();
                                        banner.startAutoPlay();
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }



                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        // Counts a finished attempt that left bannerdatalist empty, whether the
                        // request failed, returned a non-200 code or sent no entries.
                        if (bannerdatalist.size()==0){
                            getBannerTimes++;
                        }

                    }
                });
            }
        }.start();
    }

    /**
     * Fetches the current billing cycle and stores its nowCycle string in Constant.CYLE, where
     * other code can read it. The request carries an empty JSON object and headers built from it.
     * On any failure CYLE keeps its previous value.
     */
    public void GetTime(){
        new Thread(){
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://www.telecom-app.example/MVNO-WX/app/common/appGetNowCycle");
                params.setCharset("UTF-8");
                JSONObject object = new JSONObject();
                LogUtils.d("json------",object.toString());

                params.setBodyContent(object.toString());
                RequestAddHeader.addHeader("",object.toString(),params);
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------",result);
                        LogUtils.d("time------",result);
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        if (requestResultBean.getCode()==200){
                            try {
                                JSONObject object1 = new JSONObject(requestResultBean.getDatas());
                                String nowCycle = object1.getString("nowCycle");
                                Constant.CYLE=nowCycle;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }
                });
            }
        }.start();
    }
    /**
     * Handles banner taps. Each tap either opens the entry's target page directly or first checks
     * suspension state through getSuspendedInfo.
     */
    private class bannerclick implements OnBannerListener{
        @Override
        public void OnBannerClick(int position) {
            // position indexes bannerdatalist, which holds entries in the order they were parsed.
            BannerBean bannerBean= bannerdatalist.get(position);
            SharedPreferences preferences=getActivity().getSharedPreferences("HXSHAREPREFERENCE", Context.MODE_PRIVATE);
            String SHARELOGINNAME = preferences.getString("SHARELOGINNAME", "");
            String urlEncodeusername = URLEncoder.encode(SHARELOGINNAME);
            String encryptThreeDESECBTelPhone = Java3DESUtil.encryptThreeDESECB(Constant.PHONE);
            String subParamCode = bannerBean.getSubParamCode();
            Map<String, String> nullMap = new HashMap<String, String>();
            nullMap.put("path",bannerBean.getColumnDesc());
            // An entry with an empty target does nothing when tapped.
            if(subParamCode.equals("")){
                return;
            }
            // A target containing the #telPhone# placeholder needs a logged-in number. The number
            // is encrypted with 3DES in ECB mode, URL-encoded and put in place of the placeholder.
            // getSuspendedInfo then checks the line before the page opens, and taps on such
            // entries are ignored while logged out.
            if(subParamCode.contains("#telPhone#")){
                if(Constant.PHONE.equals("")){
                    return;
                }
                String path=subParamCode.replace("#telPhone#", Java3DESUtil.urlEncode(encryptThreeDESECBTelPhone));
                getSuspendedInfo(getActivity(),path,bannerBean.getColumnDesc());
                return;
            }
            // Any other target opens directly in WebView2Activity, with the entry description as
            // the title.
            Intent intent1 =new Intent();
            intent1.putExtra("path2",subParamCode);
            intent1.putExtra("title",bannerBean.getColumnDesc());
            intent1.setClass(getActivity(), WebView2Activity.class);
            getActivity().startActivity(intent1);

        }

    }

    /**
     * Asks for the suspension state of Constant.PHONE, then either shows a blocking dialog or
     * opens path in WebView2Activity under title. mcontext must be an Activity, because the
     * real-name branch casts it and the other branches call startActivity on it.
     */
    public void getSuspendedInfo(final Context mcontext, final String path, final String title){
        new Thread(){
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://www.telecom-app.example/MVNO-WX/app/cust/querySuspendedInfo");
                params.setCharset("UTF-8");
                final JSONObject object = new JSONObject();
                try {
                    object.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestAddHeader.addHeader("",object.toString(),params);
                params.setBodyContent(object.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------",result);
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        // A non-200 code, or data missing any of the three flags, opens nothing
                        // and shows nothing.
                        if (requestResultBean.getCode()==200){
                            try {
                                JSONObject object = new JSONObject(requestResultBean.getDatas());
                                String isDebtStop = object.getString("isDebtStop");
                                String isSelfCheckStrongStop = object.getString("isSelfCheckStrongStop");
                                String isRegulatoryNoticeStrongStop = object.getString("isRegulatoryNoticeStrongStop");
                                // The flags are checked in order. isDebtStop "1" offers recharge.
                                // Otherwise, regulatory stop "0" together with self-check stop "1"
                                // offers real-name re-registration. Every other combination opens
                                // the page. For example, debt "0", regulatory "1" and self-check
                                // "1" fall through to opening the page.
                                if (isDebtStop.equals("1")){
                                    final HXDialogConfirm hxDialogConfirm = new HXDialogConfirm(mcontext);
                                    hxDialogConfirm.setTitle("温馨提示");
                                    hxDialogConfirm.setContent("您的号码已欠费停机，请充值开机后再办理!");
                                    hxDialogConfirm.setPositiveButton("取消");
                                    hxDialogConfirm.setNegativeButton("充值");
                                    hxDialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                                             @Override
                                                             public void sureClick() {
                                                             }
                                                         },
                                            new HXDialogConfirm.dialogSureClickCallback() {
                                                @Override
                                                public void sureClick() {
                                                    Intent intent =new Intent(mcontext, RechargeActivity.class);
                                                    mcontext.startActivity(intent);
                                                }
                                            }
                                    );
                                }else if (isRegulatoryNoticeStrongStop.equals("0")&&isSelfCheckStrongStop.equals("1")){
                                    final HXDialogConfirm hxDialogConfirm = new HXDialogConfirm(mcontext);
                                    hxDialogConfirm.setTitle("温馨提示");
                                    hxDialogConfirm.setContent("您的号码已停机，请先进行实名补登记再办理!");
                                    hxDialogConfirm.setPositiveButton("取消");
                                    hxDialogConfirm.setNegativeButton("实名补登记");
                                    hxDialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                                             @Override
                                                             public void sureClick() {
                                                             }
                                                         },
                                            new HXDialogConfirm.dialogSureClickCallback() {
                                                @Override
                                                public void sureClick() {
                                                    GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.registrationType);
                                                    GPRSRequetPermissionUtil.getInstance().showGPSContacts((Activity) mcontext);
                                                }
                                            }
                                    );
                                }else {

                                    // path and title are the final parameters captured when the
                                    // request started, so they belong to the tap that triggered
                                    // this check.
                                    Intent intent =new Intent();
                                    intent.putExtra("path2",path);
                                    intent.putExtra("title",title);
                                    intent.setClass(mcontext, WebView2Activity.class);
                                    mcontext.startActivity(intent);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }
                });
            }
        }.start();
    }



    //请求信息余额

    private void    getNumberData() {
        // Fetches balance and usage for Constant.PHONE and writes them directly into the usage
        // TextViews from the success callback.
        new Thread(){
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://www.telecom-app.example/MVNO-WX/app/account/queryNumberAccount");
                params.setCharset("UTF-8");
                JSONObject object = new JSONObject();
                try {
                    object.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.d("json------",object.toString());

                params.setBodyContent(object.toString());
                RequestAddHeader.addHeader("",object.toString(),params);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------",result);
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        if (requestResultBean.getCode()==200){
                            try {
                                // All seven keys are read before any view is touched, so if one
                                // key is missing every figure keeps its previous value.
                                JSONObject datas = new JSONObject(requestResultBean.getDatas());
                                String availableFlow=datas.getString("availableFlow");//剩余流量
                                String availableVoice=datas.getString("availableVoice");//剩余语音
                                String availableBalance=datas.getString("availableBalance");//剩余余额
                                String extraMessage=datas.getString("extraMessage");//达量后临时短信
                                String extraFlow=datas.getString("extraFlow");//达量后临时流量
                                String extraVoice=datas.getString("extraVoice");//达量后临时语音
                                String availableMessage=datas.getString("availableMessage");//剩余短信数量

                                // The balance is shown exactly as received, without the "-1"
                                // mapping used for the other figures.
                                tv_balance.setText(availableBalance);

                                // "-1" marks a value as unavailable and shows "--". The unlimited
                                // marker is shown as text and the unit label is hidden. Any other
                                // value is shown as received next to its unit.
                                if (availableFlow.equals("-1")){
                                    tv_traffic.setText("--");
                                }else if(availableFlow.equals("不限量")){
                                    tv_traffic.setText("不限量");
                                    tv_mb.setVisibility(View.GONE);
                                }else {
                                    tv_traffic.setText(availableFlow);
                                }

                                if (availableVoice.equals("-1")){
                                    tv_voice.setText("--");
                                }else {
                                    // replace strips every ".00" in the string, so "120.00"
                                    // becomes "120" while "120.50" is left as it is.
                                    String availableVoiceMin = availableVoice.replace(".00", "");
                                    tv_voice.setText(availableVoiceMin);
                                }


                                if (availableMessage.equals("-1")){
                                    tv_message.setText("--");
                                }else {
                                    tv_message.setText(availableMessage);
                                }

                                if (extraMessage.equals("-1")){
                                    tv_message2.setText("--");
                                }else {
                                    tv_message2.setText(extraMessage);
                                }

                                if (extraFlow.equals("-1")){
                                    tv_traffic2.setText("--");
                                }else {
                                    tv_traffic2.setText(extraFlow);
                                }

                                if (extraVoice.equals("-1")){
                                    tv_voice2.setText("--");
                                }else {
                                    tv_voice2.setText(extraVoice);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }
                    @Override
                    public void onCancelled(CancelledException cex) {
                    }
                });
            }
        }.start();
    }


    /**
     * Shows a two-button dialog with message va. The right button, labelled but, dismisses the
     * dialog and opens fclass with Recode "1". The left cancel button only dismisses.
     */
    public void showBuider(String va, String but, final Class<?>fclass){

        final MyBombBoxAdapter.Builder mybuilder=new MyBombBoxAdapter.Builder(getContext());
        mybuilder.setContent(va);
        mybuilder.setRight(but, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent=new Intent(getContext(), fclass);
                intent.putExtra("Recode","1");
                startActivity(intent);
            }
        });
        mybuilder.setLeft("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mybuilder.create().show();
    }

    /**
     * An image loader for the banner library that uses xUtils image binding. Each image is
     * stretched to fill its view with FIT_XY, and memory caching is allowed. path is used through
     * toString, so any object works as long as its string is a loadable address.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Log.d("url",path.toString());
            ImageOptions imageOptions=new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true).build();
            x.image().bind(imageView, path.toString(), imageOptions);
        }
    }
    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Reads the internal status_bar_height dimension id by reflection and resolves it against
        // the app's resources. On failure the exception is only printed, the cache stays 0 and 0
        // is returned, so the next call tries again.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The local int x hides the xUtils x class inside this block.
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
