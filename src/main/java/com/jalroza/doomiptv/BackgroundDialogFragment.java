/*
 * Shows a dialog for choosing the screen background: Browse opens the system content picker for
 * images, Default stores the "bg" setting as "null" and puts the bundled drawable back, and Cancel
 * just closes. The picked image comes back to the hosting activity, not to this fragment, because
 * the picker is started from the activity.
 */
package com.jalroza.doomiptv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class BackgroundDialogFragment extends DialogFragment {
    private Button browseButton;
    private Button defaultButton;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog gives the view its own container
        // when it is set on the builder.
        View view = layoutInflater.inflate(R.layout.dialog_choose_background, null);
        View customTitle = layoutInflater.inflate(R.layout.alert_title, null);
        ((TextView) customTitle.findViewById(R.id.txtTitle)).setText(R.string.txt_background);
        browseButton = (Button) view.findViewById(R.id.btn_browse);
        browseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        Intent.ACTION_GET_CONTENT);

                intent.setType("image/*");
                // Started through the activity, so the result arrives in the activity's
                // onActivityResult with request code 1; the dialog closes right after the launch.
                getActivity().startActivityForResult(intent, 1);
                dismiss();
            }
        });

        defaultButton = (Button) view.findViewById(R.id.btn_default);
        defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the literal text "null" rather than removing the key, then resets the
                // activity's background view only if the current layout has one.
                MyApplication.db.saveSetting("bg", "null");
               ImageView backgroundView = (ImageView) getActivity().findViewById(R.id.activityBG);
               if(backgroundView != null)
               {
                   backgroundView.setImageResource(R.drawable.bg);
               }
                dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCustomTitle(customTitle);
        builder.setView(view)
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        BackgroundDialogFragment.this.dismiss();
                    }
                });

        return builder.create();

    }
}
