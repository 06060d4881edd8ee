/*
 * Shows the notes of one assignment and lets the user edit them in place. onCreate loads the row
 * whose id arrives as a string extra, and view mode shows the notes in a TextView. The floating
 * button switches to edit mode: an EditText replaces the TextView, the back button becomes a cross
 * and the tick appears. The tick copies the text into the loaded Assignment and passes it to
 * HomeFragment.updateDatabase, while the cross or system back leaves edit mode without saving.
 * Every handler checks the shared editing flag.
 */
package com.drarolia.myassignments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

public class NotesActivity extends AppCompatActivity {

    private TextView textviewnotes;
    private TextView titlenotes;
    private EditText edittextnotes;
    private CoordinatorLayout notesroot;
    private Button back_notes;
    private Button tick_notes;
    private FloatingActionButton fab;
    private Assignment data;
    private MyDatabase db;
    /**
     * True only between a floating-button tap and a tick or cross; it decides what back does.
     */
    private boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        setSupportActionBar(findViewById(R.id.toolbarnotes));
        notesroot = findViewById(R.id.notesroot);

        db = MyDatabase.getDatabase(getApplicationContext());
        Intent intent = getIntent();
        // The id travels as a string, so a missing or non-numeric extra makes parseInt throw; the
        // query must also return at least one row, or get(0) throws.
        int Id = Integer.parseInt(intent.getStringExtra("id"));
        List<Assignment> asg = db.getHomeInterface().getById(Id);
        data = asg.get(0);

        textviewnotes = findViewById(R.id.textviewnotes);
        titlenotes = findViewById(R.id.titlenotes);
        edittextnotes = findViewById(R.id.edittextnotes);
        back_notes = findViewById(R.id.back_notes);
        tick_notes = findViewById(R.id.tick_notes);
        fab = findViewById(R.id.fabnotes);

        // An empty notes string shows a placeholder instead of a blank view.
        if (data.getNotes().isEmpty()) {
            textviewnotes.setText("Empty!");
        } else {
            textviewnotes.setText(data.getNotes());
        }
        titlenotes.setText(data.getTitle());

        setFabBtn();
        setTickBackButtons();
    }

    private void setTickBackButtons() {
        tick_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing = false;
                hideKeyboard(NotesActivity.this);
                // The view is filled from the editor before it is shown again, so it shows the
                // saved text without reloading the row.
                textviewnotes.setText(edittextnotes.getText());
                textviewnotes.setVisibility(View.VISIBLE);
                edittextnotes.setVisibility(View.GONE);
                tick_notes.setVisibility(View.INVISIBLE);
                back_notes.setBackground(getResources().getDrawable(R.drawable.backarrow));
                fab.setVisibility(View.VISIBLE);

                // Changes and saves the same object read in onCreate, so the next edit starts from
                // these notes.
                data.setNotes(edittextnotes.getText().toString());
                HomeFragment.updateDatabase(NotesActivity.this, data);
            }
        });

        back_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode this acts as cancel: the typed text stays in the hidden editor but
                // is replaced from data on the next floating-button tap, so unsaved edits are
                // lost.
                if (editing) {
                    editing = false;
                    hideKeyboard(NotesActivity.this);
                    textviewnotes.setVisibility(View.VISIBLE);
                    edittextnotes.setVisibility(View.INVISIBLE);
                    tick_notes.setVisibility(View.INVISIBLE);
                    back_notes.setBackground(getResources().getDrawable(R.drawable.backarrow));
                    fab.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        });
    }

    private void setFabBtn() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops a second tap from resetting the editor while editing.
                if (!editing) {
                    editing = true;
                    textviewnotes.setVisibility(View.INVISIBLE);
                    if (data.getNotes().isEmpty()) {
                        edittextnotes.setText("");
                    } else {
                        edittextnotes.setText(data.getNotes());
                    }
                    edittextnotes.setVisibility(View.VISIBLE);
                    // Puts the cursor after the last character, so typing appends to the existing
                    // notes.
                    edittextnotes.setSelection(edittextnotes.getText().length());
                    tick_notes.setVisibility(View.VISIBLE);
                    back_notes.setBackground(getResources().getDrawable(R.drawable.cross));
                    fab.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (editing) {
            // Reuses the cancel path of the on-screen button, so both kinds of back behave the
            // same in edit mode.
            back_notes.performClick();
        } else {
            finish();
        }
    }

    private void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
