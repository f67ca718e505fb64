/*
 * Copies a PDF packaged in the app's assets into private storage and asks the system to show it.
 * runIntent reads the asset name from a string resource, makes sure a directory named after the
 * class exists, overwrites the local copy, wraps it in a FileProvider content URI and then picks a
 * viewer. A plain PDF view intent is used when some activity resolves it. Otherwise, or if that
 * launch fails, an intent pinned to one reader package is sent, and when that package is missing a
 * yes/no dialog offers an app store page.
 */
package com.ixlerel.dev6724.app916506;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf_1600001186_e3dfc91ec3 {

    /**
     * Carries no read grant. It is used for the viewer query.
     */
    private Intent getBasePDFIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * Builds the intent that is actually launched. setFlags replaces all flags with the read grant
     * alone, which lets the receiving app open the content URI for a file in this app's private
     * storage.
     */
    private Intent getDataAndTypePDFIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * True when at least one activity can take a PDF view of this URI. MATCH_DEFAULT_ONLY limits
     * the query to activities in the default category, the same set an implicit startActivity can
     * reach. A null context gives false.
     */
    boolean isPDFReaderInstalled(Context context, Uri uri) {
        boolean isReaderInstalled = false;
        if (context != null) {
            final Intent intent = getBasePDFIntent(uri);

            final List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            isReaderInstalled = (resolveInfoList != null && !resolveInfoList.isEmpty());
        }
        return isReaderInstalled;
    }

    /**
     * Setting the package means only the fixed reader app can receive the intent, so startActivity
     * throws ActivityNotFoundException when that app is absent, and the catch builds the dialog
     * instead.
     */
    void openUsingAdobe(final Context context, Uri uri) {
        if (context != null || uri != null) {
            final Intent intent = getDataAndTypePDFIntent(uri);
            intent.setPackage("com.adobe.reader");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    final android.support.v7.app.AlertDialog.Builder builder =
                            new android.support.v7.app.AlertDialog.Builder(context);
                    builder.setTitle("Adobe Reader")
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int id) {
                                    // The branches are tried in order, so the first matching
                                    // StoreLauncher check wins. Each branch passes a store-scheme
                                    // link and a second http(s) link to StoreLauncher.openStore.
                                    if (StoreLauncher.isAmazonStore()) {
                                        final String AMAZON_STORE_LINK = "amzn://apps/android?p=com.adobe.reader";
                                        final String AMAZON_STORE_WEB_LINK = "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader";
                                        StoreLauncher.openStore(context, AMAZON_STORE_LINK, AMAZON_STORE_WEB_LINK);
                                    } else if (StoreLauncher.isSamsungStore()) {
                                        final String SAMSUNG_STORE_LINK = StoreLauncher.getSamsungStoreUri("com.adobe.reader");
                                        final String SAMSUNG_STORE_WEB_LINK = "http://www.samsungapps.com/topApps/search.as?q=PDF";
                                        StoreLauncher.openStore(context, SAMSUNG_STORE_LINK, SAMSUNG_STORE_WEB_LINK);
                                    } else {
                                        final String GOOGLE_STORE_LINK = "market://details?id=com.adobe.reader";
                                        final String GOOGLE_STORE_WEB_LINK = "https://play.google.com/store/apps/details?id=com.adobe.reader";
                                        StoreLauncher.openStore(context, GOOGLE_STORE_LINK, GOOGLE_STORE_WEB_LINK);
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    builder.create()
                            .show();
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    void openUsingGenericViewer(final Context context, Uri uri) {
        if (context != null || uri != null) {
            final Intent intent = getDataAndTypePDFIntent(uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                openUsingAdobe(context, uri);
            }
        }
    }

    /**
     * Copies in 1024-byte chunks: a 2500-byte asset is written as 1024, 1024 and 452 bytes before
     * read returns -1. Returns true only after the whole copy. A missing asset or a write error
     * prints the trace and returns false.
     */
    private boolean createProviderFile(Context context, String fileName, File file) {
        // The delete result is ignored, because FileOutputStream truncates an existing file
        // anyway.
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(inputStream);
            close(outputStream);
        }
        return false;
    }

    private boolean createActivityFolder(Context context) {
        final String TEMP_DIR_NAME = "Pdf_1600001186_e3dfc91ec3";
        File tempDir = new File(context.getFilesDir() + File.separator + TEMP_DIR_NAME);
        return tempDir.exists() || tempDir.mkdirs();
    }

    /**
     * Prints and swallows a close failure, so cleanup in finally cannot replace the copy method's
     * return value.
     */
    private void close(Closeable inputStream) {
        if (inputStream == null) return;
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void runIntent(Context context) {
        final String PDF_FILE_NAME = context.getApplicationContext().getResources().getString(R.string.Pdf_1600001186_e3dfc91ec3_pdf);
        if (PDF_FILE_NAME.isEmpty()) return;
        if (!createActivityFolder(context)) return;

        // The copy sits directly in getFilesDir, named after the asset, not inside the directory
        // checked above.
        final File file = new File(context.getFilesDir(), PDF_FILE_NAME);
        if (!createProviderFile(context, PDF_FILE_NAME, file)) return;

        // The authority must match a FileProvider declared in the manifest whose paths cover this
        // file; otherwise getUriForFile throws IllegalArgumentException, which is not caught here.
        Uri uri = FileProvider.getUriForFile(
                context,
                "com.ixlerel.dev6724.app916506",
                file);

        // The check uses the intent without the grant flag. False skips the generic launch and
        // goes straight to the fixed reader package.
        if (isPDFReaderInstalled(context, uri)) {
            openUsingGenericViewer(context, uri);
        } else {
            openUsingAdobe(context, uri);
        }
    }
}
