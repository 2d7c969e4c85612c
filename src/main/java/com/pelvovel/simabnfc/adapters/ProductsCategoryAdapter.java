/*
 * Lists product categories as rows of a 1-based index, the category type and its count. Tapping a
 * row opens ProductsActivity with the category's id and type as the extras categoryId and
 * categoryType.
 */
package com.pelvovel.simabnfc.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.ProductsActivity;
import com.pelvovel.simabnfc.utils.ProductsCategoryUtil;

import java.util.ArrayList;

public class ProductsCategoryAdapter extends RecyclerView.Adapter<ProductsCategoryAdapter.RecyclerViewHolder> {

    private ArrayList<ProductsCategoryUtil> items;
    private Activity activity;

    public ProductsCategoryAdapter(Activity activity, ArrayList<ProductsCategoryUtil> items) {
        this.items = items;
        this.activity = activity;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, the row root's layout_ attributes are not resolved against the
        // RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_category_item, null);

        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {

        // Position counts from 0, so the first row is numbered 1.
        holder.tv_index.setText(position + 1 + "");
        holder.tv_type.setText(items.get(position).getType());
        holder.tv_count.setText(items.get(position).getCount());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_index, tv_type, tv_count;
        public LinearLayout ll_root;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            tv_index = itemView.findViewById(R.id.tv_product_category_item_index);
            tv_type = itemView.findViewById(R.id.tv_product_category_item_type);
            tv_count = itemView.findViewById(R.id.tv_product_category_item_count);

            ll_root = itemView.findViewById(R.id.linearLayout);
            // The whole row is the click target, and getAdapterPosition is read at click time, so
            // the extras come from the category the row shows then.
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ProductsActivity.class);
                    intent.putExtra("categoryId", items.get(getAdapterPosition()).getId());
                    intent.putExtra("categoryType", items.get(getAdapterPosition()).getType());
                    activity.startActivity(intent);
                }
            });
        }
    }
}
