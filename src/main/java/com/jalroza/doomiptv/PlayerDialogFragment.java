/*
 * Lets the user pick the default video player, stored as DEFAULT_PLAYER in the "diptv" preferences
 * (0 Exo, 1 VLC) that ChannelsFragment reads on each click. The stored value is shown when the
 * dialog opens and is written as soon as a radio button changes, so OK only closes the dialog.
 */
package com.jalroza.doomiptv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

public class PlayerDialogFragment extends DialogFragment {
    SharedPreferences preferences;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        preferences = getActivity().getSharedPreferences("diptv", Context.MODE_APPEND);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.fragment_change_player, null);
        playerRadioGroup = (RadioGroup) view.findViewById(R.id.player_radio_group);

        // A missing value reads as 1, and the stored choice is also copied to
        // MyApplication.defaultPlayer; any value other than 0 or 1 checks no button and leaves
        // that field as it was.
        switch (preferences.getInt("DEFAULT_PLAYER", 1))
        {
            case 0:
                playerRadioGroup.check(R.id.rbtn_exo_player);
                MyApplication.defaultPlayer = 0;
                break;
            case 1:
                playerRadioGroup.check(R.id.rbtn_vlc_player);
                MyApplication.defaultPlayer = 1;
                break;
        }
        // The listener is attached after the first check, so opening the dialog does not rewrite
        // the preference.
        playerRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId)
                {
                    case R.id.rbtn_exo_player:
                        preferences.edit().putInt("DEFAULT_PLAYER", 0).apply();
                        break;
                    case R.id.rbtn_vlc_player:
                        preferences.edit().putInt("DEFAULT_PLAYER", 1).apply();
                        break;
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Player").setView(view).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        return builder.create();

    }
    RadioGroup playerRadioGroup;
}
