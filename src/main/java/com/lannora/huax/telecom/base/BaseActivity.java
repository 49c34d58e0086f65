/*
 * Base activity that other screens extend to share lifecycle handling, feedback popups, delayed
 * navigation, handling of server result codes, and runtime permission prompts. Each instance
 * registers itself with ActivityManagerUtil when created and removes itself when destroyed. A
 * subclass queues a ReActionMethod through setMethod before a request and passes the parsed
 * RequestResultBean to CheckCode or EnCheckCode. On code 401 the queued actions are marked and a
 * single token refresh starts, and TokenRefreshed then replays them. The permission helpers store
 * an explanation dialog in hwTopDialog, which onRequestPermissionsResult closes before it reacts
 * to a denial.
 */
package com.lannora.huax.telecom.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lannora.huax.telecom.activity.LoginActivity;
import com.lannora.huax.telecom.activity.MajorChangeActivity;
import com.lannora.huax.telecom.activity.RechargeActivity;
import com.lannora.huax.telecom.activity.RegistrationActivity;
import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.GetToken;
import com.lannora.huax.telecom.methods.ReActionMethod;
import com.lannora.huax.telecom.utils.ActivityManagerUtil;
import com.lannora.huax.telecom.utils.CameraRequestPermission;
import com.lannora.huax.telecom.utils.GPRSRequetPermissionUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.SharedPreferencesUtils;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huax.telecom.widget.dialog.HwTopDialog;
import com.lannora.huaxiang.telecom.activity.R;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import net.lemonsoft.lemonbubble.LemonBubble;
import net.lemonsoft.lemonhello.LemonHello;
import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * Implements GetToken.TokenInterface so that GetToken.RefreshToken can call TokenRefreshed on this
 * activity, and CameraRequestPermission's listener so that onCheckCamera can show the camera
 * explanation dialog.
 */
