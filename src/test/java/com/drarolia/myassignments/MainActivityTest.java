/*
 * Drives the main screen through helpers inherited from AppDriver. It checks the tabs, the sort
 * menu on each of the two pages, and swiping between pages. The private helpers here open the
 * toolbar overflow menu, trigger a sort item and read the titles back in list order, and tap a
 * row's plus button. Each UI action is followed by settle() before any state is read. The tests
 * reach the pager through the static MainActivity.viewpager field.
 */
package com.drarolia.myassignments;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppDriver {

    @Test
    public void opensOnTheToDoTabWithItsEmptyMessageAndTheAddButton() {
        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("To Do", tabs.getTabAt(0).getText());
        assertEquals("Completed", tabs.getTabAt(1).getText());
        assertEquals(0, MainActivity.viewpager.getCurrentItem());
        assertShown(main.findViewById(R.id.empty));
        assertShown(main.findViewById(R.id.fabbtn));
        assertEquals(0, list(R.id.recyclerview).getAdapter().getItemCount());
    }

    /**
     * The overflow is shown and settled before the menu is returned, and callers reopen it before
     * each check rather than holding on to an earlier Menu.
     */
    private Menu openMenu() throws Exception {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.showOverflowMenu();
        settle();
        return toolbar.getMenu();
    }

    /**
     * Triggers the item by id as if it were picked from the menu, then reads each row's title in
     * adapter order. listId and titleId differ per page: recyclerview/titletext for To Do and
     * recyclerview2/titletextdn for Completed.
     */
    private List<String> sortBy(int item, int listId, int titleId) throws Exception {
        openMenu().performIdentifierAction(item, 0);
        settle();
        List<String> titles = new ArrayList<>();
        RecyclerView list = list(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(listId, i), titleId));
        }
        return titles;
    }

    /**
     * Taps the row, then its plus button, once per repetition, settling after each click so the
     * next tap sees the updated row.
     */
    private void plus(int position, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            tap(R.id.recyclerview, position).findViewById(R.id.plusbtn).performClick();
            settle();
        }
    }

    @Test
    public void toDoSortsByModuleDateAndProgressAndKeepsTheCheckedItem() throws Exception {
        // Only the fifth argument differs among the three dates (2, 0, 1), which gives the date
        // order Beta, Gamma, Alpha asserted below.
        add("Alpha", "chemistry", R.id.todobox, 2030, 2, 1);
        add("Beta", "Physics", R.id.todobox, 2030, 0, 1);
        add("Gamma", "Biology", R.id.todobox, 2030, 1, 1);
        // Two taps on row 0 and one on row 1 leave three different progress values, so the
        // progress order has no ties.
        plus(0, 2);
        plus(1, 1);
        Menu menu = openMenu();
        assertTrue(menu.findItem(R.id.progressbtn).isVisible());
        assertFalse(menu.findItem(R.id.resultbtn).isVisible());

        // Expects module order Biology, chemistry, Physics, which is case-insensitive; a plain
        // String comparison would put lowercase chemistry after Physics.
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), sortBy(R.id.modulebtn, R.id.recyclerview, R.id.titletext));
        assertTrue(openMenu().findItem(R.id.modulebtn).isChecked());
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), sortBy(R.id.datebtn, R.id.recyclerview, R.id.titletext));
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), sortBy(R.id.progressbtn, R.id.recyclerview, R.id.titletext));
        assertTrue(openMenu().findItem(R.id.progressbtn).isChecked());
        assertFalse(openMenu().findItem(R.id.datebtn).isChecked());
    }

    @Test
    public void completedSortsByDateModuleAndResultWithItsOwnCheckedItem() throws Exception {
        // Results 70, 90 and 50 sort ascending to Test, Lab, Quiz, and modules Art, Chemistry,
        // Physics give Test, Quiz, Lab.
        addCompleted("Lab", "Physics", 70, 2030, 2, 1);
        addCompleted("Quiz", "Chemistry", 90, 2030, 0, 1);
        addCompleted("Test", "Art", 50, 2030, 1, 1);
        // After the items are added the pager is on the Completed page, where the progress item is
        // hidden and the result item is shown.
        assertEquals(1, MainActivity.viewpager.getCurrentItem());
        Menu menu = openMenu();
        assertFalse(menu.findItem(R.id.progressbtn).isVisible());
        assertTrue(menu.findItem(R.id.resultbtn).isVisible());

        assertEquals(Arrays.asList("Test", "Lab", "Quiz"), sortBy(R.id.resultbtn, R.id.recyclerview2, R.id.titletextdn));
        assertEquals(Arrays.asList("Test", "Quiz", "Lab"), sortBy(R.id.modulebtn, R.id.recyclerview2, R.id.titletextdn));
        assertEquals(Arrays.asList("Quiz", "Test", "Lab"), sortBy(R.id.datebtn, R.id.recyclerview2, R.id.titletextdn));
        // Choosing progress on the To Do page and then switching back must leave date checked on
        // Completed, so each page keeps its own checked sort.
        MainActivity.selectPage(0);
        openMenu().performIdentifierAction(R.id.progressbtn, 0);
        MainActivity.selectPage(1);
        assertTrue(openMenu().findItem(R.id.datebtn).isChecked());
    }

    /**
     * Presses at x=380, moves left in 40-pixel steps from 340 to 20 (nine moves, 10 ms apart) and
     * releases at 20, all at mid-height. A right-to-left drag asks the pager for the next page.
     */
    private void swipe() throws Exception {
        long now = SystemClock.uptimeMillis();
        CustomViewPager pager = MainActivity.viewpager;
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 380, y, 0));
        for (int x = 340; x >= 20; x -= 40) {
            now += 10;
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 20, y, 0));
        settle();
    }

    @Test
    public void swipingChangesThePageOnlyWhilePagingIsEnabled() throws Exception {
        // With paging disabled the same drag must stay on page 0; once paging is enabled it
        // reaches page 1.
        MainActivity.viewpager.setPagingEnabled(false);
        swipe();
        assertEquals(0, MainActivity.viewpager.getCurrentItem());
        MainActivity.viewpager.setPagingEnabled(true);
        swipe();
        assertEquals(1, MainActivity.viewpager.getCurrentItem());
    }
}
