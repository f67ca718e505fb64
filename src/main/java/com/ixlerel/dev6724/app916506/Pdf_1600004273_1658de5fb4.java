/*
 * Copies a PDF asset named by a string resource into internal storage, exposes it through a
 * FileProvider content URI and asks the system to display it. runIntent drives the chain: make a
 * folder, copy the asset, build the URI, then check for a matching viewer. A generic viewer is
 * tried first when one resolves; otherwise, or when that launch fails, a fixed reader package is
 * targeted. If that package is absent, a dialog offers to open an app store through StoreLauncher.
 * Each run rewrites the copy, and no state is kept between calls.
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

public class Pdf_1600004273_1658de5fb4 {

    /**
     * A null stream, left when an earlier step threw, is skipped; a close failure is only printed,
     * so it cannot change the copy's result.
     */
    private void close(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the folder under getFilesDir named after this class exists or was just made;
     * runIntent stops on false. The PDF itself is written to getFilesDir, not into this folder.
     */
    private boolean createActivityFolder(Context context) {
        File dir = new File(context.getFilesDir() + File.separator + "Pdf_1600004273_1658de5fb4");
        return dir.exists() || dir.mkdirs();
    }

    // Copies the bundled PDF asset into the given file
    private boolean createProviderFile(Context context, String pdfName, File tempPdfFile) {
        if (tempPdfFile.exists()) {
            tempPdfFile.delete();
        }

        InputStream is = null;
        OutputStream os = null;

        // Opening the asset or the output file can throw IOException; both land in the catch and
        // yield false, and finally closes whatever was opened.
        try {
            is = context.getAssets().open(pdfName);
            os = new FileOutputStream(tempPdfFile);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; a 2500-byte asset is written
            // as 1024, 1024 and 452 bytes.
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(is);
            close(os);
        }
        return false;
    }

    private Intent getBasePDFIntent(Uri data) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(data, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * FLAG_GRANT_READ_URI_PERMISSION lets the app that receives this intent read the FileProvider
     * URI; the lookup intent from getBasePDFIntent lacks it because it is only matched, never
     * started.
     */
    private Intent getDataAndTypePDFIntent(Uri data) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(data, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that declare CATEGORY_DEFAULT; a null context, a
     * null list or an empty list gives false.
     */
    boolean isPDFReaderInstalled(Context context, Uri data) {
      if (context != null) {
          Intent intent = getBasePDFIntent(data);
          PackageManager pm = context.getPackageManager();
          List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
          return list != null && !list.isEmpty();
      }
      return false;
    }

    void openUsingAdobe(final Context context, Uri data) {
        if (context != null || data != null) {
            Intent intent = getDataAndTypePDFIntent(data);
            intent.setPackage("com.adobe.reader");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                // Reached when the fixed package is not installed; the dialog is cancelable and No
                // just cancels it. If building or showing the dialog throws
                // ActivityNotFoundException, the market_not_installed toast is shown instead.
                try {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                    builder.setTitle("Adobe Reader")
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Stores are checked in order, with the last branch as the
                                    // default; each call gets a store URI and a web URL for the
                                    // same package.
                                    if (StoreLauncher.isAmazonStore()) {
                                        StoreLauncher.openStore(context, "amzn://apps/android?p=com.adobe.reader",
                                                "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");

                                    } else if (StoreLauncher.isSamsungStore()) {
                                        String samsungApps = StoreLauncher.getSamsungStoreUri("com.adobe.reader");
                                        StoreLauncher.openStore(context, samsungApps,
                                                "http://www.samsungapps.com/topApps/search.as?q=PDF");

                                    } else { // Default store
                                        StoreLauncher.openStore(context, "market://details?id=com.adobe.reader",
                                                "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    builder.create().show();
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Any viewer may handle this; if none does, startActivity throws and the fixed reader package
     * is tried with the same URI.
     */
    void openUsingGenericViewer(Context context, Uri data) {
        if (context != null || data != null) {
            Intent intent = getDataAndTypePDFIntent(data);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                openUsingAdobe(context, data);
            }
        }
    }

    public void runIntent(Context context) {
        String pdfName = context.getApplicationContext().getResources().getString(R.string.Pdf_1600004273_1658de5fb4_pdf);
        if (!pdfName.isEmpty()) {
            if (createActivityFolder(context)) {
                File tempPdfFile = new File(context.getFilesDir(), pdfName);
                if (createProviderFile(context, pdfName, tempPdfFile)) {
                    // The authority must match a FileProvider in the manifest whose paths cover
                    // getFilesDir, or getUriForFile throws IllegalArgumentException.
                    Uri data = FileProvider.getUriForFile(context, "com.ixlerel.dev6724.app916506", tempPdfFile);
                    if(isPDFReaderInstalled(context, data)) {
                        openUsingGenericViewer(context, data);
                    } else {
                        openUsingAdobe(context, data);
                    }
                }
            }
        }
    }
}
