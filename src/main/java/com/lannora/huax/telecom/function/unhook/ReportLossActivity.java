/*
 * Shows the lines belonging to the signed-in number and lets the user report one lost or lift a
 * loss report. initViews renders the fixed rules text, binds the adapter to the shared mList, and
 * starts queryPhoneList, which appends the server's lines to mList and refreshes the list. A tap
 * on a row's status button comes back through onCheck, which asks for confirmation and then calls
 * numberLockOperations with code 100018 for status 0 or 100019 for status 1. Both requests show a
 * wait dialog and dismiss it in either callback.
 */
package com.lannora.huax.telecom.function.unhook;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.ReportLossResultBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.MyListView;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huax.telecom.widget.dialog.SuccessImgDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 挂失解挂
 */
public class ReportLossActivity extends BaseActivity implements ReportLossAdapter.OnCheckListener {

    private MyListView myListView;
    /**
     * Backing list shared by reference with reportLossAdapter; here it is only appended to, so
     * notifyDataSetChanged after addAll is enough to redraw the rows.
     */
    private ArrayList<ReportLossResultBean.DatasBean.ListBean> mList = new ArrayList<>();
    private ReportLossAdapter reportLossAdapter;
    private TextView tv_report_loss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_loss);
        initViews();
    }

    private void initViews() {
        myListView =  findViewById(R.id.myListView);
        tv_report_loss = findViewById(R.id.tv_report_loss);
        // In this markup the br tags make the line breaks, and the font tags colour the warnings
        // about immediate suspension and automatic cancellation after 3 months in arrears.
        String tv_reportloss = "<br/>【挂失】 <br/><br/>" +
                " 1、申请挂失业务，号码需处于“正常开机”状态，欠费停机需先结清欠费。<br/><br/>" +
                " 2、挂失办理成功后，号码<font color='#f65e46'>立即停机。</font><br/><br/>" +
                " 3、办理挂失业务不收取功能费。<br/><br/>" +
                " 4、挂失期间，套餐内所有费用正常扣除，如未按期交费将转为欠费停机状态，如欠费停机<font color='#f65e46'>满3个月</font>，号码会<font color='#f65e46'>自动销户</font>。<br/><br/>" +
                " 【解挂】<br/><br/>" +
                " 1、成功办理解挂后，号码立即开机。<br/><br/>" +
                " 2、为保证正常使用，建议您重新开关飞行模式。";
        // Html.fromHtml parses the markup so the breaks and coloured spans render instead of
        // showing as raw tags.
        tv_report_loss.setText(Html.fromHtml(tv_reportloss));

        // The adapter must exist before queryPhoneList runs, because that request's success
        // callback notifies this adapter.
        reportLossAdapter = new ReportLossAdapter(this, mList);
        myListView.setAdapter(reportLossAdapter);
        reportLossAdapter.setOnCheckListener(this);
        queryPhoneList();
    }

    /**
     * 挂失解挂接口开始
     */
    private void numberLockOperations(String telPhone, final int busOperCode, int custId, int subsId) {
        // Submits a loss or unhook order for one line; busOperCode is final so the success
        // callback can pick its message from it.
        showWaiteWithText(getResources().getString(R.string.showwait));
        RequestParams request = new RequestParams("https://www.mvno-portal.example/MVNO-WX/app/order/submitLossOrUnhook");
        request.setCharset("UTF-8");
        JSONObject jsonObject = new JSONObject();
        // A failing put is only logged, so the request is still sent with whichever fields were
        // added before it.
        try {
            jsonObject.put("telPhone", telPhone); //号码
            jsonObject.put("busOperCode", busOperCode); //业务代码
            jsonObject.put("custId", custId); //客户id
            jsonObject.put("subsId", subsId);//用户id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setBodyContent(jsonObject.toString());
        // The header helper receives the same serialised JSON that forms the body.
        RequestAddHeader.addHeader("", jsonObject.toString(), request);
        HttpManger.postHttpRequest(request, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                // CheckCode decides whether the response counts as success; on false this callback
                // does nothing more.
                if (!CheckCode(resultBean)) {
                    return;
                }
                SuccessImgDialogConfirm dialog = new SuccessImgDialogConfirm(ReportLossActivity.this);
                // Any code other than these two sets no content, though onCheck only ever sends
                // 100018 or 100019.
                if (busOperCode == 100018) {
                    dialog.setContent("挂失业务已受理，请耐心等待！");
                } else if (busOperCode == 100019) {
                    dialog.setContent("解挂业务已受理，请耐心等待！");
                }
                // The list is not reloaded after success, so row statuses stay as last fetched.
                dialog.show();
            }

            @Override
            public void onFailure(String error) {
                // On failure the wait dialog is dismissed and the error text is shown as a toast;
                // the list is untouched.
                dismissNoWaitDialog();
                showToast(error);
            }
        });
    }

    /**
     * 挂失解挂接口结束
     */


    /**
     * 挂失列表接口开始
     */
    private void queryPhoneList() {
        // Fetches the lines for Constant.PHONE; initViews is the only caller, and rows are
        // appended rather than replaced.
        showWaiteWithText(getResources().getString(R.string.showwait));
        RequestParams request = new RequestParams("https://www.mvno-portal.example/MVNO-WX/app/number/phoneList");
        request.setCharset("UTF-8");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("telPhone", Constant.PHONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setBodyContent(jsonObject.toString());
        RequestAddHeader.addHeader("", jsonObject.toString(), request);
        HttpManger.postHttpRequest(request, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                if (!CheckCode(resultBean)) {
                    return;
                }
                // The raw result is parsed a second time into the typed bean to reach datas.list.
                ReportLossResultBean reportLossResultBean = JSON.parseObject(result, ReportLossResultBean.class);
                // An empty list returns early, leaving mList and the view as they were.
                if (reportLossResultBean.getDatas().getList().size() == 0) {
                    return;
                }
                mList.addAll(reportLossResultBean.getDatas().getList());
                reportLossAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                dismissNoWaitDialog();
                showToast(error);
            }
        });
    }

    /**
     * 挂失列表接口结束
     */

    @Override
    public void onCheck(final int position) {
        // position is the adapter row index into this same mList; status 2 rows, shown as not
        // available, do nothing.
        if (mList.get(position).getLossAndUnhookStatus() == 2) {
            return;
        }
        HXDialogConfirm dialog = new HXDialogConfirm(this);
        dialog.setTitle("提示");
        // Status 0 asks to confirm reporting the number lost and status 1 to confirm lifting the
        // loss, with the service number in the text.
        if (mList.get(position).getLossAndUnhookStatus() == 0) {
            dialog.setContent("您正在办理号码：" + mList.get(position).getServiceNum() +
                    "的挂失业务，请确认是否办理？");
        } else if (mList.get(position).getLossAndUnhookStatus() == 1) {
            dialog.setContent("您正在办理号码：" + mList.get(position).getServiceNum()
                    + "的解挂业务，请确认是否办理？");
        }

        dialog.setPositiveButton("取消");
        dialog.setNegativeButton("确定");
        // The first callback passed to show is empty; only the second submits an order.
        dialog.show(new HXDialogConfirm.dialogSureClickCallback() {
            @Override
            public void sureClick() {

            }
        }, new HXDialogConfirm.dialogSureClickCallback() {
            @Override
            public void sureClick() {
                // Status is read again when confirmed, using the captured position, so it acts on
                // whatever row sits at that index at that moment.
                if (mList.get(position).getLossAndUnhookStatus() == 0) {
                    numberLockOperations(mList.get(position).getServiceNum(), 100018,
                            mList.get(position).getCustId(), mList.get(position).getSubsId());
                } else if (mList.get(position).getLossAndUnhookStatus() == 1) {
                    numberLockOperations(mList.get(position).getServiceNum(), 100019,
                            mList.get(position).getCustId(), mList.get(position).getSubsId());
                }
            }
        });
    }
}
