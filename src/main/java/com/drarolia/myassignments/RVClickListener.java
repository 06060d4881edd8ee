/*
 * Callback for taps and long presses on a list item, given its adapter position.
 */
package com.drarolia.myassignments;

import android.view.View;

public interface RVClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
