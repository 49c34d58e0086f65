/*
 * Drives the current owner's side of a number transfer. Once the user confirms the opening prompt,
 * the document front image named by the CertFrontFileId extra is downloaded and uploaded for
 * recognition, which keeps the recognized name and face image name. Identity and signing are done
 * on screens started from here. onRestart, run when the user comes back, reads their status from
 * static fields in Constant that inception resets at start. The submit button is wired only when
 * identity, signing and both input fields pass. Submitting posts the order and opens
 * TransferAuditResultsActivity with the returned cut-off time.
 */
package com.lannora.huax.telecom.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.interfaces.downLoadInterface;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.CameraRequestPermission;
import com.lannora.huax.telecom.utils.DownLoadPhoto;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.TimeUtil;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huax.telecom.widget.dialog.MyBombPromptAdapter;
import com.lannora.huaxiang.telecom.activity.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class TransferAuditActivity extends BaseActivity implements View.OnClickListener {

    private CameraRequestPermission cameraRequestPermission;
    private EditText transfer_number, transfer_name;
    //底布局
    private Button but_committed;
    //找到布局
    private LinearLayout ll_identify, ll_signed;
    private TextView tv_identify_type, tv_signed_type;

    //判断是否认证和签署
    private boolean isIdentify = false;
    /**
     * isIdentify and isSignature only change from false to true, in onRestart, so a finished step
     * stays finished for the life of this activity. isWrite follows the two text fields on every
     * edit.
     */
    private boolean isSignature = false;
    private boolean isWrite = false;

    private String phonenumber = "";//手机号码
    private String fileId = "";//证件正面的文件ID
    /**
     * Empty until the upload callback stores picnamez. It is then passed to the identity screen
     * and sent as oldUserPicnamez in the order.
     */
    private String picnamert = "";//证件识别返回的图片名

    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_audit);

        // Views are bound first. inception then resets the shared status and copies Constant.PHONE
        // into phonenumber. fileId is read before the prompt is shown, so downloadImage, which
        // starts only from the prompt's confirm button, sees both values.
        findviewbyid();
        inception();
        // 附件1的fileId
        Intent intent = getIntent();
        if (intent != null) {
            fileId = intent.getStringExtra("CertFrontFileId");
        }

        //提示框
        showWarmPrompt();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // OLD_CODE "1" marks identity as done and removes the row's listener so it cannot be
        // started again. "2" shows OLD_PROMPT in the failure colour and keeps the row clickable.
        // "0", the value inception sets, shows the prompt to start recognition. Any other value
        // leaves the row unchanged.
        if (Constant.OLD_CODE.equals("1")) {
            isIdentify = true;
            tv_identify_type.setTextColor(getResources().getColor(R.color.normal_00b));
            tv_identify_type.setText("认证成功");
            ll_identify.setOnClickListener(null);
        } else if (Constant.OLD_CODE.equals("2")) {
            tv_identify_type.setTextColor(getResources().getColor(R.color.normal_ff0));
            tv_identify_type.setText(Constant.OLD_PROMPT);
            ll_identify.setOnClickListener(this);
        } else if (Constant.OLD_CODE.equals("0")) {
            tv_identify_type.setTextColor(getResources().getColor(R.color.normal_007));
            tv_identify_type.setText("去识别");
            ll_identify.setOnClickListener(this);
        }
        // Signing counts as done only when OLD_MSG is "1" and a contract id is present. The
        // failure label needs OLD_MSG "0" with an empty id. With the empty OLD_MSG that inception
        // sets, neither branch matches and the row keeps its layout text.
        if (Constant.OLD_MSG.equals("1") && !Constant.OLD_CONTRACT_ID.equals("")) {
            isSignature = true;
            tv_signed_type.setTextColor(getResources().getColor(R.color.normal_00b));
            tv_signed_type.setText("签署成功");
            ll_signed.setOnClickListener(null);
        } else if (Constant.OLD_MSG.equals("0") && Constant.OLD_CONTRACT_ID.equals("")) {
            tv_signed_type.setTextColor(getResources().getColor(R.color.normal_ff0));
            tv_signed_type.setText("签署失败");
            ll_signed.setOnClickListener(this);
        }
        // Re-checks the submit button, since isIdentify or isSignature may have just become true.
        butSetAsh();
    }


    /**
     * 加载布局
     */
    private void findviewbyid() {
        verifyStoragePermissions(this);
        // The permission helper created here is asked again in onClick before the identity screen
        // opens.
        cameraRequestPermission = new CameraRequestPermission();
        cameraRequestPermission.setOnCheckCameraPermissionListener(this);
        ll_identify = findViewById(R.id.ll_identify);
        tv_identify_type = findViewById(R.id.tv_identify_type);
        ll_identify.setOnClickListener(this);
        ll_signed = findViewById(R.id.ll_signed);
        tv_signed_type = findViewById(R.id.tv_signed_type);
        ll_signed.setOnClickListener(this);

        transfer_number = findViewById(R.id.transfer_number);

        transfer_name = findViewById(R.id.transfer_name);
        // 输入监听
        transfer_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nameStr = transfer_name.getText().toString();
                // The fields count as filled when the certificate number is exactly 18 characters
                // and the name has at least two. For example, 18 characters plus a two-character
                // name sets isWrite, while a one-character name clears it. Lengths are checked
                // untrimmed here; submit trims both values.
                if (transfer_number.getText().toString().length() == 18 && nameStr.length() > 1) {
                    isWrite = true;
                    butSetAsh();
                } else {
                    isWrite = false;
                    butSetAsh();
                }
                butSetAsh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The same check runs on the number field, so editing either field updates isWrite and the
        // button.
        transfer_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nameStr = transfer_name.getText().toString();
                if (transfer_number.getText().toString().length() == 18 && nameStr.length() > 1) {
                    isWrite = true;
                    butSetAsh();
                } else {
                    isWrite = false;
                    butSetAsh();
                }
                butSetAsh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The submit button gets no listener here. butSetAsh attaches one only when all three
        // flags are true.
        but_committed = findViewById(R.id.but_committed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*去身份认证*/
            case R.id.ll_identify:
                //开启读写和相机权限
                int requestCode = cameraRequestPermission.showCameraContacts(this);
                // Any result other than 1 stops here with a toast, so the identity screen opens
                // only when the helper returns 1.
                if (requestCode != 1) {
                    showToast("请开启相机权限和储存权限");
                    return;
                }
                // picnamert is still empty if the upload callback has not stored picnamez yet.
                // EXTRA_SMBDJ is forwarded from this activity's own intent and defaults to false.
                Intent intent = new Intent(this, FaceLivenessExp3Activity.class);
                intent.putExtra("phone", phonenumber);
                intent.putExtra("picnamert", picnamert);
                intent.putExtra("firststart", true);
                intent.putExtra("EXTRA_SMBDJ", getIntent().getBooleanExtra("EXTRA_SMBDJ", false));
                startActivity(intent);
                break;
            /*去签署*/
            case R.id.ll_signed:
                // When the user comes back from the signing screen, onRestart reads OLD_MSG and
                // OLD_CONTRACT_ID to update the signing row.
                Intent signIntent = new Intent(this, TransferSignatureActivity.class);
                signIntent.putExtra("type", "1");
                startActivity(signIntent);
                break;
            case R.id.but_committed:
                // Both values are trimmed before they go into the confirmation text and the order.
                // Nothing is sent until the user confirms in showBuider.
                String newName = transfer_name.getText().toString().trim();
                String newCertNum = transfer_number.getText().toString().trim();
                showBuider("您名下的手机号码" + phonenumber + "将过户给" + newName + "用户， 您是否确认进行过户？", newName, newCertNum);
                break;
            default:
                break;
        }
    }

    /**
     * 提示弹框
     */
    private void showWarmPrompt() {
        // Only the confirm button starts downloadImage. Declining finishes the activity, so
        // nothing is downloaded or uploaded unless the user chooses to proceed.
        MyBombPromptAdapter.Builder builder = new MyBombPromptAdapter.Builder(this);
        // Constant.PHONE is the same value inception copied into phonenumber.
        String str = "尊敬的用户，您将为名下的手机号码" + Constant.PHONE + "办理过户业务，该号码截止目前产生的实时话费金额将从您的账户划拨到新机主账户，过户操作涉及到手机号码所属权，请问是否确认进行过户？";
        builder.setContent(str);
        builder.setRight("确认办理", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 下载图片
                downloadImage();

            }
        });
        builder.setLeft("暂不办理", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();

            }
        });

        builder.create().show();
    }

    /**
     * 设置按钮的颜色和事件
     */
    private void butSetAsh() {
        // When enabled, the button gets this activity as listener, the accept background and white
        // text. Otherwise the listener is removed, so taps on the greyed button do nothing.
        if (isIdentify && isSignature && isWrite) {
            but_committed.setOnClickListener(this);
            but_committed.setBackground(getResources().getDrawable(R.drawable.ta_accept_bg));
            but_committed.setTextColor(getResources().getColor(R.color.normal_white));
        } else {
            but_committed.setOnClickListener(null);
            but_committed.setBackground(getResources().getDrawable(R.drawable.ta_find_bg));
            but_committed.setTextColor(getResources().getColor(R.color.normal_ba));
        }

    }

    /**
     * Fetches the document front image for fileId on a background thread, then hands the saved
     * file to upLoadFile. The base name is short date + "m_" + phone number, and the same name is
     * used for the local .jpg path. The wait dialog started here is dismissed in upLoadFile's
     * callbacks, or with a toast when the download fails.
     */
    private void downloadImage() {
        showWaiteWithText(getResources().getString(R.string.showwait));
        // For a phone number N the name is the short date followed by "m_N". The upload sends this
        // name without an extension, while the local path adds .jpg.
        final String filename = TimeUtil.getStringDateShort2() + "m_" + phonenumber;
        new Thread() {
            @Override
            public void run() {
                DownLoadPhoto down = new DownLoadPhoto(TransferAuditActivity.this);
                String token = GetToken(TransferAuditActivity.this);
                down.setToken(token);
                down.setFileName(filename);
                down.setWitchPhotoType(0);
                down.setUrlPath("https://www.telecom-app.example/MVNO-WX/app/common/downloadImage");
                JSONObject json = new JSONObject();
                try {
                    // fileId is null if the CertFrontFileId extra was absent. Android's org.json
                    // put with a null value removes the key, so the body would be {}.
                    json.put("fileId", fileId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                down.setParam(json.toString());
                down.down(new downLoadInterface() {
                    @Override
                    public void Success(int withPhotoType, Bitmap bitmap) {
                        String fileName =
                                FileUtil.getFileInSDCardPath(TransferAuditActivity.this)
                                        + File.separator + "hx/zzjh/image" + File.separator + filename + ".jpg";
                        upLoadFile(filename, fileName);
                    }

                    @Override
                    public void Error(String str, int witchPhotoType) {
                        dismissNoWaitDialog();
                        showToast(str);
                    }

                    @Override
                    public void Finish() {

                    }
                });
            }
        }.start();
    }

    // 上传证件照片并识别
    public void upLoadFile(final String filename, final String filepath) {

        new Thread() {
            @Override
            public void run() {

                // The upload uses 30-second connect and read timeouts and at most one retry.
                // Multipart is needed because the image goes in as the clientFile part, while
                // fileName travels in the query string.
                RequestParams params = new RequestParams("https://ams.telecom-app.example/api/uploadFileSas");
                params.setConnectTimeout(30000);
                params.setReadTimeout(30000);
                params.setMaxRetryCount(1);
                params.setMultipart(true);
                params.addQueryStringParameter("fileName", filename);
                params.addBodyParameter("fechType", "1");
                params.addBodyParameter("type", "1");
                //添加头部
                RequestAddHeader.addHeader("1", "", params);
                // 添加文件
                params.addBodyParameter("clientFile", new File(filepath), null);

                HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The wait dialog opened in downloadImage is closed here and in onFailure,
                        // so it closes however the upload ends.
                        dismissNoWaitDialog();
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // Only code 200 reaches parsing. Any other code shows the server message,
                        // and acknowledging it finishes the screen.
                        if (bean.getCode() == 200) {
                            try {
                                // datas holds a JSON string. cardInfo inside it is another JSON
                                // string, and each card field is again a JSON string whose words
                                // value is the text, so each level is parsed in turn. If picnamez
                                // or any of the six card fields is missing, a JSONException leads
                                // to the failure dialog, which finishes the screen.
                                JSONObject json = new JSONObject(bean.getDatas());
                                String cardInfo = json.getString("cardInfo");
                                String faceImage = json.getString("picnamez");

                                JSONObject cardobj = new JSONObject(cardInfo);

                                String name = new JSONObject(cardobj.getString("姓名")).getString("words");
                                String sex = new JSONObject(cardobj.getString("性别")).getString("words");
                                String address = new JSONObject(cardobj.getString("住址")).getString("words");
                                String cardNo = new JSONObject(cardobj.getString("公民身份号码")).getString("words");
                                String birth = new JSONObject(cardobj.getString("出生")).getString("words");
                                String race = new JSONObject(cardobj.getString("民族")).getString("words");

                                // picnamert goes to the identity screen and to the order, and the
                                // recognized name is kept in Constant.OLD_USER_NAME, which the
                                // order sends as oldUserName.
                                picnamert = faceImage;
                                Constant.OLD_USER_NAME = name;

                            } catch (JSONException e) {
                                e.printStackTrace();
                                DialogConfirm confirm = new DialogConfirm(TransferAuditActivity.this);
                                confirm.setTitle("温馨提示");
                                confirm.setContent("证件识别失败，请稍后重试");
                                confirm.setKnownButton("返回");
                                confirm.show(new DialogConfirm.dialogSureClickCallback() {
                                    @Override
                                    public void sureClick() {
                                        finish();
                                    }
                                });
                            }
                        } else {
                            DialogConfirm confirm = new DialogConfirm(TransferAuditActivity.this);
                            confirm.setTitle("温馨提示");
                            confirm.setContent(bean.getMsg());
                            confirm.setKnownButton("返回");
                            confirm.show(new DialogConfirm.dialogSureClickCallback() {
                                @Override
                                public void sureClick() {
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // On a network failure only a toast is shown. The activity stays open
                        // without a retry, and the prompt that starts the download is not shown
                        // again, because it is shown only from onCreate.
                        dismissNoWaitDialog();
                        showToast(error);
                    }
                });
            }
        }.start();
    }


    /**
     * 提交过户订单
     */
    private void transferOrder(final String newName, final String newCertNum) {
        // Reached only from the confirm callback in showBuider.
        showWaiteWithText(getResources().getString(R.string.showwait));
        new Thread() {
            @Override
            public void run() {
                //实例化RequestParams对象
                RequestParams params = new RequestParams("https://ams.telecom-app.example/api/transferUser/appSubmitTransferOrder");
                // UTF-8 is set so that non-ASCII names in the body are encoded as UTF-8.
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    // The body combines the new owner's typed data with values gathered earlier:
                    // phonenumber from inception, picnamert from the upload, and the signature,
                    // signing time, id and name read from Constant. The serialized body is set as
                    // content and also passed to addHeader.
                    json.put("svcNumber", phonenumber);
                    json.put("newUserName", newName);
                    json.put("newUserCertNum", newCertNum);
                    json.put("oldUserSign", Constant.OLD_USER_SIGN);
                    json.put("oldUserSignTime", Constant.OLD_USER_SIGN_TIME);
                    json.put("oldUserPicnamez", picnamert);
                    json.put("oldUserPiclivebest", Constant.OLD_USER_ID);
                    json.put("oldUserName", Constant.OLD_USER_NAME);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //设置参数
                params.setBodyContent(json.toString());
                //添加头部
                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());
                //网络请求封装
                HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The wait dialog is closed before the result is checked, so it also
                        // closes when CheckCode rejects the bean or parsing fails.
                        dismissNoWaitDialog();
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        if (CheckCode(bean)) {
                            try {
                                JSONObject jo = new JSONObject(bean.getDatas());
                                // Only cutOffTime is forwarded. If orderId or cutOffTime is
                                // missing, the exception is printed and no screen is opened.
                                String orderId = jo.getString("orderId");
                                final String cutOffTime = jo.getString("cutOffTime");
                                // The navigation is posted with runOnUiThread so that
                                // startActivity runs on the main thread, whatever thread delivers
                                // this callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(TransferAuditActivity.this, TransferAuditResultsActivity.class);
                                        intent.putExtra("CutOffTime", cutOffTime);//时间
                                        startActivity(intent);
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        dismissNoWaitDialog();
                        showToast(error);
                    }
                });
            }
        }.start();
    }


    /**
     * Resets the status fields in Constant so onRestart starts from "not identified" with a
     * signing state that matches neither branch. It also copies Constant.PHONE into phonenumber,
     * which the file name and the order use.
     */
    public void inception() {
        Constant.OLD_CODE = "0";
        Constant.OLD_PROMPT = "";
        Constant.OLD_MSG = "";
        Constant.OLD_CONTRACT_ID = "";

        phonenumber = Constant.PHONE;
    }

    /**
     * Shows the final confirmation. The button labelled cancel gets an empty callback and does
     * nothing further; only the confirm button submits the order.
     */
    public void showBuider(String content, final String name, final String certnum) {
        HXDialogConfirm confirm = new HXDialogConfirm(TransferAuditActivity.this);

        confirm.setTitle("温馨提示");
        confirm.setContent(content);
        confirm.setPositiveButton("取消");
        confirm.setNegativeButton("确认");
        confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                         @Override
                         public void sureClick() {

                         }
                     }
                , new HXDialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        // A fast repeated tap is ignored, so the order is not submitted twice.
                        if (ViewClickCheckUtils.isFastDoubleClick()) {
                            return;
                        }
                        transferOrder(name, certnum);
                    }
                });
    }


}
