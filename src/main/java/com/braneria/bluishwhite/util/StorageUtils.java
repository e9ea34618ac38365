/*
 * File helpers on external storage: fixed app folders, opening config files, appending dated log
 * lines and deleting directory trees. A config read creates its folder if needed and returns null
 * rather than throwing. Log writes go only to a log folder that already exists.
 */
package com.braneria.bluishwhite.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageUtils {

	/**
	 * Each path is fixed when the class loads, from the external storage root at that moment.
	 */
	public static final String CONFIG_DIR = Environment
			.getExternalStorageDirectory() + "/BraneriaStaff/Config";

	public static final String CRASH_DIR = Environment
			.getExternalStorageDirectory() + "/BraneriaStaff/Crash";

	public static final String IMAGE_DIR = Environment
			.getExternalStorageDirectory() + "/BraneriaStaff/Image";

	public static final String LOG_DIR = Environment
			.getExternalStorageDirectory() + "/BraneriaStaff/Log";

	private final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private final static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	private final static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm:ss");

	/**
	 * Returns null when the file is absent, is not a regular file or cannot be opened; a caller
	 * that gets a stream must close it.
	 */
	public static InputStream openConfigFile(String filename) {
		InputStream inputFileStream = null;
		try {
			File dir = new File(CONFIG_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(dir, filename);
			inputFileStream = openFileStream(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputFileStream;
	}

	/**
	 * Writes to one file per day, named by the yyyy-MM-dd date plus postFix. Each line is prefixed
	 * by the HH:mm:ss time and two spaces. I/O errors are printed and dropped.
	 */
	private static void appendLogLine(String line, File dir, String postFix) {
		String date = dateFormat.format(new Date());
		String name = date + postFix;
		if (!TextUtils.isEmpty(name)) {
			File file = new File(dir, name);
			try {
				if (!file.exists())
					file.createNewFile();
				FileWriter fileWriter = new FileWriter(file, true);

				String dateTime = timeFormat.format(new Date());

				try {
					fileWriter
							.write(dateTime + "  " + line + "\n");
					fileWriter.flush();
				} finally {
					fileWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes everything under file, depth first, but not file itself. Returns true whenever file
	 * could be listed, even if some deletes failed, and false for null or for anything that cannot
	 * be listed.
	 */
	public static boolean deleteFilesRecursively(File file) {
		boolean result = false;
		if (file != null) {
			File[] files = file.listFiles();
			if (files != null) {
				result = true;
				for (File f : files) {
					if (f.isDirectory()) {
						deleteFilesRecursively(f);
					}
					f.delete();
				}
			}
		}

		return result;
	}

	public static void renameAndDelete(File file) {
		if (file != null && file.exists()) {
			// Renaming to the path plus the current milliseconds frees the original path before
			// the renamed copy and its contents are deleted.
			File fileTo = new File(file.getAbsolutePath()
					+ System.currentTimeMillis());
			file.renameTo(fileTo);

			if (fileTo.isDirectory()) {
				deleteFilesRecursively(fileTo);
			}

			fileTo.delete();
		}
	}

	public static void logToFile(String line) {
		File dir = new File(LOG_DIR);
		// The log directory is never created here, so nothing is written until it exists.
		if (dir != null && dir.exists() && dir.isDirectory()) {
			appendLogLine(line, dir, ".anpush");
		}
	}

	private static InputStream openFileStream(File file) {
		FileInputStream inputStream = null;
		try {
			boolean exists = file != null && file.exists() && file.isFile();

			if (exists) {
				inputStream = new FileInputStream(file);
			}
		} catch (Exception e) {

		}
		return inputStream;

	}

}
