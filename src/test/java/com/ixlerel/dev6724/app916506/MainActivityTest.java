/*
 * Checks under Robolectric that the list shows every bundled PDF name in order and that tapping a
 * row either starts a read-only view intent for a copy of that PDF or shows a dialog. With no
 * viewer, that dialog's buttons open a store page or close it. setUp builds a fresh activity and
 * makes starts fail when no activity takes the intent. The helpers install fake store or viewer
 * activities through Start, tap rows and drain the main looper before asserting. The store, dialog
 * and missing-name tests try one row per opener style, while the name, viewer and read-grant tests
 * walk all 24 rows.
 */
package com.ixlerel.dev6724.app916506;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Expected row texts and asset file names, in list order. Index i is also the row tapped and
     * the last URI path segment expected for that row.
     */
    private static final String[] NAMES = {
            "Pdf_1600000925_4b5ed08fa5.pdf",
            "Pdf_1600001043_a8872d8a47.pdf",
            "Pdf_1600001109_616339e19c.pdf",
            "Pdf_1600001186_e3dfc91ec3.pdf",
            "Pdf_1600003493_8cc0fc0cf9.pdf",
            "Pdf_1600003611_0d93060262.pdf",
            "Pdf_1600003732_d24f894586.pdf",
            "Pdf_1600003835_8eb3f86271.pdf",
            "Pdf_1600004095_51f680f2e8.pdf",
            "Pdf_1600004126_7c80f18693.pdf",
            "Pdf_1600004165_555b97e29b.pdf",
            "Pdf_1600004196_257a5d1218.pdf",
            "Pdf_1600004230_5e985d43c8.pdf",
            "Pdf_1600004273_1658de5fb4.pdf",
            "Pdf_1600004303_220480ce7d.pdf",
            "Pdf_1600004338_9ed07fd9cb.pdf",
            "Pdf_1600005112_48b8f96bf2.pdf",
            "Pdf_1600005161_e183dd0c92.pdf",
            "Pdf_1600005193_4c2a4af4ed.pdf",
            "Pdf_1600005225_754d6d9f1e.pdf",
            "Pdf_1600005253_ac3fe4adf0.pdf",
            "Pdf_1600005285_157e417224.pdf",
            "Pdf_1600005310_510304ff53.pdf",
            "Pdf_1600005342_1cc26471bf.pdf"
    };

    /** The first row of each of the six ways the openers are written. */
    private static final int[] ROW_OF_EACH_KIND = {0, 4, 8, 12, 16, 20};

    private static final String GOOGLE_WEB_LINK =
            "https://play.google.com/store/apps/details?id=com.adobe.reader";

    private Application application;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's paths in a static map, but each test has new files.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        application = RuntimeEnvironment.getApplication();
        // With activity checking on, starting an intent that no registered activity takes throws
        // ActivityNotFoundException, as on a device. The no-viewer dialog and the store fallback
        // both depend on this.
        shadowOf(application).checkActivities(true);
        // setup() runs the activity through create, start and resume, so the list adapter is in
        // place before any tap.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tap(int row) {
        // A null view is accepted here; the row is passed as both position and id and reaches
        // MainActivity.onListItemClick.
        activity.getListView().performItemClick(null, row, row);
        // Runs work posted to the main looper, so a dialog or activity start caused by the tap is
        // visible to the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Takes the oldest recorded start off the queue, or returns null when none is left, so
        // each call checks exactly one start.
        return shadowOf(application).getNextStartedActivity();
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static void installStore(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // Names the fake store after its scheme, so each call registers a distinct activity. Calls
        // add up within one test.
        Start.install(new ComponentName("com.example." + scheme, "com.example.StoreActivity"), filter);
    }

    private AlertDialog tapWithNoViewer(int row) {
        tap(row);
        AlertDialog dialog = Start.latestDialog();
        // Fails unless the tap led to a showing dialog with the expected title, so callers use it
        // only where no PDF viewer is installed.
        assertTrue(dialog.isShowing());
        assertEquals("Adobe Reader", Start.title(dialog).toString());
        return dialog;
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheBundledPdfsInOrder() {
        String[] shown = new String[activity.getListAdapter().getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = (String) activity.getListAdapter().getItem(i);
        }
        assertArrayEquals(NAMES, shown);
    }

    @Test
    public void eachRowOpensItsPdfInTheViewer() throws Exception {
        Start.installViewer();
        for (int row = 0; row < NAMES.length; row++) {
            // A stale copy left by an earlier run is replaced.
            Files.write(new File(application.getFilesDir(), NAMES[row]).toPath(), new byte[4096]);
            tap(row);
            Intent intent = nextStarted();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("application/pdf", intent.getType());
            // The flags must equal the read grant exactly, so any extra flag fails the check.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
            Uri uri = intent.getData();
            assertEquals("com.ixlerel.dev6724.app916506", uri.getAuthority());
            assertEquals(NAMES[row], uri.getLastPathSegment());
            // Reads the content URI back through the content resolver and compares it byte for
            // byte with the bundled asset.
            assertArrayEquals(read(application.getAssets().open(NAMES[row])),
                    read(application.getContentResolver().openInputStream(uri)));
        }
    }

    @Test
    public void theReaderGetsTheReadGrantWhenNoViewerIsListed() {
        for (int row = 0; row < NAMES.length; row++) {
            // As with package visibility: the query lists no viewer, yet the reader is installed.
            Intent pinned = new Intent(Intent.ACTION_VIEW);
            pinned.setDataAndType(
                    Uri.parse("content://com.ixlerel.dev6724.app916506/files/" + NAMES[row]),
                    "application/pdf");
            pinned.addCategory(Intent.CATEGORY_DEFAULT);
            // The resolve entry matches only an intent with this action, data, type, category and
            // package. The reader is therefore found only when it is asked for by package.
            pinned.setPackage("com.adobe.reader");
            ResolveInfo reader = new ResolveInfo();
            reader.activityInfo = new ActivityInfo();
            reader.activityInfo.packageName = "com.adobe.reader";
            reader.activityInfo.name = "com.adobe.reader.Viewer";
            shadowOf(application.getPackageManager()).addResolveInfoForIntent(pinned, reader);
            tap(row);
            Intent intent = nextStarted();
            assertEquals("com.adobe.reader", intent.getPackage());
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
        }
    }

    @Test
    public void okOpensTheStoreOfTheDevice() {
        String[][] stores = {
                {"Google", "market", "market://details?id=com.adobe.reader"},
                {"AMAZON", "amzn", "amzn://apps/android?p=com.adobe.reader"},
                {"samsung", "samsungapps", "samsungapps://ProductDetail/com.adobe.reader"}
        };
        for (String[] store : stores) {
            // Stores installed in earlier passes stay registered, so the manufacturer, not the set
            // of resolvable schemes, must pick the link. The checks ignore case, so the upper-case
            // entry still selects its store, and the first entry matches neither check and gets
            // the general link.
            ShadowBuild.setManufacturer(store[0]);
            installStore(store[1]);
            for (int row : ROW_OF_EACH_KIND) {
                click(tapWithNoViewer(row), AlertDialog.BUTTON_POSITIVE);
                assertEquals(store[2], nextStarted().getDataString());
            }
        }
    }

    @Test
    public void okOpensTheWebLinkWhenNoStoreAppTakesTheAppLink() {
        // Only an https handler is registered, so the app link cannot resolve and the web link
        // opens instead. The expected link is the general one, so the manufacturer left by the
        // runner must match neither check.
        installStore("https");
        for (int row : ROW_OF_EACH_KIND) {
            click(tapWithNoViewer(row), AlertDialog.BUTTON_POSITIVE);
            assertEquals(GOOGLE_WEB_LINK, nextStarted().getDataString());
        }
    }

    @Test
    public void cancelClosesTheDialogAndStartsNothing() {
        for (int row : ROW_OF_EACH_KIND) {
            AlertDialog dialog = tapWithNoViewer(row);
            // The negative button dismisses the dialog without starting anything, so the start
            // queue stays empty.
            click(dialog, AlertDialog.BUTTON_NEGATIVE);
            assertFalse(dialog.isShowing());
            assertNull(nextStarted());
        }
    }

    /** A context whose application resources give every string as the given asset name. */
    private Context withAssetName(final String assetName) {
        // Builds a chain of wrappers. The returned context delegates to the activity, except that
        // its application context answers getResources with a Resources whose getString ignores
        // the id. Any opener handed this context sees the given name wherever it reads a string by
        // id through the application context.
        Resources appResources = application.getResources();
        final Resources resources = new Resources(application.getAssets(),
                appResources.getDisplayMetrics(), appResources.getConfiguration()) {
            @Override
            public String getString(int id) {
                return assetName;
            }
        };
        final Context applicationContext = new ContextWrapper(application) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        return new ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                return applicationContext;
            }
        };
    }

    @Test
    public void anEmptyOrMissingAssetNameEndsQuietly() {
        // Tries one opener of each style with an empty name and with a name that has no asset.
        // Each must start nothing and show no dialog.
        for (String assetName : new String[] {"", "Missing.pdf"}) {
            Context context = withAssetName(assetName);
            new Pdf_1600000925_4b5ed08fa5().runIntent(context);
            new Pdf_1600003493_8cc0fc0cf9().runIntent(context);
            new Pdf_1600004095_51f680f2e8().runIntent(context);
            new Pdf_1600004230_5e985d43c8().runIntent(context);
            new PdfOpener1().runIntent(context);
            new Pdf_1600005253_ac3fe4adf0().runIntent(context);
            // Drains posted work first, so a start or dialog posted by an opener would still be
            // caught.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(nextStarted());
            assertNull(Start.latestDialog());
        }
    }
}
