/*
 * Copies a PDF bundled in the app's assets into internal storage and asks the system to open it in
 * a PDF viewer. runIntent is the entry point: it reads the asset name from a string resource,
 * ensures a folder exists, copies the asset into the files directory, and wraps the copy in a
 * content URI through FileProvider. It then checks whether any activity handles PDFs and opens the
 * generic viewer, or tries one fixed reader package. If that package is missing, a dialog offers
 * to open an app store page for it.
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
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf_1600004095_51f680f2e8 {

    /**
     * Null-tolerant close that logs an IOException instead of throwing it, so the finally block in
     * createProviderFile still closes the second stream when the first close fails.
     */
    private void close(Closeable closeable) {
        if (closeable == null)
            return;

        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if the folder under the files directory already exists or mkdirs creates it;
     * runIntent stops without copying anything when this returns false.
     */
    private boolean createActivityFolder(Context context) {
        File absFolder = new File(context.getFilesDir() + File.separator + "Pdf_1600004095_51f680f2e8");
        return absFolder.exists() || absFolder.mkdirs();
    }

    /**
     * Returns true only after the whole asset has been copied; any IOException (for example a
     * missing asset) is logged and yields false, and runIntent then opens nothing.
     */
    private boolean createProviderFile(Context context, String fileName, File file) {
        // Removes a copy left by an earlier run, so each call writes the asset content afresh.
        if (file.exists())
            file.delete();

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            outputStream = new FileOutputStream(file);
            // A 2500-byte asset is copied as 1024, 1024 and 452 bytes, after which read returns -1
            // and the loop ends.
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure; either stream may still be null here, e.g. both are
            // null when the asset cannot be opened, which close tolerates.
            close(inputStream);
            close(outputStream);
        }

        return false;
    }

    /**
     * Has no read-grant flag because it is only used to query the package manager, not to start an
     * activity; CATEGORY_DEFAULT matches what MATCH_DEFAULT_ONLY expects.
     */
    private Intent getBasePDFIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    private Intent getDataAndTypePDFIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // Lets the receiving viewer read the content URI of the app-private copy; setFlags
        // replaces any flags set earlier.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    // True as soon as at least one activity can show the PDF.
    boolean isPDFReaderInstalled(Context context, Uri uri) {
        if (null == context)
            return false;

        Intent intent = getBasePDFIntent(uri);
        final PackageManager packageManager = context.getPackageManager();

        // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, the ones an
        // implicit startActivity can reach.
        final List<ResolveInfo> apps =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // A null and an empty result both count as no reader.
        return !(apps == null || apps.isEmpty());

    }

    /**
     * Starts a viewer from one fixed package; if that package is not installed, it shows a dialog
     * offering to open a store page for it.
     */
    void openUsingAdobe(final Context context, Uri uri) {
        if (null == context && null == uri)
            return;

        Intent adobe = getDataAndTypePDFIntent(uri);
        // Restricting the intent to one package makes startActivity throw
        // ActivityNotFoundException when that package is absent, which leads to the dialog.
        adobe.setPackage("com.adobe.reader");
        try {
            context.startActivity(adobe);
        } catch (ActivityNotFoundException exc) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Adobe Reader")
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // Checks the two StoreLauncher store tests in order and otherwise uses
                            // the default market scheme, each time passing a store-app URI plus a
                            // web URL for the same listing.
                            public void onClick(DialogInterface dialog, int id) {
                                if (StoreLauncher.isAmazonStore()) {
                                    StoreLauncher.openStore(context
                                            , "amzn://apps/android?p=com.adobe.reader"
                                            , "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                } else {

                                    if (StoreLauncher.isSamsungStore()) {
                                        String storeUri = StoreLauncher.getSamsungStoreUri("com.adobe.reader");
                                        StoreLauncher.openStore(context
                                                , storeUri
                                                , "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                    } else {
                                        StoreLauncher.openStore(context,
                                                "market://details?id=com.adobe.reader",
                                                "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                    }

                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder.create().show();
            } catch (ActivityNotFoundException e) {
                // Reached only if ActivityNotFoundException is thrown while the dialog is being
                // built or shown.
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Tries any PDF viewer first and, if none can be started, falls back to the fixed-package path
     * in openUsingAdobe.
     */
    void openUsingGenericViewer(final Context context, Uri uri) {
        if (null == context && null == uri)
            return;

        Intent intent = getDataAndTypePDFIntent(uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exc) {
            openUsingAdobe(context, uri);
        }

    }

    public void runIntent(final Context context) {
        // The one resource string names both the asset to read and the file to write; an empty
        // value means there is nothing to show.
        String fileName = context.getApplicationContext().getResources().getString(R.string.Pdf_1600004095_51f680f2e8_pdf);
        if ("".equals(fileName))
            return;

        if (createActivityFolder(context)) {
            File file = new File(context.getFilesDir(), fileName);
            if (createProviderFile(context, fileName, file)) {
                // getUriForFile throws IllegalArgumentException unless the file lies in a
                // directory shared by the provider registered under this authority.
                Uri uri = FileProvider.getUriForFile(context, "com.ixlerel.dev6724.app916506", file);

                // The query does not pass the read grant, but it only needs to know whether some
                // activity accepts a PDF.
                if (isPDFReaderInstalled(context, uri)) {
                    openUsingGenericViewer(context, uri);
                } else {
                    openUsingAdobe(context, uri);
                }
            }
        }
    }

}
