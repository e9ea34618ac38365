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

   final AppUpdater task;

    FileDownloadThread(AppUpdater updater) {
      this.task = updater;
   }

   @Override
   public void run() {
      try {
         if (Environment.getExternalStorageState().equals("mounted")) {
           task.saveDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            URL url_update = new URL(task.apkUrl);
            HttpURLConnection conn = (HttpURLConnection)url_update.openConnection();
            conn.connect();
            int length = conn.getContentLength();
            InputStream ins = conn.getInputStream();
            File file = new File(task.saveDir);
            if (!file.exists()) {
               file.mkdir();
            }

            File apkFile = new File(task.saveDir, task.apkFileName);
            if (apkFile.exists()) {
               AppUtils.deleteFileSafely(apkFile);
            }

            File ApkFile = new File(task.saveDir, task.apkFileName);
            FileOutputStream outStream = new FileOutputStream(ApkFile);
            int count = 0;
            byte[] buf = new byte[1024];

            do {
               int numread = ins.read(buf);
               if (numread <= 0) {
                  break;
               }

               count += numread;
               // no length (-1) gives no percentage
               if (length > 0) {
                  Message msg = task.handler.obtainMessage(1);
                  msg.arg1 = (int)((float)count / (float)length * 100.0F);
                  task.handler.sendMessage(msg);
               }
               outStream.write(buf, 0, numread);
            } while(!task.cancelled);

            outStream.flush();
            outStream.close();
            ins.close();
            // The installer gets the file only once it is complete and closed.
            if (!task.cancelled) {
               task.handler.sendEmptyMessage(2);
            }
         }
      } catch (MalformedURLException e) {
         e.printStackTrace();
         task.handler.sendEmptyMessage(3);
      } catch (IOException e) {
         e.printStackTrace();
         task.handler.sendEmptyMessage(3);
      }
   }
}
