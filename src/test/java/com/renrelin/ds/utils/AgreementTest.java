/*
 * Robolectric tests of the first-launch agreement dialog, each starting from AppLaunch.launch()
 * and reading dialogs through ShadowDialog's record. A PrivacyDialog must appear with its two
 * bracketed titles coloured blue, and clicking each title must open AppWebView with that page's
 * link and the title. Its exit button must finish the activity without storing consent. Its enter
 * button must store consent through StoreInfo and move on to an AuthenticationDialog. The last
 * test launches a second time and counts shown PrivacyDialogs before and after, so a stored
 * agreement must keep later launches from showing the agreement again.
 */
package com.renrelin.ds.utils;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.renrelin.ds.AppLaunch;
import com.renrelin.ds.MainActivity;
import com.renrelin.ds.auth.AuthenticationDialog;
import com.renrelin.ds.extra.AppWebView;
import com.renrelin.ds.jx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Test
    public void firstLaunchShowsTheAgreementWithBlueLinksToThePolicies() {
        MainActivity activity = AppLaunch.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());

        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        int blue = activity.getResources().getColor(R.color.priColorBlue);
        String[] keys = {"《用户协议》", "《隐私政策》"};
        String[] urls = {"/user_hhwjr.html", "/privacy_hhwjr.html"};
        for (int i = 0; i < keys.length; i++) {
            // Spans are looked up over exactly the title's characters, so both the colour and the
            // click must cover the title text itself.
            int start = text.toString().indexOf(keys[i]);
            ForegroundColorSpan[] colors = text.getSpans(start, start + keys[i].length(), ForegroundColorSpan.class);
            assertEquals(blue, colors[0].getForegroundColor());
            // The first ClickableSpan on the title is clicked with the TextView as its widget; the
            // idle lets queued work run before the started intent is read.
            text.getSpans(start, start + keys[i].length(), ClickableSpan.class)[0].onClick(tips);
            AppLaunch.idle(0);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(AppWebView.class.getName(), intent.getComponent().getClassName());
            // endsWith leaves the host and base path free; only the page file name is pinned for
            // each title.
            assertTrue(intent.getStringExtra("linkUrl").endsWith(urls[i]));
            assertEquals(keys[i], intent.getStringExtra("title"));
        }
    }

    @Test
    public void exitClosesTheAppAndStoresNothing() {
        MainActivity activity = AppLaunch.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_exit).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(StoreInfo.isUserAgree());
        // The latest dialog being the agreement itself shows that exit opened no further dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void enterStoresTheAgreementAndLaterLaunchesGoStraightToTheRealNameCheck() {
        AppLaunch.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_enter).performClick();
        assertTrue(StoreInfo.isUserAgree());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthenticationDialog);

        // The count is taken before relaunching, so equality afterwards means the second launch
        // showed no PrivacyDialog at all.
        int agreementsShown = countShown(PrivacyDialog.class);
        AppLaunch.launch();
        assertEquals(agreementsShown, countShown(PrivacyDialog.class));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthenticationDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * getShownDialogs holds every dialog shown so far in the test, so the count grows with each
     * display; isInstance also counts subclasses of the type.
     */
    private static int countShown(Class<?> type) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                count++;
            }
        }
        return count;
    }
}
