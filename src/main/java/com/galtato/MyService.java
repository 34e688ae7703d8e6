/*
 * Started service that connects MyGoogleDriveApi when created, uploads a file on each start only
 * if the connection is already up, and stops itself ten seconds after a start; onDestroy
 * disconnects. Binding is refused by throwing from onBind. Of the ConnectCBs callbacks, only
 * onFileUploaded does anything, and it just logs.
 */
package com.galtato;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;

public class MyService extends Service implements  MyGoogleDriveApi.ConnectCBs{
    boolean fileUploaded=false;






    public MyService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyMessage.Log("MyService created");
        // Connecting here, once per service lifetime, lets later starts find the connection
        // already open.
        MyGoogleDriveApi.connect();

    }

    @Override
    public IBinder onBind(Intent intent) {
       throw  new UnsupportedOperationException("Not yet implemented");

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        MyMessage.Log("MyService onStart");
        // When the connection is not up at this moment, nothing is uploaded for this start.
        if(MyGoogleDriveApi.isConnected()){
            MyGoogleDriveApi.uploadFileDrive();
        }
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                stopSelf();
                MyMessage.Log("stopping service after 10 sec");
            }
        };
        // 10000 ms is ten seconds; each start posts its own stop, so the first posted runnable
        // ends the service ten seconds after the first start.
        handler.postDelayed(runnable,10000);

        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyGoogleDriveApi.disconnect();
        MyMessage.Log("MyService Stop");
    }

    @Override
    public void onConnOK() {


    }

    @Override
    public void onFileDownloaded() {

    }

    @Override
    public void onConnFail(ConnectionResult connResult) {

    }

    @Override
    public void onFileUploaded() {

        MyMessage.Log(getClass().getSimpleName()+"  ,file uploaded ");
    }

    @Override
    public void onFileDeleted() {

    }
}
