/*
 * A process-wide singleton that keeps the context from init and opens AppWebView with a link, a
 * title and a flag. Each call packs these into a Bundle and posts it to a static Handler, which
 * starts the page for a result with request code 1 from the stored context. Nothing is posted
 * unless init was given an Activity.
 */
package com.renrelin.ds.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class GameHelper
{
    public static final GameHelper ins = new GameHelper();
    private Context context = null;			// java上下文

    public Context getContext() {
        return context;
    }

    public static GameHelper getInstance() { return ins; }

    /*
     * 初始化函数 
     */
    public void init(Context context)
    {
        this.context = context;
    }

    public void openUserAgreement(String linkUrl){
        // This passes an empty flag, which is not null, so AppWebView removes its freeget button.
        openDialogWebView(linkUrl,"《用户协议》","");
    }

    public void openAppWebDialog(){
        openDialogWebView("","","");
    }
    //linkUrl,title,flag
    public void openDialogWebView(String linkUrl)
    {
        openDialogWebView(linkUrl,"","");
    }

    public void openDialogWebView(String linkUrl,String title,String flag)
    {
        Bundle param = new Bundle();
        param.putString("linkUrl",linkUrl);
        param.putString("title",title);
        param.putString("flag",flag);

        if(context instanceof Activity) {
            Message msg = new Message();
            msg.obj = param;
            messageHandler.sendMessage(msg);
        }
    }

    // 收到消息后打开网页页面
    private static Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message message){
            super.handleMessage(message);
            Bundle param = (Bundle)message.obj;

            Intent appWebIntent = new Intent(getInstance().getContext(), AppWebView.class);
            appWebIntent.putExtra("linkUrl",param.getString("linkUrl"));
            appWebIntent.putExtra("title",param.getString("title"));
            appWebIntent.putExtra("flag",param.getString("flag"));
            ((Activity)getInstance().getContext()).startActivityForResult(appWebIntent,1);
        }
    };
}
