/*
 * Tests the completed list and its popup: the result text for graded and submitted rows, the
 * average grade over graded rows only, setting and editing a grade with cancel or apply, moving a
 * row back to to-do, and deleting with confirmation.
 */
package com.drarolia.myassignments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CompletedFragmentTest extends AppDriver {

    @Test
    public void rowsAndPopupShowResultsAndTheAverageOfGradedRowsOnly() throws Exception {
        addCompleted("Lab", "Physics", 70, 2030, 0, 1);
        addCompleted("Quiz", "Maths", 85, 2030, 0, 2);
        // Two graded rows and one submitted; the list keeps them in this order, so positions 0 and
        // 2 are Lab and Poster.
        add("Poster", "Art", R.id.submittedbox, 2030, 0, 3);
        View lab = row(R.id.recyclerview2, 0), poster = row(R.id.recyclerview2, 2);
        assertEquals("Result: 70%", text(lab, R.id.resultsdn));
        assertTrue(text(lab, R.id.completiondatedn).startsWith("Completed on: "));
        assertShown(lab.findViewById(R.id.progressbardn));
        assertEquals("Awaiting Results", text(poster, R.id.resultsdn));
        assertEquals(View.GONE, poster.findViewById(R.id.progressbardn).getVisibility());

        Dialog popup = tap(R.id.recyclerview2, 0);
        assertEquals("Lab", text(popup, R.id.titlecompleted));
        assertEquals("70%", text(popup, R.id.resultcompleted));
        // (70 + 85) / 2 = 77.5 shows as 77, and the ungraded Poster is left out of the average.
        assertEquals("Average Grade: 77%", text(popup, R.id.avgtext));
        assertEquals(View.GONE, popup.findViewById(R.id.setgradebtn).getVisibility());

        popup = tap(R.id.recyclerview2, 2);
        assertEquals("Assignment submitted, waiting for results", text(popup, R.id.avgtext));
        popup.findViewById(R.id.setgradebtn).performClick();
        SeekBar grade = popup.findViewById(R.id.seekbaredit);
        // An ungraded row's grade bar starts at 50.
        assertEquals(50, grade.getProgress());
        grade.setProgress(91);
        popup.findViewById(R.id.applybtn).performClick();
        assertEquals("91%", text(popup, R.id.resultcompleted));
        // Applying shows in the popup at once, (70 + 85 + 91) / 3 = 82; settle then waits for the
        // database write before the row is checked.
        assertEquals("Average Grade: 82%", text(popup, R.id.avgtext));
        settle();
        assertEquals("Yes", rows().get(2).getCompleted());
        assertEquals(91, rows().get(2).getGrade());
        assertEquals("Result: 91%", text(row(R.id.recyclerview2, 2), R.id.resultsdn));
    }

    @Test
    public void editingAGradeCancelsOrApplies() throws Exception {
        addCompleted("Lab", "Physics", 70, 2030, 0, 1);
        Dialog popup = tap(R.id.recyclerview2, 0);
        pickMenu(popup, R.id.dotmenucomp, R.id.editbtncomp);
        SeekBar grade = popup.findViewById(R.id.seekbaredit);
        assertShown(grade);
        assertEquals(70, grade.getProgress());
        grade.setProgress(40);
        assertEquals("40%", text(popup, R.id.resultcompleted));
        // Cancel restores the stored 70% and hides the bar without writing anything.
        popup.findViewById(R.id.cancelbtn).performClick();
        settle();
        assertEquals("70%", text(popup, R.id.resultcompleted));
        assertEquals(View.GONE, grade.getVisibility());
        assertEquals(70, rows().get(0).getGrade());

        pickMenu(popup, R.id.dotmenucomp, R.id.editbtncomp);
        grade.setProgress(40);
        popup.findViewById(R.id.applybtn).performClick();
        settle();
        assertEquals(40, rows().get(0).getGrade());
        // Lab is now the only graded row, so the average equals its 40.
        assertEquals("Average Grade: 40%", text(popup, R.id.avgtext));
    }

    @Test
    public void backToToDoAndDelete() throws Exception {
        addCompleted("Lab", "Physics", 70, 2030, 0, 1);
        add("Poster", "Art", R.id.submittedbox, 2030, 0, 3);
        // Back to to-do stores "No", switches to page 0 and lists the row on the home tab.
        pickMenu(tap(R.id.recyclerview2, 0), R.id.dotmenucomp, R.id.todobtncomp);
        assertEquals("No", rows().get(0).getCompleted());
        assertEquals(0, MainActivity.viewpager.getCurrentItem());
        assertEquals("Lab", text(row(R.id.recyclerview, 0), R.id.titletext));

        MainActivity.selectPage(1);
        settle();
        // Lab has left this list, so position 0 is now Poster; after it is deleted the completed
        // list is empty and its empty view shows.
        pickMenu(tap(R.id.recyclerview2, 0), R.id.dotmenucomp, R.id.deletebtncomp);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rows().size());
        assertShown(main.findViewById(R.id.emptycompleted));
    }
}
