package com.drarolia.myassignments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class MainActivity extends AppCompatActivity
{
    private FloatingActionButton fabbtn;
    /**
     * Static, so it survives activity recreation within the same process; the first-visit sort of
     * Completed then runs only once per process.
     */
    private static boolean enteredcompleted = false;
    /**
     * 0 means no sort chosen yet; otherwise it holds a menu item id, selecteditem1 for To Do and
     * selecteditem2 for Completed.
     */
    private int selecteditem1 = 0; //for remembering what was last selected in sorting functionality
    private int selecteditem2 = 0;

    /**
     * Static so fragments can call selectPage; these point at the views of the most recently
     * created activity.
     */
    public static CustomViewPager viewpager;
    private static TabLayout tablayout;

    private ViewPagerAdapter adapter;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) //starting activity (will show home fragment)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must be set before the fragments' adapters report changes, because
        // HomeFragment.applySort dereferences homesort; it is also the default order for To Do.
        HomeFragment.homesort = "bydate";

        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        fabbtn = findViewById(R.id.fabbtn);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); //to link with the sorting functionality (menu items)

        fabbtn.setOnClickListener(new View.OnClickListener() { //set listener for the add button
            @Override
            public void onClick(View view) {

                Intent addpage = new Intent(MainActivity.this, AddActivity.class); //open the add page
                addpage.putExtra("editing", "no");
                startActivity(addpage);
            }
        });

        //home fragment will be first in the list. completed will be the 2nd fragment
        //to add a new page to the list => add it here
        adapter.addFragment(new HomeFragment(), "To Do");
        adapter.addFragment(new CompletedFragment(), "Completed");

        // The add order above fixes the page indexes: 0 is To Do and 1 is Completed. The
        // getCurrentItem checks and selectPage(1) rely on this.
        viewpager.setAdapter(adapter);
        viewpager.setPagingEnabled(true);
        tablayout.setupWithViewPager(viewpager);

        setViewpagerListener();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) //show the sort options for the current page and check the last selected one
    {
        super.onPrepareOptionsMenu(menu);

        if (viewpager.getCurrentItem() == 0)
        {
            // Result sorting exists only on Completed and progress sorting only on To Do;
            // onOptionsItemSelected ignores each on the other page as well.
            menu.findItem(R.id.resultbtn).setVisible(false);
            menu.findItem(R.id.progressbtn).setVisible(true);
            if (selecteditem1 != 0)
                menu.findItem(selecteditem1).setChecked(true);
        }
        else if (viewpager.getCurrentItem() == 1)
        {
            menu.findItem(R.id.resultbtn).setVisible(true);
            menu.findItem(R.id.progressbtn).setVisible(false);

            if (selecteditem2 != 0)
                menu.findItem(selecteditem2).setChecked(true);
        }

        // Makes the items in group 0 a single-choice set, so only one sort option shows checked.
        menu.setGroupCheckable(0, true, true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) //when menu item is clicked on => sort list by what was selected
    {
        if (item.getItemId() == R.id.datebtn) {
            if (viewpager.getCurrentItem() == 0) {
                HomeFragment.homesort = "bydate";
                HomeFragment.applySort();
                selecteditem1 = item.getItemId();
            }
            else if (viewpager.getCurrentItem() == 1)
            {
                CompletedFragment.completedsort = "bydate";
                CompletedFragment.applySort();
                selecteditem2 = item.getItemId();
            }
        }

        else if (item.getItemId() == R.id.modulebtn) {
            if (viewpager.getCurrentItem() == 0) {
                HomeFragment.homesort = "bymodule";
                HomeFragment.applySort();
                selecteditem1 = item.getItemId();
            }
            else if (viewpager.getCurrentItem() == 1)
            {
                CompletedFragment.completedsort = "bymodule";
                CompletedFragment.applySort();
                selecteditem2 = item.getItemId();
            }
        }

        else if (item.getItemId() == R.id.progressbtn) {
            if (viewpager.getCurrentItem() == 0) {
                HomeFragment.homesort = "byprogress";
                HomeFragment.applySort();
                selecteditem1 = item.getItemId();
            }
        }

        else if (item.getItemId() == R.id.resultbtn) {
            if (viewpager.getCurrentItem() == 1) {
                CompletedFragment.completedsort = "byresult";
                CompletedFragment.applySort();
                selecteditem2 = item.getItemId();
            }
        }


        // Sort items are handled above but are still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.nav_items, menu); //open the nav items menu (nav_items.xml)
        return true;
    }

    public static void selectPage(int pageIndex) //selecting the page to be shown using index position (last or first)
    {
        // setScrollPosition only moves the tab indicator; setCurrentItem switches the page.
        // Requires onCreate to have run.
        tablayout.setScrollPosition(pageIndex, 0f,true);
        viewpager.setCurrentItem(pageIndex);
    }

    private void setViewpagerListener() //determining what action to execute when pages are changed
    {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i)
            {
                switch (i) {
                    case 0:
                        fabbtn.show(); //show add button on first page
                        break;
                    case 1:
                        fabbtn.show(); //show add button on second page

                        // Only the first visit forces "bydate"; later visits keep whatever sort
                        // the user picked.
                        if (!enteredcompleted) //if user has entered completed fragment => load list
                        {
                            enteredcompleted = true;
                            CompletedFragment.completedsort = "bydate";
                            CompletedFragment.applySort();
                        }
                        break;
                    default:
                        fabbtn.hide();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) //while the user drags between pages the button should be hidden
            {
                switch (i)
                {
                    // Settling leaves the button as it is.
                    case ViewPager.SCROLL_STATE_IDLE: //when scrolling stops and user lands on a page => show the fab button
                        fabbtn.show();
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        fabbtn.hide();
                        break;
                }
            }
        });
    }
}
