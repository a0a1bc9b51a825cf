/*
 * Drives the demo's UI response to login, logout and anti-addiction instructions through static
 * state shared by all callers. userLoginSuc reads the locally stored login record and maps its
 * platform value to a module shown through sShowView. userLogin and userLogout both call
 * YSDKApi.logout first and then start a guest login unless the stored default level is 1. Prompts
 * for account conflicts, login choice and network failure are built on the current activity's UI
 * thread. executeInstruction shows one of three anti-addiction UIs, guarded by
 * mAntiAddictExecuteState, and sShowView and sActivityRef are dereferenced without checks, so both
 * must be set first.
 */
package com.tc.ysdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tc.ysdk.IShowView;
import com.tc.ysdk.R;
import com.tc.ysdk.YSDKHelper;
import com.tc.ysdk.module.BaseModule;
import com.tc.ysdk.module.ModuleManager;
import com.tc.ysdk.module.YSDKDemoFunction;
import com.tc.ysdk.utils.AppUtils;
import com.tc.ysdk.utils.SPUtils;
import com.tc.ysdk.utils.YLog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.lang.ref.WeakReference;

/**
 * 游戏调用YSDK API 的界面层统一实现类
 */
public class YSDKDemoApi {

	/**
	 * Prefix used on every log line written with it in this class.
	 */
	public static final String TAG = "YSDK_DEMO:";

	public static PayListener sPayListener;

	public static UserListener sUserListener;

	public static AntiAddictListener sAntiAddictListener;
	
	public static BuglyListener sBuglyListener;
    
	public static AntiRegisterWindowCloseListener sRegisterWindowCloseListener;
	
	/**
	 * executeInstruction takes its dialog context and popup anchor from this weak reference, so
	 * the referenced activity must still be alive when an instruction arrives.
	 */
	public static WeakReference<Activity> sActivityRef;

	/**
	 * UI callback used for every toast and for switching the displayed module.
	 */
	public static IShowView sShowView;
    
	public static YSDKDemoFunction sLastFunction;
	
	/**
	 * Cached network-failure dialog, tagged with the activity it was built on so showNetworkDialog
	 * can tell when that activity has changed.
	 */
	static AlertDialog sNetworkDialog;
	
	/**
	 * True while an anti-addiction dialog or popup is open; while it is set, new instructions of
	 * types 1 to 3 are dropped rather than queued.
	 */
	public static boolean mAntiAddictExecuteState;

    /**
     * 账号已登录，用户通过此函数对界面进行相应的变化（切换到游戏界面）
     */
	public static void userLoginSuc() {
        // 获取本地的登录态
        UserLoginRet ret = new UserLoginRet();
        // Fills ret in place from the login state stored on the device; no network result is
        // involved here.
        YSDKApi.getLoginRecord(ret);
        YLog.d(TAG, "flag: " + ret.flag);
        YLog.d(TAG, "platform: " + ret.platform);
        // 本地数据错误
        if (ret.ret != 0) {
            // A nonzero ret means the stored record is unusable, so the user is told and
            // userLogout runs, which may start a new guest login.
            sShowView.showToastTips("UserLogin error!!!");
            YLog.d(TAG, "UserLogin error!!!");
            userLogout();
            return;
        }
        SPUtils.setRealName(true);
        sShowView.showToastTips("登录成功");
        // The platform value picks a module key: 1 gives 1, 2 gives 2, 7 gives 8 and 8 gives 512;
        // any other value leaves the current view unchanged.
        if (ret.platform == 1) {
            BaseModule module = ModuleManager.sModulesList.get(1);
            sShowView.showModule(module);
        } else if (ret.platform == 2) {
            BaseModule module = ModuleManager.sModulesList.get(2);
            sShowView.showModule(module);
        } else if (ret.platform == 7) {
            BaseModule module = ModuleManager.sModulesList.get(8);
            sShowView.showModule(module);
        } else if (ret.platform == 8) {
            BaseModule module = ModuleManager.sModulesList.get(512);
            sShowView.showModule(module);
        }

    }
    
