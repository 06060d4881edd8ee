package com.drarolia.myassignments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

// HomeFragment Class to display active Assignments

public class HomeFragment extends Fragment
{
    private List<Assignment> list = new ArrayList<>();
    private Dialog dialog;
    public static String homesort; //to store latest sorted position
    /**
     * Static so the static applySort can reach them. Each onCreateView replaces both, so applySort
     * acts on the most recently created view.
     */
    public static RecyclerView recyclerview;
    private static RecyclerAdapter adapter;
    private MyDatabase db;
    private TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_homefragment, container, false);
        db = MyDatabase.getDatabase(getContext()); //instance of database
        dialog = new Dialog(getContext()); //custom pop up for displaying when item on list is clicked

        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        empty = view.findViewById(R.id.empty); //message if list is empty

        // Filled synchronously first so rows show before LiveData delivers. This main-thread query
        // relies on allowMainThreadQueries in MyDatabase.
        adapter = new RecyclerAdapter(getContext(), db.getHomeInterface().getAllHome()); //pass arraylist into adapter
        // Registered before the LiveData observer is attached, so every change the adapter
        // reports, from the first load on, is followed by applySort and checkEmpty.
        setAdapterObserver(adapter);
        // Scoped to this fragment, so the ViewModel and its LiveData outlive rotation.
        ListViewModel listViewModel = ViewModelProviders.of(HomeFragment.this).get(ListViewModel.class);
        // Tied to this view's lifecycle, so a new view replaces the old view's observer; updates
        // arrive on the main thread only while the view is started.
        listViewModel.getAllAssignments().observe(getViewLifecycleOwner(), list -> {
            adapter.setData(list); //will set the value of the list from the database
        });
        recyclerview.setAdapter(adapter);

        //controls what happens when user clicks on an item in the list
        recyclerview.addOnItemTouchListener(new CustomRVItemTouchListener(getContext(), recyclerview, new RVClickListener()
        {
            @Override
            public void onClick(View view, int position) //execute short click action
            {
                showPopUp(view, position);
            }

            @Override
            public void onLongClick(View view, int position) //execute same action as onClick too
            {
                showPopUp(view, position);
            }
        }));

        return view;
    }

    private void setAdapterObserver(RecyclerAdapter adapter)
    {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                super.onChanged();
                // Sorting here keeps the chosen order after inserts, removals and full reloads
                // from the database.
                applySort();
                checkEmpty();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount)
            {
                super.onItemRangeInserted(positionStart, itemCount);
                applySort();
                checkEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount)
            {
                super.onItemRangeRemoved(positionStart, itemCount);
                applySort();
                checkEmpty();
            }

            void checkEmpty()
            {
                // Runs after every reported change, so the empty message follows the current item
                // count.
                empty.setVisibility((adapter.getItemCount()) == 0 ? View.VISIBLE : View.GONE); //change view to visible or not because arraylist is empty
            }
        });
    }

    //apply sorting after changes in the list
    public static void applySort()
    {
        // homesort must be non-null before any adapter change reaches here; MainActivity sets it
        // to "bydate" in onCreate. Any other value leaves the order as it is but still rebinds the
        // rows.
        if (homesort.equals("bydate"))
            adapter.sortbyDate();

        else if (homesort.equals("bymodule"))
            adapter.sortbyModule();

        else if (homesort.equals("byprogress"))
            adapter.sortbyProgress();

        // Setting the same adapter again makes the RecyclerView drop its current rows and bind
        // every item afresh, so the new sorted order shows.
        recyclerview.setAdapter(recyclerview.getAdapter());
    }

    //update database method called by different activities/fragments within the app
    public static void updateDatabase(final Context context, final Assignment assignment)
    {
        MyDatabase db = MyDatabase.getDatabase(context);
        // Each call starts its own thread, so two quick writes (for example two plus clicks) are
        // not guaranteed to reach the database in call order. The list refreshes through the
        // LiveData observer, not from this call.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                db.getHomeInterface().updateAssignment(assignment);
            }
        }).start();
    }

    //insert into the local database on a background thread
    public static void insertDatabase(final Context context, final Assignment assignment)
    {

        final MyDatabase db = MyDatabase.getDatabase(context);
        // Runs off the main thread. The new row reaches the list through the LiveData observer
        // once Room has written it.
        Thread background = new Thread(new Runnable() {
            @Override
            public void run()
            {
                db.getHomeInterface().insert(assignment);


            }
        });
        background.start();

    }

    public static void deleteDatabase(final Context context, final Assignment assignment)
    {
        final MyDatabase db = MyDatabase.getDatabase(context);
        // Same pattern as insertDatabase; the removed row leaves the list through the LiveData
        // observer.
        Thread background = new Thread(new Runnable() {
            @Override
            public void run()
            {
                db.getHomeInterface().delete(assignment);

            }
        });
        background.start();
    }

    private void showPopUp(View view, int position)
    {
        // The row is identified by the id text in the clicked view, not by position. idtext must
        // hold an integer, or parseInt throws NumberFormatException.
        final String id = ((TextView) view.findViewById(R.id.idtext)).getText().toString();

        int [] array = {Integer.parseInt(id)};
        // This is a synchronous query on the main thread, which MyDatabase allows. get(0) throws
        // if no row has this id, for example when the row was deleted in the meantime.
        Assignment data = db.getHomeInterface().loadAllByIds(array).get(0);
        // The same Dialog is reused for every click and for the grade popup, so the layout has to
        // be set again each time. The newly inflated views come without the old listeners.
        dialog.setContentView(R.layout.custompopup); //connect to xml file for popup window

        TextView title = dialog.findViewById(R.id.titlepop);
        title.setText(data.getTitle()); //set title of item clicked

        TextView module = dialog.findViewById(R.id.modulepop); //set module of item clicked
        module.setText(data.getModule());

        TextView dateadded = dialog.findViewById(R.id.dateaddedpop); //set date added of item
        String text = "Added On: " + data.getAddedon();
        dateadded.setText(text);

        TextView duedate = dialog.findViewById(R.id.dateduepop); //set date due of item
        text = "Due: " + data.getDuedate() + " " + data.getDuetime();
        duedate.setText(text);

        EditText description = dialog.findViewById(R.id.descriptionpop); //set description of item
        // getDescription must not be null; an empty description hides the field.
        if (data.getDescription().isEmpty()) //if description is empty hide the field
            description.setVisibility(View.GONE);
        else
        {
            description.setText(data.getDescription());
            description.setVisibility(View.VISIBLE);
        }

        //allows user to scroll the description if it is more than what can be shown in one go
        description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                // Keeps the parent from taking the gesture so the description itself can scroll.
                // The parent gets touches back on ACTION_UP, and returning false for other actions
                // lets the EditText handle them.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
                return false;
            }
        });


        // These look up views in the layout just set, so they must run after setContentView.
        setEditBriefButtons(dialog, data); //opening activity, passing data
        setDotMenu(dialog, data);
        setCheckboxes(dialog, data);
        setDialogButtons(dialog, data);
        setTimers(dialog, data);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; //settings used for animating when dialog appears and disappears
        dialog.show(); //display the dialog pop up

    }

    private void setEditBriefButtons(final Dialog dialog, final Assignment data)
    {
        Button editbtn = dialog.findViewById(R.id.editbtn);
        editbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) //move to add activity and hand over the data
            {
                Intent editing = new Intent(getContext(), AddActivity.class); //activity to open (addactivity)
                editing.putExtra("editing", "yes");
                // The id travels as a String extra. "editing" is "yes" here and "no" from the add
                // button in MainActivity.
                editing.putExtra("id", data.getId() + ""); //give data to that activity
                getContext().startActivity(editing); //begin the transition to that activity
                // Only editing closes the popup; the brief and notes buttons leave it open behind
                // the new activity.
                dialog.dismiss();
            }
        });

        Button briefbtn = dialog.findViewById(R.id.viewbriefbtn);
        briefbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent viewing = new Intent(getContext(), ViewActivity.class);
                viewing.putExtra("id", data.getId() + "");
                getContext().startActivity(viewing);
            }
        });

        //reduce by 10% brightness of background
        float [] hsv = new float[3];
        Color.colorToHSV(data.getColor(), hsv);
        // Lowers the HSV value by 10%, e.g. 1.0 becomes 0.9 and 0.5 becomes 0.45. HSVToColor
        // returns a fully opaque colour whatever the original alpha.
        hsv[2] *= 0.9f;
        int newcolor = Color.HSVToColor(hsv);

        LinearLayout toplayout = dialog.findViewById(R.id.toplayout);
        toplayout.setBackgroundColor(newcolor); //set background color of dialog to the same as the list item the user clicked on

        LinearLayout secondtoplayout = dialog.findViewById(R.id.secondtoplayout);
        secondtoplayout.setBackgroundColor(newcolor);
    }

    private void setDotMenu(final Dialog dialog, final Assignment data)
    {
        final ImageView dotmenu = dialog.findViewById(R.id.dotmenu); //set listener for the dot menu (three dots)
        dotmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                PopupMenu popupMenu = new PopupMenu(getContext(), dotmenu); //popup menu dialog to appear
                popupMenu.getMenuInflater().inflate(R.menu.popupitems, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) //set listener for the menu items
                    {
                        if (menuItem.getItemId() == R.id.completebtnpop)
                            showCompletePopUp(dialog, data); //display the complete assignment pop up window

                        else if (menuItem.getItemId() == R.id.deletebtnpop)
                            deleteItemHome(dialog, data); //display confirm action dialog window

                        // Every item click counts as handled, including items that match neither
                        // branch.
                        return true;
                    }
                });

                popupMenu.show();

            }
        });
    }

    private void deleteItemHome(Dialog dialog, final Assignment data)
    {
        // The item popup is closed first so the confirmation stands alone. Only "yes" deletes;
        // "no" just closes the confirmation.
        dialog.dismiss();
        AlertDialog.Builder confirm = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme); //confirm dialog
        confirm.setTitle("Confirm Deletion");
        confirm.setMessage("Are you sure you want to delete?");
        confirm.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) //confirm the delete action
            {
                deleteDatabase(getContext(), data);
            }
        });

        confirm.setNegativeButton("no", null); //cancel the delete action
        confirm.show();
    }


    private void showCompletePopUp(final Dialog dialog, final Assignment data)
    {
        dialog.dismiss(); //dismiss previous popup window
        // After the dismiss, the same Dialog becomes the grade popup; showPopUp sets custompopup
        // back on the next click.
        dialog.setContentView(R.layout.gradepopup); //set the layout for this pop up window to gradepopup

        //display grades using seekbar
        final SeekBar bar = dialog.findViewById(R.id.seekbar);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) //show progress changes in the percentage value
            {
                TextView seekvalue = dialog.findViewById(R.id.seekvalue);
                // Reads the bar directly, which gives the same value as the progress argument.
                String text = bar.getProgress() + "%";
                seekvalue.setText(text);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        Button ok = dialog.findViewById(R.id.okbtn_gradepop);
        ok.setOnClickListener(new View.OnClickListener() { //set the grade of the assignment
            @Override
            public void onClick(View view) {

                // Same pattern that setTimers parses, precise to the minute; completion dates are
                // stored as text in this form.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                Date currentTime = new Date();

                // "Yes" marks a graded completion; the no-grade button below stores "Submitted"
                // instead.
                data.setCompleted("Yes");
                data.setGrade(bar.getProgress());
                data.setCompletiondate(sdf.format(currentTime));

                updateDatabase(getContext(), data);
                dialog.dismiss();
                // Page 1 is the Completed tab in MainActivity.
                MainActivity.selectPage(1);
            }
        });

        Button nograde = dialog.findViewById(R.id.nogradepop);
        nograde.setOnClickListener(new View.OnClickListener() { //if no grading, mark as submitted and set submit date
            @Override
            public void onClick(View view) {

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                Date date = new Date();

                data.setCompleted("Submitted");
                data.setCompletiondate(sdf.format(date));

                updateDatabase(getContext(), data);
                dialog.dismiss();
                MainActivity.selectPage(1);

            }
        });

        dialog.show();
    }

    private void setCheckboxes(final Dialog dialog, final Assignment data)
    {
        final CheckBox status = dialog.findViewById(R.id.statuscheckbox); //set listener for checkboxes
        final CheckBox priority = dialog.findViewById(R.id.prioritycheckbox);

        // Only 0 and 1 (priority) and "Doing"/"Not Doing" (status) are mapped; any other value
        // leaves the checkbox as the layout defines it. getStatus must not be null.
        if (data.getPriority() == 0)
            priority.setChecked(false);
        else if (data.getPriority() == 1)
            priority.setChecked(true);

        if (data.getStatus().equals("Doing"))
            status.setChecked(true);
        else if (data.getStatus().equals("Not Doing"))
            status.setChecked(false);

        // The checkboxes are set from data before these listeners are attached. If the listeners
        // came first, the initial setChecked calls would fire them and write to the database every
        // time the popup opens.
        status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) { //if this checkbox is checked => "Doing" else => "Not Doing"

                if (b)
                    data.setStatus("Doing");
                else if (!b)
                    data.setStatus("Not Doing");

                updateDatabase(getContext(), data);

            }
        });

        priority.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    data.setPriority(1);
                else if (!b)
                    data.setPriority(0);

                updateDatabase(getContext(), data);
            }
        });

    }

    private void setTimers(Dialog dialog, Assignment data)
    {
        final TextView weeks = dialog.findViewById(R.id.weekspop); //display the time difference between due time and now in seperate textviews
        final TextView days = dialog.findViewById(R.id.dayspop);
        final TextView timer = dialog.findViewById(R.id.timerpop);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm"); //the format of the date used in the app (for calculations)

        try {
            // Due date and time must join into "dd-MM-yyyy HH:mm". On ParseException, the three
            // fields keep their layout text.
            Date due = sdf.parse(data.getDuedate() + " " + data.getDuetime()); //convert string to date
            Date now = new Date();
            if (now.after(due)) //if now is after the needed submit time => time is up
            {
                weeks.setText("0");
                days.setText("0");
                timer.setText("00:00:00");
            }
            else //else display the time left
            {
                long nowms = now.getTime();
                long duems = due.getTime();
                // due is not before now here, so diff is never negative. A diff of 0 lets the
                // timer go straight to onFinish.
                long diff = Math.abs(duems - nowms); //get the difference between both times

                CountDownTimer countDownTimer = new CountDownTimer(diff, 1000) {
                    @Override
                    public void onTick(long l) { //set the weeks, days and timer pop up textviews with the time left

                        // Whole days left, split below into weeks (newl / 7) and leftover days
                        // (newl % 7).
                        long newl = TimeUnit.MILLISECONDS.toDays(l);
                        weeks.setText(newl / 7 + "");
                        days.setText(newl % 7 + "");
                        // The remainder after whole days is split into hours, minutes and seconds,
                        // without zero padding. For example, 9 days 3 h 4 min 5 s left gives weeks
                        // "1", days "2" and timer "3:4:5".
                        timer.setText((l - (newl * 24 * 60 * 60 * 1000)) / 1000 / 60 / 60 + ":" + (l - (newl * 24 * 60 * 60 * 1000)) / 1000 / 60 % 60 + ":" + (l - (newl * 24 * 60 * 60 * 1000)) / 1000 % 60 + "");
                    }

                    @Override
                    public void onFinish() {

                        // Only the clock text is reset; weeks and days keep the values from the
                        // last tick.
                        timer.setText("00:00:00");
                    }
                }.start();
                // The countdown runs only while the popup shows.
                dialog.setOnDismissListener(shown -> countDownTimer.cancel());

            }
        } catch (ParseException e) {
            e.printStackTrace();
        } }

    private void setDialogButtons(final Dialog dialog, final Assignment data)
    {
        final ProgressBar progressBar = dialog.findViewById(R.id.progressBar); //set the current progress of the progress bar using data
        progressBar.setProgress(data.getProgress());

        Button plus = dialog.findViewById(R.id.plusbtn); //set event listeners for buttons
        Button minus = dialog.findViewById(R.id.minusbtn);
        Button notes = dialog.findViewById(R.id.notesbtn);
        final TextView progresstext = dialog.findViewById(R.id.progresstext);

        String text = progressBar.getProgress() + "%";
        progresstext.setText(text); //set progress bar text view to percentage of progress of inital load

        plus.setOnClickListener(new View.OnClickListener() { //increase progress by 10 every click
            @Override
            public void onClick(View view) {
                // ProgressBar clamps to its range, so a plus click at the maximum leaves the value
                // unchanged but still writes it; the same holds for minus at 0.
                progressBar.incrementProgressBy(10);

                String text = progressBar.getProgress() + "%";
                progresstext.setText(text);

                // data is changed in place, so the popup's other handlers see the new progress
                // too.
                data.setProgress(progressBar.getProgress()); //set data in the database
                updateDatabase(getContext(), data);
            }
        });

        minus.setOnClickListener(new View.OnClickListener() { //decrease progress by 10 every click
            @Override
            public void onClick(View view) {
                progressBar.incrementProgressBy(-10);

                String text = progressBar.getProgress() + "%";
                progresstext.setText(text);

                data.setProgress(progressBar.getProgress());
                updateDatabase(getContext(), data);
            }
        });

        notes.setOnClickListener(new View.OnClickListener() { //start notes activity
            @Override
            public void onClick(View view) {
                Intent notes = new Intent(getContext(), NotesActivity.class);
                notes.putExtra("id", data.getId() + "");
                getContext().startActivity(notes);
            }
        });
    }
}
