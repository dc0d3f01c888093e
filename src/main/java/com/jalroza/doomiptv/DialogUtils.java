/*
 * Static helpers that build and show light-themed AppCompat alert dialogs. Any exception thrown
 * while building or showing one is logged rather than passed to the caller.
 */
package com.jalroza.doomiptv;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

public class DialogUtils {

    /**
     * Shows a title and message with a single Cancel button that only dismisses the dialog.
     */
    public static void showMessageDialog(Context context, String title, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog);
            builder.setTitle(title)
                    .setMessage(message)
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }catch (Exception e){
            Log.e("APPLICATION_UTIL", e.getMessage());
        }
    }

    /**
     * The caller's listeners handle OK and Cancel; the dialog closes after either button, whether
     * or not a listener is given.
     */
    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener yes_listener, DialogInterface.OnClickListener no_listener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog);
            builder.setTitle(title)
                    .setMessage(message)
                    .setNegativeButton(R.string.txt_cancel, no_listener)
                    .setPositiveButton(R.string.txt_ok, yes_listener);
            builder.create().show();
        }catch (Exception e){
            Log.e("APPLICATION_UTIL", e.getMessage());
        }
    }
}
