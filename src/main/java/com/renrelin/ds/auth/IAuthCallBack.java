/*
 * Callback for the real-name dialogs: ret is the dialog's result code, and name and id carry the
 * values entered or empty strings.
 */
package com.renrelin.ds.auth;

public interface IAuthCallBack
{
	  void OnAuthResult(int ret, String name, String id);
}
