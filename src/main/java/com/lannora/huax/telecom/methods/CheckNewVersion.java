/*
 * Asks the server for the latest app version and, when it is newer than the installed one, leads
 * the user through downloading and installing the APK. Check posts a signed request on a
 * background thread; its success callback compares versions, checks storage permission and shows a
 * prompt whose confirm button reuses an APK already at the save path or calls DownLoadApp. A
 * finished download goes to install and showinstalldialog, and installApkComp handles the Android
 * 8 unknown-sources permission. install and installApk start the installer only for an APK whose
 * package name and signatures match this app.
 */
package com.lannora.huax.telecom.methods;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.utils.ActivityManagerUtil;
import com.lannora.huax.telecom.utils.CameraRequestPermission;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.dialog.MyBombBoxAdapter;
import com.lannora.huaxiang.telecom.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import net.lemonsoft.lemonbubble.LemonBubble;
import net.lemonsoft.lemonhello.LemonHello;
import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @purpose :检查新版本并且安装
 */
public class CheckNewVersion {
    /**
     * Used for every dialog, resource and package lookup; on the type 1 paths it is cast to
     * MainActivity, so there it must be one.
     */
    public Context mContext;
    public Context mApplicationContext;

    /**
     * Filled from the package manager in Check's success callback; if that lookup fails it stays
     * null and mVersionCode keeps its previous value, 0 on a first run, so any server version
     * above 0 then counts as newer.
     */
    private PackageInfo packageInfo = null;

    public CheckNewVersion(Context pContext) {
        this.mContext = pContext;
    }


    public void setApplicationContext(Context pContext) {
        mApplicationContext = pContext;
    }

    /**
     * Copied from packageInfo; only mVersionCode takes part in the version comparison.
     */
    private int mVersionCode;
    private String mVersionName;
    private String app_name;

    /**
     * Caller mode from the last Check call; DownLoadApp's callbacks read it to decide whether
     * MainActivity may be used for dialogs.
     */
    public int type;

