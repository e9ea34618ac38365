/*
 * Network helpers shared by activities. loadImageFromUrl downloads an image on the calling thread
 * and decodes it into a Drawable, first percent-encoding awkward file names through
 * encodeUrlFileName. requestRepairAction and requestOrderStep each show the activity's progress
 * view, add auth headers to the activity's httpClient and send a GET. Their callback hides
 * progress and, on an accepted result, posts successWhat with object to the given handler.
 * requestOrderStep may use the device-open URL instead, and then clears the stored delay.
 */
package com.braneria.bluishwhite.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.braneria.bluishwhite.base.BaseActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Static helpers: a blocking image download, and two request helpers that turn an accepted server
 * reply into a Handler message.
 */
public class HttpHelper {
	/**
	 * Tag for the info log lines written by loadImageFromUrl.
	 */
	private static final String logTag = HttpHelper.class.getSimpleName();

	// 下载指定网址的图片,返回一个Drawable对象
	public static Drawable loadImageFromUrl(String strUrl) {
		// Returns null on any failure, including a 404, a timeout or running out of memory, so
		// callers must check. It blocks on network I/O.
		HttpURLConnection connection = null;
		BufferedInputStream inputStream = null;
		ByteArrayOutputStream byteOutputStream = null;
		Drawable drawable = null;
		try {
			// Spaces or hyphens in the last path segment are percent-encoded before the URL is
			// parsed; see encodeUrlFileName.
			String encodedUrl = encodeUrlFileName(strUrl);
			// build URL
			URL url = new URL(encodedUrl);

			connection = (HttpURLConnection) url.openConnection();
			// Allows 5 s to connect and 15 s for each read.
			connection.setConnectTimeout(5 * 1000);
			connection.setReadTimeout(15 * 1000);

			// Calling this opens the connection, so the timeouts must be set before this line. The
			// value is only logged and is -1 when the server sends no length.
			int len = connection.getContentLength();
			Logger.logInfo(logTag, "loadImageFromUrl strUrl:" + strUrl
					+ "\n = " + len);
			// Only 404 is rejected here. Other error statuses make getInputStream throw, and that
			// is caught below.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail! " + "HTTP_NOT_FOUND: "
						+ strUrl);
			}

			inputStream = new BufferedInputStream(connection.getInputStream(),
					16384);
			byteOutputStream = new ByteArrayOutputStream(16384);
			// The whole body is buffered in memory in 16 KB chunks before decoding, so image size
			// is limited only by the heap.
			byte[] dat = new byte[16384];
			int ln = 0;
			while ((ln = inputStream.read(dat)) != -1) {
				byteOutputStream.write(dat, 0, ln);
			}
			// Drawable.createFromStream yields null when the bytes cannot be decoded, and the
			// method then returns null.
			drawable = Drawable.createFromStream(
					new ByteArrayInputStream(byteOutputStream.toByteArray()),
					"src");
			Logger.logInfo(logTag, "loadImageFromUrl getByteCount:"
					+ ((BitmapDrawable) drawable).getBitmap().getByteCount());
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so the connection is released even after a failed read.
			try {
				if (connection != null) {
					connection.disconnect();
				}
				if (inputStream != null)
					inputStream.close();
				if (byteOutputStream != null)
					byteOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return drawable;
	}
	
	/**
	 * Shows progress, then sends an authenticated GET. NotifyCallback hides progress and, on an
	 * accepted result, sends successWhat with object to handler.
	 */
	public static void requestRepairAction(BaseActivity baseActivity, Handler handler, String orderNo, String action, int successWhat,Object object) {
		// The URL is built from the activity's telephone, the order number and the action string.
		final String url = RequestUrls.buildRepairActionUrl(
				baseActivity.getTelephone(), orderNo, action);
		// Shown before the request so it covers the whole round trip.
		baseActivity.setProgressVisible(true);
		RequestUrls.addAuthHeaders(baseActivity.httpClient);
		baseActivity.httpClient.get(url, new NotifyCallback(baseActivity, handler,successWhat,object));
	}
	
