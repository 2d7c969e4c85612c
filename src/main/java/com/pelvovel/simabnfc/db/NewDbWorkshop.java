/*
 * Keeps the app's offline data in one SQLite file through SQLiteOpenHelper: tags with their image
 * and publish sync flags, product categories, buyers, cities, govahiSalamat forms with their tag
 * and imperfection rows, and tickets with answers, peyvast files and subjects. Most methods open
 * the database, run one query or write, copy cursor rows into model objects and close the cursor.
 * Every insert method first runs an exists check and then updates or inserts, because most tables
 * declare no key. A tag's integer status is moved by insertFirstImage, insertSecondImage, accept,
 * needPublish, publish and deleteTagPublish. The need_* and sync columns mark rows a sync step
 * must still send, and small setter methods clear them once sent.
 */
package com.pelvovel.simabnfc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.City;
import com.pelvovel.simabnfc.models.GovahiSalamat;
import com.pelvovel.simabnfc.models.Imperfections;
import com.pelvovel.simabnfc.models.TagModel;
import com.pelvovel.simabnfc.models.Ticket;
import com.pelvovel.simabnfc.models.TicketAnswer;
import com.pelvovel.simabnfc.models.TicketPeyvast;
import com.pelvovel.simabnfc.models.TicketSubject;
import com.pelvovel.simabnfc.utils.BuyerUtil;
import com.pelvovel.simabnfc.utils.ProductsCategoryUtil;
import com.pelvovel.simabnfc.utils.PublishSyncUtil;
import com.pelvovel.simabnfc.utils.PublishUtil;
import com.pelvovel.simabnfc.utils.TagUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper keeps the opened database cached, so the many getWritableDatabase and
 * getReadableDatabase calls below reuse one connection instead of reopening the file.
 */
public class NewDbWorkshop extends SQLiteOpenHelper {
    /**
     * The file lives in the app's private database folder under this name; changing it starts a
     * new, empty database.
     */
    private static final String DATABASE_NAME = "newdata.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already hold an
     * older file, which adds missing columns and then reruns onCreate.
     */
    private static final int DATABASE_VERSION = 8;

    private static final String TABLE_TICKET_SUBJECT = "ticketSubject";
    private static final String TABLE_TICKET_ANSWER = "ticketAnswer";
    private static final String TABLE_TICKET_PEYVAST = "ticketPeyvast";
    private static final String TABLE_CATEGORY = "category";
    private static final String TABLE_TAGS = "tags";
    private static final String TABLE_BUYER = "buyer";
    /**
     * The constant keeps the spelling TABLE_CITIY while the table itself is named "city".
     */
    private static final String TABLE_CITIY = "city";
    private static final String TABLE_FORM_GOVAHI_SALAMAT = "govahiSalamat";
    /**
     * These two names are instance fields rather than static constants like the rest, but they are
     * read the same way, inside onCreate and by the form methods.
     */
    public final String TABLE_IMPERFECTION_TAG_FORM_GOVAHI_SALAMAT = "imperfectionTagGovahiSalamat";
    public final String TABLE_TAG_FORM_GOVAHI_SALAMAT = "tagGovahiSalamat";
    private static final String TABLE_TICKET = "ticket";


    /**
     * Nothing is opened here; the first get*Database call creates the file through onCreate or
     * upgrades it through onUpgrade.
     */
    public NewDbWorkshop(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once when the file is first created and again at the end of every onUpgrade, so each
     * statement uses IF NOT EXISTS to leave tables that already exist, and their rows, untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Tags are keyed by the text id. status starts at 0 and the three sync flags start at 0,
        // so a freshly inserted tag is not queued for any upload until a later call raises a flag.
        String CREATE_TABLE_TAGS =
                "CREATE TABLE IF NOT EXISTS "
                        + TABLE_TAGS
                        + " (id char(100) PRIMARY KEY, "
                        + "code char(100),"
                        + "serial char(100),"
                        + "description char(100),"
                        + "planNumber char(100),"
                        + "createDateTime char(50),"
                        + "acceptDateTime char(50), "
                        + "exitDateTime char(50),"
                        + "lat char(50),"
                        + "lng char(50),"
                        + "buyerId char(100),"
                        + "buyDate char(50),"
                        + "categoryId char(100),"
                        + "pathImgFirst char(50),"
                        + "pathImgSecond char(50),"
                        + "imgFirst char(50),"
                        + "imgSecond char(50),"
                        + "dateSecond char(50),"
                        + "isAccept INTEGER,"
                        + "status integer DEFAULT 0,"
                        + "need_img1_sync integer DEFAULT 0,"
                        + "need_img2_sync integer DEFAULT 0,"
                        + "need_publish_sync integer DEFAULT 0,"
                        + "shomarePaye char(50),"
                        + "formSalamatId char(50),"
                        + "AmalAvariBaDigeBokhar integer)";
        sqLiteDatabase.execSQL(CREATE_TABLE_TAGS);

        // Category id is the primary key, so a second insert with the same id would fail;
        // insertCategory avoids that by checking isCategoryExsist first.
        String CREATE_TABLE_CATEGORY =
                "CREATE TABLE IF NOT EXISTS "
                        + TABLE_CATEGORY
                        + " (id char(100) PRIMARY KEY, "
                        + "name char(100) "
                        + ")";
        sqLiteDatabase.execSQL(CREATE_TABLE_CATEGORY);

            // Buyers are keyed by guid. synced defaults to 0, and createDate receives a whole
            // number of seconds from insertBuyer even though the column is declared as text.
            String CREATE_TABLE_BUYER =
                    "CREATE TABLE IF NOT EXISTS "
                            + TABLE_BUYER
                            + " ( guid char(100) PRIMARY KEY,"
                            + "name char(100),"
                            + "family char(100),"
                            + "company char(100),"
                            + "phone char(100),"
                            + "address text,"
                            + "distributor char(100),"
                            + "city char(100),"
                            + "description char(100)," +
                            "userId char(100)," +
                            "createDate char(50) ," +
                            "synced integer default 0)";

            sqLiteDatabase.execSQL(CREATE_TABLE_BUYER);
         // The form table has no primary key on id, so one row per id is kept only by
         // insertGovahiSalamat checking isGovahiSalamatExists before it inserts.
         String    CREATE_TABLE_FORM_GOVAHI_SALAMAT =
                    "CREATE TABLE IF NOT EXISTS "
                            + TABLE_FORM_GOVAHI_SALAMAT
                            + " (id char(100)  ,"
                            + "buyerId char(50),"
                            + "tarikheBargiri char(50),"
                            + "tarikhTkhliye char(50),"
                            + "maghsad integer,"
                            + "maghsadAddress char(100),"
                            + "cityId integer,"
                            + "needSynce integer," +
                                              "canEdit integer," +
                                              "editedByUser integer," +
                                              "workshopId char(50)" +
                                              ")";

            sqLiteDatabase.execSQL(CREATE_TABLE_FORM_GOVAHI_SALAMAT);

            // City ids have no key either; insertCity's existence check is what stops duplicate
            // rows.
            String CREATE_TABLE_CITY =
                    "CREATE TABLE IF NOT EXISTS "
                            + TABLE_CITIY
                            + " (id integer, "
                            + "name char(50) "
                            + ")";
            sqLiteDatabase.execSQL(CREATE_TABLE_CITY);

        // Rows here are identified by the pair formId and id, the same pair insertTagGovahiSalamat
        // checks and updates by.
        String CREATE_TABLE_TAG_GOVAHI_SALAMAT =
                "CREATE TABLE IF NOT EXISTS "
                        + TABLE_TAG_FORM_GOVAHI_SALAMAT
                        + " (formId char(100) ,"
                        + "id integer ,"
                        + "code char(50), "
                        + "accept integer)";
        sqLiteDatabase.execSQL(CREATE_TABLE_TAG_GOVAHI_SALAMAT);

      // The first image column is spelled path_fist_img; the insert and read methods use that
      // exact name, so any new query has to use it as well.
      String  CREATE_TABLE_IMPERFECTION_TAG_GOVAHI_SALAMAT =
                "CREATE TABLE IF NOT EXISTS "
                        + TABLE_IMPERFECTION_TAG_FORM_GOVAHI_SALAMAT
                        + " (formId char(50),"
                        + "tagId integer ,"
                        + "id integer,"
                        + "name char(100) ,"
                        + "code char(50),"
                        + "isClick integer,"
                        + "description char(100),"
                        + "path_fist_img char(100),"
                        + "path_second_img char(100),"
                        + "path_third_img char(100)" +
                            ")";
        sqLiteDatabase.execSQL(CREATE_TABLE_IMPERFECTION_TAG_GOVAHI_SALAMAT);

        // Ticket subjects are looked up by integer id and carry only a title.
        String CREATE_TABLE_TICKET_SUBJECT =
                "CREATE TABLE IF NOT EXISTS "
                        + TABLE_TICKET_SUBJECT
                        + " (id integer , "
                        + "title char(100)  "
                        + ")";
        sqLiteDatabase.execSQL(CREATE_TABLE_TICKET_SUBJECT);

        // Answers belong to a ticket through ticketId. unixDate orders them in getTicketAnswer,
        // and isRead and isDelete are stored as 0 or 1 through booleanToInt.
        String CREATE_TABLE_TICKET_ANSWER =
                "CREATE TABLE IF NOT EXISTS "
                        + TABLE_TICKET_ANSWER
                        + " (ticketId char(100),"
                        + "id char(100),"
                        + "message text, "
                        + "senderId integer,"
                        + "senderName Char(50),"
                        + "unixDate integer ,"
                        + "isRead integer,"
                        + "isDelete integer "
                        + " )";

        sqLiteDatabase.execSQL(CREATE_TABLE_TICKET_ANSWER);

        // Attachments are tied to an answer by ticketAnswerId, but insertTicketPeyvast and
        // TicketPeyvastSynced find a row by its path.
        String CREATE_TABLE_TICKET_PEYVAST =
                "CREATE TABLE IF NOT EXISTS "
                        + TABLE_TICKET_PEYVAST
                        + " (ticketAnswerId char(100),"
                        + "path char(100), "
                        + "isSynced integer "
                        + ")";

        sqLiteDatabase.execSQL(CREATE_TABLE_TICKET_PEYVAST);

        // Tickets are found by text id, and getTicket sorts them by the integer date column.
        String CREATE_TABLE_TICKET =
                "CREATE TABLE IF NOT EXISTS "
                        + TABLE_TICKET
                        + " (id char(100),"
                        + "date integer , "
                        + "subjectId integer,"
                        + "isDelete integer , "
                        + "status integer,"
                        + "shomare integer , "
                        + "senderId integer,"
                        + "senderName char(100))";
        sqLiteDatabase.execSQL(CREATE_TABLE_TICKET);
    }

