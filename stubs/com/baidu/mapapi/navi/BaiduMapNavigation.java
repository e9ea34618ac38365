// Stand-in for the Baidu map SDK's BaiduMapNavigation: navigation runs in the Baidu map app, which
// this machine does not have, so a complete request ends in BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException, IllegalNaviArgumentException {
        if (option == null || option.startPoint == null || option.endPoint == null) {
            throw new IllegalNaviArgumentException("start and end point are required");
        }
        throw new BaiduMapAppNotSupportNaviException("no Baidu map app installed");
    }
}
