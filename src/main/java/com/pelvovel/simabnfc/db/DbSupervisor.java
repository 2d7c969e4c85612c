/*
 * Keeps the supervisor app's local SQLite data. It holds NFC tags with their workshop, category
 * and status, plus workshops, categories, test forms with their per-stage load rows, inspector
 * forms, and support tickets with their answers, attachments and subjects. Most public methods run
 * one query or one insert-or-update against one table and turn cursor rows into model objects;
 * getMadeTags, getTicket, getTicketTitle and fixDate also call sibling methods for each row.
 * Methods either use the connection opened in the constructor through the field db or ask the
 * helper for one. Neither onCreate nor onUpgrade builds a schema, so every table and column named
 * in these queries must already exist in the opened file.
 */
package com.pelvovel.simabnfc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.FormNazer;
import com.pelvovel.simabnfc.models.FormTest;
import com.pelvovel.simabnfc.models.MarhaleMoghavematModel;
import com.pelvovel.simabnfc.models.Ticket;
import com.pelvovel.simabnfc.models.TicketAnswer;
import com.pelvovel.simabnfc.models.TicketPeyvast;
import com.pelvovel.simabnfc.models.TicketSubject;
import com.pelvovel.simabnfc.utils.CheckProductsUtil;
import com.pelvovel.simabnfc.utils.MadeProductsUtil;
import com.pelvovel.simabnfc.utils.ProductsCategoryUtil;
import com.pelvovel.simabnfc.utils.StatusForSync;
import com.pelvovel.simabnfc.utils.TagUtil;
import com.pelvovel.simabnfc.utils.WorkshopUtil;

import java.util.ArrayList;

/**
 * Passes the file name and version 6 to SQLiteOpenHelper. Because onCreate and onUpgrade are
 * empty, opening a new file creates no tables, and raising the version only stamps the new number
 * on the file. Writes follow one of four patterns: an existence check followed by update or
 * insert, a soft-delete flag (IsDelete or isDelete), a finalization flag (ZakhireNahaei), or a
 * status change on tags.
 */
public class DbSupervisor extends SQLiteOpenHelper {
    /**
     * The helper resolves this name through the context passed to super, which is the
     * DatabaseContextSupervisor wrapper, not the caller's context.
     */
    private static final String DATABASE_NAME = "supervisor.db";
    /**
     * SQLiteOpenHelper compares this number with the number stored in the file on first open. A
     * higher value runs the empty onUpgrade. A lower value runs the default onDowngrade, which
     * throws, so the number must not go down while installed files carry a higher one.
     */
    private static final int DATABASE_VERSION = 6;
    /**
     * Shared connection, opened once in the constructor. Many methods query through it instead of
     * calling getReadableDatabase or getWritableDatabase. Some also write through it
     * (deleteFormTest, deleteFormTestMoghavemat, updateStatus, updateStatusBySerial,
     * TicketPeyvastDelete, DeletanswerGroup). Those writes work because getReadableDatabase
     * normally hands back the same writable connection that getWritableDatabase returns.
     */
    SQLiteDatabase db;
    /**
     * Table names used when building queries. Column names are written as literals inside each
     * method, so renaming a column means editing every insert, check and read method that lists
     * it. DeletanswerGroup drops a table, ticketGroupAnswer, that has no constant here.
     */
    private static final String TABLE_TAGS = "tags";
    private static final String TABLE_WORKSHOPS = "workshops";
    private static final String TABLE_CATEGORY = "category";
    private static final String TABLE_TICKET = "ticket";
    private static final String TABLE_TICKET_ANSWER = "ticketAnswer";
    private static final String TABLE_TICKET_PEYVAST = "ticketPeyvast";
    private static final String TABLE_TICKET_SUBJECT = "ticketSubject";
    private static final String TABLE_FORM_TEST = "formTest";
    /**
     * Rows in this table are identified by the triple formId, name and _row. The name value 1, 2
     * or 3 selects the stage list that the three getFormTestMoghavemat readers return.
     */
    private static final String TABLE_FORM_TEST_MARHALE_MOGHAVEMAT = "formTestMarahelMoghavemat";
    private static final String TABLE_NAZER_FORM = "formNazer";

    /**
     * The helper receives the wrapped context, so the file location comes from
     * DatabaseContextSupervisor.
     */
    public DbSupervisor(Context context) {
        super(new DatabaseContextSupervisor(context), DATABASE_NAME, null, DATABASE_VERSION);
        // Opening eagerly makes open or disk errors surface when the object is built, not at the
        // first query. It also fills the db field that later methods rely on without a null check.
        db = getReadableDatabase();

    }

    /**
     * Runs only when the file has no schema version yet. It creates nothing, so on such a file
     * every later query fails with a missing-table error unless the tables are put there another
     * way.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Runs when DATABASE_VERSION exceeds the file's stored version. Nothing is migrated, and
     * afterwards the helper records the new version, so added columns must already be in the file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * insert new FormTest or update if exist
     */

    public void insertFormTest(String nezaratFormId, String id, String date, String tarikheSakht,
                               String poleTypeSize, String moghavematEsmi, int noeAmalAvari, int workshopId, int nemooneType, String motevasetMoghavematNemoone,
                               String kamtarinMoghavematNemoone, int natijeNahaei, String description, int nfcTagId,
                               String code, String nameNamayandeSazande, String nameNamayandeKharidar) {


        // Upserts one test form, keyed by nfcTagId. isTestFormexist picks insert or update, and an
        // update rewrites every column listed below. Each save forces ZakhireNahaei and IsDelete
        // back to 0. Saving a form again therefore revives one that deleteFormTest soft-deleted
        // and reopens one that zakhireNahaiFormtest finalized.
        SQLiteDatabase myDb = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("nezaratFormId", nezaratFormId);
        contentValues.put("id", id);
        contentValues.put("date", date);
        contentValues.put("tarikheSakht", tarikheSakht);
        contentValues.put("poleTypeSize", poleTypeSize);
        contentValues.put("moghavematEsmi", moghavematEsmi);
        contentValues.put("noeAmalAvari", noeAmalAvari);
        contentValues.put("workshopId", workshopId);
        contentValues.put("nemooneType", nemooneType);
        contentValues.put("motevasetMoghavematNemoone", motevasetMoghavematNemoone);
        contentValues.put("kamtarinMoghavematNemoone", kamtarinMoghavematNemoone);
        contentValues.put("natijeNahaei", natijeNahaei);
        contentValues.put("description", description);
        contentValues.put("nfcTagId", nfcTagId);
        contentValues.put("code", code);
        contentValues.put("nameNamayandeSazande", nameNamayandeSazande);
        contentValues.put("nameNamayandeKharidar", nameNamayandeKharidar);
        // Written as 0 on update as well as insert, so a finalized form stops being final as soon
        // as it is saved again.
        contentValues.put("ZakhireNahaei", 0);
        // Clearing the flag on update is what lets a re-saved, previously deleted tag reappear in
        // getAllFormTest and getFormTest(int).
        contentValues.put("IsDelete", 0);

        // Debug log of the two coded int fields only; it has no effect on what is stored.
        LazyLog.d("InsertTestPye", noeAmalAvari + "  ,  "+natijeNahaei);

        // The existence check ignores IsDelete, so a deleted row for this tag is overwritten in
        // place instead of getting a second row beside it.
        if (!isTestFormexist(nfcTagId)) {
            myDb.insert(TABLE_FORM_TEST, null, contentValues);
        } else {
            // The tag id is an int, so the quoted literal holds only digits or a minus sign. The
            // where clause matches every row carrying this tag, and all of them receive the same
            // values.
            myDb.update(TABLE_FORM_TEST, contentValues, "nfcTagId='" + nfcTagId + "'", null);

        }

    }

    /**
     * Soft delete: sets IsDelete to 1 and keeps the row. getAllFormTest and getFormTest(int) then
     * hide it. The sync list from getFormTest() does not filter on IsDelete, and a later
     * insertFormTest for the same tag clears the flag. Runs on the shared db connection; if no row
     * has this tag, nothing changes.
     */
    public  void deleteFormTest(int nfcTagId){
        ContentValues contentValues = new ContentValues();
        contentValues.put("IsDelete", 1);
        db.update(TABLE_FORM_TEST, contentValues, "nfcTagId = ?",
                new String[]{String.valueOf(nfcTagId)});
    }

    /**
     * get all form Tests for synce
     */
    public ArrayList<FormTest> getFormTest() {
        // Sync list: selects rows whose isSynce is 0 and ignores IsDelete and ZakhireNahaei, so
        // deleted and finalized forms are included. No method in this class writes isSynce, so
        // which rows qualify depends entirely on how that column was filled.
        String query = "select * from " + TABLE_FORM_TEST + " where " +
                "isSynce= 0";
        SQLiteDatabase myDb = this.getReadableDatabase();
        // No bind arguments are needed because the filter is a constant. The cursor is closed at
        // the end of the method.
        Cursor cur = myDb.rawQuery(query, null);

        ArrayList<FormTest> formTests = new ArrayList<>();
        String nezaratFormId;
        String id;
        String date;
        String tarikheSakht;
        String poleTypeSize;
        String moghavematEsmi;
        int noeAmalAvari;
        int nemooneType;
        String motevasetMoghavematNemoone;
        String kamtarinMoghavematNemoone;
        int natijeNahaei;
        String description;
        String code;
        int nfcTagId;
        String nameNamayandeSazande;
        String nameNamayandeKharidar;
        int workshopId;


        // moveToFirst returns false on an empty result, so the loop is skipped and the caller gets
        // an empty list, not null.
        if (cur.moveToFirst()) {
            do {
                // getColumnIndex returns -1 for a name the table lacks, and the getter then
                // throws. Each literal here must match the schema exactly.
                nezaratFormId = cur.getString(cur.getColumnIndex("nezaratFormId"));
                id = cur.getString(cur.getColumnIndex("id"));
                date = cur.getString(cur.getColumnIndex("date"));
                tarikheSakht = cur.getString(cur.getColumnIndex("tarikheSakht"));
                poleTypeSize = cur.getString(cur.getColumnIndex("poleTypeSize"));
                moghavematEsmi = cur.getString(cur.getColumnIndex("moghavematEsmi"));
                noeAmalAvari = cur.getInt(cur.getColumnIndex("noeAmalAvari"));
                // Unlike getAllFormTest, this reader takes workshopId from the row, because the
                // query spans all workshops.
                workshopId = cur.getInt(cur.getColumnIndex("workshopId"));
                nemooneType = cur.getInt(cur.getColumnIndex("nemooneType"));
                motevasetMoghavematNemoone = cur.getString(cur.getColumnIndex("motevasetMoghavematNemoone"));
                kamtarinMoghavematNemoone = cur.getString(cur.getColumnIndex("kamtarinMoghavematNemoone"));
                natijeNahaei = cur.getInt(cur.getColumnIndex("natijeNahaei"));
                description = cur.getString(cur.getColumnIndex("description"));
                nfcTagId = cur.getInt(cur.getColumnIndex("nfcTagId"));
                code = cur.getString(cur.getColumnIndex("code"));
                nameNamayandeSazande = cur.getString(cur.getColumnIndex("nameNamayandeSazande"));
                nameNamayandeKharidar = cur.getString(cur.getColumnIndex("nameNamayandeKharidar"));

                FormTest test = new FormTest(nezaratFormId, id, date, tarikheSakht, poleTypeSize,
                        moghavematEsmi, noeAmalAvari, workshopId, nemooneType, motevasetMoghavematNemoone,
                        kamtarinMoghavematNemoone, natijeNahaei, description, nfcTagId, code,
                       nameNamayandeKharidar,nameNamayandeSazande);

                // One FormTest per row, in whatever order SQLite returns them, since the query has
                // no order by.
                formTests.add(test);

            } while (cur.moveToNext());

        }
        // cur cannot be null here, because rawQuery returned it and it was already used above. The
        // check only guards against closing twice.
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }

