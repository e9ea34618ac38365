// Stand-in for the Baidu map SDK's IllegalNaviArgumentException: a navigation request is incomplete.
package com.baidu.mapapi.navi;

public class IllegalNaviArgumentException extends Exception {

    public IllegalNaviArgumentException(String message) {
        super(message);
    }
}