    /**
     * The version numbers are not read. The method probes the live schema for the two columns that
     * may be missing, so it runs the same from any earlier version that already has the tags and
     * govahiSalamat tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A select * cursor reports the table's column names even when it holds no rows, and
        // getColumnIndex gives -1 for a name that is absent. The tags table must already exist,
        // otherwise rawQuery throws.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_TAGS, null);
        int amalAvariColumn = cursor.getColumnIndex("AmalAvariBaDigeBokhar");
        cursor.close();
        // The ALTER runs only when the probe found no column, because adding a column that is
        // already there raises an error and would abort the upgrade.
        if (amalAvariColumn == -1) {
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_TAGS + " ADD COLUMN AmalAvariBaDigeBokhar integer");
        }
        // Same probe for workshopId on the form table, which getAllGovahiSalamatByworkshopId
        // filters on.
        Cursor cursor2 = sqLiteDatabase.rawQuery("select * from " + TABLE_FORM_GOVAHI_SALAMAT, null);
        int workshopIdColumn = cursor2.getColumnIndex("workshopId");
        cursor2.close();
        if (workshopIdColumn == -1) {
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_FORM_GOVAHI_SALAMAT + " ADD COLUMN   workshopId char(50)");
        }
        // Calling onCreate after the ALTERs creates any table that newer versions added. Existing
        // tables keep their old shape because of IF NOT EXISTS, so a column added later to a
        // CREATE statement also needs its own probe and ALTER above.
        onCreate(sqLiteDatabase);

    }

    /**
     * Upserts a tag received with its full field set. A new id is inserted with every field. For a
     * known id the row is rewritten only when the guard below passes; otherwise the call returns
     * without writing. The guard runs three separate single-row queries through getCurrentStatus,
     * getCurrentNeedsynce1 and getCurrentNeedsynce2.
     */
    public void insertTag(String id, String code, String serial,
                          String desc, String planNumber, String createDate,
                          String acceptDate, String exitDate, String lat,
                          String lng, String buyDate,
                          String categoryId, int status,
                          String firstImageDate, String secondImageDate, String imgFirst,
                          String imgSecond, boolean shouldUpdate, boolean amalAvariBaDigeBokhar) {
        SQLiteDatabase db = this.getWritableDatabase();
        // One ContentValues serves both branches, and only the keys put into it are written, so a
        // column left out keeps its stored value on update and stays NULL or its default on
        // insert.
        ContentValues values = new ContentValues();


        // Existence decides the branch before anything is written, because the table's primary key
        // would make a plain insert of a known id fail.
        if (!isTagExists(id)) {

            values.put("code", code);
            values.put("serial", serial);
            values.put("description", desc);
            values.put("planNumber", planNumber);
            // Each of the three date columns is written only when its check value is not null, not
            // the literal text "null" and not empty.
            if (createDate != null && !createDate.equals("null") && !createDate.equals("")) {
                values.put("createDateTime", firstImageDate);
            }
            if (acceptDate != null && !acceptDate.equals("null") && !acceptDate.equals("")) {
                values.put("acceptDateTime", acceptDate);
            }
            if (exitDate != null && !exitDate.equals("null") && !exitDate.equals("")) {
                values.put("exitDateTime", exitDate);
            }
            // dateSecond, unlike the three guarded dates, is always written, including null.
            values.put("dateSecond", secondImageDate);
            values.put("lat", lat);
            values.put("lng", lng);
            values.put("buyDate", buyDate);
            values.put("categoryId", categoryId);
            values.put("imgFirst", imgFirst);
            values.put("imgSecond", imgSecond);
            // The id goes into the values only on this insert path; the update path selects the
            // row by id and never rewrites it.
            values.put("id", id);
            // The incoming status is stored as given, while the three sync flags take their
            // default of 0.
            values.put("status", status);
            // SQLite stores the boolean as 1 or 0, which intToBoolean turns back into true only
            // for 1.
            values.put("AmalAvariBaDigeBokhar", amalAvariBaDigeBokhar);

            // The row id returned by insert, or -1 on failure, is not checked here.
            db.insert(TABLE_TAGS, null, values);
        } else {
            //اگه تگ در وضعیت ۶ باشه یا عکس‌هاش هنوز همگام نشده باشن، آپدیت نمیشه
            if (getCurrentStatus(id) != 6 &&
                    getCurrentNeedsynce1(id) == 0 &&
                    getCurrentNeedsynce2(id) == 0) {
                // With shouldUpdate true, only the two image flags are written. Every stored field
                // stays as it was, and both images are queued again for getTagsForSyncImages.
                if (shouldUpdate) {
                    values.put("need_img1_sync", 1);
                    values.put("need_img2_sync", 1);
                } else {
                    // Without shouldUpdate the incoming values replace the stored ones, with the
                    // same three date guards as the insert path.
                    values.put("code", code);
                    values.put("serial", serial);
                    values.put("description", desc);
                    values.put("planNumber", planNumber);
                    if (createDate != null && !createDate.equals("null") && !createDate.equals("")) {
                        values.put("createDateTime", firstImageDate);
                    }
                    if (acceptDate != null && !acceptDate.equals("null") && !acceptDate.equals("")) {
                        values.put("acceptDateTime", acceptDate);
                    }
                    if (exitDate != null && !exitDate.equals("null") && !exitDate.equals("")) {
                        values.put("exitDateTime", exitDate);
                    }
                    values.put("dateSecond", secondImageDate);
                    values.put("lat", lat);
                    values.put("lng", lng);
                    values.put("buyDate", buyDate);
                    values.put("categoryId", categoryId);
                    values.put("imgFirst", imgFirst);
                    values.put("imgSecond", imgSecond);
                    values.put("AmalAvariBaDigeBokhar", amalAvariBaDigeBokhar);
                    values.put("status", status);
                    // getCurrentStatus still reads the stored row here, since the update has not
                    // run yet. Example: stored status 2 with incoming status 1 ends with status
                    // -1, both image flags 1, both local image paths empty and createDateTime and
                    // dateSecond empty. The row then appears in getTagsForSyncImages and getTags,
                    // but no longer in getTagBySerial or getTagByCode, which accept only 0 to 4.
                    if (getCurrentStatus(id) == 2 && status == 1) {
                        values.put("status", -1);
                        values.put("need_img1_sync", 1);
                        values.put("need_img2_sync", 1);
                        values.put("pathImgFirst", "");
                        values.put("pathImgSecond", "");
                        values.put("createDateTime", "");
                        values.put("dateSecond", "");
                    }
                }
                // The update is keyed by id, so it changes at most the one row the existence check
                // found.
                db.update(TABLE_TAGS, values, "id = ?", new String[]{id});
            }

        }
    }

