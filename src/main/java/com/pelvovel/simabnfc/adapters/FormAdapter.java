/*
 * Lists forms in a RecyclerView, each row showing a date converted from a seconds timestamp plus
 * download and share buttons. A download tap builds a per-form PDF path and URL into the adapter's
 * fields, removes any old copy and starts the inner Download task. That task shows a wait dialog,
 * fetches the file with the user's token off the main thread, then opens it in PDFView if the file
 * exists. Share looks for the same path and hands it to other apps through a FileProvider URI,
 * without downloading anything.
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
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.models.Form;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.view.DialogAlertWait;

import java.io.File;
import java.util.ArrayList;

public class FormAdapter extends RecyclerView.Adapter<FormAdapter.MyHolder> {

    private LayoutInflater inflater;
    private ArrayList<Form> items;
    private Context context;
    /**
     * Sent to the server as the type parameter of every PDF request this adapter makes.
     */
    String TYPE;
    /**
     * Shared between the click handlers and the Download task: the download handler sets FILENAME
     * and URL before execute(), and the task reads them when it runs and sets file.
     */
    File file;
    String FILENAME;
    String URL;

    public FormAdapter(Context context, ArrayList<Form> items, String type) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.TYPE = type;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.adapter_form, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // getDate() holds seconds as a decimal string, and multiplying by 1000 gives the
        // milliseconds string passed to convertUnixToDate, e.g. "120" becomes "120000". A
        // non-numeric value throws NumberFormatException while binding.
        holder.date.setText(Functions.convertUnixToDate(String.valueOf(Long.parseLong(items.get(position).getDate()) * 1000)));
        holder.img_download.setOnClickListener(view -> {
            if (Functions.checkConnection(context)) {
                // mkdirs creates the folder on first use and returns false without error when it
                // already exists.
                new File(Statics.FILE_ADDRESS + "/files/").mkdirs();
                FILENAME = Statics.FILE_ADDRESS + "/files/" + items.get(position).getId() + ".pdf";
                URL = Statics.GET_FORM_PDF + items.get(position).getId()+"&type="+TYPE;
                File f = new File(FILENAME);
                // Removing an earlier copy means the exists() check in onPostExecute passes only
                // if this download wrote the file.
                if (f.exists()) {
                    f.delete();
                }
                new Download().execute();
            } else {
                Toast.makeText(context, "ارتباط با اینترنت قطع می باشد", Toast.LENGTH_SHORT).show();
            }
        });

        holder.img_share.setOnClickListener(view -> {
            FILENAME = Statics.FILE_ADDRESS + "/files/" + items.get(position).getId() + ".pdf";
            File f = new File(FILENAME);
            if (f.exists()) {
                // The authority must match a FileProvider declared for the app, and the file must
                // lie under one of its configured paths, or getUriForFile throws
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
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empties the list and redraws it. The constructor keeps the caller's
     * list object, so the caller's list is emptied as well.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView date;
        ImageView img_download, img_share;

        MyHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            img_download = itemView.findViewById(R.id.img_download);
            img_share = itemView.findViewById(R.id.img_share);
            itemView.setOnClickListener(view -> {

            });
        }
    }

    class Download extends AsyncTask<Void, Integer, String> {
        String TAG = getClass().getSimpleName();
        DialogAlertWait wait;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The context is cast to Activity here and in onPostExecute, so the adapter must be
            // built with an Activity context.
            wait = new DialogAlertWait((Activity) context);
            wait.show();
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
            // The dialog is dismissed before the existence check, so it closes whether or not a
            // file arrived.
            wait.dismiss();
            if (file.exists()) {
                PDFView.with((Activity) context).setfilepath(file.getAbsolutePath()).start();
            }
        }
    }

}
