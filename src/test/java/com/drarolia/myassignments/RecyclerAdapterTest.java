/*
 * Binds one assignment through RecyclerAdapter and checks the days-left wording it shows. The
 * assignment is due at 23:59 on a date offset from today. The second test shifts the default time
 * zone so that local time is 00:30, then restores it.
 */
package com.drarolia.myassignments;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterTest {

    /**
     * Formats the due date in the default zone as unpadded d-M-yyyy. The holder is created under a
     * throwaway FrameLayout parent and bound, and the text of dayslefttext is returned.
     */
    private static String daysLeft(int daysFromToday) {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, daysFromToday);
        Assignment assignment = new Assignment();
        assignment.setDuedate(new SimpleDateFormat("d-M-yyyy").format(due.getTime()));
        assignment.setDuetime("23:59");
        assignment.setStatus("Doing");
        List<Assignment> list = new ArrayList<>();
        list.add(assignment);
        RecyclerAdapter adapter = new RecyclerAdapter(RuntimeEnvironment.getApplication(), list);
        RecyclerAdapter.TheViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.dayslefttext)).getText().toString();
    }

    @Test
    public void daysLeftWordingCountsWholeDaysFromTheDueDate() {
        assertEquals("Deadline Passed", daysLeft(-2));
        assertEquals("Due Today", daysLeft(0));
        assertEquals("Due Tomorrow", daysLeft(1));
        // Two days ahead reads 1 Day Left, so for offsets above 1 the count shown is the offset
        // minus one.
        assertEquals("1 Day Left", daysLeft(2));
        assertEquals("2 Days Left", daysLeft(3));
    }

    @Test
    public void inTheFirstHourAfterMidnightTodayIsDueAndYesterdayHasPassed() {
        TimeZone zone = TimeZone.getDefault();
        // Gets the milliseconds since UTC midnight. An offset of 30 minutes minus that sets local
        // time to 00:30; at 10:00 UTC, for example, the offset is -9:30.
        long sinceUtcMidnight = System.currentTimeMillis() % TimeUnit.DAYS.toMillis(1);
        // A zone in which it is now 00:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (TimeUnit.MINUTES.toMillis(30) - sinceUtcMidnight), "00:30"));
        try {
            assertEquals("Due Today", daysLeft(0));
            // Yesterday's 23:59 deadline is only 31 minutes past at this point, so the wording
            // must follow calendar days, not a 24-hour window.
            assertEquals("Deadline Passed", daysLeft(-1));
        } finally {
            // Restoring the zone keeps the shifted default from reaching other tests in the same
            // JVM.
            TimeZone.setDefault(zone);
        }
    }
}
