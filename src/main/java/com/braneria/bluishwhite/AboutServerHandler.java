/*
 * Dispatches messages for an AboutServer: each message is first offered to its
 * handleProgressMessage, and any message it does not consume goes to the default Handler handling.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;

class AboutServerHandler extends Handler {

    final AboutServer aboutServer;

    AboutServerHandler(AboutServer server)
    {
        super();
        aboutServer = server;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(!aboutServer.handleProgressMessage(message))
        {
            switch(message.what)
            {
            default:
                super.handleMessage(message);
                return;
            }
        } else
        {
            return;
        }
    }
}
