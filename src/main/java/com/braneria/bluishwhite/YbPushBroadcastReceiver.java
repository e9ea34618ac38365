/*
 * Turns push payloads into broadcasts and status bar notifications. showNotification reads fields
 * from the payload's android object, falling back to top-level fields, and sends an
 * ORDER_CHANGE_BOARDCAST for repair or order messages. It then builds a MainActivity intent whose
 * extras depend on the message type, and posts a notification with a resolved icon, sound and
 * vibration. cacheSound copies a bundled sound asset to external storage, so a file URI can point
 * at it.
 */
package com.braneria.bluishwhite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.arrownock.push.PushBroadcastReceiver;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class YbPushBroadcastReceiver extends PushBroadcastReceiver {

	// Copies the bundled sound asset to external storage when the cached copy is missing or differs in size.
	private String cacheSound(Context context, String sound) {
		
		AssetManager asset = context.getAssets();
		String path = "/sdcard/arrownock/sound/" + context.getPackageName() + "/";
		try
		{
			// Sizes decide freshness: a missing cache file counts as size 0, so a 2048-byte asset
			// is copied, while an existing cached file of 2048 bytes is kept as it is.
			long assetSize = asset.openFd("sound/" + sound).getLength();
			long cacheSize = 0;
			File soundFile = new File(path + sound);
			if (!soundFile.exists())
				new File(path).mkdirs();
			else
				cacheSize = soundFile.length();
			
			if (assetSize != cacheSize)
			{
				InputStream in = asset.open("sound/" + sound);
				OutputStream out = new FileOutputStream(path + sound);
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) != -1)
				{
					out.write(buf, 0, len);
				}
				in.close();
				out.flush();
				out.close();
			}
		}
		catch (Exception e)
		{
			Logger.logError(LOG_TAG, e.getMessage());
		}
		// The same path is returned whether or not the copy succeeded.
		return path + sound;
	}
	
	@Override
	public void showNotification(Context context, JSONObject msg, int msgId) {

		StorageUtils.logToFile("PushReceiver: Start!!!");
		String alert = null;
		boolean vibrate = false;
		// No delay, then 500 ms of vibration.
		long[] vibratePattern ={ 0, 500 };
		String sound = null;
		String hintTitle = null;
		String iconResourceName = null;
		// When the payload gives no values, the message type is 0 and the sound type is 1.
		int msgType = 0;
		String telphone = null;
		String orderNo = null;
		String url = null;
		int badge = 0; 
		int soundType = 1;
		
		if (msg == null) {
			
			Logger.logError(LOG_TAG, "Payload is null!");
			StorageUtils.logToFile("PushReceiver: Payload is null!");
			return;
			
		} else StorageUtils.logToFile("PushReceiver: " + msg.toString());
		
		
		// Read the payload fields; each of them may be missing.
		try {
			
			// getJSONObject throws when there is no android object; the catch then uses the whole
			// payload text as the alert, and every other field keeps its default.
			JSONObject andNode = msg.getJSONObject("android");
			alert = andNode.optString("alert", null);
			vibrate = andNode.optBoolean("vibrate", false);
			sound = andNode.optString("sound", null);
			iconResourceName = andNode.optString("icon", null);
			hintTitle = andNode.optString("title", null);
			badge = andNode.optInt("badge", 0);
			msgType = andNode.optInt("appmsgtype", 0);
			telphone = andNode.optString("tel", null);
			orderNo = andNode.optString("order_sn", null);
			url = andNode.optString("url", null);
			soundType = andNode.optInt("soundType", 1);
			
			// The type falls back to the top level on its own. The order number and url are taken
			// from the top level only as a pair, when both are empty in the android object.
			if (msgType == 0) msgType = msg.optInt("appmsgtype", 0);

			if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(orderNo)) {
				
			} else {
				
				orderNo = msg.optString("order_sn", null);
				url = msg.optString("url", null);
			}
				
		} catch (JSONException e) {
			
			if (alert == null) {
				
				alert = msg.toString();
			}
		}
		
		// Type 6 broadcasts a repair change, type 1 broadcasts nothing, and any other type
		// broadcasts an order change only when an order number is known.
		switch (msgType) {
		
		case 1:
			
			
			break;
			
		case 6:
			
			Intent intent = new Intent("ORDER_CHANGE_BOARDCAST");
			intent.putExtra("KEY_PUSH_REPAIR", true);
			context.sendBroadcast(intent);
			
			break;
			
		default:
			
			if (!TextUtils.isEmpty(orderNo)) {
				
				intent = new Intent("ORDER_CHANGE_BOARDCAST");
				intent.putExtra("KEY_PUSH_ORDER", true);
				intent.putExtra("KEY_PUSH_ORDER_NO", orderNo);
				
				context.sendBroadcast(intent);
			}
			
			break;
		}
		
		if (TextUtils.isEmpty(hintTitle)) hintTitle = context.getString(R.string.app_name);
		
		int icon;
		// getIdentifier returns 0 for an unknown name, which falls back to the app icon, as a
		// missing name or an exception does.
		if (iconResourceName != null) {
			try {
				icon = context.getResources().getIdentifier(iconResourceName, "drawable", context.getPackageName());
				if (icon < 1) {
					icon = context.getApplicationInfo().icon;
				}
			} catch (Exception e) {
				icon = context.getApplicationInfo().icon;
			}
		} else icon = context.getApplicationInfo().icon;
		
		
		Uri soundUri = null;
		if (sound != null) {
			if (sound.startsWith("media:")) {
				String soundMedia = null;
				try{
					soundMedia = sound.substring("media:".length());
				}
				catch(Exception e){}
				if (soundMedia != null)
					soundUri = Uri.parse("content://media/internal/audio/media/" + soundMedia);
			}
			else if (sound.startsWith("sd:")) {
				String soundSDCard = null;
				try {
					soundSDCard = sound.substring("sd:".length());
				} catch (Exception e) {}
				if (soundSDCard != null)
					soundUri = Uri.parse("file:///sdcard/" + soundSDCard);
			}
			else soundUri = Uri.parse("file://" + cacheSound(context, sound));
		}
		
		// Get the NotificationManager who can help to show the notification.
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("KEY_PUSH_MSG_TYPE", msgType);
		intent.putExtra("KEY_PUSH_MODE", true);

		StorageUtils.logToFile("msgType = " + msgType);
		
		// Type 2 opens an order, type 1 a url with the title, and type 6 adds nothing. Other types
		// open the url when there is one, else the order number.
		switch (msgType) {
		
		case 2:
			
			intent.putExtra("KEY_ORDER_NO", orderNo);
			break;
			
		case 6:
			
			break;
		
		case 1:
		    
		    intent.putExtra("KEY_STR_URL", url);
		    intent.putExtra("KEY_STR_TITLE", hintTitle);
		    
		    break;
		    
		default:
			
			if (!TextUtils.isEmpty(url)) {
				
			    intent.putExtra("KEY_STR_URL", url);
			    intent.putExtra("KEY_STR_TITLE", hintTitle);
			    
			} else intent.putExtra("KEY_ORDER_NO", orderNo);
			
			break;
}
  
		intent.putExtra("oid", telphone);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("status", "braneria");
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// -1 means no id was given; the time in milliseconds cast to int keeps only its low 32
		// bits, so the id can be negative.
		if (msgId == -1) {
			msgId = (int) System.currentTimeMillis();
		}
		
		// The notification id is the request code, so each notification keeps its own
		// PendingIntent and extras; FLAG_UPDATE_CURRENT only refreshes a notification posted again
		// under the same id.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, msgId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		
		// create notification object and set its properties.
		Notification notif;
		// Before Honeycomb the notification is filled field by field; later versions use
		// Notification.Builder.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			notif = new Notification();
			notif.flags |= Notification.FLAG_SHOW_LIGHTS;
			notif.flags |= Notification.FLAG_AUTO_CANCEL;
			// The sound name default selects the system sound; any other name uses soundUri, which
			// is null when no sound was sent.
			if (sound != null && sound.equals("default")) {
				notif.defaults |= Notification.DEFAULT_SOUND;
			} else {
				notif.sound = soundUri;
			}
			notif.when = System.currentTimeMillis();
			notif.icon = icon;
			if (badge > 0) {
				notif.number = badge;
			}
			if (vibrate) {
				notif.vibrate = vibratePattern;
			}
			notif.setLatestEventInfo(context, hintTitle, alert, pendingIntent);
		} else {
			Notification.Builder builder = new Notification.Builder(context);
			builder.setContentIntent(pendingIntent)
					.setSmallIcon(icon)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true)
					.setContentTitle(hintTitle);
			if (badge > 0) {
				builder.setNumber(badge);
			}
			// An alert that is empty, or 512 characters or longer, gets no content text.
			if (alert != null && !"".equals(alert) && alert.length() < 512) {
				builder.setContentText(alert);
			}
			
			StorageUtils.logToFile("soundType = " + soundType);
			// Sound types 2 and 3 use the app's own raw sounds and ignore the payload sound; other
			// values follow the payload sound, as on older systems.
			switch (soundType) {
			
			case 2:
				
				 Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.payed_sound); 
					builder.setSound(uri);
				
				break;
				
			case 3:
				
				 uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.assign_sound); 
					builder.setSound(uri);
				
				break;
				
				default:
					
					if (sound != null && sound.equals("default")) {
						
						builder.setDefaults(Notification.DEFAULT_SOUND);
					} else {
						
						builder.setSound(soundUri);
					}
					
					break;
			}
			
			if (vibrate) {
				
				builder.setVibrate(vibratePattern);
			}
			
			notif = builder.getNotification();
		}

		// Posting under msgId replaces an earlier notification with the same id.
		nm.notify(msgId, notif);
		
		StorageUtils.logToFile("PushReceiver: End!!!\n\n\n");
	}
}
