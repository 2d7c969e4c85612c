/*
 * Shows GovahiSalamat forms in a list with a destination address, a loading date, and info,
 * download and share actions, but no edit or publish actions and no buyer id. Binding, info,
 * download and share follow the same rules as in FormGovahiSalamatAdapter. Download and share act
 * only when getEditedByUser() is 1. The click handler sets FILENAME and URL before the inner
 * Download task runs, and the task opens the PDF only if the file exists afterwards. Share looks
 * for the file at the same path and never downloads it.
 */
package com.pelvovel.simabnfc.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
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
import com.pelvovel.simabnfc.activity.FormGovahiSalamatActivity;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.models.GovahiSalamat;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.Statics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FormGovahiSalamatNazerAdapter extends RecyclerView.Adapter<FormGovahiSalamatNazerAdapter.FormGovahiSalamatHolder> {

    /**
     * The constructor replaces this empty list with the caller's list object, and every bind reads
     * that list directly.
     */
    List<GovahiSalamat> items = new ArrayList<>();
    Context context;

    public FormGovahiSalamatNazerAdapter(Context context, List<GovahiSalamat> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public FormGovahiSalamatHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(R.layout.govahisalamat_nazer_item, parent, false);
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
            // more characters is passed unchanged by the branch above.
            holder.txt_date.setText(Functions.convertUnixToDate(String.valueOf(Long.parseLong(items.get(position).getTarikheBargiri()) * 1000)));
        }

        holder.img_info.setOnClickListener(view -> {
            Intent intent = new Intent(context, FormGovahiSalamatActivity.class);
            intent.putExtra("id", items.get(position).getId());
            intent.putExtra("address", items.get(position).getAddress());
            // The info screen receives the row's formatted date text, not the raw timestamp.
            intent.putExtra("date", holder.txt_date.getText().toString());
            intent.putExtra("dateTakhliye", items.get(position).getTarikhTkhliye());
            intent.putExtra("editedByUser", String.valueOf(items.get(position).getEditedByUser()));
            context.startActivity(intent);
        });

        holder.img_download.setOnClickListener(view -> {
            // Only a form whose editedByUser is exactly 1 can be downloaded. Any other value shows
            // a toast and starts nothing.
            if (items.get(position).getEditedByUser() == 1) {
                if (Functions.checkConnection(context)) {
                    new File(Statics.FILE_ADDRESS + "/files/").mkdirs();
                    FILENAME = Statics.FILE_ADDRESS + "/files/" + items.get(position).getId() + ".pdf";
                    // The form id is appended as a path segment after a slash.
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
                if (f.exists()) {
                    // The authority must match a FileProvider declared for the app, and the file
                    // must lie under one of its configured paths, or getUriForFile throws
                    // IllegalArgumentException.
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
        ImageView img_info, img_download, img_share;
        TextView txt_date;

        public FormGovahiSalamatHolder(View itemView) {
            super(itemView);
            txt_address = itemView.findViewById(R.id.txt_address);
            txt_date = itemView.findViewById(R.id.txt_date);
            img_info = itemView.findViewById(R.id.img_info);
            img_download = itemView.findViewById(R.id.img_download);
            img_share = itemView.findViewById(R.id.img_share);

        }
    }

    /**
     * Runs without a wait dialog and reads FILENAME and URL when doInBackground starts, so they
     * hold the values from the last download tap.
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
            // The token is read from UserInfo on the background thread, once per download.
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
     * Written by the click handlers and read by the Download task, so they must be set before
     * execute() is called.
     */
    File file;
    String FILENAME;
    String URL;
}