        return formTests;
    }
    /**
     * get all form Tests of a workshop that are not deleted
     */
    public ArrayList<FormTest> getAllFormTest(int workshopId) {
        // Returns the visible forms of one workshop (IsDelete = 0), newest date first. Finalized
        // forms are still included. Sorting is by the stored date values, so dates come out in
        // time order only when their stored form sorts that way.
        SQLiteDatabase myDb = this.getReadableDatabase();
        // workshopId is an int inlined as a quoted literal. SQLite compares it against the column
        // under that column's type affinity.
        String query = "select * from " + TABLE_FORM_TEST + " where " +
                "workshopId ='" + workshopId+"' and IsDelete=0 order by date DESC ";

        Cursor cur = myDb.rawQuery(query, null);

        ArrayList<FormTest> formTests = new ArrayList<>();
        String nezaratFormId;
        String id;
        String date;
        String tarikheSakht;
        String poleTypeSize;
        String moghavematEsmi;
        int noeAmalAvari;
        int nemooneType;
        String motevasetMoghavematNemoone;
        String kamtarinMoghavematNemoone;
        int natijeNahaei;
        String description;
        String code;
        int nfcTagId;
        String nameNamayandeSazande;
        String nameNamayandeKharidar;


        // Empty result gives an empty list.
        if (cur.moveToFirst()) {
            do {
                nezaratFormId = cur.getString(cur.getColumnIndex("nezaratFormId"));
                id = cur.getString(cur.getColumnIndex("id"));
                date = cur.getString(cur.getColumnIndex("date"));
                tarikheSakht = cur.getString(cur.getColumnIndex("tarikheSakht"));
                poleTypeSize = cur.getString(cur.getColumnIndex("poleTypeSize"));
                moghavematEsmi = cur.getString(cur.getColumnIndex("moghavematEsmi"));
                noeAmalAvari = cur.getInt(cur.getColumnIndex("noeAmalAvari"));

                nemooneType = cur.getInt(cur.getColumnIndex("nemooneType"));
                motevasetMoghavematNemoone = cur.getString(cur.getColumnIndex("motevasetMoghavematNemoone"));
                kamtarinMoghavematNemoone = cur.getString(cur.getColumnIndex("kamtarinMoghavematNemoone"));
                natijeNahaei = cur.getInt(cur.getColumnIndex("natijeNahaei"));
                description = cur.getString(cur.getColumnIndex("description"));
                nfcTagId = cur.getInt(cur.getColumnIndex("nfcTagId"));
                code = cur.getString(cur.getColumnIndex("code"));
                nameNamayandeSazande = cur.getString(cur.getColumnIndex("nameNamayandeSazande"));
                nameNamayandeKharidar = cur.getString(cur.getColumnIndex("nameNamayandeKharidar"));

                // workshopId is not read from the cursor; every object gets the method argument,
                // which equals the filtered value.
                FormTest test = new FormTest(nezaratFormId, id, date, tarikheSakht, poleTypeSize,
                        moghavematEsmi, noeAmalAvari, workshopId, nemooneType, motevasetMoghavematNemoone,
                        kamtarinMoghavematNemoone, natijeNahaei, description, nfcTagId, code,
                        nameNamayandeKharidar,nameNamayandeSazande);

                formTests.add(test);

            } while (cur.moveToNext());

        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }

        return formTests;
    }

    /**
     * Returns the first visible form for one NFC tag, or null when none exists or the tag's form
     * is soft-deleted. The tag id placed in the result is the argument, not a column read.
     */
    public FormTest getFormTest(int fromTagId) {
        SQLiteDatabase myDb = this.getReadableDatabase();
        String query = "select * from " + TABLE_FORM_TEST + " where " +
                "nfcTagId = '" + fromTagId+"' and IsDelete=0";

        Cursor cur = myDb.rawQuery(query, null);

        String nezaratFormId;
        String id;
        String date;
        String tarikheSakht;
        String poleTypeSize;
        String moghavematEsmi;
        int noeAmalAvari;
        int nemooneType;
        String motevasetMoghavematNemoone;
        String kamtarinMoghavematNemoone;
        int natijeNahaei;
        String description;
        String code;
        int workshopId;

        String nameNamayandeSazande;
        String nameNamayandeKharidar;

        FormTest test = null;

        // Only the first row is mapped. If several rows share the tag, the others are ignored and
        // the order between them is unspecified, because the query has no order by.
        if (cur.moveToFirst()) {
                nezaratFormId = cur.getString(cur.getColumnIndex("nezaratFormId"));
                id = cur.getString(cur.getColumnIndex("id"));
                date = cur.getString(cur.getColumnIndex("date"));
                tarikheSakht = cur.getString(cur.getColumnIndex("tarikheSakht"));
                poleTypeSize = cur.getString(cur.getColumnIndex("poleTypeSize"));
                moghavematEsmi = cur.getString(cur.getColumnIndex("moghavematEsmi"));
                noeAmalAvari = cur.getInt(cur.getColumnIndex("noeAmalAvari"));
                workshopId = cur.getInt(cur.getColumnIndex("workshopId"));
                nemooneType = cur.getInt(cur.getColumnIndex("nemooneType"));
                motevasetMoghavematNemoone = cur.getString(cur.getColumnIndex("motevasetMoghavematNemoone"));
                kamtarinMoghavematNemoone = cur.getString(cur.getColumnIndex("kamtarinMoghavematNemoone"));
                natijeNahaei = cur.getInt(cur.getColumnIndex("natijeNahaei"));
                description = cur.getString(cur.getColumnIndex("description"));
                code = cur.getString(cur.getColumnIndex("code"));
                nameNamayandeSazande = cur.getString(cur.getColumnIndex("nameNamayandeSazande"));
                nameNamayandeKharidar = cur.getString(cur.getColumnIndex("nameNamayandeKharidar"));

                 test = new FormTest(nezaratFormId, id,
                         date, tarikheSakht, poleTypeSize,
                        moghavematEsmi, noeAmalAvari, workshopId, nemooneType, motevasetMoghavematNemoone,
                        kamtarinMoghavematNemoone, natijeNahaei, description, fromTagId, code,
                        nameNamayandeKharidar,nameNamayandeSazande);

        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        // null signals "no visible form for this tag", so callers must check before use.
        return test;
    }

    /**
     * insert one Form TestMarahelMoghaemat or update if exist
     */
    public void insertFormTestMoghavemat(int row, String formId, int name, String darsadeBareVared,
                                         String mizaneBareVarede, String taghireMakaneRasePaye, String tedadVaNoeTarakHa) {
        // Upserts one load-test row. The key is formId plus name plus row: name picks the stage
        // list (1, 2 or 3, read by getFormTestMoghavematNormal, getFormTestMoghavematertejai and
        // getFormTestMoghavematNahai), and row is the position inside it, stored in the _row
        // column.
        LazyLog.d("getFormTestMoghavematNormal", darsadeBareVared);
        SQLiteDatabase myDb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("formId", formId);
        // Stored as _row because the three readers order by that column ascending to rebuild the
        // list in row order.
        contentValues.put("_row", row);
        contentValues.put("name", name);
        contentValues.put("darsadeBareVared", darsadeBareVared);
        contentValues.put("mizaneBareVarede", mizaneBareVarede);
        contentValues.put("taghireMakaneRasePaye", taghireMakaneRasePaye);
        contentValues.put("tedadVaNoeTarakHa", tedadVaNoeTarakHa);

        // Update and insert both use the same three-part key, so calling this twice with the same
        // key changes one row, not two.
        if (isFormTestMoghavematExsists(formId, name, row)) {
            // String.valueOf on a String returns the same text, or "null" when formId is null, so
            // a null id is matched as the literal text "null".
            myDb.update(TABLE_FORM_TEST_MARHALE_MOGHAVEMAT, contentValues, "formId=? and name=? and _row=?",
                    new String[]{String.valueOf(formId), String.valueOf(name), String.valueOf(row)});
        } else {
            myDb.insert(TABLE_FORM_TEST_MARHALE_MOGHAVEMAT, null, contentValues);
        }
    }

    /**
     * True when at least one row has this form, stage and row. Only existence matters, so the
     * cursor is closed as soon as moveToFirst answers, on both the true path and the false path.
     */
    public boolean isFormTestMoghavematExsists(String formId, int name, int row) {
        String query = "select * from " + TABLE_FORM_TEST_MARHALE_MOGHAVEMAT + " where " +
                "formId=? and name=? and _row=?";
        SQLiteDatabase myDb = getWritableDatabase();
        Cursor cr = myDb.rawQuery(query,
                new String[]{String.valueOf(formId), String.valueOf(name), String.valueOf(row)});
        if (cr.moveToFirst()) {
            if (cr != null && !cr.isClosed()) {
                cr.close();
            }
            return true;
        }
        if (cr != null && !cr.isClosed()) {
            cr.close();
        }

        return false;
    }
    /**
     * Hard delete of every stage row of the form, through the shared db connection, unlike the
     * soft delete used for test forms. Calling it before re-inserting a stage list removes rows
     * left from an earlier, longer list.
     */
    public void deleteFormTestMoghavemat(String formId) {


        db.delete(TABLE_FORM_TEST_MARHALE_MOGHAVEMAT, "formId = ?",
                new String[]{formId});

    }

    /**
     * Returns stage-1 rows (name = 1) of one form, sorted by _row ascending. For example, rows
     * saved with row 3, 1, 2 come back as 1, 2, 3. An unknown form gives an empty list.
     */
    public ArrayList<MarhaleMoghavematModel> getFormTestMoghavematNormal(String formId) {
        SQLiteDatabase myDb = this.getReadableDatabase();
        String query = " select * from " + TABLE_FORM_TEST_MARHALE_MOGHAVEMAT + " where " +
                "name = 1 and formId = ? order by _row asc";
        Cursor cu = myDb.rawQuery(query, new String[]{String.valueOf(formId)});
        ArrayList<MarhaleMoghavematModel> normalList = new ArrayList<>();
        int row;
        String darsadeBareVared;
        String mizaneBareVarede;


        MarhaleMoghavematModel marhaleMoghavematModel;
        if (cu.moveToFirst()) {
            do {
                row = cu.getInt(cu.getColumnIndex("_row"));
                darsadeBareVared = cu.getString(cu.getColumnIndex("darsadeBareVared"));
                mizaneBareVarede = cu.getString(cu.getColumnIndex("mizaneBareVarede"));

                String taghireMakaneRasePaye = cu.getString(cu.getColumnIndex("taghireMakaneRasePaye"));
                String tedadVaNoeTarakHa = cu.getString(cu.getColumnIndex("tedadVaNoeTarakHa"));
                // Debug log of one value per row; it has no effect on the result.
                LazyLog.d("getFormTestMoghavematNormal", darsadeBareVared);
                // The form id and stage are not put in the model, because both are fixed by the
                // query.
                marhaleMoghavematModel = new MarhaleMoghavematModel(row,
                        darsadeBareVared, mizaneBareVarede, taghireMakaneRasePaye, tedadVaNoeTarakHa);
                normalList.add(marhaleMoghavematModel);
            } while (cu.moveToNext());
        }
        if (cu != null && !cu.isClosed()) {
            cu.close();
        }
        return normalList;
    }

    /**
     * Same mapping as the stage-1 reader, restricted to name = 2 and ordered by _row ascending.
     */
    public ArrayList<MarhaleMoghavematModel> getFormTestMoghavematertejai(String formId) {
        SQLiteDatabase myDb = this.getReadableDatabase();
        String query = "select * from " + TABLE_FORM_TEST_MARHALE_MOGHAVEMAT + " where " +
                "name = 2 and formId =?  order by _row asc";
        Cursor cu = myDb.rawQuery(query, new String[]{String.valueOf(formId)});
        ArrayList<MarhaleMoghavematModel> ertejaiList = new ArrayList<>();
        int row;
        String darsadeBareVared;
        String mizaneBareVarede;

        MarhaleMoghavematModel marhaleMoghavematModel;
        if (cu.moveToFirst()) {
            do {
                row = cu.getInt(cu.getColumnIndex("_row"));
                darsadeBareVared = cu.getString(cu.getColumnIndex("darsadeBareVared"));
                mizaneBareVarede = cu.getString(cu.getColumnIndex("mizaneBareVarede"));
                String taghireMakaneRasePaye = cu.getString(cu.getColumnIndex("taghireMakaneRasePaye"));
                String tedadVaNoeTarakHa = cu.getString(cu.getColumnIndex("tedadVaNoeTarakHa"));
                marhaleMoghavematModel = new MarhaleMoghavematModel(row,
                        darsadeBareVared, mizaneBareVarede, taghireMakaneRasePaye, tedadVaNoeTarakHa);
                ertejaiList.add(marhaleMoghavematModel);
            } while (cu.moveToNext());
        }
        if (cu != null && !cu.isClosed()) {
            cu.close();
        }
        return ertejaiList;
    }

    /**
     * Same mapping again for name = 3. Together the three readers cover the stage numbers that
     * insertFormTestMoghavemat is given.
     */
    public ArrayList<MarhaleMoghavematModel> getFormTestMoghavematNahai(String formId) {
        SQLiteDatabase myDb = this.getReadableDatabase();
        String query = "select * from " + TABLE_FORM_TEST_MARHALE_MOGHAVEMAT + " where " +
                "name = 3 and formId =?  order by _row asc";
        Cursor cu = myDb.rawQuery(query, new String[]{String.valueOf(formId)});
        ArrayList<MarhaleMoghavematModel> nahaiList = new ArrayList<>();
        int row;
        String darsadeBareVared;
        String mizaneBareVarede;

        MarhaleMoghavematModel marhaleMoghavematModel;
        if (cu.moveToFirst()) {
            do {
                row = cu.getInt(cu.getColumnIndex("_row"));
                darsadeBareVared = cu.getString(cu.getColumnIndex("darsadeBareVared"));
                mizaneBareVarede = cu.getString(cu.getColumnIndex("mizaneBareVarede"));
                String taghireMakaneRasePaye = cu.getString(cu.getColumnIndex("taghireMakaneRasePaye"));
                String tedadVaNoeTarakHa = cu.getString(cu.getColumnIndex("tedadVaNoeTarakHa"));

                marhaleMoghavematModel = new MarhaleMoghavematModel(row,
                        darsadeBareVared, mizaneBareVarede, taghireMakaneRasePaye, tedadVaNoeTarakHa);
                nahaiList.add(marhaleMoghavematModel);
            } while (cu.moveToNext());
        }
        if (cu != null && !cu.isClosed()) {
            cu.close();
        }
        return nahaiList;
    }

    /**
     * Upserts one inspector form keyed by its id, copying every getter of FormNazer into the
     * same-named column. Each save writes ZakhireNahaei = 0, so re-saving a form that
     * zakhireNahaiFormNazer finalized puts it back into getNazerFormDateByWorkshopId and
     * getNazerFormSavedByWorkshopId. A new field must be added here and in all four read blocks
     * below.
     */
    public void insertNazerForm(FormNazer formNazer) {

        SQLiteDatabase myDb = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        // id is the row key used by isNazerFormExists and the update below; a null id leads to an
        // insert.
        contentValues.put("id", formNazer.getId());
        contentValues.put("date", formNazer.getDate());
        contentValues.put("tarikheSakht", formNazer.getTarikheSakht());
        contentValues.put("fromDate", formNazer.getFromDate());
        contentValues.put("toDate", formNazer.getToDate());
        contentValues.put("noeAmalAvari",formNazer.getNoeAmalAvari());
        contentValues.put("poleTypeSize", formNazer.getPoleTypeSize());
        contentValues.put("moghavematEsmi", formNazer.getMoghavematEsmi());
        contentValues.put("tedadPayeDarMahmoole", formNazer.getTedadPayeDarMahmoole());
        contentValues.put("shomarePayeAzmoonAz", formNazer.getShomarePayeAzmoonAz());
        contentValues.put("shomarePayeAzmoonTa", formNazer.getShomarePayeAzmoonTa());
        contentValues.put("shomareSerialPayeAzmoon", formNazer.getShomareSerialPayeAzmoon());
        // Read back with getString in every reader, whatever the getter's type.
        contentValues.put("workshopId", formNazer.getWorkshopId());

        // The check columns from here down are read back with getInt, so they are meant to hold
        // numeric codes.
        contentValues.put("abAdeSarePaye", formNazer.getAbAdeSarePaye());
        contentValues.put("abAdeTahePaye", formNazer.getAbAdeTahePaye());
        contentValues.put("toolePaye", formNazer.getToolePaye());
        contentValues.put("zekhamatPayeDarForooraftegiha", formNazer.getZekhamatPayeDarForooraftegiha());
        contentValues.put("faselePelehayePaye", formNazer.getFaselePelehayePaye());
        contentValues.put("hadeAksarEnherafePayeAzHalatMostaghim", formNazer.getHadeAksarEnherafePayeAzHalatMostaghim());

        contentValues.put("moghiatVaTedadeSoorakhHa", formNazer.getMoghiatVaTedadeSoorakhHa());
        contentValues.put("favaseleSoorakhHa", formNazer.getFavaseleSoorakhHa());
        contentValues.put("jahateSoorakhHa", formNazer.getJahateSoorakhHa());
        contentValues.put("ghotreDakheliSoorakhHa", formNazer.getGhotreDakheliSoorakhHa());
        contentValues.put("zekhamatePishaniPeleha", formNazer.getZekhamatePishaniPeleha());
        contentValues.put("royatNapaziriMilgerdha",formNazer.getRoyatNapaziriMilgerdha());
        contentValues.put("noeVaGhotrMilgerdhayeTooli",formNazer.getNoeVaGhotrMilgerdhayeTooli());
        contentValues.put("noeVaGhotrKhamootHayeAsli",formNazer.getNoeVaGhotrKhamootHayeAsli());
        contentValues.put("noeVaGhotrKhamootHayeFarei",formNazer.getNoeVaGhotrKhamootHayeFarei());
        contentValues.put("andazeKoliyeMilgerdhayeTooli",formNazer.getAndazeKoliyeMilgerdhayeTooli());
        contentValues.put("yekTekeBoodaneKhamootha", formNazer.getYekTekeBoodaneKhamootha());
        contentValues.put("adameJooshkariMilgerdhayeTooli",formNazer.getAdameJooshkariMilgerdhayeTooli());
        contentValues.put("tooleHampooshaniDarOverlap", formNazer.getTooleHampooshaniDarOverlap());
        contentValues.put("vazneVahedeTooleMilgerd", formNazer.getVazneVahedeTooleMilgerd());
        contentValues.put("estefadeAzSpacerDarArmotorBandi", formNazer.getEstefadeAzSpacerDarArmotorBandi());
        contentValues.put("shekleKhamootHayeAsliOFarei", formNazer.getShekleKhamootHayeAsliOFarei());
        contentValues.put("jazbeAbeBotonMaghzeGiriShode", formNazer.getJazbeAbeBotonMaghzeGiriShode());
        contentValues.put("moghavematFeshariBotonMaghzeGiriShode", formNazer.getMoghavematFeshariBotonMaghzeGiriShode());
        contentValues.put("omghOKhanaBoodanNeveshtar",formNazer.getOmghOKhanaBoodanNeveshtar());
        contentValues.put("mahdoodeNeveshtarDarToolePaye",formNazer.getMahdoodeNeveshtarDarToolePaye());
        contentValues.put("ertefaVaGhodrateNamiPaye",formNazer.getErtefaVaGhodrateNamiPaye());
        contentValues.put("nameKarkhaneSazande",formNazer.getNameKarkhaneSazande());
        contentValues.put("tarikheSakhtBarRooyePaye", formNazer.getTarikheSakhtBarRooyePaye());
        contentValues.put("shomareSerial", formNazer.getShomareSerial());

        contentValues.put("alamateKhatareBarghGereftegi", formNazer.getAlamateKhatareBarghGereftegi());
        contentValues.put("alamateKhateRahnama",formNazer.getAlamateKhateRahnama());
        contentValues.put("neshaneSeghlPayeJahateHaml",formNazer.getNeshaneSeghlPayeJahateHaml());
        contentValues.put("shibeKolahakeRasePaye", formNazer.getShibeKolahakeRasePaye());
        contentValues.put("shibePeleha", formNazer.getShibePeleha());
        contentValues.put("hofrehayeSathePaye", formNazer.getHofrehayeSathePaye());
        contentValues.put("tarakHayeSathi", formNazer.getTarakHayeSathi());
        contentValues.put("keifiatLabehayePaye", formNazer.getKeifiatLabehayePaye());
        contentValues.put("pooshesheKameleSimeArmotorBandi", formNazer.getPooshesheKameleSimeArmotorBandi());
        contentValues.put("nezafatSoorakhHa", formNazer.getNezafatSoorakhHa());
        contentValues.put("zaviyeKhamEntehayeKhamoot", formNazer.getZaviyeKhamEntehayeKhamoot());
        contentValues.put("ghotreSimeArmotorBandi", formNazer.getGhotreSimeArmotorBandi());
        contentValues.put("faseleMilgerdhayeTooli", formNazer.getFaseleMilgerdhayeTooli());
        contentValues.put("faseleKhamootHayeAsliVaFarei", formNazer.getFaseleKhamootHayeAsliVaFarei());
        contentValues.put("tedadeNoghateEtesalDarOverlap", formNazer.getTedadeNoghateEtesalDarOverlap());
        contentValues.put("mogheEiateNoghateOverlapNesbatBeHam", formNazer.getMogheEiateNoghateOverlapNesbatBeHam());
        contentValues.put("zekhamatPoosheshBotoniRooyeMilgerdha", formNazer.getZekhamatPoosheshBotoniRooyeMilgerdha());
        contentValues.put("tooleKhameEntehayeKhamoot", formNazer.getTooleKhameEntehayeKhamoot());

        // natijeNahaei is read back with getInt, while description and the three representative
        // names come back as strings.
        contentValues.put("natijeNahaei", formNazer.getNatijeNahaei());
        contentValues.put("description", formNazer.getDescription());



        contentValues.put("nameNamayandeSazande", formNazer.getNameNamayandeSazande());
        contentValues.put("nameNamayandeKharidar", formNazer.getNameNamayandeKharidar());
        contentValues.put("nameNamayandeAzmayeshgah", formNazer.getNameNamayandeAzmayeshgah());

        // Forces the form back to unfinalized on every save.
        contentValues.put("ZakhireNahaei", 0);

        // Runs on the shared db connection, while the write uses myDb; both normally point to the
        // same connection.
        if (isNazerFormExists(formNazer.getId())) {
            myDb.update(TABLE_NAZER_FORM, contentValues, "id=?",
                    new String[]{String.valueOf(formNazer.getId())});
        } else
            myDb.insert(TABLE_NAZER_FORM, null, contentValues);


    }

    /**
     * True if any inspector form has this id, whatever its ZakhireNahaei value.
     */
    public boolean isNazerFormExists(String id) {
        String query = "select * from " + TABLE_NAZER_FORM + " where " +
                "id=? ";

        Cursor cr = db.rawQuery(query, new String[]{String.valueOf(id)});
        if (cr.moveToFirst()) {
            if (cr != null && !cr.isClosed()) {
                cr.close();
            }
            return true;
        }
        if (cr != null && !cr.isClosed()) {
            cr.close();
        }
        return false;
    }
    /**
     * Returns every inspector form, finalized or not, sorted by date descending. The
     * column-to-setter block below is repeated in getNazerFormSavedByWorkshopId,
     * getNazerFormByWorkshopId and getFirstNazerFormByWorkshopId, so they must be changed
     * together.
     */
    public ArrayList<FormNazer> getAllFormNazer() {
        SQLiteDatabase myDb = this.getReadableDatabase();
        String query = "select * from " + TABLE_NAZER_FORM +
                " order by date DESC  ";


        Cursor cur = myDb.rawQuery(query, null);

        ArrayList<FormNazer> nazerArrayList = new ArrayList<>();
        FormNazer formNazer;

        // Empty table gives an empty list.
        if (cur.moveToFirst()) {
            do {
               formNazer = new FormNazer();

                formNazer.setId(cur.getString(cur.getColumnIndex("id")));
                formNazer.setNoeAmalAvari(cur.getInt(cur.getColumnIndex("noeAmalAvari")));
                formNazer.setDate(cur.getString(cur.getColumnIndex("date")));
                formNazer.setTarikheSakht(cur.getString(cur.getColumnIndex("tarikheSakht")));
                formNazer.setFromDate(cur.getString(cur.getColumnIndex("fromDate")));
                formNazer.setToDate(cur.getString(cur.getColumnIndex("toDate")));
                formNazer.setPoleTypeSize(cur.getString(cur.getColumnIndex("poleTypeSize")));
                formNazer.setMoghavematEsmi(cur.getString(cur.getColumnIndex("moghavematEsmi")));
                formNazer.setTedadPayeDarMahmoole(cur.getString(cur.getColumnIndex("tedadPayeDarMahmoole")));
                formNazer.setShomarePayeAzmoonAz(cur.getString(cur.getColumnIndex("shomarePayeAzmoonAz")));
                formNazer.setShomarePayeAzmoonTa(cur.getString(cur.getColumnIndex("shomarePayeAzmoonTa")));
                formNazer.setShomareSerialPayeAzmoon(cur.getString(cur.getColumnIndex("shomareSerialPayeAzmoon")));
                // Stored from whatever getWorkshopId returns, but always read back as text.
                formNazer.setWorkshopId(cur.getString(cur.getColumnIndex("workshopId")));

                // These setters take ints. Cursor.getInt on SQLite text that is not a number
                // yields 0, not an error.
                formNazer.setAbAdeSarePaye(cur.getInt(cur.getColumnIndex("abAdeSarePaye")));
                formNazer.setAbAdeTahePaye(cur.getInt(cur.getColumnIndex("abAdeTahePaye")));
                formNazer.setToolePaye(cur.getInt(cur.getColumnIndex("toolePaye")));
                formNazer.setZekhamatPayeDarForooraftegiha(cur.getInt(cur.getColumnIndex("zekhamatPayeDarForooraftegiha")));
                formNazer.setFaselePelehayePaye(cur.getInt(cur.getColumnIndex("faselePelehayePaye")));
                formNazer.setHadeAksarEnherafePayeAzHalatMostaghim(cur.getInt(cur.getColumnIndex("hadeAksarEnherafePayeAzHalatMostaghim")));


                formNazer.setMoghiatVaTedadeSoorakhHa(cur.getInt(cur.getColumnIndex("moghiatVaTedadeSoorakhHa")));
                formNazer.setFavaseleSoorakhHa(cur.getInt(cur.getColumnIndex("favaseleSoorakhHa")));
                formNazer.setJahateSoorakhHa(cur.getInt(cur.getColumnIndex("jahateSoorakhHa")));
                formNazer.setGhotreDakheliSoorakhHa(cur.getInt(cur.getColumnIndex("ghotreDakheliSoorakhHa")));

                formNazer.setZekhamatePishaniPeleha(cur.getInt(cur.getColumnIndex("zekhamatePishaniPeleha")));
                formNazer.setRoyatNapaziriMilgerdha(cur.getInt(cur.getColumnIndex("royatNapaziriMilgerdha")));
                formNazer.setNoeVaGhotrMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("noeVaGhotrMilgerdhayeTooli")));
                formNazer.setNoeVaGhotrKhamootHayeAsli(cur.getInt(cur.getColumnIndex("noeVaGhotrKhamootHayeAsli")));
                formNazer.setNoeVaGhotrKhamootHayeFarei(cur.getInt(cur.getColumnIndex("noeVaGhotrKhamootHayeFarei")));
                formNazer.setAndazeKoliyeMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("andazeKoliyeMilgerdhayeTooli")));
                formNazer.setYekTekeBoodaneKhamootha(cur.getInt(cur.getColumnIndex("yekTekeBoodaneKhamootha")));
                formNazer.setAdameJooshkariMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("adameJooshkariMilgerdhayeTooli")));
                formNazer.setTooleHampooshaniDarOverlap(cur.getInt(cur.getColumnIndex("tooleHampooshaniDarOverlap")));
                formNazer.setVazneVahedeTooleMilgerd(cur.getInt(cur.getColumnIndex("vazneVahedeTooleMilgerd")));
                formNazer.setEstefadeAzSpacerDarArmotorBandi(cur.getInt(cur.getColumnIndex("estefadeAzSpacerDarArmotorBandi")));
                formNazer.setShekleKhamootHayeAsliOFarei(cur.getInt(cur.getColumnIndex("shekleKhamootHayeAsliOFarei")));
                formNazer.setJazbeAbeBotonMaghzeGiriShode(cur.getInt(cur.getColumnIndex("jazbeAbeBotonMaghzeGiriShode")));
                formNazer.setMoghavematFeshariBotonMaghzeGiriShode(cur.getInt(cur.getColumnIndex("moghavematFeshariBotonMaghzeGiriShode")));
                formNazer.setOmghOKhanaBoodanNeveshtar(cur.getInt(cur.getColumnIndex("omghOKhanaBoodanNeveshtar")));

                formNazer.setMahdoodeNeveshtarDarToolePaye(cur.getInt(cur.getColumnIndex("mahdoodeNeveshtarDarToolePaye")));
                formNazer.setErtefaVaGhodrateNamiPaye(cur.getInt(cur.getColumnIndex("ertefaVaGhodrateNamiPaye")));
                // nameKarkhaneSazande, tarikheSakhtBarRooyePaye and shomareSerial are read as ints
                // like the other check fields, so they carry codes, not free text.
                formNazer.setNameKarkhaneSazande(cur.getInt(cur.getColumnIndex("nameKarkhaneSazande")));
                formNazer.setTarikheSakhtBarRooyePaye(cur.getInt(cur.getColumnIndex("tarikheSakhtBarRooyePaye")));
                formNazer.setShomareSerial(cur.getInt(cur.getColumnIndex("shomareSerial")));
                formNazer.setAlamateKhatareBarghGereftegi(cur.getInt(cur.getColumnIndex("alamateKhatareBarghGereftegi")));

                formNazer.setAlamateKhateRahnama(cur.getInt(cur.getColumnIndex("alamateKhateRahnama")));
                formNazer.setNeshaneSeghlPayeJahateHaml(cur.getInt(cur.getColumnIndex("neshaneSeghlPayeJahateHaml")));
                formNazer.setShibeKolahakeRasePaye(cur.getInt(cur.getColumnIndex("shibeKolahakeRasePaye")));
                formNazer.setShibePeleha(cur.getInt(cur.getColumnIndex("shibePeleha")));
                formNazer.setHofrehayeSathePaye(cur.getInt(cur.getColumnIndex("hofrehayeSathePaye")));
                formNazer.setTarakHayeSathi(cur.getInt(cur.getColumnIndex("tarakHayeSathi")));
                formNazer.setKeifiatLabehayePaye(cur.getInt(cur.getColumnIndex("keifiatLabehayePaye")));
                formNazer.setPooshesheKameleSimeArmotorBandi(cur.getInt(cur.getColumnIndex("pooshesheKameleSimeArmotorBandi")));

                formNazer.setNezafatSoorakhHa(cur.getInt(cur.getColumnIndex("nezafatSoorakhHa")));
                formNazer.setZaviyeKhamEntehayeKhamoot(cur.getInt(cur.getColumnIndex("zaviyeKhamEntehayeKhamoot")));
                formNazer.setGhotreSimeArmotorBandi(cur.getInt(cur.getColumnIndex("ghotreSimeArmotorBandi")));
                formNazer.setFaseleMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("faseleMilgerdhayeTooli")));
                formNazer.setFaseleKhamootHayeAsliVaFarei(cur.getInt(cur.getColumnIndex("faseleKhamootHayeAsliVaFarei")));
                formNazer.setTedadeNoghateEtesalDarOverlap(cur.getInt(cur.getColumnIndex("tedadeNoghateEtesalDarOverlap")));

                formNazer.setMogheEiateNoghateOverlapNesbatBeHam(cur.getInt(cur.getColumnIndex("mogheEiateNoghateOverlapNesbatBeHam")));
                formNazer.setZekhamatPoosheshBotoniRooyeMilgerdha(cur.getInt(cur.getColumnIndex("zekhamatPoosheshBotoniRooyeMilgerdha")));
                formNazer.setTooleKhameEntehayeKhamoot(cur.getInt(cur.getColumnIndex("tooleKhameEntehayeKhamoot")));
                formNazer.setNatijeNahaei(cur.getInt(cur.getColumnIndex("natijeNahaei")));
                formNazer.setDescription(cur.getString(cur.getColumnIndex("description")));



                formNazer.setNameNamayandeSazande(cur.getString(cur.getColumnIndex("nameNamayandeSazande")));
                formNazer.setNameNamayandeKharidar(cur.getString(cur.getColumnIndex("nameNamayandeKharidar")));
                formNazer.setNameNamayandeAzmayeshgah(cur.getString(cur.getColumnIndex("nameNamayandeAzmayeshgah")));

                nazerArrayList.add(formNazer);


            } while (cur.moveToNext());
        }
        // Closed unconditionally, since rawQuery always returns a cursor.
        cur.close();
        return nazerArrayList;
    }
    /**
     * Returns only the dates of a workshop's open inspector forms (ZakhireNahaei = 0), newest
     * first. Once zakhireNahaiFormNazer marks a form, its date drops out of this list.
     */
    public ArrayList<String> getNazerFormDateByWorkshopId(String workshopId) {
        SQLiteDatabase myDb = this.getReadableDatabase();
        String query = "select date from " + TABLE_NAZER_FORM + " where " +
                "workshopId =? and ZakhireNahaei=0 order by date DESC ";


        Cursor cur = myDb.rawQuery(query, new String[]{String.valueOf(workshopId)});

        ArrayList<String> dates = new ArrayList<>();

        if (cur.moveToFirst()) {
            do {

                dates.add(cur.getString(cur.getColumnIndex("date")));

            } while (cur.moveToNext());
        }
        cur.close();
        return dates;
    }
    /**
     * Returns the date of one inspector form, or null when no form has that id. Finalized forms
     * are included.
     */
    public String getNazerFormDateByFormId(String formId) {
        SQLiteDatabase myDb = this.getReadableDatabase();
        String query = "select date from " + TABLE_NAZER_FORM + " where " +
                "id =?";


        Cursor cur = myDb.rawQuery(query, new String[]{String.valueOf(formId)});

        String date = null;

        if (cur.moveToFirst()) {


                // Only the first matching row is read; ids are expected to be unique because
                // insertNazerForm upserts by id.
                date=cur.getString(cur.getColumnIndex("date"));

        }
        cur.close();
        return date;
    }

    /**
     * Full objects for the same filter as getNazerFormDateByWorkshopId: open forms of one
     * workshop, newest first. The two lists line up entry by entry, because they use the same
     * where clause and order.
     */
    public ArrayList<FormNazer> getNazerFormSavedByWorkshopId(String workshopId) {
        SQLiteDatabase myDb = this.getReadableDatabase();
        String query = "select * from " + TABLE_NAZER_FORM +
                " where " + "workshopId =? and ZakhireNahaei=0 order by date DESC ";


        Cursor cur = myDb.rawQuery(query, new String[]{String.valueOf(workshopId)});

        ArrayList<FormNazer> nazerArrayList = new ArrayList<>();
        FormNazer formNazer;

        if (cur.moveToFirst()) {
            do {
                formNazer = new FormNazer();

                formNazer.setId(cur.getString(cur.getColumnIndex("id")));
                formNazer.setNoeAmalAvari(cur.getInt(cur.getColumnIndex("noeAmalAvari")));
                formNazer.setDate(cur.getString(cur.getColumnIndex("date")));
                formNazer.setTarikheSakht(cur.getString(cur.getColumnIndex("tarikheSakht")));
                formNazer.setFromDate(cur.getString(cur.getColumnIndex("fromDate")));
                formNazer.setToDate(cur.getString(cur.getColumnIndex("toDate")));
                formNazer.setPoleTypeSize(cur.getString(cur.getColumnIndex("poleTypeSize")));
                formNazer.setMoghavematEsmi(cur.getString(cur.getColumnIndex("moghavematEsmi")));
                formNazer.setTedadPayeDarMahmoole(cur.getString(cur.getColumnIndex("tedadPayeDarMahmoole")));
                formNazer.setShomarePayeAzmoonAz(cur.getString(cur.getColumnIndex("shomarePayeAzmoonAz")));
                formNazer.setShomarePayeAzmoonTa(cur.getString(cur.getColumnIndex("shomarePayeAzmoonTa")));
                formNazer.setShomareSerialPayeAzmoon(cur.getString(cur.getColumnIndex("shomareSerialPayeAzmoon")));
                formNazer.setWorkshopId(cur.getString(cur.getColumnIndex("workshopId")));

                formNazer.setAbAdeSarePaye(cur.getInt(cur.getColumnIndex("abAdeSarePaye")));
                formNazer.setAbAdeTahePaye(cur.getInt(cur.getColumnIndex("abAdeTahePaye")));
                formNazer.setToolePaye(cur.getInt(cur.getColumnIndex("toolePaye")));
                formNazer.setZekhamatPayeDarForooraftegiha(cur.getInt(cur.getColumnIndex("zekhamatPayeDarForooraftegiha")));
                formNazer.setFaselePelehayePaye(cur.getInt(cur.getColumnIndex("faselePelehayePaye")));
                formNazer.setHadeAksarEnherafePayeAzHalatMostaghim(cur.getInt(cur.getColumnIndex("hadeAksarEnherafePayeAzHalatMostaghim")));


                formNazer.setMoghiatVaTedadeSoorakhHa(cur.getInt(cur.getColumnIndex("moghiatVaTedadeSoorakhHa")));
                formNazer.setFavaseleSoorakhHa(cur.getInt(cur.getColumnIndex("favaseleSoorakhHa")));
                formNazer.setJahateSoorakhHa(cur.getInt(cur.getColumnIndex("jahateSoorakhHa")));
                formNazer.setGhotreDakheliSoorakhHa(cur.getInt(cur.getColumnIndex("ghotreDakheliSoorakhHa")));

                formNazer.setZekhamatePishaniPeleha(cur.getInt(cur.getColumnIndex("zekhamatePishaniPeleha")));
                formNazer.setRoyatNapaziriMilgerdha(cur.getInt(cur.getColumnIndex("royatNapaziriMilgerdha")));
                formNazer.setNoeVaGhotrMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("noeVaGhotrMilgerdhayeTooli")));
                formNazer.setNoeVaGhotrKhamootHayeAsli(cur.getInt(cur.getColumnIndex("noeVaGhotrKhamootHayeAsli")));
                formNazer.setNoeVaGhotrKhamootHayeFarei(cur.getInt(cur.getColumnIndex("noeVaGhotrKhamootHayeFarei")));
                formNazer.setAndazeKoliyeMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("andazeKoliyeMilgerdhayeTooli")));
                formNazer.setYekTekeBoodaneKhamootha(cur.getInt(cur.getColumnIndex("yekTekeBoodaneKhamootha")));
                formNazer.setAdameJooshkariMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("adameJooshkariMilgerdhayeTooli")));
                formNazer.setTooleHampooshaniDarOverlap(cur.getInt(cur.getColumnIndex("tooleHampooshaniDarOverlap")));
                formNazer.setVazneVahedeTooleMilgerd(cur.getInt(cur.getColumnIndex("vazneVahedeTooleMilgerd")));
                formNazer.setEstefadeAzSpacerDarArmotorBandi(cur.getInt(cur.getColumnIndex("estefadeAzSpacerDarArmotorBandi")));
                formNazer.setShekleKhamootHayeAsliOFarei(cur.getInt(cur.getColumnIndex("shekleKhamootHayeAsliOFarei")));
                formNazer.setJazbeAbeBotonMaghzeGiriShode(cur.getInt(cur.getColumnIndex("jazbeAbeBotonMaghzeGiriShode")));
                formNazer.setMoghavematFeshariBotonMaghzeGiriShode(cur.getInt(cur.getColumnIndex("moghavematFeshariBotonMaghzeGiriShode")));
                formNazer.setOmghOKhanaBoodanNeveshtar(cur.getInt(cur.getColumnIndex("omghOKhanaBoodanNeveshtar")));

                formNazer.setMahdoodeNeveshtarDarToolePaye(cur.getInt(cur.getColumnIndex("mahdoodeNeveshtarDarToolePaye")));
                formNazer.setErtefaVaGhodrateNamiPaye(cur.getInt(cur.getColumnIndex("ertefaVaGhodrateNamiPaye")));
                formNazer.setNameKarkhaneSazande(cur.getInt(cur.getColumnIndex("nameKarkhaneSazande")));
                formNazer.setTarikheSakhtBarRooyePaye(cur.getInt(cur.getColumnIndex("tarikheSakhtBarRooyePaye")));
                formNazer.setShomareSerial(cur.getInt(cur.getColumnIndex("shomareSerial")));
                formNazer.setAlamateKhatareBarghGereftegi(cur.getInt(cur.getColumnIndex("alamateKhatareBarghGereftegi")));

                formNazer.setAlamateKhateRahnama(cur.getInt(cur.getColumnIndex("alamateKhateRahnama")));
                formNazer.setNeshaneSeghlPayeJahateHaml(cur.getInt(cur.getColumnIndex("neshaneSeghlPayeJahateHaml")));
                formNazer.setShibeKolahakeRasePaye(cur.getInt(cur.getColumnIndex("shibeKolahakeRasePaye")));
                formNazer.setShibePeleha(cur.getInt(cur.getColumnIndex("shibePeleha")));
                formNazer.setHofrehayeSathePaye(cur.getInt(cur.getColumnIndex("hofrehayeSathePaye")));
                formNazer.setTarakHayeSathi(cur.getInt(cur.getColumnIndex("tarakHayeSathi")));
                formNazer.setKeifiatLabehayePaye(cur.getInt(cur.getColumnIndex("keifiatLabehayePaye")));
                formNazer.setPooshesheKameleSimeArmotorBandi(cur.getInt(cur.getColumnIndex("pooshesheKameleSimeArmotorBandi")));

                formNazer.setNezafatSoorakhHa(cur.getInt(cur.getColumnIndex("nezafatSoorakhHa")));
                formNazer.setZaviyeKhamEntehayeKhamoot(cur.getInt(cur.getColumnIndex("zaviyeKhamEntehayeKhamoot")));
                formNazer.setGhotreSimeArmotorBandi(cur.getInt(cur.getColumnIndex("ghotreSimeArmotorBandi")));
                formNazer.setFaseleMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("faseleMilgerdhayeTooli")));
                formNazer.setFaseleKhamootHayeAsliVaFarei(cur.getInt(cur.getColumnIndex("faseleKhamootHayeAsliVaFarei")));
                formNazer.setTedadeNoghateEtesalDarOverlap(cur.getInt(cur.getColumnIndex("tedadeNoghateEtesalDarOverlap")));

                formNazer.setMogheEiateNoghateOverlapNesbatBeHam(cur.getInt(cur.getColumnIndex("mogheEiateNoghateOverlapNesbatBeHam")));
                formNazer.setZekhamatPoosheshBotoniRooyeMilgerdha(cur.getInt(cur.getColumnIndex("zekhamatPoosheshBotoniRooyeMilgerdha")));
                formNazer.setTooleKhameEntehayeKhamoot(cur.getInt(cur.getColumnIndex("tooleKhameEntehayeKhamoot")));
                formNazer.setNatijeNahaei(cur.getInt(cur.getColumnIndex("natijeNahaei")));
                formNazer.setDescription(cur.getString(cur.getColumnIndex("description")));



                formNazer.setNameNamayandeSazande(cur.getString(cur.getColumnIndex("nameNamayandeSazande")));
                formNazer.setNameNamayandeKharidar(cur.getString(cur.getColumnIndex("nameNamayandeKharidar")));
                formNazer.setNameNamayandeAzmayeshgah(cur.getString(cur.getColumnIndex("nameNamayandeAzmayeshgah")));

                nazerArrayList.add(formNazer);


            } while (cur.moveToNext());
        }
        cur.close();
        return nazerArrayList;
    }
    /**
     * Returns all inspector forms of one workshop, finalized included, newest first.
     */
    public ArrayList<FormNazer> getNazerFormByWorkshopId(String workshopId) {
        SQLiteDatabase myDb = this.getReadableDatabase();
        String query = "select * from " + TABLE_NAZER_FORM +
                " where " + "workshopId =? order by date DESC ";


        Cursor cur = myDb.rawQuery(query, new String[]{String.valueOf(workshopId)});

        ArrayList<FormNazer> nazerArrayList = new ArrayList<>();
        FormNazer formNazer;

        if (cur.moveToFirst()) {
            do {
                formNazer = new FormNazer();
                formNazer.setId(cur.getString(cur.getColumnIndex("id")));
                formNazer.setDate(cur.getString(cur.getColumnIndex("date")));
                formNazer.setNoeAmalAvari(cur.getInt(cur.getColumnIndex("noeAmalAvari")));
                formNazer.setTarikheSakht(cur.getString(cur.getColumnIndex("tarikheSakht")));
                formNazer.setFromDate(cur.getString(cur.getColumnIndex("fromDate")));
                formNazer.setToDate(cur.getString(cur.getColumnIndex("toDate")));
                formNazer.setPoleTypeSize(cur.getString(cur.getColumnIndex("poleTypeSize")));
                formNazer.setMoghavematEsmi(cur.getString(cur.getColumnIndex("moghavematEsmi")));
                formNazer.setTedadPayeDarMahmoole(cur.getString(cur.getColumnIndex("tedadPayeDarMahmoole")));
                formNazer.setShomarePayeAzmoonAz(cur.getString(cur.getColumnIndex("shomarePayeAzmoonAz")));
                formNazer.setShomarePayeAzmoonTa(cur.getString(cur.getColumnIndex("shomarePayeAzmoonTa")));
                formNazer.setShomareSerialPayeAzmoon(cur.getString(cur.getColumnIndex("shomareSerialPayeAzmoon")));
                formNazer.setWorkshopId(cur.getString(cur.getColumnIndex("workshopId")));


                formNazer.setAbAdeSarePaye(cur.getInt(cur.getColumnIndex("abAdeSarePaye")));
                formNazer.setAbAdeTahePaye(cur.getInt(cur.getColumnIndex("abAdeTahePaye")));
                formNazer.setToolePaye(cur.getInt(cur.getColumnIndex("toolePaye")));
                formNazer.setZekhamatPayeDarForooraftegiha(cur.getInt(cur.getColumnIndex("zekhamatPayeDarForooraftegiha")));
                formNazer.setFaselePelehayePaye(cur.getInt(cur.getColumnIndex("faselePelehayePaye")));
                formNazer.setHadeAksarEnherafePayeAzHalatMostaghim(cur.getInt(cur.getColumnIndex("hadeAksarEnherafePayeAzHalatMostaghim")));


                formNazer.setMoghiatVaTedadeSoorakhHa(cur.getInt(cur.getColumnIndex("moghiatVaTedadeSoorakhHa")));
                formNazer.setFavaseleSoorakhHa(cur.getInt(cur.getColumnIndex("favaseleSoorakhHa")));
                formNazer.setJahateSoorakhHa(cur.getInt(cur.getColumnIndex("jahateSoorakhHa")));
                formNazer.setGhotreDakheliSoorakhHa(cur.getInt(cur.getColumnIndex("ghotreDakheliSoorakhHa")));

                formNazer.setZekhamatePishaniPeleha(cur.getInt(cur.getColumnIndex("zekhamatePishaniPeleha")));
                formNazer.setRoyatNapaziriMilgerdha(cur.getInt(cur.getColumnIndex("royatNapaziriMilgerdha")));
                formNazer.setNoeVaGhotrMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("noeVaGhotrMilgerdhayeTooli")));
                formNazer.setNoeVaGhotrKhamootHayeAsli(cur.getInt(cur.getColumnIndex("noeVaGhotrKhamootHayeAsli")));
                formNazer.setNoeVaGhotrKhamootHayeFarei(cur.getInt(cur.getColumnIndex("noeVaGhotrKhamootHayeFarei")));
                formNazer.setAndazeKoliyeMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("andazeKoliyeMilgerdhayeTooli")));
                formNazer.setYekTekeBoodaneKhamootha(cur.getInt(cur.getColumnIndex("yekTekeBoodaneKhamootha")));
                formNazer.setAdameJooshkariMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("adameJooshkariMilgerdhayeTooli")));
                formNazer.setTooleHampooshaniDarOverlap(cur.getInt(cur.getColumnIndex("tooleHampooshaniDarOverlap")));
                formNazer.setVazneVahedeTooleMilgerd(cur.getInt(cur.getColumnIndex("vazneVahedeTooleMilgerd")));
                formNazer.setEstefadeAzSpacerDarArmotorBandi(cur.getInt(cur.getColumnIndex("estefadeAzSpacerDarArmotorBandi")));
                formNazer.setShekleKhamootHayeAsliOFarei(cur.getInt(cur.getColumnIndex("shekleKhamootHayeAsliOFarei")));
                formNazer.setJazbeAbeBotonMaghzeGiriShode(cur.getInt(cur.getColumnIndex("jazbeAbeBotonMaghzeGiriShode")));
                formNazer.setMoghavematFeshariBotonMaghzeGiriShode(cur.getInt(cur.getColumnIndex("moghavematFeshariBotonMaghzeGiriShode")));
                formNazer.setOmghOKhanaBoodanNeveshtar(cur.getInt(cur.getColumnIndex("omghOKhanaBoodanNeveshtar")));

                formNazer.setMahdoodeNeveshtarDarToolePaye(cur.getInt(cur.getColumnIndex("mahdoodeNeveshtarDarToolePaye")));
                formNazer.setErtefaVaGhodrateNamiPaye(cur.getInt(cur.getColumnIndex("ertefaVaGhodrateNamiPaye")));
                formNazer.setNameKarkhaneSazande(cur.getInt(cur.getColumnIndex("nameKarkhaneSazande")));
                formNazer.setTarikheSakhtBarRooyePaye(cur.getInt(cur.getColumnIndex("tarikheSakhtBarRooyePaye")));
                formNazer.setShomareSerial(cur.getInt(cur.getColumnIndex("shomareSerial")));
                formNazer.setAlamateKhatareBarghGereftegi(cur.getInt(cur.getColumnIndex("alamateKhatareBarghGereftegi")));

                formNazer.setAlamateKhateRahnama(cur.getInt(cur.getColumnIndex("alamateKhateRahnama")));
                formNazer.setNeshaneSeghlPayeJahateHaml(cur.getInt(cur.getColumnIndex("neshaneSeghlPayeJahateHaml")));
                formNazer.setShibeKolahakeRasePaye(cur.getInt(cur.getColumnIndex("shibeKolahakeRasePaye")));
                formNazer.setShibePeleha(cur.getInt(cur.getColumnIndex("shibePeleha")));
                formNazer.setHofrehayeSathePaye(cur.getInt(cur.getColumnIndex("hofrehayeSathePaye")));
                formNazer.setTarakHayeSathi(cur.getInt(cur.getColumnIndex("tarakHayeSathi")));
                formNazer.setKeifiatLabehayePaye(cur.getInt(cur.getColumnIndex("keifiatLabehayePaye")));
                formNazer.setPooshesheKameleSimeArmotorBandi(cur.getInt(cur.getColumnIndex("pooshesheKameleSimeArmotorBandi")));

                formNazer.setNezafatSoorakhHa(cur.getInt(cur.getColumnIndex("nezafatSoorakhHa")));
                formNazer.setZaviyeKhamEntehayeKhamoot(cur.getInt(cur.getColumnIndex("zaviyeKhamEntehayeKhamoot")));
                formNazer.setGhotreSimeArmotorBandi(cur.getInt(cur.getColumnIndex("ghotreSimeArmotorBandi")));
                formNazer.setFaseleMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("faseleMilgerdhayeTooli")));
                formNazer.setFaseleKhamootHayeAsliVaFarei(cur.getInt(cur.getColumnIndex("faseleKhamootHayeAsliVaFarei")));
                formNazer.setTedadeNoghateEtesalDarOverlap(cur.getInt(cur.getColumnIndex("tedadeNoghateEtesalDarOverlap")));

                formNazer.setMogheEiateNoghateOverlapNesbatBeHam(cur.getInt(cur.getColumnIndex("mogheEiateNoghateOverlapNesbatBeHam")));
                formNazer.setZekhamatPoosheshBotoniRooyeMilgerdha(cur.getInt(cur.getColumnIndex("zekhamatPoosheshBotoniRooyeMilgerdha")));
                formNazer.setTooleKhameEntehayeKhamoot(cur.getInt(cur.getColumnIndex("tooleKhameEntehayeKhamoot")));
                formNazer.setNatijeNahaei(cur.getInt(cur.getColumnIndex("natijeNahaei")));
                formNazer.setDescription(cur.getString(cur.getColumnIndex("description")));



                formNazer.setNameNamayandeSazande(cur.getString(cur.getColumnIndex("nameNamayandeSazande")));
                formNazer.setNameNamayandeKharidar(cur.getString(cur.getColumnIndex("nameNamayandeKharidar")));
                formNazer.setNameNamayandeAzmayeshgah(cur.getString(cur.getColumnIndex("nameNamayandeAzmayeshgah")));

                nazerArrayList.add(formNazer);


            } while (cur.moveToNext());
        }
        cur.close();
        return nazerArrayList;
    }
    /**
     * Returns the newest inspector form of a workshop, the first row under date DESC, or null when
     * the workshop has none. Finalized forms count.
     */
    public FormNazer getFirstNazerFormByWorkshopId(String workshopId) {
        SQLiteDatabase myDb = this.getReadableDatabase();
        String query = "select * from " + TABLE_NAZER_FORM +
                " where " + "workshopId =? order by date DESC ";


        Cursor cur = myDb.rawQuery(query, new String[]{String.valueOf(workshopId)});

        FormNazer formNazer = null;

        if (cur.moveToFirst()) {

                formNazer = new FormNazer();

                formNazer.setId(cur.getString(cur.getColumnIndex("id")));
                formNazer.setDate(cur.getString(cur.getColumnIndex("date")));
                formNazer.setNoeAmalAvari(cur.getInt(cur.getColumnIndex("noeAmalAvari")));
                formNazer.setTarikheSakht(cur.getString(cur.getColumnIndex("tarikheSakht")));
                formNazer.setFromDate(cur.getString(cur.getColumnIndex("fromDate")));
                formNazer.setToDate(cur.getString(cur.getColumnIndex("toDate")));
                formNazer.setPoleTypeSize(cur.getString(cur.getColumnIndex("poleTypeSize")));
                formNazer.setMoghavematEsmi(cur.getString(cur.getColumnIndex("moghavematEsmi")));
                formNazer.setTedadPayeDarMahmoole(cur.getString(cur.getColumnIndex("tedadPayeDarMahmoole")));
                formNazer.setShomarePayeAzmoonAz(cur.getString(cur.getColumnIndex("shomarePayeAzmoonAz")));
                formNazer.setShomarePayeAzmoonTa(cur.getString(cur.getColumnIndex("shomarePayeAzmoonTa")));
                formNazer.setShomareSerialPayeAzmoon(cur.getString(cur.getColumnIndex("shomareSerialPayeAzmoon")));
                formNazer.setWorkshopId(cur.getString(cur.getColumnIndex("workshopId")));


                formNazer.setAbAdeSarePaye(cur.getInt(cur.getColumnIndex("abAdeSarePaye")));
                formNazer.setAbAdeTahePaye(cur.getInt(cur.getColumnIndex("abAdeTahePaye")));
                formNazer.setToolePaye(cur.getInt(cur.getColumnIndex("toolePaye")));
                formNazer.setZekhamatPayeDarForooraftegiha(cur.getInt(cur.getColumnIndex("zekhamatPayeDarForooraftegiha")));
                formNazer.setFaselePelehayePaye(cur.getInt(cur.getColumnIndex("faselePelehayePaye")));
                formNazer.setHadeAksarEnherafePayeAzHalatMostaghim(cur.getInt(cur.getColumnIndex("hadeAksarEnherafePayeAzHalatMostaghim")));


                formNazer.setMoghiatVaTedadeSoorakhHa(cur.getInt(cur.getColumnIndex("moghiatVaTedadeSoorakhHa")));
                formNazer.setFavaseleSoorakhHa(cur.getInt(cur.getColumnIndex("favaseleSoorakhHa")));
                formNazer.setJahateSoorakhHa(cur.getInt(cur.getColumnIndex("jahateSoorakhHa")));
                formNazer.setGhotreDakheliSoorakhHa(cur.getInt(cur.getColumnIndex("ghotreDakheliSoorakhHa")));

                formNazer.setZekhamatePishaniPeleha(cur.getInt(cur.getColumnIndex("zekhamatePishaniPeleha")));
                formNazer.setRoyatNapaziriMilgerdha(cur.getInt(cur.getColumnIndex("royatNapaziriMilgerdha")));
                formNazer.setNoeVaGhotrMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("noeVaGhotrMilgerdhayeTooli")));
                formNazer.setNoeVaGhotrKhamootHayeAsli(cur.getInt(cur.getColumnIndex("noeVaGhotrKhamootHayeAsli")));
                formNazer.setNoeVaGhotrKhamootHayeFarei(cur.getInt(cur.getColumnIndex("noeVaGhotrKhamootHayeFarei")));
                formNazer.setAndazeKoliyeMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("andazeKoliyeMilgerdhayeTooli")));
                formNazer.setYekTekeBoodaneKhamootha(cur.getInt(cur.getColumnIndex("yekTekeBoodaneKhamootha")));
                formNazer.setAdameJooshkariMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("adameJooshkariMilgerdhayeTooli")));
                formNazer.setTooleHampooshaniDarOverlap(cur.getInt(cur.getColumnIndex("tooleHampooshaniDarOverlap")));
                formNazer.setVazneVahedeTooleMilgerd(cur.getInt(cur.getColumnIndex("vazneVahedeTooleMilgerd")));
                formNazer.setEstefadeAzSpacerDarArmotorBandi(cur.getInt(cur.getColumnIndex("estefadeAzSpacerDarArmotorBandi")));
                formNazer.setShekleKhamootHayeAsliOFarei(cur.getInt(cur.getColumnIndex("shekleKhamootHayeAsliOFarei")));
                formNazer.setJazbeAbeBotonMaghzeGiriShode(cur.getInt(cur.getColumnIndex("jazbeAbeBotonMaghzeGiriShode")));
                formNazer.setMoghavematFeshariBotonMaghzeGiriShode(cur.getInt(cur.getColumnIndex("moghavematFeshariBotonMaghzeGiriShode")));
                formNazer.setOmghOKhanaBoodanNeveshtar(cur.getInt(cur.getColumnIndex("omghOKhanaBoodanNeveshtar")));

                formNazer.setMahdoodeNeveshtarDarToolePaye(cur.getInt(cur.getColumnIndex("mahdoodeNeveshtarDarToolePaye")));
                formNazer.setErtefaVaGhodrateNamiPaye(cur.getInt(cur.getColumnIndex("ertefaVaGhodrateNamiPaye")));
                formNazer.setNameKarkhaneSazande(cur.getInt(cur.getColumnIndex("nameKarkhaneSazande")));
                formNazer.setTarikheSakhtBarRooyePaye(cur.getInt(cur.getColumnIndex("tarikheSakhtBarRooyePaye")));
                formNazer.setShomareSerial(cur.getInt(cur.getColumnIndex("shomareSerial")));
                formNazer.setAlamateKhatareBarghGereftegi(cur.getInt(cur.getColumnIndex("alamateKhatareBarghGereftegi")));

                formNazer.setAlamateKhateRahnama(cur.getInt(cur.getColumnIndex("alamateKhateRahnama")));
                formNazer.setNeshaneSeghlPayeJahateHaml(cur.getInt(cur.getColumnIndex("neshaneSeghlPayeJahateHaml")));
                formNazer.setShibeKolahakeRasePaye(cur.getInt(cur.getColumnIndex("shibeKolahakeRasePaye")));
                formNazer.setShibePeleha(cur.getInt(cur.getColumnIndex("shibePeleha")));
                formNazer.setHofrehayeSathePaye(cur.getInt(cur.getColumnIndex("hofrehayeSathePaye")));
                formNazer.setTarakHayeSathi(cur.getInt(cur.getColumnIndex("tarakHayeSathi")));
                formNazer.setKeifiatLabehayePaye(cur.getInt(cur.getColumnIndex("keifiatLabehayePaye")));
                formNazer.setPooshesheKameleSimeArmotorBandi(cur.getInt(cur.getColumnIndex("pooshesheKameleSimeArmotorBandi")));

                formNazer.setNezafatSoorakhHa(cur.getInt(cur.getColumnIndex("nezafatSoorakhHa")));
                formNazer.setZaviyeKhamEntehayeKhamoot(cur.getInt(cur.getColumnIndex("zaviyeKhamEntehayeKhamoot")));
                formNazer.setGhotreSimeArmotorBandi(cur.getInt(cur.getColumnIndex("ghotreSimeArmotorBandi")));
                formNazer.setFaseleMilgerdhayeTooli(cur.getInt(cur.getColumnIndex("faseleMilgerdhayeTooli")));
                formNazer.setFaseleKhamootHayeAsliVaFarei(cur.getInt(cur.getColumnIndex("faseleKhamootHayeAsliVaFarei")));
                formNazer.setTedadeNoghateEtesalDarOverlap(cur.getInt(cur.getColumnIndex("tedadeNoghateEtesalDarOverlap")));

                formNazer.setMogheEiateNoghateOverlapNesbatBeHam(cur.getInt(cur.getColumnIndex("mogheEiateNoghateOverlapNesbatBeHam")));
                formNazer.setZekhamatPoosheshBotoniRooyeMilgerdha(cur.getInt(cur.getColumnIndex("zekhamatPoosheshBotoniRooyeMilgerdha")));
                formNazer.setTooleKhameEntehayeKhamoot(cur.getInt(cur.getColumnIndex("tooleKhameEntehayeKhamoot")));
                formNazer.setNatijeNahaei(cur.getInt(cur.getColumnIndex("natijeNahaei")));
                formNazer.setDescription(cur.getString(cur.getColumnIndex("description")));



                formNazer.setNameNamayandeSazande(cur.getString(cur.getColumnIndex("nameNamayandeSazande")));
                formNazer.setNameNamayandeKharidar(cur.getString(cur.getColumnIndex("nameNamayandeKharidar")));
                formNazer.setNameNamayandeAzmayeshgah(cur.getString(cur.getColumnIndex("nameNamayandeAzmayeshgah")));

        }
        cur.close();
        return formNazer;
    }
    /**
     * Finalizes an inspector form by setting ZakhireNahaei to 1. This hides it from the two
     * open-form queries, but only until insertNazerForm saves it again.
     */
    public void zakhireNahaiFormNazer(String id) {

        SQLiteDatabase myDb = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();


        contentValues.put("ZakhireNahaei", 1);


        myDb.update(TABLE_NAZER_FORM, contentValues, "id=?", new String[]{String.valueOf(id)});

    }

    /**
     * Finalizes test forms by nezaratFormId, so every test row sharing that id is marked. None of
     * the test-form readers here filter on ZakhireNahaei, so the flag does not change what they
     * return.
     */
    public void zakhireNahaiFormtest(String nezaratFormId) {

        SQLiteDatabase myDb = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();


        contentValues.put("ZakhireNahaei", 1);


        myDb.update(TABLE_FORM_TEST, contentValues, "nezaratFormId=?",
                new String[]{String.valueOf(nezaratFormId)});

    }


    /**
     * Sets a tag's status and accept time by tag id and raises needSync to 1. The row is changed
     * through the shared db connection; an unknown id changes nothing.
     */
    public void updateStatus(String tagId, int status, String acceptDatetime) {

        ContentValues contentValues = new ContentValues();

        LazyLog.d("updateStatus", status + " , tagId= " + tagId);
        contentValues.put("status", status);
        contentValues.put("acceptDateTime", acceptDatetime);
        // needSync is only written here; getStatusForSync selects by status value, not by this
        // flag.
        contentValues.put("needSync", 1);
        db.update(TABLE_TAGS, contentValues, "id = ?",
                new String[]{tagId});
    }

    /**
     * Same change as updateStatus, but the row is found by serial and needSync is left untouched.
     */
    public void updateStatusBySerial(String serial, int status, String acceptDatetime) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("status", status);
        contentValues.put("acceptDateTime", acceptDatetime);
        db.update(TABLE_TAGS, contentValues, "serial = ?",
                new String[]{serial});
    }


    /**
     * Counts, per category, the tags a workshop created between min and max inclusive. The query
     * joins tags to category for the name and groups by categoryId. For each group,
     * getLastWorkshopTagDate supplies the newest creation time in the window. Example: category
     * tags created at 100, 150 and 180, with min 100 and max 170, give count "2" and last date
     * "150".
     */
    public ArrayList<MadeProductsUtil> getMadeTags(String workshopId,
                                                   long min, long max) {
        // Under GROUP BY, the bare columns id, createDateTime and status come from an arbitrary
        // row of the group, as SQLite allows. Only count and categoryId are determined per group.
        // The bounds are quoted literals: if the column holds text, values compare character by
        // character, which matches numeric order only for equal digit counts.
        String query = "select tags.id,createDateTime,categoryId,name,status,count(tags.id) as count from tags,category " +
                "where categoryId=category.id and id_workshop=?" +
                " and createDateTime <= '" + max + "'"+
                " and createDateTime >='" + min + "'"+
                " GROUP BY categoryId";


        LazyLog.d("QuerySearch", "query getMadeTags :" + query);
        // Only workshopId is bound as a parameter; the two bounds are already in the query text.
        Cursor cur = db.rawQuery(query, new String[]{String.valueOf(workshopId)});
        ArrayList<MadeProductsUtil> madeProductsUtils = new ArrayList<>();
        String id;
        String categoryId;
        String name;
        String count;
        String createDateTime;
        int status;

        if (cur.moveToFirst()) {
            do {
                id = cur.getString(cur.getColumnIndex("id"));
                categoryId = cur.getString(cur.getColumnIndex("categoryId"));
                name = cur.getString(cur.getColumnIndex("name"));
                // count is an integer aggregate, read as a string here because MadeProductsUtil
                // takes a string.
                count = cur.getString(cur.getColumnIndex("count"));
                createDateTime = cur.getString(cur.getColumnIndex("createDateTime"));
                status = cur.getInt(cur.getColumnIndex("status"));
                LazyLog.d("getMadeTags", "min : " + min +
                        "createDateTime : " + createDateTime+
                        " max: "+max);

                LazyLog.d("getMadeTags", "count : " + count);

                // Runs a second query per group while this cursor is still open. With many
                // categories this means one extra round trip each.
                MadeProductsUtil madeProducts = new MadeProductsUtil(id, categoryId, name, count,
                        getLastWorkshopTagDate(workshopId, categoryId, min, max), status);

                madeProductsUtils.add(madeProducts);
            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return madeProductsUtils;
    }
    /**
     * Lists the individual tags a workshop created between min and max, with no grouping. The SQL
     * range filter is repeated in Java with a numeric comparison. Name and count are left empty
     * and max fills the date slot, so the entries carry id, category and status.
     */
    public ArrayList<MadeProductsUtil> getTagsInMinMax (String workshopId,
                                                   long min, long max) {
        String query ="select *  from tags where  id_workshop=?" +
                " and createDateTime <= '" + max + "'"+
                " and createDateTime >='" + min + "'";



        LazyLog.d("Query", "query getMadeTags :" + query);
        Cursor cur = db.rawQuery(query, new String[]{String.valueOf(workshopId)});
        ArrayList<MadeProductsUtil> madeProductsUtils = new ArrayList<>();
        String id;
        String categoryId;
        int status;
        String createDateTime;


        if (cur.moveToFirst()) {
            do {
                id = cur.getString(cur.getColumnIndex("id"));
                categoryId = cur.getString(cur.getColumnIndex("categoryId"));
                status = cur.getInt(cur.getColumnIndex("status"));
                createDateTime = cur.getString(cur.getColumnIndex("createDateTime"));

                // Both bounds are inclusive, as in the SQL above. Long.parseLong throws
                // NumberFormatException on anything that is not plain ASCII digits, such as
                // Persian digits or blanks, and that aborts the whole call. fixDate converts such
                // digits first.
                if (min<=Long.parseLong(createDateTime) &&
                        Long.parseLong(createDateTime)<=max)
                {
                    // Puts max in the slot where getMadeTags places the newest creation time.
                    MadeProductsUtil madeProducts = new MadeProductsUtil(id, categoryId, "", "", String.valueOf(max), status);
                    madeProductsUtils.add(madeProducts);
                }


            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return madeProductsUtils;
    }


    /**
     * True if any tag has this serial, in any status. It answers a different question from
     * getTagBySerial, which also demands a status from 2 to 5.
     */
    public boolean isTagExists(String serial) {
        String query = "select * from " + TABLE_TAGS + " where " +
                "serial=? ";

        Cursor cr = db.rawQuery(query, new String[]{String.valueOf(serial)});
        if (cr.moveToFirst()) {
            if (cr != null && !cr.isClosed()) {
                cr.close();
            }
            return true;
        }
        if (cr != null && !cr.isClosed()) {
            cr.close();
        }
        return false;
    }
    /**
     * True if any test-form row has the tag, soft-deleted rows included. insertFormTest relies on
     * this to update instead of inserting a second row.
     */
    public boolean isTestFormexist(int nfcTagId) {
        String query = "select * from " + TABLE_FORM_TEST + " where " +
                "nfcTagId='" + nfcTagId + "' ";

        Cursor cr = db.rawQuery(query, null);
        if (cr.moveToFirst()) {
            if (cr != null && !cr.isClosed()) {
                cr.close();
            }
            return true;
        }
        if (cr != null && !cr.isClosed()) {
            cr.close();
        }
        return false;
    }

    /**
     * Looks up a tag by serial but returns it only when its status is 2, 3, 4 or 5. A tag in any
     * other status gives null, even though isTagExists reports it. Workshop, category and tool
     * names are not joined in, and their slots get empty strings.
     */
    public TagUtil getTagBySerial(String serial) {
        String query = "select * from " + TABLE_TAGS + " where " +
                "serial=? and (status=2 or status=3 or status=4 or status=5)";

        Cursor cur = db.rawQuery(query, new String[]{String.valueOf(serial)});

        TagUtil tagUtil = null;
        if (cur.moveToFirst()) {
            String id = cur.getString(cur.getColumnIndex("id"));
            String code = cur.getString(cur.getColumnIndex("code"));
            String description = cur.getString(cur.getColumnIndex("description"));
            String createDateTime = cur
                    .getString(cur.getColumnIndex("createDateTime"));
            String workshop_name = "";
            String acceptDateTime = cur.getString(cur.getColumnIndex("acceptDateTime"));
            String categoryName = "";
            String tools_name = "";
            String second_tools_name = "";
            String second_createDateTime = "";
            String second_acceptDateTime = "";
            String category_id = cur.getString(cur.getColumnIndex("categoryId"));
            String firstImageUrl = cur.getString(cur.getColumnIndex("firstImageUrl"));
            String secondImageUrl = cur.getString(cur.getColumnIndex("secondImageUrl"));
            String dateSecond = cur.getString(cur.getColumnIndex("dateSecond"));
            int status = cur.getInt(cur.getColumnIndex("status"));

            // The last argument, second_acceptDateTime, is always empty here.
            tagUtil = new TagUtil(id, code, serial, description, workshop_name,
                    createDateTime, acceptDateTime, categoryName, tools_name,
                    second_tools_name, second_createDateTime, category_id,
                    firstImageUrl, secondImageUrl, dateSecond, status, second_acceptDateTime);
        }

        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return tagUtil;

    }


    /**
     * Returns the tag's status, or 0 when no tag has the id. getCurrentStatus returns -1 for the
     * same case, so callers must know which sentinel they receive.
     */
    public int getTagStatus(String tagId) {
        String query = "select * from " + TABLE_TAGS + " where " +
                "id=?";

        Cursor cr = db.rawQuery(query, new String[]{String.valueOf(tagId)});
        if (cr.moveToFirst()) {

            int status = cr.getInt(cr.getColumnIndex("status"));
            if (cr != null && !cr.isClosed()) {
                cr.close();
            }
            return status;
        }
        if (cr != null && !cr.isClosed()) {
            cr.close();
        }
        return 0;
    }

    /**
     * Returns the newest createDateTime among a workshop's tags in one category inside the
     * inclusive window, taken as the first row under DESC order, or "" when none match. The bounds
     * compare the same way as in getMadeTags.
     */
    public String getLastWorkshopTagDate(String workshopId, String category_id,
                                         long min, long max) {
        String query = "select createDateTime from tags where categoryId=?" +
                " and id_workshop=?" +
                " and createDateTime <= '" + max + "'"+
                " and createDateTime >='" + min + "'"+
                " ORDER BY createDateTime DESC";

        Cursor cur = db.rawQuery(query,
                new String[]{String.valueOf(category_id), String.valueOf(workshopId)});
        String lastDate = "";

        if (cur.moveToFirst()) {
            lastDate = cur.getString(cur.getColumnIndex("createDateTime"));
        }

        if (cur != null && !cur.isClosed()) {
            cur.close();
        }

        return lastDate;
    }

    /**
     * Upserts a workshop by id after an existence check; an update rewrites every listed column.
     */
    public void insertWorkshop(String id, String name, String description, String address, String phone, String lat, String lng, String registerNumber, int type) {
        // Logs the workshop id under a tag-related log name; only the log output is affected.
        LazyLog.d("TagId_add", id + " : id");
        SQLiteDatabase myDb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("description", description);
        contentValues.put("address", address);
        contentValues.put("phone", phone);
        contentValues.put("lat", lat);
        contentValues.put("lng", lng);
        contentValues.put("registerNumber", registerNumber);
        contentValues.put("type", type);


        if (isWorkshopExists(id)) {
            myDb.update(TABLE_WORKSHOPS, contentValues, "id=?", new String[]{id});
        } else {
            myDb.insert(TABLE_WORKSHOPS, null, contentValues);
        }

    }

    /**
     * True if any workshop row has the id.
     */
    public boolean isWorkshopExists(String id) {
        String query = "select * from " + TABLE_WORKSHOPS + " where " +
                "id=? ";

        Cursor cr = db.rawQuery(query, new String[]{String.valueOf(id)});
        if (cr.moveToFirst()) {
            if (cr != null && !cr.isClosed()) {
                cr.close();
            }
            return true;
        }
        if (cr != null && !cr.isClosed()) {
            cr.close();
        }
        return false;
    }

    /**
     * Returns every workshop in table order, with no filter.
     */
    public ArrayList<WorkshopUtil> getWorkshops() {
        String query = "select * from " + TABLE_WORKSHOPS;
        Cursor cur = db.rawQuery(query, null);
        ArrayList<WorkshopUtil> workshopUtils = new ArrayList<>();
        String id;
        String name;
        String description;
        String address;
        String phone;
        String lat;
        String lng;
        String registerNumber;
        int type;

        if (cur.moveToFirst()) {
            do {
                id = cur.getString(cur.getColumnIndex("id"));
                name = cur.getString(cur.getColumnIndex("name"));
                description = cur.getString(cur.getColumnIndex("description"));
                address = cur.getString(cur.getColumnIndex("address"));
                phone = cur.getString(cur.getColumnIndex("phone"));
                lat = cur.getString(cur.getColumnIndex("lat"));
                lng = cur.getString(cur.getColumnIndex("lng"));
                registerNumber = cur.getString(cur.getColumnIndex("registerNumber"));
                type = cur.getInt(cur.getColumnIndex("type"));


                WorkshopUtil workshop = new WorkshopUtil(id, name, description, address, phone,
                        lat, lng,registerNumber, type);

                workshopUtils.add(workshop);

            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return workshopUtils;
    }
    /**
     * Returns the workshop with this id, or null when there is none. The loop keeps only the last
     * row read, so duplicate ids would return the final one. The id field is copied from the
     * argument, not read from the row.
     */
    public WorkshopUtil getWorkshops(String workshopsId) {
        String query = "select * from " + TABLE_WORKSHOPS + " where " +
                "id=? ";
        Cursor cur = db.rawQuery(query, new String[]{String.valueOf(workshopsId)});
        WorkshopUtil workshop =null;
        String id;
        String name;
        String description;
        String address;
        String phone;
        String lat;
        String lng;
        String registerNumber;
        int type;

        if (cur.moveToFirst()) {
            do {
                id = workshopsId;
                name = cur.getString(cur.getColumnIndex("name"));
                description = cur.getString(cur.getColumnIndex("description"));
                address = cur.getString(cur.getColumnIndex("address"));
                phone = cur.getString(cur.getColumnIndex("phone"));
                lat = cur.getString(cur.getColumnIndex("lat"));
                lng = cur.getString(cur.getColumnIndex("lng"));
                registerNumber = cur.getString(cur.getColumnIndex("registerNumber"));
                type = cur.getInt(cur.getColumnIndex("type"));


                workshop = new WorkshopUtil(id, name, description, address, phone,
                        lat, lng,registerNumber, type);



            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return workshop;
    }

    /**
     * Inserts a tag with CONFLICT_REPLACE. If the row breaks a uniqueness constraint of the table,
     * SQLite deletes the old row first. Columns not listed here (image URLs, dateSecond, needSync)
     * then take their defaults, not their previous values.
     */
    public void insertTag(String id, String workshopId, String code, String serial, String description, String planNumber,
                          String createDateTime, String acceptDateTime, String exitDateTime, String lat, String lng,
                          String buyDateTime, String categoryId, int status) {
        SQLiteDatabase myDb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("id_workshop", workshopId);
        contentValues.put("code", code);
        contentValues.put("serial", serial);
        contentValues.put("description", description);
        contentValues.put("planNumber", planNumber);
        contentValues.put("createDateTime", createDateTime);
        contentValues.put("acceptDateTime", acceptDateTime);
        contentValues.put("exitDateTime", exitDateTime);
        contentValues.put("lat", lat);
        contentValues.put("lng", lng);
        contentValues.put("buyDateTime", buyDateTime);
        contentValues.put("categoryId", categoryId);
        contentValues.put("status", status);
        myDb.insertWithOnConflict(TABLE_TAGS, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Upserts a category by id after an existence check.
     */
    public void insertCategory(String id, String name) {
        SQLiteDatabase myDb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);

        if (isCategoryExists(id)) {
            myDb.update(TABLE_CATEGORY, contentValues, "id=?", new String[]{id});
        } else {
            myDb.insert(TABLE_CATEGORY, null, contentValues);
        }

    }

    /**
     * True if any category row has the id.
     */
    public boolean isCategoryExists(String id) {
        String query = "select * from " + TABLE_CATEGORY + " where " +
                "id=? ";

        Cursor cr = db.rawQuery(query, new String[]{String.valueOf(id)});
        if (cr.moveToFirst()) {
            if (cr != null && !cr.isClosed()) {
                cr.close();
            }
            return true;
        }
        if (cr != null && !cr.isClosed()) {
            cr.close();
        }
        return false;
    }

    /**
     * Returns every category in table order.
     */
    public ArrayList<ProductsCategoryUtil> getCategories() {
        String query = "select * from " + TABLE_CATEGORY;
        Cursor cur = db.rawQuery(query, null);
        ArrayList<ProductsCategoryUtil> categoryUtils = new ArrayList<>();
        String id;
        String name;

        if (cur.moveToFirst()) {
            do {
                id = cur.getString(cur.getColumnIndex("id"));
                name = cur.getString(cur.getColumnIndex("name"));

                ProductsCategoryUtil category = new ProductsCategoryUtil(id, name);

                categoryUtils.add(category);


            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return categoryUtils;
    }

    /**
     * Returns the category with this id, or null when there is none. The id comes from the
     * argument.
     */
    public ProductsCategoryUtil getCategory(String category_id) {
        String query = "select * from " + TABLE_CATEGORY + " where " +
                "id=? ";


        Cursor cur = db.rawQuery(query, new String[]{String.valueOf(category_id)});
        ProductsCategoryUtil category = null;
        String id;
        String name;

        if (cur.moveToFirst()) {

            id = category_id;
            name = cur.getString(cur.getColumnIndex("name"));

            category = new ProductsCategoryUtil(id, name);

        }


        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return category;
    }

    /**
     * tags of a workshop and category created between minDate and maxDate whose status is 2 to 5
     */
    public ArrayList<CheckProductsUtil> getCheckTags(String workshopId,
                                                     String categoryId,
                                                     long minDate, long maxDate) {
        // Tags of one workshop and category inside the inclusive window, sorted by creation time
        // ascending. The status filter is applied in Java below, not in SQL, so rows in other
        // states are fetched and then dropped.
        String query = "select id,code,createDateTime,status,firstImageUrl,secondImageUrl" +
                " from tags where id_workshop=?" +
                " and categoryId= ?" +
                " and createDateTime <= '" + maxDate + "'"+
                " and createDateTime >= '" + minDate + "'"+
                " ORDER BY createDateTime";


        // Logs the query text with the bounds filled in and the two parameters still shown as
        // placeholders.
        LazyLog.d("Query", "querytags : " + query);

        Cursor cur = db.rawQuery(query,
                new String[]{String.valueOf(workshopId), String.valueOf(categoryId)});

        ArrayList<CheckProductsUtil> checkProductsUtils = new ArrayList<>();
        String id;
        String code;
        String createDateTime;
        String firstImageUrl;
        String secondImageUrl;
        int status;


        if (cur.moveToFirst()) {
            do {

                id = cur.getString(cur.getColumnIndex("id"));
                code = cur.getString(cur.getColumnIndex("code"));
                createDateTime = cur.getString(cur.getColumnIndex("createDateTime"));
                firstImageUrl = cur.getString(cur.getColumnIndex("firstImageUrl"));
                secondImageUrl = cur.getString(cur.getColumnIndex("secondImageUrl"));
                status = cur.getInt(cur.getColumnIndex("status"));

                // Keeps only the statuses 2 to 5 that this list shows; other rows are skipped
                // without any entry.
                if ((status == 2 || status == 3
                        || status == 4 || status == 5)) {

                    boolean isVerifyFirst = false;
                    boolean isVerifySecond = false;

                    // Maps status to two flags. Status 3 sets the first flag; status 5 sets only
                    // the second, leaving the first false. Statuses 2 and 4 leave both false. For
                    // example, a tag in status 5 yields isVerifyFirst false and isVerifySecond
                    // true.
                    switch (status) {
                        case 2:
                            isVerifyFirst = false;
                            break;
                        case 3:
                            isVerifyFirst = true;
                            break;
                        case 4:
                            isVerifyFirst = false;
                            break;
                        case 5:
                            isVerifySecond = true;
                            break;
                    }
                    LazyLog.d("qeryResponse", code + " , " + categoryId);
                    // The tag id fills both of the first two slots.
                    CheckProductsUtil checkProducts = new CheckProductsUtil(id, id, code,
                            createDateTime, isVerifyFirst, isVerifySecond, firstImageUrl,
                            secondImageUrl);

                    checkProductsUtils.add(checkProducts);
                }


            } while (cur.moveToNext());
        }

        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return checkProductsUtils;
    }

    /**
     * Tags with status 3, 4 or 5, each returned as id, status and accept time for upload; the
     * fourth field is an empty string. Status 2 is excluded, and needSync plays no part in the
     * selection.
     */
    public ArrayList<StatusForSync> getStatusForSync() {

        String query = "select * from " + TABLE_TAGS + " where " +
                "status=3 or status=4 or status=5";

        Cursor cur = db.rawQuery(query, null);
        ArrayList<StatusForSync> statusForSyncs = new ArrayList<>();
        int id;
        int status;
        String acceptDateTime;


        if (cur.moveToFirst()) {
            do {
                // Read as int even though other methods treat tag ids as strings; a non-numeric id
                // reads as 0.
                id = cur.getInt(cur.getColumnIndex("id"));
                status = cur.getInt(cur.getColumnIndex("status"));
                acceptDateTime = cur.getString(cur.getColumnIndex("acceptDateTime"));

                StatusForSync statusForSync = new StatusForSync(id,
                        status, acceptDateTime, "");

                statusForSyncs.add(statusForSync);

            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return statusForSyncs;
    }


    /**
     * Returns the tag's status, or -1 when no tag has the id. The -1 lets callers tell "missing"
     * apart from status 0, which getTagStatus cannot do.
     */
    public int getCurrentStatus(String tagId) {
        String query = "select * from " + TABLE_TAGS + " where " +
                "id=? ";

        int status = -1;
        Cursor cur = db.rawQuery(query, new String[]{String.valueOf(tagId)});
        if (cur.moveToFirst()) {
            status = cur.getInt(cur.getColumnIndex("status"));
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return status;
    }

    /**
     * Returns every tag with no filter. The name fields TagUtil expects are filled with empty
     * strings, because nothing is joined. fixDate walks this list.
     */
    public ArrayList<TagUtil> getAllTags() {
        SQLiteDatabase myDb = this.getReadableDatabase();


        String query = "select * from " + TABLE_TAGS;

        Cursor cur = myDb.rawQuery(query, null);
        ArrayList<TagUtil> productsUtils = new ArrayList<>();
        String id;
        String code;
        String categoryId;
        String serial;
        String description;
        String createDateTime;
        String acceptDateTime;
        String categoryName;
        String workshopName;
        String lastWorkshopName;
        String madeDate;
        String susrnameEshtebah;
        String firstImageUrl;
        String secondImageUrl;
        int status;
        String dateSecond;


        if (cur.moveToFirst()) {
            do {
                id = cur.getString(cur.getColumnIndex("id"));
                code = cur.getString(cur.getColumnIndex("code"));
                categoryId = cur.getString(cur.getColumnIndex("categoryId"));
                serial = cur.getString(cur.getColumnIndex("serial"));
                description = cur.getString(cur.getColumnIndex("description"));
                createDateTime = cur.getString(cur.getColumnIndex("createDateTime"));
                acceptDateTime = cur.getString(cur.getColumnIndex("acceptDateTime"));
                workshopName = "";
                categoryName = "";
                lastWorkshopName = "";
                madeDate = "";
                susrnameEshtebah = "";

                firstImageUrl = cur.getString(cur.getColumnIndex("firstImageUrl"));
                secondImageUrl = cur.getString(cur.getColumnIndex("secondImageUrl"));
                dateSecond = cur.getString(cur.getColumnIndex("dateSecond"));
                status = cur.getInt(cur.getColumnIndex("status"));


                TagUtil product = new TagUtil(id, code, serial, description, workshopName,
                        createDateTime, acceptDateTime, categoryName,
                        lastWorkshopName, madeDate, susrnameEshtebah, categoryId,
                        firstImageUrl, secondImageUrl, dateSecond, status, "");


                productsUtils.add(product);

            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return productsUtils;

    }
    /**
     * Same mapping as getAllTags, restricted to one workshop through id_workshop.
     */
    public ArrayList<TagUtil> getAllTags(String workshopId) {
        SQLiteDatabase myDb = this.getReadableDatabase();


        String query = "select * from " + TABLE_TAGS+" where " +
                "id_workshop=?";

        Cursor cur = myDb.rawQuery(query, new String[]{String.valueOf(workshopId)});
        ArrayList<TagUtil> productsUtils = new ArrayList<>();
        String id;
        String code;
        String categoryId;
        String serial;
        String description;
        String createDateTime;
        String acceptDateTime;
        String categoryName;
        String workshopName;
        String lastWorkshopName;
        String madeDate;
        String susrnameEshtebah;
        String firstImageUrl;
        String secondImageUrl;
        int status;
        String dateSecond;


        if (cur.moveToFirst()) {
            do {
                id = cur.getString(cur.getColumnIndex("id"));
                code = cur.getString(cur.getColumnIndex("code"));
                categoryId = cur.getString(cur.getColumnIndex("categoryId"));
                serial = cur.getString(cur.getColumnIndex("serial"));
                description = cur.getString(cur.getColumnIndex("description"));
                createDateTime = cur.getString(cur.getColumnIndex("createDateTime"));
                acceptDateTime = cur.getString(cur.getColumnIndex("acceptDateTime"));
                workshopName = "";
                categoryName = "";
                lastWorkshopName = "";
                madeDate = "";
                susrnameEshtebah = "";

                firstImageUrl = cur.getString(cur.getColumnIndex("firstImageUrl"));
                secondImageUrl = cur.getString(cur.getColumnIndex("secondImageUrl"));
                dateSecond = cur.getString(cur.getColumnIndex("dateSecond"));
                status = cur.getInt(cur.getColumnIndex("status"));


                TagUtil product = new TagUtil(id, code, serial, description, workshopName,
                        createDateTime, acceptDateTime, categoryName,
                        lastWorkshopName, madeDate, susrnameEshtebah, categoryId,
                        firstImageUrl, secondImageUrl, dateSecond, status, "");


                productsUtils.add(product);

            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return productsUtils;

    }

    /**
     * Rewrites createDateTime, dateSecond and acceptDateTime of each tag, replacing Arabic-Indic
     * and Persian digits with ASCII digits so that Long.parseLong and numeric comparisons accept
     * them. It runs one update per tag, with no transaction, so a failure part way leaves earlier
     * tags converted.
     */
    public void fixDate() {

        ArrayList<TagUtil> productsUtils = getAllTags();


        for (int i = 0; i < productsUtils.size(); i++) {
            ContentValues contentValues = new ContentValues();

            // A null date stays null through persianDigitToEnglish and is written back as NULL.
            String createDate = persianDigitToEnglish(productsUtils.get(i).getCreateDateTime());

            contentValues.put("createDateTime", createDate);


            String secondDate = persianDigitToEnglish(productsUtils.get(i).getDateSecond());


            contentValues.put("dateSecond", secondDate);

            String acceptDateTime = persianDigitToEnglish(productsUtils.get(i).getAcceptDateTime());


            contentValues.put("acceptDateTime", acceptDateTime);


            // Fetched again on each pass; this local variable hides the db field inside the loop.
            SQLiteDatabase db = this.getWritableDatabase();


            // Rows are matched by id, so a tag whose id is null is not updated.
            db.update(TABLE_TAGS, contentValues, "id = ?",
                    new String[]{productsUtils.get(i).getId()});

        }

    }

    public String persianDigitToEnglish(String text) {
        if (text == null)
            return null;
        // replaceAll reads its first argument as a regex, but a single digit character has no
        // special meaning, so each call replaces a literal character.
        text = text.replaceAll("\u0661", "1");
        text = text.replaceAll("\u0662", "2");
        text = text.replaceAll("\u0663", "3");
        text = text.replaceAll("\u0664", "4");
        text = text.replaceAll("\u0665", "5");
        text = text.replaceAll("\u0666", "6");
        text = text.replaceAll("\u0667", "7");
        text = text.replaceAll("\u0668", "8");
        text = text.replaceAll("\u0669", "9");
        text = text.replaceAll("\u0660", "0");

        // This second block covers the Persian digit forms; Arabic-Indic input was already handled
        // by the first block.
        text = text.replaceAll("\u06f1", "1");
        text = text.replaceAll("\u06f2", "2");
        text = text.replaceAll("\u06f3", "3");
        text = text.replaceAll("\u06f4", "4");
        text = text.replaceAll("\u06f5", "5");
        text = text.replaceAll("\u06f6", "6");
        text = text.replaceAll("\u06f7", "7");
        text = text.replaceAll("\u06f8", "8");
        text = text.replaceAll("\u06f9", "9");
        text = text.replaceAll("\u06f0", "0");

        return text;
    }

    /**
     * Upserts a ticket by id after an existence check. isDelete is stored as 1 or 0 through
     * booleanToInt, the form getTicket filters on.
     */
    public void insertTicket(String id, long date, int subjectId, boolean isDelete, int status, int shomare, int senderId, String senderName) {
        SQLiteDatabase myDb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("date", date);
        contentValues.put("subjectId", subjectId);
        contentValues.put("isDelete", booleanToInt(isDelete));
        contentValues.put("status", status);
        contentValues.put("shomare", shomare);
        contentValues.put("senderId", senderId);
        contentValues.put("senderName", senderName);

        if (isTicketExsist(id)) {

            myDb.update(TABLE_TICKET, contentValues, "id=?", new String[]{String.valueOf(id)});
        } else {
            myDb.insert(TABLE_TICKET, null, contentValues);
        }
    }

    /**
     * True if any ticket row has the id, deleted or not, so upserting a deleted ticket overwrites
     * its row.
     */
    public boolean isTicketExsist(String id) {
        String query = "select * from " + TABLE_TICKET + " where " +
                "id=? ";

        SQLiteDatabase myDb = this.getWritableDatabase();
        Cursor cur = myDb.rawQuery(query, new String[]{String.valueOf(id)});

        if (cur.moveToFirst()) {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            return true;
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return false;
    }

    /**
     * Changes only the status of the ticket with this id; an unknown id changes nothing.
     */
    public void updateTicketStatus(String id, int status) {
        SQLiteDatabase myDb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        myDb.update(TABLE_TICKET, contentValues, "id=?", new String[]{String.valueOf(id)});


    }

    /**
     * Returns all non-deleted tickets, newest first. Each row triggers two more queries, one for
     * the subject title and one for the unread answer count, so the cost grows with the number of
     * tickets.
     */
    public ArrayList<Ticket> getTicket() {
        SQLiteDatabase myDb = this.getWritableDatabase();
        ArrayList<Ticket> ticketArrayList = new ArrayList<>();

        String query = "select * from " + TABLE_TICKET + " where isDelete " +
                "=0 order by date desc ";

        Cursor cur = myDb.rawQuery(query, null);

        String id;
        int date;
        int subjectId;
        int status;
        int unreadCount;
        int shomare;
        int senderId;
        String senderName;


        if (cur.moveToFirst()) {
            do {
                id = cur.getString(cur.getColumnIndex("id"));
                // date is stored as a long by insertTicket but read here with getInt.
                date = cur.getInt(cur.getColumnIndex("date"));
                subjectId = cur.getInt(cur.getColumnIndex("subjectId"));
                status = cur.getInt(cur.getColumnIndex("status"));

                shomare = cur.getInt(cur.getColumnIndex("shomare"));
                senderId = cur.getInt(cur.getColumnIndex("senderId"));
                senderName = cur.getString(cur.getColumnIndex("senderName"));

                // Gives "" when the subject id is not in the subject table.
                String subject = getTicketSubject(subjectId);
                 // Counts unread answers of this ticket, deleted answers included.
                 unreadCount = getCountTicketAnswerUnread(id);

                ticketArrayList.add(new Ticket(id, date, subjectId, subject, unreadCount,
                        status, shomare,senderId,senderName));


            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return ticketArrayList;
    }

    /**
     * Same as getTicket() but limited to one sender, whose id is inlined as a quoted literal.
     * Every Ticket gets the argument as its sender id.
     */
    public ArrayList<Ticket> getTicket(int senderId) {
        SQLiteDatabase myDb = this.getWritableDatabase();
        ArrayList<Ticket> ticketArrayList = new ArrayList<>();

        String query = "select * from " + TABLE_TICKET + " where isDelete " +
                "=0 and senderId='"+senderId+"'order by date desc ";

        Cursor cur = myDb.rawQuery(query, null);

        String id;
        int date;
        int subjectId;
        int status;
        int unreadCount;
        int shomare;

        String senderName;


        if (cur.moveToFirst()) {
            do {
                id = cur.getString(cur.getColumnIndex("id"));
                date = cur.getInt(cur.getColumnIndex("date"));
                subjectId = cur.getInt(cur.getColumnIndex("subjectId"));
                status = cur.getInt(cur.getColumnIndex("status"));

                shomare = cur.getInt(cur.getColumnIndex("shomare"));

                senderName = cur.getString(cur.getColumnIndex("senderName"));

                String subject = getTicketSubject(subjectId);
                unreadCount = getCountTicketAnswerUnread(id);

                ticketArrayList.add(new Ticket(id, date, subjectId, subject, unreadCount,
                        status, shomare,senderId,senderName));


            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return ticketArrayList;
    }

    /**
     * One entry per sender: each sender's newest non-deleted ticket, with the senders ordered by
     * that ticket's date descending. Because the query uses max(date) with GROUP BY, SQLite takes
     * the bare columns (id, senderName) from the row holding the maximum date.
     */
    public ArrayList<Ticket> getTicketTitle() {
        SQLiteDatabase myDb = this.getWritableDatabase();
        ArrayList<Ticket> ticketTittle = new ArrayList<>();
        String query = "select *, max(date) from " + TABLE_TICKET
               + " where isDelete " +
                "=0  group by senderId  order by date desc  ";


        Cursor cur = myDb.rawQuery(query, null);

        String id;
        int date;
        int unreadCount;

        int senderId;
        String senderName;


        if (cur.moveToFirst()) {
            do {
                id = cur.getString(cur.getColumnIndex("id"));
                date = cur.getInt(cur.getColumnIndex("date"));
                cur.getInt(cur.getColumnIndex("subjectId"));

                // The unread count is for that newest ticket only, not for all of the sender's
                // tickets.
                unreadCount = getCountTicketAnswerUnread(id);
                senderId = cur.getInt(cur.getColumnIndex("senderId"));
                senderName = cur.getString(cur.getColumnIndex("senderName"));

                // Uses the short Ticket constructor, which carries no subject or status.
                ticketTittle.add(new Ticket(id, date, unreadCount,
                      senderId,senderName));


            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return ticketTittle;
    }

    /**
     * Upserts an answer by id, storing isRead and isDelete as 1 or 0. Passing isRead false on an
     * update marks a read answer unread again.
     */
    public void insertTicketAnswer(String ticketId, String id, String message, int senderId, String senderName, long unixDate, boolean isRead, boolean isDelete) {
        SQLiteDatabase myDb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("ticketId", ticketId);
        contentValues.put("id", id);
        contentValues.put("message", message);
        contentValues.put("senderId", senderId);
        contentValues.put("senderName", senderName);
        contentValues.put("unixDate", unixDate);
        contentValues.put("isRead", booleanToInt(isRead));
        contentValues.put("isDelete", booleanToInt(isDelete));

        if (isTicketAnswerExsist(id)) {
            myDb.update(TABLE_TICKET_ANSWER, contentValues, "id=?", new String[]{String.valueOf(id)});
        } else {
            myDb.insert(TABLE_TICKET_ANSWER, null, contentValues);
        }
    }

    /**
     * Drops the ticketGroupAnswer table if present, through the shared db connection. Since
     * onCreate is empty, nothing here recreates the table afterwards.
     */
    public void DeletanswerGroup() {
        db.execSQL("DROP TABLE IF EXISTS ticketGroupAnswer");

    }

    /**
     * True if any answer row has the id.
     */
    public boolean isTicketAnswerExsist(String id) {
        String query = "select * from " + TABLE_TICKET_ANSWER + " where " +
                "id=? ";

        SQLiteDatabase myDb = this.getWritableDatabase();
        Cursor cur = myDb.rawQuery(query, new String[]{String.valueOf(id)});

        if (cur.moveToFirst()) {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            return true;
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return false;
    }

    /**
     * Counts unread answers of one ticket by stepping through the cursor. There is no isDelete
     * filter, so deleted answers that are unread are counted. An unknown ticket gives 0.
     */
    public int getCountTicketAnswerUnread(String ticketId) {
        String query = "select * from " + TABLE_TICKET_ANSWER + " where " +
                "ticketId =? and isRead=0 ";
        int count = 0;

        SQLiteDatabase myDb = this.getWritableDatabase();
        Cursor cur = myDb.rawQuery(query, new String[]{String.valueOf(ticketId)});

        if (cur.moveToFirst()) {
            do {
                count++;
            } while (cur.moveToNext());

        }


        if (cur != null && !cur.isClosed()) {
            cur.close();

        }
        return count;
    }
    /**
     * Counts unread answers across all tickets, in the same way and with the same lack of a delete
     * filter.
     */
    public int getCountTicketAnswerUnread() {
        String query = "select * from " + TABLE_TICKET_ANSWER + "  where " +
                "isRead=0 ";
        int count = 0;

        SQLiteDatabase myDb = this.getWritableDatabase();
        Cursor cur = myDb.rawQuery(query, null);

        if (cur.moveToFirst()) {
            do {
                count++;
            } while (cur.moveToNext());

        }


        if (cur != null && !cur.isClosed()) {
            cur.close();

        }
        return count;
    }

    /**
     * Marks one answer read by its id. The unread counts above drop by one only if the answer had
     * isRead = 0.
     */
    public void updateTicketAnswerRead(String id) {
        LazyLog.d("Isread", "id : " + id);
        SQLiteDatabase myDb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("isRead", 1);
        myDb.update(TABLE_TICKET_ANSWER, contentValues, "id=?", new String[]{id});
    }

    /**
     * Returns a ticket's non-deleted answers, newest first by unixDate. The ticket id in each
     * object is the argument.
     */
    public ArrayList<TicketAnswer> getTicketAnswer(String ticketId) {
        String query = "select * from " + TABLE_TICKET_ANSWER + " where " +
                "ticketId =? and isDelete =0  order by unixDate desc";
        SQLiteDatabase myDb = this.getWritableDatabase();
        ArrayList<TicketAnswer> ticketArrayList = new ArrayList<>();
        String id;
        String message;
        int senderId;
        String senderName;
        int unixDate;
        boolean isRead;
        Cursor cur = myDb.rawQuery(query, new String[]{String.valueOf(ticketId)});

        if (cur.moveToFirst()) {
            do {
                id = cur.getString(cur.getColumnIndex("id"));
                message = cur.getString(cur.getColumnIndex("message"));
                senderId = cur.getInt(cur.getColumnIndex("senderId"));
                senderName = cur.getString(cur.getColumnIndex("senderName"));
                unixDate = cur.getInt(cur.getColumnIndex("unixDate"));
                isRead = intToBoolean(cur.getInt(cur.getColumnIndex("isRead")));
                ticketArrayList.add(new TicketAnswer(ticketId, id, message, senderId, senderName,
                        unixDate, isRead));


            } while (cur.moveToNext());
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return ticketArrayList;
    }


    /**
     * Returns the newest non-deleted answer of a ticket. When there is none, it returns a
     * TicketAnswer built by the no-argument constructor rather than null, so callers cannot use
     * null to detect the empty case.
     */
    public TicketAnswer getAnswer(String ticketId) {
        String query = "select * from " + TABLE_TICKET_ANSWER + " where " +
                "ticketId =? and isDelete =0  order by unixDate desc";
        SQLiteDatabase myDb = this.getWritableDatabase();
        TicketAnswer answer = new TicketAnswer();
        String id;
        String message;
        int senderId;
        String senderName;
        int unixDate;
        boolean isRead;
        Cursor cur = myDb.rawQuery(query, new String[]{String.valueOf(ticketId)});

        if (cur.moveToFirst()) {

            id = cur.getString(cur.getColumnIndex("id"));
            message = cur.getString(cur.getColumnIndex("message"));
            senderId = cur.getInt(cur.getColumnIndex("senderId"));
            senderName = cur.getString(cur.getColumnIndex("senderName"));
            unixDate = cur.getInt(cur.getColumnIndex("unixDate"));
            isRead = intToBoolean(cur.getInt(cur.getColumnIndex("isRead")));
            answer = new TicketAnswer(ticketId, id, message, senderId, senderName,
                    unixDate, isRead);

        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return answer;
    }

    /**
     * Upserts an attachment keyed by the pair path plus ticketAnswerId. An update only rewrites
     * isSynced, because the other two values equal the key.
     */
    public void insertTicketPeyvast(String ticketAnswerId, String path, int isSynced) {
        SQLiteDatabase myDb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("ticketAnswerId", ticketAnswerId);
        contentValues.put("path", path);
        contentValues.put("isSynced", isSynced);

        if (isTicketPeyvastExsist(path, ticketAnswerId)) {

            myDb.update(TABLE_TICKET_PEYVAST, contentValues, "path=? and " +
                    "ticketAnswerId=? ", new String[]{path, ticketAnswerId});
        } else {
            myDb.insert(TABLE_TICKET_PEYVAST, null, contentValues);
        }
    }

    /**
     * Renames an attachment's path within one answer. isSynced keeps its value, and if no row has
     * oldPath nothing changes.
     */
    public void updateTicketPeyvast(String ticketAnswerId, String oldPath, String newPath) {
        SQLiteDatabase myDb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("ticketAnswerId", ticketAnswerId);
        contentValues.put("path", newPath);


        myDb.update(TABLE_TICKET_PEYVAST, contentValues, "path=? and " +
                "ticketAnswerId=? ", new String[]{oldPath, ticketAnswerId});
    }

    /**
     * True if the answer already has an attachment with this path.
     */
    public boolean isTicketPeyvastExsist(String path, String ticketAnswerId) {
        String query = "select * from " + TABLE_TICKET_PEYVAST + " where " +
                "path=? and ticketAnswerId=?";

        SQLiteDatabase myDb = this.getWritableDatabase();
        Cursor cur = myDb.rawQuery(query,
                new String[]{String.valueOf(path), String.valueOf(ticketAnswerId)});

        if (cur.moveToFirst()) {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            return true;
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return false;
    }

    /**
     * Returns every attachment of one answer, synced or not, in table order.
     */
    public ArrayList<TicketPeyvast> getTicketPeyvast(String ticketAnswerId) {
        String query = "select * from " + TABLE_TICKET_PEYVAST + " where " +
                "ticketAnswerId=?";
        SQLiteDatabase myDb = this.getWritableDatabase();
        ArrayList<TicketPeyvast> ticketPeyvasts = new ArrayList<>();
        String path;
        Cursor cur = myDb.rawQuery(query, new String[]{String.valueOf(ticketAnswerId)});

        if (cur.moveToFirst()) {
            do {
                path = cur.getString(cur.getColumnIndex("path"));
                TicketPeyvast ticketPeyvast = new TicketPeyvast(path, ticketAnswerId);
                ticketPeyvasts.add(ticketPeyvast);
            } while (cur.moveToNext());

        }
        if (cur != null && !cur.isClosed()) {
            cur.close();

        }
        return ticketPeyvasts;
    }

    /**
     * Returns one answer's attachments whose isSynced is 0.
     */
    public ArrayList<TicketPeyvast> getTicketPeyvastForSynce(String ticketAnswerId) {
        String query = "select * from " + TABLE_TICKET_PEYVAST + " where " +
                "ticketAnswerId=? and isSynced=0 ";
        SQLiteDatabase myDb = this.getWritableDatabase();
        ArrayList<TicketPeyvast> ticketPeyvasts = new ArrayList<>();
        String path;
        Cursor cur = myDb.rawQuery(query, new String[]{String.valueOf(ticketAnswerId)});

        if (cur.moveToFirst()) {
            do {
                path = cur.getString(cur.getColumnIndex("path"));
                TicketPeyvast ticketPeyvast = new TicketPeyvast(path, ticketAnswerId);

                ticketPeyvasts.add(ticketPeyvast);
            } while (cur.moveToNext());

        }
        if (cur != null && !cur.isClosed()) {
            cur.close();

        }
        return ticketPeyvasts;
    }

    /**
     * Returns every attachment with isSynced = 0 across all answers; each entry keeps its own
     * answer id.
     */
    public ArrayList<TicketPeyvast> getTicketPeyvastForSynce() {

        SQLiteDatabase myDb = this.getWritableDatabase();
        ArrayList<TicketPeyvast> ticketPeyvasts = new ArrayList<>();
        String query = "select * from " + TABLE_TICKET_PEYVAST + " where " +
                "isSynced=0 ";

        String path;
        String ticketAnswerId;
        Cursor cur = myDb.rawQuery(query, null);

        if (cur.moveToFirst()) {
            do {
                path = cur.getString(cur.getColumnIndex("path"));
                ticketAnswerId = cur.getString(cur.getColumnIndex("ticketAnswerId"));


                TicketPeyvast ticketPeyvast = new TicketPeyvast(path, ticketAnswerId);

                ticketPeyvasts.add(ticketPeyvast);
            } while (cur.moveToNext());

        }
        if (cur != null && !cur.isClosed()) {
            cur.close();

        }
        return ticketPeyvasts;
    }

    /**
     * Deletes every attachment row of every answer, synced or not.
     */
    public void TicketPeyvastDelete() {
        String query = "delete from " + TABLE_TICKET_PEYVAST;
        db.execSQL(query);
    }

    /**
     * Upserts a ticket subject by its numeric id.
     */
    public void insertTicketSubject(int id, String title) {
        LazyLog.d("ticketSubjects", id + " : id");
        SQLiteDatabase myDb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("title", title);


        if (isTicketSubjectExsist(id)) {
            myDb.update(TABLE_TICKET_SUBJECT, contentValues, "id=?", new String[]{String.valueOf(id)});
        } else {
            myDb.insert(TABLE_TICKET_SUBJECT, null, contentValues);
        }

    }

    /**
     * The int id is inlined as a quoted literal; SQLite applies the column's type affinity before
     * comparing.
     */
    public boolean isTicketSubjectExsist(int id) {
        String query = "select * from " + TABLE_TICKET_SUBJECT + " where " +
                "id='" + id + "' ";
        SQLiteDatabase myDb = this.getWritableDatabase();
        Cursor cur = myDb.rawQuery(query, null);


        if (cur.moveToFirst()) {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            return true;
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return false;
    }

    /**
     * Returns every subject in table order.
     */
    public ArrayList<TicketSubject> getTicketSubject() {
        SQLiteDatabase myDb = this.getWritableDatabase();
        ArrayList<TicketSubject> ticketSubject = new ArrayList<>();

        String query = "select * from " + TABLE_TICKET_SUBJECT;
        Cursor cur = myDb.rawQuery(query, null);

        int id;
        String title;


        if (cur.moveToFirst()) {
            do {
                id = cur.getInt(cur.getColumnIndex("id"));
                title = cur.getString(cur.getColumnIndex("title"));
                LazyLog.d("ticketSubjects", "getTicketSubject : id : " + id);
                TicketSubject subject = new TicketSubject(id, title);
                ticketSubject.add(subject);

            } while (cur.moveToNext());
        }


        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return ticketSubject;
    }

    /**
     * Returns the title of the subject with this id. If several rows match, the last one read
     * wins; if none match, the result is "".
     */
    public String getTicketSubject(int id) {
        SQLiteDatabase myDb = this.getWritableDatabase();


        String title = "";

        String query = "select * from " + TABLE_TICKET_SUBJECT + " where " +
                "id='" + id + "'";
        Cursor cur = myDb.rawQuery(query, null);


        if (cur.moveToFirst()) {
            do {

                title = cur.getString(cur.getColumnIndex("title"));

            } while (cur.moveToNext());
        }


        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return title;
    }


    /**
     * Maps true to 1 and false to 0 for the isDelete and isRead columns.
     */
    public int booleanToInt(boolean input) {
        if (input)
            return 1;
        else
            return 0;
    }

    /**
     * Only 1 counts as true; 0, 2 or -1 all read as false.
     */
    public boolean intToBoolean(int input) {
        return input == 1;
    }
}
