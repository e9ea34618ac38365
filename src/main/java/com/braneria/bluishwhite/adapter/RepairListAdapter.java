/*
 * Renders repair orders as rows whose buttons and contact area depend on each FixItem's step
 * status and on the contactEnabled mode fixed at construction. getView inflates a row once, wires
 * its four clickable views to one shared RepairClickListener and caches them in a
 * FixItemViewHolder. Each bind then writes the row position into those views and runs
 * updateActionButtons, followed by updateContactViews. Callers set tabIndex and the action
 * listener through the setters, and replace the data with setItems.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.FixItem;

import java.util.ArrayList;

/**
 * repair  item listAdapter.
 */
public class RepairListAdapter extends BaseAdapter {
    /**
     * Adapter for repair orders. contactEnabled picks one of two row styles. RepairClickListener
     * reads items, tabIndex and actionListener directly.
     */
    private Context context;
    ArrayList<FixItem> items;
    private LayoutInflater inflater;
    /**
     * These are cached once in setContactEnabled so binds do not look colors up per row. Only
     * updateContactViews reads them.
     */
    private int whiteColor, redColor, normalColor, grayColor;
    private boolean contactEnabled = true; // default visisble.
    /**
     * tabIndex is passed unchanged to every listener callback, and the adapter does not read it
     * otherwise.
     */
    int tabIndex = 0;

    FixItemActionListener actionListener; //item上的点击事件回调
    /**
     * 所有item上面的点击事件
     */
    private View.OnClickListener itemClickListener = new RepairClickListener(this);

