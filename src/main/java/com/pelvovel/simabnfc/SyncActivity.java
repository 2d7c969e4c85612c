/*
 * Runs the sync screen: it uploads pending local changes, downloads fresh server data into the
 * local database, and on success stores the time and closes with RESULT_OK. Statics.role picks one
 * of two chains of steps. For the workshop role the order is sendBuyers, sendImages (photos are
 * uploaded only when syncType is not SYNC_TYPE_ONLY_DATA), publish, getWorkshopTags, then
 * getBuyers, which finishes. Any other role runs setTagStatus and then getSupervisorTags, which
 * finishes. Each upload step sends one request per pending row and moves on only when its own
 * counter of outstanding successes reaches zero; a JSON parse failure shows a red snackbar and the
 * chain stops there.
 */
package com.pelvovel.simabnfc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.rey.material.widget.ProgressView;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.db.DbWorkshop;
import com.pelvovel.simabnfc.helper.LazyHttp;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.helper.RequestMaker;
import com.pelvovel.simabnfc.utils.BuyerUtil;
import com.pelvovel.simabnfc.utils.PublishSyncUtil;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.utils.StatusForSync;
import com.pelvovel.simabnfc.utils.TagUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network callback uses the same fields: the two database helpers, the preference editor, the
 * progress view and the status views. onCreate assigns all of them before it starts the first
 * step, and that order has to stay so no callback sees a null field.
 */
public class SyncActivity extends AppCompatActivity {


    /**
     * Local store for the workshop chain. It is read for pending buyers, tag images and publish
     * links, and written with the downloaded categories, tags and buyers.
     */
    DbWorkshop dbWorkshop;
    /**
     * The private "setting" preferences file; syncDate is the only key this screen writes to it.
     */
    SharedPreferences sharedpreferences;
    /**
     * Changed to the done icon only when a chain ends successfully; failures leave it unchanged.
     */
    AppCompatImageView iv_status;
    /**
     * Gets the fixed completion text at the same moment iv_status switches to the done icon.
     */
    TextView tv_status;

    /**
     * Kept from onCreate so that both final download steps can store syncDate and commit it.
     * commit writes synchronously, before the activity is closed.
     */
    android.content.SharedPreferences.Editor editor;
    /**
     * Most steps start it at the beginning and stop it in their response handler. In every step
     * except sendImages, onError only logs, so after a network error the spinner keeps running.
     */
    ProgressView wProgressView;

    /**
     * Only SYNC_TYPE_ONLY_DATA is ever compared, so any other int from the intent extra, not only
     * SYNC_TYPE_ALL, turns on the image upload in sendImages.
     */
    public static final int SYNC_TYPE_ONLY_DATA = 0;
    public static final int SYNC_TYPE_ALL = 1;

    /**
     * Builds the JSON bodies for buyer uploads, publish links and status updates.
     */
    RequestMaker requestMaker = new RequestMaker();

    /**
     * Stays data-only unless the launching intent carries a syncType extra.
     */
    int syncType = SYNC_TYPE_ONLY_DATA;

