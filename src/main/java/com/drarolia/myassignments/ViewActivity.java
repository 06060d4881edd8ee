/*
 * Opens the PDF attached to one assignment, whose id arrives as a string extra. When the stored
 * path is the marker None, a dialog offers to open AddActivity in edit mode for the same id.
 * Otherwise the path is parsed as a Uri and loaded into the PDFView. Every way out of the dialog
 * ends this activity.
 */
package com.drarolia.myassignments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import java.util.List;

public class ViewActivity extends AppCompatActivity {

    private PDFView pdfView;
    private MyDatabase db;
    private TextView pdftitle;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        db = MyDatabase.getDatabase(getApplicationContext());
        Intent intent = getIntent();

        pdfView = findViewById(R.id.pdfView);
        pdftitle = findViewById(R.id.pdftitle);
        final String id = intent.getStringExtra("id");
        // parseInt throws on a missing or non-numeric id, and get(0) needs the query to return a
        // row.
        List<Assignment> assignment = db.getHomeInterface().getById(Integer.parseInt(id));
        final Assignment data = assignment.get(0);
        pdftitle.setText(data.getTitle());
        // None marks that no file was chosen; any other string is treated as a Uri.
        if (data.getPdfpath().equals("None")) {
            showErrorDialog(id);
        } else {
            Uri uri = Uri.parse(data.getPdfpath());
            pdfView.fromUri(uri)
                    .load();
        }

        Button backButton = findViewById(R.id.backbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void showErrorDialog(final String id) {
        dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle("Error!")
                .setMessage("No pdf file selected for this Assignment. Choose pdf file now?")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(ViewActivity.this, AddActivity.class);
                        // AddActivity gets the same id and an editing flag as string extras, the
                        // same way the id reaches this activity.
                        intent.putExtra("editing", "yes");
                        intent.putExtra("id", id);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("no", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                })
                .show();

        // Closing the dialog in any way, including back or a touch outside, finishes the activity
        // instead of leaving the empty viewer.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }
}
