// Stand-in for the Arrownock push SDK's registration callback.
package com.arrownock.push;

import com.arrownock.exception.ArrownockException;

public interface IAnPushRegistrationCallback {

    void onSuccess(String anid);

    void onError(ArrownockException e);
}
