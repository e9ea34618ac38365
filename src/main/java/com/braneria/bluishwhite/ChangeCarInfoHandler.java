/*
 * Applies results posted to the car-info screen. Progress messages are offered to the activity
 * first. After that, 1001 installs the brand list and hides the progress layout, 1002 shows
 * models, 1011 toasts a message string and 1012 marks a colour as selected.
 */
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
			
			case 1001:
				
				// msg.obj must be an ArrayList; it becomes the adapter's backing list, and the
				// selection listener is attached before the adapter reaches the list view.
				activity.brandList = (ArrayList) msg.obj;
				activity.brandAdapter = new BrandGroupAdapter(activity, activity.brandList);
				
				activity.brandAdapter.setListener(activity.brandSelectListener);
				activity.brandListView.setAdapter(activity.brandAdapter);
				activity.progressLayout.setVisibility(View.GONE);
				
				break;
			
				
			case 1002:
				
				ArrayList carSeries = (ArrayList) msg.obj;
				activity.showModels(carSeries);
				
				break;
				
			case 1011:
				
				activity.showToast((String) msg.obj);
				break;

			case 1012:
				
				// 1012 is ignored until the colour adapter exists. msg.obj must be the String to
				// mark as selected.
				if (activity.colorAdapter != null) {
					
					activity.colorAdapter.setSelected((String) msg.obj);
					activity.colorAdapter.notifyDataSetChanged();
				}
				
				break;
				
			default:
				
				super.handleMessage(msg);
				break;
			}
		}
	}
}
