/*
 * Static device helpers: one reports whether the active network exists and is connected, the other
 * builds a bracketed, one-line description of the phone, Android release, SDK level and this app's
 * version.
 */
package com.galtato;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class PhoneResources {

    public static boolean checkinternetservice(Context context){

        ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo= connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which yields false.
        if(networkInfo!=null && networkInfo.isConnected()){
            return true;
        }
        else{
            return false;
        }
    }


    /**
     * Each field sits in its own try and stays "" if reading fails. Result shape: " [
     * <manufacturer> :- <model>,Android - <release>, sdk <level>, <versionName> (<versionCode>)
     * ]".
     */
    public static String getPhoneDetalis(Context context){
        String manufacture ="";
        try{
            manufacture = Build.MANUFACTURER;
        }catch (Exception e){
            manufacture = "";
        }

        String model ="";
        try {
            model = Build.MODEL;
        }catch (Exception e){

        }

        String androidVersion ="";
        try {
            androidVersion = Build.VERSION.RELEASE;
        }catch (Exception e){

        }
        String sdk ="";
        try {
            sdk = ""+ Build.VERSION.SDK_INT;
        }catch (Exception e){

        }

        String safeWalletVersion="";

        try{

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            safeWalletVersion= pInfo.versionName+" ("+pInfo.versionCode+")";

        }catch (Exception e){

        }

        return " [ "+manufacture+" :- "+ model+",Android - "+androidVersion+", sdk "+sdk+", "+safeWalletVersion+" ]";
    }


}