public class BaseActivity extends FragmentActivity implements
		GetToken.TokenInterface, CameraRequestPermission.OnCheckCameraPermissionListener {

	/**
	 * Holds the most recent toast made by showToast; it is replaced on each call.
	 */
	private Toast mToast = null;// 提示框
	/**
	 * Time in milliseconds of the last back press on the main screen. It starts at 0, so the first
	 * press always falls outside the 2000 ms window.
	 */
	private long mExitTime = 0;// 退出当前页面
	/**
	 * Request actions waiting for a possible token refresh. Every result code except 401, 608, 609
	 * and 700 replaces this list with a new empty one.
	 */
	List<ReActionMethod> methodList = new ArrayList<ReActionMethod>();
	/**
	 * Set while a token refresh is in progress so that repeated 401 responses start only one
	 * refresh; TokenRefreshed clears it.
	 */
	boolean isRefreshToken = false;
	/**
	 * Explanation dialog shown next to the system permission prompt. It is shared by every
	 * permission helper, and onRequestPermissionsResult dismisses it for the storage, camera and
	 * call request codes.
	 */
	private HwTopDialog hwTopDialog;
	// Storage Permissions 读取 存储文件
	public static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Requested together under REQUEST_EXTERNAL_STORAGE, so the result arrays follow this order:
	 * read first, then write.
	 */
	public static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets xUtils process this activity's view annotations. It runs after super.onCreate, so
		// any view or content injection happens before a subclass's own onCreate code continues.
		x.view().inject(this);
		// Registers the activity in the shared manager so that finishAllActivity can close it.
		// onDestroy removes it again.
		ActivityManagerUtil.getAppManager().addActivity(this);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// At TRIM_MEMORY_MODERATE, every activity registered in the manager is finished, not only
		// this one.
		if(level == TRIM_MEMORY_MODERATE){
			LogUtils.d("TRIM_MEMORY_MODERATE", "TRIM_MEMORY_MO;DERATE");
			ActivityManagerUtil.getAppManager().finishAllActivity();
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		// Calling getResources here runs the override below, which resets the font scale to
		// default before the superclass handles the new configuration.
		if (newConfig.fontScale != 1) {//non default
			getResources();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Resources getResources() {
		// Ignores the system font size setting. Whenever the configuration's fontScale is not 1,
		// the resources are updated with a default Configuration, which restores fontScale to 1.
		// For example, a user setting of 1.3 is reset to 1.0 on every call. Because setToDefaults
		// resets all fields, the other configuration values in the update are default values as
		// well.
		Resources res = super.getResources();
		if (res.getConfiguration().fontScale != 1) {//非默认值
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();//设置默认
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this instance from the shared manager to match the addActivity call in onCreate.
		ActivityManagerUtil.getAppManager().finishActivity(this);
	}


	/*************************************************
	 * @Description 提示框
	 **************************************************/
	public void showWaiteWithText(final String text) {
		// Posts to the UI thread, so request callbacks on background threads can call this
		// directly.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LemonBubble.showRoundProgress(BaseActivity.this, text);
			}
		});

	}

	public void dismissWaitDialog() {
		// Hides the bubble about 200 ms later, from a throwaway thread followed by a post to the
		// UI thread. A bubble shown just before this call is still on screen for that short time.
		// An interruption during the sleep is logged and the bubble stays visible.
		new Thread() {

			@Override
			public void run() {
				super.run();
				try {
					sleep(200);
					runOnUiThread(new Runnable() {

						@Override
						public void run () {
							LemonBubble.hide();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();

	}
	public void dismissNoWaitDialog() {
		try {
			// Hides the bubble at once through noWaitHide, without the 200 ms delay used by
			// dismissWaitDialog.
			runOnUiThread(new Runnable() {
				@Override
				public void run () {
					LemonBubble.noWaitHide();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void errorWaitDialog(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Shows an error bubble for 2000 ms; the bubble library closes it by itself.
				LemonBubble.showError(BaseActivity.this, text, 2000);
			}
		});
	}

	public void successWaitDialog(final String text) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Shows a success bubble for 2000 ms, posted to the UI thread the same way as the
				// error bubble.
				LemonBubble.showRight(BaseActivity.this, text, 2000);
			}
		});
	}

	/*************************************************
	 * @Description 吐司提示框
	 **************************************************/
	public void showToast(final CharSequence text) {
		// Constant.mIsToastTip acts as a global switch for every toast sent through this method,
		// including the message toasts from CheckCode and handleError.
		if(!Constant.mIsToastTip) return;
		if (isFinishing()) {
			return;
		}
		// Null and empty text are skipped, so a result bean without a message produces no toast.
		if (text != null && !text.equals("")) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mToast = Toast.makeText(BaseActivity.this, text,
							Toast.LENGTH_LONG);
					mToast.show();
				}
			});
		}
	}

	/*************************************************
	 * @Description 页面最后处理
	 **************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, returning true, so the default back handling never
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("KEYCODE_BACK", "KEYCODE_BACK");
			// Checks the top activity of the running task, not this class. Every subclass
			// therefore applies the double-press exit rule when the main screen is on top.
			if (getRunActivityName().equals("com.lannora.huax.telecom.activity.MainActivity")) {
				// Double press to exit. For example, a first press at 10000 ms stores
				// mExitTime=10000 and shows the hint. A second press at 11500 ms gives a
				// difference of 1500, which is not over 2000, so Constant.skip and Constant.PHONE
				// are reset and the activity finishes. A second press at 12500 ms only shows the
				// hint again.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					Constant.skip = "0";
					Constant.PHONE = "";
					finish();
				}
			} else {
				finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/*************************************************
	 * @Description 获取当前堆栈中的Activity
	 **************************************************/
	public String getRunActivityName() {
		ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		// Takes the single most recent task from getRunningTasks(1) and returns the class name of
		// its top activity. CheckCode and onKeyDown compare this value against fixed activity
		// class names.
		String runningActivity = (activityManager.getRunningTasks(1)).get(0).topActivity.getClassName();
		Log.d("runningActivity", runningActivity);
		return runningActivity;
	}

	/*************************************************
	 * @Description 关闭输入栏
	 **************************************************/
	protected void hideInputMethod() {
		// Hides the keyboard only when a view has focus and has a window token; otherwise nothing
		// happens.
		if (getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
	public void turnFinish(){
		// Finishes the activity about 600 ms later on the UI thread. If the sleep is interrupted,
		// the stack trace is printed and the activity is not finished.
		new Thread(){

			@Override
			public void run() {
				super.run();
				try {
					sleep(600);
					runOnUiThread(new Runnable() {

						@Override
						public void run () {
							finish();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * Opens the given intent after the same 600 ms delay, then finishes this activity so it does
	 * not stay in the back stack. An interruption skips both steps.
	 */
	public void turnActivity(Intent pIntent){

		final Intent intent = pIntent;
		new Thread(){

			@Override
			public void run() {
				super.run();
				try {
					sleep(600);
					runOnUiThread(new Runnable() {

						@Override
						public void run () {
							startActivity(intent);
							finish();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}


	/*************************************************
	 * @Description 判断是否有网络
	 * @param context
	 * @return false or true (有网络or无网络)
	 **************************************************/
	public boolean checkNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(CONNECTIVITY_SERVICE);
		// Returns true only when an active network exists and reports itself as connected. Having
		// no active network returns false.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * 设置当前请求的Method
	 *
	 * @param pRequest_Method
	 */
	public void setMethod(ReActionMethod pRequest_Method) {
		// Queues an action that can be replayed after a token refresh. Callers add it before
		// sending a request so that a 401 in CheckCode has something to mark and replay.
		Log.d("methodList .add", "" + methodList.size());
		methodList.add(pRequest_Method);
	}

	/**
	 * 请求是否成功，失败做统一处理
	 *
	 * @param pBean
	 */
	public boolean CheckCode(RequestResultBean pBean) {
		// Returns true only for codes 200 and 201. A null bean returns false and shows nothing.
		// Every other code shows a toast or dialog and returns false, so callers can use the
		// result as the only success check.
		if (pBean != null) {
			if (pBean.getCode() == 200) {
				methodList = new ArrayList<ReActionMethod>();
				return true;
			} else if (pBean.getCode() == 201) {
				methodList = new ArrayList<ReActionMethod>();
				showToast(pBean.getMsg());
				return true;
			}else if (pBean.getCode() == 601) {
				methodList = new ArrayList<ReActionMethod>();
				final HXDialogConfirm confirm = new HXDialogConfirm(this);
				confirm.setTitle("温馨提示");
				confirm.setContent(pBean.getMsg());
				confirm.setPositiveButton("取消");
				confirm.setNegativeButton("实名补登记");
				confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				}, new HXDialogConfirm.dialogSureClickCallback() {

					@Override
					public void sureClick() {
						Intent intent = new Intent(BaseActivity.this,
								RegistrationActivity.class);
						startActivity(intent);
					}
				});
				return false;
			}
			else if (pBean.getCode() == 602) {
				methodList = new ArrayList<ReActionMethod>();
				final HXDialogConfirm confirm = new HXDialogConfirm(this);
				confirm.setTitle("温馨提示");
				confirm.setContent(pBean.getMsg());
				confirm.setPositiveButton("取消");
				confirm.setNegativeButton("充值");
				confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				}, new HXDialogConfirm.dialogSureClickCallback() {

					@Override
					public void sureClick() {
						Intent intent = new Intent(BaseActivity.this,
								RechargeActivity.class);
						startActivity(intent);
					}
				});
				return false;
			}
			else if (pBean.getCode() == 401) {
				// Code 401 keeps methodList. Each queued action is marked with setIfAction(true),
				// and a refresh starts only if none is running. With an empty list no refresh
				// starts, and the call simply returns false.
				if (methodList != null && methodList.size() > 0) {
					for (int i = 0; i < methodList.size(); i++) {
						methodList.get(i).setIfAction(true);
					}
					// If two requests fail with 401 at the same time, the second one only marks
					// its actions, and both sets are replayed by the single TokenRefreshed
					// callback.
					if (!isRefreshToken) {
						isRefreshToken = true;
						GetToken mGetToken = new GetToken();
						mGetToken.RefreshToken(this, this);
					}
				}

				return false;
			} else if (pBean.getCode() == 402) {
				methodList = new ArrayList<ReActionMethod>();
				showToast(pBean.getMsg());
				return false;
			} else if (pBean.getCode() == 400) {
				methodList = new ArrayList<ReActionMethod>();
				showToast(pBean.getMsg());
				return false;
			} else if (pBean.getCode() == 203) {
				methodList = new ArrayList<>();
				// No dialog is shown while StartActivity is on top. When LoginActivity is on top,
				// the button only hides the dialog. On any other screen, the button closes every
				// registered activity and opens LoginActivity.
				if (getRunActivityName().equals( "com.lannora.huax.telecom.activity.StartActivity")) {
					return false;
				} else {
					if (!getRunActivityName().equals(LoginActivity.class.getName())) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LemonHello.getWarningHello("",
										getResources().getString(R.string.accountfreeze))
										.addAction(new LemonHelloAction("确定",Color.RED,new LemonHelloActionDelegate() {
											@Override
											public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
												view.hide();
												ActivityManagerUtil.getAppManager().finishAllActivity();
												startActivity(new Intent(BaseActivity.this, LoginActivity.class));
											}
										})).show(BaseActivity.this);
							}
						});
					} else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LemonHello.getWarningHello("",
										getResources().getString(R.string.accountfreeze))
										.addAction(new LemonHelloAction("确定",Color.RED,new LemonHelloActionDelegate() {
											@Override
											public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
												view.hide();
											}
										})).show(BaseActivity.this);
							}
						});
					}
				}

				return false;
			}else if (pBean.getCode() == 204) {
				methodList = new ArrayList<>();
				if (getRunActivityName().equals( "com.lannora.huax.telecom.activity.StartActivity")) {
					return false;
				} else {
					if (!getRunActivityName().equals(LoginActivity.class.getName())) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LemonHello.getWarningHello("",
										getResources().getString(R.string.accountlogined))
										.addAction(new LemonHelloAction("确定",Color.RED,new LemonHelloActionDelegate() {
											@Override
											public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
												view.hide();
												ActivityManagerUtil.getAppManager().finishAllActivity();
												startActivity(new Intent(BaseActivity.this, LoginActivity.class));
											}
										})).show(BaseActivity.this);
							}
						});
					} else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LemonHello.getWarningHello("",
										getResources().getString(R.string.accountlogined))
										.addAction(new LemonHelloAction("确定",Color.RED,new LemonHelloActionDelegate() {
											@Override
											public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
												view.hide();
											}
										})).show(BaseActivity.this);
							}
						});
					}
				}

				return false;
			}
			else if (pBean.getCode() == 603) {
				methodList = new ArrayList<ReActionMethod>();
				final HXDialogConfirm confirm = new HXDialogConfirm(this);
				confirm.setTitle("温馨提示");
				confirm.setContent(pBean.getMsg());
				confirm.setPositiveButton("取消");
				confirm.setNegativeButton("充值");
				confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				}, new HXDialogConfirm.dialogSureClickCallback() {

					@Override
					public void sureClick() {
						Intent intent = new Intent(BaseActivity.this,
								RechargeActivity.class);
						startActivity(intent);
					}
				});
				return false;
			}
			else if (pBean.getCode() == 604) {
				methodList = new ArrayList<ReActionMethod>();
				final HXDialogConfirm confirm = new HXDialogConfirm(this);
				confirm.setTitle("温馨提示");
				confirm.setContent(pBean.getMsg());
				confirm.setPositiveButton("取消");
				confirm.setNegativeButton("主号码变更");
				confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				}, new HXDialogConfirm.dialogSureClickCallback() {

					@Override
					public void sureClick() {
						Intent intent = new Intent(BaseActivity.this,
								MajorChangeActivity.class);
						startActivity(intent);
					}
				});
				return false;
			}else if (pBean.getCode() == 608) {
				final HXDialogConfirm confirm = new HXDialogConfirm(this);
				confirm.setTitle("温馨提示");
				confirm.setContent(pBean.getMsg());
				confirm.setPositiveButton("取消");
				confirm.setNegativeButton("去预约");
				confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				}, new HXDialogConfirm.dialogSureClickCallback() {

					@Override
					public void sureClick() {
						GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.reservationType);
						GPRSRequetPermissionUtil.getInstance().showGPSContacts(BaseActivity.this);
					}
				});
				return false;
			}else if (pBean.getCode() == 609) {
				// One-button notice with the server message. Its callback does nothing and the
				// method returns false.
				final DialogConfirm confirm = new DialogConfirm(this);
				confirm.setTitle("温馨提示");
				confirm.setContent(pBean.getMsg());
				confirm.setKnownButton("确定");
				confirm.show(new DialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				});
				return false;
			}else if (pBean.getCode() == 700) {
				final DialogConfirm confirm = new DialogConfirm(this);
				confirm.setTitle("温馨提示");
				confirm.setContent(pBean.getMsg());
				confirm.setKnownButton("我知道了");
				confirm.show(new DialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				});
				return false;
			}
			// Any code not listed above falls through to here: the message is shown as a toast and
			// the queue is cleared. The method then returns false at the end.
			showToast(pBean.getMsg());
			methodList = new ArrayList<ReActionMethod>();
		}
		return false;
	}
	/**
	 * 请求是否成功，失败做统一处理
	 *
	 * @param pBean
	 */
	public boolean EnCheckCode(RequestResultBean pBean) {
		// Same code handling, return values and methodList rules as CheckCode. The only difference
		// is that messages come from getMsgEng; dialog titles and button labels still use the same
		// literals.
		if (pBean != null) {
			if (pBean.getCode() == 200) {
				methodList = new ArrayList<ReActionMethod>();
				return true;
			} else if (pBean.getCode() == 201) {
				methodList = new ArrayList<ReActionMethod>();
				// 201 still returns true, showing the English message from getMsgEng.
				showToast(pBean.getMsgEng());
				return true;
			}else if (pBean.getCode() == 601) {
				methodList = new ArrayList<ReActionMethod>();
				final HXDialogConfirm confirm = new HXDialogConfirm(this);
				confirm.setTitle("温馨提示");
				confirm.setContent(pBean.getMsgEng());
				confirm.setPositiveButton("取消");
				confirm.setNegativeButton("实名补登记");
				confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				}, new HXDialogConfirm.dialogSureClickCallback() {

					@Override
					public void sureClick() {
						Intent intent = new Intent(BaseActivity.this,
								RegistrationActivity.class);
						startActivity(intent);
					}
				});
				return false;
			}
			else if (pBean.getCode() == 602) {
				methodList = new ArrayList<ReActionMethod>();
				final HXDialogConfirm confirm = new HXDialogConfirm(this);
				confirm.setTitle("温馨提示");
				confirm.setContent(pBean.getMsgEng());
				confirm.setPositiveButton("取消");
				confirm.setNegativeButton("充值");
				confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				}, new HXDialogConfirm.dialogSureClickCallback() {

					@Override
					public void sureClick() {
						Intent intent = new Intent(BaseActivity.this,
								RechargeActivity.class);
						startActivity(intent);
					}
				});
				return false;
			} else if (pBean.getCode() == 401) {
				// Same single-refresh rule as CheckCode: each queued action is marked and one
				// refresh starts through GetToken.
				if (methodList != null && methodList.size() > 0) {
					for (int i = 0; i < methodList.size(); i++) {
						methodList.get(i).setIfAction(true);
					}
					if (!isRefreshToken) {
						isRefreshToken = true;
						GetToken mGetToken = new GetToken();
						mGetToken.RefreshToken(this, this);
					}
				}

				return false;
			} else if (pBean.getCode() == 402) {

				methodList = new ArrayList<ReActionMethod>();
				showToast(pBean.getMsgEng());
				return false;
			} else if (pBean.getCode() == 400) {

				methodList = new ArrayList<ReActionMethod>();
				showToast(pBean.getMsgEng());
				return false;
			} else if (pBean.getCode() == 203) {
				methodList = new ArrayList<>();
				// The same three cases based on the top activity as in CheckCode: StartActivity
				// shows nothing, LoginActivity only hides the dialog, any other screen closes all
				// activities and opens login.
				if (getRunActivityName().equals( "com.lannora.huax.telecom.activity.StartActivity")) {
					return false;
				} else {
					if (!getRunActivityName().equals(LoginActivity.class.getName())) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LemonHello.getWarningHello("",
										getResources().getString(R.string.accountfreeze))
										.addAction(new LemonHelloAction("确定",Color.RED,new LemonHelloActionDelegate() {
											@Override
											public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
												view.hide();
												ActivityManagerUtil.getAppManager().finishAllActivity();
												startActivity(new Intent(BaseActivity.this, LoginActivity.class));
											}
										})).show(BaseActivity.this);
							}
						});
					} else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LemonHello.getWarningHello("",
										getResources().getString(R.string.accountfreeze))
										.addAction(new LemonHelloAction("确定",Color.RED,new LemonHelloActionDelegate() {
											@Override
											public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
												view.hide();
											}
										})).show(BaseActivity.this);
							}
						});
					}
				}

				return false;
			}else if (pBean.getCode() == 204) {
				methodList = new ArrayList<>();
				if (getRunActivityName().equals( "com.lannora.huax.telecom.activity.StartActivity")) {
					return false;
				} else {
					if (!getRunActivityName().equals(LoginActivity.class.getName())) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LemonHello.getWarningHello("",
										getResources().getString(R.string.accountlogined))
										.addAction(new LemonHelloAction("确定",Color.RED,new LemonHelloActionDelegate() {
											@Override
											public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
												view.hide();
												ActivityManagerUtil.getAppManager().finishAllActivity();
												startActivity(new Intent(BaseActivity.this, LoginActivity.class));
											}
										})).show(BaseActivity.this);
							}
						});
					} else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LemonHello.getWarningHello("",
										getResources().getString(R.string.accountlogined))
										.addAction(new LemonHelloAction("确定",Color.RED,new LemonHelloActionDelegate() {
											@Override
											public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
												view.hide();
											}
										})).show(BaseActivity.this);
							}
						});
					}
				}

				return false;
			}
			else if (pBean.getCode() == 603) {
				methodList = new ArrayList<ReActionMethod>();
				final HXDialogConfirm confirm = new HXDialogConfirm(this);
				confirm.setTitle("温馨提示");
				confirm.setContent(pBean.getMsgEng());
				confirm.setPositiveButton("取消");
				confirm.setNegativeButton("充值");
				confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				}, new HXDialogConfirm.dialogSureClickCallback() {

					@Override
					public void sureClick() {
						Intent intent = new Intent(BaseActivity.this,
								RechargeActivity.class);
						startActivity(intent);
					}
				});
				return false;
			}
			else if (pBean.getCode() == 604) {
				methodList = new ArrayList<ReActionMethod>();
				final HXDialogConfirm confirm = new HXDialogConfirm(this);
				confirm.setTitle("温馨提示");
				confirm.setContent(pBean.getMsgEng());
				confirm.setPositiveButton("取消");
				confirm.setNegativeButton("主号码变更");
				confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				}, new HXDialogConfirm.dialogSureClickCallback() {

					@Override
					public void sureClick() {
						Intent intent = new Intent(BaseActivity.this,
								MajorChangeActivity.class);
						startActivity(intent);
					}
				});
				return false;
			}
			else if (pBean.getCode() == 608) {
				final HXDialogConfirm confirm = new HXDialogConfirm(this);
				confirm.setTitle("温馨提示");
				confirm.setContent(pBean.getMsgEng());
				confirm.setPositiveButton("取消");
				confirm.setNegativeButton("去预约");
				confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				}, new HXDialogConfirm.dialogSureClickCallback() {

					@Override
					public void sureClick() {
						GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.reservationType);
						GPRSRequetPermissionUtil.getInstance().showGPSContacts(BaseActivity.this);
					}
				});
				return false;
			}
			else if (pBean.getCode() == 609) {
				final DialogConfirm confirm = new DialogConfirm(this);
				confirm.setTitle("温馨提示");
				confirm.setContent(pBean.getMsgEng());
				confirm.setKnownButton("确定");
				confirm.show(new DialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				});
				return false;
			}else if (pBean.getCode() == 700) {
				final DialogConfirm confirm = new DialogConfirm(this);
				confirm.setTitle("温馨提示");
				confirm.setContent(pBean.getMsgEng());
				confirm.setKnownButton("我知道了");
				confirm.show(new DialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				});
				return false;
			}

			// Unlisted codes show getMsgEng as a toast and clear the queue.
			showToast(pBean.getMsgEng());
			methodList = new ArrayList<ReActionMethod>();
		}
		return false;
	}
	/**
	 * 拿到Token
	 *
	 * @return
	 */
	public String GetToken(Context pContext) {
		// Reads the stored token under the SHARETOKEN preference key. An unset key or a null
		// context both return an empty string.
		if (pContext != null) {
			return SharedPreferencesUtils.getPreferences(pContext).getString(
					"SHARETOKEN", "");
		} else {
			return "";
		}
	}
	public void HidenKeyBoard() {
		// 隐藏键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * 关闭键盘输入
	 */

	public void CloseKeyBoard(View pView) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the given view's window token, so pView must be attached to a window.
		imm.hideSoftInputFromWindow(pView.getWindowToken(), 0); // 隐藏键盘
	}

	/**
	 * 重新拿到Token
	 */
	@Override
	public void TokenRefreshed() {
		// Clears the flag first, so a 401 that arrives during the replay can start a new refresh.
		isRefreshToken = false;
		if (methodList != null && methodList.size() > 0) {
			// Copies the queue and installs a new empty list before replaying. Replayed actions
			// may call setMethod or CheckCode, which add to or replace methodList, and the loop
			// runs over the copy so those changes do not affect it. For example, three queued
			// actions give a copy of three and an empty list, and each action runs exactly once.
			List<ReActionMethod> temp = new ArrayList<>();
			temp.addAll(methodList);
			methodList = new ArrayList<>();
			for (int i = 0; i < temp.size(); i++) {
				Log.d("methodList.size()", "" + temp.size());
				temp.get(i).doActionMethod();
			}
		}
	}

	/*权限*/
	public void verifyStoragePermissions(Activity activity) {
		// Check if we have read/write permission
		int permissionWriteState = ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int permissionReadState = ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		// Requests both storage permissions if either one is missing. The result goes to the
		// activity passed in, with request code REQUEST_EXTERNAL_STORAGE.
		if (permissionWriteState != PackageManager.PERMISSION_GRANTED ||
				permissionReadState != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE);
			// The explanation dialog is shown on this activity while the system prompt is open,
			// and onRequestPermissionsResult dismisses it.
			hwTopDialog = new HwTopDialog(BaseActivity.this);
			hwTopDialog.setTitle("获取照片、视频等文件权限说明");
			hwTopDialog.setContent("用于上传、识别图片、人脸识别等场景中储存资料和核验身份信息");
			hwTopDialog.show();
		}
	}
	/**
	 * Same check and request as verifyStoragePermissions, with the explanation text in English.
	 */
	public void verifyStorageForeignPermissions(Activity activity) {
		// Check if we have read/write permission
		int permissionWriteState = ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int permissionReadState = ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		if (permissionWriteState != PackageManager.PERMISSION_GRANTED ||
				permissionReadState != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE);
			hwTopDialog = new HwTopDialog(BaseActivity.this);
			hwTopDialog.setTitle("Description of file permissions for photos, videos and etc.");
			hwTopDialog.setContent("For storing data and verifying identity information in scenarios such as " +
					"uploading and recognizing pictures, and face identification.");
			hwTopDialog.show();
		}
	}

	// Camera Permissions 打开Camera
	private static final int REQUEST_CAMERA_PERMISSION = 13;
	public final int requestCameraCode = 13;
	/**
	 * Asks for CAMERA only when it has not been granted and shows the camera explanation next to
	 * the prompt. The early return has no effect because it is the last statement in the method.
	 */
	public void verifyCameraPermissions(Activity activity){
		int cameraState = ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.CAMERA);
		if(cameraState != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
			hwTopDialog = new HwTopDialog(BaseActivity.this);
			hwTopDialog.setTitle("获取相机权限拍摄照片、录制视频说明");
			hwTopDialog.setContent("用于上传、识别图片、人脸识别等场景中储存资料和核验身份信息");
			hwTopDialog.show();
			return;
		}
	}

	/**
	 * xUtils HttpException is checked before ConnectException, and any other Throwable falls back
	 * to a generic message. Every message goes through showToast and its switch.
	 */
	public void handleError(Throwable ex){
		if (ex instanceof HttpException) { // 网络错误
			showToast("网络异常");
		} else if (ex instanceof ConnectException) { // 网络错误
			showToast("请检查网络连接");
		} else { // 其他错误
			showToast("网络错误");
		}
	}
	/**
	 * 查找View
	 *
	 */
	protected <T extends View> T $(int id) {
		// The cast is unchecked, so a view of the wrong type fails with ClassCastException where
		// the caller assigns the result.
		return (T) super.findViewById(id);
	}

	public static final int REQUEST_CALL_PERMISSION = 10111;//call permission all.

	/**
	 * Returns true only if the permission is already granted. Otherwise it starts the request with
	 * the given code, shows the phone call explanation whatever permission was passed in, and
	 * returns false. The answer comes later through onRequestPermissionsResult.
	 */
	public boolean checkReadPermission(String string_permission,int request_code){

		boolean flag =  false;

		if(ContextCompat.checkSelfPermission(this, string_permission)== PackageManager.PERMISSION_GRANTED){
			flag = true;
		}else{
			// 没有权限，向用户申请该权限。
			ActivityCompat.requestPermissions(this, new String[]{string_permission}, request_code);
			hwTopDialog = new HwTopDialog(BaseActivity.this);
			hwTopDialog.setTitle("获取拨打电话、管理通话权限说明");
			hwTopDialog.setContent("用于直接使用手机通话功能拨打客服热线");
			hwTopDialog.show();
		}

		return flag;

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 使用权限管理模块，实现对应授权管理或操作
		LogUtils.i("------",requestCode+"-------");
		// Storage (1) and camera (13) results share this branch. After the explanation dialog
		// closes, only the first entry is checked. For example, a storage request answered with
		// READ denied and WRITE granted shows the file permission message.
		if(requestCode == REQUEST_EXTERNAL_STORAGE||requestCode == requestCameraCode){//读写、相机权限
			LogUtils.i("------","tongguo1-------");
			if(hwTopDialog!=null&&hwTopDialog.isShowing()){
				hwTopDialog.dismiss();
			}
			//判断已经拒绝权限
			if((permissions.length>0&&grantResults.length>0&&grantResults[0] != PackageManager.PERMISSION_GRANTED)){
				String value = permissions[0];
				final DialogConfirm titleChooseDialog = new DialogConfirm(this);
				titleChooseDialog.setTitle("提示");
				titleChooseDialog.setPositiveButton("取消");
				titleChooseDialog.setTvGravity(Gravity.CENTER);
				titleChooseDialog.setNegativeButton("设置");
				titleChooseDialog.setHideKnownButton(true);
				if(value.equals(Manifest.permission.READ_PHONE_STATE)){
					titleChooseDialog.setContent("请开启手机状态或电话相关权限");
				}else if(value.equals(Manifest.permission.CAMERA)){
					titleChooseDialog.setContent("请开启拍摄照片、录制视频权限相关权限");
				}else{
					titleChooseDialog.setContent("请开启文件读写或存储相关权限");
				}
				// The first callback does nothing. The second opens this app's details screen in
				// system settings, found through a package URI, where the user can grant the
				// permission by hand.
				titleChooseDialog.show(new DialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
					}
				}, new DialogConfirm.dialogSureClickCallback() {

					@Override
					public void sureClick() {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package", getPackageName(), null));
						startActivity(intent);
					}
				});
			}
		}else if(requestCode == REQUEST_CALL_PERMISSION){
			// The call result dismisses the explanation. A denial shows a toast; otherwise call
			// runs again with the stored number, checks the permission a second time and dials.
			if(hwTopDialog!=null&&hwTopDialog.isShowing()){
				hwTopDialog.dismiss();
			}
			//判断是否拒绝权限
			if(permissions.length!=0 && grantResults[0]!=PackageManager.PERMISSION_GRANTED){
				Toast.makeText(this,"请允许拨号权限后再试",Toast.LENGTH_SHORT).show();
			}else{
				//如果权限已经授权
				call(callTelPhone);
			}
		}else if(requestCode == 100){
			// Code 100 belongs to GPRSRequetPermissionUtil. This activity is set on the helper
			// before the result is forwarded to it.
			GPRSRequetPermissionUtil.getInstance().setActivity(this);
			GPRSRequetPermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Holds the number between call and the permission result, so dialing can go on after the user
	 * grants access.
	 */
	private String callTelPhone;// 授权后要拨打的号码
	public void call(String telPhone){

		// Stores the number before the permission check, because when permission is missing,
		// dialing happens later from onRequestPermissionsResult.
		callTelPhone = telPhone;
		if(checkReadPermission(Manifest.permission.CALL_PHONE,REQUEST_CALL_PERMISSION)){

			// The string is passed to Uri.parse as given, with no scheme added here.
			Intent intent_call = new Intent(Intent.ACTION_CALL, Uri.parse(telPhone));
			startActivity(intent_call);

		}

	}
	public void setClickBtnBg(View view,boolean isVisiable){
		// Links the enabled state to the background: enabled buttons get button_login, disabled
		// ones get button_login_normal.
		if(isVisiable){
			view.setEnabled(true);
			view.setBackground(getResources().getDrawable(R.drawable.button_login));
		}else{
			view.setEnabled(false);
			view.setBackground(getResources().getDrawable(R.drawable.button_login_normal));
		}
	}

	public void turnCameraPicture(String filePath){

		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri;
		String authority = "com.lannora.huaxiang.telecom.activity" +
				".fileprovider";
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			imageUri = FileProvider.getUriForFile(getApplicationContext(), authority, new File(filePath));
		} else {
			imageUri = Uri.fromFile(new File(filePath));
		}
		// The grant flags let the camera app write the photo to the content URI. The result
		// returns to onActivityResult with request code 101.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
		startActivityForResult(intent, 101);

	}

	public SpannableString getClickableSpan(){
		SpannableString spanableInfo = new SpannableString("我已阅读并同意《客户服务协议》和《隐私政策》");
		//设置《客户服务协议》处的文字点击事件
		spanableInfo.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Turns off the default underline that ClickableSpan draws, so the link shows only
				// through the color span below.
				ds.setUnderlineText(false);
			}
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				intent.putExtra("path2","https://mp.weixin.qq.com/s?__biz=MzA5Mzg0NzQxNg==&mid=2651918172&idx=1&sn=0177b101829cd7e2c67cb78b60fd1ad8&chksm=8bb2054bbcc58c5d6d67e4bdf17f9425e2b3c59148fac47e432b617ef3302ca5ac446af2f3ab#rd");
				intent.putExtra("title", "客户服务协议");
				intent.setClass(BaseActivity.this, WebView2Activity.class);
				startActivity(intent);
			}
		}, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//设置链接文字颜色
		spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_get_code)), 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanableInfo.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				// Uses the URL stored under AgreeUrlKey when it is not empty; otherwise it falls
				// back to the privacy page bundled in the app's assets.
				String agreementUrl =SharedPreferencesUtils.getPreferences(BaseActivity.this).getString("AgreeUrlKey", "");
				intent.putExtra("path2", TextUtils.isEmpty(agreementUrl)?"file:///android_asset/PrivacyAgreement.html" : agreementUrl);
				intent.putExtra("title", "隐私政策");
				intent.setClass(BaseActivity.this, WebView2Activity.class);
				startActivity(intent);
			}
		}, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//设置链接文字颜色
		spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_get_code)), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanableInfo;
	}

	@Override
	public void onCheckCamera() {
		// Called by CameraRequestPermission to show the camera explanation. It replaces
		// hwTopDialog, so onRequestPermissionsResult can close it when a storage or camera result
		// arrives.
		hwTopDialog = new HwTopDialog(BaseActivity.this);
		hwTopDialog.setTitle("获取相机权限拍摄照片、录制视频的说明");
		hwTopDialog.setContent("用于上传、识别图片、人脸识别等场景中储存资料和核验身份信息");
		hwTopDialog.show();
	}
}
