/*
 * Manual smoke run rather than an assertion test. It launches the app through AppLaunch, then
 * prints the texts of any dialog still showing, the latest toast and the game page's URL. Dialog
 * texts come from walking the dialog's view tree for visible, non-empty TextViews.
 */
package com.renrelin.ds;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (App, then the launcher activity MainActivity) on a device with
 * an id, lets the main looper run past the page set-up, and prints what is on screen. Not part of
 * the test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = AppLaunch.launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so only one that is still showing is
        // reported.
        if (dialog != null && dialog.isShowing()) {
            StringBuilder texts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("Dialog on top:" + texts);
        }
        Toast toast = ShadowToast.getLatestToast();
        System.out.println("Latest toast: " + (toast == null ? "none" : ShadowToast.getTextOfLatestToast()));
        System.out.println("Game page: " + shadowOf(activity.getWebView()).getLastLoadedUrl());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown skips views hidden by themselves or by an ancestor. The recursion visits every
        // child of each ViewGroup depth first, so texts appear in layout order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append("\n  [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
