/*
 * WebViewClient for the AboutServer screen. Every link the page follows is routed back through
 * server.loadWithReferer. Page start and finish are reported to server.webHandler, so that
 * handler, not this client, changes the progress view.
 */
package com.braneria.bluishwhite;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the web page screen, loading them with the same Referer header, and shows the
 * progress layout while a page loads (message 999 to AboutServerHandler).
 */
class ServerWebViewClient extends WebViewClient {

    final AboutServer server;

    ServerWebViewClient(AboutServer server) {
        this.server = server;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        server.loadWithReferer(view, url);
        // Returning true tells the WebView that the load was handled here, so it does not also
        // load the URL itself.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        showProgress(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        showProgress(View.GONE);
    }

    private void showProgress(int visibility) {
        Message msg = server.webHandler.obtainMessage(999, visibility, 0);
        server.webHandler.sendMessage(msg);
    }
}
