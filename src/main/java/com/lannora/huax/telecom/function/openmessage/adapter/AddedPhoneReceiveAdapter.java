/*
 * Lists the phone numbers the user has already added, one string per row with a delete button.
 * Delete opens an HXDialogConfirm whose first callback only redraws the list. Its second callback
 * calls submitSmsNumberIntent with that number. The request posts type "0" and the number as
 * rejectNumber, then refreshes the list without changing it and shows a toast. The wait bubble
 * helpers cast mContext to Activity, so the adapter must be built with an Activity.
 */
package com.lannora.huax.telecom.function.openmessage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.List;

import net.lemonsoft.lemonbubble.LemonBubble;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AddedPhoneReceiveAdapter extends BaseAdapter {

    /**
     * Each entry is a number string that is shown as is and sent as is as rejectNumber.
     */
    private List<String> orderedList;

    /**
     * Must be an Activity, because the wait bubble helpers cast it to Activity to post onto the UI
     * thread.
     */
    private Context mContext;

    public AddedPhoneReceiveAdapter(List<String> orderedList, Context mContext) {
        this.orderedList = orderedList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return orderedList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored. The ViewHolder is only a
        // local grouping and is never stored on the row.
        ViewHolder holder = new ViewHolder();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_single_slide_txt,null);
        holder.tv = (TextView) contentView.findViewById(R.id.tv);
        holder.btnDelete = (Button) contentView.findViewById(R.id.btnDelete);
        //绑定数据
        holder.tv.setText(orderedList.get(position));
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final HXDialogConfirm hxDialogConfirm = new HXDialogConfirm(mContext);
                hxDialogConfirm.setTitle("确定删除该号码？");
                hxDialogConfirm.setContent("（删除后，将不再对该号码发送的短信进行拦截。）");
                hxDialogConfirm.setPositiveButton("取消");
                hxDialogConfirm.setNegativeButton("确认");
                hxDialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        // Only redraws the rows; no request is sent from this callback.
                        notifyDataSetChanged();
                    }
                }, new HXDialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        //确认 调删除接口
                        submitSmsNumberIntent(orderedList.get(position));
                    }
                });

            }
        });
        return contentView;
    }


    /**
     * intentionType holds the phone number here. It is sent as rejectNumber with type "0", and the
     * same JSON string is both the body and the argument to RequestAddHeader.addHeader.
     */
    private void submitSmsNumberIntent(final String intentionType) {
        showWaiteWithText("请稍候...");
        RequestParams params = new RequestParams("https://www.mvno-service.example/MVNO-WX/app/order/submitSmsNumberIntent");
        params.setCharset("UTF-8");
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("telPhone", Constant.PHONE);
            paramsObject.put("type","0");
            paramsObject.put("rejectNumber",intentionType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setBodyContent(paramsObject.toString());
        RequestAddHeader.addHeader("", paramsObject.toString(), params);
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean rrb = ResultUtils.GetResultBean(result);
                // The list is redrawn on every reply, but the number is not removed here. With the
                // number "13800000000", the success toast reads "【13800000000】已提交删除，请耐心等待结果".
                notifyDataSetChanged();
                if (rrb.getCode() == 200) {
                    Toast.makeText(mContext, "【" + intentionType + "】已提交删除，请耐心等待结果", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext, rrb.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(String ex) {
                // On failure the error text is shown first, then the bubble is dismissed; the list
                // is not redrawn.
                Toast.makeText(mContext, ex, Toast.LENGTH_SHORT).show();
                dismissNoWaitDialog();
            }
        });
    }

    public class ViewHolder{
        public TextView tv;
        public Button btnDelete;
    }

    /**
     * Runs LemonBubble on the UI thread no matter which thread calls this. It is not wrapped in
     * try, so a context that is not an Activity throws here.
     */
    public void showWaiteWithText(final String text){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showRoundProgress(mContext, text);
            }
        });
    }
    /**
     * The try catches a failure in the Activity cast or in runOnUiThread, so a failed dismiss only
     * prints the error.
     */
    public void dismissNoWaitDialog(){
        try {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LemonBubble.noWaitHide();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
