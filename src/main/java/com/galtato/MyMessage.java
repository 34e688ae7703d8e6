/*
 * Static helpers that show a long toast for a context or write a debug log under the tag "msg".
 */
package com.galtato;

import android.content.Context;
import android.widget.Toast;

public class MyMessage {

     public static void ToastTemp (Context context, String msg)
    {

         Toast toast=  Toast.makeText(context, msg, Toast.LENGTH_LONG);
         toast.show();
    }
    public static void Log(String msg)
    {
        android.util.Log.d("msg",msg);
    }
}
