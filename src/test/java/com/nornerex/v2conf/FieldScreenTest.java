/*
 * Robolectric tests of the single-pane field viewer. Each test first taps MSH on a new main screen
 * and builds FieldActivity from the very intent that tap started. The viewer has an outer flipper
 * that swaps the field list for one field's detail and an inner flipper that swaps the detail
 * between its notes and its code table; the tests check the header, the list rows, which child
 * each flipper shows, and how Back, Up and the menu unwind it.
 */
package com.nornerex.v2conf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.nornerex.v2conf.UserActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FieldScreenTest {

    private Intent opened;
    private FieldActivity fields;
    private ListView fieldList;
    private ViewFlipper flipper;
    private ViewFlipper tabs;
    private View detail;

    /** The user taps the MSH segment on the main screen, which opens the field viewer. */
    @Before
    public void openMessageHeader() {
        DetailActivity main = Robolectric.buildActivity(DetailActivity.class).setup().get();
        tapRow((ListView) main.findViewById(R.id.lvListlhs), 0);
        // Only the recorded intent is carried over; the main activity plays no further part.
        opened = shadowOf(main).getNextStartedActivity();
        fields = Robolectric.buildActivity(FieldActivity.class, opened).setup().get();
        fieldList = (ListView) fields.findViewById(R.id.lvListfields);
        flipper = (ViewFlipper) fields.findViewById(R.id.viewFlipperFields);
        tabs = (ViewFlipper) fields.findViewById(R.id.viewFlipper1);
        // Child 1 of the outer flipper is the detail page; child 0 is the field list.
        detail = flipper.getChildAt(1);
    }

    @Test
    public void segmentTapOpensTheFieldViewer() {
        assertEquals("com.nornerex.v2conf.FIELDVIEWER", opened.getAction());
        // Resolving the intent checks that the manifest routes the action to FieldActivity, not
        // just that an intent was sent.
        assertEquals(FieldActivity.class.getName(),
                fields.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertEquals("MSH", text(fields, R.id.dttvName));
        assertEquals("Message Header", text(fields, R.id.dttvLongName));
        assertEquals("[ 1..1 ]", text(fields, R.id.dttvCardinality));
        assertEquals("Required", text(fields, R.id.dttvUsage));
        // The last field, MSH-12, has no note and is still listed
        assertEquals(12, fieldList.getCount());
        View versionId = row(fieldList, 11);
        assertEquals("MSH-12", text(versionId, R.id.tvName));
        assertEquals("Version ID", text(versionId, R.id.tvLongName));
        assertEquals("VID", text(versionId, R.id.tvDatatype));
        assertEquals("Table 0104", text(versionId, R.id.tvTable));
        // A field without a table hides the table label instead of leaving it blank.
        assertEquals(View.GONE, row(fieldList, 0).findViewById(R.id.tvTable).getVisibility());
    }

    @Test
    public void fieldWithATableShowsItsNotesAndCodes() {
        tapRow(fieldList, 10);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("MSH-11", text(detail, R.id.Heading001));
        assertEquals("Processing ID", text(detail, R.id.tvLongName));
        assertEquals("P for live messages, T for training.", text(detail, R.id.tvNotes));
        ListView codes = (ListView) fields.findViewById(R.id.tableList);
        assertEquals(3, codes.getCount());
        assertEquals("T", text(row(codes, 2), R.id.tvCode));
        assertEquals("Training", text(row(codes, 2), R.id.tvDisplayName));

        // The image and the table label both open the code tab; the heading goes back to the
        // notes.
        fields.findViewById(R.id.imageView2).performClick();
        assertEquals(1, tabs.getDisplayedChild());
        fields.findViewById(R.id.Heading001).performClick();
        assertEquals(0, tabs.getDisplayedChild());
        detail.findViewById(R.id.tvTable).performClick();
        assertEquals(1, tabs.getDisplayedChild());

        // Back leaves the detail, then closes the screen; a new field starts on the notes tab
        fields.onBackPressed();
        assertEquals(0, flipper.getDisplayedChild());
        tapRow(fieldList, 11);
        assertEquals(0, tabs.getDisplayedChild());
        // Tapping the segment name in the header also returns to the list.
        fields.findViewById(R.id.dttvName).performClick();
        assertEquals(0, flipper.getDisplayedChild());
        fields.onBackPressed();
        assertTrue(fields.isFinishing());
    }

    @Test
    public void fieldWithoutATableKeepsTheTableTabClosed() {
        // Opening MSH-12, which has a table, before MSH-1 checks that the dimmed tab is set per
        // field rather than kept from the last one.
        tapRow(fieldList, 11);
        tapRow(fieldList, 0);
        assertEquals("MSH-1", text(detail, R.id.Heading001));
        assertEquals(0.1f, fields.findViewById(R.id.imageView2).getAlpha(), 0.001);
        fields.findViewById(R.id.imageView2).performClick();
        // With no table, the dimmed image does nothing, so the notes stay shown.
        assertEquals(0, tabs.getDisplayedChild());
    }

    @Test
    public void unsupportedFieldGivesAToastAndDoesNotFlip() {
        tapRow(fieldList, 7);
        assertEquals("Not supported in this profile", ShadowToast.getTextOfLatestToast());
        // The outer flipper stays on the list, so the toast takes the place of the detail page.
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void upLeavesTheDetailThenClosesAndHelpOpensAbout() throws Exception {
        tapRow(fieldList, 1);
        // Up acts like Back: the first press only leaves the detail page.
        shadowOf(fields).clickMenuItem(android.R.id.home);
        assertEquals(0, flipper.getDisplayedChild());
        assertFalse(fields.isFinishing());
        chooseMenuItem(fields, R.id.menu_help);
        // Help adds the fragment under the tag fragment_help; Up then still finishes the screen.
        assertNotNull(fields.getSupportFragmentManager().findFragmentByTag("fragment_help"));
        shadowOf(fields).clickMenuItem(android.R.id.home);
        assertTrue(fields.isFinishing());
    }
}
