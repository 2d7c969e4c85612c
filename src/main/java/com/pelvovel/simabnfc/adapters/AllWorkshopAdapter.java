/*
 * Shows a scrolling list of workshops, one row per WorkshopUtil, each with a name and a menu icon.
 * Tapping the icon opens a popup menu. Each of its three entries starts a different form-list
 * activity and passes the workshop's id under the extra key "workshopId". The adapter holds the
 * caller's list by reference and reads it at bind time and at click time, so the caller must
 * notify the adapter after changing the list.
 */
package com.pelvovel.simabnfc.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.AllFormGovahiSalamatNazerActivity;
import com.pelvovel.simabnfc.activity.AllFormsBazdidActivity;
import com.pelvovel.simabnfc.activity.AllFormsTestPayeActivity;
import com.pelvovel.simabnfc.utils.WorkshopUtil;

import java.util.ArrayList;

public class AllWorkshopAdapter extends RecyclerView.Adapter<AllWorkshopAdapter.MyHolder> {

    private Context context;
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so getItemCount and every click read the caller's current
     * list.
     */
    ArrayList<WorkshopUtil> workshopUtils;

    public AllWorkshopAdapter(Context context, ArrayList<WorkshopUtil> workshopUtils) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.workshopUtils = workshopUtils;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout's root layout params are applied.
        return new MyHolder(
                inflater.inflate(R.layout.adapter_all_workshop, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.name.setText(workshopUtils.get(position).getName());
        // A new listener is set on every bind, which replaces the one left from the row's previous
        // position.
        holder.img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchored to the tapped icon so the popup appears beside it.
                PopupMenu popupMenu = new PopupMenu(context, holder.img_menu);
                popupMenu.inflate(R.menu.context_menu_form);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {

                            case R.id.menu_govahisalamat:
                                Intent intent = new Intent(context, AllFormGovahiSalamatNazerActivity.class);
                                // position is the value captured when this row was bound, so the
                                // id comes from whatever item sits at that index when the menu
                                // entry is clicked.
                                intent.putExtra("workshopId", workshopUtils.get(position).getId());
                                context.startActivity(intent);
                                break;
                            case R.id.menu_test_paye:
                                Intent intent1 = new Intent(context, AllFormsTestPayeActivity.class);
                                intent1.putExtra("workshopId", workshopUtils.get(position).getId());
                                context.startActivity(intent1);
                                break;
                            case R.id.menu_bazdid_kargah:
                                Intent intent2 = new Intent(context, AllFormsBazdidActivity.class);
                                intent2.putExtra("workshopId", workshopUtils.get(position).getId());
                                context.startActivity(intent2);
                                break;

                        }
                        // false is returned for every entry, whether it was handled or not.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return workshopUtils.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView img_menu;

        MyHolder(View itemView) {
            super(itemView);

            // Both views must exist in adapter_all_workshop, or the calls in onBindViewHolder fail
            // with a NullPointerException.
            name = itemView.findViewById(R.id.name);
            img_menu = itemView.findViewById(R.id.img_menu);
        }
    }


}
