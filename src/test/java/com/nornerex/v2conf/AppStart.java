/*
 * Launches the activity the manifest registers for MAIN and LAUNCHER in this package, then prints
 * the action bar title, every profile in the spinner, and the name, long name, usage and
 * cardinality of each row in the left list. It asserts nothing, so it fails only when resolving,
 * launching or a view lookup throws.
 */
package com.nornerex.v2conf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as Android does: the manifest's launcher activity is
 * resolved and launched, and what its main screen shows is printed. Run it with
 * mvn test -Dtest=AppStart (Surefire's default run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Gives null when no activity matches, and the next line then throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the screen is complete
        // before it is read.
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Title: " + main.getActionBar().getTitle());
        Spinner spinner = (Spinner) main.findViewById(R.id.spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            System.out.println("Profile: " + spinner.getItemAtPosition(i));
        }
        ListAdapter segments = ((ListView) main.findViewById(R.id.lvListlhs)).getAdapter();
        for (int i = 0; i < segments.getCount(); i++) {
            // Rows are built from the adapter with no parent, so rows that would be off screen
            // print too.
            View row = segments.getView(i, null, null);
            System.out.println("Segment: " + UserActions.text(row, R.id.tvName) + "  "
                    + UserActions.text(row, R.id.tvLongName) + "  " + UserActions.text(row, R.id.tvUsage)
                    + "  " + UserActions.text(row, R.id.tvCardinality));
        }
    }
}
