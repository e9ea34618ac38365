package com.braneria.bluishwhite.base;

class BarrageWatcher implements Runnable
{
    final BaseActivity activity;

    BarrageWatcher(BaseActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Every 30 s it posts a 998 with a 1 s delay, until watching is cleared or stopWatching
        // interrupts it.
        while (activity.watching)
        {
            activity.handler.sendEmptyMessageDelayed(
                    998, 1000);
            try
            {
                Thread.sleep(30000);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }
}