    /**
     *
     * @param type 1--由 MainActivity 校验返回结果
     */
    public void Check(final int type) {
        this.type=type;
        // Records this very call, Check with the same int argument, so MainActivity can replay it
        // later through ReActionMethod.doActionMethod; only type 1 hands it over.
        final ReActionMethod method = new ReActionMethod();
        method.setActionMethod(this, "Check", new Class[]{int.class}, new Object[]{type});
        if (type == 1) {
            ((MainActivity) mContext).setMethod(method);
        }
        // The request is built and sent off the calling thread; the server's answer arrives
        // through the callback below.
        new Thread() {
            public void run() {
                RequestParams params = new RequestParams("https://www.telecom-app.example/MVNO-WX/app/common/appVersionInfo");
                params.setCharset("UTF-8");//设置请求参数的编码集
                JSONObject json = new JSONObject();
                LogUtils.d("json------", json.toString());
                params.setBodyContent(json.toString());
                try {
                    json.put("flag", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.d("json------", json.toString());
                // The body is set again once flag is in place, and addHeader signs exactly this
                // same string, {"flag":"1"}, with an empty token header.
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        // Only type 1 lets MainActivity validate the result; for any other type
                        // checkCode stays false and the response is ignored.
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        boolean checkCode = false;
                        if (type == 1) {
                            checkCode = ((MainActivity) mContext).CheckCode(bean);
                        }
                        if (checkCode) {
                            try {
                                PackageManager manager = mContext.getPackageManager();
                                String packageName = mContext.getPackageName();
                                try {
                                    packageInfo = manager.getPackageInfo(packageName, 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                if (packageInfo != null) {
                                    mVersionCode = packageInfo.versionCode;
                                    mVersionName = packageInfo.versionName;
                                }
                                // The server reports no version record as the literal text "null";
                                // then, when a phone number is known, getUsData runs and the check
                                // ends.
                                if (bean.getDatas().equals("null")) {
                                    if (!Constant.PHONE.equals("")) {
                                        getUsData();
                                    }
                                    return;
                                }
                                JSONObject jsonVersion = new JSONObject(bean.getDatas());
                                // version is read as a double and compared with the integer
                                // versionCode, e.g. installed 20 against server 21.0 means an
                                // update. versionUrl, versionDesc and updateFlag must all be
                                // present, or getString throws and the catch below ends the check
                                // with only a stack trace.
                                final double versionCode = jsonVersion.getDouble("version");
                                final String versionDownurl = jsonVersion.getString("versionUrl");
                                jsonVersion.getString("versionDesc");
                                final String updateFlag = jsonVersion.getString("updateFlag");
                                LogUtils.d("versionDownurl------", versionDownurl);
                                if (mVersionCode < versionCode) {
                                    // Any result from showStorageContacts other than 1 stops the
                                    // update with a toast asking the user to enable storage
                                    // permission.
                                    if (new CameraRequestPermission().showStorageContacts(mContext) != 1) {
                                        Toast.makeText(mContext, "请开启文件储存相关权限", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // updateFlag "1" gives the prompt an exit button that only
                                    // closes it; any other value offers the confirm button alone.
                                    if (updateFlag.equals("1")) {
                                        LemonHello.getWarningHello(mContext.getResources().getString(R.string.downloadtip), "")
                                                .addAction(new LemonHelloAction("退出", new LemonHelloActionDelegate() {
                                                    @Override
                                                    public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
                                                        view.hide();
                                                    }
                                                }))
                                                .addAction(new LemonHelloAction("确定", Color.RED, new LemonHelloActionDelegate() {
                                                    @Override
                                                    public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
                                                        view.hide();
                                                        // The file name comes from the server version: 2.1
                                                        // gives "app2.1" and then "app21"; a whole number
                                                        // such as 3 prints as 3.0 from the double, giving
                                                        // "app30".
                                                        String versionName = ("app" + versionCode).replace(".", "");
                                                        final String savepath = FileUtil.getFileInSDCardPath(mContext) + Constant.FILEAPPPATH + versionName + ".apk";
                                                        Log.d("savepath===versionName", savepath + "   " + versionName);
                                                        // An APK already at the save path is reused instead
                                                        // of being downloaded again.
                                                        if (AppExist(savepath)) {
                                                            LogUtils.d("AppExist", "AppExist");
                                                            // install starts the installer at once, while the
                                                            // timer shows the install dialog 300 ms later; a
                                                            // TimerTask runs on the timer's own thread, so the
                                                            // dialog is posted back through runOnUiThread.
                                                            timer = new Timer();  //计时器
                                                            timer.schedule(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    ((MainActivity) mContext).runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            showinstalldialog(savepath);
                                                                        }
                                                                    });
                                                                }
                                                            }, 300); //延迟执行
                                                            install(savepath);
                                                        } else {
                                                            DownLoadApp(versionDownurl, savepath);
                                                        }
                                                    }
                                                }))
                                                .show(mContext);
                                    } else {
                                        LemonHello.getWarningHello(mContext.getResources().getString(R.string.downloadtip), "")
                                                .addAction(new LemonHelloAction("确定", Color.RED, new LemonHelloActionDelegate() {
                                                    @Override
                                                    public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
                                                        view.hide();
                                                        // Same save-path naming and reuse logic as the
                                                        // two-button prompt above.
                                                        String versionName = ("app" + versionCode).replace(".", "");
                                                        final String savepath = FileUtil.getFileInSDCardPath(mContext) + Constant.FILEAPPPATH + versionName + ".apk";
                                                        Log.d("savepath===versionName", savepath + "   " + versionName);
                                                        if (AppExist(savepath)) {
                                                            LogUtils.d("AppExist", "AppExist");
                                                            timer = new Timer();  //计时器
                                                            timer.schedule(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    ((MainActivity) mContext).runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            showinstalldialog(savepath);
                                                                        }
                                                                    });
                                                                }
                                                            }, 300); //延迟执行
                                                            install(savepath);
                                                        } else {
                                                            DownLoadApp(versionDownurl, savepath);
                                                        }
                                                    }
                                                }))
                                                .show(mContext);
                                    }
                                } else {
                                    // Installed version is already current: same follow-up as the
                                    // case with no version record.
                                    if (!Constant.PHONE.equals("")) {
                                        getUsData();
                                    }
                                }
                            } catch (JSONException e) {
                                // Parsing errors are only printed; no dialog is shown.
                                e.printStackTrace();
                            }

                        }
                    }


                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network failures are only logged; the user sees nothing.
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        if (method.getIfAction()) {

                        }
                    }
                });
            }

        }.start();

    }

    /**
     * Reset to true at the start of each download, cleared by onError and read in onFinished to
     * decide on the failure dialog.
     */
    private boolean downloadsuccess;
    /**
     * Holds the most recent delay timer; each new schedule replaces the reference.
     */
    private Timer timer;

    /**
     * 下载apk
     */
    public void DownLoadApp(final String downloadpath, final String savepath) {
        Log.d("-------downloadpath", "------" + downloadpath);
        try {
            // Clears the whole APK folder first so older downloads, including any partial file,
            // are removed; a failure here is printed and the download still goes ahead.
            FileUtil.deleteDirectory(FileUtil.getFileInSDCardPath(mContext) + Constant.FILEAPPPATH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LemonBubble.showRoundProgress(mContext, mContext.getResources().getString(R.string.showwait), false);
        downloadsuccess = true;
        RequestParams requestParams = new RequestParams(downloadpath);
        // xUtils writes the downloaded body to savepath, so the File passed to onSuccess is that
        // file.
        requestParams.setSaveFilePath(savepath);

        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            //获取到HttpUrlConnection后回调
            @Override
            public void onStarted() {
                Log.d("----onStarted---", "---onStarted---");
            }

            //请求成功后,进入
            @Override
            //result 即为下载的文件,已经保存到本地
            public void onSuccess(File result) {
                // The installer starts at once and the install dialog follows 300 ms later, but
                // only for type 1, since it needs MainActivity's UI thread.
                install(savepath);
                timer = new Timer();  //计时器
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (type == 1) {
                            ((MainActivity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showinstalldialog(savepath);
                                }
                            });
                        }
                    }
                }, 300); //延迟执行
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                LogUtils.d("ex------", ex.toString());
                // Only this flag records the failure; the dialog is raised from onFinished, which
                // runs after both success and error.
                downloadsuccess = false;
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            //请求结束 Error cancelled
            @Override
            public void onFinished() {
                LogUtils.d("onFinished------", "onFinished()");
                // A separate thread keeps the 300 ms sleep before the failure dialog off the
                // callback; the dialog itself goes back through runOnUiThread.
                new Thread() {
                    public void run() {
                        if (type == 1) {
                            ((MainActivity) mContext).dismissWaitDialog();
                            try {
                                sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Exit closes the whole app; retry deletes the file at savepath and
                            // calls DownLoadApp again with the same URL and path, which resets
                            // downloadsuccess and clears the folder once more.
                            if (!downloadsuccess) {
                                ((MainActivity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LemonHello.getWarningHello("下载失败，请检查网络或SD卡", "")
                                                .addAction(new LemonHelloAction("退出", new LemonHelloActionDelegate() {
                                                    @Override
                                                    public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
                                                        view.hide();
                                                        ActivityManagerUtil.getAppManager().AppExit(mContext);
                                                    }
                                                }))
                                                .addAction(new LemonHelloAction("重新下载", Color.RED, new LemonHelloActionDelegate() {
                                                    @Override
                                                    public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
                                                        view.hide();
                                                        FileUtil.deleteDirectory(savepath);
                                                        DownLoadApp(downloadpath, savepath);
                                                    }
                                                }))
                                                .show(mContext);
                                    }
                                });

                            }
                        }
                    }
                }.start();
            }

            // 网络请求之前回调
            @Override
            public void onWaiting() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress is only logged, not shown to the user.
                LogUtils.d("total  current",total+"  "+current);
            }
        });
    }

    public void install(final String path) {
        // Refuses any file that isPackageOfThisApp rejects, including one that is missing or not a
        // readable APK, and only logs it.
        if (!isPackageOfThisApp(mContext, path)) {
            LogUtils.d("install------", "package mismatch");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.lannora.huaxiang.telecom.activity.fileprovider",
                    new File(path));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public void installApkComp(Context context, String filePath) {
        // 验证是否许可权限
        if (filePath == null || "".equals(filePath)) {
            return;
        }
        File apkfile = new File(filePath);
        if (!apkfile.exists()) {
            return;
        }
        // From Android O the app needs the unknown-sources permission; without it the user is sent
        // to that settings page for this package and nothing is installed on this call, so the
        // install has to be requested again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            //兼容8.0
            if (hasInstallPermission) {
                installApk(context, filePath);
            } else {
                //申请权限
                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            //小于8.0
            installApk(context, filePath);
        }
    }

    public void showinstalldialog(final String path) {
        // Exit closes the whole app; install now does not hide the dialog, so after granting
        // permission in settings the user can tap it again.
        LemonHello.getWarningHello("下载成功，请点击安装。", "")
                .addAction(new LemonHelloAction("退出", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
                        view.hide();
                        ActivityManagerUtil.getAppManager().AppExit(mContext);
                    }
                }))
                .addAction(new LemonHelloAction("立即安装", Color.RED, new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action)
                            throws FileNotFoundException {
                        installApkComp(mContext, path);
                    }
                }))
                .show(mContext);

    }

    public void showBuider(String va, String but, final Class<?> fclass) {
        // Two-button dialog: the right button, labelled by but, dismisses and opens the activity
        // class fclass; the left cancel button only dismisses.
        MyBombBoxAdapter.Builder builder = new MyBombBoxAdapter.Builder(mContext);
        builder.setContent(va);
        builder.setRight(but, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent it = new Intent(mContext, fclass);
                mContext.startActivity(it);
            }
        });
        builder.setLeft("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    public boolean AppExist(String savepath) {
        // Only tests that a file exists at the path; whether it is a valid APK of this app is left
        // to isPackageOfThisApp at install time.
        return new File(savepath).exists();
    }


    /**
     * 安装apk
     */
    public void installApk(Context mContext, String filePath) {
        // Same package and signature gate as install. The parameter mContext shadows the field, so
        // the context passed in is used; the FileProvider authority here is the package name plus
        // ".fileprovider".
        if (!isPackageOfThisApp(mContext, filePath)) {
            LogUtils.d("installApk------", "package mismatch");
            return;
        }
        File apkfile = new File(filePath);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.w("w--------", "版本大于 N ，开始使用 fileProvider 进行安装");
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkfile);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        mContext.startActivity(installIntent);
    }


    private void getUsData() {

    }

    /**
     * Reads the package name and signatures from the APK file and returns true only when the name
     * equals this app's and the signature arrays of file and installed app are equal element by
     * element, in order. A file that cannot be parsed, has no signatures or names another package
     * gives false, as does a failed lookup of this app.
     */
    private boolean isPackageOfThisApp(Context context, String path) {
        PackageManager manager = context.getPackageManager();
        PackageInfo archiveInfo = manager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

}
