/*
 * Asks for privacy consent: checkPrivacy reads the stored agreement flag through StoreInfo and
 * either reports straight to the callback or shows a PrivacyDialog. The dialog text gets two
 * styled, clickable key phrases that open the user agreement and privacy policy through
 * GameHelper. The exit button reports refusal and finishes the Activity. The enter button stores
 * consent first and then reports success as a new player, so a later checkPrivacy call takes the
 * already-agreed path.
 */
package com.renrelin.ds.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrelin.ds.extra.GameHelper;
import com.renrelin.ds.jx.R;

public class AgreementUtil {
    private static String userUrl = "https://static.example/priva/user_hhwjr.html";
    private static String privacyUrl = "https://static.example/priva/privacy_hhwjr.html";

    /**
     * GameHelper is initialised before either branch, so the link handlers in the dialog can use
     * it. When consent is already stored the callback gets (true, false), and a null callback is
     * skipped on this path.
     */
    public static void checkPrivacy(Context context, AgreementCallback callback) {
        GameHelper.getInstance().init(context);
        mContext = context;
        if (!StoreInfo.isUserAgree()) {
            showPrivacy(context, callback);
        } else {
            if (callback != null) {
                // 已同意过协议
                callback.finishAgreement(true, false);
            }
        }
    }

    /**
     * The context must be an Activity, since it is cast to one for the display size and for
     * finish().
     */
    private static void showPrivacy(Context context, final AgreementCallback callback) {
        final PrivacyDialog dialog = new PrivacyDialog(context);
        final TextView tv_privacy_tips = dialog.findViewById(R.id.tv_privacy_tips);
        final TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        final TextView btn_enter = dialog.findViewById(R.id.btn_enter);
        dialog.show();
        String text = context.getResources().getString(R.string.privacy_tips);
        String key1 = context.getResources().getString(R.string.privacy_tips_key1);
        String key2 = context.getResources().getString(R.string.privacy_tips_key2);
        // Both keys must occur in privacy_tips, because indexOf returns -1 otherwise and the spans
        // would get negative ranges. Each span covers [start, start + key length), e.g. a key of
        // length 6 at index 10 spans 10 to 16.
        int s1 = text.indexOf(key1);
        int s2 = text.indexOf(key2);
        SpannableString spannedString = new SpannableString(text);
        spannedString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.priColorBlue)), s1, s1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.priColorBlue)), s2, s2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Size 18 with dip set to true means 18 density-independent pixels, applied on top of the
        // blue colour.
        spannedString.setSpan(new AbsoluteSizeSpan(18, true), s1, s1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new AbsoluteSizeSpan(18, true), s2, s2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                OpenUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the default link underline, so the keys stand out only by colour and
                // size.
                ds.setUnderlineText(false);
            }
        }, s1, s1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                OpenPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, s2, s2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A transparent highlight hides the press highlight. LinkMovementMethod is needed for the
        // ClickableSpans to receive clicks.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannedString);
        // The dialog takes 80% of the display width, e.g. a display 1080 px wide gives a dialog
        // 864 px wide.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and the Activity that asked
                // for consent is then finished.
                dialog.dismiss();
                // 点击退出游戏
                callback.finishAgreement(false, false);
                ((Activity)context).finish();
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is stored before the callback, so code run from finishAgreement already
                // sees isUserAgree() as true.
                dialog.dismiss();
                // 同意协议
                StoreInfo.userAgree();
                callback.finishAgreement(true, true);
            }
        });
        dialog.show();
    }

    /**
     * isSucc is true when consent is given or was already stored; isNewPlayers is true only when
     * consent was just given in the dialog.
     */
    public interface AgreementCallback {

        /**
         *  执行弹窗逻辑
         * @param isSucc 是否同意组件
         * @param isNewPlayers 是否新玩家
         */
        void finishAgreement(boolean isSucc, boolean isNewPlayers);
    }

    private static Context mContext;

    /**
     * The agreement page opens through GameHelper's user-agreement view, while the privacy policy
     * uses the dialog web view with a fixed title.
     */
    public static void OpenUserAgreement() {
        GameHelper.getInstance().openUserAgreement(userUrl);
    }

    public static void OpenPrivacyPolicy() {
        GameHelper.getInstance().openDialogWebView(privacyUrl, "《隐私政策》", "");
    }
}
