/*
 * Stores and reads an app's data in one local SQLite file through Android's open-helper lifecycle:
 * onCreate builds three tables the first time the file is opened, and every read or write then
 * goes through getWritableDatabase. Content text and credential email and password are encrypted
 * with AESHelper before writing and decrypted after reading. Each of these calls reads the key
 * fresh from the default shared preferences, so rows written under one key can only be read while
 * that same key is stored. Credentials are kept in rows whose id is the string "1", while contents
 * are found by a UUID string and logged-in devices by a device id.
 */
package com.galtato;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class UserDatabaseHelper extends SQLiteOpenHelper
{

    /**
     * Needed after construction to read the key from default shared preferences and the device id
     * from the content resolver.
     */
    private Context context;
    public static final String DB_NAME = "mydb.db";
    /**
     * Passed to the superclass, which calls onUpgrade when a stored file has a lower version.
     */
    public static final int VERSION = 2;
    public static final String TABLE_CONTENTS = "contents";
    public static final String TABLE_CREDENTIAL = "credentials";
    public static final String COLUMN_MODIFIED_TIME="time_modified";
    public static final String TABLE_LOGGED_IN_DEVICE = "loggedDevice";
    public static final String COLUMN_CONTENT = "user_content";
    public static final String COLUMN_DEVICE_ID = "device_id";
    public static final String COLUMN_DEVICE_MODEL= "device_model";
    public static final String COLUMN_CONTENT_TAG="content_Tag";
    /**
     * Holds the UUID string of a content item; deletes and updates of contents match on this
     * column, not on the autoincrement id.
     */
    public static final String COLUMN_CONTENT_ID="content_uuid";
    public static final String COLUMN_ID="id";

    public static final String COLUMN_PASSWORD="password";
    public static final String COLUMN_EMAIL="email";
    public static final String COLUMN_REGISTERED_NUMBER="registeredNum";
    public static final String COLUMN_LAST_SUCCESSFUL_LOGIN_TIME="lastSuccessFulLogin";

    public static final String COLUMN_LAST_FAILED_LOGIN_TIME="lastFailedLogin";

    public static final String COLUMN_CREATED_TIME ="createdTime";
    public static final String COLUMN_LOCATION ="location";
    public static final String COLUMN_LOGIN_STATUS ="status";

    /**
     * These marker strings stand in place of real data: INCORRECT_PASSWORD is returned when
     * decryption fails, and ERROR_IN_ENCRYPTION is stored as the registered number.
     */
    public static final String INCORRECT_PASSWORD ="ip";
    public static final String ERROR_IN_ENCRYPTION="eror_in_encptn";


    /**
     * The superclass only records the name and version here; the file is created or opened on the
     * first getWritableDatabase call, and that is when onCreate runs.
     */
    public UserDatabaseHelper(Context context)
    {
        super(context, DB_NAME , null , VERSION);
        this.context = context ;
        MyMessage.Log(getClass().getSimpleName() + " constructor called");
    }



    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Runs once, when the file does not yet exist. The statements run in order, so if one
        // throws, the tables after it are not created; the exception is logged rather than
        // rethrown.
        try
        {
            // SQLite gives varchar(n) and char(n) text affinity and does not enforce the length,
            // so a 36-character UUID or a long encrypted string fits in columns declared as 10 or
            // 20.
            String tagContentTable = "create table " + TABLE_CONTENTS + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_CONTENT_ID + " varchar(10),"
                    + COLUMN_CONTENT +  " varchar(20)," //encrypted content
                    + COLUMN_CONTENT_TAG+ " varchar(20),"
                    + COLUMN_MODIFIED_TIME+ " char(10),"
                    + COLUMN_DEVICE_ID + " char(10),"
                    + COLUMN_DEVICE_MODEL + " char(10))";


            // The id column here is plain text with no primary key or unique constraint, so the
            // schema allows several credential rows to share the id "1".
            String credentialTable = "create table "+ TABLE_CREDENTIAL + " ("
                    + COLUMN_ID +" varchar(10),"
                    + COLUMN_EMAIL + " char(10)," //encrypted email
                    + COLUMN_PASSWORD +  " char(10)," //encypted password
                    + COLUMN_REGISTERED_NUMBER + " char(10),"
                    + COLUMN_LAST_SUCCESSFUL_LOGIN_TIME + " char(10),"
                    + COLUMN_DEVICE_ID+ " char(10),"
                    + COLUMN_LAST_FAILED_LOGIN_TIME + " char(10))";


            String loggedInDeviceTable = "create table "+ TABLE_LOGGED_IN_DEVICE + " ("
                    + COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_DEVICE_ID + " varchar(10),"
                    + COLUMN_DEVICE_MODEL + " varchar(10),"
                    + COLUMN_CREATED_TIME+ " char(10),"
                    + COLUMN_LOCATION + " char(10),"
                    + COLUMN_LOGIN_STATUS + " char(10))";

            db.execSQL(tagContentTable);
            db.execSQL(credentialTable);
            db.execSQL(loggedInDeviceTable);

        }
        catch(Exception ex)
        {
            Log.e("msg", " error in table creation: " + ex);
        }

    }
    /**
     * Left empty, so a version change keeps the existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {


    }

    // operation on contents started.
    public long insertContent(ContentModel editModel)
    {
        ContentValues cv = new ContentValues();
        // Its string form is what getAllContents parses back and what deleteContent and
        // updateContent match on.
        cv.put(COLUMN_CONTENT_ID,editModel.getId().toString());
        String answer ;
        String password =null ;
        // The key comes from the "password" preference and may be null if it was never stored. Any
        // failure inserts no row and returns -1, as a failed insert does.
        try
        {
            password = PreferenceManager.getDefaultSharedPreferences(context).getString(PreferenceSafeWallet.PASSWORD,null);

            answer = AESHelper.encrypt(password, editModel.getmContent());

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return -1;
        }
        cv.put(COLUMN_CONTENT,answer);
        // ANDROID_ID and Build.MODEL record which device wrote the row; updateContent does not
        // change either of them.
        cv.put(COLUMN_DEVICE_ID,Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID)); // device id
        cv.put(COLUMN_DEVICE_MODEL,Build.MODEL);
        cv.put(COLUMN_MODIFIED_TIME,getDateTime());
        cv.put(COLUMN_CONTENT_TAG,editModel.getContentTag());
        // Returns the new row's id from SQLite, or -1 if the insert fails.
        return getWritableDatabase().insert(TABLE_CONTENTS,null,cv);
    }

    public ArrayList<ContentModel> getAllContents()
    {
        SQLiteDatabase db = getWritableDatabase(); // connecting to db
        // Ordering by the autoincrement id descending puts the most recently inserted items first;
        // for ids 1, 2 and 3 the list starts with 3.
        Cursor c = db.query(TABLE_CONTENTS , null , null  , null,null,null,  COLUMN_ID +" DESC ");
        ArrayList<ContentModel> Contents = new ArrayList<>();

        while (c.moveToNext())
        {
            ContentModel contact_model = new ContentModel();

            String contactID = c.getString(c.getColumnIndex(COLUMN_CONTENT_ID));
            // This parse is outside the try below, which catches only failures in reading the key
            // and decrypting.
            contact_model.setId(UUID.fromString(contactID));
            String answer ;
            try
            {
                // The key is read again for each row; a missing or changed key makes decrypt
                // throw, and the row still appears in the list.
                String password = PreferenceManager.getDefaultSharedPreferences(context).getString(PreferenceSafeWallet.PASSWORD,null);

                answer= c.getString(c.getColumnIndex(COLUMN_CONTENT));
                answer = AESHelper.decrypt(password, answer);

            }
            catch(Exception ex)
            {
                // The marker replaces only this row's content; its tag, time and device id are
                // still read, so callers can list items whose text they cannot show.
                answer = INCORRECT_PASSWORD;
                ex.printStackTrace();
            }
            contact_model.setmContent(answer);
            contact_model.setIncrementId(c.getInt(c.getColumnIndex(COLUMN_ID)));
            contact_model.setDeviceId(c.getString(c.getColumnIndex(COLUMN_DEVICE_ID)));
            contact_model.setModifiedTime(c.getString(c.getColumnIndex(COLUMN_MODIFIED_TIME)));
            contact_model.setContentTag(c.getString(c.getColumnIndex(COLUMN_CONTENT_TAG)));
            Contents.add(contact_model);
        }
        // Only the cursor is closed; the database stays open for later calls.
        c.close();

        return Contents ;
    }

    public void deleteContent(ContentModel editModel)
    {
       // Deletes every row whose stored UUID string equals this one; if none match, nothing
       // changes and no error is raised.
       String id = editModel.getId().toString();
        SQLiteDatabase db = getWritableDatabase(); // connecting to db

        String[] whereArgs= new String[]{id};
        db.delete(TABLE_CONTENTS, COLUMN_CONTENT_ID + " =? " ,  whereArgs);
        // The helper reopens the database on the next getWritableDatabase call, so later
        // operations still work after this close.
        db.close();

    }

    public void deleteAllContent()
    {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row; AUTOINCREMENT keeps its counter, so new ids
        // continue from the old maximum.
        db.delete(TABLE_CONTENTS , null , null);
        db.close();
        MyMessage.Log("All content Deleted");

    }


    /**
     * The id argument is matched against the UUID column, so callers pass the item's UUID string,
     * as from editModel.getId().toString().
     */
    public void updateContent(String id ,ContentModel editModel)
    {
        SQLiteDatabase db = getWritableDatabase(); // connecting to db

        ContentValues cv = new ContentValues();
        String answer ;
        // As in insertContent, an encryption failure leaves the stored content as it was.
        try
        {
            String password = PreferenceManager.getDefaultSharedPreferences(context).getString(PreferenceSafeWallet.PASSWORD,null);

            answer = AESHelper.encrypt(password, editModel.getmContent());

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return;
        }
        cv.put(COLUMN_CONTENT, answer);
        cv.put(COLUMN_CONTENT_TAG, editModel.getContentTag());
        cv.put(COLUMN_MODIFIED_TIME,getDateTime());
        String[] whereArgs= new String[]{id};
        // Rewrites content, tag and time for every row with that UUID; the returned count is not
        // used, so an unknown id updates nothing and reports nothing.
        db.update(TABLE_CONTENTS, cv,COLUMN_CONTENT_ID + " =? ", whereArgs);

    }



    // operation on contents ENDED.





    //operation on credential started
    public long insertCredential(CredentialModel editModel)
    {
        ContentValues cv = new ContentValues();
        // Of these defaults, only the registered number reaches the row, since email and password
        // failures return before the put calls.
        String email = ERROR_IN_ENCRYPTION; // default value;
        String password= ERROR_IN_ENCRYPTION; // default value;

        String numberRegistered=ERROR_IN_ENCRYPTION; // default value;

        // Always written as "1", the value updateCredential uses to find the row.
        cv.put(COLUMN_ID, Integer.toString(1));

        // Read once, outside the try, and used as the key for both fields; if no key is stored
        // this is null and the encrypt calls receive null.
        String generatedPassword = PreferenceManager.getDefaultSharedPreferences(context).getString(PreferenceSafeWallet.PASSWORD,null);


        // Email and password are encrypted separately; if either fails, no row is inserted and -1
        // is returned.
        try
        {
            email = AESHelper.encrypt(generatedPassword, editModel.getEmail());
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            Log.e("msg","error  Email",ex);
            return -1;
        }
        try
        {
            password = AESHelper.encrypt(generatedPassword, editModel.getPassword());
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            Log.e("msg","error password ",ex);
            return -1;
        }



            cv.put(COLUMN_EMAIL,email);
            cv.put(COLUMN_PASSWORD,password);
            cv.put(COLUMN_REGISTERED_NUMBER,numberRegistered);
            cv.put(COLUMN_LAST_SUCCESSFUL_LOGIN_TIME,editModel.getLastSuccessfulLoginTime());
            cv.put(COLUMN_LAST_FAILED_LOGIN_TIME,editModel.getLastFailedLoginTime());
            cv.put(COLUMN_DEVICE_ID,editModel.getDeviceId());



        // Each successful call adds a row; -1 comes from the early returns above or from a failed
        // insert.
        return getWritableDatabase().insert(TABLE_CREDENTIAL,null,cv);
    }

    public CredentialModel getCredential()
    {
        SQLiteDatabase db = getWritableDatabase(); // connecting to db

        // No selection or order is given, and only the first row is read below, so with several
        // credential rows the result depends on the order SQLite returns them.
        Cursor c = db.query(TABLE_CREDENTIAL , null , null  , null,null,null, null);

        CredentialModel credentialModel = new CredentialModel();
        // With no rows, the model is returned as freshly constructed, with no setter called.
        if (c.moveToFirst())
        {


            // Each field starts as the marker and is replaced only if its decrypt succeeds.
            String answer1 = INCORRECT_PASSWORD ;
            String answer2 = INCORRECT_PASSWORD ;
            String answer3 = INCORRECT_PASSWORD ;

            String password = PreferenceManager.getDefaultSharedPreferences(context).getString(PreferenceSafeWallet.PASSWORD,null);

            try
            {
                answer1 = AESHelper.decrypt(password, c.getString(c.getColumnIndex(COLUMN_EMAIL)));
                // Both calls share one try, so if the email decrypts and the password throws, the
                // email holds plain text and the password keeps the marker; if the email throws,
                // both keep the marker.
                answer2 = AESHelper.decrypt(password, c.getString(c.getColumnIndex(COLUMN_PASSWORD)));

            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }




            credentialModel.setEmail(answer1);
            credentialModel.setPassword(answer2);
            // The registered number is not read from the row; it is set to the marker.
            credentialModel.setRegisteredNumber(answer3); // default answer
            credentialModel.setLastSuccessfulLoginTime(c.getString(c.getColumnIndex(COLUMN_LAST_SUCCESSFUL_LOGIN_TIME)));
            credentialModel.setLastFailedLoginTime(c.getString(c.getColumnIndex(COLUMN_LAST_FAILED_LOGIN_TIME)));
            credentialModel.setDeviceId(c.getString(c.getColumnIndex(COLUMN_DEVICE_ID)));
        }
        c.close();

        return credentialModel ;
    }

    public void updateCredential(CredentialModel editModel)
    {
        SQLiteDatabase db = getWritableDatabase(); // connecting to db
        ContentValues cv = new ContentValues();
        // Matches the fixed id that insertCredential writes, so every row with id "1" is
        // rewritten.
        String id = Integer.toString(1);

        String email = ERROR_IN_ENCRYPTION; // default value;
        String password= ERROR_IN_ENCRYPTION; // default value;
        String numberRegistered = ERROR_IN_ENCRYPTION; // default value;


        // One try block covers both fields. If either fails, the stored credential is left as it
        // was.
        try
        {
            String generatedPassword = PreferenceManager.getDefaultSharedPreferences(context).getString(PreferenceSafeWallet.PASSWORD,null);
            email = AESHelper.encrypt(generatedPassword, editModel.getEmail());
            password = AESHelper.encrypt(generatedPassword, editModel.getPassword());

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return;
        }

        cv.put(COLUMN_EMAIL,email);
        cv.put(COLUMN_PASSWORD,password);
        cv.put(COLUMN_REGISTERED_NUMBER,numberRegistered);
        cv.put(COLUMN_LAST_SUCCESSFUL_LOGIN_TIME,editModel.getLastSuccessfulLoginTime());
        cv.put(COLUMN_LAST_FAILED_LOGIN_TIME,editModel.getLastFailedLoginTime());
        cv.put(COLUMN_DEVICE_ID,editModel.getDeviceId());

        String[] whereArgs= new String[]{id};
        // If no credential row exists yet, no row is touched and nothing is inserted.
        db.update(TABLE_CREDENTIAL, cv,COLUMN_ID + " =? ", whereArgs);

    }

    //operation on credential ENDED


    //operation on logged in devices started
    public long insertLoggedInDevice(LoggedInDeviceModel editModel)
    {
        ContentValues cv = new ContentValues();

        // Device rows store the model's values without encryption.
        cv.put(COLUMN_DEVICE_ID, editModel.getDeviceId());
        cv.put(COLUMN_DEVICE_MODEL,editModel.getDeviceModel());
        cv.put(COLUMN_LOCATION,editModel.getLocation());
        cv.put(COLUMN_CREATED_TIME,editModel.getCreatedTime());
        cv.put(COLUMN_LOGIN_STATUS,editModel.getLoginStatus());


        return getWritableDatabase().insert(TABLE_LOGGED_IN_DEVICE,null,cv);
    }

    public ArrayList<LoggedInDeviceModel> getAllLoggedInDevice()
    {
        SQLiteDatabase db = getWritableDatabase(); // connecting to db
        // No order is given, so rows come back in the order SQLite returns them; the autoincrement
        // id is not copied into the models.
        Cursor c = db.query(TABLE_LOGGED_IN_DEVICE , null , null  , null,null,null, null);
        ArrayList<LoggedInDeviceModel> credentialModels = new ArrayList<>();


        while (c.moveToNext())
        {
            LoggedInDeviceModel loggedInDeviceModel = new LoggedInDeviceModel();

            loggedInDeviceModel.setDeviceId(c.getString(c.getColumnIndex(COLUMN_DEVICE_ID)));
            loggedInDeviceModel.setDeviceModel(c.getString(c.getColumnIndex(COLUMN_DEVICE_MODEL)));
            loggedInDeviceModel.setCreatedTime(c.getString(c.getColumnIndex(COLUMN_CREATED_TIME)));
            loggedInDeviceModel.setLocation(c.getString(c.getColumnIndex(COLUMN_LOCATION)));
            loggedInDeviceModel.setLoginStatus(c.getString(c.getColumnIndex(COLUMN_LOGIN_STATUS)));


            credentialModels.add(loggedInDeviceModel);
        }
        c.close();

        return credentialModels ;
    }



    public void deleteLoggedInDevice(LoggedInDeviceModel editModel)
    {
        String id = editModel.getDeviceId();
        SQLiteDatabase db = getWritableDatabase(); // connecting to db

        String[] whereArgs= new String[]{id};
        // Removes every row with this device id, so repeated inserts for one device are all
        // deleted together.
        db.delete(TABLE_LOGGED_IN_DEVICE, COLUMN_DEVICE_ID + " =? " ,  whereArgs);

    }

    public void updateLoggedInDevice(LoggedInDeviceModel editModel)
    {
        SQLiteDatabase db = getWritableDatabase(); // connecting to db
        ContentValues cv = new ContentValues();
        // The device id is both the match key and a written value, so this cannot move a row to a
        // new device id.
        String id = editModel.getDeviceId();

        cv.put(COLUMN_DEVICE_ID, editModel.getDeviceId());
        cv.put(COLUMN_DEVICE_MODEL,editModel.getDeviceModel());
        cv.put(COLUMN_CREATED_TIME,editModel.getCreatedTime());
        cv.put(COLUMN_LOCATION,editModel.getLocation());
        cv.put(COLUMN_LOGIN_STATUS,editModel.getLoginStatus());

        String[] whereArgs= new String[]{id};
        db.update(TABLE_LOGGED_IN_DEVICE, cv,COLUMN_DEVICE_ID + " =? ", whereArgs);

    }


    //operation on logged in devices ended


    private String getDateTime()
    {
        // Fields are zero-padded, year first, on a 24-hour clock, so stored times compare in time
        // order as plain strings; the formatter uses the device's default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

}
