/*
 * Runs the ticket jobs end to end under Robolectric by driving the app's own screens, then checks
 * what reached the server over plain HTTP. Some tests first seed the server with a ticket through
 * postWorkshopTicket or postGroupTicket, so that the automatic sync after login pulls it onto the
 * device. login must come before any other screen work, because it waits for the sync that
 * MainActivity starts. Local results are read straight from NewDbWorkshop or DbSupervisor before
 * syncing, and remote results come from serverTickets after a sync started from the home screen.
 */
package com.pelvovel.simabnfc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvovel.simabnfc.activity.AllTicketActivity;
import com.pelvovel.simabnfc.activity.LoginActivity;
import com.pelvovel.simabnfc.activity.MainActivity;
import com.pelvovel.simabnfc.activity.SendTicketActivity;
import com.pelvovel.simabnfc.activity.SendTicketGroupActivity;
import com.pelvovel.simabnfc.activity.SyncActivity;
import com.pelvovel.simabnfc.activity.TicketActivity;
import com.pelvovel.simabnfc.activity.WorkshopsTicketListActivity;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.models.Ticket;
import com.pelvovel.simabnfc.models.TicketAnswer;
import com.pelvovel.simabnfc.models.User;
import com.pelvovel.simabnfc.utils.Statics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tickets: J21-J26 (send, read, reply, browse by workshop, group send, refer to support). */
public class TicketJobsTest extends JobTest {

    // ------------------------------------------------------------------ J21

