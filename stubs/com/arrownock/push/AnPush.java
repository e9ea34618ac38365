// Stand-in for the Arrownock push SDK's AnPush: there is no push server, so registration checks the
// app key locally and answers with an id made from the key and tags; enable/disable keep a flag.
package com.arrownock.push;

import android.content.Context;

import com.arrownock.exception.ArrownockException;

import java.util.List;
import java.util.UUID;

public class AnPush {

    private static final int ERROR_NO_APP_KEY = 1;

    private static AnPush instance;

    private final Context context;
    private String appKey;
    private boolean secureConnection = true;
    private boolean enabled;

    private AnPush(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AnPush getInstance(Context context) throws ArrownockException {
        if (instance == null) {
            if (context == null) {
                throw new ArrownockException("context is null", 0);
            }
            instance = new AnPush(context);
        }
        return instance;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSecureConnection(boolean secure) {
        secureConnection = secure;
    }

    public void register(List<String> channels, boolean overwrite, IAnPushRegistrationCallback callback) {
        if (appKey == null || appKey.length() == 0) {
            callback.onError(new ArrownockException("app key is not set", ERROR_NO_APP_KEY));
            return;
        }
        String anid = UUID.nameUUIDFromBytes((appKey + channels).getBytes()).toString().replace("-", "");
        callback.onSuccess(anid);
    }

    public void enable() throws ArrownockException {
        enabled = true;
    }

    public void disable() throws ArrownockException {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
