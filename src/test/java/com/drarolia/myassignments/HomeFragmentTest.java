package com.drarolia.myassignments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppDriver {

    @Test
    public void aRowShowsItsDueDateDaysLeftStatusProgressPriorityNumberAndColour() throws Exception {
        add("Essay", "History", R.id.todobox, 2030, 2, 9);
        View row = row(R.id.recyclerview, 0);
        // The time shows without zero padding; with no colour picked, the row gets the default
        // background checked below.
        assertEquals("Due: 9-3-2030 12:0", text(row, R.id.duedatetext));
        assertTrue(text(row, R.id.dayslefttext).endsWith(" Days Left"));
        assertEquals("Doing", text(row, R.id.statustext));
        assertEquals(Color.parseColor("#68AE00"), ((TextView) row.findViewById(R.id.statustext)).getCurrentTextColor());
        assertEquals("Progress: 0%", text(row, R.id.progresstext));
        assertEquals("1", text(row, R.id.numbertext));
        // The priority text is INVISIBLE rather than GONE when unset, so it keeps its space in the
        // row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.prioritytext).getVisibility());
        assertEquals(Color.parseColor("#2eb872"), ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void thePopupShowsTheDetailsAndSavesProgressDoingAndPriority() throws Exception {
        add("Essay", "History", R.id.todobox, 2030, 2, 9);
        Dialog popup = tap(R.id.recyclerview, 0);
        assertEquals("Essay", text(popup, R.id.titlepop));
        assertEquals("History", text(popup, R.id.modulepop));
        assertEquals("Due: 9-3-2030 12:0", text(popup, R.id.dateduepop));
        assertTrue(text(popup, R.id.dateaddedpop).startsWith("Added On: "));
        // The due date lies years ahead, so this number exceeds 100; no description was typed, so
        // its view is gone.
        assertTrue(Integer.parseInt(text(popup, R.id.weekspop)) > 100);
        assertEquals(View.GONE, popup.findViewById(R.id.descriptionpop).getVisibility());

        // Plus, plus, minus gives 0, 10, 20, 10, so each press moves progress by 10 and is saved
        // at once.
        popup.findViewById(R.id.plusbtn).performClick();
        settle();
        popup.findViewById(R.id.plusbtn).performClick();
        settle();
        popup.findViewById(R.id.minusbtn).performClick();
        settle();
        assertEquals("10%", text(popup, R.id.progresstext));
        ((CheckBox) popup.findViewById(R.id.statuscheckbox)).setChecked(false);
        settle();
        ((CheckBox) popup.findViewById(R.id.prioritycheckbox)).setChecked(true);
        settle();

        Assignment saved = rows().get(0);
        assertEquals(10, saved.getProgress());
        assertEquals("Not Doing", saved.getStatus());
        assertEquals(1, saved.getPriority());
        View row = row(R.id.recyclerview, 0);
        assertEquals("Progress: 10%", text(row, R.id.progresstext));
        assertShown(row.findViewById(R.id.prioritytext));
        assertEquals(Color.parseColor("#808080"), ((TextView) row.findViewById(R.id.statustext)).getCurrentTextColor());
    }

    @Test
    public void dismissingThePopupStopsItsCountdown() throws Exception {
        add("Essay", "History", R.id.todobox, 2030, 2, 9);
        Dialog popup = tap(R.id.recyclerview, 0);
        TextView timer = popup.findViewById(R.id.timerpop);
        // After dismissal, three seconds of main-looper time pass without changing the timer text,
        // so its updates have stopped.
        popup.dismiss();
        settle();
        String shown = timer.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, timer.getText().toString());
    }

    @Test
    public void aLongPressOpensThePopupToo() throws Exception {
        add("Essay", "History", R.id.todobox, 2030, 2, 9);
        RecyclerView list = list(R.id.recyclerview);
        View row = row(R.id.recyclerview, 0);
        Dialog before = ShadowDialog.getLatestDialog();
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent; idling past the long-press timeout lets the gesture
        // detector's long press open a new popup.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getTop() + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotSame(before, popup);
        assertEquals("Essay", text(popup, R.id.titlepop));
    }

    @Test
    public void editFillsTheFormAndTheTickUpdatesTheRow() throws Exception {
        add("Essay", "History", R.id.todobox, 2030, 2, 9);
        tap(R.id.recyclerview, 0).findViewById(R.id.editbtn).performClick();
        AddActivity edit = next(main);
        assertEquals("Essay", text(edit, R.id.titlefield));
        assertEquals("9-3-2030", text(edit, R.id.datefield));
        // Edit fills the form from the row and hides the status boxes; saving updates that row
        // instead of adding a new one.
        assertEquals("12:0", text(edit, R.id.timefield));
        assertEquals("No File Selected", text(edit, R.id.pdfpathtext));
        assertEquals(View.GONE, edit.findViewById(R.id.checkboxgroup).getVisibility());
        type(edit, R.id.titlefield, "Long essay");
        save(edit);
        assertEquals("Long essay", rows().get(0).getTitle());
        assertEquals(1, rows().size());
        assertEquals("Long essay", text(row(R.id.recyclerview, 0), R.id.titletext));
    }

    @Test
    public void completeStoresYesWithAGradeOrSubmittedWithout() throws Exception {
        add("Essay", "History", R.id.todobox, 2030, 2, 9);
        add("Lab", "Physics", R.id.todobox, 2030, 2, 10);
        Dialog popup = tap(R.id.recyclerview, 0);
        // Completing with a grade stores "Yes" and moves the pager to page 1; after returning to
        // page 0, Lab sits at position 0 because Essay has left the list.
        pickMenu(popup, R.id.dotmenu, R.id.completebtnpop);
        ((SeekBar) popup.findViewById(R.id.seekbar)).setProgress(64);
        assertEquals("64%", text(popup, R.id.seekvalue));
        popup.findViewById(R.id.okbtn_gradepop).performClick();
        settle();
        assertEquals(1, MainActivity.viewpager.getCurrentItem());
        MainActivity.selectPage(0);
        settle();
        popup = tap(R.id.recyclerview, 0);
        pickMenu(popup, R.id.dotmenu, R.id.completebtnpop);
        // The no-grade choice stores "Submitted" with a completion date, without going through the
        // grade bar.
        popup.findViewById(R.id.nogradepop).performClick();
        settle();

        Assignment essay = rows().get(0), lab = rows().get(1);
        assertEquals("Yes", essay.getCompleted());
        assertEquals(64, essay.getGrade());
        assertNotNull(essay.getCompletiondate());
        assertEquals("Submitted", lab.getCompleted());
        assertNotNull(lab.getCompletiondate());
        assertEquals(0, list(R.id.recyclerview).getAdapter().getItemCount());
        assertEquals(2, list(R.id.recyclerview2).getAdapter().getItemCount());
    }

    @Test
    public void deleteAsksFirstAndOnlyYesDeletes() throws Exception {
        add("Essay", "History", R.id.todobox, 2030, 2, 9);
        pickMenu(tap(R.id.recyclerview, 0), R.id.dotmenu, R.id.deletebtnpop);
        // Declining keeps the row; only confirming deletes it, after which the home list's empty
        // view shows.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, rows().size());
        pickMenu(tap(R.id.recyclerview, 0), R.id.dotmenu, R.id.deletebtnpop);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(rows().isEmpty());
        assertShown(main.findViewById(R.id.empty));
    }

    @Test
    public void notesStartEmptySaveOnTheTickAndCancelOnBack() throws Exception {
        add("Essay", "History", R.id.todobox, 2030, 2, 9);
        tap(R.id.recyclerview, 0).findViewById(R.id.notesbtn).performClick();
        NotesActivity notes = next(main);
        TextView shown = notes.findViewById(R.id.textviewnotes);
        assertEquals("Empty!", shown.getText().toString());
        assertEquals("Essay", text(notes, R.id.titlenotes));

        // The button opens an editor holding the current notes, which is checked again after
        // saving.
        notes.findViewById(R.id.fabnotes).performClick();
        assertShown(notes.findViewById(R.id.edittextnotes));
        type(notes, R.id.edittextnotes, "Read chapter 3");
        // The tick saves to the database and updates the shown text.
        notes.findViewById(R.id.tick_notes).performClick();
        settle();
        assertEquals("Read chapter 3", shown.getText().toString());
        assertEquals("Read chapter 3", rows().get(0).getNotes());

        notes.findViewById(R.id.fabnotes).performClick();
        assertEquals("Read chapter 3", text(notes, R.id.edittextnotes));
        type(notes, R.id.edittextnotes, "thrown away");
        // Back while editing drops the typed text, returns to the text view and leaves the stored
        // notes as they were.
        notes.onBackPressed();
        settle();
        assertShown(shown);
        assertEquals("Read chapter 3", shown.getText().toString());
        assertEquals("Read chapter 3", rows().get(0).getNotes());
        // A second back control finishes the activity.
        notes.findViewById(R.id.back_notes).performClick();
        assertTrue(notes.isFinishing());
    }

    @Test
    public void viewBriefOffersToAttachOneThenHandsTheStoredPdfToTheViewer() throws Exception {
        Robolectric.setupContentProvider(BriefProvider.class, "com.drarolia.myassignments.briefs");
        add("Essay", "History", R.id.todobox, 2030, 2, 9);
        tap(R.id.recyclerview, 0).findViewById(R.id.viewbriefbtn).performClick();
        ViewActivity view = next(main);
        assertEquals("Essay", text(view, R.id.pdftitle));
        // With no brief stored, ViewActivity offers to attach one; yes finishes it and starts
        // AddActivity for the same row.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(view.isFinishing());

        AddActivity edit = next(view);
        assertEquals("Essay", text(edit, R.id.titlefield));
        pickBrief(edit, new Intent().setData(BriefProvider.BRIEF));
        save(edit);
        // The brief is saved as its content URI.
        assertEquals(BriefProvider.BRIEF.toString(), rows().get(0).getPdfpath());

        tap(R.id.recyclerview, 0).findViewById(R.id.viewbriefbtn).performClick();
        next(main);
        // Viewing a stored brief opens its file through the provider exactly once.
        assertEquals(1, BriefProvider.opened);
    }
}
