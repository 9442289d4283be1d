/*
 * Builds the about box as a plain AlertDialog inside a support DialogFragment, with the installed
 * version name filled into the about text.
 */
package com.nornerex.v2conf.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nornerex.v2conf.R;

/***
 * Used to show a dialog with the app's name, version and purpose
 * com.nornerex.v2conf.dialogs<br><br>
 */
public class aboutDialog extends DialogFragment {

    public static aboutDialog newInstance() {
        return new aboutDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps its initial value if the lookup fails, so the dialog is still built.
        String version = "";
        try {
            version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        // about_text is a format string whose argument receives the version.
        builder.setMessage(getString(R.string.about_text, version));
        // A null listener makes OK only dismiss the dialog.
        builder.setPositiveButton("OK", null);
        return builder.create();
    }
}
