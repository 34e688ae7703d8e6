/*
 * Backs up the app's database file (DB_NAME under the app's database path) to the Drive app
 * folder, and restores it from there, using the Play services Drive API through one shared
 * GoogleApiClient. Every field is static, so initialize must first run with an Activity that
 * implements ConnectCBs: it sets the preferences, the callback target and the client, and connect
 * then reports onConnOK. The backup file's encoded DriveId is kept in the default
 * SharedPreferences under DRIVE_ID. uploadFileDrive edits that file when an id is stored, and
 * otherwise creates a new starred file and stores its id. searchFile finds a matching file, stores
 * its id, then chains into downloadFromDrive1, which overwrites the local database and notifies
 * the activity.
 */
package com.galtato;

import android.app.Activity;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Used only through static methods; the private constructor blocks instances.
 */
public class MyGoogleDriveApi {
    /**
     * The Activity given to initialize is cast to this type, so it must implement it. Upload,
     * download and delete results reach the app only through these methods.
     */
    interface ConnectCBs{
        void onConnOK();
        void onConnFail(ConnectionResult connectionResult);

        void onFileUploaded();

        void onFileDownloaded();

        void onFileDeleted();
    }
    /**
     * Preference key for the encoded DriveId of the backup file. Whether a value is present
     * decides if an upload edits an existing file or creates a new one, and whether download or
     * delete has anything to act on.
     */
    public static final String DRIVE_ID="driveId";
    /**
     * Returned to the activity's onActivityResult after a connection resolution started in the
     * failure listener.
     */
    private static final int REQUEST_CODE_RESOLUTION=1;
    /**
     * Names both the local database file, through getDatabasePath, and the title of the Drive
     * file; searchFile filters on this title.
     */
    private static final String DB_NAME = "mydb.db";
    /**
     * Set on newly created files and required by the searchFile filter, so both must keep the same
     * value.
     */
    private static final String MIMETYPE = "text/plain";

