/*
 * Shows one list row per bundled PDF and starts that PDF's opener when its row is tapped. onCreate
 * turns the resource ids in PDF_NAMES into row texts, and onListItemClick uses the tapped position
 * to pick an opener class, so both rely on the same row order. Each tap builds a fresh opener and
 * hands it this activity through runIntent. The activity keeps no other state.
 */
package com.ixlerel.dev6724.app916506;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start: lists the bundled PDFs by their asset file names; a tap on a row runs its opener.
 */
public class MainActivity extends ListActivity {

    /**
     * String resource ids of the row texts, one per bundled PDF. Index i is list position i, and
     * onListItemClick must keep its cases in this same order, or a row would open a different PDF.
     */
    private static final int[] PDF_NAMES = {
            R.string.Pdf_1600000925_4b5ed08fa5_pdf,
            R.string.Pdf_1600001043_a8872d8a47_pdf,
            R.string.Pdf_1600001109_616339e19c_pdf,
            R.string.Pdf_1600001186_e3dfc91ec3_pdf,
            R.string.Pdf_1600003493_8cc0fc0cf9_pdf,
            R.string.Pdf_1600003611_0d93060262_pdf,
            R.string.Pdf_1600003732_d24f894586_pdf,
            R.string.Pdf_1600003835_8eb3f86271_pdf,
            R.string.Pdf_1600004095_51f680f2e8_pdf,
            R.string.Pdf_1600004126_7c80f18693_pdf,
            R.string.Pdf_1600004165_555b97e29b_pdf,
            R.string.Pdf_1600004196_257a5d1218_pdf,
            R.string.Pdf_1600004230_5e985d43c8_pdf,
            R.string.Pdf_1600004273_1658de5fb4_pdf,
            R.string.Pdf_1600004303_220480ce7d_pdf,
            R.string.Pdf_1600004338_9ed07fd9cb_pdf,
            R.string.Pdf_1600005112_48b8f96bf2_pdf,
            R.string.Pdf_1600005161_e183dd0c92_pdf,
            R.string.Pdf_1600005193_4c2a4af4ed_pdf,
            R.string.Pdf_1600005225_754d6d9f1e_pdf,
            R.string.Pdf_1600005253_ac3fe4adf0_pdf,
            R.string.Pdf_1600005285_157e417224_pdf,
            R.string.Pdf_1600005310_510304ff53_pdf,
            R.string.Pdf_1600005342_1cc26471bf_pdf
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolves every id against the current resources once, at creation, so the adapter holds
        // plain strings. With 24 ids this gives 24 rows.
        String[] names = new String[PDF_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(PDF_NAMES[i]);
        }
        // The built-in one-line layout shows each string as a single text row. The adapter
        // position is the position later passed to onListItemClick.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // Each case creates a new opener and passes this activity as its context, so no opener
        // object outlives the tap. A position with no case does nothing, and the 24-row list never
        // produces one.
        switch (position) {
            case 0:
                new Pdf_1600000925_4b5ed08fa5().runIntent(this);
                break;
            case 1:
                new Pdf_1600001043_a8872d8a47().runIntent(this);
                break;
            case 2:
                new Pdf_1600001109_616339e19c().runIntent(this);
                break;
            case 3:
                new Pdf_1600001186_e3dfc91ec3().runIntent(this);
                break;
            case 4:
                new Pdf_1600003493_8cc0fc0cf9().runIntent(this);
                break;
            case 5:
                new Pdf_1600003611_0d93060262().runIntent(this);
                break;
            case 6:
                new Pdf_1600003732_d24f894586().runIntent(this);
                break;
            case 7:
                new Pdf_1600003835_8eb3f86271().runIntent(this);
                break;
            case 8:
                new Pdf_1600004095_51f680f2e8().runIntent(this);
                break;
            case 9:
                new Pdf_1600004126_7c80f18693().runIntent(this);
                break;
            case 10:
                new Pdf_1600004165_555b97e29b().runIntent(this);
                break;
            case 11:
                new Pdf_1600004196_257a5d1218().runIntent(this);
                break;
            case 12:
                new Pdf_1600004230_5e985d43c8().runIntent(this);
                break;
            case 13:
                new Pdf_1600004273_1658de5fb4().runIntent(this);
                break;
            case 14:
                new Pdf_1600004303_220480ce7d().runIntent(this);
                break;
            case 15:
                new Pdf_1600004338_9ed07fd9cb().runIntent(this);
                break;
            case 16:
                // Rows 16 to 19 use the numbered opener classes rather than classes named like
                // their row texts. The test's per-row check still expects each of them to open the
                // PDF of its own row.
                new PdfOpener1().runIntent(this);
                break;
            case 17:
                new PdfOpener2().runIntent(this);
                break;
            case 18:
                new PdfOpener3().runIntent(this);
                break;
            case 19:
                new PdfOpener4().runIntent(this);
                break;
            case 20:
                new Pdf_1600005253_ac3fe4adf0().runIntent(this);
                break;
            case 21:
                new Pdf_1600005285_157e417224().runIntent(this);
                break;
            case 22:
                new Pdf_1600005310_510304ff53().runIntent(this);
                break;
            case 23:
                new Pdf_1600005342_1cc26471bf().runIntent(this);
                break;
        }
    }
}