    /**
     * 登出，进行登录界面的切换或登出实现
     */
	public static void userLogout() {
        YSDKApi.logout();

        // With any stored level other than 1, a guest login is posted to run one second after the
        // logout; with level 1 the user simply stays logged out.
        int level = SPUtils.getYSDKDefaultLevel();
        if (level != 1) {
            YLog.d(TAG, "login ysdk lev:" + level);
            YSDKHelper.postDelay(new Runnable() {
                @Override
                public void run() {
                    YSDKApi.login(ePlatform.Guest);
                }
            }, 1000);
        }
        YLog.d(TAG, "ysdk userLogout lev:" + level);
	}

    /**
     * 登录
     */
	public static void userLogin() {
        // Logging out first means every login starts from a cleared session; without network the
        // method returns after the logout and no login starts.
        YSDKApi.logout();
        if (!AppUtils.isNetworkAvailable()) {
            return;
        }

        // Same level rule as userLogout, but the guest login starts at once rather than after a
        // delay.
        int level = SPUtils.getYSDKDefaultLevel();
        if (level != 1) {
            YLog.d(TAG, "login1 ysdk lev:" + level);
            YSDKApi.login(ePlatform.Guest);
        }
	}

	/**
	 * 手Q账号信息与本地账号不一致时需要让用户选择拉起手Q还是使用本地账号
	 */
	public static void choseUserToLogin() {

        // Dialogs must be built on the UI thread, so the builder runs inside runOnUiThread of the
        // current activity.
        AppUtils.getCurActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getCurActivity());
                builder.setTitle("异账号提示");
                builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
                builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sShowView.showToastTips("选择使用本地账号");
                        // false keeps the local account; if the switch reports failure, the user
                        // is logged out instead.
                        boolean succ = YSDKApi.switchUser(false);
                        if (!succ)
                            userLogout();
                    }

                });
                builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sShowView.showToastTips("选择使用拉起账号");
                        // true takes the launched account; if the switch reports failure,
                        // userLoginSuc re-reads the stored record and shows its module.
                        boolean succ = YSDKApi.switchUser(true);
                        if (!succ)
                            userLoginSuc();
                    }

                });
                builder.show();
            }
        });
    }

	/**
	 * 游客登陆提示，提示用户绑定QQ 或微信
	 */
	public static void showLoginDialog() {
        AppUtils.getCurActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getCurActivity());
                builder.setTitle("选择登陆方式");
                builder.setPositiveButton("QQ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YSDKApi.login(ePlatform.QQ);
                        sShowView.showToastTips("选择使用QQ登陆");
                    }
                });
                builder.setNeutralButton("微信登陆", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YSDKApi.login(ePlatform.WX);
                        sShowView.showToastTips("选择使用微信登陆");
                    }
                });
                // Not cancelable, so the dialog closes only when QQ or WeChat login is chosen.
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

	/**
	 * 回调、弹窗等需要网络通信时没有网络，提示用户检查网络。
	 */
	public static void showNetworkDialog() {
		AppUtils.getCurActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is created once per activity and kept in a static field. Later calls on
				// the same activity show it again only if it is hidden, so repeated network failures
				// never stack dialogs.
				if (sNetworkDialog == null || sNetworkDialog.getOwnerActivity() != AppUtils.getCurActivity()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getCurActivity());
					builder.setTitle("实名认证提醒");
					builder.setMessage("网络连接失败，请确保网络通畅。");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// Confirm retries a guest login only once the network is back;
							// otherwise the dialog just closes and the next failure reuses it.
							if (AppUtils.isNetworkAvailable()) {
								YSDKApi.login(ePlatform.Guest);
							}
						}
					});
					YLog.i("showNetworkInfo", "showNetworkInfo new ");
					builder.setCancelable(false);
					sNetworkDialog = builder.show();
					// Recording the owner lets the check at the top detect an activity change and
					// build a fresh dialog for the new activity.
					sNetworkDialog.setOwnerActivity(AppUtils.getCurActivity());
				} else {
					if (!sNetworkDialog.isShowing()) {
						YLog.i("showNetworkInfo", "showNetworkInfo again ");
						sNetworkDialog.show();
					}
				}
			}
		});
	}
	
    /**
     * 执行返回指令，根据返回指令的不同，游戏展现不同UI给用户
     * @param ret
     */
    public static void executeInstruction(final AntiAddictRet ret) {
        // Read only by the type 3 close button; with modal 1, closing the web popup also logs the
        // user out.
        final int modal = ret.modal;  // 为1时，关闭网页弹窗后重新登录
        // Type 1 shows a tip, type 2 a tip that logs out on confirm, type 3 a web popup; other
        // types change nothing, including the flag.
        switch (ret.type) {
            case 1:
            {
                // The flag is set before the dialog appears and cleared only by its button, which
                // is the sole way to close it.
                if (!mAntiAddictExecuteState) {
                	mAntiAddictExecuteState = true;
                    AlertDialog.Builder tipInfo = new AlertDialog.Builder(sActivityRef.get());
                    tipInfo.setTitle(ret.title);
                    tipInfo.setMessage(ret.content);
                    tipInfo.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        	changeExecuteState(false);
                        }
                    });
                    tipInfo.setCancelable(false);
                    tipInfo.show();
                    // Reports the executed instruction with the current time in milliseconds,
                    // after the dialog is shown.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
            }
            break;
            case 2:
            {
                if (!mAntiAddictExecuteState) {
                	mAntiAddictExecuteState = true;
                    AlertDialog.Builder tipInfo = new AlertDialog.Builder(sActivityRef.get());
                    tipInfo.setTitle(ret.title);
                    tipInfo.setMessage(ret.content);
                    tipInfo.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 用户点确认后重新登录
                            userLogout();
                            // Cleared after userLogout so no new instruction can open a second
                            // dialog while the logout is still running.
                            changeExecuteState(false);
                        }
                    });
                    tipInfo.setCancelable(false);
                    tipInfo.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
            }
            break;
            case 3: {
                if (!mAntiAddictExecuteState) {
                	mAntiAddictExecuteState = true;
                    View layout = View.inflate(sActivityRef.get(), R.layout.pop_window_web_layout, null);

                    WebView webView = layout.findViewById(R.id.pop_window_webview);
                    // JavaScript is enabled so the page behind ret.url can run its scripts inside
                    // the popup.
                    webView.getSettings().setJavaScriptEnabled(true);
                    // Setting a WebViewClient keeps link navigation inside this WebView instead of
                    // handing it to an external browser.
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);

                    // Fixed size of 1000 by 1000 pixels, independent of screen size.
                    final PopupWindow popupWindow = new PopupWindow(layout, 1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    Button button = layout.findViewById(R.id.pop_window_close);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The popup is dismissed and the flag cleared in every case; only the
                            // logout depends on modal.
                            if (modal == 1) {
                                userLogout();  //退出游戏，用户重新登录一遍
                            }
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    // Anchored to the activity's decor view and centered with no offset.
                    popupWindow.showAtLocation(sActivityRef.get().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
            }
            break;
            default:
                break;
        }
    }
    
    /**
     * Sole writer used by the close handlers to clear the guard, allowing the next instruction to
     * be shown.
     */
    private static void changeExecuteState(boolean state) {
    	YSDKDemoApi.mAntiAddictExecuteState = state;
    }

    /**
     * 不做任何处理，总是返回空字符串
     */
    public static String execute(int fun, int cmd, String content) {
        // fun, cmd and content are not read.
        return "";

    }
}
