/*
 * Checks AddActivity through the app's own screens: a to-do saved with every field, a picked
 * colour and an attached brief; how a brief's name shows when its document can't be found;
 * completed and submitted saves; refusal of a blank required field; and the status boxes acting as
 * one choice. Each test starts from the empty database that AppDriver prepares and reads results
 * back through rows() and the lists on MainActivity.
 */
package com.drarolia.myassignments;

import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.thebluealliance.spectrum.internal.ColorItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AddActivityTest extends AppDriver {

    @Test
    public void savesAToDoWithEveryFieldPickersColourAndBrief() throws Exception {
        // Registers the provider under the authority of BriefProvider.BRIEF, so the picked URI
        // resolves and its display name reads "brief.pdf".
        Robolectric.setupContentProvider(BriefProvider.class, "com.drarolia.myassignments.briefs");
        AddActivity add = openAdd();
        type(add, R.id.titlefield, "Essay");
        type(add, R.id.modulefield, "History");
        type(add, R.id.descriptionfield, "2000 words");
        // Month index 2 is the third month, as in DatePicker, and the date field shows it without
        // zero padding.
        pickDue(add, 2030, 2, 9, 9, 5);
        assertEquals("9-3-2030", text(add, R.id.datefield));

        add.findViewById(R.id.colorbtn).performClick();
        settle();
        // The colour button shows a dialog fragment under the tag "halvard"; its colour cells are
        // found by walking the dialog's views, and the second one is tapped.
        DialogFragment picker = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("halvard");
        colorItems(picker.getDialog().getWindow().getDecorView(), new ArrayList<>()).get(1).performClick();
        settle();

        // The result grants read access that may be persisted, so AddActivity can keep a lasting
        // grant, which is checked below as read-only.
        Intent request = pickBrief(add, new Intent().setData(BriefProvider.BRIEF)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        assertEquals("application/pdf", request.getType());
        assertEquals("Selected: brief.pdf", text(add, R.id.pdfpathtext));
        UriPermission kept = add.getContentResolver().getPersistedUriPermissions().get(0);
        assertTrue(kept.isReadPermission());
        assertFalse(kept.isWritePermission());

        save(add);
        assertTrue(add.isFinishing());
        Assignment saved = rows().get(0);
        assertEquals("Essay", saved.getTitle());
        assertEquals("History", saved.getModule());
        assertEquals("2000 words", saved.getDescription());
        assertEquals("9-3-2030", saved.getDuedate());
        assertEquals("9:5", saved.getDuetime());
        assertEquals(0xff4fc3f7, saved.getColor());
        // The brief is stored as its content URI string, not as a file path.
        assertEquals(BriefProvider.BRIEF.toString(), saved.getPdfpath());
        assertEquals("No", saved.getCompleted());
        assertEquals("Doing", saved.getStatus());
        assertEquals(0, saved.getProgress());
        assertNotNull(saved.getAddedon());
        // The new to-do row reaches the home list without MainActivity being restarted.
        assertEquals(1, list(R.id.recyclerview).getAdapter().getItemCount());
    }

    @Test
    public void aBriefWhoseProviderOrDocumentIsGoneShowsItsLastPathSegment() throws Exception {
        AddActivity add = fill("Essay", "History", 2030, 2, 9);
        // No provider is registered for this authority, so the name can't be queried and the URI's
        // last path segment is shown instead.
        pickBrief(add, new Intent().setData(Uri.parse("content://com.drarolia.myassignments.gone/brief.pdf")));
        save(add);
        tap(R.id.recyclerview, 0).findViewById(R.id.editbtn).performClick();
        AddActivity edit = next(main);
        assertEquals("Selected: brief.pdf", text(edit, R.id.pdfpathtext));

        Robolectric.setupContentProvider(BriefProvider.class, "com.drarolia.myassignments.briefs");
        // A provider answers now, but it has no row for old.pdf, so the last path segment is still
        // shown.
        pickBrief(edit, new Intent().setData(Uri.parse("content://com.drarolia.myassignments.briefs/old.pdf")));
        assertEquals("Selected: old.pdf", text(edit, R.id.pdfpathtext));
    }

    /**
     * Collects ColorItem views depth-first in child order into found and returns that same list.
     */
    private static List<View> colorItems(View view, List<View> found) {
        if (view instanceof ColorItem) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                colorItems(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void savesCompletedWithItsGradeAndSubmittedWithout() throws Exception {
        AddActivity add = fill("Lab", "Physics", 2030, 0, 1);
        // Ticking Completed reveals the grade seek bar, and its value shows as a percentage as it
        // moves.
        add.findViewById(R.id.completedbox).performClick();
        ((SeekBar) add.findViewById(R.id.seekbaradd)).setProgress(72);
        assertEquals("72%", text(add, R.id.seekvalueadd));
        save(add);
        add("Poster", "Art", R.id.submittedbox, 2030, 0, 2);

        Assignment lab = rows().get(0), poster = rows().get(1);
        assertEquals("Yes", lab.getCompleted());
        assertEquals(72, lab.getGrade());
        assertEquals("None", lab.getPdfpath());
        assertNotNull(lab.getCompletiondate());
        assertEquals("Submitted", poster.getCompleted());
        assertNotNull(poster.getCompletiondate());
        // After a completed or submitted save the pager is on page 1, whose list holds both rows
        // while the home list is empty.
        assertEquals(1, MainActivity.viewpager.getCurrentItem());
        assertEquals(2, list(R.id.recyclerview2).getAdapter().getItemCount());
        assertEquals(0, list(R.id.recyclerview).getAdapter().getItemCount());
    }

    @Test
    public void aBlankRequiredFieldShowsTheSnackbarAndSavesNothing() throws Exception {
        // A title made only of spaces counts as blank.
        AddActivity add = fill("   ", "History", 2030, 0, 1);
        save(add);
        assertFalse(add.isFinishing());
        assertTrue(rows().isEmpty());
        assertEquals("Please Fill In All Required Fields", text(add, android.support.design.R.id.snackbar_text));
    }

    @Test
    public void exactlyOneStatusBoxStaysTicked() throws Exception {
        AddActivity add = openAdd();
        CheckBox todo = add.findViewById(R.id.todobox), completed = add.findViewById(R.id.completedbox),
                submitted = add.findViewById(R.id.submittedbox);
        assertTrue(todo.isChecked());
        assertEquals(View.GONE, add.findViewById(R.id.seekbaradd).getVisibility());

        // Completed unticks the other boxes, shows the grade bar and hides brief selection;
        // tapping an already ticked box leaves it ticked.
        completed.performClick();
        assertFalse(todo.isChecked());
        assertFalse(submitted.isChecked());
        assertShown(add.findViewById(R.id.seekbaradd));
        assertEquals(View.GONE, add.findViewById(R.id.selectbriefbtn).getVisibility());

        completed.performClick();
        assertTrue(completed.isChecked());

        submitted.performClick();
        assertFalse(completed.isChecked());
        assertEquals(View.GONE, add.findViewById(R.id.seekbaradd).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.selectbriefbtn).getVisibility());
    }
}
