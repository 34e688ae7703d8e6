/*
 * Shows the backup settings screen with the last backup and last deletion texts from
 * PreferenceSafeWallet, and links its buttons to MyGoogleDriveApi. On create it checks for
 * internet: without it, InternetDialog is shown, and that dialog's onConnectionOk callback
 * connects to Drive; with it, Drive is initialized unless automatic backup is set to NEVER_BACKUP.
 * onResume then connects under the same preference check. Upload and delete run only while
 * MyGoogleDriveApi reports a connection, and of the Drive callbacks only onFileDeleted does
 * anything visible.
 */
package com.galtato;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;

/**
 * Implements ConnectCBs to receive Drive results and InternetConnection to hear back from
 * InternetDialog.
 */
public class BackupActivity extends AppCompatActivity implements MyGoogleDriveApi.ConnectCBs,InternetDialog.InternetConnection{
    private ModelLab modelLab;
    private LinearLayout llBackupNow,llDeleteBackup;
    Context context;
    TextView tvLastBackup,tvLastDeletedBackup;
    PreferenceSafeWallet preferenceSafeWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        ActionBar actionBar=getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the catch logs the
        // failure instead of crashing the screen.
        try{
            actionBar.setTitle("Settings");
        }catch (Exception e){
            Log.e("msg","error in setting title ",e);
        }
        preferenceSafeWallet=new PreferenceSafeWallet(this);
        modelLab=ModelLab.get(getApplicationContext());
        context=getApplicationContext();
        setupId();
        listener();
        // Runs after setupId, because the TextViews are only bound there and would still be null
        // before it.
        tvLastBackup.setText(preferenceSafeWallet.getLastBackup());
        tvLastDeletedBackup.setText(preferenceSafeWallet.getLastDeleted());
        if(!PhoneResources.checkinternetservice(getApplicationContext())){
            InternetDialog internetDialog=new InternetDialog(this);
            internetDialog.showDialog();
        }else {
            // With NEVER_BACKUP selected, MyGoogleDriveApi is never initialized from this screen.
            if(!preferenceSafeWallet.getAutomaticBackup().equals(PreferenceSafeWallet.NEVER_BACKUP)) {
                MyGoogleDriveApi.initialize(this);
            }
        }

    }

    private void listener() {
        llBackupNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Drive is not connected, a toast is shown and nothing is uploaded.
                if (MyGoogleDriveApi.isConnected()) {
                    Toast.makeText(BackupActivity.this,"Backup...",Toast.LENGTH_SHORT).show();
                    MyGoogleDriveApi.uploadFileDrive();
                } else {
                    Toast.makeText(BackupActivity.this,"Not connected to Google Drive",Toast.LENGTH_SHORT).show();
                }
            }
        });

        llDeleteBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogDisplay();
            }
        });
    }
    /**
     * Builds the confirmation for deleting the Drive backup; Delete calls MyGoogleDriveApi.delete
     * only while connected and does nothing otherwise, and Discard only shows a toast.
     */
    private void alertDialogDisplay(){
        AlertDialog.Builder builder = new AlertDialog.Builder(BackupActivity.this);
        builder.setMessage("After Deleting you won't able to restore the SafeWallet in new devices, unless backup again.")
                .setIcon(R.drawable.attention_24)
                .setTitle("Warning");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (MyGoogleDriveApi.isConnected()) {
                    MyGoogleDriveApi.delete();
                }
            }
        });

        builder.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(BackupActivity.this,"Discarded",Toast.LENGTH_SHORT).show();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void setupId() {
        llBackupNow=findViewById(R.id.ll_backup_now);
        llDeleteBackup=findViewById(R.id.ll_delete_backup_database);
        tvLastBackup=findViewById(R.id.tv_last_backup);
        tvLastDeletedBackup=findViewById(R.id.tv_last_delete_backup);
    }

    @Override
    public void onFileUploaded() {

    }

    @Override
    public void onFileDownloaded() {

    }

    @Override
    public void onFileDeleted() {
        Toast.makeText(this,"Deleted",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onConnectionOk() {
        MyGoogleDriveApi.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch this connect follows the
        // initialize call there; later it reconnects each time the screen returns to the
        // foreground.
        if(!preferenceSafeWallet.getAutomaticBackup().equals(PreferenceSafeWallet.NEVER_BACKUP)) {
            MyGoogleDriveApi.connect();
        }
    }

    @Override
    public void onConnFail(ConnectionResult connResult) {

    }

    @Override
    public void onConnOK() {

    }
}
