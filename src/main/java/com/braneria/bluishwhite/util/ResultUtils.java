/*
 * Decides whether a server response succeeded. A response counts as OK only when it is non-null
 * and getResult() equals "true" exactly, so "TRUE" or a missing result counts as failure.
 * checkResultOk also shows the server's message as a toast on failure, while the isResultOk
 * overloads only test and show nothing.
 */
package com.braneria.bluishwhite.util;

import android.text.TextUtils;

import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.base.PagedResponse;

public class ResultUtils {

    public static boolean checkResultOk(BaseActivity activity, BaseResponse response) {
        if (response != null && "true".equals(response.getResult())) {
            return true;
        } else {
            // A null response, a null activity or an empty message still returns false, just
            // without any toast.
            showResultError(activity, response);
            return false;
        }
    }

    public static boolean isResultOk(BaseResponse response) {
        if (response != null && "true".equals(response.getResult())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * PagedResponse gets its own overload applying the same "true" rule, so callers holding either
     * response type use the same name.
     */
    public static boolean isResultOk(PagedResponse response) {
        if (response != null && "true".equals(response.getResult())) {
            return true;
        } else {
            return false;
        }
    }

    private static void showResultError(BaseActivity activity, BaseResponse response) {
        if (activity != null && response != null && !TextUtils.isEmpty(response.getMsg())) {
            activity.showToast(response.getMsg());
        }
    }
}
