// Stand-in for the Arrownock push SDK's ArrownockException: a message with an error code.
package com.arrownock.exception;

public class ArrownockException extends Exception {

    private final int errorCode;

    public ArrownockException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
