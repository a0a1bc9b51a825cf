/*
 * A full-screen page that loads the link from its starting intent into a WebView and reports back
 * to the caller through the activity result. onCreate reads the linkUrl, title and flag extras,
 * sets up the view and attaches the page client, the chrome client, the download listener and the
 * wb_js_object script bridge. Page scripts can record a reward or a jump result, and the back key
 * and buttons finish the page with a result code. File chooser requests go out as an image picker
 * and come back through onActivityResult to the callback held in fileCallback.
 */
package com.renrelin.ds.extra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 打开应用的链接页面
 */
public class AppWebView extends Activity {

    /**
     * The loading overlay stays up until the first page finishes or fails. It is set to null once
     * hidden, so later page events leave it alone.
     */
    View loadingView = null;
    private WebView webView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String package_name = getPackageName();

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Layouts and ids are looked up by name in the running package at run time, so these
        // resources must exist under exactly these names.
        ViewGroup pview = (ViewGroup) inflater.inflate(getResources().getIdentifier("pri_layout_dialog","layout",package_name),null);
        setContentView(pview);


        loadingView = findViewById(getResources().getIdentifier("pri_dialog_loading","id",package_name));
        TextView textView = findViewById(getResources().getIdentifier("loading_text_id","id",package_name));
        // The layout's own text is kept for Chinese; every other language gets the English loading
        // label.
        if(textView != null && !getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh")){
            textView.setText("loading...");
        }

        webView = findViewById(getResources().getIdentifier("pri_dialog_webview","id",package_name));


