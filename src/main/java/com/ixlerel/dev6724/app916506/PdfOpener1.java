/*
 * Copies one bundled PDF asset into the app's files directory and asks the system to display it.
 * runIntent drives the path: resource lookup, folder check, asset copy, FileProvider URI, then
 * choice of viewer. If any activity handles a PDF view intent, the untargeted intent is started.
 * Otherwise, or when that start fails, a fixed viewer package is tried, and if that is missing a
 * dialog offers a store link through StoreLauncher.
 */
package com.ixlerel.dev6724.app916506;

import android.annotation.SuppressLint;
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

public class PdfOpener1 {

    public PdfOpener1() {

    }

    public void runIntent(final Context context) {
        String assetName = context.getApplicationContext().getResources().getString(R.string.Pdf_1600005112_48b8f96bf2_pdf);
        // An empty resource value means no document is set up, so nothing is copied or opened.
        if (!"".equals(assetName)) {
            if (createActivityFolder(context)) {
                // The copy is placed directly in getFilesDir() under the asset's own name, not
                // inside the folder checked above.
                File providerFile = new File(context.getFilesDir(), assetName);
                if (createProviderFile(context, assetName, providerFile)) {
                    // The authority must match a FileProvider declared in the manifest, and the
                    // file must lie under one of its configured paths, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri path = FileProvider.getUriForFile(context, "com.ixlerel.dev6724.app916506", providerFile);
                    if (isPDFReaderInstalled(context, path)) {
                        openUsingGenericViewer(context, path);
                    } else {
                        openUsingAdobe(context, path);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the folder already exists or mkdirs creates it; false stops runIntent
     * silently.
     */
    private boolean createActivityFolder(Context context) {
        File providerFolder = new File(context.getFilesDir() + File.separator + "Pdf_1600005112_48b8f96bf2");
        return providerFolder.exists() || providerFolder.mkdirs();
    }

    private boolean createProviderFile(Context context, String assetName, File file) {
        // Any earlier copy is removed first; the result of delete is ignored, and FileOutputStream
        // truncates the file anyway.
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            outputStream = new FileOutputStream(file);
            int length;
            byte[] buf = new byte[1024];
            // read returns -1 at end of stream, ending the loop; a 2500-byte asset is written as
            // 1024, 1024 and 452 bytes.
            while ((length = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, length);
            }
            return true;
        } catch (IOException e) {
            // A missing asset or a failed write gives false, so runIntent stops without opening
            // anything.
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success and failure alike; either stream may still be null if its open
            // failed, which close allows.
            close(inputStream);
            close(outputStream);
        }
    }

    /**
     * Logs rather than throws an IOException, so closing in finally cannot replace the method's
     * return value.
     */
    private void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only to ask the package manager whether a PDF handler exists; it is never started.
     */
    private Intent getBasePDFIntent(Uri path) {
        Intent baseIntent = new Intent(Intent.ACTION_VIEW);
        baseIntent.setDataAndType(path, "application/pdf");
        baseIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return baseIntent;
    }

    /**
     * This is the intent that gets started; the read grant lets the chosen viewer open the
     * FileProvider URI.
     */
    private Intent getDataAndTypePDFIntent(Uri path) {
        Intent baseIntent = new Intent(Intent.ACTION_VIEW);
        baseIntent.setDataAndType(path, "application/pdf");
        baseIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        baseIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return baseIntent;
    }

    boolean isPDFReaderInstalled(Context context, Uri path) {
        if (context != null) {
            Intent pdfIntent = getBasePDFIntent(path);
            PackageManager packageManager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities declaring CATEGORY_DEFAULT; a null or empty
            // list makes the method return false.
            @SuppressLint("InlinedApi") List<ResolveInfo> appList = packageManager.queryIntentActivities(pdfIntent, PackageManager.MATCH_DEFAULT_ONLY);
            return (appList != null && !appList.isEmpty());
        }
        return false;
    }

    void openUsingAdobe(final Context context, final Uri path) {
        if (context == null && path == null) {
            return;
        }

        Intent adobeIntent = getDataAndTypePDFIntent(path);
        // setPackage restricts resolution to this one package, so no chooser appears and no other
        // viewer is used.
        adobeIntent.setPackage("com.adobe.reader");

        try {
            context.startActivity(adobeIntent);
        } catch (ActivityNotFoundException e) {
            try {

                android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);

                alertDialogBuilder.setTitle("Adobe Reader")
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)

                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // Yes: picks an app-store URI and a browser fallback URL according to
                            // which store StoreLauncher reports, testing two named stores before
                            // the default market URI.
                            public void onClick(DialogInterface dialog, int id) {
                                if (StoreLauncher.isAmazonStore()) {
                                    final String appUrl = "amzn://apps/android?p=com.adobe.reader";
                                    final String browserUrl = "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader";
                                    StoreLauncher.openStore(context, appUrl, browserUrl);
                                } else if (StoreLauncher.isSamsungStore()) {
                                    String appUrl = StoreLauncher.getSamsungStoreUri("com.adobe.reader");
                                    String browserUrl = "http://www.samsungapps.com/topApps/search.as?q=PDF";
                                    StoreLauncher.openStore(context, appUrl, browserUrl);
                                } else {
                                    final String appUrl = "market://details?id=com.adobe.reader";
                                    final String browserUrl = "https://play.google.com/store/apps/details?id=com.adobe.reader";

                                    StoreLauncher.openStore(context, appUrl, browserUrl);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });


                // create alert dialog
                android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            } catch (ActivityNotFoundException e1) {
                // Shown when an ActivityNotFoundException reaches this block while the dialog is
                // built or shown.
                final Toast toast = Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    void openUsingGenericViewer(Context context, Uri path) {
        if (context == null && path == null) {
            return;
        }

        Intent genericResolvedIntent = getDataAndTypePDFIntent(path);

        try {
            context.startActivity(genericResolvedIntent);
        } catch (ActivityNotFoundException ignore) {
            // Reached when the earlier query found a handler but startActivity still cannot
            // resolve the intent.
            openUsingAdobe(context, path);
        }
    }


}
