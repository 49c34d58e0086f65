/*
 * Loads the signed-in customer's account details from a remote service and shows them: the main
 * number, the name, network age, access time, credit limit, real-name status, and a list of the
 * account's other numbers. onCreate sets the layout and calls init, which binds the views and then
 * starts the request. The success callback parses the same reply twice: first into a result bean
 * for the code check, then into QueryCustInfoBean for display. The nested adapter turns each
 * secondary number into one row of the ListView.
 */
package com.lannora.huax.telecom.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.QueryCustInfoBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 客户信息
 */
public class CustomerInformationActivity extends BaseActivity {

    /**
     * These are bound in init before the request starts, because the success callback writes
     * straight into them.
     */
    private TextView tv_primary_number, tv_name, tv_years, tv_net_time, tv_line_credit, tv_certification_status;
    private ListView listView;
    private CustomerInformationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_information);
        init();
    }


    /**
     * The views are looked up first so that every target the callback sets text on is already
     * bound when getUsData queues the request.
     */
    private void init() {
        tv_primary_number = (TextView) findViewById(R.id.tv_primary_number);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_years = (TextView) findViewById(R.id.tv_years);
        tv_net_time = (TextView) findViewById(R.id.tv_net_time);
        tv_line_credit = (TextView) findViewById(R.id.tv_line_credit);
        tv_certification_status = (TextView) findViewById(R.id.tv_certification_status);
        listView = (ListView) findViewById(R.id.listView);
        getUsData();
    }

    /**
     * The new thread only builds the parameters and hands the POST to xUtils, which reports the
     * outcome through the callback below.
     */
    private void getUsData() {
        new Thread() {
            @Override
            public void run() {
                String path = "https://www.mvno.example/MVNO-WX/app/cust/queryCustInfo";

                RequestParams params = new RequestParams(path);
                params.setCharset("UTF-8");
                // The body is a one-field JSON object holding Constant.PHONE under "telPhone"; if
                // put throws, the exception is printed and the body is sent as an empty object.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtils.d("json------", obj.toString());

                params.setBodyContent(obj.toString());


                //添加请求头
                RequestAddHeader.addHeader("", obj.toString(), params);
                // The headers were added from the same serialized body string that was set as the
                // request content just above.
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        // CheckCode comes from BaseActivity; when it returns false the method
                        // stops before any parsing or view update.
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // code错误提示
                        if (!CheckCode(bean)) {
                            return;
                        }
                        // This list collects only the secondary numbers shown in the ListView.
                        ArrayList<QueryCustInfoBean.DatasBean.AllTelPhoneInfoBean> mList = new ArrayList<>();
                        final QueryCustInfoBean queryCustInfoBean = JSON.parseObject(result,
                                QueryCustInfoBean.class);

                        tv_primary_number.setText(queryCustInfoBean.getDatas().getMainTelPhone());

                        // An entry is kept only if its user type is not "9" and its service number
                        // differs from the main number, and only the service number is copied. For
                        // example, with main 111 and entries 111 (type 1), 222 (type 1) and 333
                        // (type 9), the list becomes [222].
                        for (int i = 0; i < queryCustInfoBean.getDatas().getAllTelPhoneInfo().size(); i++) {
                            if (!"9".equals(queryCustInfoBean.getDatas().getAllTelPhoneInfo().get(i).getUserType())) {
                                if (!queryCustInfoBean.getDatas().getMainTelPhone().equals(queryCustInfoBean.getDatas().getAllTelPhoneInfo().get(i).getServiceNum())) {
                                    QueryCustInfoBean.DatasBean.AllTelPhoneInfoBean instance = new QueryCustInfoBean.DatasBean.AllTelPhoneInfoBean();
                                    instance.setServiceNum(queryCustInfoBean.getDatas().getAllTelPhoneInfo().get(i).getServiceNum());
                                    mList.add(instance);
                                }
                            }
                        }

                        // A new adapter is built on each successful reply and replaces the
                        // ListView's previous one.
                        adapter = new CustomerInformationAdapter(CustomerInformationActivity.this, mList);
                        listView.setAdapter(adapter);

                        tv_name.setText(queryCustInfoBean.getDatas().getCustName());
                        tv_years.setText(queryCustInfoBean.getDatas().getNetAge());
                        tv_net_time.setText(queryCustInfoBean.getDatas().getAccessNetTime());
                        tv_line_credit.setText(queryCustInfoBean.getDatas().getCreditFee());
                        // "1" shows the verified label and "2" shows the unverified label. Any
                        // other value leaves the text as the layout set it.
                        String authenticationState = queryCustInfoBean.getDatas().getAuthenticationState();
                        if ("1".equals(authenticationState)) {
                            tv_certification_status.setText("已实名");
                        } else if ("2".equals(authenticationState)) {
                            tv_certification_status.setText("未实名");
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Failures are only logged, so the views keep their layout defaults.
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
     * Holds the list passed by the caller as it is, so the row count and contents follow that
     * list.
     */
    public class CustomerInformationAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<QueryCustInfoBean.DatasBean.AllTelPhoneInfoBean> mList;

        public CustomerInformationAdapter(Context conext, ArrayList<QueryCustInfoBean.DatasBean.AllTelPhoneInfoBean> mList) {
            this.mContext = conext;
            this.mList = mList;

        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // A fresh row is inflated on every call and the passed convertView is overwritten, so
            // recycled rows are not reused.
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_use_phone_txt, null);

            holder.tv_used_num = (TextView) convertView.findViewById(R.id.tv_used_num);
            holder.tv_used_phone_num = (TextView) convertView.findViewById(R.id.tv_used_phone_num);

            // The label counts from one: position 0 shows "副号码1".
            holder.tv_used_num.setText("副号码" + (position + 1));

            holder.tv_used_num.setTextColor(getResources().getColor(R.color.normal_blank));
            holder.tv_used_phone_num.setTextColor(getResources().getColor(R.color.normal_blank));

            holder.tv_used_phone_num.setText(mList.get(position).getServiceNum());

            return convertView;
        }


        class ViewHolder {
            TextView tv_used_num, tv_used_phone_num;
        }
    }
}
