package com.nornerex.v2conf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Title: " + main.getActionBar().getTitle());
        Spinner spinner = (Spinner) main.findViewById(R.id.spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            System.out.println("Profile: " + spinner.getItemAtPosition(i));
        }
        ListAdapter segments = ((ListView) main.findViewById(R.id.lvListlhs)).getAdapter();
        for (int i = 0; i < segments.getCount(); i++) {
            System.out.println("Segment: " + rowText(segments.getView(i, null, null)));
        }
    }

    private static String rowText(android.view.View row) {
        int[] ids = {R.id.tvName, R.id.tvLongName, R.id.tvUsage, R.id.tvCardinality};
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) row.findViewById(id)).getText()).append("  ");
        }
        return text.toString().trim();
    }
}