    /**
     * Builds the upload queue for images: tags whose status is -1, 0, 1 or 2 and that still have
     * at least one image flag set. Both flags are passed into TagUtil so the caller can tell which
     * image to send, and setImage1Synces and setImage2Synces take a row out of the queue once both
     * are cleared.
     */
    public ArrayList<TagUtil> getTagsForSyncImages() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<TagUtil> tags = new ArrayList<>();
        // Status 3, 4 and 6 rows never show up here, even when a flag is still 1.
        Cursor cursor = db.rawQuery("select * from tags where (status=0 or status=2 or status=1 or status=-1) and (need_img1_sync=1 or need_img2_sync=1)", null);
        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String serial = cursor.getString(cursor.getColumnIndex("serial"));
                String desc = cursor.getString(cursor.getColumnIndex("description"));
                String planNumber = cursor.getString(cursor.getColumnIndex("planNumber"));
                String createDate = cursor.getString(cursor.getColumnIndex("createDateTime"));
                String createAcceptTime = cursor.getString(cursor.getColumnIndex("acceptDateTime"));
                String createExitTime = cursor.getString(cursor.getColumnIndex("exitDateTime"));
                String lat = cursor.getString(cursor.getColumnIndex("lat"));
                String lng = cursor.getString(cursor.getColumnIndex("lng"));
                String buyDate = cursor.getString(cursor.getColumnIndex("buyDate"));
                String categoryId = cursor.getString(cursor.getColumnIndex("categoryId"));
                String imgFirst = cursor.getString(cursor.getColumnIndex("imgFirst"));
                String imgSecond = cursor.getString(cursor.getColumnIndex("imgSecond"));
                String pathFirst = cursor.getString(cursor.getColumnIndex("pathImgFirst"));
                String pathSecond = cursor.getString(cursor.getColumnIndex("pathImgSecond"));
                int needImg1Sync = cursor.getInt(cursor.getColumnIndex("need_img1_sync"));
                int needImg2Sync = cursor.getInt(cursor.getColumnIndex("need_img2_sync"));
                String dateSecond = cursor.getString(cursor.getColumnIndex("dateSecond"));
                String shomarePaye = cursor.getString(cursor.getColumnIndex("shomarePaye"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                // intToBoolean treats only 1 as true, so any other stored number reads as false.
                boolean AmalAvariBaDigeBokhar = intToBoolean(cursor.getInt(cursor.getColumnIndex("AmalAvariBaDigeBokhar")));

                tags.add(new TagUtil(id, code, serial, desc, planNumber,
                        createDate, createAcceptTime, createExitTime, lat, lng, buyDate, categoryId, imgFirst, imgSecond, dateSecond
                ,status, shomarePaye, pathFirst, pathSecond, needImg1Sync, needImg2Sync,AmalAvariBaDigeBokhar));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return tags;
    }

    /**
     * Lists tags in one category whose status is 1, 2 or -1, newest first. getCategories calls
     * this once per category only to count the result.
     */
    public ArrayList<TagUtil> getTags(String productCategoryId) {
        // createDateTime is a text column, so the order is text order of the stored strings, not
        // numeric order.
        String selectQuery = "select * from tags where categoryId=? and (status=1 or status=2 or status=-1)order by createDateTime desc";
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<TagUtil> tags = new ArrayList<>();
        // String.valueOf keeps a null id as the text "null", so a null category matches only rows
        // that store that exact text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productCategoryId)});
        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String serial = cursor.getString(cursor.getColumnIndex("serial"));
                String desc = cursor.getString(cursor.getColumnIndex("description"));
                String planNumber = cursor.getString(cursor.getColumnIndex("planNumber"));
                String createDate = cursor.getString(cursor.getColumnIndex("createDateTime"));
                String createAcceptTime = cursor.getString(cursor.getColumnIndex("acceptDateTime"));
                String createExitTime = cursor.getString(cursor.getColumnIndex("exitDateTime"));
                String lat = cursor.getString(cursor.getColumnIndex("lat"));
                String lng = cursor.getString(cursor.getColumnIndex("lng"));
                String buyDate = cursor.getString(cursor.getColumnIndex("buyDate"));
                String imgFirst = cursor.getString(cursor.getColumnIndex("imgFirst"));
                String imgSecond = cursor.getString(cursor.getColumnIndex("imgSecond"));
                String pathFirst = cursor.getString(cursor.getColumnIndex("pathImgFirst"));
                String pathSecond = cursor.getString(cursor.getColumnIndex("pathImgSecond"));
                String dateSecond = cursor.getString(cursor.getColumnIndex("dateSecond"));
                String shomarePaye = cursor.getString(cursor.getColumnIndex("shomarePaye"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                boolean AmalAvariBaDigeBokhar = intToBoolean(cursor.getInt(cursor.getColumnIndex("AmalAvariBaDigeBokhar")));

                // The category passed to TagUtil is the parameter, which equals the row's value
                // because of the where clause.
                tags.add(new TagUtil(id, code, serial, desc, planNumber,
                        createDate, createAcceptTime, createExitTime, lat, lng, buyDate,
                        productCategoryId, imgFirst, imgSecond, dateSecond, status, shomarePaye, pathFirst, pathSecond,AmalAvariBaDigeBokhar));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return tags;
    }

    /**
     * Returns every tag regardless of status or flags; fixImageNames walks this list.
     */
    public ArrayList<TagUtil> getAllTags() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<TagUtil> tags = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from tags", null);
        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String categoryId = cursor.getString(cursor.getColumnIndex("categoryId"));

                String serial = cursor.getString(cursor.getColumnIndex("serial"));
                String desc = cursor.getString(cursor.getColumnIndex("description"));
                String planNumber = cursor.getString(cursor.getColumnIndex("planNumber"));
                String createDate = cursor.getString(cursor.getColumnIndex("createDateTime"));
                String createAcceptTime = cursor.getString(cursor.getColumnIndex("acceptDateTime"));
                String createExitTime = cursor.getString(cursor.getColumnIndex("exitDateTime"));
                String lat = cursor.getString(cursor.getColumnIndex("lat"));
                String lng = cursor.getString(cursor.getColumnIndex("lng"));
                String buyDate = cursor.getString(cursor.getColumnIndex("buyDate"));
                String imgFirst = cursor.getString(cursor.getColumnIndex("imgFirst"));
                String imgSecond = cursor.getString(cursor.getColumnIndex("imgSecond"));
                String pathFirst = cursor.getString(cursor.getColumnIndex("pathImgFirst"));
                String pathSecond = cursor.getString(cursor.getColumnIndex("pathImgSecond"));
                String dateSecond = cursor.getString(cursor.getColumnIndex("dateSecond"));
                String shomarePaye = cursor.getString(cursor.getColumnIndex("shomarePaye"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                boolean AmalAvariBaDigeBokhar = intToBoolean(cursor.getInt(cursor.getColumnIndex("AmalAvariBaDigeBokhar")));

                tags.add(new TagUtil(id, code, serial, desc, planNumber,
                        createDate, createAcceptTime, createExitTime, lat, lng, buyDate, categoryId, imgFirst, imgSecond
                        ,dateSecond, status, shomarePaye, pathFirst, pathSecond,AmalAvariBaDigeBokhar));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return tags;
    }

    /**
     * Opens the writable database for a read; a match on at least one row counts as existing.
     */
    public boolean isTagExists(String id) {
        String selectQuery = "select * from tags where id=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Returns the stored status, or -1 when no row has that id. A missing row and a row stored
     * with status -1 give the same answer, so callers that need to tell them apart should use
     * isTagExists.
     */
    public int getCurrentStatus(String id) {
        String selectQuery = "select * from tags where id=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            int currentStatus = cursor.getInt(cursor.getColumnIndex("status"));
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return currentStatus;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return -1;
        }
    }

    /**
     * Returns need_img1_sync, or -1 when the id is unknown. insertTag calls it only after
     * isTagExists, so there the row is present.
     */
    public int getCurrentNeedsynce1(String id) {
        String selectQuery = "select * from tags where id=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            int currentStatus = cursor.getInt(cursor.getColumnIndex("need_img1_sync"));
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return currentStatus;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return -1;
        }
    }

    /**
     * Same as getCurrentNeedsynce1 but for need_img2_sync.
     */
    public int getCurrentNeedsynce2(String id) {
        String selectQuery = "select * from tags where id=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            int currentStatus = cursor.getInt(cursor.getColumnIndex("need_img2_sync"));
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return currentStatus;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return -1;
        }
    }

    /**
     * Finds a tag by serial among statuses 0 to 4 and returns null when none matches. Rows with
     * status -1 or 6 are not found. When several rows share the serial, only the first one the
     * cursor returns is used.
     */
    public TagUtil getTagBySerial(String serial) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "select * from tags where serial=? and (status=0 or status=1 or status=2 or status=3 or status=4)";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(serial)});