    /**
     * Wires up the views and helpers, reads the optional syncType extra, then starts the chain
     * that matches Statics.role. After onCreate returns, the rest of the chain runs from LazyHttp
     * callbacks.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_activity);

        // Opened in private mode, so only this app reads the syncDate stored here.
        sharedpreferences = getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        // The header back area goes through onBackPressed, so leaving by this button also returns
        // RESULT_OK.
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // getExtras returns null when the intent has no extras, so it is checked before
        // containsKey. Without the key the field keeps its data-only default.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("syncType")) {
            syncType = getIntent().getExtras().getInt("syncType");
        }

        wProgressView = findViewById(R.id.progressView_sync);

        // Both helpers are created whatever the role, since each chain uses only one of them but
        // the choice is made after this point.
        dbWorkshop = new DbWorkshop(this);
        dbSupervisor = new DbSupervisor(this);

        iv_status = findViewById(R.id.iv_sync_status);
        tv_status = findViewById(R.id.tv_sync_status);

        // Any role value other than ROLE_WORKSHOP, including one never set, takes the supervisor
        // branch that starts with setTagStatus.
        if (Statics.role == Statics.ROLE_WORKSHOP) {
            sendBuyers();
        } else {
            setTagStatus();
        }
    }

    /**
     * Fourth workshop step: fetches the creator's tags grouped by category, stores each category
     * and each of its tags locally, then hands off to getBuyers. publish calls it once all links
     * are sent, and its own click listener reruns it.
     */
    private void getWorkshopTags() {

        wProgressView.start();

        String _url = Statics.BASE_URL + "CreatorTags";
        String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~%";
        // Uri.encode leaves letters, digits and the listed characters alone, so the colon, slashes
        // and query marks of BASE_URL survive. Only other characters are percent-encoded; a space,
        // for example, becomes %20.
        _url = Uri.encode(_url, ALLOWED_URI_CHARS);

        // Uses the overload with no body and no explicit method. The final click listener reruns
        // this whole step from the start.
        new LazyHttp(SyncActivity.this, _url, new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                LazyLog.d("get Tags", response);

                try {
                    JSONObject root = new JSONObject(response);

                    JSONObject objectResponse = root.getJSONObject("Response");
                    // Code 1 is the only value treated as success. Any other Code sends the user
                    // to Login, and a missing Response object or Code key throws and lands in the
                    // catch.
                    int code = objectResponse.getInt("Code");

                    if (code == 1) {

                        // An empty Data array skips both loops and goes straight to getBuyers.
                        JSONArray arrayData = root.getJSONArray("Data");

                        for (int i = 0; i < arrayData.length(); i++) {

                            JSONObject childData = arrayData.getJSONObject(i);

                            // Rows are written as soon as they are parsed. If a later required key
                            // is missing, the catch runs after the earlier categories and tags of
                            // this response are already inserted.
                            String categoryId = childData.getString("CategoryId");
                            String categoryName = childData.getString("CategoryName");

                            // The category is inserted before its tags, so every tag's categoryId
                            // refers to a category already written in this pass.
                            dbWorkshop.insertCategory(
                                    categoryId,
                                    categoryName
                            );

                            JSONArray tagsArray = childData.getJSONArray("Tags");

                            for (int j = 0; j < tagsArray.length(); j++) {

                                JSONObject childTag = tagsArray.getJSONObject(j);

                                String id = childTag.getString("Id");
                                String serial = childTag.getString("Serial");
                                String tagCode = childTag.getString("Code");
                                String description = childTag.getString("Description");
                                String planNumber = childTag.getString("PlanNumber");
                                String latitude = childTag.getString("latitude");
                                String longitude = childTag.getString("Longitude");
                                String createDateTime = childTag.getString("CreateDateTime");
                                String acceptDateTime = childTag.getString("AcceptDateTime");
                                // ExitDateTime is the only optional string on a tag: a missing
                                // value becomes an empty string, while a missing value for any
                                // other key throws JSONException.
                                String exitDateTime = childTag.optString("ExitDateTime", "");
                                String buyDateTime = childTag.getString("BuyDateTime");
                                JSONObject objectStatus = childTag.getJSONObject("Status");
                                // A missing status Id is stored as -1, and the server's Id 1 is
                                // stored as 0. Other Ids pass through unchanged, so Id 2 is stored
                                // as 2.
                                int status = objectStatus.optInt("Id", -1);
                                if (status == 1) {
                                    status = 0;
                                }

                                dbWorkshop.insertTag(
                                        id,
                                        tagCode,
                                        serial,
                                        description,
                                        planNumber,
                                        createDateTime,
                                        acceptDateTime,
                                        exitDateTime,
                                        latitude,
                                        longitude,
                                        buyDateTime,
                                        categoryId,
                                        status);
                            }

                        }

                        // Reached only after every category and tag in Data has been stored.
                        getBuyers();
                    } else {
                        // A non-success Code ends the chain here: Login opens and this screen
                        // finishes before buyers are fetched.
                        redirectLogin();
                    }
                } catch (JSONException e) {
                    // On a parse failure it shows an indefinite snackbar with a fixed message, and
                    // its only action dismisses it. Nothing in this catch continues the chain.
                    String msg = "خطای سیستمی2";
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("باشه", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View sbView = snackbar.getView();
                    // On API 17 (JELLY_BEAN_MR1) and above, where these View methods exist, layout
                    // and text direction are forced right-to-left; older devices keep the default
                    // direction.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
                    // Finds the support-library snackbar text view to recolour the message red;
                    // the action text was set to white above.
                    TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.parseColor("#fe4242"));
                    snackbar.show();
                    e.printStackTrace();
                }
                // Runs after success, redirect or parse failure alike. On success getBuyers has
                // already started the spinner, so this stop comes while the buyers request is
                // still outstanding.
                wProgressView.stop();
            }

            @Override
            public void onError(String msg) {
                // Only logs the message; the chain does not move on after a network error.
                LazyLog.d("alex", msg);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWorkshopTags();
            }
        });
    }

    /**
     * Last workshop step: fetches every buyer and stores each one with synced flag 1. On success
     * it shows the done state, stores syncDate and closes the screen.
     */
    private void getBuyers() {

        wProgressView.start();

        String _url = Statics.BASE_URL + "CreatorBuyers";
        String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~%";
        _url = Uri.encode(_url, ALLOWED_URI_CHARS);

        new LazyHttp(SyncActivity.this, _url, new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                // The whole response is logged before parsing, under the same tag that the upload
                // steps also use.
                LazyLog.d("get buyers", response);

                try {
                    JSONObject root = new JSONObject(response);

                    JSONObject objectResponse = root.getJSONObject("Response");
                    int code = objectResponse.getInt("Code");

                    if (code == 1) {

                        JSONArray arrayData = root.getJSONArray("Data");

                        for (int i = 0; i < arrayData.length(); i++) {
                            JSONObject childData = arrayData.getJSONObject(i);

                            // All nine buyer fields are required; a single missing key aborts the
                            // rest of the list through the catch.
                            String id = childData.getString("Id");
                            String name = childData.getString("Name");
                            String family = childData.getString("Family");
                            String company = childData.getString("CompanyName");
                            String phone = childData.getString("Telephone");
                            String address = childData.getString("Address");
                            String distributor = childData.getString("DistributionCompany");
                            String city = childData.getString("City");
                            String description = childData.getString("Description");

                            // The trailing 1 is the synced flag. sendBuyers uploads only rows
                            // flagged 0 or 3, so these downloaded buyers are not sent back on the
                            // next run.
                            dbWorkshop.insertBuyer(
                                    id,
                                    name,
                                    family,
                                    company,
                                    phone,
                                    address,
                                    distributor,
                                    city,
                                    description,
                                    1
                            );
                        }

                        // Order on success: done UI, then the saved syncDate, then closing the
                        // screen, so the stored time is committed before finish is requested.
                        iv_status.setImageResource(R.drawable.ic_done);
                        tv_status.setText("همگام سازی انجام شد");

                        // Stores the time the download finished as epoch milliseconds.
                        editor.putLong("syncDate", System.currentTimeMillis());
                        editor.commit();

                        // Closes with RESULT_OK through the same path as the back button; the
                        // toast is then queued with this activity as its context.
                        onBackPressed();
                        Toast.makeText(SyncActivity.this, "همگام سازی با موفقیت انجام شد", Toast.LENGTH_LONG).show();

                    } else {
                        // As in getWorkshopTags, any Code other than 1 opens Login instead of
                        // completing the sync.
                        redirectLogin();
                    }

                } catch (JSONException e) {
                    // Same red snackbar as the other steps; syncDate is not written, so it still
                    // holds the previous successful sync time.
                    e.printStackTrace();
                    String msg = "خطای سیستمی2";
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("باشه", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View sbView = snackbar.getView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
                    TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.parseColor("#fe4242"));
                    snackbar.show();
                }
                // Stops the spinner whatever the outcome of the buyers download.
                wProgressView.stop();
            }

            @Override
            public void onError(String msg) {
                // Only logs; no done state and no syncDate on a network error.
                LazyLog.d("alex", msg);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBuyers();
            }
        });
    }

    /**
     * First workshop step: loads every local buyer and uploads those whose synced flag is 0 or 3;
     * rows with any other flag are left alone. Flag 0 sends the body to CreatorBuyers through the
     * overload without an explicit method, and flag 3 PUTs it to CreatorBuyers/{guid}.
     */
    private void sendBuyers() {

        wProgressView.start();

        final ArrayList<BuyerUtil> buyers = dbWorkshop.getBuyers();

        // With no local buyers at all the counter is never set up, and the chain goes straight on.
        if (buyers.size() == 0) {
            sendImages();
        } else {
            // Requests still unanswered; the last success moves on to images.
            final int[] left = {0};
            // Example: four buyers flagged 0, 1, 3, 0 give three requests and leave left at 3.
            // Each success lowers it by one, and the third success calls sendImages.
            for (int i = 0; i < buyers.size(); i++) {

                // Flag 0 takes the create path below; flag 3 takes the edit path in the else-if.
                if (buyers.get(i).getSynced() == 0) {
                    left[0]++;

                    String _url = Statics.BASE_URL + "CreatorBuyers";
                    String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~%";
                    _url = Uri.encode(_url, ALLOWED_URI_CHARS);

                    // guid is final because the callback needs it to mark this buyer. The other
                    // fields are used only to build the body now.
                    final String guid = buyers.get(i).getGuid();
                    String name = buyers.get(i).getName();
                    String family = buyers.get(i).getFamily();
                    String company = buyers.get(i).getCompany();
                    String phone = buyers.get(i).getPhone();
                    String address = buyers.get(i).getAddress();
                    String distributor = buyers.get(i).getDistributor();
                    String city = buyers.get(i).getCity();
                    String description = buyers.get(i).getDescription();
                    String createDate = buyers.get(i).getCreateDate();

                    // The same body builder serves both create and edit; the two branches differ
                    // only in URL and HTTP method.
                    final String json = requestMaker.syncBuyerRequest(
                            guid,
                            name,
                            family,
                            company,
                            phone,
                            address,
                            distributor,
                            city,
                            description,
                            createDate
                    ).toString();

                    // Each buyer gets its own request and callback; all of them share the left
                    // array, which is one-element so the anonymous classes can change it.
                    new LazyHttp(SyncActivity.this, _url, json, new LazyHttp.LazyHttpListener() {
                        @Override
                        public void onResponse(String response) {
                            LazyLog.d("get buyers", response);

                            try {
                                JSONObject root = new JSONObject(response);

                                JSONObject objectResponse = root.getJSONObject("Response");
                                int code = objectResponse.getInt("Code");

                                if (code == 1) {
                                    // Records the upload in the local store by guid before
                                    // counting down.
                                    dbWorkshop.buyerSetSynced(guid);
                                    LazyLog.d("alex", "buyer uploaded");
                                    // Pre-decrement: only the success that takes left from 1 to 0
                                    // moves on to sendImages.
                                    if (--left[0] == 0)
                                        sendImages();
                                } else {
                                    // Any Code other than 1 opens Login and leaves left above
                                    // zero, so this run never reaches sendImages.
                                    redirectLogin();
                                }
                            } catch (JSONException e) {
                                String msg = "خطای سیستمی2";
                                final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
                                snackbar.setAction("باشه", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.setActionTextColor(Color.WHITE);
                                View sbView = snackbar.getView();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                    sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                    sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
                                TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                                textView.setTextColor(Color.parseColor("#fe4242"));
                                snackbar.show();
                                e.printStackTrace();
                            }

                            // Stops the spinner on every response, even while other buyer requests
                            // are still outstanding.
                            wProgressView.stop();
                        }

                        @Override
                        public void onError(String msg) {
                            // Only logs; left is not lowered, so a network error on any buyer
                            // keeps the chain from reaching sendImages.
                            LazyLog.d("alex", msg);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reruns the whole step: it re-reads every buyer and re-sends every
                            // row still flagged 0 or 3.
                            sendBuyers();
                        }
                    });
                } else if (buyers.get(i).getSynced() == 3) {
                    // Counted on the same left as the create branch, so creates and edits together
                    // decide when sendImages runs.
                    left[0]++;

                    // Kept final for the callback, which marks this buyer synced once the edit
                    // succeeds.
                    final String guid = buyers.get(i).getGuid();
                    String name = buyers.get(i).getName();
                    String family = buyers.get(i).getFamily();
                    String company = buyers.get(i).getCompany();
                    String phone = buyers.get(i).getPhone();
                    String address = buyers.get(i).getAddress();
                    String distributor = buyers.get(i).getDistributor();
                    String city = buyers.get(i).getCity();
                    String description = buyers.get(i).getDescription();
                    String createDate = buyers.get(i).getCreateDate();

                    final String json = requestMaker.syncBuyerRequest(
                            guid,
                            name,
                            family,
                            company,
                            phone,
                            address,
                            distributor,
                            city,
                            description,
                            createDate
                    ).toString();

                    // For an edit the guid is placed in the URL path; it is also passed to the
                    // body builder above.
                    String _url = Statics.BASE_URL + "CreatorBuyers/" + buyers.get(i).getGuid();
                    String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~%";
                    _url = Uri.encode(_url, ALLOWED_URI_CHARS);

                    // Explicit PUT overload, unlike the create branch.
                    new LazyHttp(SyncActivity.this, Request.Method.PUT, _url, json, new LazyHttp.LazyHttpListener() {
                        @Override
                        public void onResponse(String response) {
                            LazyLog.d("get buyers", response);

                            try {
                                JSONObject root = new JSONObject(response);

                                JSONObject objectResponse = root.getJSONObject("Response");
                                int code = objectResponse.getInt("Code");

                                if (code == 1) {
                                    // The edit success marks the row through the same
                                    // buyerSetSynced call as a create.
                                    dbWorkshop.buyerSetSynced(guid);
                                    LazyLog.d("alex", "buyer edited");
                                    if (--left[0] == 0)
                                        sendImages();
                                } else {
                                    // A non-success Code on an edit also opens Login and stops the
                                    // chain.
                                    redirectLogin();
                                }
                            } catch (JSONException e) {
                                String msg = "خطای سیستمی2";
                                final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
                                snackbar.setAction("باشه", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.setActionTextColor(Color.WHITE);
                                View sbView = snackbar.getView();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                    sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                    sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
                                TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                                textView.setTextColor(Color.parseColor("#fe4242"));
                                snackbar.show();
                                e.printStackTrace();
                            }

                            // Stopped per response, as in the create branch.
                            wProgressView.stop();
                        }

                        @Override
                        public void onError(String msg) {
                            LazyLog.d("alex", msg);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendBuyers();
                        }
                    });
                }

            }

            // With no request issued, the chain goes on to images at once.
            if (left[0] == 0)
                sendImages();
        }
    }

    /**
     * Second workshop step. With SYNC_TYPE_ONLY_DATA it goes straight to publish; otherwise it
     * sends one request per tag returned by getTagsForSyncImages, with four text fields and up to
     * two image byte arrays, and the last success calls publish.
     */
    private void sendImages() {
        if (syncType == SYNC_TYPE_ONLY_DATA) {
            publish();
        } else {
            // The spinner is started only on the image path; on the data-only path publish starts
            // it.
            wProgressView.start();
            // Every tag returned here gets a request, so the counter below starts at the full list
            // size rather than counting up as in sendBuyers.
            final ArrayList<TagUtil> items = dbWorkshop.getTagsForSyncImages();


            // An empty list goes to publish without setting up a counter.
            if (items.size() == 0) {
                publish();

            } else {
                // Requests still unanswered; the last success moves on to publish.
                final int[] left = {items.size()};
                for (int i = 0; i < items.size(); i++) {
                    // One request per tag, addressed by the tag id in the path.
                    String url = Statics.BASE_URL + "CreatorTags/Image/" + items.get(i).getId();
                    LazyLog.d("url", url);
                    // Logs progress as a zero-based index over the total, for example 0 / 5 for
                    // the first of five tags.
                    LazyLog.d("step", i + " / " + items.size());
                    Map<String, String> params = new HashMap<>();

                    // Null values become empty strings, so all four fields are always present in
                    // params.
                    String createDate = items.get(i).getCreateDateTime();
                    if (createDate == null) {
                        createDate = "";
                    }
                    String secondDate = items.get(i).getDateSecond();
                    if (secondDate == null) {
                        secondDate = "";
                    }
                    String shomarePaye = items.get(i).getShomarePaye();
                    if (shomarePaye == null) {
                        shomarePaye = "";
                    }
                    // The first image's date and the tag's creation date both take createDate; the
                    // second image takes secondDate. The keys are spelled as the server expects
                    // them here.
                    params.put("OneImageDateTime", createDate);
                    params.put("TowImageDateTime", secondDate);
                    params.put("CreateDateTime", createDate);
                    params.put("ShomarePaye", shomarePaye);

                    // img1 stays null when the path is null or empty, and resizeBitmap also
                    // returns null for a file that fails to decode, so either image may be sent as
                    // null.
                    byte[] img1 = null;
                    if (items.get(i).getImgFirst() != null && !items.get(i).getImgFirst().equals("")) {
                        // Both images are downsampled against an 800x800 target before upload,
                        // which keeps each request far smaller than a full camera photo.
                        img1 = resizeBitmap(items.get(i).getImgFirst(), 800, 800);
                    }

                    byte[] img2 = null;
                    if (items.get(i).getImgSecond() != null && !items.get(i).getImgSecond().equals("")) {
                        img2 = resizeBitmap(items.get(i).getImgSecond(), 800, 800);
                    }

                    // finalI copies the loop index into an effectively final local, so each
                    // callback marks the tag it was created for and not the last index.
                    final int finalI = i;
                    new LazyHttp(SyncActivity.this, url, params, img1, img2, new LazyHttp.LazyHttpListener() {
                        @Override
                        public void onResponse(String response) {
                            LazyLog.d("sync images", response);

                            try {
                                JSONObject root = new JSONObject(response);

                                JSONObject objectResponse = root.getJSONObject("Response");
                                int code = objectResponse.getInt("Code");

                                if (code == 1) {
                                    // Marks this tag's images as uploaded before counting down
                                    // toward publish.
                                    dbWorkshop.setImageSynces(items.get(finalI).getId());
                                    // Example: with three tags, left goes 3, 2, 1, 0, and only the
                                    // third success calls publish.
                                    if (--left[0] == 0)
                                        publish();
                                    LazyLog.d("alex", "buyer uploaded");
                                } else {
                                    // A non-success Code opens Login; left stays above zero, so
                                    // publish is not called.
                                    redirectLogin();
                                }
                            } catch (JSONException e) {
                                String msg = "خطای سیستمی2";
                                final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
                                snackbar.setAction("باشه", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.setActionTextColor(Color.WHITE);
                                View sbView = snackbar.getView();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                    sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                    sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
                                TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                                textView.setTextColor(Color.parseColor("#fe4242"));
                                snackbar.show();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            // Here the spinner is stopped only on a network error. A successful
                            // response leaves it running, and publish restarts it in any case.
                            wProgressView.stop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reruns the whole image step, which re-reads the tags from
                            // getTagsForSyncImages.
                            sendImages();
                        }
                    });

                }
            }
        }
    }


    /**
     * Third workshop step: uploads each pending tag-to-buyer link from getPublishForSync to
     * CreatorTags/Buyer/{tag id}, marks each uploaded tag as published, and moves on to
     * getWorkshopTags.
     */
    private void publish() {
        wProgressView.start();
        // Read fresh on every call, so a rerun sends whatever links are still pending at that
        // moment.
        final ArrayList<PublishSyncUtil> items = dbWorkshop.getPublishForSync();

        // With no pending links the step goes straight to the tag download.
        if (items.size() == 0) {
            getWorkshopTags();

        } else {
            // Requests still unanswered; the last success moves on to the tag download.
            final int[] left = {items.size()};
            for (int i = 0; i < items.size(); i++) {
                // Each link is addressed by its tag id; the buyer id travels only in the body.
                String _url = Statics.BASE_URL + "CreatorTags/Buyer/" + items.get(i).getId();
                String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~%";
                _url = Uri.encode(_url, ALLOWED_URI_CHARS);

                // The body carries the tag id, the buyer id and the buy date.
                String json = requestMaker.publishRequest(items.get(i).getId(), items.get(i).getBuyerId(), items.get(i).getBuyDate()).toString();
                // finalI lets each callback mark the tag it was sent for.
                final int finalI = i;
                new LazyHttp(SyncActivity.this, _url, json, new LazyHttp.LazyHttpListener() {
                    @Override
                    public void onResponse(String response) {
                        LazyLog.d("get buyers", response);

                        try {
                            JSONObject root = new JSONObject(response);

                            JSONObject objectResponse = root.getJSONObject("Response");
                            int code = objectResponse.getInt("Code");

                            if (code == 1) {
                                LazyLog.d("alex", "buyer uploaded");
                                // Marks the tag published before counting down, so the download
                                // starts only after every row from this batch has been marked.
                                dbWorkshop.setTagPublished(items.get(finalI).getId());
                                // Example: with two pending links, left goes 2, 1, 0, and only the
                                // second success starts getWorkshopTags.
                                if (--left[0] == 0)
                                    getWorkshopTags();

                            } else {
                                // A non-success Code opens Login and ends the chain before any
                                // download.
                                redirectLogin();
                            }
                        } catch (JSONException e) {
                            String msg = "خطای سیستمی2";
                            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction("باشه", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    snackbar.dismiss();
                                }
                            });
                            snackbar.setActionTextColor(Color.WHITE);
                            View sbView = snackbar.getView();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
                            TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                            textView.setTextColor(Color.parseColor("#fe4242"));
                            snackbar.show();
                            e.printStackTrace();
                        }

                        // Stopped on each response; getWorkshopTags starts it again when it runs.
                        wProgressView.stop();
                    }

                    @Override
                    public void onError(String msg) {
                        LazyLog.d("alex", msg);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reruns the whole publish step from a fresh database read.
                        publish();
                    }
                });

            }
        }
    }


    /**
     * Local store for the supervisor chain; onCreate assigns it together with dbWorkshop.
     */
    DbSupervisor dbSupervisor;


    /**
     * Supervisor download step: fetches the supervisor's workshops, each with its tags, and stores
     * workshops, categories and tags. On success it shows the done state, stores syncDate and
     * closes the screen.
     */
    private void getSupervisorTags() {

        wProgressView.start();

        String _url = Statics.BASE_URL + "SupervisorWorkshops";
        String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~%";
        _url = Uri.encode(_url, ALLOWED_URI_CHARS);

        new LazyHttp(SyncActivity.this, _url, new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                LazyLog.d("sync data", response);

                try {
                    JSONObject root = new JSONObject(response);

                    JSONObject objectResponse = root.getJSONObject("Response");
                    int code = objectResponse.getInt("Code");

                    if (code == 1) {

                        JSONArray arrayData = root.getJSONArray("Data");

                        for (int i = 0; i < arrayData.length(); i++) {
                            JSONObject childData = arrayData.getJSONObject(i);

                            // workshopId is also passed with every tag of this workshop so that
                            // each tag row points at its parent.
                            String workshopId = childData.getString("Id");
                            String name = childData.getString("Name");
                            String description = childData.getString("Description");
                            String address = childData.getString("Address");
                            String phone = childData.getString("Telephone");
                            String lat = childData.getString("latitude");
                            String lng = childData.getString("Longitude");
                            String registerNumber = childData.getString("CompanyRegisterNumber");
                            // A true or missing Type is stored as 1, and false as 2.
                            int type = childData.optBoolean("Type", true) ? 1 : 2;


                            dbSupervisor.insertWorkshop(
                                    workshopId,
                                    name,
                                    description,
                                    address,
                                    phone,
                                    lat,
                                    lng,
                                    registerNumber,
                                    type
                            );

                            // Tags are required per workshop; a workshop without a Tags array
                            // throws, and its workshop row has already been inserted.
                            JSONArray tagsArray = childData.getJSONArray("Tags");

                            for (int j = 0; j < tagsArray.length(); j++) {

                                JSONObject childTag = tagsArray.getJSONObject(j);

                                String id = childTag.getString("Id");
                                String serial = childTag.getString("Serial");
                                String tagCode = childTag.getString("Code");
                                String descriptionTag = childTag.getString("Description");
                                String planNumber = childTag.getString("PlanNumber");
                                String latitude = childTag.getString("latitude");
                                String longitude = childTag.getString("Longitude");
                                String createDateTime = childTag.getString("CreateDateTime");
                                String acceptDateTime = childTag.getString("AcceptDateTime");
                                String exitDateTime = childTag.optString("ExitDateTime", "");
                                String buyDateTime = childTag.getString("BuyDateTime");
                                JSONObject objectstatus = childTag.getJSONObject("Status");

                                // Same mapping as the workshop download: missing Id becomes -1, Id
                                // 1 becomes 0, and any other Id is stored unchanged.
                                int status = objectstatus.optInt("Id", -1);
                                if (status == 1) {
                                    status = 0;
                                }
                                // Here each tag carries its own category id and name, so a
                                // category is inserted once per tag rather than once per group as
                                // in getWorkshopTags, and the same category can reach
                                // insertCategory several times.
                                String categoryId = childTag.getString("CategoryId");
                                String categoryName = childTag.getString("CategoryName");

                                dbSupervisor.insertCategory(
                                        categoryId,
                                        categoryName
                                );

                                // The tag is inserted after its category, in the same order as in
                                // the workshop chain.
                                dbSupervisor.insertTag(
                                        id,
                                        workshopId,
                                        tagCode,
                                        serial,
                                        descriptionTag,
                                        planNumber,
                                        createDateTime,
                                        acceptDateTime,
                                        exitDateTime,
                                        latitude,
                                        longitude,
                                        buyDateTime,
                                        categoryId,
                                        status
                                );
                            }

                        }

                        // Same finish as getBuyers: done icon and text, then syncDate, then close.
                        iv_status.setImageResource(R.drawable.ic_done);
                        tv_status.setText("همگام سازی انجام شد");

                        // The supervisor chain writes the same syncDate key as the workshop chain,
                        // so the key holds the last success of whichever role ran.
                        editor.putLong("syncDate", System.currentTimeMillis());
                        editor.commit();

                        // Closes with RESULT_OK through onBackPressed.
                        onBackPressed();
                        Toast.makeText(SyncActivity.this, "همگام سازی با موفقیت انجام شد", Toast.LENGTH_LONG).show();

                    } else {
                        // Any Code other than 1 opens Login instead.
                        redirectLogin();
                    }

                } catch (JSONException e) {
                    // A parse error leaves the workshops and tags inserted so far in place and
                    // shows the red snackbar.
                    e.printStackTrace();
                    String msg = "خطای سیستمی2";
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("باشه", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View sbView = snackbar.getView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
                    TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.parseColor("#fe4242"));
                    snackbar.show();
                }
                // Stopped whatever the outcome of the download.
                wProgressView.stop();
            }

            @Override
            public void onError(String msg) {
                LazyLog.d("alex", msg);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupervisorTags();
            }
        });
    }

    /**
     * First supervisor step: PUTs each locally pending tag status from getStatusForSync to
     * SupervisorTags/{id}, one tag per request, and counts successes before the download.
     */
    private void setTagStatus() {

        wProgressView.start();

        // Read fresh on each call, so a rerun sends only statuses that are still pending.
        final ArrayList<StatusForSync> items = dbSupervisor.getStatusForSync();

        // With no pending statuses the step goes straight to the download.
        if (items.size() == 0) {
            getSupervisorTags();

        } else {
            // Requests still unanswered; the last success moves on to the download.
            final int[] left = {items.size()};
            for (int i = 0; i < items.size(); i++) {

                // The tag id in the path selects the tag whose status is updated.
                String _url = Statics.BASE_URL + "SupervisorTags/" + items.get(i).getId();
                String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~%";
                _url = Uri.encode(_url, ALLOWED_URI_CHARS);

                // The body is a one-element array with the status and the accept date of the tag in the URL.
                ArrayList<StatusForSync> one = new ArrayList<>();
                // A new single-item list for each request, since statusSyncRequest takes a list.
                one.add(items.get(i));
                // statusSyncRequest returns the body as a String, unlike the other builders used
                // here, whose results are turned into text with toString.
                String json = requestMaker.statusSyncRequest(one);

                // Explicit PUT overload; each request's callback shares the left counter.
                new LazyHttp(SyncActivity.this, Request.Method.PUT, _url, json, new LazyHttp.LazyHttpListener() {
                    @Override
                    public void onResponse(String response) {
                        LazyLog.d("send status", response);

                        try {
                            JSONObject root = new JSONObject(response);

                            JSONObject objectResponse = root.getJSONObject("Response");
                            int code = objectResponse.getInt("Code");

                            // The last successful status upload starts the download step from
                            // this callback.
                            if (code == 1) {
                                if (--left[0] == 0)
                                    getSupervisorTags();
                                LazyLog.d("alex", "buyer uploaded");
                            } else if (code == 8) {
                                // Only Code 8 opens Login here. Any other non-success Code leaves
                                // left unchanged and shows nothing, so the download step is not
                                // reached from this run.
                                redirectLogin();
                            }
                        } catch (JSONException e) {
                            String msg = "خطای سیستمی2";
                            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction("باشه", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    snackbar.dismiss();
                                }
                            });
                            snackbar.setActionTextColor(Color.WHITE);
                            View sbView = snackbar.getView();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
                            TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                            textView.setTextColor(Color.parseColor("#fe4242"));
                            snackbar.show();
                            e.printStackTrace();
                        }

                        // Stopped on each response, even while other status requests are still
                        // outstanding.
                        wProgressView.stop();
                    }

                    @Override
                    public void onError(String msg) {
                        LazyLog.d("alex", msg);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reruns the whole status step from a fresh database read.
                        setTagStatus();
                    }
                });

            }
        }
    }

    /**
     * Returns null for a null or empty path, or a file that does not decode. Otherwise it returns
     * the JPEG bytes of the photo, decoded at reduced size for the given target.
     */
    public byte[] resizeBitmap(String photoPath, int targetW, int targetH) {

        // Stays null unless the path is non-empty and the file decodes.
        byte[] arrayImage = null;
        if (photoPath != null && !photoPath.equals("")) {
            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // The first pass reads only the image size into bmOptions without allocating pixels;
            // outWidth and outHeight are -1 when the file cannot be read.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;

            // Determine how much to scale down the image
            int scaleFactor = 1;
            if (targetW > 0 || targetH > 0) {
                // Integer division gives a whole-number shrink that keeps both sides at or above
                // the target. A 3200x2400 photo against 800x800 gives min(4, 3) = 3; a photo
                // smaller than the target gives 0, which the decoder treats as 1, so the photo is
                // decoded at full size.
                scaleFactor = Math.min(photoW / targetW, photoH / targetH);
            }

            // Decode the image file into a Bitmap sized to fill the view
            bmOptions.inJustDecodeBounds = false;
            // A sample size of N decodes about every Nth pixel in each direction, cutting memory
            // use by roughly N squared.
            bmOptions.inSampleSize = scaleFactor;
            // The second pass decodes the real pixels with the sample size chosen above.
            Bitmap bmp = BitmapFactory.decodeFile(photoPath, bmOptions);
            // A file that is gone or not an image sends no picture.
            if (bmp == null)
                return null;

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Compressed as JPEG at quality 70; the returned array is taken from this stream.
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);

            Matrix matrix = new Matrix();

            matrix.postRotate(90);

            Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

            rotatedBitmap.recycle();

            // Copies the compressed bytes out of the stream as the result.
            arrayImage = stream.toByteArray();
        }
        return arrayImage;
    }

    /**
     * Shows a fixed toast, opens Login and finishes this screen, which ends whichever chain called
     * it. No result is set here, so the caller gets the default cancelled result.
     */
    private void redirectLogin() {
        Toast.makeText(SyncActivity.this, "لطفا وارد حساب خود شوید", Toast.LENGTH_LONG).show();

        // Starts Login as a new activity; this screen then finishes instead of staying on the back
        // stack.
        Intent intent = new Intent(SyncActivity.this, Login.class);
        startActivity(intent);

        finish();
    }

    /**
     * Hands the launching intent back with RESULT_OK whether the sync finished or the user left
     * early. The result code is therefore the same in both cases; syncDate changes only on
     * success.
     */
    @Override
    public void onBackPressed() {
        // The same intent that was received, extras included, goes back to the caller.
        Intent intent = getIntent();
        setResult(RESULT_OK, intent);
        finish();
    }

}
