/*
 * Robolectric tests of AppWebView, the activity that shows one link under a title. Each test opens
 * it with linkUrl, title and flag extras, then drives the WebView's shadowed clients and the
 * wb_js_object interface. It checks the title, the loading view, result codes and started intents.
 */
package com.renrelin.ds.extra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrelin.ds.jx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppWebViewTest {
    /**
     * A fixed https page; the URL-loading test treats other paths on the same host as in-page
     * navigation.
     */
    private static final String URL = "https://static.example/page.html";

    private static AppWebView open(String linkUrl, String title, String flag) {
        Intent intent = new Intent().putExtra("linkUrl", linkUrl).putExtra("title", title).putExtra("flag", flag);
        // setup runs the full create, start and resume sequence, so the page is already loaded
        // when the test reads it.
        return Robolectric.buildActivity(AppWebView.class, intent).setup().get();
    }

    private static ShadowWebView page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.pri_dialog_webview));
    }

    @Test
    public void opensTheLinkWithItsTitleAndHidesTheLoadingViewWhenLoaded() {
        AppWebView activity = open(URL, "《隐私政策》", "");
        ShadowWebView page = page(activity);
        assertEquals(URL, page.getLastLoadedUrl());
        assertEquals("《隐私政策》", ((TextView) activity.findViewById(R.id.pri_dialog_title)).getText().toString());
        // An empty flag leaves out the freeget button, while a null flag shows it, as
        // closeBackAndFreegetGiveTheirResults relies on.
        assertNull(activity.findViewById(R.id.dialog_btn_freeget));

        // A title passed in the intent wins over the page's own title, and the loading view stays
        // visible until onPageFinished.
        page.getWebChromeClient().onReceivedTitle(activity.findViewById(R.id.pri_dialog_webview), "Page");
        assertEquals("《隐私政策》", ((TextView) activity.findViewById(R.id.pri_dialog_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pri_dialog_loading).getVisibility());
        page.getWebViewClient().onPageFinished(null, URL);
        assertEquals(View.GONE, activity.findViewById(R.id.pri_dialog_loading).getVisibility());
    }

    @Test
    public void withoutALinkItToastsAndCloses() {
        AppWebView activity = open(null, null, null);
        // Without a link the activity toasts and finishes at once.
        assertEquals("the URL doesn't exist ", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleComesFromThePageAndAnErrorHidesTheLoadingView() {
        AppWebView activity = open(URL, "", null);
        ShadowWebView page = page(activity);
        // With an empty title, the page's own title is shown instead.
        page.getWebChromeClient().onReceivedTitle(activity.findViewById(R.id.pri_dialog_webview), "Page title");
        assertEquals("Page title", ((TextView) activity.findViewById(R.id.pri_dialog_title)).getText().toString());

        // A load error hides the loading view just as a finished load does.
        page.getWebViewClient().onReceivedError(null, -2, "offline", URL);
        assertEquals(View.GONE, activity.findViewById(R.id.pri_dialog_loading).getVisibility());
    }

    @Test
    public void pagesOffTheLinksSiteAndNonHttpLinksGoToOtherApps() {
        AppWebView activity = open(URL, "t", "");
        ShadowWebView page = page(activity);
        // A link on the same host returns false, so the WebView loads it and no activity starts.
        // Another host returns true and goes to an outside activity with its URI, as does a
        // non-http scheme via ACTION_VIEW.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(null, "https://static.example/next"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(null, "https://other.example/page"));
        assertEquals(Uri.parse("https://other.example/page"), shadowOf(activity).getNextStartedActivity().getData());

        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(null, "weixin://dl/business"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("weixin://dl/business"), intent.getData());
    }

    @Test
    public void closeBackAndFreegetGiveTheirResults() {
        AppWebView activity = open(URL, "t", "");
        // Close returns RESULT_CANCELED and finishes the activity.
        activity.findViewById(R.id.pri_dialog_close).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        activity = open(URL, "t", null);
        // Freeget returns RESULT_FREEGET and finishes the activity.
        activity.findViewById(R.id.dialog_btn_freeget).performClick();
        assertEquals(AppWebView.RESULT_FREEGET, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageObjectGivesRewardJumpAndBack() {
        AppWebView activity = open(URL, "t", "");
        AppWebView.InJavaScriptLocalObj page = (AppWebView.InJavaScriptLocalObj) page(activity).getJavascriptInterface("wb_js_object");
        ShadowActivity shadow = shadowOf(activity);

        // giveReward and jumpTo set a result carrying the value as the rewards or jumpTo extra but
        // leave the activity open; only goback finishes it, with RESULT_CANCELED.
        page.giveReward("gold:10");
        assertEquals(AppWebView.RESULT_FREEGET, shadow.getResultCode());
        assertEquals("gold:10", shadow.getResultIntent().getStringExtra("rewards"));
        page.jumpTo("https://static.example/shop");
        assertEquals(AppWebView.RESULT_JUMPTO, shadow.getResultCode());
        assertEquals("https://static.example/shop", shadow.getResultIntent().getStringExtra("jumpTo"));
        assertFalse(activity.isFinishing());

        page.goback();
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jsAlertShowsADialogAndConfirms() {
        AppWebView activity = open(URL, "t", "");
        final boolean[] confirmed = new boolean[1];
        // JsResult reports confirm or cancel through this receiver, so confirmed records whether
        // the handler confirmed the alert.
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                confirmed[0] = result.getResult();
            }
        });
        WebView webView = activity.findViewById(R.id.pri_dialog_webview);
        // Returning true means the app handled the alert itself. The dialog is titled Tips, and
        // the result is already confirmed while the dialog still shows.
        assertTrue(page(activity).getWebChromeClient().onJsAlert(webView, URL, "hello", result));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Tips", shadowOf(dialog).getTitle().toString());
        assertEquals("hello", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.isShowing() && confirmed[0]);
    }

    @Test
    public void fileChooserResultIsHandedBackToThePage() {
        AppWebView activity = open(URL, "t", "");
        final Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received[0] = value;
            }
        };
        WebView webView = activity.findViewById(R.id.pri_dialog_webview);
        // Returning true keeps the callback for later, and a chooser intent is started for a
        // result.
        assertTrue(page(activity).getWebChromeClient().onShowFileChooser(webView, callback, null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        Uri picked = Uri.parse("content://media/1");
        // An OK result with data hands the picked URI back as a one-element array.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, received[0]);

        // Pre-filled with a non-null value, so a cancelled pick can be seen to deliver null.
        received[0] = new Uri[0];
        page(activity).getWebChromeClient().onShowFileChooser(webView, callback, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
    }

    @Test
    public void downloadAsksOnceForConfirmation() {
        AppWebView activity = open(URL, "t", "");
        // A second download while the dialog shows reuses that dialog. After the positive button
        // and idling, it is dismissed, and the next download asks again with a new dialog.
        page(activity).getDownloadListener().onDownloadStart("https://static.example/a.apk", "", "", "", 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm the download?", shadowOf(dialog).getMessage().toString());

        page(activity).getDownloadListener().onDownloadStart("https://static.example/b.apk", "", "", "", 1);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        page(activity).getDownloadListener().onDownloadStart("https://static.example/b.apk", "", "", "", 1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
    }
}
