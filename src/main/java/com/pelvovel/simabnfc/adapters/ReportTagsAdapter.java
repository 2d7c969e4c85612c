/*
 * Shows the tags of one report category, each row with serial, code, and create and accept dates
 * converted to the Jalali calendar. Each row also has buttons that open the first and second
 * images in DialogImageShow. For users whose stored role is not "0", a row also shows a status
 * spinner. Choosing its second or third entry sends a PUT to SupervisorTags/Tags through LazyHttp
 * with status 3 or 4, and a success code removes the tag from this list. When moreInfo is set, a
 * row also shows the tag's description and the workshop name looked up in DbSupervisor by workshop
 * id.
 */
package com.pelvovel.simabnfc.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.helper.JalaliCalc;
import com.pelvovel.simabnfc.helper.LazyHttp;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.utils.TagUtil;
import com.pelvovel.simabnfc.view.DialogImageShow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportTagsAdapter extends RecyclerView.Adapter<ReportTagsAdapter.myHolder> {
    /**
     * Held by reference as given; setTagStatus removes entries from it after a successful status
     * change.
     */
    private ArrayList<TagUtil> infoList;
    private Context context;
    private LayoutInflater inflater;
    boolean moreInfo;

    public ReportTagsAdapter(boolean moreInfo, Context context, ArrayList<TagUtil> infoList) {
        this.context = context;
        this.infoList = infoList;
        this.inflater = LayoutInflater.from(context);
        this.moreInfo = moreInfo;
    }

    @Override
    public myHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_report_tags, parent, false);
        return new myHolder(view);
    }

    @Override
    public void onBindViewHolder(myHolder holder, int position) {
        holder.serial.setText("سریال : " + infoList.get(position).getSerial());
        holder.dateProduce.setText("تاریخ ساخت : " + gregorianToPersian(infoList.get(position).getCreateDateTime()));
        holder.dateSubmit.setText("تاریخ تایید : " + gregorianToPersian(infoList.get(position).getAcceptDateTime()));
        holder.code.setText("کد : " + infoList.get(position).getCode());

        // A new UserInfo is read on every bind. Role "0" hides the status row, and any other role
        // shows it with a fresh spinner adapter.
        if (new UserInfo(context).getUserInfo().getRole().equals("0")) {
            holder.ll_status.setVisibility(View.GONE);
        } else {
            holder.ll_status.setVisibility(View.VISIBLE);
            // Index 0 is a blank entry. The listener ignores position 0 and maps 1 to status 3 and
            // 2 to status 4.
            String[] type = {"      ", "تایید شده", "تایید نشده "};
            // Spinner adapter
            ArrayAdapter<String> baseAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, type);
            // A new adapter puts the spinner back on index 0, which the listener ignores, so
            // rebinding alone sends no status change.
            holder.spn_status.setAdapter(baseAdapter);
        }

        if (moreInfo) {
            // A null description shows the label with dots instead of the text null.
            if (infoList.get(position).getDescription() != null)
                holder.description.setText("توضیحات : " + infoList.get(position).getDescription());
            else
                holder.description.setText("توضیحات : . . . ");

            // Opens a DbSupervisor on each bind to look up the workshop for this tag's workshop
            // id.
            DbSupervisor dbSupervisor = new DbSupervisor(context);
            holder.name_kargah.setText(dbSupervisor.getWorkshops(infoList.get(position).getWorkshopId()).getName());

        }

    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    class myHolder extends RecyclerView.ViewHolder {
        TextView dateProduce;
        TextView dateSubmit;
        TextView code;
        Spinner spn_status;
        TextView serial;
        TextView name_kargah;
        TextView description;
        LinearLayout ll_status;

        myHolder(View itemView) {
            super(itemView);

            dateProduce = itemView.findViewById(R.id.dateProduce);
            dateSubmit = itemView.findViewById(R.id.dateSubmit);
            code = itemView.findViewById(R.id.code);
            spn_status = itemView.findViewById(R.id.spn_status);
            serial = itemView.findViewById(R.id.serial);
            name_kargah = itemView.findViewById(R.id.name_kargah);
            description = itemView.findViewById(R.id.description);
            ll_status = itemView.findViewById(R.id.ll_status);

            // Reads getLayoutPosition at click time, so the image belongs to the tag the row shows
            // now, even after earlier rows were removed.
            itemView.findViewById(R.id.first_pic_show).setOnClickListener(v -> {
                DialogImageShow dialog = new DialogImageShow(context, infoList.get(getLayoutPosition()).getImgFirst());
                dialog.show();
            });

            itemView.findViewById(R.id.sec_pic_show).setOnClickListener(v -> {
                DialogImageShow dialog = new DialogImageShow(context, infoList.get(getLayoutPosition()).getImgSecond());
                dialog.show();
            });

            // One listener per holder, set in the constructor. It reads getAdapterPosition when it
            // fires, so it targets whichever tag the holder is bound to at that moment.
            spn_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // For example, choosing the third entry (position 2) calls setTagStatus with
                    // status 4 for the bound tag.
                    if (position > 0) {
                        if (position == 1) {
                            setTagStatus(infoList.get(getAdapterPosition()), 3, getAdapterPosition());
                        } else if (position == 2) {
                            setTagStatus(infoList.get(getAdapterPosition()), 4, getAdapterPosition());
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Reads epoch seconds, as the tags store their times, or else "yyyy-MM-dd'T'HH:mm:ss". Returns
     * -1 when parsing fails. Locale.ENGLISH keeps parsing independent of the device locale. Null
     * input throws NullPointerException here, which the caller catches.
     */
    public long getTime(String date) {
        if (date != null && date.matches("\\d+")) return Long.parseLong(date) * 1000;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Date convertedDate;
        try {
            convertedDate = formatter.parse(date);
        } catch (ParseException e) {
            return -1;
        }
        return convertedDate.getTime();
    }

    /**
     * Returns an empty string for null or unparseable dates, where PublishAdapter falls back to
     * the current time. A result of -1 from getTime marks the failure.
     */
    String gregorianToPersian(String date) {
        try {
            long dateLong = getTime(date);
            if (dateLong == -1) {
                return "";
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateLong);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // A new JalaliCalc is built per call, so conversions share no state.
            JalaliCalc jalaliCalc = new JalaliCalc();
            jalaliCalc.GregorianToPersian(year, month, day);
            return jalaliCalc.getDate();
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Shows a dialog for the length of the request and sends a one-element JSON array with the tag
     * id, StatusId, and empty AcceptDateTime and FormId. Every response path then closes the
     * dialog.
     */
    private void setTagStatus(TagUtil item, int status, int postition) {
        AlertDialog alertD = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The dialog is shown before the request starts, and each callback below dismisses it.
        alertD.show();
        String url = Statics.BASE_URL + "SupervisorTags/Tags";
        // Uri.encode leaves the listed characters alone, so the scheme, slashes and separators
        // survive and only other characters are percent-encoded.
        String inpUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~%");
        JSONArray jsonArrayInp = new JSONArray();
        JSONObject jsonObjectInp = new JSONObject();
        try {
            jsonObjectInp.put("id", item.getId());
            jsonObjectInp.put("AcceptDateTime", "");
            jsonObjectInp.put("StatusId", status);
            jsonObjectInp.put("FormId", "");

            jsonArrayInp.put(jsonObjectInp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LazyLog.d("DATAA", jsonObjectInp.toString());
        // The context must be an Activity for this cast. The second listener, when LazyHttp calls
        // it, shows the error toast and closes the dialog.
        LazyHttp lazyHttp = new LazyHttp((Activity) context, Request.Method.PUT, inpUrl, jsonArrayInp.toString(), new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects a body like {"Response":{"Code":1}}. A missing Response or Code
                    // throws JSONException and ends in the error toast.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject resultObj = jsonObject.getJSONObject("Response");
                    int resultCode = resultObj.getInt("Code");
                    // Code 1 removes the changed tag, wherever it stands in the list by now, then
                    // redraws. Code 8 only closes the dialog, and any other code shows an
                    // error toast.
                    if (resultCode == 1) {
                        Toast.makeText(context, "وضعیت تگ مورد نظر تغییر یافت", Toast.LENGTH_SHORT).show();
                        infoList.remove(item);
                        notifyDataSetChanged();
                        alertD.dismiss();
                    } else if (resultCode == 8) {
                        alertD.dismiss();
                    } else {
                        Toast.makeText(context, "خطای سیستمی", Toast.LENGTH_SHORT).show();
                        alertD.dismiss();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "خطای سیستمی", Toast.LENGTH_SHORT).show();
                    alertD.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                LazyLog.d("devuser", error);
                alertD.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "خطای سیستمی", Toast.LENGTH_SHORT).show();
                alertD.dismiss();
            }
        });
    }

    public interface changeStatus {
        void change();
    }
}