        TagUtil tagUtil = null;
        if (cursor.moveToFirst()) {
            LazyLog.d("getTagBySerial", serial + " serial");
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String code = cursor.getString(cursor.getColumnIndex("code"));
            String desc = cursor.getString(cursor.getColumnIndex("description"));
            String planNumber = cursor.getString(cursor.getColumnIndex("planNumber"));
            String createDate = cursor.getString(cursor.getColumnIndex("createDateTime"));
            String acceptCreateDate = cursor.getString(cursor.getColumnIndex("acceptDateTime"));
            String exitCreateDate = cursor.getString(cursor.getColumnIndex("exitDateTime"));
            String lat = cursor.getString(cursor.getColumnIndex("lat"));
            String lng = cursor.getString(cursor.getColumnIndex("lng"));
            String buyDate = cursor.getString(cursor.getColumnIndex("buyDate"));
            String categoryId = cursor.getString(cursor.getColumnIndex("categoryId"));
            String ImgFirst = cursor.getString(cursor.getColumnIndex("imgFirst"));
            String ImgSecond = cursor.getString(cursor.getColumnIndex("imgSecond"));
            String dateSecond = cursor.getString(cursor.getColumnIndex("dateSecond"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            // This TagUtil variant carries isAccept instead of the image paths and sync flags used
            // by the list readers.
            int isAccept = cursor.getInt(cursor.getColumnIndex("isAccept"));
            boolean AmalAvariBaDigeBokhar = intToBoolean(cursor.getInt(cursor.getColumnIndex("AmalAvariBaDigeBokhar")));
            tagUtil = new TagUtil(id, code, serial, desc, planNumber, createDate, acceptCreateDate, exitCreateDate, lat, lng, buyDate, categoryId, ImgFirst, ImgSecond, dateSecond, status, isAccept,AmalAvariBaDigeBokhar);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return tagUtil;

    }

    /**
     * Same lookup as getTagBySerial but keyed by code, with the same status filter and null result
     * on no match.
     */
    public TagUtil getTagByCode(String code) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "select * from tags where code=? and (status=0 or status=1 or status=2 or status=3 or status=4)";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(code)});

        TagUtil tagUtil = null;
        if (cursor.moveToFirst()) {
            LazyLog.d("getTagByCode", code + " code");
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String serial = cursor.getString(cursor.getColumnIndex("serial"));
            String desc = cursor.getString(cursor.getColumnIndex("description"));
            String planNumber = cursor.getString(cursor.getColumnIndex("planNumber"));
            String createDate = cursor.getString(cursor.getColumnIndex("createDateTime"));
            String acceptCreateDate = cursor.getString(cursor.getColumnIndex("acceptDateTime"));
            String exitCreateDate = cursor.getString(cursor.getColumnIndex("exitDateTime"));
            String lat = cursor.getString(cursor.getColumnIndex("lat"));
            String lng = cursor.getString(cursor.getColumnIndex("lng"));
            String buyDate = cursor.getString(cursor.getColumnIndex("buyDate"));
            String categoryId = cursor.getString(cursor.getColumnIndex("categoryId"));
            String ImgFirst = cursor.getString(cursor.getColumnIndex("imgFirst"));
            String ImgSecond = cursor.getString(cursor.getColumnIndex("imgSecond"));
            String dateSecond = cursor.getString(cursor.getColumnIndex("dateSecond"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            int isAccept = cursor.getInt(cursor.getColumnIndex("isAccept"));
            boolean AmalAvariBaDigeBokhar = intToBoolean(cursor.getInt(cursor.getColumnIndex("AmalAvariBaDigeBokhar")));
            tagUtil = new TagUtil(id, code, serial, desc, planNumber, createDate, acceptCreateDate, exitCreateDate, lat, lng, buyDate, categoryId, ImgFirst, ImgSecond, dateSecond, status, isAccept,AmalAvariBaDigeBokhar);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return tagUtil;
    }

    /**
     * Returns the ids of tags whose formSalamatId equals the given form id, a link set by publish
     * and cleared by deleteTagPublish. An unknown form gives an empty list.
     */
    public List<String> getTagByGovahiSalamtId(String formSalamatId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "select * from " + TABLE_TAGS
                + " where formSalamatId=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(formSalamatId)});
        List<String> tagsForSalamatId = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                tagsForSalamatId.add(cursor.getString(cursor.getColumnIndex("id")));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return tagsForSalamatId;
    }

    /**
     * Upserts a city by id. On update the id is written again with the same value, which leaves
     * the key unchanged.
     */
    public void insertCity(int cityId, String cityName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", cityId);
        values.put("name", cityName);

        if (isCityExsist(cityId)) {
            db.update(TABLE_CITIY, values, "id=?", new String[]{String.valueOf(cityId)});
        } else {
            db.insert(TABLE_CITIY, null, values);
        }


    }

    public boolean isCityExsist(int cityId) {
        // The id is spliced in as a quoted literal; SQLite applies the integer column's affinity
        // to it, so '12' still matches the stored number 12.
        String selectQuery = "select * from " + TABLE_CITIY + " where id='" + cityId + "' ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Returns every city in whatever order SQLite reads them, since the query has no ORDER BY.
     */
    public ArrayList<City> getCity() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<City> cities = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + TABLE_CITIY, null);

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                cities.add(new City(id, name));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return cities;
    }

    /**
     * Upserts a category by id; the check is needed because the id column is a primary key and a
     * repeat insert would fail.
     */
    public void insertCategory(String id, String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        if (isCategoryExsist(id)) {
            db.update(TABLE_CATEGORY, values, "id=?", new String[]{id});
        } else {
            db.insert(TABLE_CATEGORY, null, values);
        }


    }

    /**
     * True when a category row with this id exists.
     */
    public boolean isCategoryExsist(String categoryId) {
        String selectQuery = "select * from " + TABLE_CATEGORY + " where id=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryId)});
        if ((cursor.moveToFirst())) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * One entry per distinct category name. When two ids share a name, SQLite keeps one row of the
     * group, so only that id appears and its count is taken from that id alone.
     */
    public ArrayList<ProductsCategoryUtil> getCategories() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ProductsCategoryUtil> productsCategoryUtils = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + TABLE_CATEGORY + " group by name", null);
        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // Each category triggers a full getTags query only for its size, so the count
                // covers statuses 1, 2 and -1 and ignores 0, 3, 4 and 6.
                String tagCount = String.valueOf(getTags(id).size());
                productsCategoryUtils.add(new ProductsCategoryUtil(id, name, tagCount));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return productsCategoryUtils;
    }

    /**
     * Looks up one category by id and returns null when it is not stored. The two-argument
     * constructor is used, so no tag count is attached.
     */
    public ProductsCategoryUtil getCategory(String productCategoryId) {
        String selectQuery = "select * from " + TABLE_CATEGORY + " where id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productCategoryId)});
        if (cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            ProductsCategoryUtil productsCategoryUtils = new ProductsCategoryUtil(productCategoryId, name);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return productsCategoryUtils;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return null;
    }

    /**
     * Records the first image by serial: status becomes 1 and need_img1_sync becomes 1, which puts
     * the tag into getTagsForSyncImages. The returned value is the number of rows changed, so 0
     * means no tag has that serial.
     */
    public long insertFirstImage(String serial, String createDateTime, String pathImgFist) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("createDateTime", createDateTime);
        values.put("pathImgFirst", pathImgFist);
        values.put("status", 1);
        values.put("need_img1_sync", 1);
        return db.update(TABLE_TAGS, values, "serial = ?", new String[]{serial});
    }

