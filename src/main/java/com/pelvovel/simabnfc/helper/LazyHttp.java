/*
 * Builds one Volley request per constructor call and queues it right away, so creating a LazyHttp
 * instance is what sends the request. Three constructors send a JSON or empty body as a
 * StringRequest through the Global queue, and two send form fields plus JPEG bytes as a
 * VolleyMultipartRequest through VolleySingleton. Successful bodies go to the caller's
 * LazyHttpListener as strings. On failure each constructor shows an indefinite right-to-left
 * Snackbar whose retry action runs the caller's click listener, so retrying is left to the caller.
 * Every request sets the Authorization header from the stored user token, except string POSTs
 * whose URL contains "login".
 */
package com.pelvovel.simabnfc.helper;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.helper.upload.VolleyMultipartRequest;
import com.pelvovel.simabnfc.helper.upload.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * اجرای خودکار هر درخواستی که بهش داده میشه
 *
 */

public class LazyHttp extends Volley {

    /**
     * Only the three StringRequest constructors assign this, so cancel() has a request to hand
     * over only for instances built by those constructors.
     */
    StringRequest req;
    /**
     * Set only by the StringRequest constructors; the multipart constructors' callbacks use the
     * constructor parameter of the same name instead.
     */
    LazyHttpListener listener;

    /**
     * Multipart POST of form fields plus any number of images; the URL is used as given, without
     * the Uri.encode step the string constructors apply.
     */
    public LazyHttp(final Activity activity, String url, final Map<String, String> params, final ArrayList<byte[]> images, LazyHttpListener listener, final View.OnClickListener clickListener) {


        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // Converts the raw response bytes with the platform default charset, which is
                // UTF-8 on Android.
                listener.onResponse(new String(response.data));
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This error path only logs and shows the Snackbar; the listener's onError is not
                // called, so callers of the multipart constructors learn of failures only through
                // the retry action.
                error.printStackTrace();

                // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed or its retry
                // action is tapped, and the retry action hands control back to clickListener.
                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "خطا در اتصال", Snackbar.LENGTH_INDEFINITE)
                        .setAction("تلاش مجدد", clickListener);
                snackbar.setActionTextColor(Color.WHITE);