    private static  String email=null;
    private static  String password=null;
    /**
     * Together with the fields below, null until initialize runs with a non-null activity; most
     * methods dereference them without checks.
     */
    private static SharedPreferences sharedPreferences=null;
    private static PreferenceSafeWallet preferenceSafeWallet=null;
    private static ConnectCBs mConnCBs=null;
    /**
     * Built once per process. Later initialize calls keep this client, but its listeners read
     * mConnCBs and tempActivity when they fire, so they reach the most recently passed activity.
     */
    private static GoogleApiClient mGoogleApiClient=null;
    /**
     * Used for error dialogs, resolution and the database path, so downloads and uploads need the
     * activity set by initialize.
     */
    private static Activity tempActivity=null;
    private MyGoogleDriveApi(){
    }
    /**
     * Returns true only when a new client was built. It returns false for a null activity, when a
     * client already exists (the static fields are still refreshed) or when building throws.
     */
    static boolean initialize(final Activity activity){
        tempActivity=activity;
        if(activity!=null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            preferenceSafeWallet = new PreferenceSafeWallet(activity);
            // This cast sits outside the try, so an activity that does not implement ConnectCBs
            // makes initialize throw ClassCastException.
            mConnCBs = (ConnectCBs) activity;

            // The Builder is skipped on repeat calls, so scopes and listeners are fixed by the
            // first activity.
            if (mGoogleApiClient == null) {
                try {
                    // The app-folder scope is needed for getAppFolder, which both file creation
                    // and searchFile use.
                    mGoogleApiClient = new GoogleApiClient.Builder(activity)
                            .addApi(Drive.API)
                            .addScope(Drive.SCOPE_FILE)
                            .addScope(Drive.SCOPE_APPFOLDER)
                            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(Bundle bundle) {
                                    // Operations below need a connected client, so the activity
                                    // learns here that it may start them.
                                    mConnCBs.onConnOK();
                                    MyMessage.Log("Connected To Google Drive");
                                }

                                @Override
                                public void onConnectionSuspended(int i) {

                                }
                            })
                            .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                                @Override
                                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                    MyMessage.Log("Error While Connection");
                                    // Without a resolution, the Play services error dialog for the
                                    // code is shown. With one, the resolution activity starts, and
                                    // its result comes back with REQUEST_CODE_RESOLUTION.
                                    if (!connectionResult.hasResolution()) {
                                        GoogleApiAvailability.getInstance().getErrorDialog(tempActivity,
                                                connectionResult.getErrorCode(), 0).show();
                                        return;
                                    }
                                    try {
                                        connectionResult.startResolutionForResult(tempActivity, REQUEST_CODE_RESOLUTION);
                                    } catch (IntentSender.SendIntentException e) {
                                        Log.e("msg", "Exception while starting resolution activity", e);
                                    }
                                }

                            })
                            .build();
                    return true;

                } catch (Exception e) {
                }
            }
        }
        return false;
    }
    /**
     * Skipping the call while connecting or connected keeps a pending connection from being
     * restarted; before initialize it does nothing.
     */
    static void connect(){
        if(mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected())
            mGoogleApiClient.connect();
    }
    /**
     * Only disconnects a connected client; a connection still in progress is left alone.
     */
    static void disconnect(){
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();
    }

    static boolean isConnected(){
        return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }
    //In this function,exist file is opened On Drive and edited and If not, then new File will created
    static void uploadFileDrive(){
        // Reads the stored id on a background thread. With an id, it hands off to editFile2, which
        // starts its own task. Without one, it requests new contents and continues in
        // driveContentsCallback. This task returns at once, so its end does not mean the upload
        // finished.
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {

                MyMessage.Log("Uploading Started");
                // Needs initialize to have run with an activity, or sharedPreferences is null.
                final String fileDriveId = sharedPreferences.getString(DRIVE_ID, null);
                if (fileDriveId != null) {
                    // The string was written by storeFileId with encodeToString, so decoding
                    // restores that same file reference.
                    DriveId driveId = DriveId.decodeFromString(fileDriveId);
                    DriveFile file = driveId.asDriveFile();
                    editFile2(file);
                } else {
                    Drive.DriveApi.newDriveContents(mGoogleApiClient)
                            .setResultCallback(driveContentsCallback);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
                MyMessage.Log("Uploading File....");

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }
    /**
     * Set true by downloadFromDrive1's background copy only after the whole file is written and
     * flushed; its onPostExecute reads it to decide whether to notify the activity.
     */
    static boolean isFileDownloade=false;
    static void downloadFromDrive(){
        new AsyncTask<Void,String,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                // Downloads asynchronously through a result callback rather than await. Nothing
                // happens when no id is stored.
                MyMessage.Log(this.getClass().getSimpleName()+" Downloading File is started....");
                final String fileDriveId = sharedPreferences.getString(DRIVE_ID, null);
                if (fileDriveId != null) {
                    DriveId driveId = DriveId.decodeFromString(fileDriveId);
                    final DriveFile file = driveId.asDriveFile();

                    // Removing the key and then storing the same id leaves DRIVE_ID with the same
                    // value in effect. The pass through storeFileId also records a last-backup
                    // time and logs the id.
                    sharedPreferences.edit().remove(DRIVE_ID).apply();
                    storeFileId(file.getDriveId());

                    // Read-only open; the copy below happens in the callback once the contents are
                    // available.
                    file.open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, null)
                            .setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
                                @Override
                                public void onResult(DriveApi.DriveContentsResult driveContentsResult) {
                                    // On failure only a log line is written, and the activity gets
                                    // no callback.
                                    if(driveContentsResult.getStatus().isSuccess()) {

                                        DriveContents driveContents = driveContentsResult.getDriveContents();

                                        InputStream input = driveContents.getInputStream();
                                        try {
                                            // FileOutputStream creates or truncates the local
                                            // database file, so a failed copy can leave it partly
                                            // written.
                                            OutputStream output = new FileOutputStream(tempActivity.getApplicationContext().getDatabasePath(DB_NAME).getPath());
                                            try {
                                                try {
                                                    byte[] buffer = new byte[4 * 1024];
                                                    int read;
                                                    // Each chunk is written with the count actually
                                                    // read. For example, a 10,000-byte file is copied as
                                                    // 4096, 4096 and then 1808 bytes, and read returns
                                                    // -1 after that.
                                                    while ((read = input.read(buffer)) != -1) {
                                                        output.write(buffer, 0, read);
                                                    }
                                                    output.flush();
                                                    MyMessage.Log("File Downloaded");
                                                    // Reached only when the copy and flush succeed; an
                                                    // exception skips it and is only printed by the
                                                    // outer catch.
                                                    mConnCBs.onFileDownloaded();//Interface callback
                                                } finally {
                                                    output.close();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } finally {
                                            try {
                                                input.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            driveContents.discard(mGoogleApiClient);
                                        }

                                    }else{
                                        MyMessage.Log("Error In File opening from drive ");
                                    }
                                }
                            });
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(String... product) {
                super.onProgressUpdate(product);
                MyMessage.Log("Downloading.....");


            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }


        }.execute();
    }
    /**
     * The id is read on the calling thread, so a missing id is reported before any task starts.
     * The blocking open and copy run in doInBackground, and the activity is notified in
     * onPostExecute on the UI thread.
     */
    static void downloadFromDrive1(){
        final String fileDriveId = sharedPreferences.getString(DRIVE_ID, null);
        if (fileDriveId == null) {
            MyMessage.Log(" DriveId is not found ,so file will not download...  ");
        }else {
            DriveId driveId = DriveId.decodeFromString(fileDriveId);
            final DriveFile file = driveId.asDriveFile();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // await blocks until the open completes, which is why it is called only inside
                    // doInBackground.
                    DriveApi.DriveContentsResult result = file.open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, null).await();
                    if (!result.getStatus().isSuccess()) {
                        MyMessage.Log("Error in file opening , so file will not download");
                        return null;
                    }
                    MyMessage.Log(" Downloading...  ");
                    DriveContents driveContents = result.getDriveContents();
                    InputStream input = driveContents.getInputStream();
                    try {
                        OutputStream outStream = new FileOutputStream(tempActivity.getApplicationContext().getDatabasePath(DB_NAME).getPath());
                        try {
                            try {
                                byte[] buffer = new byte[4 * 1024];
                                int read;
                                while ((read = input.read(buffer)) != -1) {
                                    outStream.write(buffer, 0, read);
                                }
                                outStream.flush();
                                MyMessage.Log("file is downloaded ");
                                // Skipped when any write, flush or close step throws, so
                                // onPostExecute will not report a failed copy as done from this
                                // run.
                                isFileDownloade=true;
                            } finally {
                                outStream.close();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }finally {
                        try {
                            input.close();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                        driveContents.discard(mGoogleApiClient);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if(isFileDownloade)
                    mConnCBs.onFileDownloaded();
                }
            }.execute();
        }
    }
    //stores the credentials and searches Drive for the backup file
    static boolean validatingCredentail(String e,String p){
        // Returns false in every case. The search and the download it triggers finish later, and
        // success is reported only through onFileDownloaded.
        email=e;
        password=p;
        searchFile();
        return  false;
    }

    //search file for getting new driveId .
    static void searchFile(){
        // Queries the app folder with a blocking call on a background thread, stores the id of
        // each match, then starts downloadFromDrive1 from onPostExecute.
        MyMessage.Log("In searching ");
        new AsyncTask<Void,String,Void>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MyMessage.Log("In searching pre execute");
            }

            @Override
            protected Void doInBackground(Void... voids) {
                ArrayList<Filter> fltrs=new ArrayList<Filter>();
                // All four filters are joined with and. Files created by driveContentsCallback get
                // this title, MIME type and star, and editFile2 keeps the star, so files written
                // here stay findable.
                fltrs.add(Filters.in(SearchableField.PARENTS, Drive.DriveApi.getAppFolder(mGoogleApiClient).getDriveId()));
                fltrs.add(Filters.eq(SearchableField.TITLE,DB_NAME));
                fltrs.add(Filters.eq(SearchableField.MIME_TYPE, MIMETYPE));
                fltrs.add(Filters.eq(SearchableField.STARRED,true));
                Query qry=new Query.Builder().addFilter(Filters.and(fltrs)).build();

                DriveApi.MetadataBufferResult rslt=Drive.DriveApi.query(mGoogleApiClient,qry).await();
                // When the query fails, nothing is stored, but onPostExecute still runs
                // downloadFromDrive1 with whatever id was stored before.
                if(rslt.getStatus().isSuccess()){

                    MetadataBuffer mdb=null;
                    try {
                        mdb=rslt.getMetadataBuffer();
                        // Null, invalid and trashed entries are skipped. Each remaining match
                        // overwrites DRIVE_ID, so with matches A then B the stored id ends as B,
                        // and each store also records a last-backup time.
                        for (Metadata md : mdb) {
                            if (null == md || !md.isDataValid() || md.isTrashed())
                                continue;
                            String t = "Found title "+md.getTitle()+"  id "+md.getDriveId().encodeToString()+"  ,  ";
                            MyMessage.Log(t);
                            storeFileId(md.getDriveId());//store file id
                        }
                    }finally {
                        // Closing the buffer releases the query's metadata. An id stored before
                        // the search stays when nothing matches, and then "File Not Found" is not
                        // logged.
                        if(mdb!=null)
                            mdb.close();
                        //if Any file is not found
                        if(sharedPreferences.getString(DRIVE_ID,null)==null){
                            MyMessage.Log("File Not Found ");
                        }

                    }
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(String... product) {
                super.onProgressUpdate(product);


            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                MyMessage.Log("Searching is Completed, File will start soon...  ");
                // Runs on the UI thread after the search task ends, and reads DRIVE_ID afresh, so
                // it sees the id stored during the search.
                downloadFromDrive1();
            }


        }.execute();
    }
    //update the file in drive
    private  static void editFile2(final DriveFile file){
        // Opens the existing file write-only with a blocking call, copies the local database into
        // it in 4 KiB chunks and commits. A successful commit records a last-backup time, but no
        // ConnectCBs method is called on this path.
        MyMessage.Log("File Editing is Started ...");

        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                DriveApi.DriveContentsResult result=file.open(mGoogleApiClient,DriveFile.MODE_WRITE_ONLY,null).await();
                // On failure only a log line is written. DRIVE_ID is kept, so the next upload
                // tries the same id again.
                if(!result.getStatus().isSuccess()){
                    MyMessage.Log("Error in file opening , so file will will not Edit");
                }else {
                    DriveContents driveContents = result.getDriveContents();
                    OutputStream outStream = driveContents.getOutputStream();
                    try {
                        FileInputStream fis = new FileInputStream(new File(tempActivity.getApplicationContext().getDatabasePath(DB_NAME).getPath()));
                        try {
                            try {
                                byte[] buffer = new byte[4 * 1024];
                                int read;
                                while ((read = fis.read(buffer)) != -1) {
                                    outStream.write(buffer, 0, read);
                                }
                                outStream.flush();
                            } finally {
                              try {
                                  // A failure while closing the local file is only logged and does
                                  // not stop the commit.
                                  fis.close();
                              }catch (IOException e){
                                    e.printStackTrace();
                                    Log.e("msg","error in closing the input  ",e);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any copy error discards the contents, so nothing is committed and
                            // the Drive file keeps its previous content. The outer finally still
                            // closes outStream.
                            driveContents.discard(mGoogleApiClient);
                            return null;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Reached when the local database file does not exist; no commit is made.
                        driveContents.discard(mGoogleApiClient);
                        return null;
                    }finally {
                        try {
                            outStream.close();
                        }catch (IOException e) {
                            e.printStackTrace();
                            Log.e("msg", "error in closing the outStream  ", e);
                        }

                    }

                    // Re-setting the star keeps the file matching the searchFile filter.
                    MetadataChangeSet changeSet=new MetadataChangeSet.Builder().setStarred(true).setLastViewedByMeDate(new java.util.Date()).build();
                    // Blocking commit. Only success updates the last-backup time.
                    com.google.android.gms.common.api.Status status=driveContents.commit(mGoogleApiClient,changeSet).await();
                    if(status.isSuccess()){
                        MyMessage.Log("File Edited ");
                        preferenceSafeWallet.setLastBackup(getDateTime());
                    }else{
                        MyMessage.Log("File Not Edited , error");
                    }

                }
                return null;
            }
        }.execute();
    }
    /**
     * Used only when no id is stored. The copy moves onto a new thread so the blocking file I/O
     * does not run in the callback.
     */
    private static final ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback =
            new ResultCallback<DriveApi.DriveContentsResult>() {
                @Override
                public void onResult(DriveApi.DriveContentsResult result) {
                    if (result.getStatus().isSuccess()) {

                        final DriveContents driveContents = result.getDriveContents();

                        new Thread() {
                            @Override
                            public void run() {
                                OutputStream outputStream = driveContents.getOutputStream();
                                FileInputStream fis = null;
                                try {
                                    // Without a local database, the new contents are discarded and
                                    // no Drive file is created.
                                    fis = new FileInputStream(new File(tempActivity.getApplicationContext().getDatabasePath(DB_NAME).getPath()));
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    driveContents.discard(mGoogleApiClient);
                                    return;
                                }
                                byte[] buf = new byte[1024];
                                int c;
                                try {
                                    if(fis!=null)
                                    while ((c = fis.read(buf)) > 0) {
                                        outputStream.write(buf, 0, c);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    driveContents.discard(mGoogleApiClient);
                                    return;
                                } finally {
                                    try {
                                        fis.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // This title, MIME type and star are what searchFile filters on,
                                // so a later search finds this file.
                                MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                                        .setTitle(DB_NAME)
                                        .setMimeType(MIMETYPE)
                                        .setStarred(true)
                                        .build();
                                // Created in the app folder, which is the parent the search
                                // filters on.
                                Drive.DriveApi.getAppFolder(mGoogleApiClient)
                                        .createFile(mGoogleApiClient, changeSet, driveContents)
                                        .setResultCallback(new ResultCallback<DriveFolder.DriveFileResult>() {

                                            @Override
                                            public void onResult(DriveFolder.DriveFileResult result) {
                                                if (result.getStatus().isSuccess()) {

                                                    // Storing the new id makes the next uploadFileDrive
                                                    // edit this file instead of creating another.
                                                    storeFileId(result.getDriveFile().getDriveId());
                                                    MyMessage.Log("Uploaded File");
                                                    // Called only on success; a failed create is neither
                                                    // stored nor reported.
                                                    mConnCBs.onFileUploaded();
                                                }
                                            }
                                        });

                            }
                        }.start();
                    }
                }
            };
    //Call by this by MyGoogleDriveApi class only.
    private static void storeFileId(DriveId id){
        // apply updates the in-memory preferences at once and writes to disk later, so a getString
        // right after this sees the new id.
        sharedPreferences.edit().putString(DRIVE_ID, id.encodeToString()).apply();
        // Runs for every stored id, including ids stored by searches and downloads, so the
        // last-backup time changes on those paths too.
        preferenceSafeWallet.setLastBackup(getDateTime());
        MyMessage.Log("New Stored Id "+id.encodeToString());
    }
    //delete the file from Drive
    static void delete(){
        // Deletion is asynchronous. Only a successful result clears DRIVE_ID, so the next upload
        // creates a new file; a failure keeps the id and reports nothing.
        final  String tempFileId =sharedPreferences.getString(DRIVE_ID,null);
        if(tempFileId==null){
            MyMessage.Log(" DriveId is not found ,so file will not delete...  ");
        }else {
            DriveId driveId= DriveId.decodeFromString(tempFileId);
            DriveFile file=driveId.asDriveFile();
            file.delete(mGoogleApiClient)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            if(status.isSuccess()){
                                // The id is removed only after Drive confirms the delete, so a
                                // failed delete leaves the stored id usable.
                                sharedPreferences.edit().remove(DRIVE_ID).apply();
                                preferenceSafeWallet.setLastDeleted(getDateTime());
                                MyMessage.Log("Previous Id Deleted  "+tempFileId);
                                mConnCBs.onFileDeleted();
                            }
                        }
                    });
        }
    }
    //return date and time
    private static String getDateTime(){
        // Gives a four-digit year, two-digit month and day, and 24-hour time, so 2 pm shows as 14.
        // A new formatter on each call keeps the background threads that call this from sharing
        // one SimpleDateFormat, which is not thread-safe. It uses the default locale and time
        // zone.
        DateFormat df=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        java.util.Date date=new java.util.Date();
        return df.format(date);
    }
}
