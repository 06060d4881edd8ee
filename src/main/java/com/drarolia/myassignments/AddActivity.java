/*
 * Screen for creating a new assignment or editing a stored one, chosen by the "editing" intent
 * extra. In edit mode the record whose id arrives in the intent is loaded from the database,
 * copied into the form, and later written back with its other fields kept. In add mode the item's
 * status comes from three mutually exclusive checkboxes, preset from the main screen's current tab
 * page. That status decides which controls are shown and how addNew fills the completed flag, file
 * path, grade and completion date. The tick button validates the required fields, saves through
 * HomeFragment and closes the screen.
 */
package com.drarolia.myassignments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.annotation.ColorInt;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.thebluealliance.spectrum.SpectrumDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddActivity extends AppCompatActivity {

    String TAG = "Halvard";
    private Button backbtn, tickbtn, colorbtn;
    private EditText titlefield, modulefield, descriptionfield, timefield, datefield;
    private CheckBox todobox, completedbox, submittedbox;
    private SeekBar seekbar;
    private String status;
    /**
     * Ties the picker launched in setupSelectFile to the result handled in onActivityResult.
     */
    private static final int READ_REQUEST_CODE = 42;
    /**
     * Empty until a file is picked or an edited record supplies one; holds the document URI as a
     * string, and "None" marks no attachment in stored records.
     */
    private String filepath = "";
    /**
     * True only when the "editing" extra equals "yes"; edititem is loaded only then, and the
     * colour, date and time dialogs read edititem only under this flag.
     */
    private boolean editmode;
    private Assignment edititem;
    private MyDatabase db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);

        db = MyDatabase.getDatabase(getApplicationContext());

        final Intent recdIntent = getIntent();

        // Must run before setupIfEditmode, which writes the loaded record into these views.
        initialiseVariables(); //initialise layout variables

        //check if coming through edit or add fab
        editmode = recdIntent.getStringExtra("editing").equals("yes");

        // Runs before the file name check below because in edit mode it fills filepath from the
        // stored record.
        setupIfEditmode(recdIntent);

        //if there is a currently attached file on edit then display its name otherwise display that no file selected
        if (filepath.isEmpty() || filepath.equals("None")){
            TextView selectedfile = findViewById(R.id.pdfpathtext);
            selectedfile.setText("No File Selected");
        } else {
            TextView selectedfile = findViewById(R.id.pdfpathtext);
            // The name is looked up again through the content resolver from the saved URI string,
            // using queryName's fallbacks when the document or provider is gone.
            selectedfile.setText("Selected: " + queryName(getContentResolver(), Uri.parse(filepath)));
        }

        // setupCheckboxes installs the listeners before presetting a box, so the preset also
        // applies the matching control visibilities.
        setupCheckboxes();
        setupDateTime();
        setupButtons();
        setupSelectFile();
        setupColorButton();

    }


    private void initialiseVariables() {
        //retrieve all views from the activity
        titlefield = findViewById(R.id.titlefield);
        modulefield = findViewById(R.id.modulefield);
        descriptionfield = findViewById(R.id.descriptionfield);
        timefield = findViewById(R.id.timefield);
        datefield = findViewById(R.id.datefield);
        seekbar = findViewById(R.id.seekbaradd);
        colorbtn = findViewById(R.id.colorbtn);
        todobox = findViewById(R.id.todobox);
        completedbox = findViewById(R.id.completedbox);
        submittedbox = findViewById(R.id.submittedbox);
    }


    /**
     * In edit mode the status checkboxes are hidden, so status is not changed through them; the id
     * extra is parsed as an int and the first returned record is used.
     */
    private void setupIfEditmode(final Intent recdIntent) {
        if (editmode){
            //hide all the checkboxes to avoid conflicts
            RadioGroup checkboxgroup = findViewById(R.id.checkboxgroup);
            checkboxgroup.setVisibility(View.GONE);
            //read the record id from the passed intent from the recyclerview item object
            String recordid = recdIntent.getStringExtra("id");
            //get the actual item object from the database using the recordid
            edititem = db.getHomeInterface().loadAllByIds(new int[]{Integer.parseInt(recordid)}).get(0);
            //sets all the data editted into the relevant layout
            titlefield.setText(edititem.getTitle());
            modulefield.setText(edititem.getModule());
            descriptionfield.setText(edititem.getDescription());
            // Places the cursor after the loaded title text.
            titlefield.setSelection(titlefield.getText().length());
            datefield.setText(edititem.getDuedate());
            timefield.setText(edititem.getDuetime());
            filepath = edititem.getPdfpath();
            // The button's background doubles as the colour store: updateExisting and addNew read
            // it back as a ColorDrawable.
            colorbtn.setBackgroundColor(edititem.getColor());
            //disable keyboard auto open when opening edit screen
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            //set default colour for color picker
            colorbtn.setBackgroundColor(Color.parseColor("#2eb872"));
        }
    }


    private void setupColorButton() {
        colorbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                EditText titlefield = findViewById(R.id.titlefield);
                titlefield.clearFocus();

                // Shows the colour palette in four columns and closes on a choice; the highlighted
                // colour is the stored one in edit mode, otherwise the same default as
                // setupIfEditmode.
                SpectrumDialog.Builder dialogbuilder = new SpectrumDialog.Builder(AddActivity.this)
                    .setColors(R.array.demo_colors)
                    .setDismissOnColorSelected(true)
                //set default colour for colour picker
                .setSelectedColor(editmode ? edititem.getColor() : Color.parseColor("#2eb872"))
                .setOutlineWidth(0)
                .setFixedColumnCount(4)
                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                        // Only a positive result repaints the button; dismissing keeps the
                        // previous colour.
                        if (positiveResult) {
                            colorbtn.setBackgroundColor(color);
                        }
                    }
                });
                SpectrumDialog colorpicker = dialogbuilder.build();
                colorpicker.show(getSupportFragmentManager(), "halvard");
            }
        });
    }


    private void setupSelectFile() {
        //select button for pdf file selection
        final Button selectbriefbtn = findViewById(R.id.selectbriefbtn);
        selectbriefbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system document picker limited to openable PDF documents; the chosen
                // URI returns through onActivityResult with READ_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/pdf");
                startActivityForResult(intent, READ_REQUEST_CODE);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultData) {
        // Other request codes or a cancelled picker leave filepath and the label unchanged.
        if (requestCode == READ_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri uri = null;
            if (resultData != null) {
                uri = resultData.getData();
                //keep access to the selected file across restarts
                if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.KITKAT) {
                    // Keeps the access the picker granted (read, and write where the provider gave
                    // it) after restarts, so the saved URI string can still be opened and named later.
                    getContentResolver().takePersistableUriPermission(uri, resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                }
                Log.i(TAG, "Uri: " + uri.toString());
                // Kept only in memory; it reaches the database when the tick button saves the
                // item.
                filepath = uri.toString();
                TextView selectedfile = findViewById(R.id.pdfpathtext);
                selectedfile.setText("Selected: " + queryName(getContentResolver(), uri));
            }
        }
    }


    private void setupButtons() {
        backbtn = findViewById(R.id.backbtn);
        tickbtn = findViewById(R.id.tickbtn);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tickbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failed validation nothing is saved and the screen stays open with a snackbar.
                if (checkVaildation()){
                    if (editmode){
                        updateExisting();
                    } else {
                        // The toast is shown only for new items; edits close silently.
                        Toast.makeText(AddActivity.this, "New Assignment Added", Toast.LENGTH_SHORT).show();
                        addNew(); //calls function to add item to database
                    }
                    // Closing after either save returns to the calling screen.
                    finish();
                } else {
                    Snackbar.make(findViewById(R.id.addrootlayout), "Please Fill In All Required Fields", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void setupCheckboxes() {
        final Button selectfile = findViewById(R.id.selectbriefbtn);
        final TextView pdfpathtext = findViewById(R.id.pdfpathtext);
        final TextView gradeachievedtext = findViewById(R.id.gradeachieved);
        final TextView seekvalue = findViewById(R.id.seekvalueadd);

        // The label mirrors progress as a percent, e.g. 75 shows "75%"; addNew stores this
        // progress as the grade for completed items.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekvalue.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //doesn't do anything
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //doesn't do anything
            }
        });

        /*
        the logic here is that is want only 1 checkbox have a tick, and youll only be able to remove that tick
        if another one is selected. you cant just tick again a checked one to uncheck it.
        */
        todobox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Status is set before the other boxes are cleared; clearing them fires their
                    // listeners with isChecked false, and they see this box ticked and stay
                    // unticked.
                    status = "todo";
                    //uncheck other boxes
                    completedbox.setChecked(false);
                    submittedbox.setChecked(false);
                    //set field visibilities
                    selectfile.setVisibility(View.VISIBLE);
                    pdfpathtext.setVisibility(View.VISIBLE);
                    gradeachievedtext.setVisibility(View.GONE);
                    seekvalue.setVisibility(View.GONE);
                    seekbar.setVisibility(View.GONE);
                } else {
                    if (completedbox.isChecked() || submittedbox.isChecked()) {
                        //we check if other boxes are ticked. if yes, then this tick can be removed
                    } else {
                        //but if not, then this tick cant be removed because this listener basically executes every box checked
                        //and if you removed the tick, it would count as isChecked=false
                        //defaulting the checbox under purpose to keep isChecked=true
                        todobox.setChecked(true);
                    }
                }
            }
        });

        // Completed items take a grade, so file controls are hidden and the grade seek bar is
        // shown.
        completedbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    status = "completed";
                    //uncheck other boxes
                    todobox.setChecked(false);
                    submittedbox.setChecked(false);
                    //set field visibilities
                    selectfile.setVisibility(View.GONE);
                    pdfpathtext.setVisibility(View.GONE);
                    gradeachievedtext.setVisibility(View.VISIBLE);
                    seekvalue.setVisibility(View.VISIBLE);
                    seekbar.setVisibility(View.VISIBLE);
                } else {
                    if (todobox.isChecked() || submittedbox.isChecked()) {

                    } else {
                        // If the user tries to clear the only ticked box, this re-ticks it; that
                        // call re-enters this listener with isChecked true, which re-sets status
                        // and visibilities.
                        completedbox.setChecked(true);
                    }
                }
            }
        });

        // Submitted items show neither file nor grade controls.
        submittedbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    status = "submitted";
                    //uncheck other boxes
                    todobox.setChecked(false);
                    completedbox.setChecked(false);
                    //set field visibilities
                    selectfile.setVisibility(View.GONE);
                    pdfpathtext.setVisibility(View.GONE);
                    gradeachievedtext.setVisibility(View.GONE);
                    seekvalue.setVisibility(View.GONE);
                    seekbar.setVisibility(View.GONE);
                } else {
                    if (todobox.isChecked() || completedbox.isChecked()) {

                    } else {
                        submittedbox.setChecked(true);
                    }
                }
            }
        });

        //tick the checkbox according to which of the tab the user is clicking from, instead of the default
        if (MainActivity.viewpager.getCurrentItem() == 0) {
            // Page 0 presets to-do and page 1 completed; for any other page index no box is ticked
            // here.
            status = "todo";
            todobox.setChecked(true);
            completedbox.setChecked(false);
            submittedbox.setChecked(false);
        } else if (MainActivity.viewpager.getCurrentItem() == 1) {
            status = "completed";
            todobox.setChecked(false);
            submittedbox.setChecked(false);
            completedbox.setChecked(true);
        }

    }


    //function to allow you extract filename from a file uri
    private String queryName(ContentResolver resolver, Uri uri) {
        // Expects a DISPLAY_NAME column. With no cursor (the provider is gone) or no row (the
        // document is gone), the URI's last path segment stands in for the name.
        Cursor returnCursor =
                resolver.query(uri, null, null, null, null);
        // With no cursor, the URI's last path segment is returned before anything needs closing.
        if (returnCursor == null)
            return uri.getLastPathSegment();
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        // moveToFirst is false when the query returns no row, so the last path segment is used
        // instead.
        String name = returnCursor.moveToFirst() ? returnCursor.getString(nameIndex) : uri.getLastPathSegment();
        returnCursor.close();
        return name;
    }


    /**
     * Copies only the editable fields into the loaded record, so its status, progress, grade and
     * dates stay as stored before HomeFragment.updateDatabase writes it.
     */
    private void updateExisting() {
        edititem.setTitle(titlefield.getText().toString());
        edititem.setModule(modulefield.getText().toString());
        edititem.setDescription(descriptionfield.getText().toString());
        edititem.setDuedate(datefield.getText().toString());
        edititem.setDuetime(timefield.getText().toString());
        edititem.setPdfpath(filepath);
        // The cast holds because the button's background is only ever set with setBackgroundColor
        // in this screen.
        edititem.setColor(((ColorDrawable) colorbtn.getBackground()).getColor());
        HomeFragment.updateDatabase(this, edititem);
    }


    //our very simple data validation to ensure required fields have been filled in
    private boolean checkVaildation() {
        // Each required text is trimmed, so whitespace-only input counts as empty; description and
        // file are optional.
        return !titlefield.getText().toString().trim().isEmpty() && !modulefield.getText().toString().trim().isEmpty()
                && !datefield.getText().toString().trim().isEmpty() && !timefield.getText().toString().trim().isEmpty();
    }


    private void addNew() {
        //dd-MM-yyyy HH:mm format
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Date date = new Date();
        Assignment newitem = new Assignment();
        newitem.setTitle(titlefield.getText().toString()); //tostring because edit text
        newitem.setModule(modulefield.getText().toString());
        newitem.setDescription(descriptionfield.getText().toString());
        newitem.setDuedate(datefield.getText().toString());
        newitem.setDuetime(timefield.getText().toString());
        // Every new item starts with progress 0, priority 0 and status "Doing"; the checkbox
        // choice is stored in the completed field instead.
        newitem.setProgress(0);
        newitem.setStatus("Doing");
        newitem.setPriority(0);
        newitem.setColor(((ColorDrawable) colorbtn.getBackground()).getColor());
        newitem.setAddedon(dateFormat.format(date));

        // To-do keeps the picked file or stores "None"; completed forces "None" and stores the
        // grade; submitted sets no file path and no grade.
        if (status.equals("todo")) {
            newitem.setCompleted("No");
            if (filepath.isEmpty()) {
                newitem.setPdfpath("None");
            } else {
                newitem.setPdfpath(filepath);
            }
            // The main screen is switched to the page where the new item belongs before it is
            // inserted.
            MainActivity.selectPage(0);
        } else if (status.equals("completed")) {
            newitem.setCompleted("Yes");
            newitem.setPdfpath("None");
            SeekBar grade = findViewById(R.id.seekbaradd);
            newitem.setGrade(grade.getProgress());
            newitem.setCompletiondate(dateFormat.format(date));
            MainActivity.selectPage(1);
        } else if (status.equals("submitted")) {
            newitem.setCompleted("Submitted");
            newitem.setCompletiondate(dateFormat.format(date));
            MainActivity.selectPage(1);
        }

        HomeFragment.insertDatabase(this, newitem);
    }


    private void setupDateTime() {
        //pop up date and time pickers when the fields are focused or clicked
        timefield.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both listeners open the picker: the first tap gives the field focus and fires
                // this, later taps on the focused field fire the click listener.
                if (hasFocus) {
                    setTime(true);
                }
            }
        });
        timefield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(true);
            }
        });

        datefield.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setDate(true);
                }
            }
        });
        datefield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(true);
            }
        });

    }


    /**
     * A false value returns at once; the listeners in setupDateTime always pass true.
     */
    private void setTime(boolean value) {
        if (!value) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        // In edit mode the picker starts at the stored due date and time, not the field's current
        // text; a ParseException leaves the current time.
        if (editmode) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            try {
                cal.setTime(dateFormat.parse(edititem.getDuedate() + " " + edititem.getDuetime()));
            } catch (ParseException e) {
            }
        }
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(this, R.style.AppTheme_DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The chosen hour is 24-hour, so 14 and 30 are written as "14:30", the order
                // parsed back by the dd-MM-yyyy HH:mm pattern.
                timefield.setText(selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, DateFormat.is24HourFormat(this));
        mTimePicker.show();
    }


    /**
     * Same flow as setTime, using the date parts of the stored due date in edit mode and today
     * otherwise.
     */
    private void setDate(boolean value) {
        if (!value) {
            return;
        }

        Calendar cal = Calendar.getInstance();
        if (editmode) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            try {
                cal.setTime(dateFormat.parse(edititem.getDuedate() + " " + edititem.getDuetime()));
            } catch (ParseException e) {
            }
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(this, R.style.AppTheme_DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                // DatePicker months are zero-based, so index 2 is written as 3; the day-month-year
                // order matches the dd-MM-yyyy parse in setTime and setDate.
                datefield.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
            }
        }, year, month, day);
        mDatePicker.show();
    }


}
