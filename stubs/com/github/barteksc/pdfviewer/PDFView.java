/*
 * A plain stand-in for the PDF viewer library's PDFView, which no registry here serves and whose
 * renderer runs on native code. It has only the members that ViewActivity calls: load() opens the
 * document through the app's ContentResolver and reads it, and draws no pages.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {

    private static final String TAG = "PDFView";

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public class Configurator {

        private final Uri uri;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public void load() {
            // With no error listener set, a document that can't be opened is logged, not thrown.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                byte[] buffer = new byte[8192];
                long size = 0;
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    size += n;
                }
                Log.i(TAG, "Read " + size + " bytes of " + uri);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Cannot open " + uri, e);
            }
        }
    }
}
