package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.braneria.bluishwhite.adapter.BrandGroupAdapter;

import java.util.ArrayList;

class ChangeCarInfoHandler extends Handler {

	final ChangeCarInfoActivity activity;

	ChangeCarInfoHandler(ChangeCarInfoActivity activity) {

		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		if (!activity.handleProgressMessage(msg)) {
			
			switch (msg.what) {
			
			// msg.obj must be an ArrayList. Each 1001 replaces the brand list and adapter, then
			// hides the progress layout.
			case 1001:
				
				activity.brandList = (ArrayList) msg.obj;
				activity.brandAdapter = new BrandGroupAdapter(activity, activity.brandList);
				
				activity.brandAdapter.setListener(activity.brandListener);
				activity.brandListView.setAdapter(activity.brandAdapter);
				activity.progressLayout.setVisibility(View.GONE);
				
				break;
			
				
			case 1002:
				
				ArrayList carSeries = (ArrayList) msg.obj;
				activity.showSeriesList(carSeries);
				
				break;
				
			case 1011:
				
				activity.showResultText((String) msg.obj);
				break;

			case 1012:
				
				// 1012 is ignored until the option adapter exists. msg.obj must be the String to
				// mark as selected.
				if (activity.optionAdapter != null) {
					
					activity.optionAdapter.setSelected((String) msg.obj);
					activity.optionAdapter.notifyDataSetChanged();
				}
				
				break;
				
			default:
				
				super.handleMessage(msg);
				break;
			}
		}
	}
}
