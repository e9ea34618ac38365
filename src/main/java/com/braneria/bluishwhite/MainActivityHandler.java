/*
 * Runs MainActivity's reactions to codes posted by the network callbacks, the location listener
 * and worker threads. The activity gets first refusal through handleProgressMessage, and unclaimed
 * codes fall into groups. 1004 to 1011 finish order and repair list loads, 1012 to 1015 the notice
 * list, and 1021 to 1036 clear and reload order or repair tabs after actions. 1041 and 1042 drive
 * location and attendance uploads, and the rest toast, navigate, log or reload profile data.
 * Per-tab data lives in the activity's orderTabStates and repairTabStates arrays, indexed by tab
 * number.
 */
package com.braneria.bluishwhite;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.braneria.bluishwhite.data.AttendanceObj;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.Session;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.AppUpdater;
import com.braneria.bluishwhite.util.Logger;

import java.util.ArrayList;

class MainActivityHandler extends Handler {
    final MainActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, so the view
     * updates below run on whichever thread builds this handler.
     */
    MainActivityHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
	@Override
    public void handleMessage(Message msg) {
        // A claimed message skips the whole switch, even codes that have a case below.
        if (activity.handleProgressMessage(msg)) {
            return;
        }
        switch (msg.what) {
            case 1001:
                activity.finish();
                break;
            // Consumed with no action; 1043 is the timeout queued by 1041, which
            // BaiduLocationListener removes when a fix with a city arrives.
            case 1002:
            case 1003:
            case 1024:
            case 1034:
            case 1043:
            case 1062:
                break;
            // order list loaded: arg1 is the tab, arg2 is 0 for a fresh load and otherwise a load-more
            case 1004:
                if (msg.obj != null) {
                    ArrayList list = (ArrayList) msg.obj;
                    if (!list.isEmpty()) {
                        int tab = msg.arg1;
                        int loadMode = msg.arg2;

                        if (loadMode == 0) {
                            // Fresh load replaces, load-more appends: with 20 cached orders and a
                            // 10-order page, loadMode 0 leaves 10 and loadMode 1 leaves 30.
                            activity.orderTabStates[tab].orders.clear();
                        }
                        activity.orderTabStates[tab].orders.addAll(list);
                        // Only a change to the selected tab triggers a redraw; other tabs' lists
                        // are updated silently.
                        if (tab == activity.getSelectedOrderTab()) {
                            activity.orderAdapter.notifyDataSetChanged();
                        }

                        if (loadMode == 0) {
                            activity.orderRefreshLayout.refreshFinish(0);
                        } else {
                            activity.orderRefreshLayout.loadMoreFinish(0);
                        }
                    }
                }
                // Reached for every 1004, even with a null or empty list: the empty view is hidden
                // and the empty-state layout's refresh is finished.
                ViewHelper.setViewVisible(activity, R.id.order_refresh_empty_view, false);
                activity.orderEmptyRefreshLayout.refreshFinish(0);
                break;
            // Empty first page: arg1 is the loaded tab and arg2 the tab selected when the reply
            // came, so values 1 and 1 show the empty view while 1 and 0 leave it as it was.
            case 1005:
                activity.orderRefreshLayout.refreshFinish(0);
                if (msg.arg1 == msg.arg2) {
                    ViewHelper.setViewVisible(activity, R.id.order_refresh_empty_view, true);
                }
                activity.orderEmptyRefreshLayout.refreshFinish(0);
                break;
            case 1006:
                activity.orderRefreshLayout.loadMoreFinish(0);
                ViewHelper.setViewVisible(activity, R.id.order_refresh_empty_view, false);
                activity.orderEmptyRefreshLayout.refreshFinish(0);
                break;
            // Failure, refused or unreadable response: ends a refresh or a load-more. It passes 1
            // where the success paths pass 0.
            case 1007:
                activity.orderRefreshLayout.refreshFinish(1);
                activity.orderRefreshLayout.loadMoreFinish(1);
                ViewHelper.setViewVisible(activity, R.id.order_refresh_empty_view, false);
                activity.orderEmptyRefreshLayout.refreshFinish(0);
                break;
            // repair list loaded: arg1 is the tab, arg2 is 0 for a fresh load and otherwise a load-more
            case 1008:
                if (msg.obj != null) {
                    ArrayList repairList = (ArrayList) msg.obj;
                    if (!repairList.isEmpty()) {
                        int tab = msg.arg1;
                        int loadMode = msg.arg2;

                        if (loadMode == 0) {
                            activity.repairTabStates[tab].fixItems.clear();
                        }
                        activity.repairTabStates[tab].fixItems.addAll(repairList);
                        if (tab == activity.getSelectedRepairTab()) {
                            activity.repairAdapter.notifyDataSetChanged();
                        }

                        if (loadMode == 0) {
                            activity.repairRefreshLayout.refreshFinish(0);
                        } else {
                            activity.repairRefreshLayout.loadMoreFinish(0);
                        }
                    }
                }
                ViewHelper.setViewVisible(activity, R.id.repair_refresh_empty_view, false);
                activity.repairEmptyRefreshLayout.refreshFinish(0);
                break;
            // Same handling as the order codes 1005 to 1007, applied to the repair list; 1011 also
            // ends a load-more.
            case 1009:
                activity.repairRefreshLayout.refreshFinish(0);
                if (msg.arg1 == msg.arg2) {
                    ViewHelper.setViewVisible(activity, R.id.repair_refresh_empty_view, true);
                }
                activity.repairEmptyRefreshLayout.refreshFinish(0);
                break;
            case 1010:
                activity.repairRefreshLayout.loadMoreFinish(0);
                ViewHelper.setViewVisible(activity, R.id.repair_refresh_empty_view, false);
                activity.repairEmptyRefreshLayout.refreshFinish(0);
                break;
            case 1011:
                activity.repairRefreshLayout.refreshFinish(1);
                activity.repairRefreshLayout.loadMoreFinish(1);
                ViewHelper.setViewVisible(activity, R.id.repair_refresh_empty_view, false);
                activity.repairEmptyRefreshLayout.refreshFinish(0);
                break;
            // notice list loaded: arg1 is 0 for a fresh load and otherwise a load-more
            case 1012:
                if (msg.obj != null) {
                    ArrayList notices = (ArrayList) msg.obj;
                    if (!notices.isEmpty()) {
                        int loadMode = msg.arg1;

                        if (loadMode == 0) {
                            activity.notices.clear();
                        }
                        activity.notices.addAll(notices);
                        activity.noticeAdapter.notifyDataSetChanged();

                        if (loadMode == 0) {
                            activity.noticeRefreshLayout.refreshFinish(0);
                            // The break keeps a fresh load from also finishing a load-more.
                            break;
                        }
                        activity.noticeRefreshLayout.loadMoreFinish(0);
                    }
                }
                break;
            // 1013 and 1014 end an empty notice refresh or load-more as success; 1015 ends only
            // the refresh, with the failure value 1.
            case 1013:
                activity.noticeRefreshLayout.refreshFinish(0);
                break;
            case 1014:
                activity.noticeRefreshLayout.loadMoreFinish(0);
                break;
            case 1015:
                activity.noticeRefreshLayout.refreshFinish(1);
                break;
            case 1019:
                activity.openLogin(null);
                break;
            case 1020:
                activity.finishWithAnim(false);
                break;
            // Posted by ListReloadCallback. The selected order tab's cached rows are cleared and
            // redrawn before loadOrderList runs, so old rows are gone while the request is under
            // way. The null checks let this code arrive before the tab arrays or adapter exist;
            // the reload is requested either way.
            case 1021: {
				int currentTab = activity.getSelectedOrderTab();
				if (activity.orderTabStates != null && activity.orderAdapter != null) {
					if (activity.orderTabStates[currentTab].orders != null
						&& !activity.orderTabStates[currentTab].orders.isEmpty()) {
						activity.orderTabStates[currentTab].orders.clear();
					}
					activity.orderAdapter.notifyDataSetChanged();
				}
				activity.loadOrderList(currentTab);
				break;
			}
			case 1022:
				if (activity.orderTabStates != null) {
					activity.orderTabStates[0].clearData();
					activity.orderTabStates[1].clearData();
				}
				activity.selectOrderTab(1);
				activity.dialPhone((String) msg.obj);
				break;
			// These reset codes clear only the tabs they name. 1023 and 1025 reload tab 1 at once,
			// 1025 also reloading the barrage, while 1026 and 1027 only select a tab.
			case 1023:
				if (activity.orderTabStates != null) {
					activity.orderTabStates[1].clearData();
				}
				activity.loadOrderList(1);
				break;
			case 1025:
				if (activity.orderTabStates != null) {
					activity.orderTabStates[1].clearData();
					activity.orderTabStates[2].clearData();
				}
				activity.loadOrderList(1);
				activity.loadBarrage();
				break;
			case 1026:
				if (activity.orderTabStates != null) {
					activity.orderTabStates[0].clearData();
					activity.orderTabStates[1].clearData();
				}
				activity.selectOrderTab(0);
				break;
			case 1027:
				if (activity.orderTabStates != null) {
					int curTab = activity.getSelectedOrderTab();
					activity.orderTabStates[curTab].clearData();
					activity.selectOrderTab(curTab);
				}
				break;
			// Repair counterpart of 1021, with the same null checks and unconditional reload.
			case 1031: {
				int currentRepairTab = activity.getSelectedRepairTab();
				if (activity.repairTabStates != null && activity.repairAdapter != null) {
					if (activity.repairTabStates[currentRepairTab].fixItems != null
						&& !activity.repairTabStates[currentRepairTab].fixItems.isEmpty()) {
						activity.repairTabStates[currentRepairTab].fixItems.clear();
					}
					activity.repairAdapter.notifyDataSetChanged();
				}
				activity.loadRepairItems(currentRepairTab);
				break;
			}
			case 1032:
				activity.resetRepairTabs();
				activity.dialPhone((String) msg.obj);
				break;
			case 1033:
				if (activity.repairTabStates != null) {
					activity.repairTabStates[1].clearData();
				}
				activity.loadRepairItems(1);
				break;
			case 1035:
				if (activity.repairTabStates != null) {
					activity.repairTabStates[1].clearData();
					activity.repairTabStates[2].clearData();
				}
				activity.loadRepairItems(1);
				break;
			case 1036:
				if (activity.repairTabStates != null) {
					activity.repairTabStates[0].clearData();
					activity.repairTabStates[1].clearData();
				}
				activity.selectRepairTab(0);
				break;
			// start a location request; 1043 fires if no location arrives within 10 seconds
			case 1041:
				// mLocClient is a static field of MainActivity; when it is null nothing starts and
				// no 1043 timeout is queued.
				if (MainActivity.mLocClient != null) {
					MainActivity.mLocClient.start();
					MainActivity.mLocClient.requestLocation();
					activity.mainHandler.sendEmptyMessageDelayed(1043, 10000L);
					Logger.logError("Location", "Location start" + System.currentTimeMillis());
				}
				break;
			// location found: upload it at most once per interval
			case 1042: {
				long currentTime = System.currentTimeMillis();
				// Rate limit. With an interval of 60000 ms, a last upload at 1000 and now 50000,
				// the difference is 49000 and the upload is skipped. Nothing is uploaded while
				// Session.token is empty.
				if (currentTime - MainActivity.lastLoginMillis >= MainActivity.clockIntervalMillis
						&& !TextUtils.isEmpty(Session.token)) {
					// getLocation() was set by BaiduLocationListener just before it posted this
					// 1042.
					Logger.logError("braneria", activity.app.getLocation().latitude + " - " + activity.app.getLocation().longitude);
					// Stamping the time before the request makes the interval count from the
					// upload's start, whether or not it succeeds.
					MainActivity.lastLoginMillis = currentTime;
					// Type 2 is the background upload handled by UserAttendanceCallback, which
					// empties Session.token when the server refuses it.
					activity.loadAttendanceLocation(2);
				}
				Logger.logError("braneria", "TimeDiff=" + (currentTime - MainActivity.lastLoginMillis));
				break;
			}
			// A String in obj takes precedence; otherwise arg1 is read as a string resource id, as
			// the callbacks send for err_network_data.
			case 1044:
				if (msg.obj != null) {
					activity.showToast((String) msg.obj);
					break;
				}
				activity.showToastResource(msg.arg1);
				break;
			// PushRegistrationCallback puts its text in obj; without obj, arg1 goes to
			// onResultCode as a code.
			case 1045:
				if (msg.obj != null) {
					activity.onMessageShown((String) msg.obj);
					break;
				}
				activity.onResultCode(msg.arg1);
				break;
			case 1046:
				activity.startServices();
				activity.unregisterWifiReceiver();
				break;
			case 1051:
				activity.loadMyInfo();
				break;
			// Clears all three order tabs and points the adapter back at tab 0's list before
			// selecting tab 0. With no null check, orderTabStates must already exist with at least
			// three entries. 1053 does the same for the repair tabs.
			case 1052:
				for (int i = 0; i < 3; i++) {
					activity.orderTabStates[i].clearData();
				}
				activity.orderAdapter.setOrders(activity.orderTabStates[0].orders);
				activity.orderAdapter.notifyDataSetChanged();
				activity.selectOrderTab(0);
				break;
			case 1053:
				for (int i = 0; i < 3; i++) {
					activity.repairTabStates[i].clearData();
				}
				activity.repairAdapter.setItems(activity.repairTabStates[0].fixItems);
				activity.repairAdapter.notifyDataSetChanged();
				activity.selectRepairTab(0);
				break;
			case 1054:
				activity.restartPush();
				break;
			// Posted by DrawableLoaderThread; a null image leaves the avatar unchanged.
			case 1055:
				if (msg.obj != null) {
					activity.avatarImage.setImageDrawable((Drawable) msg.obj);
				}
				break;
			case 1056:
				AppUpdater.getInstance();
				AppUpdater.setEnabled(true);
				activity.checkForUpdate();
				break;
			// obj is the AttendanceObj that AttendanceCallback builds when it is given code 1061.
			case 1061:
				activity.showAttendance((AttendanceObj) msg.obj);
				break;
			// The ranking was stored on the activity by OrderRankingCallback; this message itself
			// carries no data.
			case 1071:
				activity.showRanking(activity.orderRanking);
				break;
			// Switches to bottom tab 0, clears order tabs 0 and 2, reloads tab 0, then opens the
			// detail for the String in obj.
			case 1081:
				activity.selectBottomTab(0);
				if (activity.orderTabStates != null) {
					activity.orderTabStates[0].clearData();
					activity.orderTabStates[2].clearData();
				}
				activity.loadOrderList(0);
				activity.openOrderDetail((String) msg.obj);
				break;
            case 1082:
				activity.selectBottomTab(3);
				activity.openRepair();
				break;
            case 1083:
				activity.handleIntentExtras();
				break;
            case 1091: {
				// Sends the push registration outcome from PushRegistrationCallback along with the
				// app version.
				String appVersion = AppUtils.getAppVersionName(activity);
				activity.uploadAppLog(appVersion, 2, (String) msg.obj);
				break;
			}
			// Unknown codes go to Handler's default handleMessage, which does nothing.
			default:
				super.handleMessage(msg);
				break;
		}
	}
}
