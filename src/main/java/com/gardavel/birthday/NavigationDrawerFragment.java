/*
 * Builds the six-row section list and ties it to the activity's DrawerLayout. The calls must come
 * in order: onAttach stores the host as the callback, onCreateView creates the list, and setUp
 * supplies the drawer. setUp then selects row 0, so the activity shows its first section at once.
 * selectItem and onOptionsItemSelected use the drawer and the toggle that setUp creates, so both
 * need setUp to have run. isDrawerOpen returns false until then. The checked position lives only
 * in this fragment instance.
 */
package com.gardavel.birthday;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The drawer's list of the six sections, in MainActivity's order. A tap closes the drawer and
 * tells the activity; section 0 is selected at start.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Implemented by the host activity. position is the row index, 0 to 5, in the order of the
     * titles array below.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;
    /**
     * Index of the checked row. It starts at 0, so setUp opens the first section.
     */
    private int mCurrentSelectedPosition = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the callback fails here with a ClassCastException, at
        // attach time rather than on the first tap.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = new ListView(getActivity());
        mDrawerListView.setBackgroundColor(0xffffffff);
        // Single-choice mode together with the activated row layout keeps the checked section
        // highlighted.
        mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_activated_1, new String[]{
                getString(R.string.title_list),
                getString(R.string.title_List_Reminder),
                getString(R.string.title_Add_New_Reminder),
                getString(R.string.title_Calender_View),
                getString(R.string.title_Info),
                getString(R.string.title_backup)}));
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return mDrawerListView;
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Called by the activity once its layout is set, with the drawer that holds this fragment.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // This is the view that isDrawerOpen asks the drawer about.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        // Shows the home indicator, which the toggle uses to open and close the drawer.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle = new ActionBarDrawerToggle(activity, mDrawerLayout, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Rebuilding the options menu on close and on open lets the activity change its
                // items to suit the drawer's state.
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().supportInvalidateOptionsMenu();
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Makes the indicator match whether the drawer starts open or closed.
        mDrawerToggle.syncState();
        // Needs onCreateView to have run already, because selectItem checks a row in the list.
        selectItem(mCurrentSelectedPosition);
    }

    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        // The row is checked before the activity is told, so the highlight changes even if the
        // activity's handler fails.
        mDrawerListView.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(GravityCompat.START);
        mCallbacks.onNavigationDrawerItemSelected(position);
        // The new screen sets the title as it attaches; the menu is rebuilt with it.
        getFragmentManager().executePendingTransactions();
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles home taps first. Any other item falls through to the default
        // handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