                View sbView = snackbar.getView();
                // setLayoutDirection and setTextDirection first exist in API 17, so on older
                // devices the bar keeps its default left-to-right layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
                }

                // Reaches into the Snackbar's own message view by its resource id to recolour the
                // text red, because the Snackbar offers no setter for message colour.
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.parseColor("#fe4242"));
                snackbar.show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Returned as given, so the caller's map is used when Volley encodes the form
                // fields.
                return params;
            }

            /*
             * Each non-null image is sent as a part named "file" + its index
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                // Nulls are skipped but indices are not renumbered: for images [a, null, c] the
                // parts are file0 and file2. Every part has an empty file name and the type
                // image/jpeg. An empty list gives an empty map, so only the form fields are sent.
                Map<String, DataPart> parts = new HashMap<>();
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i) != null) {
                        parts.put("file" + i, new DataPart("", images.get(i), "image/jpeg"));
                    }
                }
                return parts;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // The token is read when Volley builds the headers, not when the constructor runs,
                // so it reflects whatever UserInfo holds at send time.
                headers.put("Authorization", new UserInfo(activity).getUserInfo().getToken());
                return headers;
            }
        };

        // A 60000 ms timeout with 0 retries means a single attempt that fails after 60 seconds;
        // the backoff multiplier has no effect when there are no retries.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Multipart requests go to VolleySingleton's queue rather than Global's, which is why
        // cancel() cannot reach them.
        VolleySingleton.getInstance(activity).addToRequestQueue(multipartRequest);
    }

    /**
     * POSTs a JSON string. The token is left off when the URL looks like a login endpoint, so this
     * constructor is the one usable before a token exists.
     */
    public LazyHttp(final Activity activity, String url, final String json, LazyHttpListener listener, final View.OnClickListener clickListener) {

        this.listener = listener;

        // Percent-encodes every character that is not a letter, digit or one of the listed
        // characters. For example, "a b" becomes "a%20b" and non-ASCII text becomes UTF-8 escapes.
        // Because '%' is in the allowed set, existing escapes are left unchanged instead of being
        // double-encoded.
        final String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~%");
        req = new StringRequest(com.android.volley.Request.Method.POST, encodedUrl,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LazyLog.d("response", response);
                        listener.onResponse(response);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError volleyError) {

                        VolleyLog.d("## Volley", "Error: " + volleyError.getMessage());
                        volleyError.printStackTrace();
                        listener.onError("connection error");

                        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "خطا در اتصال", Snackbar.LENGTH_INDEFINITE)
                                .setAction("تلاش مجدد", clickListener);
                        snackbar.setActionTextColor(Color.WHITE);

                        View sbView = snackbar.getView();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
                        }

                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.parseColor("#fe4242"));
                        snackbar.show();
                    }
                }
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBytes() uses the default charset, which is UTF-8 on Android and so matches
                // the charset declared in getBodyContentType.
                return json.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The check is a plain substring test on the encoded URL, so any path or query
                // containing "login" anywhere also goes out without Authorization.
                HashMap<String, String> headers = new HashMap<>();

                // the login request is sent without a token
                if (!encodedUrl.contains("login"))
                    headers.put("Authorization", new UserInfo(activity).getUserInfo().getToken());

                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Overrides StringRequest's default form-encoded content type so the server parses
                // the body as JSON.
                return "application/json; charset=UTF-8";
            }

        };

        req.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on Global's queue, the same one cancel() uses.
        Global.getInstance().addToRequestQueue(req);
    }

    /**
     * Same as the JSON POST constructor but with a caller-chosen Volley method constant, and it
     * always sends the token, login URLs included.
     */
    public LazyHttp(final Activity activity, int method, String url, final String json, LazyHttpListener listener, final View.OnClickListener clickListener) {

        this.listener = listener;

        final String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~%");
        req = new StringRequest(method, encodedUrl,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logs the encoded URL together with the body, so responses from different
                        // endpoints can be told apart in the log.
                        LazyLog.d("response", encodedUrl + " , " + response);
                        listener.onResponse(response);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError volleyError) {

                        VolleyLog.d("## Volley", "Error: " + volleyError.getMessage());
                        // The listener hears about the failure before the Snackbar is built, so
                        // caller cleanup runs even though the bar is shown afterwards.
                        listener.onError("connection error");

                        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "خطا در اتصال", Snackbar.LENGTH_INDEFINITE)
                                .setAction("تلاش مجدد", clickListener);
                        snackbar.setActionTextColor(Color.WHITE);

                        View sbView = snackbar.getView();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
                        }

                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.parseColor("#fe4242"));
                        snackbar.show();
                    }
                }
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return json.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                // Unlike the POST constructor there is no login exception here, so a missing token
                // reaches the server as a failed request on this path.
                headers.put("Authorization", new UserInfo(activity).getUserInfo().getToken());

                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=UTF-8";
            }

        };

        req.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Global.getInstance().addToRequestQueue(req);
    }

    /**
     * GET request with no body; only the headers and the encoded URL are sent.
     */
    public LazyHttp(final Activity activity, String url, LazyHttpListener listener, final View.OnClickListener clickListener) {

        this.listener = listener;

        final String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~%");
        req = new StringRequest(com.android.volley.Request.Method.GET, encodedUrl,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LazyLog.d("response", response);
                        listener.onResponse(response);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError volleyError) {

                        VolleyLog.d("## Volley", "Error: " + volleyError.getMessage());
                        listener.onError("connection error");

                        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "خطا در اتصال", Snackbar.LENGTH_INDEFINITE)
                                .setAction("تلاش مجدد", clickListener);
                        snackbar.setActionTextColor(Color.WHITE);

                        View sbView = snackbar.getView();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
                        }

                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.parseColor("#fe4242"));
                        snackbar.show();
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", new UserInfo(activity).getUserInfo().getToken());

                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=UTF-8";
            }

        };

        req.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Global.getInstance().addToRequestQueue(req);
    }

    /**
     * Multipart POST for exactly two optional images under fixed part names instead of indexed
     * names.
     */
    public LazyHttp(final Activity activity, String url, final Map<String, String> params, final byte[] image1, final byte[] image2, LazyHttpListener listener, final View.OnClickListener clickListener) {


        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                listener.onResponse(new String(response.data));
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "خطا در اتصال", Snackbar.LENGTH_INDEFINITE)
                        .setAction("تلاش مجدد", clickListener);
                snackbar.setActionTextColor(Color.WHITE);

                View sbView = snackbar.getView();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
                }

                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.parseColor("#fe4242"));
                snackbar.show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> parts = new HashMap<>();
                if (image1 != null) {
                    // Each image that is present gets its own fixed key. If both are null, only
                    // the form fields are sent.
                    parts.put("OneImage", new DataPart("", image1, "image/jpeg"));
                }
                if (image2 != null) {
                    parts.put("TowImage", new DataPart("", image2, "image/jpeg"));
                }

                // Logs the part map itself; DataPart's toString decides what appears, so the log
                // may not show the byte contents.
                LazyLog.d("img2_synce", "params : " + parts);

                return parts;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", new UserInfo(activity).getUserInfo().getToken());
                return headers;
            }
        };

        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Like the other multipart constructor, this one uses VolleySingleton's queue and leaves
        // req unassigned.
        VolleySingleton.getInstance(activity).addToRequestQueue(multipartRequest);
    }

    /**
     * Passes the StringRequest built by this instance to Global's cancelPendingRequests; for
     * multipart instances req is still null at this point.
     */
    public void cancel() {
        Global.getInstance().cancelPendingRequests(req);
    }

    /**
     * Callers receive the response body as text, or the fixed message "connection error" from the
     * StringRequest constructors.
     */
    public interface LazyHttpListener {
        public void onResponse(String response);

        public void onError(String errorMessage);
    }

}