	/**
	 * A non-empty btMac with action "complete" calls the device-open URL with the stored
	 * order delay and sets clearDelay. Every other case uses the device-action URL with clearDelay
	 * false.
	 */
	public static void requestOrderStep(BaseActivity baseActivity, Handler handler, String orderNo, String btMac,String action, int successWhat,Object object) {
		// Built before the branch, but used only on the generic path at the end.
		final String url = RequestUrls.buildDeviceActionUrl(
				baseActivity.getTelephone(), orderNo, action);
		// Tells OrderStepCallback whether to remove the stored order delay after an accepted
		// result.
		boolean clearDelay = false;
		if(BleUtils.isNotEmpty(btMac)) {
			if("complete".equals(action)) {
				// The delay stored for this order is sent with the request. OrderStepCallback
				// clears it only once the server accepts the step.
				int delay = baseActivity.getOrderDelay(orderNo);
				final String url2 = RequestUrls.buildDeviceOpenUrl(
						baseActivity.getTelephone(), orderNo, action,delay);
				clearDelay = true;
				baseActivity.setProgressVisible(true);
				RequestUrls.addAuthHeaders(baseActivity.httpClient);
				baseActivity.httpClient.get(url2, new OrderStepCallback(baseActivity,clearDelay,orderNo,handler,successWhat,object));
				// Returns here so the generic device-action request below is not also sent.
				return;
			}
		}
		// Reached for an empty btMac or for any action other than "complete". Because clearDelay
		// is false here, the stored delay is kept.
		baseActivity.setProgressVisible(true);
		RequestUrls.addAuthHeaders(baseActivity.httpClient);
		baseActivity.httpClient.get(url, new OrderStepCallback(baseActivity,clearDelay,orderNo,handler,successWhat,object));
	}
	
	/**
	 * Example: ".../a b.jpg" becomes ".../a%20b.jpg". Spaces take priority, so if the name has
	 * both, hyphens pass through URLEncoder unchanged.
	 */
	private static String encodeUrlFileName(String str){
		if(str.contains(" ")){
			// Only the part after the last slash is encoded, and a string with no slash is
			// returned unchanged.
			int postfixIndex = str.lastIndexOf("/");
			 if(postfixIndex != -1){
				 String strHead = str.substring(0,postfixIndex+1);
				 String strBack = str.substring(postfixIndex + 1);
				 String[] arrTemp = strBack.split("\\.");
				 // The file name must contain exactly one dot; "a b.tar.gz" or "a b" is returned
				 // unencoded.
				 if(arrTemp != null && arrTemp.length == 2){
					 // The extension is appended without encoding.
					 String strTail = "." + arrTemp[1];
					 // Consecutive spaces give empty parts, which rejoin as repeated %20, so "a
					 // b.jpg" becomes "a%20%20b.jpg".
					 String[] arrName = arrTemp[0].split(" ");
					 if(arrName == null){
						 return str;
					 }
					 int length = arrName.length;
					 String strName;
					 for(int i = 0; i < length; i++){
						 try {
							 // UTF-8 is always supported, so this catch does not fire.
							 arrName[i] = URLEncoder.encode(arrName[i], "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					 }
					 strName = strHead + arrName[0];
					 for(int i = 1; i < length; i++){
						 // Parts are rejoined with %20 rather than left to URLEncoder, which would
						 // turn a space into "+", and a path does not read "+" as a space.
						 strName += "%20" + arrName[i];
					 }
					 
					 return strName + strTail;
				 }
			 }
		}else if(str.contains("-")){
			int postfixIndex = str.lastIndexOf("/");
			 if(postfixIndex != -1){
				 String strHead = str.substring(0,postfixIndex+1);
				 String strBack = str.substring(postfixIndex + 1);
				 String[] arrTemp = strBack.split("\\.");
				 if(arrTemp != null && arrTemp.length == 2){
					 String strTail = "." + arrTemp[1];
					 String[] arrName = arrTemp[0].split("-");
					 if(arrName == null){
						 return str;
					 }
					 int length = arrName.length;
					 String strName;
					 for(int i = 0; i < length; i++){
						 try {
							 arrName[i] = URLEncoder.encode(arrName[i], "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					 }
					 strName = strHead + arrName[0];
					 for(int i = 1; i < length; i++){
						 // Hyphens are rejoined as %2D, e.g. ".../a-b.png" becomes
						 // ".../a%2Db.png".
						 strName += "%2D" + arrName[i];
					 }
					 return strName + strTail;
				 }
			 }
		}
		 return str;
	}
}
