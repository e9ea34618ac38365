/*
 * Runs on the main thread and drives the barrage loop of BaseActivity. Message 997, the code each
 * AutoScrollTextView is configured with, is turned into 998. Message 998 shows the next queued
 * item only when the current view is not still scrolling.
 */
package com.braneria.bluishwhite.base;

import android.os.Handler;
import android.os.Message;

import com.braneria.bluishwhite.widget.AutoScrollTextView;

class BarrageHandler extends Handler
{
    final BaseActivity activity;

    BarrageHandler(BaseActivity ref)
    {
        this.activity = ref;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // 弹幕滚动结束
            case 997:
            {
                // Removing first drops any delayed 998 from the watcher, so the next item shows at
                // once and not again a second later.
                activity.handler.removeMessages(998);
                activity.handler.sendEmptyMessage(998);
                break;
            }
            // 显示下一条弹幕
            case 998:
            {
                AutoScrollTextView asv = (AutoScrollTextView) activity.barrageSwitcher
                        .getCurrentView();
                if (asv != null && !asv.isScrolling())
                {
                    activity.showBarrage();
                }
                break;
            }
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
