/*
 * Hosts the game as a local HTML page in an X5WebView and connects it to YSDK login and the
 * real-name checks. onCreate sets the layout, starts YSDK and its listeners, then runs the privacy
 * agreement, and only a successful agreement leads on to AuthenticationUtils.checkPrivacy. The web
 * view is built half a second later, so mX5WebView stays null until then and each method that
 * calls into the page checks it first. Page scripts call native code through JsBridge under the
 * name androidObj, and native code calls the page with evaluateJavascript.
 */
package com.renrelin.ds;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tc.ysdk.IShowView;
import com.tc.ysdk.YSDKCallback;
import com.tc.ysdk.YSDKHelper;
import com.tc.ysdk.api.YSDKDemoApi;
import com.tc.ysdk.module.BaseModule;
import com.tc.ysdk.module.YSDKDemoFunction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.renrelin.ds.auth.AuthenticationUtils;
import com.renrelin.ds.extra.GameHelper;
import com.renrelin.ds.jx.R;
import com.renrelin.ds.utils.AgreementUtil;
import com.renrelin.ds.utils.Utils;
import com.renrelin.ds.webview.X5WebView;

public class MainActivity extends BaseActivity implements IShowView
{
	/**
	 * Null until initWebView runs from the delayed post in onCreate, so every reader must check
	 * it.
	 */
	X5WebView mX5WebView;
	
	@Override
	public void onResume() {
		super.onResume();
		// Keeps the YSDK helper in step with the activity's foreground state, after the base class
		// has handled the lifecycle.
		YSDKHelper.onMainActivityResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		YSDKHelper.onMainActivityPause();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
     	// Drops saved fragment state from the lifecycle registry bundle before super.onCreate
     	// reads it, so fragments from a previous instance are not restored.
     	if (savedInstanceState != null) {
            Bundle savedBundle = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (savedBundle != null) {
                savedBundle.remove("android:support:fragments");
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);	
        // Web view setup waits 500 ms on a handler bound to the main thread; any call that arrives
        // before then sees a null mX5WebView.
        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() 
			{
				initWebView();
			}
		}, 500);
        Utils.Init(this);
		
		GameHelper.getInstance().init(this);
		YSDKHelper.Init(this, 2, true, this);
		initAndSetupCallback();
		// The real-name flow starts only when the agreement callback reports success; a failed or
		// refused agreement skips it.
		AgreementUtil.checkPrivacy(this, new AgreementUtil.AgreementCallback() {
			@Override
			public void finishAgreement(boolean isSucc, boolean isNewPlayers) {
				if (isSucc) {
					AuthenticationUtils.checkPrivacy();
				}
			}
		});
    }
    /**
     * Converts pixels to density-independent units by dividing by the screen density and rounding
     * to the nearest whole number.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 101 px at density 2.0 gives 101 / 2 = 50.5, which rounds to 51.
        return Math.round(pxValue / scale);
    }
    
	public final void initWebView()
    {
    	mX5WebView = findViewById(R.id.mWebView);
    	mX5WebView.setBackgroundColor(Color.TRANSPARENT);
    	// The r query value is the current time in milliseconds, so each launch requests a
    	// distinct URL for the same page.
    	mX5WebView.loadUrl("file:///android_asset/game/gameIndex.html?r=" + System.currentTimeMillis());
		
    	// Page scripts reach the JsBridge methods through window.androidObj.
    	mX5WebView.addJavascriptInterface(new JsBridge(), "androidObj");
    }

	@Override
	public void showToastTips(String info) {
		Toast.makeText(this, info, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void hideProgressBar() {
	}

	@Override
	public void showModule(BaseModule module) {
	}

	@Override
	public void showResult(String func, YSDKDemoFunction function) {
	}
   
    /**
     * Page scripts can call the methods marked JavascriptInterface, and these run on a WebView
     * background thread rather than the UI thread, so work on the web view is posted with
     * runOnUiThread.
     */
    public  class JsBridge 
    {  
        @JavascriptInterface
        public void showPrivacy() 
        {
    		AgreementUtil.OpenPrivacyPolicy();
        }
        
        @JavascriptInterface
        public void showHelp() 
        {
        }
        
        @JavascriptInterface
        public void sendSaveGameData(final String saveData) 
        {
        }
        
        @JavascriptInterface
        public void testSaveFile(String jsonStr) 
        {
        }

        @JavascriptInterface
        public void showLoadFileDialog() 
        {
        	
        }
    	
	    @JavascriptInterface
	    public void showSaveDialog()
	    {
	        
	    }
        
        /**
         * Logs the JSON request and shows a toast, then on the UI thread calls
         * window.h5api.a2j_playUnLockElemInterAdEnd to report that the unlock finished. Nothing
         * reaches the page if the web view has not been created yet.
         */
        @JavascriptInterface
        public void playUnLockElemInterAd(String jsonStr)
        {
        	Log.d("MainActivity", jsonStr);
			Toast.makeText(MainActivity.this, "播放激励", Toast.LENGTH_SHORT).show();
        	// Copied into a local so the posted Runnable uses the same instance that passed the
        	// null check.
        	X5WebView webView = mX5WebView;
	        if(webView != null)
	        {
	        	runOnUiThread(new Runnable() 
		        {
		            @Override
		            public void run() 
		            {
						Toast.makeText(MainActivity.this, "激励回调解锁", Toast.LENGTH_SHORT).show();
						webView.evaluateJavascript("javascript:window.h5api.a2j_playUnLockElemInterAdEnd()", null);
		            }
		        });	    	        
	        }
        }
        
    }

    /**
     * Initializes YSDK and registers one YSDKCallback as both the user listener and the
     * anti-addiction listener, keeping it in YSDKDemoApi's static fields. The listeners are set
     * before the guest login so the login result can reach them, then both device identifiers are
     * logged.
     */
    private void initAndSetupCallback()
	{
		YSDKApi.init();
		YSDKCallback callback = new YSDKCallback();
		YSDKDemoApi.sUserListener = callback;
		YSDKDemoApi.sAntiAddictListener = callback;
		
		YSDKApi.setUserListener(YSDKDemoApi.sUserListener);
		YSDKApi.setAntiAddictListener(YSDKDemoApi.sAntiAddictListener);

		YSDKApi.setAntiAddictLogEnable(true);
		YSDKApi.login(ePlatform.Guest);
		String q16 = YSDKApi.getQImei();
		String q36 = YSDKApi.getQImei36();
		Log.d("MainActivity", "q16 = " + q16 + " , q36 = " + q36);
	}

    public X5WebView getWebView()
    {
    	return mX5WebView;
    }

    /**
     * Calls the page's global androidToJS_ResumeGame, and StopGame below calls
     * androidToJS_StopGame the same way; before the web view exists both do nothing.
     */
    public void ResumeGame()
    {
        X5WebView webView = mX5WebView;
        if(webView != null)
        {
            webView.evaluateJavascript("javascript:androidToJS_ResumeGame()", null);
        }
    }

    public void StopGame()
    {
        X5WebView webView = mX5WebView;
        if(webView != null)
        {
            webView.evaluateJavascript("javascript:androidToJS_StopGame()", null);
        }
    }

    /**
     * Dialog button listener that dismisses the dialog and then finishes the activity.
     */
    public class DismissClickListener implements DialogInterface.OnClickListener {
    	
    	@Override
    	public void onClick(DialogInterface dialog, int which) {
    		dialog.dismiss();
    		finish();
    	}
    }
}