    public RepairListAdapter(Context context, ArrayList<FixItem> items, boolean contactEnabled) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        // Besides storing the flag, this loads the four colors, so context must be non-null here.
        setContactEnabled(contactEnabled);
    }

    /**
     * according to item status,update corresponding buttons.
     */
    private void updateActionButtons(FixItemViewHolder holder, FixItem item) {
        // The order button's defaults are visible, transfer text, no background and enabled.
        // Status 3 and status 4 hide it, and status 5 shows it disabled with cancel text.
        holder.orderButton.setBackgroundResource(0);
        int btnVisible = View.VISIBLE;
        int btnTextId = R.string.repair_transfer;
        boolean isEnable = true;
        // Reset on each bind because only status 4 turns the finish mark on. A recycled row would
        // otherwise keep it.
        holder.finishMark.setVisibility(View.GONE);
        // Statuses 1 to 3 show the circle button, each with its own label and background. Status
        // 4, status 5 and any other value hide it.
        switch (item.getStepStatus()) {
            case 1:
                holder.circleButton.setText(R.string.repair_item_action_take);
                holder.circleLayout.setBackgroundResource(R.drawable.icon_maintain_button_orange);
                holder.circleLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.circleButton.setText(R.string.repair_item_action_finish);
                holder.circleLayout.setBackgroundResource(R.drawable.icon_maintain_button_green);
                holder.circleLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.circleLayout.setBackgroundResource(R.drawable.icon_maintain_button_blue);
                holder.circleButton.setText(R.string.repair_item_action_to_be_confirm);
                holder.circleLayout.setVisibility(View.VISIBLE);
                btnVisible = View.GONE;
                break;
            case 4:
                holder.finishMark.setVisibility(View.VISIBLE);
                holder.circleLayout.setVisibility(View.GONE);
                btnVisible = View.GONE;
                break;
            case 5:
                btnTextId = R.string.repair_item_cancel;
                holder.orderButton.setBackgroundResource(R.drawable.repair_transparent_btn_bg);
                holder.circleLayout.setVisibility(View.GONE);
                isEnable = false;
                break;
            default:
                holder.circleLayout.setVisibility(View.GONE);
        }
        holder.orderButton.setVisibility(btnVisible);
        holder.orderButton.setText(btnTextId);
        holder.orderButton.setEnabled(isEnable);
    }

    private void setContactEnabled(boolean contactEnabled) {
        this.contactEnabled = contactEnabled;
        normalColor = context.getResources().getColor(R.color.normal_black);
        whiteColor = context.getResources().getColor(R.color.normal_white);
        redColor = context.getResources().getColor(R.color.normal_red);
        grayColor = context.getResources().getColor(R.color.normal_gray);
    }

    /**
     * handle contact buttons.
     */
    private void updateContactViews(FixItemViewHolder holder, FixItem item) {
        // Contact mode shows the street line and the green phone styling, and leaves the order
        // button as updateActionButtons set it.
        if (contactEnabled) {
            holder.streetInfoText.setVisibility(View.VISIBLE);
            holder.empIcon.setImageResource(R.drawable.icon_maintain_phone_green);
            holder.empText.setBackgroundResource(R.drawable.icon_maintain_contact_green);
        } else {
            // Without contact mode, statuses 1 to 3 override the order button chosen earlier,
            // which is why getView must call this method second. For example, with status 3
            // updateActionButtons hid the button, and this branch shows it again with the check
            // label, white text and check background. Status 2 gets an empty transparent button,
            // and other statuses keep the earlier button.
            switch (item.getStepStatus()) {
                case 1:
                    holder.orderButton.setText(R.string.repair_report_item_cancel);
                    holder.orderButton.setTextColor(grayColor);
                    holder.orderButton.setBackgroundResource(R.drawable.repair_cancel_btn_bg);
                    holder.orderButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.orderButton.setText("");
                    holder.orderButton.setTextColor(normalColor);
                    holder.orderButton.setBackgroundResource(R.drawable.repair_transparent_btn_bg);
                    holder.orderButton.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.orderButton.setText(R.string.repair_report_item_check);
                    holder.orderButton.setTextColor(whiteColor);
                    holder.orderButton.setBackgroundResource(R.drawable.repair_check_btn_bg);
                    holder.orderButton.setVisibility(View.VISIBLE);
                    break;
            }
            // The circle button is hidden in this mode whatever the status.
            holder.circleLayout.setVisibility(View.GONE);
            holder.streetInfoText.setVisibility(View.GONE);
            holder.empIcon.setImageResource(R.drawable.icon_maintain_phone_orange);
            holder.empText.setBackgroundResource(R.drawable.icon_maintain_contact_orange);
            holder.empText.setTextColor(redColor);
        }
        holder.empText.setText(item.getEmpName());
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setActionListener(FixItemActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Only swaps the reference. The list shows the new items after the caller calls
     * notifyDataSetChanged.
     */
    public void setItems(ArrayList<FixItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Null counts as empty. getItem and getView read the list without a check.
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when setItems replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FixItem item = items.get(position);
        FixItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.repair_order_item, null);
            holder = new FixItemViewHolder(this);
            holder.sendTimeText = (TextView) convertView.findViewById(R.id.fix_order_sendtime);
            holder.orderButton = (TextView) convertView.findViewById(R.id.repair_order_btn);
            holder.circleLayout = (RelativeLayout) convertView.findViewById(R.id.repair_circle_layout);
            holder.circleButton = (TextView) convertView.findViewById(R.id.repair_circle_btn);
            holder.itemInfoText = (TextView) convertView.findViewById(R.id.repair_order_item_info);
            holder.streetInfoText = (TextView) convertView.findViewById(R.id.repair_order_street_info);
            holder.tagText = (TextView) convertView.findViewById(R.id.repair_order_tag);
            holder.empIcon = (ImageView) convertView.findViewById(R.id.repair_order_emp_icon);
            holder.empText = (TextView) convertView.findViewById(R.id.repair_order_emp);
            holder.divider = (ImageView) convertView.findViewById(R.id.repair_order_divider);
            holder.finishMark = (ImageView) convertView.findViewById(R.id.repair_item_finish_mark);

            // Listeners are attached once at inflate time, since the same listener serves every
            // position.
            holder.circleLayout.setOnClickListener(itemClickListener);
            holder.orderButton.setOnClickListener(itemClickListener);
            holder.empIcon.setOnClickListener(itemClickListener);
            holder.empText.setOnClickListener(itemClickListener);

            convertView.setTag(holder);
        } else {
            holder = (FixItemViewHolder) convertView.getTag();
        }

        // Rewritten on each bind because a recycled view may now stand at a different position,
        // and these four views share one listener.
        holder.circleLayout.setTag(R.id.tag_index, position);
        holder.orderButton.setTag(R.id.tag_index, position);
        holder.empIcon.setTag(R.id.tag_index, position);
        holder.empText.setTag(R.id.tag_index, position);

        // The divider is hidden only on the last row. With 3 items, positions 0 and 1 show it and
        // position 2 does not.
        holder.divider.setVisibility(position < (getCount() - 1) ? View.VISIBLE : View.GONE);
        holder.sendTimeText.setText(item.getReportTime());
        holder.itemInfoText.setText(item.getReportInfo());
        holder.streetInfoText.setText(item.getStreetInfo());
        holder.tagText.setText(item.getRepairTag());

        // Must run before updateContactViews, whose non-contact branch overrides this button for
        // statuses 1 to 3.
        updateActionButtons(holder, item);
        updateContactViews(holder, item);
        return convertView;
    }
}
