/*
 * Shows the products of one category as an expandable list. Each group row is a product item
 * showing its index, code, creation time and a check box, on a background that turns blue once the
 * item is tested. Each expanded child row offers actions on that group's test form. Checking or
 * unchecking a product saves a status code and the current time in seconds through DbSupervisor.
 * The child row's delete icon removes the test form data and resets the item, and tapping the
 * child row opens FormTestPayeActivity to edit it. Group items are changed in place and
 * notifyDataSetChanged redraws the list.
 */
package com.pelvovel.simabnfc.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rey.material.widget.CheckBox;
import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.CheckProductsActivity;
import com.pelvovel.simabnfc.activity.FormTestPayeActivity;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.helper.JalaliCalc;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.utils.CheckProductsUtil;
import com.pelvovel.simabnfc.utils.Functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CheckProductsAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<CheckProductsUtil> _listDataHeader;
    /**
     * Only its size is read, as the child count of every group.
     */
    private HashMap<List<CheckProductsUtil>, String> _listDataChild;

    /**
     * Toggle used by selectAll: true means the next call checks every item.
     */
    boolean isSelectAll = true;
    String categoryName;
    String workshopId;
    JalaliCalc jalaliCalc = new JalaliCalc();


    public CheckProductsAdapter(Context context, List<CheckProductsUtil> listDataHeader,
                                HashMap<List<CheckProductsUtil>, String> listChildData, String categoryName, String workshopId) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.categoryName = categoryName;
        this.workshopId = workshopId;
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports the same child count, the number of entries in the map, whatever
        // groupPosition is.
        return this._listDataChild.size();
    }

    @Override
    public CheckProductsUtil getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosititon) {
        // Child rows carry no data of their own; getChildView reads everything from the parent
        // group.
        return "";
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CheckProductsUtil item = getGroup(groupPosition);
        // convertView is reused across groups, so every field below is set again on each call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.check_products_item, null);
        }

        TextView tv_index = convertView.findViewById(R.id.tv_check_product_item_index);
        TextView tv_value = convertView.findViewById(R.id.tv_check_product_item_code);
        TextView tv_time = convertView.findViewById(R.id.tv_check_product_item_time);
        CheckBox cb_chk = convertView.findViewById(R.id.cb_check_products_item);
        CardView cv_root = convertView.findViewById(R.id.cv_check_product_item);

        // The displayed index is 1-based.
        tv_index.setText("" + (groupPosition + 1));
        tv_value.setText(item.getCode());
        // createdDate is a string of Unix seconds multiplied by 1000 for the formatter, so
        // "1500000000" becomes 1500000000000. A non-numeric value throws NumberFormatException.
        tv_time.setText(Functions.convertUnixToDate(String.valueOf(Long.parseLong(item.getCreatedDate()) * 1000)));
        // Both branches are needed because a reused view keeps the previous group's check state.
        if (item.isChecked()) {
            cb_chk.setCheckedImmediately(true);
        } else {
            cb_chk.setCheckedImmediately(false);
        }

        if (item.isTested()) {
            cv_root.setBackgroundColor(Color.parseColor("#3598DB"));
        } else {
            cv_root.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        cb_chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // item is the group captured when this view was bound, not the one at this
                // position at click time.
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                // Any change to the check box clears the tested flag, and the redraw turns the
                // card white.
                if (item.isTested()) {
                    item.setTested(false);
                    notifyDataSetChanged();
                }
                // Status 3 is written when the item is now checked; because tested was just
                // cleared, an unchecked item gets 4. For example, clicking a tested, checked item
                // makes it unchecked and untested, and status 4 is stored.
                int status;
                if (item.isChecked()) {
                    status = 3;
                } else if (!item.isChecked() && item.isTested()) {
                    status = 5;
                } else {
                    status = 4;
                }
                // A new DbSupervisor is created for each click, and the timestamp is in seconds,
                // the same unit as createdDate.
                new DbSupervisor(_context).updateStatus(item.getId(), status, String.valueOf(System.currentTimeMillis() / 1000L));

            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.check_products_items, null);
        }

        LinearLayout ll_root = convertView.findViewById(R.id.linearLayout);
        ImageView img_del = convertView.findViewById(R.id.img_delete);

        // Acts only on a tested group. Otherwise it shows a message and changes nothing.
        img_del.setOnClickListener(view -> {
            if (getGroup(groupPosition).isTested()) {

                Toast.makeText(_context, "فرم تست پاک شد", Toast.LENGTH_SHORT).show();

                new DbSupervisor(_context).deleteFormTestMoghavemat(getGroup(groupPosition).getId());
                // tagId must parse as an int, or Integer.parseInt throws before the status update
                // and the flag reset run.
                new DbSupervisor(_context).deleteFormTest(Integer.parseInt(getGroup(groupPosition).getTagId()));
                // Status 4 is written against the tag id, with the current time in seconds.
                new DbSupervisor(_context).updateStatus(getGroup(groupPosition).getTagId(),
                        4, String.valueOf(System.currentTimeMillis() / 1000L));
                // Resets both flags in memory so the redraw shows an unchecked, white row.
                getGroup(groupPosition).setChecked(false);
                getGroup(groupPosition).setTested(false);
                notifyDataSetChanged();

            } else {
                Toast.makeText(_context, "فرم تستی برای این پایه موجود نیست", Toast.LENGTH_SHORT).show();

            }

        });

        // Opens the test form in edit mode for the parent group. The extras carry the group's tag
        // id, code and creation date, plus the workshop id and category name given to the
        // constructor.
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(_context, FormTestPayeActivity.class);
                intent.putExtra("tagId", getGroup(groupPosition).getTagId());
                LazyLog.d("nezaratFormId", CheckProductsActivity.formID + "  checkpAdapter");
                // Read from the static CheckProductsActivity.formID at click time, so it reflects
                // the value held there when the row is tapped, not when the adapter was built.
                intent.putExtra("nezaratFormId", CheckProductsActivity.formID);
                intent.putExtra("code", getGroup(groupPosition).getCode());
                intent.putExtra("workshopId", workshopId);
                // Sent as the string "true", not as a boolean extra.
                intent.putExtra("edit", "true");
                intent.putExtra("date", getGroup(groupPosition).getCreatedDate());
                intent.putExtra("categoryName", categoryName);
                _context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Alternates on each call: the first call checks every item, the next unchecks every item, and
     * so on, and tested is cleared on all items. The changes stay in memory only; no status is
     * written to the database.
     */
    public void selectAll() {

        for (CheckProductsUtil item : _listDataHeader) {
            if (isSelectAll) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
            item.setTested(false);
        }
        isSelectAll = !isSelectAll;
        notifyDataSetChanged();

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Parses text in the yyyy-MM-dd'T'HH:mm:ss pattern with an English locale and the device's
     * default time zone, and returns epoch milliseconds. Text that fails to parse yields the
     * current time instead of an error.
     */
    public long getTime(String s) {
        Date startDate;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            startDate = formatter.parse(s);

        } catch (ParseException e) {
            startDate = new Date();
        }
        return startDate.getTime();
    }
}
