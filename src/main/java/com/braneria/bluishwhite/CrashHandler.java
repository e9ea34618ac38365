/*
 * Process-wide handler for uncaught exceptions that writes a crash report and then ends the
 * process. init stores the context, remembers the previous default handler and installs the single
 * instance. On a crash, handleException starts a thread that shows an exit toast and fills
 * deviceInfo with the package version and the fields of Build. It then writes those pairs and the
 * stack trace chain to a timestamped file under StorageUtils.CRASH_DIR, when external storage is
 * mounted. uncaughtException then waits three seconds and kills the process.
 */
package com.braneria.bluishwhite;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * The handler installed before init; it is called only when handleException returns false and
	 * this field is non-null.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler INSTANCE = new CrashHandler();
	/**
	 * Set by init; collectDeviceInfo and CrashToastThread both read it, so init must run before
	 * any crash is handled.
	 */
	Context context;
	/**
	 * Filled by collectDeviceInfo; the map lives as long as the singleton, and each put replaces
	 * the value stored under the same key.
	 */
	private final Map<String, String> deviceInfo = new HashMap<String, String>();
	/**
	 * The pattern uses only digits and dashes, so its output can go straight into a file name.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Builds the report text and writes it to external storage. Returns the file name on success,
	 * or null when storage is not mounted or the write throws.
	 */
	private String saveCrashLog(Throwable ex) {
		// 保存设备信息
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			buffer.append(key + "=" + value + "\r\n");
		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);

		ex.printStackTrace(printWriter);
		// Each cause is printed again as its own trace after ex's full trace, which
		// printStackTrace already ends with the cause chain.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		buffer.append(result);

		long timestamp = System.currentTimeMillis();
		String time = dateFormat.format(new Date());
		// Example: the formatted time followed by the epoch milliseconds gives
		// crash-<time>-<millis>.log, so two crashes in the same second still get different names.
		String fileName = "crash" + "-" + time + "-" + timestamp + ".log";

		// Without mounted external storage nothing is written and the method returns null.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File dir = new File(StorageUtils.CRASH_DIR);
				Logger.logInfo("CrashHandler", dir.toString());
				if (!dir.exists()) {
					dir.mkdirs();
				}

				FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
				fos.write(buffer.toString().getBytes());
				fos.close();

				return fileName;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Returns false only for a null throwable. Otherwise it shows the toast, collects device info,
	 * writes the log and returns true, even when saving failed.
	 */
	public boolean handleException(Throwable ex) {
		if (ex == null)
			return false;

		// Started before the slower info collection and file write, so the toast can appear while
		// they run.
		new CrashToastThread(this).start();

		// 收集设备信息
		collectDeviceInfo(context);

		// 保存日志文件
		saveCrashLog(ex);
		return true;
	}

	/**
	 * Reads versionName and versionCode from the package info, then every declared field of Build
	 * through reflection; each failure is printed and skipped.
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);

			if (pi != null) {
				// A missing versionName is stored as the literal text null.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 反射机制
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// For static fields Field.get ignores its object argument;
				// IllegalArgumentException from any other field is caught below.
				deviceInfo.put(field.getName(), String.valueOf(field.get("")));
				Logger.logDebug("CrashHandler", field.getName() + ":" + field.get(""));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns true for any non-null throwable, so the previous handler is
		// reached only for a null one.
		if (!handleException(ex) && defaultHandler != null) {
			Logger.logDebug("CrashHandler", "!!!!!uncaughtException");
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The three-second pause gives the toast thread time to show before the process is
				// killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
