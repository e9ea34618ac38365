/*
 * Adapts the text response handler to two simpler hooks, both no-ops here, that subclasses
 * override; the status code and headers are dropped before either hook runs.
 */
package com.braneria.bluishwhite.http;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class TextResponseCallback extends TextHttpResponseHandler {

    public void onTextSuccess(String responseString) {

    }

    public void onTextFailure(Throwable error, String responseString) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable error) {
        // The error comes first, then any body text.
        onTextFailure(error, responseString);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            String responseString) {
        onTextSuccess(responseString);
    }
}
