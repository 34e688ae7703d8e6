/*
 * SQLite helper for the local database file mydb.db at schema version 2. The first
 * getWritableDatabase call creates the file and runs onCreate, which makes the contents,
 * credentials and logged-in device tables from the column name constants. getAllContents turns
 * every contents row into a ContentModel, newest insert first, and getCredential builds a
 * CredentialModel from the first credentials row. The column constants are shared by the table
 * statements and the cursor reads, so a rename has to hold for both.
 */
package com.galtato;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.UUID;

public class SyncDatabase extends SQLiteOpenHelper {
    private Context context1;
    public static final String DB_NAME = "mydb.db";
    public static final String TEMP_DB_NAME = "tempDownloaded.db";
    public static final int VERSION = 2;

    //table names
    public static final String TABLE_CONTENTS = "contents";//content models
    public static final String TABLE_CREDENTIAL = "credentials";//credentials model
    public static final String TABLE_LOGGED_IN_DEVICE = "loggedDevice";//logged in device


    //common column headers
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CREATED_TIME = "createdTime";

    //credential model column headers

    public static final String COLUMN_REGISTERED_NUMBER = "registeredNum";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_LAST_SUCCESSFUL_LOGIN_TIME = "lastSuccessFulLogin";
    public static final String COLUMN_LAST_FAILED_LOGIN_TIME = "lastFailedLogin";
    public static final String COLUMN_EMAIL = "email";

    //loggedIn Device model
    public static final String COLUMN_DEVICE_ID = "device_id";
    public static final String COLUMN_DEVICE_MODEL = "device_model";
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_LOGIN_STATUS = "status";

    //Contents model
    public static final String COLUMN_CONTENT_ID = "content_uuid";
    public static final String COLUMN_CONTENT = "user_content";
    public static final String COLUMN_CONTENT_TAG = "content_Tag";
    public static final String COLUMN_MODIFIED_TIME = "time_modified";

    //Constructor
    public SyncDatabase(Context context) {
        super(context, DB_NAME, null, VERSION);
        MyMessage.Log(getClass().getSimpleName() + " constructor called");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // SQLite does not enforce the lengths in varchar(10) or char(10); they only give the
            // columns text affinity, so longer values are stored whole.
            final String CREATE_TABLE_NOTES = "create table " + TABLE_CONTENTS + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_CONTENT_ID + " varchar(10)," +
                    COLUMN_CONTENT + " varchar(20)," +
                    COLUMN_CONTENT_TAG + " varchar(20)," +
                    COLUMN_MODIFIED_TIME + " char(10), " +
                    COLUMN_DEVICE_ID + " char(10)," +
                    COLUMN_DEVICE_MODEL + " char(10)"
                    + ")";
            final String CREATE_TABLE_Logged_IN_DEVICE = "create table " + TABLE_LOGGED_IN_DEVICE +
                    " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_DEVICE_ID + " varchar(10)," +
                    COLUMN_DEVICE_MODEL + " varchar(10)," +
                    COLUMN_CREATED_TIME + " char(10)," +
                    COLUMN_LOCATION + " char(10)," +
                    COLUMN_LOGIN_STATUS + " char(10)" +
                    ")";
            // Unlike the other two tables, credentials has no autoincrement key; its id is plain
            // text, and the table has no device id column.
            final String CREATE_TABLE_CREDENTIAL = "create table " + TABLE_CREDENTIAL + " (" +
                    COLUMN_ID + " varchar(10)," +
                    COLUMN_EMAIL + " char(10)," +
                    COLUMN_PASSWORD + " char(10)," +
                    COLUMN_REGISTERED_NUMBER + " char(10)," +
                    COLUMN_LAST_SUCCESSFUL_LOGIN_TIME + " char(10)," +
                    COLUMN_LAST_FAILED_LOGIN_TIME + " char(10)" +
                    ")";


            // Statements run in this order; if one throws, the catch logs it and the tables after
            // it are not created, while onCreate still returns normally.
            db.execSQL(CREATE_TABLE_NOTES);
            db.execSQL(CREATE_TABLE_CREDENTIAL);
            db.execSQL(CREATE_TABLE_Logged_IN_DEVICE);

        } catch (Exception e) {
            Log.e("list", "error in table creation: " + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public ArrayList<ContentModel> getAllContents() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Ordered by the autoincrement id, highest first, so the most recently inserted row comes
        // first.
        Cursor cursor = db.query(TABLE_CONTENTS, null,
                null, null, null, null, "id DESC ");
        ArrayList<ContentModel> Contents = new ArrayList<>();
        while (cursor.moveToNext()) {
            ContentModel contact_model = new ContentModel();
            String contactID = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT_ID));
            // The stored content id must be in UUID text form; otherwise UUID.fromString throws
            // and the whole read fails.
            contact_model.setId(UUID.fromString(contactID));
            String content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
            contact_model.setmContent(content);
            contact_model.setIncrementId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
            contact_model.setDeviceId(cursor.getString(cursor.getColumnIndex(COLUMN_DEVICE_ID)));
            contact_model.setModifiedTime(cursor.getString(cursor.getColumnIndex(COLUMN_MODIFIED_TIME)));
            Contents.add(contact_model);
        }
        cursor.close();
        return Contents;
    }

    public CredentialModel getCredential() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_CREDENTIAL, null,
                null, null, null, null, null);
        CredentialModel credentialModel = new CredentialModel();
        // Only the first row is read; with an empty table the model is returned with its fields
        // unset rather than null. The id column is not copied.
        if (cursor.moveToFirst()) {
            credentialModel.setEmail(cursor.getString(cursor.getColumnIndex(COLUMN_EMAIL)));
            credentialModel.setPassword(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)));
            credentialModel.setRegisteredNumber((cursor.getString(cursor.getColumnIndex(COLUMN_REGISTERED_NUMBER))));
            credentialModel.setLastSuccessfulLoginTime(cursor.getString(cursor.getColumnIndex(COLUMN_LAST_SUCCESSFUL_LOGIN_TIME)));
            credentialModel.setLastFailedLoginTime(cursor.getString(cursor.getColumnIndex(COLUMN_LAST_FAILED_LOGIN_TIME)));
        }
        cursor.close();
        return credentialModel;
    }
}
