/*
 * Runs a download of the update package from updater.apkUrl into the external storage root,
 * talking back only through updater.handler. Message 1 carries the percentage in arg1, message 2
 * means the file is complete, and message 3 means a URL or I/O failure. The thread reads the
 * updater's apkUrl, apkFileName, cancelled and handler fields and writes saveDir. If storage is
 * not mounted, it sends no message at all.
 */
package com.braneria.bluishwhite.util;

import android.os.Environment;
import android.os.Message;

import com.braneria.bluishwhite.ui.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class FileDownloadThread extends Thread {

   final AppUpdater updater;

    FileDownloadThread(AppUpdater updater) {
      this.updater = updater;
   }

   @Override
   public void run() {
      try {
         if (Environment.getExternalStorageState().equals("mounted")) {
           // saveDir is always the storage root here, so the directory nearly always exists
           // already and mkdir is only a fallback.
           updater.saveDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            URL url = new URL(updater.apkUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.connect();
            int length = conn.getContentLength();
            InputStream ins = conn.getInputStream();
            File file = new File(updater.saveDir);
            if (!file.exists()) {
               file.mkdir();
            }

            File apkFile = new File(updater.saveDir, updater.apkFileName);
            // An old file of the same name is removed first, so the new download never appends to
            // or mixes with an earlier one.
            if (apkFile.exists()) {
               AppUtils.deleteFileSafely(apkFile);
            }

            FileOutputStream outStream = new FileOutputStream(apkFile);
            int count = 0;
            byte[] buf = new byte[1024];

            // Reads 1024-byte chunks until end of stream, then checks cancelled after each chunk
            // is written, so setting cancelled stops the loop at most one chunk later.
            do {
               int numread = ins.read(buf);
               if (numread <= 0) {
                  break;
               }

               count += numread;
               // no length (-1) gives no percentage
               if (length > 0) {
                  Message msg = updater.handler.obtainMessage(1);
                  // Float division keeps this from overflowing or rounding down to zero: 512000 of
                  // 1024000 bytes gives 50. A progress message is sent for every chunk, not only
                  // when the percentage changes.
                  msg.arg1 = (int)((float)count / (float)length * 100.0F);
                  updater.handler.sendMessage(msg);
               }
               outStream.write(buf, 0, numread);
            } while(!updater.cancelled);

            // When the loop stops because of cancelled, the partial file stays on disk under
            // apkFileName and is only deleted at the start of the next download.
            outStream.flush();
            outStream.close();
            ins.close();
            // The installer gets the file only once it is complete and closed.
            if (!updater.cancelled) {
               updater.handler.sendEmptyMessage(2);
            }
         }
      } catch (MalformedURLException e) {
         e.printStackTrace();
         updater.handler.sendEmptyMessage(3);
      } catch (IOException e) {
         e.printStackTrace();
         updater.handler.sendEmptyMessage(3);
      }
   }
}
