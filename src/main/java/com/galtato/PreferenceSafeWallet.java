/*
 * Typed getters and setters over the app's default SharedPreferences for backup times and mode,
 * password and email, attempt counters, a reset flag, a Drive-permission skip flag and the
 * one-time showcase flags. Each setter saves with apply, which updates memory at once and writes
 * to disk in the background. Unset values fall back to "" for the times, NEVER_BACKUP for the
 * backup mode, null for password and email, 20 maximum attempts, 0 used attempts and false for
 * every flag. Each new instance shares the same default file, so values set through one are seen
 * by all.
 */
package com.galtato;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceSafeWallet {

    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * Short key strings are what is stored on disk; changing one makes earlier saved values
     * unreachable.
     */
    public static final String APP_INSTALLED_TIME="aIT";
    private String appInstalledTime;
    public static final String LAST_BACKUP="lB";
    private String lastBackup;
    public static final String LAST_DELETE="lD";
    private String lastDeleted;
    private static final String AUTOMATIC_BACKUP="aB";
    private String automaticBackup;
    /**
     * Values for the automatic-backup setting, stored under AUTOMATIC_BACKUP.
     */
    public static final String NEVER_BACKUP="n";
    public static final String ALWAYS_BACKUP="a";
    public static final String DAILY_BACKUP="d";
    public static final String HOURLY_BACKUP="h";
    public static final String PASSWORD="password";
    public static final String EMAIL="email";
    public static final String ATTEMPT_USED="atmpUsed";
    public static final String RESET= "reset";
    public static final String MAX_ATTEMPTS="maxAtt";
    public static final String SKIP_GIVE_PERMISSION_GOOGLE_DRIVE="skipGivePermission";
    public static final String SHOWCASE_FLOATING_ICON_MAIN_ACTIVITY = "showCaseFloatingIcon";
    public static final String SHOWCASE_DELETE_MAIN_ACTIVITY = "showCasedelete";
    public static final String SHOWCASE_NAVIGATION_MAIN_ACTIVITY = "showCasenAVIGATION";
    public static final String SHOWCASE_SELECTION_ICON_EDITFIELD_ACTIVITY ="showCaseSelectionIcon";
    public static final String SHOWCASE_SAVE_EDITFIELD_ACTIVITY ="showCaseSaveIcon";



    public PreferenceSafeWallet(Context context){
        this.context = context;
        // The default preferences file, separate from PrefManager's named one, so the two never
        // share keys.
        sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context);

    }

    public String getAppInstalledTime(){
        // An empty string means no install time has been saved yet.
        return  sharedPreferences.getString(APP_INSTALLED_TIME,"");
    }

    public void setAppInstalledTime(String appInstalledTime){
        sharedPreferences.edit().putString(APP_INSTALLED_TIME,appInstalledTime).apply();

    }
    public String getLastBackup(){
        return  sharedPreferences.getString(LAST_BACKUP,"");
    }

    public void setLastBackup(String LastBackup){
        sharedPreferences.edit().putString(LAST_BACKUP,LastBackup).apply();
    }

    public String getLastDeleted(){
        return  sharedPreferences.getString(LAST_DELETE,"");
    }

    public void setLastDeleted(String LastDelete){
        sharedPreferences.edit().putString(LAST_DELETE,LastDelete).apply();
    }

    public  String getAutomaticBackup(){
        // With nothing stored, automatic backup reads as NEVER_BACKUP.
        return  sharedPreferences.getString(AUTOMATIC_BACKUP,NEVER_BACKUP);
    }

    public void setAutomaticBackup(String automaticBackup){
        sharedPreferences.edit().putString(AUTOMATIC_BACKUP,automaticBackup).apply();
    }
    public String getPassword(){
        // null rather than "" when unset, so callers can tell no password has been saved.
        return  sharedPreferences.getString(PASSWORD,null);
    }

    public void setPassword(String password){
        sharedPreferences.edit().putString(PASSWORD,password).apply();
    }

    public  String getEmail(){
        // Also null when unset, like the password.
        return  sharedPreferences.getString(EMAIL,null);
    }

    public void setEmail(String email){
        sharedPreferences.edit().putString(EMAIL,email).apply();
    }

    public int getMaxAttempts(){
        // 20 attempts apply until setMaxAttempts stores another value.
        return  sharedPreferences.getInt(MAX_ATTEMPTS, 20);
    }

    public void setMaxAttempts(int maxAttempts){
        sharedPreferences.edit().putInt(MAX_ATTEMPTS, maxAttempts).apply();
    }
    public  int getAttemptUsed(){
        // Starts at 0 and only changes through setAttemptUsed.
        return  sharedPreferences.getInt(ATTEMPT_USED,0);
    }

    public void setAttemptUsed(int attemptUsed){
        sharedPreferences.edit().putInt(ATTEMPT_USED,attemptUsed).apply();
    }

    public boolean getReset(){
        // false until setReset(true) is stored.
        return sharedPreferences.getBoolean(RESET,false);
    }

    public  void setReset(boolean reset){
        sharedPreferences.edit().putBoolean(RESET,reset).apply();
    }

    public boolean getSkipGivePermissionGDrive(){
        // false until the user's choice to skip is stored.
        return sharedPreferences.getBoolean(SKIP_GIVE_PERMISSION_GOOGLE_DRIVE,false);
    }
    public void setSkipGivePermissionGDrive(boolean skipGivePermission){
        sharedPreferences.edit().putBoolean(SKIP_GIVE_PERMISSION_GOOGLE_DRIVE,skipGivePermission).apply();
    }

    public boolean isShowCaseFloatingIconShown(){
        return sharedPreferences.getBoolean(SHOWCASE_FLOATING_ICON_MAIN_ACTIVITY,false);
    }
    public void setShowcaseFloatingIconMainActivity(boolean showCase){
        sharedPreferences.edit().putBoolean(SHOWCASE_FLOATING_ICON_MAIN_ACTIVITY,showCase).apply();
    }

    public boolean isShowCaseDelete(){
        // MyCustomAdapter checks this before its delete tip and sets it to true as the tip starts.
        return sharedPreferences.getBoolean(SHOWCASE_DELETE_MAIN_ACTIVITY,false);
    }

    public void setShowcaseDelete(boolean showCase){
        sharedPreferences.edit().putBoolean(SHOWCASE_DELETE_MAIN_ACTIVITY,showCase).apply();
    }
    public boolean isShowCaseNavigation(){
        // Like the other showcase flags, false means that tip has not been shown yet.
        return sharedPreferences.getBoolean(SHOWCASE_NAVIGATION_MAIN_ACTIVITY,false);
    }
    public void setShowcaseNavigation(boolean showCase){
        sharedPreferences.edit().putBoolean(SHOWCASE_NAVIGATION_MAIN_ACTIVITY,showCase).apply();
    }

    public boolean isShowCaseSelectionIcon(){
        return sharedPreferences.getBoolean(SHOWCASE_SELECTION_ICON_EDITFIELD_ACTIVITY,false);
    }
    public void setShowcaseSelectionIconEditfieldActivity(boolean showCase){
        sharedPreferences.edit().putBoolean(SHOWCASE_SELECTION_ICON_EDITFIELD_ACTIVITY,showCase).apply();
    }

    public boolean isShowCaseSaveButtonEditActivity(){
        return sharedPreferences.getBoolean(SHOWCASE_SAVE_EDITFIELD_ACTIVITY,false);
    }
    public void setShowcaseSaveButtonEdutFieldActivity(boolean showCase){
        sharedPreferences.edit().putBoolean(SHOWCASE_SAVE_EDITFIELD_ACTIVITY,showCase).apply();
    }

}
