/*
 * Keeps one process-wide, in-memory copy of the stored contents, the credential and the logged-in
 * devices, and mirrors changes to a UserDatabaseHelper. get() builds the single instance on its
 * first call, and the constructor loads all three sets through initializeDatabase, so every later
 * method finds the lists non-null. Content and device add or delete calls change both memory and
 * the database, while updateCredential and updateLoggedInDevice write only to the database. sync
 * refills the content list from a SyncDatabase, and changePassword rewrites all stored content
 * from that list.
 */
package com.galtato;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class ModelLab {

    /**
     * Created lazily by get(); every caller after the first shares this instance and its lists.
     */
    private static ModelLab sContentLab;

    /**
     * Stays null until a credential loads or saveCredential sets one; a failed load in
     * initializeDatabase leaves it null.
     */
    private CredentialModel mCredentialModel=null;
    private Context mAppContext;
    private UserDatabaseHelper databaseHelper;
    /**
     * Newest first, because addContent and updateContent insert at index 0. getAllContent hands
     * out this very list, so callers see each later change, and sync clears and refills it instead
     * of replacing it so those references stay current.
     */
    private ArrayList<ContentModel> mContents;
    /**
     * Returned directly by getAllLoggedInDevice, so outside code sees saves and deletes as they
     * happen.
     */
    private ArrayList<LoggedInDeviceModel> mLoggedInDeviceModels;

    /**
     * Private, so the only way in is get(), which keeps a single instance per process.
     */
    private ModelLab(Context appContext ) {

        mAppContext = appContext;
        initializeDatabase();

    }

    /**
     * Changes memory only; saveContent has to be called too for the item to reach the database.
     */
    public void addContent(ContentModel contentModel){
        mContents.add(0,contentModel);
    }

    public void saveContent(ContentModel contentModel){

        databaseHelper.insertContent(contentModel);
    }

    /**
     * Stores the application context, so the singleton holds no Activity; the context passed on
     * later calls is ignored once the instance exists.
     */
    public static ModelLab get(Context context){
        if(sContentLab==null){
            sContentLab=new ModelLab(context.getApplicationContext());
        }
        return  sContentLab;
    }

    public ArrayList<ContentModel> getAllContent(){
        return mContents;
    }

    /**
     * Linear scan comparing ids with equals; returns null when no item matches, for example after
     * deleteContent or sync removed it.
     */
    public ContentModel getContent(UUID id){

        for(ContentModel contentModel : mContents ){
            if(contentModel.getId().equals(id)){
                return contentModel;
            }
        }
        return null;
    }

    // moves the content to the top of the list and replaces its stored copy
    public void updateContent(String oldData, ContentModel contentModel ){
        // remove(Object) drops the first equal element; if none is found the list is unchanged and
        // the add below still runs, so the list grows by one.
        mContents.remove(contentModel);
        mContents.add(0,contentModel);
        databaseHelper.deleteContent(contentModel);
        databaseHelper.insertContent(contentModel);
    }

    public void deleteContent(ContentModel contentModel){
        databaseHelper.deleteContent(contentModel);
        mContents.remove(contentModel);
    }

    /**
     * Each call builds a fresh SyncDatabase and copies its contents into the existing list in the
     * order it returns them.
     */
    public void sync(){
        SyncDatabase syncDatabase = new SyncDatabase(mAppContext);
        ArrayList<ContentModel> tempDatabaseAllContents= syncDatabase.getAllContents();
        // Cleared in place rather than reassigned, so the list object already given out by
        // getAllContent shows the new data.
        mContents.clear();

        for(int i=0,size=tempDatabaseAllContents.size();i<size;i++)
            mContents.add(tempDatabaseAllContents.get(i));
    }

    /**
     * Returns the cached value only, with no database read, so it may be null.
     */
    public CredentialModel getCredential(){



        return mCredentialModel;
    }
    public void saveCredential(CredentialModel credentialModel){
        mCredentialModel=credentialModel;
        // The cache is set before the insert, so getCredential returns the new object from then
        // on.
        databaseHelper.insertCredential(credentialModel);
    }

    /**
     * Only the database is written; mCredentialModel is not replaced, so getCredential reflects
     * the change only if the caller passed that same cached object.
     */
    public void updateCredential( CredentialModel credentialModel){
        databaseHelper.updateCredential(credentialModel);
    }

    public ArrayList<LoggedInDeviceModel> getAllLoggedInDevice(){
        return mLoggedInDeviceModels;
    }

    /**
     * Returns the first device whose id equals deviceId, or null if none matches.
     */
    public LoggedInDeviceModel getLoggedInDevice(String deviceId){

        for(LoggedInDeviceModel loggedInDeviceModel : mLoggedInDeviceModels ){
            if(loggedInDeviceModel.getDeviceId().equals(deviceId)){
                return loggedInDeviceModel;
            }
        }
        return null;
    }
    public void saveLoggedInDevice(LoggedInDeviceModel loggedInDeviceModel){
        // Appended at the end, unlike content, which goes to the front.
        mLoggedInDeviceModels.add(loggedInDeviceModel);
        databaseHelper.insertLoggedInDevice(loggedInDeviceModel);
    }
    public void deleteLoggedDevice(LoggedInDeviceModel loggedInDeviceModel) {
        databaseHelper.deleteLoggedInDevice(loggedInDeviceModel);
        // the database drops every row with this device id, so the list does too
        for (Iterator<LoggedInDeviceModel> iterator = mLoggedInDeviceModels.iterator(); iterator.hasNext(); ) {
            // The iterator's own remove is used because removing through the list while looping
            // with for-each throws ConcurrentModificationException; every entry with a matching id
            // goes, not just the first.
            if (loggedInDeviceModel.getDeviceId().equals(iterator.next().getDeviceId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Writes only to the database; the cached device list keeps whatever object the caller already
     * holds.
     */
    public void updateLoggedInDevice(LoggedInDeviceModel loggedInDeviceModel){
        databaseHelper.updateLoggedInDevice(loggedInDeviceModel);

    }
    private void initializeContentDatabase(){

        // Replaces the shared helper, so later content, credential and device calls all go through
        // this new instance.
        databaseHelper =  new UserDatabaseHelper(mAppContext);

        try{
            mContents= databaseHelper.getAllContents();
            MyMessage.Log("Successfully contents loaded data from database");
        }catch (Exception e){
            // Any load failure falls back to an empty list so later add, get and delete calls
            // never hit null.
            mContents= new ArrayList<ContentModel>();
            MyMessage.Log("error in loading  contents data from database");
            Log.e("msg","error in  loading  contents ",e);
        }
    }
    /**
     * On failure mCredentialModel keeps its earlier value rather than being cleared.
     */
    public void initializeCredentialDatabase(){

        databaseHelper =  new UserDatabaseHelper(mAppContext);

        try{
            mCredentialModel= databaseHelper.getCredential();
            MyMessage.Log("Successfully credential loaded data from database");
        }catch (Exception e){

            MyMessage.Log("error in loading  credential data from database");
            Log.e("msg","error in  loading  credential ",e);
        }
    }
    private void initializeLoginDeviceDatabase(){

        databaseHelper =  new UserDatabaseHelper(mAppContext);

        try{
            mLoggedInDeviceModels= databaseHelper.getAllLoggedInDevice();
            MyMessage.Log("Successfully loginDevice loaded data from database");
        }catch (Exception e){
            mLoggedInDeviceModels= new ArrayList<LoggedInDeviceModel>();
            MyMessage.Log("error in loading  loginDevice data from database");
            Log.e("msg","error in  loading  loginDevice ",e);
        }
    }

    /**
     * Each of the three loads has its own try, so one failing table does not stop the other two
     * from loading.
     */
    public void initializeDatabase(){
        databaseHelper =  new UserDatabaseHelper(mAppContext);
        mLoggedInDeviceModels= new ArrayList<LoggedInDeviceModel>();

        try{
            mContents= databaseHelper.getAllContents();
            MyMessage.Log("Successfully contents loaded data from database");
        }catch (Exception e){
            mContents= new ArrayList<ContentModel>();
            MyMessage.Log("error in loading  contents data from database");
            Log.e("msg","error in  loading  contents ",e);
        }

        try{
            // A failure here leaves the credential at its previous value, which is null on the
            // first run.
            mCredentialModel= databaseHelper.getCredential();
            MyMessage.Log("Successfully credential loaded data from database");
        }catch (Exception e){

            MyMessage.Log("error in loading  credential data from database");
            Log.e("msg","error in  loading  credential ",e);
        }
        try{
            mLoggedInDeviceModels= databaseHelper.getAllLoggedInDevice();
            MyMessage.Log("Successfully loginDevice loaded data from database");
        }catch (Exception e){
            mLoggedInDeviceModels= new ArrayList<LoggedInDeviceModel>();
            MyMessage.Log("error in loading  loginDevice data from database");
            Log.e("msg","error in  loading  loginDevice ",e);
        }
    }
    /**
     * Deletes all stored content, then reinserts every item from mContents walking from the last
     * index to the first. Example: a list [C, B, A] with C at index 0 is inserted as A, B, C. With
     * an empty list the database ends up holding no content.
     */
    public void changePassword() {

        databaseHelper.deleteAllContent();
        // mContents is newest first; inserting the oldest first keeps that order in the database
        for(int i=mContents.size()-1;i>=0;i--){
            databaseHelper.insertContent(mContents.get(i));
        }
    }
}
