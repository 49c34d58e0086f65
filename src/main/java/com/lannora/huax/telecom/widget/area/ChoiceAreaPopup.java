/*
 * Runs a three-step province, city and district picker in a bottom PopupWindow and loads each
 * level from a remote area service. bottomwindow builds the window and requests level 1. Each row
 * tap records the pick, advances checkType and requests the next level under the picked code. The
 * third pick reports the joined names and codes to OnCityClickListener and closes the window.
 * mList is the one list the adapter shows: getAddress empties it at once, and the reply refills
 * it.
 */
package com.lannora.huax.telecom.widget.area;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.bean.AreaResultBean;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChoiceAreaPopup implements AdapterView.OnItemClickListener, View.OnClickListener {
    private Context mContext;
    private PopupWindow popupWindow;
    private ListView choice_area_listView;
    private View view1;
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_area;
    private ImageView iv_dismiss;
    private View firstView, secondView, thirdView;
    private ArrayList<AreaResultBean.DatasBean.AreaBean> mList = new ArrayList<>();

    private MyAreaAdapter adapter;
    private String mToken;
    //用于判断点击获取的是哪一个
    private int checkType = 1;
    /**
     * Used as the parent code for city queries; until a province is picked it stays "00", so a
     * city query at that point also sends "00".
     */
    private String provinceCode = "00";
    private String cityCode = "";
    private String areaCode = "";
    private OnCityClickListener onCityClickListener;

    public void bottomwindow(View v, Context context, String token) {
        // Returns early while the window is showing, so a second call cannot stack another popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        this.mContext = context;
        this.mToken = token;
        // The cast means context must be an Activity.
        LayoutInflater mLayoutInflater = ((Activity) context).getLayoutInflater();
        RelativeLayout mRelativeLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.dialog_choice_area, null);
        view1 = mRelativeLayout.findViewById(R.id.view);

        choice_area_listView = (ListView) mRelativeLayout.findViewById(R.id.choice_area_listView);

        tv_province = mRelativeLayout.findViewById(R.id.tv_province);
        tv_city = mRelativeLayout.findViewById(R.id.tv_city);
        tv_area = mRelativeLayout.findViewById(R.id.tv_area);
        iv_dismiss = mRelativeLayout.findViewById(R.id.iv_dismiss);
        firstView = mRelativeLayout.findViewById(R.id.firstView);
        secondView = mRelativeLayout.findViewById(R.id.secondView);
        thirdView = mRelativeLayout.findViewById(R.id.thirdView);
        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        choice_area_listView.setOnItemClickListener(this);
        iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(mRelativeLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor closed by outside touches, so in this code the window closes
        // through iv_dismiss or the third pick.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.Dialog_Animation);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // location receives the anchor's screen x and y; the negated y is passed as the vertical
        // offset for the bottom-left gravity.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        view1.setAlpha(0.7f);


        checkType = 1;
        // The request is sent before the adapter exists. getAddress skips its notify while adapter
        // is null, and the reply's handler then notifies the adapter built below.
        getAddress("1", "00");
        adapter = new MyAreaAdapter(context, mList, checkType);
        choice_area_listView.setAdapter(adapter);

    }

    /**
     * Posts a JSON body holding areaLevel and parentAreaCode, for example "2" with a picked
     * province code to list that province's cities. Before sending, it hands the token and the
     * same body string to RequestAddHeader for the headers.
     */
    public void getAddress(String areaLevel, String parentAreaCode) {
        String url = "https://area-service.example/api/comm/selectAreaInfo";
        RequestParams params = new RequestParams(url);
        params.setCharset("UTF-8");
        JSONObject object = new JSONObject();
        try {
            object.put("areaLevel", areaLevel);
            object.put("parentAreaCode", parentAreaCode);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("json------", object.toString());
        params.setBodyContent(object.toString());
        //请求头添加内容
        RequestAddHeader.addHeader(mToken, object.toString(), params);
        // Clearing before the post blanks the list while the request is pending, so taps during
        // the wait cannot pick a row from the previous level.
        mList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            //请求成功的回调接口
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                AreaResultBean areaResultBean = JSON.parseObject(result, AreaResultBean.class);
                // A non-200 code leaves the list empty, so no stale level can be picked.
                if (areaResultBean.getCode() != 200) {
                    return;
                }
                // Cleared again because another request may have filled the list meanwhile; with
                // two requests pending, whichever reply arrives last is the one shown.
                mList.clear();
                mList.addAll(areaResultBean.getDatas().getArea());
                adapter.notifyDataSetChanged();
            }

            //请求失败的回调接口
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks only the tapped row as checked and clears all the others, so at most one row shows
        // as selected.
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(position).setCheck(true);
            } else {
                mList.get(i).setCheck(false);
            }
        }
        adapter.notifyDataSetChanged();
        // mList still holds the clicked level here, but getAddress empties it until the reply
        // arrives. That is why each code is read from position before the call.
        switch (checkType) {
            // Province pick: store its code, move to level 2, reset the city label and switch on
            // the second and third step markers.
            case 1:
                tv_province.setText(mList.get(position).getAreaName());
                tv_province.setTextColor(mContext.getResources().getColor(R.color.color_FF7155));
                tv_city.setVisibility(View.VISIBLE);
                checkType = 2;
                provinceCode = mList.get(position).getAreaCode();
                getAddress("2", provinceCode);
                tv_city.setText("请选择城市");
                tv_city.setTextColor(mContext.getResources().getColor(R.color.color_434343));
                firstView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_ring_ff7155));
                secondView.setVisibility(View.VISIBLE);
                secondView.setBackgroundColor(mContext.getResources().getColor(R.color.color_FF7155));
                thirdView.setVisibility(View.VISIBLE);
                thirdView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_ring_bfbfbf));
                break;
            // City pick: the same pattern one level down, requesting districts under the picked
            // city's code.
            case 2:
                tv_city.setText(mList.get(position).getAreaName());
                tv_city.setTextColor(mContext.getResources().getColor(R.color.color_FF7155));
                thirdView.setVisibility(View.VISIBLE);
                thirdView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_ring_ff7155));
                tv_area.setVisibility(View.VISIBLE);
                checkType = 3;
                cityCode = mList.get(position).getAreaCode();
                getAddress("3", cityCode);
                tv_area.setText("请选择区(县)");
                tv_area.setTextColor(mContext.getResources().getColor(R.color.color_434343));
                break;
            case 3:
                tv_area.setText(mList.get(position).getAreaName());
                tv_area.setTextColor(mContext.getResources().getColor(R.color.color_FF7155));
                // The address joins the three labels with no separator, so province A, city B and
                // district C give "ABC". All three codes come from the district row, not from the
                // stored provinceCode or cityCode. The listener has no null check, so it must be
                // set before a district can be picked.
                onCityClickListener.onCityClick(tv_province.getText().toString()
                        + tv_city.getText().toString()
                        + tv_area.getText().toString(),
                        mList.get(position).getProvinceCode(),
                        mList.get(position).getCityCode(),
                        mList.get(position).getAreaCode());
                popupWindow.dismiss();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Header taps reload a level using the codes stored by earlier picks and leave the later
        // labels as they are. Tapping the province label lists provinces again, and a new pick
        // there overwrites provinceCode.
        switch (v.getId()) {
            case R.id.tv_province:
                checkType = 1;
                getAddress("1", "00");
                break;
            case R.id.tv_city:
                checkType = 2;
                getAddress("2", provinceCode);
                break;
            case R.id.tv_area:
                checkType = 3;
                getAddress("3", cityCode);
                break;
        }
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    public interface OnCityClickListener {
        void onCityClick(String address, String provinceCode, String cityCode, String areaCode);
    }
}
