/*
 * Reports a WebView page's JavaScript dialogs: each callback logs its name through Logger at error
 * level with the tag braneria. Alerts are shown as a short toast and confirmed at once, while
 * window close, before-unload, confirm and prompt fall through to WebChromeClient's default
 * handling.
 */
package com.braneria.bluishwhite;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.braneria.bluishwhite.util.Logger;

class AboutChromeClient extends WebChromeClient {
    /**
     * Used as the Context for alert toasts, so it must still be a usable Context whenever the page
     * raises an alert.
     */
    final AboutServer server;

    AboutChromeClient(AboutServer server) {
        this.server = server;
    }

    @Override
    public void onCloseWindow(WebView window) {
        Logger.logError("braneria", "onCloseWindow");
        super.onCloseWindow(window);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Logger.logError("braneria", "onJsAlert");
        Toast.makeText(server, message, Toast.LENGTH_SHORT).show();
        // The alert is confirmed, so the page's script goes on. Returning true tells the WebView the
        // alert was handled, so no default dialog appears.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        Logger.logError("braneria", "onJsBeforeUnload");
        // Returning the base result lets the WebView handle the dialog in its default way; alerts
        // are the only dialog handled here.
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Logger.logError("braneria", "onJsConfirm");
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Logger.logError("braneria", "onJsPrompt");
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
