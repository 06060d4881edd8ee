package com.drarolia.myassignments;

import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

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

    @Test
    public void addShowsTheNewRow() throws Exception {
        add("Essay", "History", R.id.todobox, 2030, 0, 15);
        assertEquals(1, list(R.id.recyclerview).getAdapter().getItemCount());
        View row = row(R.id.recyclerview, 0);
        assertEquals("Essay", text(row, R.id.titletext));
        assertEquals(View.GONE, main.findViewById(R.id.empty).getVisibility());
    }
}
