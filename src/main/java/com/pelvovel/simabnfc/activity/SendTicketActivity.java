/*
 * Composes one answer to a ticket: a description, an optional subject and image attachments,
 * stored through NewDbWorkshop when the user role is "0" and through DbSupervisor otherwise. The
 * image grid starts with one placeholder entry. Tapping an entry calls imgClick, which keeps its
 * answer id and opens AddPhotoBottomDialogFragment; the choice made there returns through
 * onMethodCallbackChosenpicture, which launches the gallery or CameraActivity. onActivityResult
 * then stores or reloads the attachments and refreshes the grid. Saving writes the ticket row when
 * hasSubject is "0", then the answer row, and returns to AllTicketActivity.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.AddImgAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.interfaces.CallbackChosenPicture;
import com.pelvovel.simabnfc.interfaces.CallbackImg;
import com.pelvovel.simabnfc.models.TicketPeyvast;
import com.pelvovel.simabnfc.models.TicketSubject;
import com.pelvovel.simabnfc.models.User;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.view.AddPhotoBottomDialogFragment;

import java.util.ArrayList;

public class SendTicketActivity extends BaseActivity implements CallbackImg, CallbackChosenPicture {


    RelativeLayout ll_back;
    RecyclerView recv_images;
    ImageView img_add_img;
    Button btn_save;
    EditText edt_description;
    Spinner sp_subject;
    AddImgAdapter addImgAdapter;
    /**
     * peyvastAnswerId is set by imgClick and must be set before a gallery result arrives, since
     * onActivityResult stores the picked image under it.
     */
    String peyvastAnswerId, userId, userName, ticketAnswerId, ticketId, hasSubject,role;
    ArrayList<TicketPeyvast> imgs;
    User user;
    private AddPhotoBottomDialogFragment addPhotoBottomDialogFragment;
    LinearLayout ll_subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_ticket);
        ll_back = findViewById(R.id.ll_back);
        recv_images = findViewById(R.id.recv_images);
        img_add_img = findViewById(R.id.img_add_img);
        btn_save = findViewById(R.id.btn_save);
        edt_description = findViewById(R.id.edt_description);
        sp_subject = findViewById(R.id.sp_subject);
        ll_subject = findViewById(R.id.ll_subject);

        ticketAnswerId = getIntent().getStringExtra("ticketAnswerId");
        ticketId = getIntent().getStringExtra("ticketId");
        // hasSubject is compared with equals below, so the intent must carry it. "1" hides the
        // subject picker and "0" makes saving create the ticket row too; any other value does
        // neither.
        hasSubject = getIntent().getStringExtra("hasSubject");
        user = new UserInfo(this).getUserInfo();
        role=user.getRole();
        ll_back.setOnClickListener(view -> onBackPressed());

        userId = user.getUser_id();
        userName = user.getName();

        imgs = new ArrayList<>();
        // The first placeholder has an empty path and carries ticketAnswerId, so the grid opens
        // with one tappable slot.
        imgs.add(new TicketPeyvast("", ticketAnswerId));

        recv_images.setLayoutManager(new GridLayoutManager(this, 4));
        addImgAdapter = new AddImgAdapter(this, imgs, true, this);
        recv_images.setAdapter(addImgAdapter);

        img_add_img.setOnClickListener(view -> {
            TicketPeyvast ticketPeyvast = new TicketPeyvast("", ticketAnswerId);
            imgs.add(ticketPeyvast);
            addImgAdapter.notifyDataSetChanged();
        });

        if (hasSubject.equals("1"))
            ll_subject.setVisibility(View.GONE);

        ArrayList<TicketSubject> ticketSubject;
        if(user.getRole().equals("0")){
            ticketSubject= new NewDbWorkshop(this).getTicketSubject();
        }
        else{
            ticketSubject= new DbSupervisor(this).getTicketSubject();
        }
        // Titles are added in the same order as ticketSubject, so the spinner position read on
        // save indexes straight back into ticketSubject for the subject id.
        ArrayList<String> title = new ArrayList<>();
        for (int i = 0; i < ticketSubject.size(); i++)
            title.add(ticketSubject.get(i).getTitle());

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, title);
        sp_subject.setAdapter(arrayAdapter);


        // Timestamps are epoch seconds, and userId must parse as an integer; a non-numeric id
        // throws NumberFormatException at the first insert call. The ticket row is written before
        // the answer row that refers to the same ticketId.
        btn_save.setOnClickListener(view -> {
            String description = edt_description.getText().toString();
            if (user.getRole().equals("0")) {

                if (hasSubject.equals("0")) {
                    new NewDbWorkshop(this).insertTicket(ticketId, System.currentTimeMillis() / 1000, ticketSubject.get(sp_subject.getSelectedItemPosition()).getId(), false, 0, 0, Integer.parseInt(userId), userName);
                }
                new NewDbWorkshop(this).insertTicketAnswer(ticketId, ticketAnswerId, description, Integer.parseInt(userId), "", System.currentTimeMillis() / 1000, true, false);
                Toast.makeText(this, "تیکت شما ثبت گردید", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, AllTicketActivity.class);
                // CLEAR_TOP closes the activities stacked above an existing AllTicketActivity,
                // including this one; the EXIT extra is left for that activity to read.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);

            } else {
                if (hasSubject.equals("0")) {
                    new DbSupervisor(this).insertTicket(ticketId, System.currentTimeMillis() / 1000, ticketSubject.get(sp_subject.getSelectedItemPosition()).getId(), false, 0, 0, Integer.parseInt(userId), userName);
                }
                new DbSupervisor(this).insertTicketAnswer(ticketId, ticketAnswerId, description, Integer.parseInt(userId), "", System.currentTimeMillis() / 1000, true, false);
                Toast.makeText(this, "تیکت شما ثبت گردید", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, AllTicketActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                // Only the supervisor path forwards the senderId extra it was started with.
                intent.putExtra("senderId", getIntent().getStringExtra("senderId"));
                startActivity(intent);

            }


        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 comes from CameraActivity, and here the grid is only reloaded; role "1"
        // reads DbSupervisor and every other role reads NewDbWorkshop.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if(role.equals("1")) {
                    ArrayList<TicketPeyvast> attachments = new DbSupervisor(this).getTicketPeyvast(ticketAnswerId);
                    imgs.clear();
                    // Reloading replaces every entry, including unused placeholders, with the
                    // stored attachments of ticketAnswerId.
                    imgs.addAll(attachments);
                    addImgAdapter.notifyDataSetChanged();
                }else{
                    ArrayList<TicketPeyvast> attachments = new NewDbWorkshop(this).getTicketPeyvast(ticketAnswerId);
                    imgs.clear();
                    imgs.addAll(attachments);
                    addImgAdapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == RESULT_OK) {

            if(role.equals("1")){
                // The URI is turned into a file path and saved under the answer id that imgClick
                // captured, then the grid is rebuilt from all attachments of ticketAnswerId.
                String path = Functions.getPath(this, data.getData());
                new DbSupervisor(this).insertTicketPeyvast(peyvastAnswerId, path, 0);
                ArrayList<TicketPeyvast> attachments = new DbSupervisor(this).getTicketPeyvast(ticketAnswerId);

                imgs.clear();
                imgs.addAll(attachments);
                addImgAdapter.notifyDataSetChanged();

            }else{
                String path = Functions.getPath(this, data.getData());
                new NewDbWorkshop(this).insertTicketPeyvast(peyvastAnswerId, path, 0);
                ArrayList<TicketPeyvast> attachments = new NewDbWorkshop(this).getTicketPeyvast(ticketAnswerId);
                imgs.clear();
                imgs.addAll(attachments);
                addImgAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void imgClick(String answerId) {
        // Kept in a field because the photo choice comes back later through a separate callback
        // and then through onActivityResult.
        peyvastAnswerId = answerId;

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
        // position 1 picks from the gallery (request 100). Any other value opens CameraActivity
        // (request 101).
        if (position == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Code 100 is not 101, so its result takes the store-and-reload branch of
            // onActivityResult.
            startActivityForResult(intent, 100);
            addPhotoBottomDialogFragment.dismiss();

        } else {

            addPhotoBottomDialogFragment.dismiss();
            Intent intent = new Intent(SendTicketActivity.this, CameraActivity.class);
            // CameraActivity receives the "ticket" action and the answer id, and its result under
            // 101 only triggers a reload of the grid.
            intent.putExtra("action", "ticket");
            intent.putExtra("answerId", peyvastAnswerId);
            startActivityForResult(intent, 101);
        }
    }


}
