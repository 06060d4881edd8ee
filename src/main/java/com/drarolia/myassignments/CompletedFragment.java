/*
 * Lists assignments whose status is "Yes" or "Submitted" and opens a popup for a tapped row, where
 * the user can set or edit a grade, send the assignment back to the to-do list, or delete it.
 * onCreateView fills the adapter from a direct query, and a ViewModel LiveData then keeps it
 * current. An adapter observer reacts to each change by toggling the empty message, recomputing
 * the average grade and re-applying the sort named in the static completedsort. The recycler view
 * and adapter are static so that applySort can run without an instance, and each onCreateView
 * overwrites them with the newest view's objects.
 */
package com.drarolia.myassignments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

public class CompletedFragment extends Fragment {
    private static RecyclerView recyclerview;
    private TextView emptycompleted;
    private MyDatabase db;
    private static RecyclerAdapter2 adapter;
    private Dialog dialog;
    /**
     * Whole-number mean grade of the "Yes" rows, written only by setAvgGrade and read when the
     * popup's average text is built.
     */
    private int avggrade;
    /**
     * Sort key read by applySort: "bydate", "bymodule" or "byresult"; the empty default or any
     * other value leaves the adapter's order unchanged.
     */
    public static String completedsort = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed, container, false);
        db = MyDatabase.getDatabase(getContext());

        recyclerview = view.findViewById(R.id.recyclerview2);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        emptycompleted = view.findViewById(R.id.emptycompleted);
        dialog = new Dialog(getContext());

        // The first query fills the list at once, and the LiveData observer below replaces that
        // data whenever the completed set changes.
        adapter = new RecyclerAdapter2(getContext(), db.getHomeInterface().getAllCompleted());
        // The observer is registered before any setData call, so every later data change runs the
        // empty check, the average and the sort.
        addAdapterObserver(adapter);
        ListViewModel viewModel = ViewModelProviders.of(this).get(ListViewModel.class);
        // The view lifecycle owner stops delivery once this fragment's view is destroyed, so
        // setData is not called for a dead view.
        viewModel.getAllAssignmentsCompleted().observe(getViewLifecycleOwner(), assignments -> adapter.setData(assignments));
        recyclerview.setAdapter(adapter);

        // A tap and a long press both open the same popup for the touched row.
        recyclerview.addOnItemTouchListener(new CustomRVItemTouchListener(getContext(), recyclerview,
                new RVClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        showCompletedDialog(view, position);
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                        showCompletedDialog(view, position);
                    }
                }
        ));
        // Computed once up front so avggrade holds a value before any popup or data change has
        // run.
        setAvgGrade();
        return view;
    }

    private void addAdapterObserver(RecyclerAdapter2 adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkEmpty();
                CompletedFragment.applySort();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                checkEmpty();
                CompletedFragment.applySort();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkEmpty();
                CompletedFragment.applySort();
            }

            // Shows the empty message only when the adapter has zero rows, and refreshes the
            // average from the database.
            void checkEmpty() {
                emptycompleted.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                setAvgGrade();
            }
        });
    }

    /**
     * Sorts the adapter's rows in place, then sets the same adapter again so the recycler view
     * rebinds every visible row in the new order.
     */
    public static void applySort() {
        if (completedsort.equals("bydate"))
            adapter.sortbyDate();
        else if (completedsort.equals("bymodule"))
            adapter.sortbyModule();
        else if (completedsort.equals("byresult"))
            adapter.sortbyResult();

        recyclerview.setAdapter(recyclerview.getAdapter());
    }

    /**
     * avg counts the graded rows rather than holding a mean; for example, "Yes" grades 80, 75 and
     * 90 give summation 245 and count 3, so avggrade = 245 / 3 = 81, truncated by integer
     * division. "Submitted" rows are skipped because they have no result yet.
     */
    private void setAvgGrade() {
        int avg = 0;
        int summation = 0;
        List<Assignment> assignments = db.getHomeInterface().getAllCompleted();
        for (Assignment assignment : assignments) {
            if (assignment.getCompleted().equals("Yes")) {
                summation = summation + assignment.getGrade();
                avg++;
            }
        }

        // With no graded rows the count is 0, so the average is set to 0 instead of dividing by
        // zero.
        if (avg >= 1) {
            avggrade = summation / avg;
        }
        else
            avggrade = 0;
    }

    /**
     * The assignment id is read from the row's idtextdn text, not from the adapter position, so it
     * still matches after sorting. A non-numeric text throws NumberFormatException, and an id with
     * no row makes get(0) throw.
     */
    private void showCompletedDialog(View view, int position) {
        final TextView idtextdn = view.findViewById(R.id.idtextdn);
        String str = idtextdn.getText().toString();
        int id = Integer.parseInt(str);
        Assignment assignment = db.getHomeInterface().getById(id).get(0);

        // One Dialog is reused; setContentView inflates fresh views each time, so listeners wired
        // for an earlier assignment do not carry over.
        dialog.setContentView(R.layout.completepopup);
        populateData(dialog, assignment);
        final EditText desc = dialog.findViewById(R.id.desccompleted);
        if (assignment.getDescription().isEmpty())
            desc.setVisibility(View.GONE);
        else {
            desc.setText(assignment.getDescription());
            desc.setVisibility(View.VISIBLE);
        }
        desc.setOnTouchListener(new View.OnTouchListener() { // set a touch listener so scrolling works inside the editText
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from stealing the gesture while the description is touched, so
                // the EditText itself scrolls.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // The parent gets interception back on release; returning true consumes
                        // only the UP event, while false lets the EditText handle the rest.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
                return false;
            }
        });

        setDotMenu(dialog, assignment);
        // The animation style must be in the window attributes before show() for it to apply.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

    }

    private void populateData(Dialog dialog, Assignment data) {
        ((TextView) dialog.findViewById(R.id.titlecompleted)).setText(data.getTitle());
        ((TextView) dialog.findViewById(R.id.modulecompleted)).setText(data.getModule());
        ((TextView) dialog.findViewById(R.id.duecompleted)).setText("Due: " + data.getDuedate() + " " + data.getDuetime());
        ((TextView) dialog.findViewById(R.id.completiondatepop)).setText("Completed: " + data.getCompletiondate());
        dialog.findViewById(R.id.poptoplayout).setBackgroundColor(data.getColor());

        // A submitted assignment shows only the set-grade button and a waiting message; a graded
        // one shows its grade and the average instead.
        if (data.getCompleted().equals("Submitted")) {
            dialog.findViewById(R.id.resultcompleted).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.avgtext)).setText("Assignment submitted, waiting for results");
            dialog.findViewById(R.id.setgradebtn).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.cancelbtn).setVisibility(View.GONE);
            dialog.findViewById(R.id.applybtn).setVisibility(View.GONE);

            dialog.findViewById(R.id.setgradebtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button hides itself so it cannot be pressed again while the grade editor
                    // is open.
                    dialog.findViewById(R.id.setgradebtn).setVisibility(View.GONE);
                    editResult(dialog, data);
                }
            });
        }
        else if (data.getCompleted().equals("Yes")) {
            dialog.findViewById(R.id.resultcompleted).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.resultcompleted)).setText(data.getGrade() + "%");

            // Recomputed here so the popup shows the average of what is in the database now.
            setAvgGrade();
            ((TextView) dialog.findViewById(R.id.avgtext)).setText("Average Grade: " + avggrade + "%");
            dialog.findViewById(R.id.setgradebtn).setVisibility(View.GONE);
            dialog.findViewById(R.id.cancelbtn).setVisibility(View.GONE);
            dialog.findViewById(R.id.applybtn).setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.avgtext).setVisibility(View.VISIBLE);
    }

    private void setDotMenu(final Dialog dialog, final Assignment data) {
        final ImageView dotmenu = dialog.findViewById(R.id.dotmenucomp);
        dotmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu dropdown = new PopupMenu(getContext(), dotmenu);
                dropdown.getMenuInflater().inflate(R.menu.completedmenu, dropdown.getMenu());

                // Edit is hidden for submitted items, whose grade is set through the set-grade
                // button instead.
                if (data.getCompleted().equals("Submitted"))
                    dropdown.getMenu().findItem(R.id.editbtncomp).setVisible(false);
                else
                    dropdown.getMenu().findItem(R.id.editbtncomp).setVisible(true);

                dropdown.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        if (item.getItemId() == R.id.editbtncomp) {
                            editResult(dialog, data);
                        }
                        else if (item.getItemId() == R.id.todobtncomp) {
                            // Setting the status back to "No" moves the row out of the completed
                            // query and into the to-do set once it is saved.
                            data.setCompleted("No");
                            HomeFragment.updateDatabase(getContext(), data);
                            dialog.dismiss();
                            MainActivity.selectPage(0);
                        }

                        else if (item.getItemId() == R.id.deletebtncomp) {
                           deleteItem(dialog, data);
                        }
                        return true;
                    }
                });

                dropdown.show();
            }
        });
    }

    private void deleteItem(final Dialog dialog, final Assignment data) {
        // The popup closes first; the row is deleted only if "yes" is chosen, and "no" just closes
        // the alert.
        dialog.dismiss();
        new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                .setTitle("Confirm Deletion")
                .setMessage("Are you sure you want to delete?")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HomeFragment.deleteDatabase(getContext(), data);
                    }
                })
                .setNegativeButton("no", null)
                .show();

    }

    private void editResult(final Dialog dialog, final Assignment data) {
        TextView setgradetext = dialog.findViewById(R.id.setgradetext);
        setgradetext.setVisibility(View.VISIBLE);
        final SeekBar seekBar = dialog.findViewById(R.id.seekbaredit);
        final Button applybtn = dialog.findViewById(R.id.applybtn);
        final Button cancelbtn = dialog.findViewById(R.id.cancelbtn);
        final TextView resulttxt = dialog.findViewById(R.id.resultcompleted);
        seekBar.setVisibility(View.VISIBLE);
        applybtn.setVisibility(View.VISIBLE);
        cancelbtn.setVisibility(View.VISIBLE);
        resulttxt.setVisibility(View.VISIBLE);

        // The seek bar starts at the stored grade. The change listener is attached only
        // afterwards, so setProgress here does not update the text; the submitted branch therefore
        // sets it by hand after moving to 50.
        seekBar.setProgress(data.getGrade());

        if (data.getCompleted().equals("Submitted")) {
            dialog.findViewById(R.id.avgtext).setVisibility(View.GONE);
            seekBar.setProgress(50);
            resulttxt.setText(seekBar.getProgress() + "%");
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                resulttxt.setText(seekBar.getProgress() + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Cancel discards the seek bar value, since data is changed only on apply, and restores
        // the view for the current status.
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.findViewById(R.id.setgradetext).setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                applybtn.setVisibility(View.GONE);
                cancelbtn.setVisibility(View.GONE);

                if (data.getCompleted().equals("Yes")) {
                    resulttxt.setText(data.getGrade() + "%");
                    resulttxt.setVisibility(View.VISIBLE);
                } else {
                    resulttxt.setVisibility(View.GONE);
                    dialog.findViewById(R.id.setgradebtn).setVisibility(View.VISIBLE);
                }

                dialog.findViewById(R.id.avgtext).setVisibility(View.VISIBLE);
            }
        });

        applybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.findViewById(R.id.setgradetext).setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                applybtn.setVisibility(View.GONE);
                cancelbtn.setVisibility(View.GONE);

                // The grade is the seek bar progress. A submitted item becomes "Yes", so it now
                // counts in setAvgGrade and shows in the graded layout.
                data.setGrade(seekBar.getProgress());
                if (data.getCompleted().equals("Submitted")) {
                    data.setCompleted("Yes");
                }

                resulttxt.setVisibility(View.VISIBLE);
                resulttxt.setText(data.getGrade() + "%");
                // The row is persisted before setAvgGrade because setAvgGrade re-reads all rows
                // from the database, so it is written here on this thread, not on a background one.
                db.getHomeInterface().updateAssignment(data);
                setAvgGrade();
                ((TextView) dialog.findViewById(R.id.avgtext)).setText("Average Grade: " + avggrade + "%");
                dialog.findViewById(R.id.avgtext).setVisibility(View.VISIBLE);
            }
        });
    }

}
