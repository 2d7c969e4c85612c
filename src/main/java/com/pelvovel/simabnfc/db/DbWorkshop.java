/*
 * Keeps a local SQLite store of tags, categories and buyers, and moves each tag through numeric
 * status values. insertTag loads tags, insertFirstImage sets status 1, insertSecondImage sets 2,
 * accept sets 3 and publish sets 6. Two flag columns mark rows waiting for upload: need_img_sync
 * is set by the two image methods and cleared by setImageSynces, and need_publish_sync is set by
 * publish and cleared by setTagPublished. The sync queries read these flags. Buyers carry a synced
 * integer: insertBuyer takes it from the caller, EditBuyer sets 3 and buyerSetSynced sets 1. All
 * methods share the one connection cached by SQLiteOpenHelper, and a method that closes it leaves
 * the next call to reopen it.
 */
package com.pelvovel.simabnfc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.utils.BuyerUtil;
import com.pelvovel.simabnfc.utils.ProductsCategoryUtil;
import com.pelvovel.simabnfc.utils.PublishSyncUtil;
import com.pelvovel.simabnfc.utils.PublishUtil;
import com.pelvovel.simabnfc.utils.TagUtil;

import java.util.ArrayList;

/**
 * Each public method opens its own connection through getWritableDatabase or getReadableDatabase
 * and runs one or two statements, with no explicit transaction.
 */
