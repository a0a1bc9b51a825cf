/*
 * Chooses which real-name dialog to show on the game activity and chains the two together. A
 * missing or unverified record opens AuthenticationDialog. A successful submit there, or a record
 * that is already verified, opens AuthenticationInfoDialog, and its result 0 finishes the
 * activity. The bCall flag makes checkPrivacy run at most once per process.
 */
package com.renrelin.ds.auth;

import android.app.Activity;
import android.content.Context;

import com.renrelin.ds.utils.Utils;

public class AuthenticationUtils {
    public static void checkPrivacy() {
        if (bCall) return;
        bCall = true;

        Activity activity = Utils.getGameActivity();
        UserInfo info = UserCacheManager.getInstance().getUserInfo();
        if (info != null) {
            if(!AccountManager.IsRealName()){
                showAuth(activity);
            }else {
                showAuthInfo(activity);
            }
        }else
            showAuth(activity);
    }

    /**
     * Static and never reset, so every call after the first returns at once.
     */
    static boolean bCall;
    private static void showAuth(Context activity) {
        AuthenticationDialog dialog = new AuthenticationDialog(activity, new IAuthCallBack() {
            @Override
            public void OnAuthResult(int ret, String name, String id) {
                // Result 2 (closed with the icon) opens nothing further.
                if(ret == 1){
                    showAuthInfo(activity);
                }
            }
        });
        dialog.show();
    }

    /**
     * The context must be an Activity, because result 0 casts it in order to finish it.
     */
    private static void showAuthInfo(Context activity) {
        AuthenticationInfoDialog dialog = new AuthenticationInfoDialog(activity, new IAuthCallBack() {
            @Override
            public void OnAuthResult(int ret, String name, String id) {
                // Result 0 (outside play time) closes the game.
                if(ret == 1){
                    Utils.i("AuthenticationInfoDialog ret="+ret);
                }else {
                    ((Activity) activity).finish();
                }
            }
        });
        dialog.show();
    }
}
