/*
 * Lists the drawer entries from a string array and reports the chosen position to the host
 * activity. onAttach casts the context to NavigationDrawerCallbacks, so a host that does not
 * implement it fails there with ClassCastException. onCreate selects position 0 before any view
 * exists, so the host hears about the first section at once. The host calls setUp to hand over the
 * DrawerLayout and the view that holds the fragment. Until then, isDrawerOpen returns false and
 * closeDrawer does nothing.
 */
package ro.ixvoza.romaniidanseaza.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ro.ixvoza.romaniidanseaza.R;

/**
 * The drawer's list of sections. Selecting one closes the drawer and tells the host, and the first
 * section is selected when the fragment is created.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Implemented by the activity that holds the drawer.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so mCallbacks is set. mDrawerLayout is still null here, so
        // closeDrawer skips and only the callback fires.
        selectItem(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView drawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is passed on unchanged, so the host must read positions in the
                // order of the drawer_items array.
                selectItem(position);
            }
        });
        return drawerListView;
    }

    /**
     * fragmentId is the id of the view in the host layout that holds this fragment, and the
     * DrawerLayout opens and closes that view.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    /**
     * The drawer closes before the host is told, so a host that swaps fragments does so with the
     * drawer already closing.
     */
    private void selectItem(int position) {
        closeDrawer();
        mCallbacks.onNavigationDrawerItemSelected(position);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }
}
