/*
 * Gson target for a reply with no payload.
 */
package com.braneria.bluishwhite;

import com.google.gson.annotations.SerializedName;

/**
 * A reply that carries only its result and message ("msg").
 */
class SimpleResultEntity {

    String result;

    /**
     * Stays "" when the reply has no msg key.
     */
    @SerializedName("msg")
    String message = "";
}
