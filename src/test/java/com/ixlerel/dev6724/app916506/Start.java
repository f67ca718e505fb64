/*
 * Runs MainActivity inside a test runner and prints what a user would see. install and
 * installViewer register fake activities with intent filters in Robolectric's package manager, and
 * latestDialog and title read back the last dialog; MainActivityTest uses the same helpers. start
 * lists the rows, optionally taps one, then prints either the started intent or the showing
 * dialog.
 */
package com.ixlerel.dev6724.app916506;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start example, not a test: `mvn -B -q test -Dtest=Start` starts MainActivity under
 * Robolectric, as on a device, and prints its rows. With -Dpdf=N it taps row N (from 1) and prints
 * the intent that was started, or the dialog that shows instead; with -Dviewer=true a PDF viewer
 * is installed first.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static void install(ComponentName activity, IntentFilter filter) {
        ShadowPackageManager packageManager =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The component is registered before its filter is attached. addActivityIfNotPresent keeps
        // an existing entry rather than adding a second one, so repeated installs of one component
        // are allowed.
        packageManager.addActivityIfNotPresent(activity);
        packageManager.addIntentFilterForActivity(activity, filter);
    }

    static void installViewer() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Matches on the PDF MIME type, so a view intent carrying that type resolves to this fake
        // viewer.
        filter.addDataType("application/pdf");
        install(new ComponentName("com.example.viewer", "com.example.viewer.PdfActivity"), filter);
    }

    /** The support library's dialog that showed last, or null. */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static CharSequence title(AlertDialog dialog) {
        // Reads the title text from the support library's alertTitle view.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText();
    }

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).checkActivities(true);
        // Boolean.getBoolean is true only when the system property equals true, ignoring case.
        if (Boolean.getBoolean("viewer")) {
            installViewer();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListAdapter rows = activity.getListAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println((i + 1) + ". " + rows.getItem(i));
        }
        // A missing or unparsable property gives 0, so row is -1 and only the list is printed. For
        // example, -Dpdf=3 gives row 2, the third row.
        int row = Integer.getInteger("pdf", 0) - 1;
        if (row < 0) {
            return;
        }
        activity.getListView().performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
        // A recorded start is checked first, and the dialog only when there was none. If neither
        // exists, nothing more is printed.
        Intent started = shadowOf(application).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: action=" + started.getAction() + " data=" + started.getData()
                    + " type=" + started.getType() + " flags=0x" + Integer.toHexString(started.getFlags())
                    + " package=" + started.getPackage());
            return;
        }
        AlertDialog dialog = latestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + title(dialog) + " ["
                    + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
    }
}
