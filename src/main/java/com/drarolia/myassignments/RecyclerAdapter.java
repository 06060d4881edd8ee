/*
 * Binds active assignments to the rows of a RecyclerView. Each row shows title, module, due date
 * and time, a days-left label worked out from the due date, status, a progress bar tinted with the
 * assignment's colour, its 1-based place and its id. The list is held by reference, so sorting,
 * insert, remove and setData all act on the list the adapter reads. The sort methods reorder it
 * without notifying, while insert, remove and setData send the matching change notices.
 */
package com.drarolia.myassignments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.TheViewHolder> {

    private Context mctxt;
    private List<Assignment> list;

    public RecyclerAdapter(Context mctxt, List<Assignment> list) {
        this.mctxt = mctxt;
        this.list = list;
    }

    @NonNull
    @Override
    public TheViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mctxt);
        View view = inflater.inflate(R.layout.custom_rowhome, parent, false);

        return new TheViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TheViewHolder holder, int position) {
        Assignment assignment = list.get(position);

        holder.titletext.setText(assignment.getTitle());
        holder.moduletext.setText(assignment.getModule());
        holder.duedatetext.setText("Due: " + assignment.getDuedate() + " " + assignment.getDuetime());
        // The label depends on the current time, so it refreshes only when the row is bound again.
        holder.dayslefttext.setText(workoutDays(assignment.getDuedate(), assignment.getDuetime()));
        holder.statustext.setText(assignment.getStatus());
        String str = "Progress: " + assignment.getProgress() + "%";
        holder.progresstext.setText(str);
        holder.progressbar.setProgress(assignment.getProgress());
        // The number is the position plus one, so after sorting it follows the row's place rather
        // than the assignment.
        holder.numbertext.setText("" + (position + 1));
        holder.idtext.setText("" + assignment.getId());

        // Priority 0 hides the marker and any other value shows it. Both branches set visibility
        // because recycled rows keep the previous row's state.
        if (assignment.getPriority() == 0) {
            holder.prioritytext.setVisibility(View.INVISIBLE);
        } else {
            holder.prioritytext.setVisibility(View.VISIBLE);
        }

        holder.linearLayout.setBackgroundColor(assignment.getColor());
        // SRC_IN keeps the drawable's shape and replaces its colour with the assignment colour.
        holder.progressbar.getProgressDrawable().setColorFilter(assignment.getColor(), PorterDuff.Mode.SRC_IN);

        // Only the two listed statuses set a text colour here.
        switch (assignment.getStatus()) {
            case "Doing":
                holder.statustext.setTextColor(Color.parseColor("#68AE00"));
                break;
            case "Not Doing":
                holder.statustext.setTextColor(Color.parseColor("#808080"));
                break;
            default:
                break;
        }
    }

    /**
     * Sorts in place without a notify call; the visible rows update once the adapter is refreshed
     * or the rows are bound again.
     */
    public void sortbyDate() {
        Collections.sort(list, Assignment.By_Date);
    }

    public void sortbyModule() {
        Collections.sort(list, Assignment.By_Module);
    }

    public void sortbyProgress() {
        Collections.sort(list, Assignment.By_Progress);
    }

    /**
     * Only the date is parsed, as midnight at the start of that day in the default time zone;
     * duetime is accepted but not used in the calculation. If parsing fails the hours stay 0,
     * which gives Due Tomorrow.
     */
    private String workoutDays(String duedate, String duetime) {
        int hourstoD = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date d1 = sdf.parse(duedate);
            Date d2 = new Date();
            long diff = d1.getTime() - d2.getTime();
            // Hours are rounded down. Examples at 15:00 today: due today gives -15, due
            // tomorrow gives 9, due in three days gives 57.
            hourstoD = (int) Math.floorDiv(diff, TimeUnit.HOURS.toMillis(1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String result;
        // Ranges: -24 to -1 hours is today, 0 to 23 is tomorrow, 24 and above counts whole days,
        // and below -24 has passed. The examples above give Due Today for -15, Due Tomorrow for 9,
        // and 2 Days Left for 57 because 57 / 24 = 2. Due yesterday at 15:00 gives -39, so
        // Deadline Passed.
        if (hourstoD < 0 && hourstoD >= -24) {
            result = "Due Today";
        } else if (hourstoD >= 0 && hourstoD <= 23) {
            result = "Due Tomorrow";
        } else if (hourstoD >= 24) {
            // Integer division rounds down, so 47 hours still reads 1 Day Left.
            int d = hourstoD / 24;
            if (d == 1) {
                result = "1 Day Left";
            } else {
                result = d + " Days Left";
            }
        } else if (hourstoD <= -24) {
            result = "Deadline Passed";
        } else {
            result = "";
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void insert(Assignment asg) {
        list.add(asg);
        // The new item is appended, so its position is the last index.
        notifyItemInserted(list.size() - 1);
    }

    public void remove(Assignment asg) {
        // asg must be in the list by equals; otherwise indexOf returns -1 and remove throws.
        int position = list.indexOf(asg);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void setData(List<Assignment> assignments) {
        // Keeps the given list itself, so later sorts and inserts also change the caller's list.
        list = assignments;
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once, so binding does not search the layout again.
     */
    class TheViewHolder extends RecyclerView.ViewHolder {

        TextView titletext, moduletext, duedatetext, dayslefttext, statustext, numbertext,
                idtext, prioritytext, progresstext;
        ProgressBar progressbar;
        LinearLayout linearLayout;

        public TheViewHolder(View itemView) {
            super(itemView);

            titletext = itemView.findViewById(R.id.titletext);
            moduletext = itemView.findViewById(R.id.moduletext);
            duedatetext = itemView.findViewById(R.id.duedatetext);
            dayslefttext = itemView.findViewById(R.id.dayslefttext);
            statustext = itemView.findViewById(R.id.statustext);
            progresstext = itemView.findViewById(R.id.progresstext);
            progressbar = itemView.findViewById(R.id.progressbar);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            numbertext = itemView.findViewById(R.id.numbertext);
            idtext = itemView.findViewById(R.id.idtext);
            prioritytext = itemView.findViewById(R.id.prioritytext);
        }
    }
}