    @Test
    public void j21_workshopSendsTicketWithPicture() throws Exception {
        // Returns only after the post-login sync has closed, so the local database already holds
        // the synced subjects and tickets.
        MainActivity main = login(WORKSHOP, WORKSHOP_PASS);
        click(main, R.id.ll_message);
        AllTicketActivity list = (AllTicketActivity) next(main);
        click(list, R.id.fab_add);
        // next(...) takes the activity that the previous screen started, so each step depends on
        // the click just before it.
        SendTicketActivity send = (SendTicketActivity) next(list);

        Spinner subject = send.findViewById(R.id.sp_subject);
        assertEquals("مالی", subject.getAdapter().getItem(1));
        // Spinner position 1 is expected to reach the server as TicketSubjectId 2, as checked at
        // the end, so position and id are not the same number.
        subject.setSelection(1);
        ((EditText) send.findViewById(R.id.edt_description)).setText("صورتحساب این ماه نرسیده است");
        // Row 0 of the image list is the slot that opens the add-photo dialog fragment.
        row(send.findViewById(R.id.recv_images), 0).findViewById(R.id.img).performClick();
        // Runs the queued main-looper work so that the dialog fragment's transaction commits;
        // without it, findFragmentByTag would not find the fragment yet.
        idle();
        ((android.support.v4.app.Fragment) send.getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment"))
                .getView().findViewById(R.id.txt_gallery).performClick();
        // The gallery intent is only recorded, not run, so the test answers it itself with a file
        // URI as the picked image.
        Intent pick = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // picture() writes an 8x8 JPEG into the app's external files directory, which gives the
        // ticket one attachment.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        click(send, R.id.btn_save);
        assertEquals("تیکت شما ثبت گردید", ShadowToast.getTextOfLatestToast());

        // After saving, the send screen opens the ticket list again, where the new ticket is
        // expected in row 0.
        AllTicketActivity back = (AllTicketActivity) next(send);
        View row = row(back.findViewById(R.id.recV_message), 0);
        assertEquals("وضعیت : باز", text(row, R.id.status));

        // The workshop's sync button starts a SyncActivity, and sync() runs it until it finishes.
        click(main, R.id.ll_main_sync_workshop);
        sync(main);
        JSONArray tickets = serverTickets(WORKSHOP, WORKSHOP_PASS);
        // One ticket, whose first answer carries the typed text and the one picture as
        // TicketPeyvasts.
        assertEquals(1, tickets.length());
        assertEquals(2, tickets.getJSONObject(0).getInt("TicketSubjectId"));
        JSONObject answer = tickets.getJSONObject(0).getJSONArray("TicketAnswers").getJSONObject(0);
        assertEquals("صورتحساب این ماه نرسیده است", answer.getString("Message"));
        assertEquals(1, answer.getJSONArray("TicketPeyvasts").length());
    }

    // ------------------------------------------------------------------ J22, J23

    @Test
    public void j22_workshopReadsTicketThread() throws Exception {
        // The seeded ticket comes from the supervisor with Status 2 for workshop 101, so the login
        // sync brings it down as one unread answer.
        postGroupTicket("گزارش تولید هفته را بفرستید");
        MainActivity main = login(WORKSHOP, WORKSHOP_PASS);
        assertEquals("1", text(main, R.id.txt_unread));
        click(main, R.id.ll_message);
        AllTicketActivity list = (AllTicketActivity) next(main);
        View row = row(list.findViewById(R.id.recV_message), 0);
        assertEquals("تیکت 1 ـ فنی", text(row, R.id.subject));
        assertEquals("وضعیت : پاسخ مدیریت/ناظر", text(row, R.id.status));
        // The per-ticket unread count matches the badge on the home screen.
        assertEquals("1", text(row, R.id.num_of_unread));

        row.findViewById(R.id.parent).performClick();
        TicketActivity thread = (TicketActivity) next(list);
        View answer = row(thread.findViewById(R.id.recV_tickets), 0);
        assertEquals("گزارش تولید هفته را بفرستید", text(answer, R.id.description));
        assertEquals("ناظر نمونه", text(answer, R.id.name));
        // Opening the thread is expected to mark its answers read in the local database, which
        // brings the count from 1 to 0.
        assertEquals(0, new NewDbWorkshop(app).getCountTicketAnswerUnread());
        // Going back is expected to leave the home badge hidden now that nothing is unread.
        list.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.txt_unread).getVisibility());
    }

    @Test
    public void j23_workshopRepliesToTicket() throws Exception {
        // The id is kept so that the reply can be found among the local answers of the same
        // ticket.
        String ticketId = postGroupTicket("گزارش تولید هفته را بفرستید");
        MainActivity main = login(WORKSHOP, WORKSHOP_PASS);
        click(main, R.id.ll_message);
        AllTicketActivity list = (AllTicketActivity) next(main);
        row(list.findViewById(R.id.recV_message), 0).findViewById(R.id.parent).performClick();
        TicketActivity thread = (TicketActivity) next(list);
        // The reply button shows for this ticket; closedTicketOffersNoReply covers the opposite
        // case.
        assertEquals(View.VISIBLE, thread.findViewById(R.id.floating_reply).getVisibility());
        click(thread, R.id.floating_reply);
        SendTicketActivity send = (SendTicketActivity) next(thread);
        // A reply stays in the thread's subject, so the subject row is hidden.
        assertEquals(View.GONE, send.findViewById(R.id.ll_subject).getVisibility());
        ((EditText) send.findViewById(R.id.edt_description)).setText("گزارش پیوست شد");
        click(send, R.id.btn_save);
        assertEquals("تیکت شما ثبت گردید", ShadowToast.getTextOfLatestToast());
        // stored beside the supervisor's answer, which may carry the same second
        assertTrue(new NewDbWorkshop(app).getTicketAnswer(ticketId).stream()
                .anyMatch(a -> a.getMessage().equals("گزارش پیوست شد")));

        click(main, R.id.ll_main_sync_workshop);
        sync(main);
        JSONObject ticket = serverTickets(WORKSHOP, WORKSHOP_PASS).getJSONObject(0);
        assertEquals(1, ticket.getInt("Status"));   // answered by its owner
        JSONArray answers = ticket.getJSONArray("TicketAnswers");
        // The supervisor's seeded answer comes first, so the workshop's reply is at index 1, sent
        // by 101, the workshop id these tests use.
        assertEquals(2, answers.length());
        assertEquals("گزارش پیوست شد", answers.getJSONObject(1).getString("Message"));
        assertEquals(101, answers.getJSONObject(1).getInt("SenderId"));
    }

    @Test
    public void closedTicketOffersNoReply() {
        // Started directly with extras and no login; status "4" is the value that j24 uses for a
        // ticket it treats as closed.
        TicketActivity thread = start(TicketActivity.class, new Intent(app, TicketActivity.class)
                .putExtra("ticketId", "t").putExtra("senderId", "101").putExtra("status", "4"));
        // assertNotEquals accepts both GONE and INVISIBLE.
        assertNotEquals(View.VISIBLE, thread.findViewById(R.id.floating_reply).getVisibility());
    }

    // ------------------------------------------------------------------ J24, J25, J26 (supervisor)

    @Test
    public void j24_supervisorBrowsesTicketsByWorkshop() throws Exception {
        // Seeded as the workshop with subject 1 and Status 0, so the supervisor's login sync
        // receives it as an open ticket.
        postWorkshopTicket("دستگاه پرس خراب است");
        MainActivity main = login(SUPERVISOR, SUPERVISOR_PASS);
        click(main, R.id.ll_message);
        // A supervisor's messages open a list grouped by sending workshop, not a plain ticket
        // list.
        WorkshopsTicketListActivity workshops = (WorkshopsTicketListActivity) next(main);
        View row = row(workshops.findViewById(R.id.recV_message), 0);
        assertEquals("کارگاه نمونه", text(row, R.id.sender));

        row.findViewById(R.id.parent).performClick();
        AllTicketActivity list = (AllTicketActivity) next(workshops);
        // Inside one workshop's list the supervisor gets no add button; new tickets go through the
        // group send of j25.
        assertNotEquals(View.VISIBLE, list.findViewById(R.id.fab_add).getVisibility());
        RecyclerView tickets = list.findViewById(R.id.recV_message);
        View ticket = row(tickets, 0);
        assertEquals("تیکت 1 ـ فنی", text(ticket, R.id.subject));
        assertEquals("وضعیت : باز", text(ticket, R.id.status));
        // the open ticket's green border goes when its row is bound again to a closed ticket
        Drawable green = ticket.getBackground();
        // The adapter's infoList field is read by reflection so that row 0's data can be replaced
        // without another sync.
        ArrayList<Ticket> shown = ReflectionHelpers.getField(tickets.getAdapter(), "infoList");
        shown.set(0, new Ticket(UUID.randomUUID().toString(), (int) (System.currentTimeMillis() / 1000), 1, "فنی", 0, 4, 2, 101, "کارگاه نمونه"));
        // Binding the same view holder again reuses its itemView, so `ticket` now shows the
        // replacement row's status and background.
        tickets.getAdapter().bindViewHolder(tickets.findViewHolderForAdapterPosition(0), 0);
        assertEquals("وضعیت : بسته", text(ticket, R.id.status));
        // Compared by identity: the rebind must have set a different Drawable object.
        assertNotEquals(green, ticket.getBackground());
        ((EditText) list.findViewById(R.id.edt_search)).setText("1مالی");
        // A search text that matches no shown ticket leaves the adapter empty; the check runs
        // right after setText, so the filter is expected to apply as the text changes.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recV_message)).getAdapter().getItemCount());
    }

    @Test
    public void j25_supervisorSendsTicketToWorkshops() throws Exception {
        MainActivity main = login(SUPERVISOR, SUPERVISOR_PASS);
        click(main, R.id.ll_message);
        WorkshopsTicketListActivity workshops = (WorkshopsTicketListActivity) next(main);

        // The current network info is saved so that it can be put back; the later steps need a
        // connection.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the add button is expected to refuse with a toast and open
        // nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(workshops, R.id.fab_add);
        assertEquals("خطا در اتصال به اینترنت", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);

        click(workshops, R.id.fab_add);
        SendTicketGroupActivity group = (SendTicketGroupActivity) next(workshops);
        ((EditText) group.findViewById(R.id.edt_description)).setText("بازدید فردا ساعت ده");
        click(group, R.id.btn_save);
        // Saving without a chosen recipient workshop is refused before any request is made.
        assertEquals("لطفا کارگاه گیرنده را انتخاب کنید", ShadowToast.getTextOfLatestToast());

        click(group, R.id.txt_workshops);
        Dialog pickWorkshops = ShadowDialog.getLatestDialog();
        // Ticks the first workshop in the picker dialog; btn_accept then writes the chosen names
        // into txt_workshops, each followed by a comma.
        row(pickWorkshops.findViewById(R.id.recV_items), 0).findViewById(R.id.checkbox).performClick();
        pickWorkshops.findViewById(R.id.btn_accept).performClick();
        assertEquals("کارگاه نمونه,", text(group, R.id.txt_workshops));
        // a refused send closes the wait dialog and says so
        UserInfo info = new UserInfo(app);
        User user = info.getUserInfo();
        String token = user.getToken();
        // An unusable token makes the server refuse the send, which exercises the error path
        // below.
        user.setToken("Bearer expired");
        info.saveUser(user);
        click(group, R.id.btn_save);
        // The wait dialog is taken right after the click so that the test can check later that it
        // was dismissed.
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> "خطای سیستمی".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wait.isShowing());
        // After a refused send the screen stays open, so the user can try again.
        assertFalse(group.isFinishing());
        // The real token is restored and saved before the retry, which must then succeed.
        user.setToken(token);
        info.saveUser(user);
        click(group, R.id.btn_save);
        // A successful send finishes the screen and starts SyncActivity.
        waitFor(group::isFinishing);
        assertEquals(SyncActivity.class.getName(),
                shadowOf(group).peekNextStartedActivity().getComponent().getClassName());

        JSONArray tickets = serverTickets(WORKSHOP, WORKSHOP_PASS);
        assertEquals(1, tickets.length());
        // Status 2 and SenderId 201 are what a supervisor's send produces, the same Status as in
        // postGroupTicket.
        assertEquals(2, tickets.getJSONObject(0).getInt("Status"));
        JSONObject answer = tickets.getJSONObject(0).getJSONArray("TicketAnswers").getJSONObject(0);
        assertEquals("بازدید فردا ساعت ده", answer.getString("Message"));
        assertEquals(201, answer.getInt("SenderId"));
    }

    @Test
    public void j26_supervisorRefersTicketToSupport() throws Exception {
        String ticketId = postWorkshopTicket("دستگاه پرس خراب است");
        MainActivity main = login(SUPERVISOR, SUPERVISOR_PASS);
        click(main, R.id.ll_message);
        WorkshopsTicketListActivity workshops = (WorkshopsTicketListActivity) next(main);
        row(workshops.findViewById(R.id.recV_message), 0).findViewById(R.id.parent).performClick();
        AllTicketActivity list = (AllTicketActivity) next(workshops);
        // The row's menu icon opens a PopupMenu, which Robolectric's shadow gives back as the
        // latest one.
        row(list.findViewById(R.id.recV_message), 0).findViewById(R.id.img_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Runs the menu_ticket_erja item as if it had been tapped.
        menu.getMenu().performIdentifierAction(R.id.menu_ticket_erja, 0);
        assertEquals(" ارجاع گردید", ShadowToast.getTextOfLatestToast());
        String referred = "تیکت به شرکت پشتیبانی نمونه ارجاع داده شد";
        ArrayList<TicketAnswer> answers = new DbSupervisor(app).getTicketAnswer(ticketId);
        // The referral is stored locally as a new answer sent by 201, the supervisor.
        assertTrue(answers.stream().anyMatch(a -> a.getMessage().equals(referred) && a.getSenderId() == 201));

        // The supervisor has its own sync button, which uploads the new answer.
        click(main, R.id.ll_main_sync_supervisor);
        sync(main);
        JSONArray onServer = serverTickets(WORKSHOP, WORKSHOP_PASS).getJSONObject(0).getJSONArray("TicketAnswers");
        // The referral is expected to be the newest answer, at the last index of the server's
        // list.
        assertEquals(referred, onServer.getJSONObject(onServer.length() - 1).getString("Message"));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through LoginActivity and lets the sync that MainActivity starts run to its end. */
    private MainActivity login(String user, String pass) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(pass);
        click(login, R.id.btn_login);
        // The login request completes asynchronously, so the test waits until LoginActivity has
        // started its next screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) next(login);
        // MainActivity starts a SyncActivity by itself after login, and sync(main) runs it to the
        // end.
        sync(main);
        return main;
    }

    /** Runs the SyncActivity that the given activity started last until it closes. */
    private static void sync(Activity from) throws Exception {
        Activity sync = next(from);
        assertEquals(SyncActivity.class, sync.getClass());
        // Blocks until the sync screen finishes; an assertion fails first if the last started
        // activity is not SyncActivity.
        waitFor(sync::isFinishing);
    }

    private static void idle() {
        // Runs all tasks queued on Robolectric's main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at pos of a RecyclerView, laid out first. */
    private static View row(RecyclerView rv, int pos) {
        // Measuring and laying out create the view holders; before layout,
        // findViewHolderForAdapterPosition gives no holder. Only rows inside the 1000-pixel area
        // get a holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private File picture() throws Exception {
        File f = new File(app.getExternalFilesDir(null), "bill.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 ARGB bitmap compressed to JPEG at quality 90 is enough for the app to take it
            // as an image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    // server API, as the stand-in answers it

    private static JSONObject api(String method, String path, String token, String type, byte[] body) throws Exception {
        // Calls the same server that the app uses, at Statics.BASE_URL, with the path appended.
        HttpURLConnection c = (HttpURLConnection) new URL(Statics.BASE_URL + path).openConnection();
        c.setRequestMethod(method);
        // The token is null only for the login call.
        if (token != null) c.setRequestProperty("Authorization", token);
        // Only requests with a body set doOutput and a content type; the GET calls send neither.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        // HttpURLConnection throws on an HTTP error status here, so a refused call fails the test
        // instead of returning JSON.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String token(String user, String pass) throws Exception {
        String body = new JSONObject().put("UserName", user).put("Password", pass).toString();
        // The server's Data.Token gets the "Bearer " prefix, the same form as the token the app
        // keeps in UserInfo.
        return "Bearer " + api("POST", "login", null, "application/json", body.getBytes(StandardCharsets.UTF_8))
                .getJSONObject("Data").getString("Token");
    }

    private static JSONArray serverTickets(String user, String pass) throws Exception {
        // Logs in again as the given user, so the list contains the tickets as that user sees
        // them.
        return api("GET", "Ticket", token(user, pass), null, null).getJSONArray("Data");
    }

    /** A ticket of subject 1 that the workshop has already sent; returns its id. */
    private static String postWorkshopTicket(String message) throws Exception {
        // The ticket id is made on the client and returned, so tests can look the ticket up later.
        String id = UUID.randomUUID().toString();
        JSONObject answer = new JSONObject().put("Id", UUID.randomUUID().toString()).put("Message", message)
                .put("DateTime", String.valueOf(System.currentTimeMillis() / 1000)).put("IsRead", true);
        JSONObject ticket = new JSONObject().put("Id", id).put("DateTime", String.valueOf(System.currentTimeMillis() / 1000))
                .put("TicketSubjectId", 1).put("Status", 0).put("TicketAnswers", new JSONArray().put(answer));
        // The endpoint takes an array of tickets; here it holds exactly one.
        api("POST", "Ticket", token(WORKSHOP, WORKSHOP_PASS), "application/json",
                new JSONArray().put(ticket).toString().getBytes(StandardCharsets.UTF_8));
        return id;
    }

    /** A ticket of subject 1 that the supervisor has already sent to the workshop; returns its id. */
    private static String postGroupTicket(String message) throws Exception {
        StringBuilder b = new StringBuilder();
        // Form fields of the group send: subject 1, Status 2, and recipient workshop 101 in a
        // comma-ended list.
        String[][] fields = {{"Message", message}, {"Subject", "1"}, {"Status", "2"}, {"WorkShopIds", "101,"}};
        for (String[] f : fields) {
            // Each part is a boundary line, a Content-Disposition header naming the field, a blank
            // line, the value and a CRLF.
            b.append("--xx\r\nContent-Disposition: form-data; name=\"").append(f[0]).append("\"\r\n\r\n").append(f[1]).append("\r\n");
        }
        // The closing boundary ends with "--", as multipart/form-data requires; the boundary "xx"
        // matches the Content-Type header.
        b.append("--xx--\r\n");
        // The response's Data array holds the new ticket id at index 0.
        return api("POST", "SupervisorTags/Tickets", token(SUPERVISOR, SUPERVISOR_PASS), "multipart/form-data; boundary=xx",
                b.toString().getBytes(StandardCharsets.UTF_8)).getJSONArray("Data").getString(0);
    }
}
