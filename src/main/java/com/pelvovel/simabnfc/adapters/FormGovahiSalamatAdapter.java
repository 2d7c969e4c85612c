/*
 * Shows GovahiSalamat forms for one buyer, each row with a destination address, a loading date,
 * and edit, info, download and share actions. Edit and a tap on the card open other screens only
 * when getCanEdit() is 1, while download and share act only when getEditedByUser() is 1. A
 * download tap writes the per-form path and URL into the adapter's FILENAME and URL fields before
 * starting the inner Download task. That task fetches the PDF with the user's token and opens it
 * in PDFView if the file now exists. Share reuses the same path and needs an earlier download.
 */
package com.pelvovel.simabnfc.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.pelvivik.PDFView;
import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.AddFormGovahiSalamat;
import com.pelvovel.simabnfc.activity.FormGovahiSalamatActivity;
import com.pelvovel.simabnfc.activity.PublishActivity;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.models.GovahiSalamat;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.Statics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FormGovahiSalamatAdapter extends RecyclerView.Adapter<FormGovahiSalamatAdapter.FormGovahiSalamatHolder> {

    /**
     * The constructor replaces this empty list with the caller's list object, so the adapter reads
     * that list directly.
     */
    List<GovahiSalamat> items = new ArrayList<>();
    Context context;
    /**
     * Only passed on to the edit and publish screens as the buyerId extra.
     */
    String buyerId;

    public FormGovahiSalamatAdapter(Context context, List<GovahiSalamat> items, String buyerId) {
        this.context = context;
        this.items = items;
        this.buyerId = buyerId;
    }

    @Override
    public FormGovahiSalamatHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(R.layout.govahisalamat_item, parent, false);
        return new FormGovahiSalamatHolder(row);
    }

    @Override
    public void onBindViewHolder(FormGovahiSalamatHolder holder, final int position) {
        holder.txt_address.setText("آدرس مقصد : " + items.get(position).getAddress());
        // Longer values are already in milliseconds, shorter ones are in seconds
        if (items.get(position).getTarikheBargiri().length() > 10) {
            holder.txt_date.setText(Functions.convertUnixToDate(items.get(position).getTarikheBargiri()));
        } else {
            // Example: "120" has length 3, so it becomes 120 * 1000 = "120000". A value of 11 or
            // more characters takes the branch above unchanged.
            holder.txt_date.setText(Functions.convertUnixToDate(String.valueOf(Long.parseLong(items.get(position).getTarikheBargiri()) * 1000)));
        }

        holder.img_edit.setOnClickListener(view -> {
            // canEdit must be exactly 1. Any other value only shows a toast.
            if (items.get(position).getCanEdit() == 1) {
                Intent intent = new Intent(context, AddFormGovahiSalamat.class);
                intent.putExtra("buyerId", buyerId);
                intent.putExtra("id", items.get(position).getId());
                context.startActivity(intent);
            }else{
                Toast.makeText(context, "شما اجازه ویرایش فرم را ندارید", Toast.LENGTH_SHORT).show();
            }
        });

        // A tap on the whole card opens PublishActivity rather than the edit screen, under the
        // same canEdit rule, and the form id goes under the key formSalamatId instead of id.
        holder.parent.setOnClickListener(view -> {
            if (items.get(position).getCanEdit() == 1) {
                Intent intent = new Intent(context, PublishActivity.class);
                intent.putExtra("buyerId", buyerId);
                intent.putExtra("formSalamatId", items.get(position).getId());
                context.startActivity(intent);
            }else{
                Toast.makeText(context, "شما اجازه ویرایش فرم را ندارید", Toast.LENGTH_SHORT).show();
            }
        });

        holder.img_info.setOnClickListener(view -> {
            Intent intent = new Intent(context, FormGovahiSalamatActivity.class);
            intent.putExtra("id", items.get(position).getId());
            intent.putExtra("address", items.get(position).getAddress());
            // The date sent is the row's already formatted text, not the raw timestamp.
            intent.putExtra("date", holder.txt_date.getText().toString());
            intent.putExtra("dateTakhliye", items.get(position).getTarikhTkhliye());
            // editedByUser is turned into a String before being put, so it travels as a string
            // extra.
            intent.putExtra("editedByUser", String.valueOf(items.get(position).getEditedByUser()));
            context.startActivity(intent);
        });

        holder.img_download.setOnClickListener(view -> {
            // A form whose editedByUser is anything but 1 cannot be downloaded or shared. Each tap
            // then only shows a toast.
            if (items.get(position).getEditedByUser() == 1) {
                if (Functions.checkConnection(context)) {
                    new File(Statics.FILE_ADDRESS + "/files/").mkdirs();
                    FILENAME = Statics.FILE_ADDRESS + "/files/" + items.get(position).getId() + ".pdf";
                    // The form id is appended as a path segment after a slash, with no type
                    // parameter.
                    URL = Statics.GET_GOVAHISALAMT_PDF + "/" + items.get(position).getId();
                    File f = new File(FILENAME);
                    if (f.exists()) {
                        // Deleting the old copy makes the exists() check in onPostExecute reflect
                        // only this download.
                        f.delete();
                    }
                    new Download().execute();
                } else {
                    Toast.makeText(context, "ارتباط با اینترنت قطع می باشد", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "فرم مورد نظر هنوز توسط ناظر/انباردار تکمیل نگردیده", Toast.LENGTH_SHORT).show();
            }
        });

        holder.img_share.setOnClickListener(view -> {
            if (items.get(position).getEditedByUser() == 1) {
                FILENAME = Statics.FILE_ADDRESS + "/files/" + items.get(position).getId() + ".pdf";
                File f = new File(FILENAME);
                // Sharing never downloads. It needs the file written by an earlier download tap
                // for the same id, and otherwise shows a toast.
                if (f.exists()) {
                    Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                    context.startActivity(Intent.createChooser(shareIntent, ""));
                } else {
                    Toast.makeText(context, "فایل موجود نمی باشد لطفا ابتدا فایل را دانلود کنید", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "فرم مورد نظر هنوز توسط ناظر/انباردار تکمیل نگردیده", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FormGovahiSalamatHolder extends RecyclerView.ViewHolder {

        TextView txt_address;
        ImageView img_edit, img_info, img_download, img_share;
        TextView txt_date;
        CardView parent;

        public FormGovahiSalamatHolder(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            txt_address = itemView.findViewById(R.id.txt_address);
            txt_date = itemView.findViewById(R.id.txt_date);
            img_edit = itemView.findViewById(R.id.img_edit);
            img_info = itemView.findViewById(R.id.img_info);
            img_download = itemView.findViewById(R.id.img_download);
            img_share = itemView.findViewById(R.id.img_share);

        }
    }

    /**
     * Runs without a wait dialog. FILENAME and URL are read when doInBackground starts, so they
     * hold whatever the last download tap set.
     */
    class Download extends AsyncTask<Void, Integer, String> {

        String TAG = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG + " PreExceute", "On pre Exceute......");
        }

        @Override
        protected String doInBackground(Void... params) {
            file = new File(FILENAME);
            // The token is fetched from UserInfo on the background thread, once per download.
            String token = new UserInfo(context).getUserInfo().getToken();
            Functions.downloadZipFile(URL, file.getPath(), token);
            return "You are at PostExecute";
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (file.exists()) {
                // The Activity cast requires the adapter's context to be an Activity.
                PDFView.with((Activity) context).setfilepath(file.getAbsolutePath()).start();
            }
        }
    }

    /**
     * Shared by the click handlers and the Download task. They are declared after the inner
     * classes but are written by the handlers and read by the task.
     */
    File file;
    String FILENAME;
    String URL;
}
