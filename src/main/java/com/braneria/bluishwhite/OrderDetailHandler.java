/*
 * Routes messages for OrderDetailActivity. Each message is first offered to handleProgressMessage.
 * The rest are matched by their what code: 1020, 1021 and 1022 finish the screen with RESULT_OK
 * and KEY_ORDER_ACTION set to 1, 2 or 3. 1023 broadcasts a change and then finishes, 1024 reloads
 * the order, 1010 scrolls and 1001 shows a toast.
 */
package com.braneria.bluishwhite;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class OrderDetailHandler extends Handler {

    final OrderDetailActivity activity;

    OrderDetailHandler(OrderDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(activity.handleProgressMessage(message))
            return;
        Intent intent;
        switch(message.what)
        {
        default:
            super.handleMessage(message);
            return;

        case 1024:
            // The reload happens only when an order with a non-empty number is loaded; otherwise
            // the message is dropped.
            if(activity.orderInfo != null && !TextUtils.isEmpty(activity.orderInfo.getOrderNo()))
                activity.loadOrder(activity.orderInfo.getOrderNo());
            return;

        case 1023:
            activity.broadcastOrderChanged();
            activity.finishWithAnim(true);
            return;

        case 1022:
            intent = activity.getIntent();
            intent.putExtra("KEY_ORDER_ACTION", 3);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finishWithAnim(true);
            return;

        case 1021:
            intent = activity.getIntent();
            intent.putExtra("KEY_ORDER_ACTION", 2);
            // The sender of 1021 has to put the customer telephone in obj as a String, or this
            // cast fails.
            intent.putExtra("KEY_ORDER_CUSTOMER_TEL", (String)message.obj);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finishWithAnim(true);
            return;

        case 1020:
            intent = activity.getIntent();
            intent.putExtra("KEY_ORDER_ACTION", 1);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finishWithAnim(true);
            return;

        case 1010:
            // arg1 and arg2 are the x and y positions that scrollView scrolls to.
            activity.scrollView.scrollTo(message.arg1, message.arg2);
            return;

        case 1001:
            // A String in obj wins over the resource id in arg1.
            if(message.obj != null)
                activity.showToast((String)message.obj);
            else
                activity.showToastResource(message.arg1);
            return;
        }
    }
}
