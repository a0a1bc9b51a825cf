/*
 * Notice shown after verification that tells the user whether play is allowed right now. The
 * result is fixed in the constructor: 1 by default, or 0 when AccountManager.IsPlayTime is false,
 * which also switches to the second notice text. Submit dismisses the dialog and reports that
 * fixed result with an empty name and ID.
 */
package com.renrelin.ds.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrelin.ds.jx.R;

public class AuthenticationInfoDialog extends Dialog{
	int dialogResult = 1;
	 TextView mContent;
	 Context                     mContext         	= null;
	 
	 private IAuthCallBack mCallback = null;
    public  AuthenticationInfoDialog(Context context,IAuthCallBack callback) {
        super(context, R.style.PrivacyThemeDialog);
		 setContentView(R.layout.activity_authentication_info);

		 mContext = context;
		mCallback = callback;
        setCancelable(false);
		setCanceledOnTouchOutside(false);

        mContent = findViewById(R.id.content_text);
		// If the layout has no content text view, the play-time check is skipped and the result
		// stays 1.
		if(mContent != null){
			if(!AccountManager.IsPlayTime()) {
				mContent.setText(R.string.authentication_notice2);
				dialogResult = 0;
			}
		}
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endDialog();
			}
		});
    }
	
	public void endDialog() {
		dismiss();
		if(mCallback != null){
			mCallback.OnAuthResult(dialogResult,"","");
		}
	}
  
}
