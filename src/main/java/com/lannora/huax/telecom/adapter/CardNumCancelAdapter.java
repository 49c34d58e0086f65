/*
 * Lists service numbers with their SIM values, one row each, and each row has an unsubscribe
 * button. Tapping the button opens a confirmation dialog whose second callback calls deleteNum.
 * deleteNum posts the number as JSON, removes the row when the response code is 200, then
 * refreshes the list. A progress bubble is shown before the request and hidden in onFinished after
 * a short delay on a background thread. SetNotifyListener is told only when the last row is
 * removed, and mContext must be an Activity because both bubble methods cast it.
 */
package com.lannora.huax.telecom.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannora.huax.telecom.bean.CardNumResultBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;

import net.lemonsoft.lemonbubble.LemonBubble;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CardNumCancelAdapter extends BaseAdapter {

    /**
     * Backing list held by reference, so removals made in deleteNum also change the caller's list
     * object.
     */
    private ArrayList<CardNumResultBean.ListVosBean> myList;

    private Context mContext;

    /**
     * Called directly when a successful deletion leaves the list empty, so it must be set through
     * setNotifyListener before the last row can be removed.
     */
    private SetNotifyListener setNotifyListener;


    public CardNumCancelAdapter(ArrayList<CardNumResultBean.ListVosBean> myList, Context mContext) {
        this.myList = myList;
        this.mContext = mContext;
    }

    public int getCount() {
        return myList.size();
    }

    public Object getItem(int position) {
        return myList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row gets its views looked up once and cached in the tag; a recycled row takes its
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_text_cancel, null);

            viewHolder.content = (TextView) convertView.findViewById(R.id.one_tv);
            viewHolder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
            viewHolder.content1 = (TextView) convertView.findViewById(R.id.two_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //为每一个Button添加事件
        viewHolder.content.setText(myList.get(position).getServiceNum());
        viewHolder.content1.setText(myList.get(position).getSim());

        // The listener is replaced on every bind so a recycled row acts on the position it
        // currently shows, not the one it was inflated for.
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HXDialogConfirm hxDialogConfirm = new HXDialogConfirm(mContext);
                hxDialogConfirm.setTitle("温馨提示");
                hxDialogConfirm.setContent("您是否退订此号码？ \n（如需退还话费余额，请致电示例通信客服12345详询）");
                hxDialogConfirm.setPositiveButton("取消");
                hxDialogConfirm.setNegativeButton("退订");

                // The first callback does nothing; only the second one starts the unsubscribe
                // request.
                hxDialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {

                    }
                }, new HXDialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {

                        // Drops a repeated confirmation that arrives in quick succession, so one
                        // tap cannot send two unsubscribe requests.
                        if (ViewClickCheckUtils.isFastDoubleClick()) {
                            return;
                        }
                        deleteNum(myList.get(position).getServiceNum(), position);

                    }
                });

            }
        });
        return convertView;
    }

    public class ViewHolder {
        Button btnDelete;
        TextView content;
        TextView content1;
    }

    /**
     * Sends the unsubscribe request for phone and, on success, removes the row at position, the
     * index captured when the row was bound.
     */
    private void deleteNum(String phone, final int position) {

        showWaiteWithText("加载中，请稍候...");

        RequestParams params = new RequestParams("https://www.telecom-service.example/MVNO-WX/app/cust/unSubsSvcNum");
        params.setCharset("UTF-8");

        // The body is a single-field object such as {"serviceNum":"..."}. The same string is set
        // as the body and passed as the second argument to RequestAddHeader.addHeader.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceNum", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d("json------", jsonObject.toString());
        params.setBodyContent(jsonObject.toString());
        RequestAddHeader.addHeader("", jsonObject.toString(), params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                // Only code 200 removes the row. Any other code shows the server's message and
                // keeps the row. notifyDataSetChanged runs in both cases.
                if (resultBean.getCode() == 200) {
                    myList.remove(position);
                    // After the removal the host is notified only if no numbers are left.
                    if (myList.size() == 0) {

                        setNotifyListener.setNotify();
                    }
                } else {
                    Toast.makeText(mContext, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("ex------", ex.toString());
                Toast.makeText(mContext, "网络异常，退订失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // xUtils calls onFinished after success, error or cancellation, so the progress bubble
            // is dismissed on every path.
            @Override
            public void onFinished() {
                LogUtils.d("onFinished", "onFinished");
                dismissWaitDialog();
            }

        });
    }

    public interface SetNotifyListener {

        void setNotify();
    }

    public void setNotifyListener(SetNotifyListener setNotifyListener) {
        this.setNotifyListener = setNotifyListener;
    }

    /**
     * Posting to the UI thread lets this be called from any thread.
     */
    public void showWaiteWithText(final String text) {

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showRoundProgress(mContext, text);
            }
        });
    }

    /**
     * Waits 200 ms on a new thread and then hides the bubble on the UI thread. The main thread is
     * not blocked, and the bubble stays up at least that long after the request ends.
     */
    public void dismissWaitDialog() {

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(200);

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LemonBubble.hide();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

}
