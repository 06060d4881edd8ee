/*
 * Base class for the UI tests. Before each test it resets the app's static state, makes Room's
 * task executor run on the test thread and starts MainActivity. Helpers then act as a user would:
 * open AddActivity from the button, fill its fields and pickers, answer the document picker, tap
 * rows with real touch events, choose popup menu items and answer dialogs. Helpers that save end
 * with settle, so assertions see the stored rows and refreshed lists.
 */
package com.drarolia.myassignments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a person does: from MainActivity, through the activities that its intents
 * start, on an empty database. Room's own background work runs inline; the app's writer threads
 * are waited for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public abstract class AppDriver {

    protected MainActivity main;

    @Before
    public void emptyDatabaseAndStart() throws Exception {
        // Static fields outlive a test in the same JVM, so the database singleton, the flag and
        // the sort choice are put back to their starting values; the private ones are set through
        // reflection.
        setStatic(MyDatabase.class, "Instance", null);
        setStatic(MainActivity.class, "enteredcompleted", false);
        CompletedFragment.completedsort = "";
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Disk work runs at once on the calling thread; posts to the main thread go to the main
        // looper and run only when settle idles it.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                mainHandler.post(runnable);
            }

            @Override
            public boolean isMainThread() {
                return Looper.myLooper() == Looper.getMainLooper();
            }
        });
        // setup takes the activity through create, start and resume and makes it visible, so its
        // fragments and lists exist before settle.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Waits for the app's database threads, then runs the main thread's due work and frames. */
    protected void settle() throws InterruptedException {
        // Runs three rounds because main-thread work can start more writer threads, and those
        // threads post back to the main thread. Threads created without a name are called
        // "Thread-" plus a number, which is how the app's writers are found; each one is joined
        // for at most 5 seconds.
        for (int round = 0; round < 3; round++) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().startsWith("Thread-")) {
                    thread.join(5000);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Fetches by id, which works because the database starts empty and hands out ids 1, 2 and so
     * on; a deleted id is simply absent, so the size drops, and no test adds more than five.
     */
    protected List<Assignment> rows() {
        return MyDatabase.getDatabase(main).getHomeInterface().loadAllByIds(new int[]{1, 2, 3, 4, 5});
    }

    /** Builds the activity that the given activity last started, from the intent it sent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call sees the following
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected AddActivity openAdd() throws Exception {
        main.findViewById(R.id.fabbtn).performClick();
        return next(main);
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Months are zero-based, as in DatePickerDialog; each picker is confirmed with its positive
     * button, the date before the time.
     */
    protected void pickDue(AddActivity add, int year, int month, int day, int hour, int minute) throws Exception {
        add.findViewById(R.id.datefield).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.timefield).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    protected AddActivity fill(String title, String module, int year, int month, int day) throws Exception {
        AddActivity add = openAdd();
        type(add, R.id.titlefield, title);
        type(add, R.id.modulefield, module);
        // The time is fixed at 12:00, which the screens show as "12:0".
        pickDue(add, year, month, day, 12, 0);
        return add;
    }

    /** Taps the brief's select button, answers the picker with the given result and returns its request. */
    protected Intent pickBrief(AddActivity add, Intent picked) {
        add.findViewById(R.id.selectbriefbtn).performClick();
        // The request is taken off the started-for-result queue and answered through
        // onActivityResult with the same request code.
        Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(request, Activity.RESULT_OK, picked);
        return request;
    }

    protected void save(AddActivity add) throws Exception {
        add.findViewById(R.id.tickbtn).performClick();
        settle();
    }

    /** Adds an assignment through AddActivity with the status box given (todobox and so on). */
    protected void add(String title, String module, int box, int year, int month, int day) throws Exception {
        AddActivity add = fill(title, module, year, month, day);
        add.findViewById(box).performClick();
        save(add);
    }

    protected void addCompleted(String title, String module, int grade, int year, int month, int day) throws Exception {
        AddActivity add = fill(title, module, year, month, day);
        // The grade bar shows only once Completed is ticked, so the box is tapped first.
        add.findViewById(R.id.completedbox).performClick();
        ((SeekBar) add.findViewById(R.id.seekbaradd)).setProgress(grade);
        save(add);
    }

    protected RecyclerView list(int id) {
        return main.findViewById(id);
    }

    protected View row(int listId, int position) {
        // The holder is null for a row that isn't laid out; the tall screen set in @Config keeps
        // every row the tests use on screen.
        return list(listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * There are three overloads because View, Dialog and Activity share no findViewById.
     */
    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row through the list's touch listener and returns the popup it opens. */
    protected Dialog tap(int listId, int position) throws Exception {
        RecyclerView list = list(listId);
        View row = row(listId, position);
        // Centre of the row in the list's coordinates, since getLeft and getTop are relative to
        // the parent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows 50 ms later, well inside the long-press timeout, so the list's
        // touch listener treats it as a tap; the latest dialog is returned even if the tap opened
        // none.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens a popup's dot menu and picks one of its items. */
    protected void pickMenu(Dialog popup, int dotmenu, int item) throws Exception {
        popup.findViewById(dotmenu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** Answers the latest confirmation dialog with DialogInterface.BUTTON_POSITIVE or NEGATIVE. */
    protected void answer(int button) throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    protected void assertShown(View view) {
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
