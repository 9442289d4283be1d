/*
 * Robolectric tests of DetailActivity under the large qualifier, where the segment list and the
 * field list sit side by side on one screen. They check that the field list follows the tapped
 * segment, that a field tap opens a dialog with its details and code table, and that an
 * unsupported field gives a toast instead.
 */
package com.nornerex.v2conf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.nornerex.v2conf.UserActions.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class DualPaneTest {

    /**
     * JUnit makes a new test instance per method, so each test starts on its own fresh activity.
     */
    private final DetailActivity main = Robolectric.buildActivity(DetailActivity.class).setup().get();
    private final ListView segments = (ListView) main.findViewById(R.id.lvListlhs);
    private final ListView fieldList = (ListView) main.findViewById(R.id.lvListrhs);

    @Test
    public void segmentTapShowsItsFieldsAndAFieldOpensTheDetailDialog() {
        // Before any tap, the right list holds the first segment's fields.
        assertEquals(12, fieldList.getCount());
        assertEquals("MSH-1", text(row(fieldList, 0), R.id.tvName));

        tapRow(segments, 1);
        assertTrue(row(segments, 1).isSelected());
        assertFalse(row(segments, 0).isSelected());
        assertEquals(3, fieldList.getCount());
        assertEquals("Event Type Code", text(row(fieldList, 0), R.id.tvLongName));

        tapRow(fieldList, 0);
        // If no fragment was added, getDialog throws here and fails the test early.
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        assertTrue(dialog.isShowing());
        View shown = dialog.getWindow().getDecorView();
        assertEquals("EVN-1", text(shown, R.id.Heading001));
        assertEquals("Backwards Compatibility", text(shown, R.id.tvUsage));
        assertEquals("Table 0003", text(shown, R.id.tvTable));
        ListView codes = (ListView) dialog.findViewById(R.id.tableList);
        assertEquals(8, codes.getCount());
        assertEquals("A03", text(row(codes, 2), R.id.tvCode));
        // Clicking the tab image flips the dialog's inner flipper to its second child.
        dialog.findViewById(R.id.imageView2).performClick();
        assertEquals(1, ((ViewFlipper) dialog.findViewById(R.id.viewFlipper1)).getDisplayedChild());
    }

    @Test
    public void unsupportedFieldGivesAToastInsteadOfTheDialog() {
        tapRow(fieldList, 7);
        assertEquals("Not supported in this profile", ShadowToast.getTextOfLatestToast());
        // A null lookup shows that no dialog fragment was added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(""));
    }
}
