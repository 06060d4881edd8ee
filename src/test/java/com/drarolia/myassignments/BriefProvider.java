/*
 * Acts as a content provider for one PDF: a query returns its display name, an open returns a
 * small readable file, and the write methods change nothing.
 */
package com.drarolia.myassignments;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The document picker's side in the tests: one named PDF brief, counting how often it is opened.
 * Other documents are gone: a query for one finds no row.
 */
public class BriefProvider extends ContentProvider {

    static final Uri BRIEF = Uri.parse("content://com.drarolia.myassignments.briefs/brief.pdf");
    /**
     * Kept static so tests can read it without the provider instance; onCreate zeroes it, so each
     * registration starts a new count.
     */
    static int opened;

    @Override
    public boolean onCreate() {
        opened = 0;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Only DISPLAY_NAME is offered, whatever projection is asked for.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
        if (uri.equals(BRIEF)) {
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // Each open writes a new temp file holding a minimal PDF header and end marker, and
            // counts the open before handing the file out read-only.
            File file = File.createTempFile("brief", ".pdf");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("%PDF-1.4\n%%EOF\n".getBytes());
            }
            opened++;
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            // openFile may only throw FileNotFoundException, so a write failure is rethrown as one
            // with the same message.
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        return "application/pdf";
    }

    /**
     * Writes are not supported: nothing is stored and no row is reported as changed.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
