/*
 * A non-cancelable dialog on the privacy theme and layout. It can also be shown modally:
 * showDialog blocks in a nested message loop until endDialog stores a result and posts a message,
 * whose handler throws to leave that loop.
 */
package com.renrelin.ds.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renrelin.ds.jx.R;

public class PrivacyDialog extends Dialog {

    Handler mHandler = null;

    Context mContext = null;
    public PrivacyDialog(Context context) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_privacy);
        mContext = context;
        // Neither the back key nor a tap outside closes it, so only the layout's own buttons can.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }
    int dialogResult;
    public void setDialogResult(int result){
        dialogResult=result;
    }
    /**
     * Must follow showDialog, which creates mHandler. The result is set before the message is
     * sent, so showDialog returns it.
     */
    public void endDialog(int result){
        this.dismiss();
        setDialogResult(result);
        Message m = mHandler.obtainMessage();
        mHandler.sendMessage(m);
    }
    public int showDialog() {
        // 通过抛出异常跳出嵌套的消息循环
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                throw new RuntimeException();
            }
        };
        super.show();
        try {
            // Runs the current thread's message loop inside this call; the RuntimeException thrown
            // from handleMessage is caught here so the method can return.
            Looper.loop();
        } catch(RuntimeException e) {}
        return dialogResult;
    }

    private static String APP_PRIVACY = "app_privacy";
    private static String APP_VERSION_CODE = "app_version_code";
    private static long versionCode = 0;
    private static long currentVersionCode = 0;
    private static boolean isCheckPrivacy;
}
