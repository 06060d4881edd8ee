/*
 * Binds completed assignments to RecyclerView rows. Each row shows title, module, completion date,
 * 1-based place, id and a result line tinted with the assignment colour. The completed field
 * chooses the result display: Submitted shows a waiting message with the bar hidden, and Yes shows
 * the grade as a percentage and on the bar. The caller's list is held by reference, and the sort
 * methods reorder it without notifying.
 */
package com.drarolia.myassignments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerAdapter2.TheViewHolder2> {

    private Context mctxt;
    private List<Assignment> list;

    public RecyclerAdapter2(Context ctxt, List<Assignment> list) {
        mctxt = ctxt;
        this.list = list;
    }

    @NonNull
    @Override
    public TheViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mctxt);
        View view = inflater.inflate(R.layout.custom_rowcompleted, parent, false);
        return new TheViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TheViewHolder2 holder, int position) {
        Assignment assignment = list.get(position);

        holder.titletext.setText(assignment.getTitle());
        holder.moduletext.setText(assignment.getModule());
        holder.completedon.setText("Completed on: " + assignment.getCompletiondate());
        holder.numbertext.setText("" + (position + 1));
        holder.idtext.setText("" + assignment.getId());
        holder.toplayout.setBackgroundColor(assignment.getColor());
        holder.progressBar.getProgressDrawable().setColorFilter(assignment.getColor(), PorterDuff.Mode.SRC_IN);

        // Progress is set in both branches, so the bar is current whenever it is shown; a grade of
        // 85 with Yes reads Result: 85%.
        if (assignment.getCompleted().equals("Submitted")) {
            holder.resulttext.setText("Awaiting Results");
            holder.progressBar.setProgress(assignment.getGrade());
            holder.progressBar.setVisibility(View.GONE);
        } else if (assignment.getCompleted().equals("Yes")) {
            String str = "Result: " + assignment.getGrade() + "%";
            holder.resulttext.setText(str);
            holder.progressBar.setProgress(assignment.getGrade());
            holder.progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void sortbyDate() {
        Collections.sort(list, Assignment.By_Date);
    }

    public void sortbyModule() {
        Collections.sort(list, Assignment.By_Module);
    }

    /**
     * Reorders in place; the rows follow only after the adapter is refreshed.
     */
    public void sortbyResult() {
        Collections.sort(list, Assignment.By_Result);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void insert(Assignment asg) {
        list.add(asg);
        notifyItemInserted(list.size() - 1);
    }

    public void remove(Assignment asg) {
        // asg must be present by equals, or indexOf gives -1 and remove throws.
        int position = list.indexOf(asg);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void setData(List<Assignment> items) {
        // Keeps the given list itself rather than a copy.
        list = items;
        notifyDataSetChanged();
    }

    class TheViewHolder2 extends RecyclerView.ViewHolder {

        TextView titletext, moduletext, completedon, numbertext, resulttext, idtext;
        ProgressBar progressBar;
        LinearLayout toplayout;

        public TheViewHolder2(View itemView) {
            super(itemView);
            titletext = itemView.findViewById(R.id.titletextdn);
            moduletext = itemView.findViewById(R.id.moduletextdn);
            numbertext = itemView.findViewById(R.id.numbertextdn);
            completedon = itemView.findViewById(R.id.completiondatedn);
            resulttext = itemView.findViewById(R.id.resultsdn);
            progressBar = itemView.findViewById(R.id.progressbardn);
            idtext = itemView.findViewById(R.id.idtextdn);
            toplayout = itemView.findViewById(R.id.toplayoutcomp);
        }
    }
}