    /**
     * Records the second image by serial: status 2, need_img2_sync 1 and the shomarePaye value.
     * Every row with the serial is updated, and the count of changed rows is returned.
     */
    public long insertSecondImage(String serial, String pathImgSecond, String dateSecond, String shomarePaye) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pathImgSecond", pathImgSecond);
        values.put("dateSecond", dateSecond);
        values.put("status", 2);
        values.put("need_img2_sync", 1);
        values.put("shomarePaye", shomarePaye);
        LazyLog.d("samad db time2", pathImgSecond);

        return db.update(TABLE_TAGS, values, "serial = ?", new String[]{serial});
    }

    /**
     * Clears only the first image flag after it has been sent. Status is left alone, and the tag
     * leaves the image queue once need_img2_sync is also 0.
     */
    public void setImage1Synces(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("need_img1_sync", 0);
        db.update(TABLE_TAGS, values, "id = ?", new String[]{id});
    }

    /**
     * Second image counterpart of setImage1Synces.
     */
    public void setImage2Synces(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("need_img2_sync", 0);
        db.update(TABLE_TAGS, values, "id = ?", new String[]{id});
    }


    /**
     * Sets status 3 and the accept date on every tag with this serial, which also takes the tag
     * out of getTags and the image queue.
     */
    public void accept(String serial, String acceptDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("acceptDateTime", acceptDate);
        values.put("status", 3);
        db.update(TABLE_TAGS, values, "serial = ?", new String[]{serial});
    }


    /**
     * Links a tag to a buyer and a form and sets status 6 with need_publish_sync 0, so the tag is
     * not offered by getPublishForSync. From here insertTag no longer rewrites the row, because
     * status 6 fails its guard.
     */
    public void publish(String id, String buyerId, String buyDate, String formSalamatId) {
        LazyLog.d("publish", "buyDate : " + buyDate);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("buyerId", buyerId);
        values.put("buyDate", buyDate);
        values.put("status", 6);
        values.put("need_publish_sync", 0);
        values.put("formSalamatId", formSalamatId);
        db.update(TABLE_TAGS, values, "id = ?", new String[]{id});
    }

    /**
     * Undoes a publish by serial: status goes back to 3 and the buyer, date and form links are
     * emptied, so getTagByGovahiSalamtId and getPublish stop returning the tag.
     */
    public void deleteTagPublish(String serial) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("buyerId", "");
        values.put("buyDate", "");
        values.put("status", 3);
        values.put("need_publish_sync", 0);
        values.put("formSalamatId", "");
        db.update(TABLE_TAGS, values, "serial = ?", new String[]{serial});
    }

    /**
     * Sets status 6 and raises need_publish_sync so getPublishForSync offers the tag. buyerId and
     * buyDate are not written here, so the values already stored are the ones sent.
     */
    public void needPublish(String serial) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("need_publish_sync", 1);
        values.put("status", 6);
        db.update(TABLE_TAGS, values, "serial = ?", new String[]{serial});
    }

    /**
     * Clears the publish flag after sending; status stays 6.
     */
    public void setTagPublished(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("need_publish_sync", 0);
        db.update(TABLE_TAGS, values, "id = ?", new String[]{id});
    }

    /**
     * Lists tags linked to both this buyer and this form, oldest buyDate first as text order. Each
     * row runs one getCategory lookup to fill the product type.
     */
    public ArrayList<PublishUtil> getPublish(String buyerId, String formSalamatId) {
        String selectPublish = "select * from tags where buyerId=? " +
                "and formSalamatId =? order by buyDate asc";

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<PublishUtil> arrayList = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectPublish, new String[]{String.valueOf(buyerId), String.valueOf(formSalamatId)});
        if (cursor.moveToFirst()) {
            do {
                String serial = cursor.getString(cursor.getColumnIndex("serial"));
                String createDate = cursor.getString(cursor.getColumnIndex("createDateTime"));
                String publishDate = cursor.getString(cursor.getColumnIndex("buyDate"));
                String categoryId = cursor.getString(cursor.getColumnIndex("categoryId"));
                String payeCode = cursor.getString(cursor.getColumnIndex("code"));
                // A tag whose category is not stored is listed with an empty category name.
                ProductsCategoryUtil category = getCategory(categoryId);
                String productType = category == null ? "" : category.getType();

                arrayList.add(new PublishUtil(serial, productType, createDate, publishDate, payeCode));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Every tag with status 6 and need_publish_sync 1, mapped to the id, buyer and date a publish
     * upload needs.
     */
    public ArrayList<PublishSyncUtil> getPublishForSync() {

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<PublishSyncUtil> arrayList = new ArrayList<>();

        Cursor cursor = db.rawQuery("select * from tags where status=6 and need_publish_sync=1", null);
        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String buyerId = cursor.getString(cursor.getColumnIndex("buyerId"));
                String buyDate = cursor.getString(cursor.getColumnIndex("buyDate"));
                arrayList.add(new PublishSyncUtil(id, buyerId, buyDate));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Upserts a buyer and marks it synced = 1. On update createDate is overwritten with the
     * current time as well; the millisecond clock is divided by 1000, so 12,345 ms is stored as
     * 12.
     */
    public void insertBuyer(String guid, String name, String family, String company, String phone,
                            String address, String distributor, String city, String description) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("family", family);
        values.put("company", company);
        values.put("phone", phone);
        values.put("address", address);
        values.put("distributor", distributor);
        values.put("city", city);
        values.put("description", description);
        values.put("createDate", System.currentTimeMillis() / 1000);
        values.put("synced", 1);
        // guid is added only for the insert; the update finds the row by it and leaves it as is.
        if (!isBuyerExists(guid)) {
            values.put("guid", guid);
            db.insert(TABLE_BUYER, null, values);
        } else {
            db.update(TABLE_BUYER, values, "guid = ?", new String[]{guid});
        }
    }

    /**
     * Setting synced to 0 puts the buyer into the list returned by getBuyers(0).
     */
    public void needsendBuyer(String guid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("synced", 0);
        db.update(TABLE_BUYER, values, "guid = ?", new String[]{guid});
    }

    /**
     * True when a buyer with this guid is stored.
     */
    public boolean isBuyerExists(String guid) {
        String selectQuery = "select * from " + TABLE_BUYER + " where guid=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(guid)});
        if (cursor.moveToFirst()) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Every stored buyer with its stored synced value, in no declared order.
     */
    public ArrayList<BuyerUtil> getBuyers() {

        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<BuyerUtil> arrayList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + TABLE_BUYER, null);
        if (cursor.moveToFirst()) {
            do {
                String guid = cursor.getString(cursor.getColumnIndex("guid"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String family = cursor.getString(cursor.getColumnIndex("family"));
                String company = cursor.getString(cursor.getColumnIndex("company"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String address = cursor.getString(cursor.getColumnIndex("address"));
                String distributor = cursor.getString(cursor.getColumnIndex("distributor"));
                String city = cursor.getString(cursor.getColumnIndex("city"));
                String description = cursor.getString(cursor.getColumnIndex("description"));
                String createDate = cursor.getString(cursor.getColumnIndex("createDate"));
                int synced = cursor.getInt(cursor.getColumnIndex("synced"));

                arrayList.add(new BuyerUtil(guid, name, family, company, phone, address, distributor,
                        city, description,createDate, synced));

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return arrayList;

    }

    /**
     * Buyers whose synced value equals the argument, for example 0 for those still to be sent. The
     * argument is passed to each BuyerUtil, which matches the stored value because of the where
     * clause.
     */
    public ArrayList<BuyerUtil> getBuyers(int synced) {

        String selectQuery = "select * from buyer where synced='" + synced + "' ";
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<BuyerUtil> arrayList = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String guid = cursor.getString(cursor.getColumnIndex("guid"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String family = cursor.getString(cursor.getColumnIndex("family"));
                String company = cursor.getString(cursor.getColumnIndex("company"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String address = cursor.getString(cursor.getColumnIndex("address"));
                String distributor = cursor.getString(cursor.getColumnIndex("distributor"));
                String city = cursor.getString(cursor.getColumnIndex("city"));
                String description = cursor.getString(cursor.getColumnIndex("description"));
                String createDate = cursor.getString(cursor.getColumnIndex("createDate"));

                arrayList.add(new BuyerUtil(guid, name, family, company, phone, address, distributor,
                        city, description,createDate, synced));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return arrayList;
    }

    /**
     * One buyer by guid, or null when none is stored.
     */
    public BuyerUtil getBuyer(String guid) {
        String selectQuery = "select * from " + TABLE_BUYER + " where guid=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(guid)});
        if (cursor.moveToFirst()) {
            String id = cursor.getString(cursor.getColumnIndex("guid"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String family = cursor.getString(cursor.getColumnIndex("family"));
            String company = cursor.getString(cursor.getColumnIndex("company"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            String address = cursor.getString(cursor.getColumnIndex("address"));
            String distributor = cursor.getString(cursor.getColumnIndex("distributor"));
            String city = cursor.getString(cursor.getColumnIndex("city"));
            String description = cursor.getString(cursor.getColumnIndex("description"));
            String createDate = cursor.getString(cursor.getColumnIndex("createDate"));
            int synced = cursor.getInt(cursor.getColumnIndex("synced"));

            BuyerUtil buyerUtil = new BuyerUtil(id, name, family, company, phone, address,
                    distributor, city, description,createDate, synced);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return buyerUtil;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return null;
    }

    /**
     * Rewrites the descriptive fields only. synced and createDate stay as they were, so the edit
     * reaches getBuyers(0) only if needsendBuyer is also called.
     */
    public void EditBuyer(String guId, String name, String family, String company, String phone, String address, String distributor, String city, String description) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("family", family);
        values.put("company", company);
        values.put("phone", phone);
        values.put("address", address);
        values.put("distributor", distributor);
        values.put("city", city);
        values.put("description", description);
        db.update(TABLE_BUYER, values, "guid = ?", new String[]{guId});
    }

    /**
     * Sets synced to 1, taking the buyer out of getBuyers(0).
     */
    public void buyerSetSynced(String guId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("synced", 1);
        db.update(TABLE_BUYER, values, "guid = ?", new String[]{guId});
    }


    /**
     * Upserts a whole form row by id. needSynce, canEdit and editedByUser come from the caller and
     * overwrite what is stored.
     */
    public void insertGovahiSalamat(String id, String buyerId, String maghsadAddress,
                                    int maghsadKharidar, String tarikhBargiri, String tarikh_tkhlie, int city,
                                    int needSynce, int canEdit, int editedByUser,String workshopId) {
        LazyLog.d("address", "" + maghsadAddress);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("tarikheBargiri", tarikhBargiri);
        values.put("tarikhTkhliye", tarikh_tkhlie);
        values.put("maghsad", maghsadKharidar);
        values.put("maghsadAddress", maghsadAddress);
        values.put("cityId", city);
        values.put("needSynce", needSynce);
        values.put("buyerId", buyerId);
        values.put("canEdit", canEdit);
        values.put("editedByUser", editedByUser);
        values.put("workshopId", workshopId);

        if (isGovahiSalamatExists(id)) {
            db.update(TABLE_FORM_GOVAHI_SALAMAT, values, "id=?", new String[]{id});
        } else {
            db.insert(TABLE_FORM_GOVAHI_SALAMAT, null, values);
        }
    }

    /**
     * Sets needSynce 1 and canEdit 0, which puts the form into getGovahiSalamatShouldSynce.
     */
    public void saveGovahiSalamat(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("needSynce", 1);
        values.put("canEdit", 0);
        db.update(TABLE_FORM_GOVAHI_SALAMAT, values, "id = ?", new String[]{id});

    }

    /**
     * Clears needSynce after the form is sent; canEdit is not changed back.
     */
    public void sendGovahiSalamat(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("needSynce", 0);
        db.update(TABLE_FORM_GOVAHI_SALAMAT, values, "id = ?", new String[]{id});

    }

    /**
     * True when at least one form row has this id, the check insertGovahiSalamat depends on for
     * uniqueness.
     */
    public boolean isGovahiSalamatExists(String id) {
        String selectQuery = "select * from " + TABLE_FORM_GOVAHI_SALAMAT + " where id=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Every form for one buyer, in no declared order. buyerId and workshopId are read in the query
     * but not copied into the model.
     */
    public List<GovahiSalamat> getGovahiSalamat(String buyerId) {
        String selectQuery = "select * from " + TABLE_FORM_GOVAHI_SALAMAT
                + " where buyerId =?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(buyerId)});
        List<GovahiSalamat> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String tarikh_bargiri = cursor.getString(cursor.getColumnIndex("tarikheBargiri"));
                String tarikhTkhliye = cursor.getString(cursor.getColumnIndex("tarikhTkhliye"));
                int makhsad = cursor.getInt(cursor.getColumnIndex("maghsad"));
                String maghsadAddress = cursor.getString(cursor.getColumnIndex("maghsadAddress"));
                int city = cursor.getInt(cursor.getColumnIndex("cityId"));
                int needSynce = cursor.getInt(cursor.getColumnIndex("needSynce"));
                int canEdit = cursor.getInt(cursor.getColumnIndex("canEdit"));
                int editedByUser = cursor.getInt(cursor.getColumnIndex("editedByUser"));
                list.add(new GovahiSalamat(id, maghsadAddress, tarikh_bargiri, tarikhTkhliye,
                        makhsad, city, needSynce, canEdit, editedByUser));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Forms for one workshop, sorted by tarikheBargiri descending as text. Rows written before
     * workshopId existed hold NULL there and never match.
     */
    public List<GovahiSalamat> getAllGovahiSalamatByworkshopId(String workshopId) {
        String selectQuery = "select * from " + TABLE_FORM_GOVAHI_SALAMAT
                + " where workshopId=? order by tarikheBargiri DESC ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(workshopId)});
        List<GovahiSalamat> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String tarikh_bargiri = cursor.getString(cursor.getColumnIndex("tarikheBargiri"));
                String tarikhTkhliye = cursor.getString(cursor.getColumnIndex("tarikhTkhliye"));
                int makhsad = cursor.getInt(cursor.getColumnIndex("maghsad"));
                String maghsadAddress = cursor.getString(cursor.getColumnIndex("maghsadAddress"));
                int city = cursor.getInt(cursor.getColumnIndex("cityId"));
                int needSynce = cursor.getInt(cursor.getColumnIndex("needSynce"));
                int canEdit = cursor.getInt(cursor.getColumnIndex("canEdit"));
                int editedByUser = cursor.getInt(cursor.getColumnIndex("editedByUser"));

                list.add(new GovahiSalamat(id, maghsadAddress, tarikh_bargiri, tarikhTkhliye,
                        makhsad, city, needSynce, canEdit, editedByUser));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * One form by id, or null when none is stored; the parameter is reused as the model's id.
     */
    public GovahiSalamat getGovahiSalamatById(String id) {
        String selectQuery = "select * from " + TABLE_FORM_GOVAHI_SALAMAT + " where id =?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        GovahiSalamat govahiSalamat = null;
        if (cursor.moveToFirst()) {
            String tarikh = cursor.getString(cursor.getColumnIndex("tarikheBargiri"));
            String tarikhTkhliye = cursor.getString(cursor.getColumnIndex("tarikhTkhliye"));
            int maghsad = cursor.getInt(cursor.getColumnIndex("maghsad"));
            String maghsadAddress = cursor.getString(cursor.getColumnIndex("maghsadAddress"));
            int city = cursor.getInt(cursor.getColumnIndex("cityId"));
            int needSynce = cursor.getInt(cursor.getColumnIndex("needSynce"));
            int canEdit = cursor.getInt(cursor.getColumnIndex("canEdit"));
            int editedByUser = cursor.getInt(cursor.getColumnIndex("editedByUser"));
            govahiSalamat = new GovahiSalamat(id, maghsadAddress, tarikh, tarikhTkhliye, maghsad, city, needSynce, canEdit, editedByUser);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return govahiSalamat;
    }

    /**
     * Forms waiting to be sent, that is rows whose needSynce is 1, as set by saveGovahiSalamat.
     */
    public List<GovahiSalamat> getGovahiSalamatShouldSynce() {
        String selectQuery = "select * from " + TABLE_FORM_GOVAHI_SALAMAT + " where needSynce =1 ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<GovahiSalamat> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String tarikh = cursor.getString(cursor.getColumnIndex("tarikheBargiri"));
                String tarikhTkhliye = cursor.getString(cursor.getColumnIndex("tarikhTkhliye"));
                int maghsad = cursor.getInt(cursor.getColumnIndex("maghsad"));
                String maghsadAddress = cursor.getString(cursor.getColumnIndex("maghsadAddress"));
                int city = cursor.getInt(cursor.getColumnIndex("cityId"));
                int needSynce = cursor.getInt(cursor.getColumnIndex("needSynce"));
                int canEdit = cursor.getInt(cursor.getColumnIndex("canEdit"));
                int editedByUser = cursor.getInt(cursor.getColumnIndex("editedByUser"));
                list.add(new GovahiSalamat(id, maghsadAddress, tarikh, tarikhTkhliye, maghsad, city, needSynce, canEdit, editedByUser));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Upserts one tag entry of a form, identified by formId plus id; accept is stored as 0 or 1.
     */
    public void insertTagGovahiSalamat(String formId, int id, String code, boolean accept) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("formId", formId);
        values.put("id", id);
        values.put("code", code);
        values.put("accept", booleanToInt(accept));
        if (isTagGovahiSalamatExists(formId, id)) {
            db.update(TABLE_TAG_FORM_GOVAHI_SALAMAT, values, "id=? and formId=? ", new String[]{String.valueOf(id), formId});
        } else {
            db.insert(TABLE_TAG_FORM_GOVAHI_SALAMAT, null, values);
        }


    }

    public boolean isTagGovahiSalamatExists(String formId, int tagId) {
        // The tag id is spliced in as quoted text, which SQLite compares as a number against the
        // integer id column.
        String selectQuery = "select * from " + TABLE_TAG_FORM_GOVAHI_SALAMAT + " where id='" + tagId + "' and formId = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(formId)});
        if (cursor.moveToFirst()) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Every tag entry of one form, with accept read back through intToBoolean.
     */
    public List<TagModel> getTagGovahiSalamat(String formId) {
        String selectQuery = "select * from " + TABLE_TAG_FORM_GOVAHI_SALAMAT + " where formId =?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(formId)});
        List<TagModel> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int tagId = cursor.getInt(cursor.getColumnIndex("id"));
                String tagCode = cursor.getString(cursor.getColumnIndex("code"));
                boolean accept = intToBoolean(cursor.getInt(cursor.getColumnIndex("accept")));
                list.add(new TagModel(formId, tagId, tagCode, accept));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;

    }

    /**
     * The row key is formId, tagId and code.
     */
    public void insertImprefeectionTag(String formId, int tagId, int typeId, String name,
                                       String code, String description, String imageName1,
                                       String imageName2, String imageName3, boolean isClick) {
        // Every call writes all ten columns, so on update a null image name replaces whatever path
        // was stored.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("formId", formId);
        contentValues.put("tagId", tagId);
        // typeId goes into the column named id, which getImprefectionsTag reads back as the
        // imperfection id.
        contentValues.put("id", typeId);
        contentValues.put("name", name);
        contentValues.put("code", code);
        contentValues.put("description", description);
        contentValues.put("path_fist_img", imageName1);
        contentValues.put("path_second_img", imageName2);
        contentValues.put("path_third_img", imageName3);
        contentValues.put("isClick", booleanToInt(isClick));

        // The table declares no key, so this check-then-write is the only thing keeping one row
        // per formId, tagId and code.
        if (isInsertImprefeectionTagExits(formId, tagId, code)) {

            sqLiteDatabase.update(TABLE_IMPERFECTION_TAG_FORM_GOVAHI_SALAMAT, contentValues,
                    "code=? and tagId = ? and formId=?", new String[]{code, String.valueOf(tagId), formId});
        } else {
            sqLiteDatabase.insert(TABLE_IMPERFECTION_TAG_FORM_GOVAHI_SALAMAT, null, contentValues);
        }
    }

    /**
     * True when at least one row matches all three values; insertImprefeectionTag uses it to
     * choose between update and insert.
     */
    public boolean isInsertImprefeectionTagExits(String formId, int tagId, String code) {
        // Key is formId plus code, plus tagId compared as quoted text.
        String selectQuery = "select * from " + TABLE_IMPERFECTION_TAG_FORM_GOVAHI_SALAMAT + " where formId=? and code=? and tagId='" + tagId + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(formId), String.valueOf(code)});
        if (cursor.moveToFirst()) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return false;
        }

    }

    /**
     * Lists every imperfection row of one tag in one form. formId and tagId in each model come
     * from the parameters.
     */
    public List<Imperfections> getImprefectionsTag(String formId, int tagId) {
        // tagId is quoted text matched against an integer column.
        String selectQuery = "select * from " + TABLE_IMPERFECTION_TAG_FORM_GOVAHI_SALAMAT + " where tagId ='" + tagId + "' and formId =?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(formId)});
        List<Imperfections> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int imperfectionId = cursor.getInt(cursor.getColumnIndex("id"));
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String description = cursor.getString(cursor.getColumnIndex("description"));
                boolean click = intToBoolean(cursor.getInt(cursor.getColumnIndex("isClick")));
                String imageName1 = cursor.getString(cursor.getColumnIndex("path_fist_img"));
                String imageName2 = cursor.getString(cursor.getColumnIndex("path_second_img"));
                String imageName3 = cursor.getString(cursor.getColumnIndex("path_third_img"));
                list.add(new Imperfections(formId, tagId, code, imperfectionId, name, click, imageName1, imageName2,
                        imageName3, description));
                LazyLog.d("checkImpmmm33db", "tagId : " + tagId + " imp TagiId : " + list.get(0).getTagId());

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;

    }

    /*
        ارقام فارسی و عربی در نام عکس‌ها را به انگلیسی تبدیل می‌کند
        و فایل‌های موجود را هم با نام جدید تغییر نام می‌دهد.
        */
    public void fixImageNames() {
        // Every tag, whatever its status, gets its stored names rewritten, and any existing image
        // file is renamed to the converted name. Running it again changes nothing, since names
        // already in ASCII digits convert to themselves.
        ArrayList<TagUtil> tags = this.getAllTags();
        for (int i = 0; i < tags.size(); i++) {
            ContentValues values = new ContentValues();
            // A null name stays null, because persianDigitToEnglish returns null for null.
            values.put("imgFirst", persianDigitToEnglish(tags.get(i).getImgFirst()));
            values.put("imgSecond", persianDigitToEnglish(tags.get(i).getImgSecond()));
            if (tags.get(i).getImgFirst() != null && !tags.get(i).getImgFirst().equals("")) {
                // The stored name is used as a file path exactly as it stands.
                File file = new File(tags.get(i).getImgFirst());
                if (file.exists()) {
                    // renameTo's result is not checked, so the row below gets the new name even
                    // when the file could not be renamed.
                    file.renameTo(new File(persianDigitToEnglish(tags.get(i).getImgFirst())));
                }
            }
            if (tags.get(i).getImgSecond() != null && !tags.get(i).getImgSecond().equals("")) {
                File file = new File(tags.get(i).getImgSecond());
                if (file.exists()) {
                    file.renameTo(new File(persianDigitToEnglish(tags.get(i).getImgSecond())));
                }
            }
            // The helper returns its cached database, so opening it inside the loop does not
            // reopen the file.
            SQLiteDatabase db = this.getWritableDatabase();

            // Each row is updated on its own with no transaction; if the loop stops midway, some
            // rows hold converted names and others do not.
            db.update(TABLE_TAGS, values, "id = ?", new String[]{tags.get(i).getId()});
        }


    }

    // ticket

    public void insertTicket(String id, long date, int subjectId, boolean isDelete, int status,
                             int shomare, int senderId, String senderName) {
        // Upserts a ticket by id; isDelete is stored as 0 or 1.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("date", date);
        values.put("subjectId", subjectId);
        values.put("isDelete", booleanToInt(isDelete));
        values.put("status", status);
        values.put("shomare", shomare);
        values.put("senderId", senderId);
        values.put("senderName", senderName);

        if (isTicketExsist(id)) {
            db.update(TABLE_TICKET, values, "id=?", new String[]{String.valueOf(id)});
        } else {
            db.insert(TABLE_TICKET, null, values);
        }
    }

    public boolean isTicketExsist(String id) {
        String selectQuery = "select * from " + TABLE_TICKET + " where id=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Tickets not marked deleted, newest date first. For each row two more queries run: one for
     * the subject title and one for the unread answer count.
     */
    public ArrayList<Ticket> getTicket() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<Ticket> tickets = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + TABLE_TICKET + " where isDelete =0  order by date desc", null);

        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                int date = cursor.getInt(cursor.getColumnIndex("date"));
                int subjectId = cursor.getInt(cursor.getColumnIndex("subjectId"));
                // A subject that is not stored gives an empty title.
                String subjectName = getTicketSubject(subjectId);
                // This count uses the per-ticket overload, which counts unread answers whether or
                // not they are marked deleted.
                int countUnreadAnswer = getCountTicketAnswerUnread(id);

                int status = cursor.getInt(cursor.getColumnIndex("status"));
                int shomare = cursor.getInt(cursor.getColumnIndex("shomare"));
                int senderId = cursor.getInt(cursor.getColumnIndex("senderId"));
                String senderName = cursor.getString(cursor.getColumnIndex("senderName"));

                tickets.add(new Ticket(id, date, subjectId, subjectName, countUnreadAnswer, status, shomare, senderId, senderName));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return tickets;
    }

    // Ticket answer

    public void insertTicketAnswer(String ticketId, String id, String message, int senderId,
                                   String senderName, long unixDate, boolean isread, boolean isDelete) {
        // Upserts an answer by its own id only, so the same answer id arriving under another
        // ticketId moves the row to that ticket.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ticketId", ticketId);
        values.put("id", id);
        values.put("message", message);
        values.put("senderId", senderId);
        values.put("senderName", senderName);
        values.put("unixDate", unixDate);
        values.put("isRead", booleanToInt(isread));
        values.put("isDelete", booleanToInt(isDelete));

        if (isTicketAnswerExsist(id)) {
            db.update(TABLE_TICKET_ANSWER, values, "id=?", new String[]{String.valueOf(id)});
        } else {
            db.insert(TABLE_TICKET_ANSWER, null, values);
        }
    }

    public boolean isTicketAnswerExsist(String id) {
        String selectQuery = "select * from " + TABLE_TICKET_ANSWER + " where id=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Counts unread answers of one ticket by stepping through the rows, including answers marked
     * deleted; a ticket with no answers gives 0.
     */
    public int getCountTicketAnswerUnread(String ticketId) {
        String query = "select * from " + TABLE_TICKET_ANSWER + " where ticketId =? and isRead=0 ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ticketId)});
        int countAnswer = 0;

        if (cursor.moveToFirst()) {
            do {
                countAnswer++;
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return countAnswer;
    }

    /**
     * Unread answers across all tickets, leaving out deleted ones, taken straight from the
     * cursor's row count.
     */
    public int getCountTicketAnswerUnread() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_TICKET_ANSWER + "  where isRead=0 and isDelete=0 ", null);
        int count = cursor.getCount();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return count;
    }

    /**
     * Marks one answer as read, which lowers both unread counts by one.
     */
    public void updateTicketAnswerRead(String tikcetAnswerId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        db.update(TABLE_TICKET_ANSWER, values, "id=?", new String[]{tikcetAnswerId});
    }

    /**
     * Non-deleted answers of one ticket, newest unixDate first.
     */
    public ArrayList<TicketAnswer> getTicketAnswer(String ticketId) {
        String query = "select * from " + TABLE_TICKET_ANSWER + " where ticketId =?  and isDelete =0  order by unixDate desc";
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<TicketAnswer> tickets = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ticketId)});

        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                int senderId = cursor.getInt(cursor.getColumnIndex("senderId"));
                String senderName = cursor.getString(cursor.getColumnIndex("senderName"));
                int unixdate = cursor.getInt(cursor.getColumnIndex("unixDate"));
                boolean isRead = intToBoolean(cursor.getInt(cursor.getColumnIndex("isRead")));
                tickets.add(new TicketAnswer(ticketId, id, message, senderId, senderName, unixdate, isRead));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return tickets;
    }

    // ticket peyvast

    public void insertTicketPeyvast(String ticketAnswerId, String path, int isSynced) {
        // Upserts an attachment keyed by path. Example: a path first stored under answer A and
        // then sent under answer B ends as one row linked to B.
        LazyLog.d("Peyvast", ticketAnswerId + "  ,  " + path);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ticketAnswerId", ticketAnswerId);
        values.put("path", path);
        values.put("isSynced", isSynced);

        if (isTicketPeyvastExsist(path)) {
            db.update(TABLE_TICKET_PEYVAST, values, "path=?", new String[]{path});
        } else {
            db.insert(TABLE_TICKET_PEYVAST, null, values);
        }
    }

    public boolean isTicketPeyvastExsist(String path) {
        String selectQuery = "select * from " + TABLE_TICKET_PEYVAST + " where path=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(path)});
        if (cursor.moveToFirst()) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Every attachment of one answer, sent or not.
     */
    public ArrayList<TicketPeyvast> getTicketPeyvast(String ticketAnswerId) {
        String query = "select * from " + TABLE_TICKET_PEYVAST + " where ticketAnswerId=?";
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<TicketPeyvast> peyvasts = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ticketAnswerId)});

        if (cursor.moveToFirst()) {
            do {
                String path = cursor.getString(cursor.getColumnIndex("path"));
                peyvasts.add(new TicketPeyvast(path, ticketAnswerId));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return peyvasts;
    }

    /**
     * Only the attachments of one answer still marked isSynced = 0, the ones an upload has to
     * send.
     */
    public ArrayList<TicketPeyvast> getTicketPeyvastForSynce(String ticketAnswerId) {
        String query = "select * from " + TABLE_TICKET_PEYVAST + " where ticketAnswerId=? and isSynced=0 ";
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<TicketPeyvast> peyvasts = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ticketAnswerId)});

        if (cursor.moveToFirst()) {
            do {
                String path = cursor.getString(cursor.getColumnIndex("path"));
                peyvasts.add(new TicketPeyvast(path, ticketAnswerId));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return peyvasts;
    }

    /**
     * Marks every row with this path as sent, taking it out of getTicketPeyvastForSynce.
     */
    public void TicketPeyvastSynced(String path) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isSynced", 1);
        db.update(TABLE_TICKET_PEYVAST, values, "path=?", new String[]{String.valueOf(path)});
    }

    // ticket subject

    public void insertTicketSubject(int id, String title) {
        // Upserts a subject title by integer id.
        LazyLog.d("ticketSubjects", id + " : id");
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);

        if (isTicketSubjectExsist(id)) {
            db.update(TABLE_TICKET_SUBJECT, values, "id=?", new String[]{String.valueOf(id)});
        } else {
            db.insert(TABLE_TICKET_SUBJECT, null, values);
        }
    }

    /**
     * True when a subject with this id is stored; the id is compared as a quoted literal.
     */
    public boolean isTicketSubjectExsist(int id) {
        String selectQuery = "select * from " + TABLE_TICKET_SUBJECT + " where id='" + id + "' ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Every stored subject, in no declared order.
     */
    public ArrayList<TicketSubject> getTicketSubject() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<TicketSubject> ticketSubjects = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + TABLE_TICKET_SUBJECT, null);

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                ticketSubjects.add(new TicketSubject(id, title));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return ticketSubjects;
    }

    /**
     * Deletes every attachment row for all answers at once. Only database rows are removed;
     * nothing here touches files on disk.
     */
    public void TicketPeyvastDelete() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from " + TABLE_TICKET_PEYVAST);
    }

    /**
     * Returns the title for an id, or an empty string when none is stored. If several rows share
     * the id, the loop keeps the title of the last one.
     */
    public String getTicketSubject(int id) {
        String query = "select * from " + TABLE_TICKET_SUBJECT + " where id='" + id + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        String title = "";

        if (cursor.moveToFirst()) {
            do {
                title = cursor.getString(cursor.getColumnIndex("title"));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return title;
    }

    // helper

    public String persianDigitToEnglish(String text) {
        // Maps two sets of ten non-ASCII digit characters to ASCII 0 to 9 and leaves every other
        // character as it is. Example: "img_۱۲.jpg" becomes "img_12.jpg". Each pattern is a single
        // character with no regex meaning, so replaceAll acts as a plain replace.
        if (text == null) return null;
        return text.replaceAll("١", "1")
                .replaceAll("٢", "2")
                .replaceAll("٣", "3")
                .replaceAll("٤", "4")
                .replaceAll("٥", "5")
                .replaceAll("٦", "6")
                .replaceAll("٧", "7")
                .replaceAll("٨", "8")
                .replaceAll("٩", "9")
                .replaceAll("٠", "0")
                .replaceAll("۱", "1")
                .replaceAll("۲", "2")
                .replaceAll("۳", "3")
                .replaceAll("۴", "4")
                .replaceAll("۵", "5")
                .replaceAll("۶", "6")
                .replaceAll("۷", "7")
                .replaceAll("۸", "8")
                .replaceAll("۹", "9")
                .replaceAll("۰", "0");
    }

    /**
     * Stores true as 1 and false as 0 in the integer flag columns.
     */
    public int booleanToInt(boolean boo) {
        if (boo) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Only exactly 1 reads as true; 0, 2 or -1 all read as false.
     */
    public boolean intToBoolean(int i) {
        if (i == 1) {
            return true;
        } else {
            return false;
        }
    }

}
