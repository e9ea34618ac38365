/*
 * Two overloads, for int and String, that return their argument unchanged.
 */
package com.braneria.bluishwhite.util;

public class Identity {

    /**
     * 返回原值
     */
    public static int identity(int a) {
        return a;
    }

    /**
     * 返回原值
     */
    public static String identity(String a) {
        return a;
    }
}
