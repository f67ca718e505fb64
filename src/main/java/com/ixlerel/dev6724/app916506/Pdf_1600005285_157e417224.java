/*
 * Copies a bundled PDF asset into the app's internal files directory and shows it in an external
 * viewer through a FileProvider content URI. runIntent runs the steps in order: it resolves the
 * asset name from a string resource, checks a folder named after the class, copies the bytes,
 * builds the URI and chooses a viewer. If a PDF view intent resolves, openUsingGenericViewer
 * starts it. Otherwise, or when that start fails, openUsingAdobe tries one fixed package and then
 * offers a dialog that opens a store page via StoreLauncher. Nothing is stored between calls.
 */
package com.ixlerel.dev6724.app916506;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf_1600005285_157e417224 {
    /**
     * Catches and prints any IOException from close so that both closes in the finally block of
     * createProviderFile run. A null stream, left by a failed open, is skipped.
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
     * Returns true if the folder under getFilesDir() named after this class is already there or
     * mkdirs creates it. runIntent only checks the result; the copied PDF lands in getFilesDir()
     * itself.
     */
    private boolean createActivityFolder(Context context) {
        final File folder = new File(context.getFilesDir() + File.separator + "Pdf_1600005285_157e417224");
        return folder.exists() || folder.mkdirs();
    }

    private boolean createProviderFile(final Context context,
                                       final String         fileName,
                                       final File           file){
        if (file.exists()) {
            file.delete();
        }

        // Turns true only once every byte is copied. An IOException from opening the asset,
        // creating the file, reading or writing leaves it false, so runIntent goes no further.
        boolean result = false;
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getAssets().open(fileName);
            os = new FileOutputStream(file);
            // Copies in 1024-byte chunks; a 3000-byte asset takes reads of 1024, 1024 and 952, and
            // the next read returns -1.
            byte[] buff = new byte[1024];
            int readed;
            while ((readed = in.read(buff)) > 0) {
                os.write(buff, 0, readed);
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(os);
        }

        return result;
    }

    private Intent getBasePDFIntent(Uri fileUrl){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUrl, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * The read grant lets the chosen viewer open the content URI. Because setFlags overwrites
     * earlier flags, it is the only flag set.
     */
    private Intent getDataAndTypePDFIntent(Uri fileUrl){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUrl, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * Lists activities that resolve a PDF view of the URI. MATCH_DEFAULT_ONLY limits the list to
     * activities with CATEGORY_DEFAULT, the ones an implicit startActivity can reach. The result
     * is false when context is null or the list is null or empty.
     */
    boolean isPDFReaderInstalled(Context context, Uri fileUrl){
        boolean result = false;
        if (context != null) {
            Intent intent = getBasePDFIntent(fileUrl);
            List<ResolveInfo> list =
                    context.getPackageManager().queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                    );
            result = list != null && !list.isEmpty();
        }
        return result;
    }

    void openUsingAdobe(final Context context, final Uri fileUrl){
        if (context == null && fileUrl == null) {
            return;
        }

        Intent intent = getDataAndTypePDFIntent(fileUrl);
        // Pinning the intent to this package means startActivity throws ActivityNotFoundException
        // when that app is absent, which sends control into the store dialog.
        intent.setPackage("com.adobe.reader");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                // Offer to install Adobe Reader from the store matching the device
                android.support.v7.app.AlertDialog.Builder builder =
                        new android.support.v7.app.AlertDialog.Builder(context)
                                .setTitle("Adobe Reader")
                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                .setCancelable(true)
                                .setPositiveButton(
                                        android.R.string.yes,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                String packageName = "com.adobe.reader";
                                                if (StoreLauncher.isAmazonStore()) {
                                                    StoreLauncher.openStore(
                                                            context,
                                                            "amzn://apps/android?p=" + packageName,
                                                            "http://www.amazon.com/gp/mas/dl/android?p=" + packageName
                                                    );
                                                    return;
                                                }

                                                if (StoreLauncher.isSamsungStore()) {
                                                    String storeUri = StoreLauncher.getSamsungStoreUri(packageName);
                                                    StoreLauncher.openStore(
                                                            context,
                                                            storeUri,
                                                            "http://www.samsungapps.com/topApps/search.as?q=PDF"
                                                    );
                                                    return;
                                                }

                                                StoreLauncher.openStore(
                                                        context,
                                                        "market://details?id=" + packageName,
                                                        "https://play.google.com/store/apps/details?id="
                                                                + packageName
                                                );
                                            }
                                        }
                                )
                                .setNegativeButton(
                                        android.R.string.no,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.cancel();
                                            }
                                        }
                                );
                // If creating or showing the dialog throws ActivityNotFoundException, the
                // market_not_installed toast is shown instead.
                builder.create().show();
            } catch (ActivityNotFoundException error) {
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lets the system pick any PDF viewer. When none starts, it hands off to openUsingAdobe.
     */
    void openUsingGenericViewer(final Context context, final Uri fileUrl) {
        if (context == null && fileUrl == null) {
            return;
        }

        final Intent intent = getDataAndTypePDFIntent(fileUrl);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUsingAdobe(context, fileUrl);
        }
    }

    public void runIntent(Context context) {
        // One string serves as both the asset path and the output file name. A value of
        // "report.pdf" reads assets/report.pdf and writes getFilesDir()/report.pdf. An empty value
        // means nothing else happens.
        String fileName = context.getApplicationContext().getResources().getString(R.string.Pdf_1600005285_157e417224_pdf);
        if (!fileName.isEmpty() && createActivityFolder(context)) {
            final File file = new File(context.getFilesDir(), fileName);
            if (createProviderFile(context, fileName, file)) {
                // getUriForFile throws IllegalArgumentException unless the provider registered
                // under this authority shares paths under getFilesDir().
                Uri fileUrl =
                        android.support.v4.content.FileProvider.getUriForFile(context,
                                "com.ixlerel.dev6724.app916506",
                                file);
                // The query only selects the first attempt; if the generic launch fails,
                // openUsingAdobe still runs.
                if (isPDFReaderInstalled(context, fileUrl)) {
                    openUsingGenericViewer(context, fileUrl);
                } else {
                    openUsingAdobe(context, fileUrl);
                }
            }
        }
    }
}
