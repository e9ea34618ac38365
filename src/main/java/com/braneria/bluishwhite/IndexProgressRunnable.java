/*
 * Loop that advances IndexActivity's progress bar by 10 every 100 ms while keepRunning is set.
 * When the bar reaches its maximum, it clears the flag and sends message 1001 to progressHandler.
 */
package com.braneria.bluishwhite;

class IndexProgressRunnable implements Runnable {

    final IndexActivity activity;

    IndexProgressRunnable(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.keepRunning) {
            activity.progress += 10;
            activity.progressBar.setProgress(activity.progress);
            // Example: starting at 0 with a max of 100, the tenth pass reaches 100 and sends 1001
            // once; the cleared flag then ends the loop after the sleep.
            if (activity.progress >= activity.progressBar.getMax()) {
                activity.keepRunning = false;
                activity.progressHandler.sendEmptyMessage(1001);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
