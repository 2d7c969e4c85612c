/*
 * Lets a user write one ticket for several workshops at once, with a subject, a message and
 * optional photo attachments, and posts it to the server. onCreate wires the views: the workshop
 * dialog fills workIds, the subject spinner is filled from a local store chosen by the user's
 * role, and the save button gathers the form and calls sendTicket. Attachments go through
 * imgClick, which stores the tapped item's id in peyvastAnswerId and opens the photo sheet.
 * onMethodCallbackChosenpicture then starts the gallery (request 100) or the camera screen
 * (request 101), and onActivityResult appends the returned path to imgs, tagged with that stored
 * id.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.AddImgAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.helper.LazyHttp;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.interfaces.CallbackChosenPicture;
import com.pelvovel.simabnfc.interfaces.CallbackImg;
import com.pelvovel.simabnfc.models.TicketPeyvast;
import com.pelvovel.simabnfc.models.TicketSubject;
import com.pelvovel.simabnfc.models.User;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.utils.WorkshopUtil;
import com.pelvovel.simabnfc.view.AddPhotoBottomDialogFragment;
import com.pelvovel.simabnfc.view.DialogAlertWait;
import com.pelvovel.simabnfc.view.DialogMultiSelectCheckbox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendTicketGroupActivity extends BaseActivity implements CallbackImg, CallbackChosenPicture {
    RelativeLayout ll_back;
    User user;
    RecyclerView recv_images;
    ArrayList<TicketPeyvast> imgs;
    AddImgAdapter addImgAdapter;
    ImageView img_add_img;
    String peyvastAnswerId;
    Button btn_save;
    private AddPhotoBottomDialogFragment addPhotoBottomDialogFragment;

    String userId;
    String userName;
    String ticketId;
    String ticketAnswerId;
    EditText edt_description;
    Spinner sp_subject;
    LinearLayout ll_subject;
    TextView txt_workshops;
    /**
     * Ids of the chosen workshops, each followed by a comma. It is empty until a selection is
     * made, and the save button reads that as nothing chosen.
     */
    String workIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_ticket_group);
        ll_back = findViewById(R.id.ll_back);
        recv_images = findViewById(R.id.recv_images);
        txt_workshops = findViewById(R.id.txt_workshops);
        img_add_img = findViewById(R.id.img_add_img);
        btn_save = findViewById(R.id.btn_save);
        edt_description = findViewById(R.id.edt_description);
        sp_subject = findViewById(R.id.sp_subject);
        ll_subject = findViewById(R.id.ll_subject);
        ll_back.setOnClickListener((v) -> onBackPressed());
        user = new UserInfo(this).getUserInfo();
        userId = user.getUser_id();
        userName = user.getUsername();

        txt_workshops.setOnClickListener((v) -> {
            // The workshop list is read again from the supervisor store on each tap, so every
            // dialog is built from the current local data.
            ArrayList<WorkshopUtil> list = new DbSupervisor(this).getWorkshops();
            new DialogMultiSelectCheckbox(this, list, new DialogMultiSelectCheckbox.ClickListener() {
                @Override
                public void onClickClicked(ArrayList<WorkshopUtil> selectItems) {
                    // Reset before rebuilding so a new pick replaces the old one rather than
                    // adding to it. For example, choosing ids 3 and 7 gives "3,7,", and the shown
                    // names get the same trailing comma.
                    workIds = "";
                    String workName = "";
                    for (int i = 0; i < selectItems.size(); i++) {
                        workIds += selectItems.get(i).getId() + ",";
                        workName += selectItems.get(i).getName() + ",";
                    }
                    txt_workshops.setText(workName);
                }
            }).show();
        });

        imgs = new ArrayList<>();
        // Attachments appear as a four-column grid backed by imgs, so each change to imgs needs
        // notifyDataSetChanged before the grid redraws.
        recv_images.setLayoutManager(new GridLayoutManager(this, 4));
        addImgAdapter = new AddImgAdapter(this, imgs, true, this);
        recv_images.setAdapter(addImgAdapter);


        img_add_img.setOnClickListener((v) -> {
            // Adds an entry with an empty path. The save handler skips such entries, because only
            // entries with a non-empty path are resized and uploaded.
            imgs.add(new TicketPeyvast("", ticketAnswerId));
            addImgAdapter.notifyDataSetChanged();
        });
        ArrayList<TicketSubject> subject;

        // Role "0" reads subjects from the workshop store and every other role reads them from the
        // supervisor store. subject stays effectively final, so the save lambda can index it.
        if (user.getRole().equals("0")) {
            NewDbWorkshop dbWorkshop = new NewDbWorkshop(this);
            subject = dbWorkshop.getTicketSubject();
        } else {
            DbSupervisor dbSupervisor = new DbSupervisor(this);
            subject = dbSupervisor.getTicketSubject();
        }


        // Titles are copied in order, so spinner position i matches subject.get(i), and the save
        // handler relies on this to send the right id.
        ArrayList<String> subjectArray = new ArrayList<>();
        for (int j = 0; j < subject.size(); j++) {
            subjectArray.add(subject.get(j).getTitle());
        }


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, subjectArray);

        sp_subject.setAdapter(dataAdapter);


        btn_save.setOnClickListener((v) -> {
            // Any selection leaves at least one id plus a comma: "5," has length 2. Only an empty
            // selection fails this check and shows the toast.
            if (workIds.length() > 1) {
                String message = edt_description.getText().toString();
                Map<String, String> map = new HashMap<>();
                map.put("Message", message);
                map.put("Subject", String.valueOf(subject.get(sp_subject.getSelectedItemPosition()).getId()));
                map.put("Status", "2");
                map.put("WorkShopIds", workIds);
                ArrayList<byte[]> bytesImages = new ArrayList<>();
                // Each attachment that has a path becomes resized bytes through
                // Functions.resizeBitmap, in list order. If no attachment has a path, an empty
                // list is still passed to sendTicket.
                for (int i = 0; i < imgs.size(); i++) {
                    if (imgs.get(i).getPeyvastPath() != null && !imgs.get(i).getPeyvastPath().isEmpty()) {
                        bytesImages.add(Functions.resizeBitmap(this, imgs.get(i).getPeyvastPath()));
                    }
                }
                sendTicket(map, bytesImages);
            } else {
                Toast.makeText(this, "لطفا کارگاه گیرنده را انتخاب کنید", Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 is the camera screen, which returns the saved file path in the
        // mCurrentPhotoPath extra. Any other request code is treated as a gallery pick, and its
        // content URI is turned into a file path with Functions.getPath.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                String mCurrentPhotoPath = data.getStringExtra("mCurrentPhotoPath");
                imgs.add(new TicketPeyvast(mCurrentPhotoPath, peyvastAnswerId));
                addImgAdapter.notifyDataSetChanged();
            }
        } else {
            if (resultCode == RESULT_OK) {
                String path = Functions.getPath(this, data.getData());
                imgs.add(new TicketPeyvast(path, peyvastAnswerId));
                addImgAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void imgClick(String id) {
        // Remembers which attachment slot was tapped, so the photo that comes back later is tagged
        // with this id.
        peyvastAnswerId = id;
        openBottonsheet();
    }

    private void openBottonsheet() {
        addPhotoBottomDialogFragment =
                AddPhotoBottomDialogFragment.newInstance();
        addPhotoBottomDialogFragment.show(getSupportFragmentManager(),
                "add_photo_dialog_fragment");
    }

    @Override
    public void onMethodCallbackChosenpicture(int position) {
        // Position 1 picks from the gallery. Any other value opens CameraActivity with the ticket
        // action and the current answer id. The sheet is dismissed in both branches.
        if (position == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 100);
            addPhotoBottomDialogFragment.dismiss();
        } else {
            addPhotoBottomDialogFragment.dismiss();
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("action", "ticket");
            intent.putExtra("answerId", peyvastAnswerId);
            startActivityForResult(intent, 101);
        }


    }

    /**
     * Shows a blocking wait dialog, then posts the params and image bytes to
     * SupervisorTags/Tickets through LazyHttp. The reply decides the outcome: a reply with code 1
     * moves on to SyncActivity, while any other code or an unparseable reply keeps the user here
     * with a message.
     */
    public void sendTicket(final Map<String, String> params, ArrayList<byte[]> images) {
        final DialogAlertWait wait = new DialogAlertWait(this);
        wait.show();
        String url = Statics.BASE_URL + "SupervisorTags/Tickets";
        LazyLog.d("url", url + " , array : " + params);
        new LazyHttp(this, url, params, images, new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String result) {
                LazyLog.d("get buyers", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getJSONObject("Response").getInt("Code");
                    // Only code 1 opens SyncActivity and finishes this screen; any other code
                    // closes the wait dialog with an error message.
                    if (code == 1) {
                        wait.dismiss();
                        startActivity(new Intent(SendTicketGroupActivity.this, SyncActivity.class));
                        SendTicketGroupActivity.this.finish();
                    } else {
                        wait.dismiss();
                        Toast.makeText(SendTicketGroupActivity.this, "خطای سیستمی", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that has no Response.Code, lands here.
                    // The message shown depends on whether Functions.checkConnection reports a
                    // connection.
                    wait.dismiss();
                    String text;
                    if (!Functions.checkConnection(SendTicketGroupActivity.this)) {
                        text = "خطا در اتصال به اینترنت";
                    } else {
                        text = "خطای سیستمی2";
                    }
                    // The snackbar stays on screen until its action is tapped.
                    final Snackbar sn = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE);
                    sn.setAction("باشه", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            sn.dismiss();
                        }
                    });
                    sn.setActionTextColor(Color.WHITE);
                    View sbView = sn.getView();
                    // Right-to-left layout and text direction are applied only on API 17 and
                    // later, where these View methods exist.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        sbView.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.parseColor("#fe4242"));

                    sn.show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                // Errors only close the dialog and write a log line. The user sees no message from
                // this path.
                wait.dismiss();
                LazyLog.d("samad", error);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The retry handler sends the same params and images again. The recursive call
                // shows a new wait dialog of its own.
                wait.dismiss();
                sendTicket(params, images);
            }
        });
    }
}
