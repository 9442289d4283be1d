/*
 * Helpers for acting as a user in the tests: choose a menu item, tap a list row and read a
 * TextView, idling the main looper after each action so posted work has run before the test
 * checks.
 */
package com.nornerex.v2conf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** What a user does on the app's screens, for the tests. */
class UserActions {

    /** Chooses a menu item through the activity's real options menu, attached intents included. */
    static void chooseMenuItem(SherlockFragmentActivity activity, int id) throws Exception {
        // ActionBarSherlock keeps its menu in a private field of a private helper, reached by
        // reflection so the item runs through the real menu.
        Method getSherlock = SherlockFragmentActivity.class.getDeclaredMethod("getSherlock");
        getSherlock.setAccessible(true);
        Object sherlock = getSherlock.invoke(activity);
        Field menu = sherlock.getClass().getDeclaredField("mMenu");
        menu.setAccessible(true);
        ((MenuWrapper) menu.get(sherlock)).unwrap().performIdentifierAction(id, 0);
        shadowOf(getMainLooper()).idle();
    }

    static void tapRow(ListView list, int position) {
        // The position doubles as the row id, and the row view is a fresh one, not a child on
        // screen.
        list.performItemClick(row(list, position), position, position);
        shadowOf(getMainLooper()).idle();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
