/*
 * Handles the update-check reply for AppUpdater, writing the parsed JsonAppCheck, updateType and
 * apkUrl into the updater's fields. When an apkUrl has been set, the description goes to
 * updater.handler as message 0. Otherwise updater.callback gets noUpdateMsg, and a parse or
 * transport failure sends continueMsg instead.
 */
package com.braneria.bluishwhite.util;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonAppCheck;

class UpdateCheckCallback extends TextResponseCallback {

	final AppUpdater updater;

	UpdateCheckCallback(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onTextSuccess(String responseString) {
		super.onTextSuccess(responseString);
		Gson gson = null;
		if (!TextUtils.isEmpty(responseString)) {
		    try {
		        gson = new Gson();
		        updater.appCheck = gson.fromJson(responseString,JsonAppCheck.class);
		    }catch (JsonParseException e) {
		        // no answer to go by: the caller continues as after a dismissed update
		        updater.callback.sendEmptyMessage(updater.continueMsg);
		        return;
            }
			//根据appcheck信息进行安装包的更新
			if(updater.appCheck.getEnable().equals("true")){
				if(!updater.appCheck.getDesc().equals("")){
					updater.updateType = 2;
					updater.apkUrl = updater.appCheck.getUrl();
				}
			}else if(updater.appCheck.getEnable().equals("false")){
				updater.updateType = 1;
				updater.apkUrl = updater.appCheck.getUrl();
			}
			
			//根据是否有新apk 更新UI
			if (!TextUtils.isEmpty(updater.apkUrl)) {
				Message msg = updater.handler.obtainMessage(0,updater.appCheck.getDesc());				
				updater.handler.sendMessage(msg);
			} else {
				updater.callback.sendEmptyMessage(updater.noUpdateMsg);
			}
		} else {
			updater.callback.sendEmptyMessage(updater.noUpdateMsg);
		}
	}
	
	@Override
	public void onTextFailure(Throwable error, String responseString) {
	    super.onTextFailure(error, responseString);
	    updater.callback.sendEmptyMessage(updater.continueMsg);
	}
}