        WebSettings webSettings  = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // 禁用内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 默认缓存模式：根据cache-control决定是否从网络上取数据
        webSettings .setCacheMode(WebSettings.LOAD_DEFAULT);
        // The safe browsing setting only exists from API 26, so it is applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false);
        }


        Intent view_intent = getIntent();
        String linkUrl = view_intent.getStringExtra("linkUrl");
        String flag = view_intent.getStringExtra("flag");
        String title = view_intent.getStringExtra("title");
        // With no link, the page shows a toast in the user's language and finishes. finish only
        // schedules the close, so the setup below still runs.
        if(linkUrl != null){
            webView.loadUrl(linkUrl);
        }else{
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh")){
                Toast.makeText(AppWebView.this, "地址不存在", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(AppWebView.this, "the URL doesn't exist ", Toast.LENGTH_SHORT).show();
            }
            finish();
        }

        //在webView 中也打开网页
        webView.setWebViewClient(new LinkWebViewClient());
        webView.setWebChromeClient(new PageChromeClient());
        webView.setDownloadListener(new ConfirmDownloadListener());
        //加入JS接口
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "wb_js_object");
        // A title extra is written to the header here. PageChromeClient replaces the header with
        // the page title only when this extra is null or empty.
        if(title != null){
            TextView tvtitle=findViewById(getResources().getIdentifier("pri_dialog_title","id",package_name));
            tvtitle.setText(title);
        }
        // Only null is tested, so any flag value removes the freeget button. The web view then
        // fills the layout from below the header to the bottom, which needs the button to be a
        // direct child of the root view.
        if(flag != null){
            ImageButton imgbtn = findViewById(getResources().getIdentifier("dialog_btn_freeget","id",package_name));
            if(imgbtn != null) {
                pview.removeView(imgbtn);
                //重新定义 layout_param
                RelativeLayout.LayoutParams lparms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lparms.addRule(RelativeLayout.BELOW, getResources().getIdentifier("pri_head_tittle", "id", package_name));
                lparms.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(lparms);
            }
        }
    }

    final class InJavaScriptLocalObj {
        public void showSource(String html){
        }

        @JavascriptInterface
        public void giveReward(String rewards){
            Intent resultIntent = new Intent();
            resultIntent.putExtra("rewards",rewards);
            setResult(RESULT_FREEGET,resultIntent);
        }

        @JavascriptInterface
        public void goback(){
            onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(String jumpUrl){
            Intent resultIntent = new Intent();
            resultIntent.putExtra("jumpTo",jumpUrl);
            setResult(RESULT_JUMPTO,resultIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                onBackPressed();
                return true;
            }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Custom result codes for the caller. 2 and 3 sit above RESULT_FIRST_USER (1), so they cannot
     * be confused with RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int RESULT_FREEGET = 2;
    public static final int RESULT_JUMPTO = 3;

    @Override
    public void onBackPressed(){
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onCloseButtonClick(View view){
        onBackPressed();
    }

    /**
     * Finishes with RESULT_FREEGET but no extras, unlike giveReward, which attaches the rewards
     * string.
     */
    public void onFreegetButtonClick(View view){
        setResult(RESULT_FREEGET);
        finish();
    }

    /**
     * The pending file chooser callback. onShowFileChooser sets it, and onActivityResult answers
     * it once and then clears it.
     */
    public ValueCallback<Uri[]> fileCallback;
    class PageChromeClient extends WebChromeClient{
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);

            Log.d("AppWebView","onReceivedTitle:title="+title);

            Intent view_intent = getIntent();
            String extraTitle = view_intent.getStringExtra("title");
            String package_name = webView.getContext().getPackageName();
            TextView tvtitle=findViewById(getResources().getIdentifier("pri_dialog_title","id",package_name));
            if(extraTitle == null || extraTitle.length()==0){
                tvtitle.setText(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {

            Log.d("AppWebView","onJsAlert:message="+message);

            AlertDialog.Builder builder=new AlertDialog.Builder(webView.getContext());
            String title="Tips";
            String confirm = "confirm";
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh")) {
                title = "提示";
                confirm = "确定";
            }
            builder.setTitle(title).setMessage(message).setPositiveButton(confirm, null);
            // The key listener consumes every key, back included. Together with
            // setCancelable(false), this means only the confirm button closes the dialog.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + keyEvent);
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog=builder.create();
            dialog.show();

            jsResult.confirm();

            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {

            Log.d("AppWebView", "onShowFileChooser");

            fileCallback = filePathCallback;
            AppWebView.this.openFileChooser();
            return true;
        }
    }

    public void openFileChooser(){
        // GET_CONTENT with CATEGORY_OPENABLE limits results to content that can be opened as a
        // stream. The chooser lets the user pick which app supplies it.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooser = Intent.createChooser(intent, "Choose");
        startActivityForResult(chooser, FILECHOOSER_RESULTCODE);
    }

    /**
     * The request code for the image picker, matched in onActivityResult to find which callback to
     * answer.
     */
    private final static int FILECHOOSER_RESULTCODE=36865;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        Log.d("AppWebView", "requestCode===" + requestCode + "====");

        // On success, the picked Uri is wrapped in a one-element array. If the returned intent is
        // null, the array holds a single null.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case FILECHOOSER_RESULTCODE:
                    if (null != fileCallback) {
                        Uri result = null;
                        if (intent != null && resultCode == RESULT_OK) {
                            result = intent.getData();
                        }
                        fileCallback.onReceiveValue(new Uri[]{result});
                        fileCallback = null;
                    }
                    break;


            }
        }else if(resultCode == RESULT_CANCELED){
            if(fileCallback != null){
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        }
    }

    /**
     * Keeps navigation inside this page only for the starting link's site, and hides the loading
     * overlay on the first finish or error. hasError marks a failed load.
     */
    private class LinkWebViewClient extends WebViewClient {
        private  int hasError = 0;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handle = false;
            // Each navigation starts without the error mark left by a previous page.
            hasError = 0;
            // Only pages of the given link's site load here, where the page object is exposed;
            // other pages and non-http links open in other apps.
            String linkHost = Uri.parse(getIntent().getStringExtra("linkUrl")).getHost();
            // Example: if the starting link is on host A, an https page on host A returns false
            // and loads here. A page on host B, or a tel: link, is handed to ACTION_VIEW. If no
            // app can take it, the exception is swallowed and false lets the WebView try to load
            // it.
            if(!url.startsWith("http:") && !url.startsWith("https:") || !TextUtils.equals(Uri.parse(url).getHost(), linkHost)){
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    handle = true;
                }catch (Exception e){
                }
            }
            return handle;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The overlay is hidden by the first page that finishes without an error.
            // onReceivedError hides it as well on failure.
            if(hasError == 0){
                if(loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingView = null;
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            hasError = 1;
            if(loadingView != null) {
                loadingView.setVisibility(View.GONE);
                loadingView = null;
            }

        }
    }


    /**
     * Asks the user before each download. confirmDialog is non-null while a dialog is showing, so
     * a second download in that time only replaces pendingUrl, and the open dialog confirms the
     * newest link.
     */
    private class ConfirmDownloadListener implements DownloadListener{
        Dialog confirmDialog;
        String pendingUrl;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showConfirmDialog(url);
        }

        private void showConfirmDialog(String url) {
            pendingUrl = url;
            if(confirmDialog == null){
                String title="Tips";
                String msg = "Confirm the download?";
                String confirm = "confirm";
                String cancel = "cancle";
                if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh")) {
                    title="Tips";
                    msg = "Confirm the download?";
                    confirm = "confirm";
                    cancel = "cancle";
                }else{
                    title="提示";
                    msg = "确认下载吗？";
                    confirm = "确定";
                    cancel = "取消";
                }
                (confirmDialog = new AlertDialog.Builder(AppWebView.this)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads pendingUrl when the button is clicked, not the url that
                                // opened the dialog. Each way of closing the dialog clears
                                // confirmDialog so the next download builds a new one.
                                startDownload(pendingUrl);
                                confirmDialog = null;
                            }
                        })
                        .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmDialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                confirmDialog = null;
                            }
                        })
                        .show())
                        .setCanceledOnTouchOutside(false);
            }
        }

        public void startDownload(String url) {

        }
    }

}
