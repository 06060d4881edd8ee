/*
 * Holds one assignment as a Room entity and gives four ascending comparators for sorting lists of
 * them. Room reads and fills the fields through the getters and setters, and the database assigns
 * id on insert. The date comparator parses the due date and due time strings together into epoch
 * milliseconds. The other three compare the module text without regard to case, the progress and
 * the grade.
 */
package com.drarolia.myassignments;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * One assignment, a row of the Assignment table that MyDatabase_Impl creates. completed holds
 * "No", "Submitted" or "Yes"; notes and pdfpath start at the values the screens read as nothing.
 */
@Entity
public class Assignment {

    /**
     * Left at 0 before insert so Room generates the key; on an empty table the first row gets 1,
     * and the tests' rows() helper relies on that.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Dates and times are stored as text without zero padding, so a due time of 9:05 is saved as
     * "9:5"; status holds "Doing" or "Not Doing".
     */
    private String title, module, description, duedate, duetime, status, completed, addedon,
            completiondate;
    /**
     * progress is a percentage that the popup moves in steps of 10, grade a percentage taken from
     * the seek bar, priority is 1 when the priority box is ticked, and color is an ARGB value.
     */
    private int progress, grade, priority, color;
    private String pdfpath = "None";
    private String notes = "";

    //sort orders used by the adapters, all ascending
    public static final Comparator<Assignment> By_Date = new Comparator<Assignment>() {
        @Override
        public int compare(Assignment a1, Assignment a2) {
            // Due date and time in the "dd-MM-yyyy HH:mm" form used throughout the app; a row
            // whose due date can't be read sorts first.
            return Long.compare(dueTime(a1), dueTime(a2));
        }
    };

    public static final Comparator<Assignment> By_Module = new Comparator<Assignment>() {
        @Override
        public int compare(Assignment a1, Assignment a2) {
            return a1.getModule().compareToIgnoreCase(a2.getModule());
        }
    };

    public static final Comparator<Assignment> By_Progress = new Comparator<Assignment>() {
        @Override
        public int compare(Assignment a1, Assignment a2) {
            // Integer.compare keeps the sign right where subtracting the two values could
            // overflow.
            return Integer.compare(a1.getProgress(), a2.getProgress());
        }
    };

    public static final Comparator<Assignment> By_Result = new Comparator<Assignment>() {
        @Override
        public int compare(Assignment a1, Assignment a2) {
            return Integer.compare(a1.getGrade(), a2.getGrade());
        }
    };

    /**
     * Joins the due date and " 9:5"-style time into one string and parses it leniently in the
     * default time zone; single-digit fields still parse because numeric pattern letters accept
     * fewer digits. A formatter is made on each call because SimpleDateFormat keeps mutable state.
     * A null date gives "null 12:0", which throws ParseException and maps to Long.MIN_VALUE, below
     * every real time.
     */
    private static long dueTime(Assignment assignment) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        try {
            Date due = sdf.parse(assignment.getDuedate() + " " + assignment.getDuetime());
            return due.getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuedate() {
        return duedate;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public String getDuetime() {
        return duetime;
    }

    public void setDuetime(String duetime) {
        this.duetime = duetime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getAddedon() {
        return addedon;
    }

    public void setAddedon(String addedon) {
        this.addedon = addedon;
    }

    public String getCompletiondate() {
        return completiondate;
    }

    public void setCompletiondate(String completiondate) {
        this.completiondate = completiondate;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getPdfpath() {
        return pdfpath;
    }

    public void setPdfpath(String pdfpath) {
        this.pdfpath = pdfpath;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