public class DbWorkshop extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "data.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that still hold the
     * older file.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_TAGS = "tags";

    private static final String TABLE_CATEGORY = "category";
    private static final String TABLE_BUYER = "buyer";

    /**
     * The file is not opened here; SQLiteOpenHelper opens or creates it on the first
     * getWritableDatabase or getReadableDatabase call, and runs onCreate at that point if needed.
     */
    public DbWorkshop(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every tag column is text except isAccept, status and the two sync flags. A row written
        // by insertTag never sets the flags, so it starts at status 0 unless the caller passes
        // another value, with need_img_sync 0 and need_publish_sync 0.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_TAGS +
                " (id char(100) PRIMARY KEY, " +
                "code char(100)," +
                "serial char(100)," +
                "description char(100)," +
                "planNumber char(100)," +
                "createDateTime char(50)," +
                "acceptDateTime char(50), " +
                "exitDateTime char(50)," +
                "lat char(50)," +
                "lng char(50)," +
                "buyerId char(100)," +
                "buyDate char(50)," +
                "categoryId char(100)," +
                "imgFirst char(50)," +
                "imgSecond char(50)," +
                "dateSecond char(50)," +
                "isAccept INTEGER," +
                "status integer DEFAULT 0," +
                "need_img_sync integer DEFAULT 0," +
                "need_publish_sync integer DEFAULT 0," +
                "shomarePaye char(50))";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS " + TABLE_CATEGORY +
                " (id char(100) PRIMARY KEY, " +
                "name char(100) )";
        db.execSQL(sql);

        // Buyers are keyed by guid rather than id. synced defaults to 0 when an insert leaves it
        // out, but insertBuyer always supplies it.
        sql = "CREATE TABLE IF NOT EXISTS " + TABLE_BUYER +
                " ( guid char(100) PRIMARY KEY," +
                "name char(100)," +
                "family char(100)," +
                "company char(100)," +
                "phone char(100)," +
                "address text," +
                "distributor char(100)," +
                "city char(100)," +
                "description char(100)," +
                "userId char(100)," +
                "createDate char(50) " +
                ",synced integer default 0)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the tags table is dropped. When onCreate runs again, IF NOT EXISTS leaves the
        // category and buyer tables and their rows unchanged, so an upgrade loses only tag data.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TAGS);
        this.onCreate(db);
    }


    /**
     * Upserts a tag by id: a new id is inserted with the caller's status, and a known id is
     * updated in place. Empty date fields are left out of the values, so an update keeps the dates
     * already stored in the row. For example, if the stored status is 2 and the incoming status is
     * 3, the row becomes 3. If the incoming status is 0, the row stays at 2. If the stored status
     * is 1, any incoming status is ignored. This method leaves the connection open.
     */
    public void insertTag(
            String id,
            String code,
            String serial,
            String description,
            String planNumber,
            String createDateTime,
            String acceptDateTime,
            String exitDateTime,
            String lat,
            String lng,
            String buyDate,
            String categoryId,
            int status) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("code", code);
        values.put("serial", serial);
        values.put("description", description);
        values.put("planNumber", planNumber);
        // dates are only stored when they carry a value
        if (createDateTime != null && !createDateTime.equals("null") && !createDateTime.equals(""))
            values.put("createDateTime", createDateTime);
        // The literal text "null" is treated the same as a missing value, alongside Java null and
        // the empty string.
        if (acceptDateTime != null && !acceptDateTime.equals("null") && !acceptDateTime.equals(""))
            values.put("acceptDateTime", acceptDateTime);
        if (exitDateTime != null && !exitDateTime.equals("null") && !exitDateTime.equals(""))
            values.put("exitDateTime", exitDateTime);

        // These four columns are written without a check, so an update with a null lat, lng,
        // buyDate or categoryId clears the stored value.
        values.put("lat", lat);
        values.put("lng", lng);
        values.put("buyDate", buyDate);
        values.put("categoryId", categoryId);


        // The existence check is a separate query that runs before the write. The id is put only
        // for inserts, because an update matches the row through its WHERE clause instead.
        if (!isTagExists(id)) {
            values.put("id", id);
            values.put("status", status);
            db.insert(TABLE_TAGS, null, values);
        } else {
            // an existing tag only takes the new status when it is at status 2 and the new one is not 0
            if (getCurrentStatus(id) == 2 && status != 0)
                values.put("status", status);
            db.update(TABLE_TAGS, values, "id = ?", new String[]{id});
        }
    }

    /**
     * Returns tags at status 1 or 2 that still have need_img_sync set, which are rows touched by
     * insertFirstImage or insertSecondImage that setImageSynces has not cleared yet. Tags at
     * status 3 or 6 are left out even if their flag is still 1. isAccept is not read, so the
     * TagUtil constructor that takes shomarePaye is used.
     */
    public ArrayList<TagUtil> getTagsForSyncImages() {

        String query = "select * " +
                "from " + TABLE_TAGS + " " +
                "where (status=2 " +
                "or status=1) " +
                "and need_img_sync=1";

        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<TagUtil> ar = new ArrayList<>();
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                String id = c.getString(c.getColumnIndex("id"));
                String code = c.getString(c.getColumnIndex("code"));
                String serial = c.getString(c.getColumnIndex("serial"));
                String description = c.getString(c.getColumnIndex("description"));
                String planNumber = c.getString(c.getColumnIndex("planNumber"));
                String createDateTime = c.getString(c.getColumnIndex("createDateTime"));
                String acceptDateTime = c.getString(c.getColumnIndex("acceptDateTime"));
                String exitDateTime = c.getString(c.getColumnIndex("exitDateTime"));
                String lat = c.getString(c.getColumnIndex("lat"));
                String lng = c.getString(c.getColumnIndex("lng"));
                String buyDate = c.getString(c.getColumnIndex("buyDate"));
                String categoryId = c.getString(c.getColumnIndex("categoryId"));
                String imgFirst = c.getString(c.getColumnIndex("imgFirst"));
                String imgSecond = c.getString(c.getColumnIndex("imgSecond"));
                String dateSecond = c.getString(c.getColumnIndex("dateSecond"));
                String shomarePaye = c.getString(c.getColumnIndex("shomarePaye"));
                int status = c.getInt(c.getColumnIndex("status"));
                ar.add(new TagUtil(id, code, serial, description, planNumber,
                        createDateTime, acceptDateTime, exitDateTime,
                        lat, lng, buyDate, categoryId,
                        imgFirst, imgSecond, dateSecond,
                        status, shomarePaye));

            } while (c.moveToNext());
        }
        // rawQuery returns a cursor even when no row matches, so the list is empty in that case
        // and the cursor is still closed here.
        if (c != null && !c.isClosed()) c.close();
        return ar;
    }

    /**
     * Lists the tags in one category that are at status 1 or 2. The category argument is passed to
     * TagUtil instead of the categoryId column; the two are equal because the WHERE clause matches
     * on categoryId.
     */
    public ArrayList<TagUtil> getTags(String category) {

        String query = "select * " +
                "from " + TABLE_TAGS + " " +
                "where categoryId=? and (status=1 or status=2)";

        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<TagUtil> ar = new ArrayList<>();
        // String.valueOf on a null String selects the Object overload and yields "null". A null
        // category therefore matches only rows whose categoryId is the text "null", and never rows
        // where the column is SQL NULL.
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(category)});
        if (c.moveToFirst()) {
            do {
                String id = c.getString(c.getColumnIndex("id"));
                String code = c.getString(c.getColumnIndex("code"));
                String serial = c.getString(c.getColumnIndex("serial"));
                String description = c.getString(c.getColumnIndex("description"));
                String planNumber = c.getString(c.getColumnIndex("planNumber"));
                String createDateTime = c.getString(c.getColumnIndex("createDateTime"));
                String acceptDateTime = c.getString(c.getColumnIndex("acceptDateTime"));
                String exitDateTime = c.getString(c.getColumnIndex("exitDateTime"));
                String lat = c.getString(c.getColumnIndex("lat"));
                String lng = c.getString(c.getColumnIndex("lng"));
                String buyDate = c.getString(c.getColumnIndex("buyDate"));
                String imgFirst = c.getString(c.getColumnIndex("imgFirst"));
                String imgSecond = c.getString(c.getColumnIndex("imgSecond"));
                String dateSecond = c.getString(c.getColumnIndex("dateSecond"));
                String shomarePaye = c.getString(c.getColumnIndex("shomarePaye"));
                int status = c.getInt(c.getColumnIndex("status"));

                ar.add(new TagUtil(id, code, serial, description, planNumber,
                        createDateTime, acceptDateTime, exitDateTime,
                        lat, lng, buyDate, category,
                        imgFirst, imgSecond, dateSecond,
                        status, shomarePaye));

            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) c.close();
        return ar;
    }

    /**
     * Returns true as soon as one row has this id. id is the primary key, so at most one row can
     * match.
     */
    public boolean isTagExists(String guid) {
        String query = "select * from " + TABLE_TAGS + " where id=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(guid)});
        if (c.moveToFirst()) {
            if (c != null && !c.isClosed()) c.close();
            return true;
        } else {
            if (c != null && !c.isClosed()) c.close();
            return false;
        }
    }

    /**
     * Returns -1 when no row has this id. insertTag calls this only after isTagExists has returned
     * true, so in that path the -1 case does not occur.
     */
    public int getCurrentStatus(String guid) {
        String query = "select * from " + TABLE_TAGS + " where id=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(guid)});
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex("status"));
            if (c != null && !c.isClosed()) c.close();
            return status;
        } else {
            if (c != null && !c.isClosed()) c.close();
            return -1;
        }
    }

    /**
     * Finds a tag by serial at status 0 to 3, which excludes published tags at status 6. Serial is
     * not a key, so if several rows share it, only the first row the query returns is used. This
     * method reads isAccept and uses the TagUtil constructor that takes it instead of shomarePaye.
     * It returns null when no row matches.
     */
    public TagUtil getTagBySerial(String serial) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "select * " +
                "from " + TABLE_TAGS + " " +
                "where serial=? and (status=0 or status=1 or status=2 or status=3)";

        Cursor c = db.rawQuery(query, new String[]{String.valueOf(serial)});

        TagUtil tagUtil = null;

        if (c.moveToFirst()) {

            String id = c.getString(c.getColumnIndex("id"));
            String code = c.getString(c.getColumnIndex("code"));
            String description = c.getString(c.getColumnIndex("description"));
            String planNumber = c.getString(c.getColumnIndex("planNumber"));
            String createDateTime = c.getString(c.getColumnIndex("createDateTime"));
            String acceptDateTime = c.getString(c.getColumnIndex("acceptDateTime"));
            String exitDateTime = c.getString(c.getColumnIndex("exitDateTime"));
            String lat = c.getString(c.getColumnIndex("lat"));
            String lng = c.getString(c.getColumnIndex("lng"));
            String buyDate = c.getString(c.getColumnIndex("buyDate"));
            String categoryId = c.getString(c.getColumnIndex("categoryId"));
            String imgFirst = c.getString(c.getColumnIndex("imgFirst"));
            String imgSecond = c.getString(c.getColumnIndex("imgSecond"));
            String dateSecond = c.getString(c.getColumnIndex("dateSecond"));

            int status = c.getInt(c.getColumnIndex("status"));
            int isAccepted = c.getInt(c.getColumnIndex("isAccept"));

            tagUtil = new TagUtil(id, code, serial, description, planNumber,
                    createDateTime, acceptDateTime, exitDateTime,
                    lat, lng, buyDate, categoryId,
                    imgFirst, imgSecond, dateSecond,
                    status, isAccepted);
        }

        if (c != null && !c.isClosed())
            c.close();

        return tagUtil;
    }

    /**
     * Performs a plain insert with no existence check. When the id already exists,
     * SQLiteDatabase.insert logs the constraint error and returns -1 without throwing, so the
     * stored name is kept.
     */
    public void insertCategory(
            String id,
            String name) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("name", name);

        db.insert(TABLE_CATEGORY, null, values);

    }

    /**
     * Groups the rows by name and counts each group, returned as a string. id is a bare column in
     * a grouped query, so SQLite takes it from one row of the group. For example, the rows (a,
     * Tea) and (b, Tea) give a single entry with count "2" and an id of either a or b.
     */
    public ArrayList<ProductsCategoryUtil> getCategories() {

        String query = "select id,name,count(name) as count " +
                "from " + TABLE_CATEGORY + " " +
                "group by name";

        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<ProductsCategoryUtil> ar = new ArrayList<>();
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                String id = c.getString(c.getColumnIndex("id"));
                String name = c.getString(c.getColumnIndex("name"));
                String count = c.getString(c.getColumnIndex("count"));
                ar.add(new ProductsCategoryUtil(id, name, count));

            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) c.close();
        return ar;
    }

    /**
     * Returns null when no row has this id. The returned object reuses the id argument and reads
     * only name from the row.
     */
    public ProductsCategoryUtil getCategory(String id) {

        String query = "select * from " + TABLE_CATEGORY + " where id=?";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(query, new String[]{String.valueOf(id)});
        ProductsCategoryUtil productsCategoryUtil = null;
        if (c.moveToFirst()) {
            String name = c.getString(c.getColumnIndex("name"));
            productsCategoryUtil = new ProductsCategoryUtil(id, name);
            if (c != null && !c.isClosed()) c.close();
        } else {
            if (c != null && !c.isClosed()) c.close();
        }
        return productsCategoryUtil;
    }

    /**
     * Updates every row with this serial: it sets status 1 and need_img_sync 1 whatever the
     * previous status was, and overwrites createDateTime. Because the match is by serial, a serial
     * with no row changes nothing and raises no error. The connection is closed afterward.
     */
    public void insertFirstImage(String serial, String createDateTime, String path) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        LazyLog.d("jdoe db time", createDateTime);
        contentValues.put("createDateTime", createDateTime);
        contentValues.put("imgFirst", path);
        contentValues.put("status", 1);
        contentValues.put("need_img_sync", 1);
        db.update(TABLE_TAGS, contentValues, "serial = ?", new String[]{serial});
        db.close();
    }

    /**
     * Marks the second image as taken. It sets status 2 and need_img_sync 1 on every row with this
     * serial, overwrites dateSecond and shomarePaye, and does not check that a first image exists.
     */
    public void insertSecondImage(String serial, String path, String date, String shomarePaye) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("imgSecond", path);
        contentValues.put("dateSecond", date);
        contentValues.put("status", 2);
        contentValues.put("need_img_sync", 1);
        contentValues.put("shomarePaye", shomarePaye);
        db.update(TABLE_TAGS, contentValues, "serial = ?", new String[]{serial});
        db.close();
    }

    /**
     * Clears only the upload flag, keyed by id. The status is kept, so a tag at status 1 or 2
     * still appears in getTags but no longer appears in getTagsForSyncImages.
     */
    public void setImageSynces(String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("need_img_sync", 0);
        db.update(TABLE_TAGS, contentValues, "id = ?", new String[]{id});
        db.close();
    }

    /**
     * Moves every row with this serial to status 3 and stores the accept date. From then on,
     * getTags and getTagsForSyncImages skip the row, while getTagBySerial still finds it.
     */
    public void accept(String serial, String acceptDate) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("acceptDateTime", acceptDate);
        contentValues.put("status", 3);
        db.update(TABLE_TAGS, contentValues, "serial = ?", new String[]{serial});
        db.close();
    }

    /**
     * Assigns the tag to a buyer and moves it to status 6 with need_publish_sync set. Once this
     * has run, getTagBySerial can no longer find the tag by its serial.
     */
    public void publish(String id, String buyerId, String buyDate) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("buyerId", buyerId);
        contentValues.put("buyDate", buyDate);
        contentValues.put("status", 6);
        contentValues.put("need_publish_sync", 1);
        db.update(TABLE_TAGS, contentValues, "id = ?", new String[]{id});
        db.close();
    }

    /**
     * Clears only the publish flag. The status stays 6, so getPublish and getPublishForSync both
     * stop returning the row.
     */
    public void setTagPublished(String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("need_publish_sync", 0);
        db.update(TABLE_TAGS, contentValues, "id = ?", new String[]{id});
        db.close();
    }

    /**
     * Lists one buyer's published tags that have not yet been synced. For each row, getCategory
     * runs a second query on the same connection while this cursor is still open, so a list of n
     * tags issues n + 1 queries.
     */
    public ArrayList<PublishUtil> getPublish(String buyerId) {


        String query = "select * " +
                "from " + TABLE_TAGS + " " +
                "where " +
                "status=6 and " +
                "buyerId=? and " +
                "need_publish_sync=1";

        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<PublishUtil> ar = new ArrayList<>();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(buyerId)});
        if (c.moveToFirst()) {
            do {
                String serial = c.getString(c.getColumnIndex("serial"));
                String createDateTime = c.getString(c.getColumnIndex("createDateTime"));
                String acceptDateTime = c.getString(c.getColumnIndex("acceptDateTime"));

                String categoryId = c.getString(c.getColumnIndex("categoryId"));
                String code = c.getString(c.getColumnIndex("code"));

                // getCategory returns null when no category row has this id; such a tag is listed
                // with an empty category name.
                ProductsCategoryUtil productsCategoryUtil = getCategory(categoryId);

                String categoryName = productsCategoryUtil == null ? "" : productsCategoryUtil.getType();

                ar.add(new PublishUtil(serial, categoryName, createDateTime, acceptDateTime, code));

            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) c.close();
        return ar;
    }

    /**
     * Same filter as getPublish but across all buyers; it reads only the three columns that a
     * publish sync record needs.
     */
    public ArrayList<PublishSyncUtil> getPublishForSync() {

        String query = "select * " +
                "from " + TABLE_TAGS + " " +
                "where " +
                "status=6 and " +
                "need_publish_sync=1";

        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<PublishSyncUtil> ar = new ArrayList<>();
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                String id = c.getString(c.getColumnIndex("id"));
                String buyerId = c.getString(c.getColumnIndex("buyerId"));
                String buyDate = c.getString(c.getColumnIndex("buyDate"));
                ar.add(new PublishSyncUtil(id, buyerId, buyDate));
            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) c.close();
        return ar;
    }


    /**
     * Upserts a buyer by guid using the same check-then-write pattern as insertTag. An update
     * overwrites every listed column, including synced and any field passed as null. createDate
     * and userId are not part of the values. The connection is left open.
     */
    public void insertBuyer(String guid, String name, String family, String company, String phone, String address,
                            String distributor, String city, String description, int synced) {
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

        values.put("synced", synced);

        if (!isBuyerExists(guid)) {
            values.put("guid", guid);
            db.insert(TABLE_BUYER, null, values);
        } else {
            db.update(TABLE_BUYER, values, "guid = ?", new String[]{guid});
        }


    }


    /**
     * Returns true when one row has this guid; guid is the primary key, so at most one row can
     * match.
     */
    public boolean isBuyerExists(String guid) {
        String query = "select * from " + TABLE_BUYER + " where guid=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(guid)});
        if (c.moveToFirst()) {
            if (c != null && !c.isClosed()) c.close();
            return true;
        } else {
            if (c != null && !c.isClosed()) c.close();
            return false;
        }
    }

    /**
     * Returns every buyer row. The query has no ORDER BY, so the list follows whatever order
     * SQLite returns the rows in.
     */
    public ArrayList<BuyerUtil> getBuyers() {
        String query = "select * from " + TABLE_BUYER;

        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<BuyerUtil> buyersList = new ArrayList<>();
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {

                String guid = c.getString(c.getColumnIndex("guid"));
                String name = c.getString(c.getColumnIndex("name"));
                String family = c.getString(c.getColumnIndex("family"));
                String company = c.getString(c.getColumnIndex("company"));
                String phone = c.getString(c.getColumnIndex("phone"));
                String address = c.getString(c.getColumnIndex("address"));
                String distributor = c.getString(c.getColumnIndex("distributor"));
                String city = c.getString(c.getColumnIndex("city"));
                String description = c.getString(c.getColumnIndex("description"));
                String createDate = c.getString(c.getColumnIndex("createDate"));
                int synced = c.getInt(c.getColumnIndex("synced"));

                buyersList.add(new BuyerUtil(guid, name, family, company, phone, address,
                        distributor, city, description, createDate, synced));

            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) c.close();
        return buyersList;
    }

    /**
     * Returns null when no buyer has this guid. Otherwise every field, synced included, is read
     * from the stored row.
     */
    public BuyerUtil getBuyer(String guid) {

        String query = "select * from " + TABLE_BUYER + " where guid=?";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(query, new String[]{String.valueOf(guid)});
        BuyerUtil buyer = null;
        if (c.moveToFirst()) {

            String guidV = c.getString(c.getColumnIndex("guid"));
            String nameV = c.getString(c.getColumnIndex("name"));
            String familyV = c.getString(c.getColumnIndex("family"));
            String companyV = c.getString(c.getColumnIndex("company"));
            String phoneV = c.getString(c.getColumnIndex("phone"));
            String addressV = c.getString(c.getColumnIndex("address"));
            String distributorV = c.getString(c.getColumnIndex("distributor"));
            String cityV = c.getString(c.getColumnIndex("city"));
            String descriptionV = c.getString(c.getColumnIndex("description"));
            String createDateV = c.getString(c.getColumnIndex("createDate"));
            int synced = c.getInt(c.getColumnIndex("synced"));

            buyer = new BuyerUtil(guidV, nameV, familyV, companyV, phoneV, addressV,
                    distributorV, cityV, descriptionV, createDateV, synced);

        }
        if (c != null && !c.isClosed()) c.close();
        return buyer;
    }

    /**
     * Overwrites the buyer's editable fields and sets synced to 3, which is the only place that
     * value is written. An unknown guid matches no row, so nothing changes and no error is raised.
     */
    public void EditBuyer(String guid, String name, String family, String company, String phone, String address,
                          String distributor, String city, String description) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("name", name);
        contentValues.put("family", family);
        contentValues.put("company", company);
        contentValues.put("phone", phone);
        contentValues.put("address", address);
        contentValues.put("distributor", distributor);
        contentValues.put("city", city);
        contentValues.put("description", description);
        contentValues.put("synced", 3);

        db.update(TABLE_BUYER, contentValues, "guid = ?", new String[]{guid});
        db.close();
    }


    /**
     * Sets synced to 1 for one buyer. An unknown guid updates no row.
     */
    public void buyerSetSynced(String guid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("synced", 1);
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_BUYER, contentValues, "guid = ?", new String[]{guid});
        db.close();
    }

}
