/*
 * Builds and shows a bottom-anchored country picker popup over an Activity. bottomwindow reads the
 * country list from the bundled JSON asset and tags each entry with an uppercase first letter. It
 * fills the list and wires a letter side bar that jumps to the first matching row. Opening dims
 * the Activity window to 0.7 alpha, and the dismiss listener restores 1.0, so every close path
 * (close icon, row tap, outside touch) undoes the dim. A tapped row goes to the listener set
 * through setDialogOnClickListener, which must be registered before the user can tap.
 */
package com.lannora.huax.telecom.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.adapter.CountryAdapter;
import com.lannora.huax.telecom.bean.CountryJsonBean;
import com.lannora.huax.telecom.widget.SideBar;
import com.lannora.huaxiang.telecom.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 底部弹出dialog
 */
public class CountryDialog {
    /**
     * Kept from the last bottomwindow call; the adapter and the display metrics read it, and it
     * must be an Activity.
     */
    private Context mContext;

    /**
     * Non-null once the popup has been shown; it also serves as the guard against opening a second
     * popup while one is visible.
     */
    private PopupWindow popupWindow;

    private ImageView iv_close;
    private ImageView tv_sure;
    private ListView listView;
    private SideBar side_bar;
    private CountryAdapter adapter;

    /*
    *
    * 底部弹出 PopupWindow
    * */
    public void bottomwindow(View iv_pop, Context context) {
        // Repeated taps on the anchor while the popup is up are ignored rather than stacking a
        // second window.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        mContext = context;

        // Each call re-reads and re-parses the asset, so the list is rebuilt from scratch every
        // time the popup opens.
        final CountryJsonBean bean = readAssetsFile(context);
        final ArrayList<CountryJsonBean.ListBean> list = new ArrayList<>();
        for (CountryJsonBean.ListBean string : bean.getList()) {
            // Precondition: every entry needs a non-empty English name. For example "china" gets
            // first letter "C", which is what the side bar matches against.
            string.setFirstLetter(string.getEng().substring(0, 1).toUpperCase());
            list.add(string);
        }

        LinearLayout layout = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_country, null);

        iv_close = layout.findViewById(R.id.iv_close);
        listView = layout.findViewById(R.id.listView);
        side_bar = layout.findViewById(R.id.side_bar);

        adapter = new CountryAdapter(mContext, list);
        listView.setAdapter(adapter);

        //获取屏幕的高度，设置popwindow的高度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Integer math on the real display size, which includes system bars: a 2400 px tall screen
        // gives 1800 px.
        final int height = dm.heightPixels * 3 / 4;//设置弹出窗口的高度为全屏的3/4

        //索引点击
        side_bar.setOnTouchingLetterChangedListener(new SideBar.OnChooseLetterChangedListener() {
            @Override
            public void onChooseLetter(String s) {
                // Linear scan that scrolls to the first row with that letter, so rows sharing a
                // letter should be adjacent; a letter with no rows leaves the list where it is.
                for (int i = 0; i < list.size(); i++) {
                    String firstLetter = list.get(i).getFirstLetter();
                    if (s.equalsIgnoreCase(firstLetter)) {
                        listView.setSelection(i);
                        return;
                    }
                }
            }

            @Override
            public void onNoChooseLetter() {

            }
        });

        //MATCH_PARENT　占据整个屏幕的宽 / WRAP_CONTENT自适应布局
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, height);

        //弹出popwindow后可获取焦点
        popupWindow.setFocusable(true);
        // 点击popupwindow的屏幕其他地方可以使popupwindow消失
        popupWindow.setOutsideTouchable(true);
        //给popupwindow设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置Popupwindow动画
        popupWindow.setAnimationStyle(R.style.Popupwindow);

        /*
         PopupWindow.showAtLocation(View parent, int gravity, int x, int y)
         在屏幕坐标内任何点显示弹出窗口 上下左右四个参数可设置
         parent: 弹出窗口的任何父视图, x,y:  相对与屏幕左上角，向右向下为 正数
         gravity:窗口移动后显示出来的位置
         根据v.getLocationOnScreen(location);
         location[0], location[1]：获取View在整个屏幕中的位置，
        */
        int[] location = new int[2];
        iv_pop.getLocationOnScreen(location);
        // x is 0 and y is the anchor's on-screen top negated, e.g. an anchor at y = 300 gives
        // -300.
        popupWindow.showAtLocation(iv_pop, Gravity.LEFT | Gravity.BOTTOM, 0, -location[1]);
        // Restoring alpha in the dismiss listener covers every way the popup can close.
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1.0f, context));
        // Dims the host window while the popup is open; the dismiss listener undoes it.
        backgroundAlpha(0.7f, context);

        //popwindow右上方的关闭PopupWindow
        iv_close.setOnClickListener(v -> popupWindow.dismiss());

        //列表项点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes getChn(), getEng() and getCountryCode() of the tapped row as the three
                // arguments, in that order; the listener must already be set.
                dialogOnClickListener.onClickDialog(list.get(position).getChn(), list.get(position).getEng(), list.get(position).getCountryCode());

                // Dismissing also triggers the alpha restore.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 设置屏幕透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha, Context context) {
        // The cast throws ClassCastException if the context is not an Activity.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The flag is added on both calls; only the alpha value differs between 0.7 and 1.0.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // lp is written back here, and changes to it take effect only through this call.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Callback for a chosen country; see the row click for which getter feeds each parameter.
     */
    public interface DialogOnClickListener {
        void onClickDialog(String name, String cnName, String countryCode);
    }

    private DialogOnClickListener dialogOnClickListener;

    public void setDialogOnClickListener(DialogOnClickListener dialogOnClickListener) {
        this.dialogOnClickListener = dialogOnClickListener;
    }

    /**
     * Reads country.json from the app assets into one buffer sized by available(), decodes it as
     * UTF-8 and parses it with fastjson into a CountryJsonBean. Returns null when the asset cannot
     * be opened or read.
     */
    public static CountryJsonBean readAssetsFile(Context context) {
        String json;
        try {
            //找到我们存放的json文件，打开并读取
            InputStream is = context.getAssets().open("country.json");
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            json = new String(buffer, "utf-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return JSON.parseObject(json, CountryJsonBean.class);
    }
}
