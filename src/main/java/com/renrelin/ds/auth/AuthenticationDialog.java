/*
 * Modal form that collects a real name and an ID number and reports the outcome through
 * IAuthCallBack. Submit checks the fields locally, then AccountManager.AuthRealName validates and
 * stores them, and only success closes the dialog with result 1. The close icon, when the layout
 * has one, closes it with result 2. Neither back nor a touch outside can dismiss it.
 */
package com.renrelin.ds.auth;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.renrelin.ds.jx.R;
import com.renrelin.ds.utils.ToastUtils;

public class AuthenticationDialog extends Dialog{
	 /**
	  * 1 means verified and 2 means closed by the user; it is set just before the callback fires.
	  */
	 int dialogResult;
	
	  String mName = "";
	  String mId = "";
	 
	 Context                     mContext         	= null;
	 private EditText edtName = null;
	 private EditText edtId = null;
	 private ImageView btnClose = null;
	 private IAuthCallBack mCallback = null;
    public  AuthenticationDialog(Context context,IAuthCallBack callback) {
        super(context, R.style.PrivacyThemeDialog);
		 // Clearing these flags and asking for a visible keyboard let the text fields take focus
		 // and typing as soon as the dialog opens.
		 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		 setContentView(R.layout.activity_authentication_dialog);

		 mContext = context;
		 mCallback = callback;
        setCancelable(false);
		setCanceledOnTouchOutside(false);

        edtName = findViewById(R.id.et_real_name);
        edtId = findViewById(R.id.et_real_id);
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mName = edtName.getText().toString();
				mId = edtId.getText().toString();
				if(TextUtils.isEmpty(mName)){
					ToastUtils.show("请输入正确名称");
					return;
				}
				// Accepts only 15 or 18 characters here; for example, a 17-character entry is
				// rejected before AuthRealName runs its own check.
				if(TextUtils.isEmpty(mId) || (mId.length() != 15 && mId.length() != 18)){
					ToastUtils.show("请输入有效身份证号码");
					return;
				}
				Log.i("wj_smo","submit real-name form");
				if(!AccountManager.AuthRealName(mName,mId)){
					ToastUtils.show("实名认证失败");
				}else {
					ToastUtils.show("实名认证成功");
					endDialog(1);
				}
			}
		});
		btnClose = findViewById(R.id.iv_close);
		if (btnClose != null) {
			btnClose.setVisibility(View.VISIBLE);
			btnClose.setOnClickListener(new View.OnClickListener() { 
				@Override 
				public void onClick(View v) {
					endDialog(2);
				}
			});
		}
    }
	
	public void setDialogResult(int result){
		dialogResult = result;
	}
	
	/**
	 * Dismisses first, then records the result and passes the name and ID to the callback. For
	 * result 2 these are the values from the last submit, or empty strings if there was none.
	 */
	public void endDialog(int ret) {
		dismiss();
		setDialogResult(ret);
		if(mCallback != null){
			mCallback.OnAuthResult(dialogResult,mName,mId);
		}
	}
  
}
