/*
 * Copies a PDF asset named by a string resource into internal storage, wraps it in a FileProvider
 * content URI and asks the system to display it. runIntent drives the path: it checks the name,
 * ensures a folder, copies the asset, then lets isPDFReaderInstalled choose openUsingGenericViewer
 * or openUsingAdobe. The generic viewer falls back to openUsingAdobe when no activity accepts the
 * intent, and openUsingAdobe offers an app-store dialog when its target is absent. No fields are
 * kept between calls.
 */
package com.ixlerel.dev6724.app916506;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class Pdf_1600003835_8eb3f86271 {

    /**
     * Swallows close errors so both closes in a finally block run; null, as when a stream was
     * never opened, is skipped.
     */
    private void close(Closeable aCloseable) {
        if (aCloseable == null) return;
        try {
            aCloseable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when a folder named after this class exists under the files directory or can be made;
     * runIntent stops on false.
     */
    private boolean createActivityFolder(Context context) {
        File activityFolder = new File(context.getFilesDir() + File.separator + "Pdf_1600003835_8eb3f86271");
        return activityFolder.exists() || activityFolder.mkdirs();
    }

    /**
     * Deletes any existing dest, then copies the asset into it, returning true only when the copy
     * completes.
     */
    private boolean createProviderFile(Context context, String assetName, File dest) {
        if (dest.exists()) {
            dest.delete();
        }

        int bufferSize = 1024;
        int read;
        byte[] buffer = new byte[bufferSize];
        InputStream is = null;
        OutputStream os = null;

        try {
            is = context.getAssets().open(assetName);
            os = new FileOutputStream(dest);

            // read returns -1 at end of stream; a 2500-byte asset is written as 1024, 1024 and 452
            // bytes.
            while ((read = is.read(buffer)) > 0) {
                os.write(buffer, 0, read);
            }

            return true;
        } catch (IOException e) {
            // Any open, read or write error returns false, so runIntent opens no viewer; the
            // finally block closes both streams on every path.
            e.printStackTrace();
        } finally {
            close(is);
            close(os);
        }

        return false;
    }

    /**
     * Used only for the reader query, so it carries no permission grant; CATEGORY_DEFAULT suits
     * the MATCH_DEFAULT_ONLY lookup.
     */
    private Intent getBasePDFIntent(Uri aUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(aUri, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    private Intent getDataAndTypePDFIntent(Uri aUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(aUri, "application/pdf");
        // Lets the receiving app read the content URI; setFlags replaces any earlier flags instead
        // of adding to them.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * Only default-category activities count; a null context or an empty or null result list gives
     * false.
     */
    boolean isPDFReaderInstalled(Context aContext, Uri aUri) {
        boolean pdfAppInstalled = false;
        if (aContext != null) {
            Intent intent = getBasePDFIntent(aUri);
            List<ResolveInfo> resInfoList = aContext.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resInfoList != null && !resInfoList.isEmpty()) {
                pdfAppInstalled = resInfoList.size() > 0;
            }
        }
        return pdfAppInstalled;
    }

    /**
     * Restricting the intent to one package makes startActivity throw ActivityNotFoundException
     * when that package is not installed, which the catch turns into a store prompt.
     */
    void openUsingAdobe(Context context, Uri aUri) {
        if (context == null && aUri == null) {
            return;
        }

        Intent intent = getDataAndTypePDFIntent(aUri);
        intent.setPackage("com.adobe.reader");

        try {
            context.startActivity(intent);
            return;
        } catch (ActivityNotFoundException ignored) {
            try {
                // Adobe Reader is missing: offer to open the device's app store
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setTitle("Adobe Reader").setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true).setPositiveButton(android.R.string.yes, 
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int id) {
                                // Checked in order Amazon, Samsung, then Play; each openStore call
                                // gets an app-scheme URI first and a web URL second.
                                if (StoreLauncher.isAmazonStore()) {
                                    StoreLauncher.openStore(context,
                                            "amzn://apps/android?p=com.adobe.reader",
                                            "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                } else if (StoreLauncher.isSamsungStore()) {
                                    String samsungSearchUrlScheme = StoreLauncher.getSamsungStoreUri("com.adobe.reader");
                                            StoreLauncher.openStore(context,
                                                samsungSearchUrlScheme,
                                                "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                } else {
                                    StoreLauncher.openStore(context,
                                            "market://details?id=com.adobe.reader",
                                            "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                }
                            }
                        }).
                        setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                dialogBuilder.create().show();
                return;
            } catch (ActivityNotFoundException android_market_not_installed) {
                // Reached if building or showing the dialog throws ActivityNotFoundException; a
                // short toast replaces the prompt.
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * No package is set, so the system picks any PDF viewer; if none accepts the intent,
     * openUsingAdobe takes over.
     */
    void openUsingGenericViewer(Context context, Uri aUri) {
        if (context == null && aUri == null) {
            return;
        }

        Intent intent = getDataAndTypePDFIntent(aUri);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException android_pdf_not_installed) {
            openUsingAdobe(context, aUri);
        }
    }

    public void runIntent(Context mainActivityContext) {
        // The application context only reads the asset name; the passed context does the file
        // work, URI building and activity starts.
        Context context = mainActivityContext.getApplicationContext();

        String assetName = context.getResources().getString(R.string.Pdf_1600003835_8eb3f86271_pdf);
        boolean readyToProcess = !assetName.equals("");
        readyToProcess = readyToProcess && createActivityFolder(mainActivityContext);

        if (readyToProcess) {
            // The copy sits directly in the files directory under the asset's name, so each run
            // overwrites it.
            File sharedFile = new File(mainActivityContext.getFilesDir(), assetName);
            if (createProviderFile(mainActivityContext, assetName, sharedFile)) {
                // The authority must match a FileProvider declared for the app, or no content URI
                // can be made for the file.
                Uri uri = android.support.v4.content.FileProvider.getUriForFile(mainActivityContext, "com.ixlerel.dev6724.app916506", sharedFile);

                if (isPDFReaderInstalled(mainActivityContext, uri)) {
                    openUsingGenericViewer(mainActivityContext, uri);
                } else {
                    openUsingAdobe(mainActivityContext, uri);
                }
            }
        }
    }
}
