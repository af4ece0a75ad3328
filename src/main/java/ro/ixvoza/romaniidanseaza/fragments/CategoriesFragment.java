/*
 * Lists the dance tutorial categories in a grid and opens the tutorials of the one tapped.
 * onCreateView wires the grid and the home button and starts the categories request on
 * MainActivity's shared spiceManager; SpiceListener then sets the grid adapter and keeps the
 * response list in categories, which onItemClick indexes by position. Categories without videos
 * only produce a toast, and the home button returns to the main screen.
 */
package ro.ixvoza.romaniidanseaza.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.adapters.CategoriesGridViewAddapter;
import ro.ixvoza.romaniidanseaza.model.Category;
import ro.ixvoza.romaniidanseaza.network.requests.GetTutorialCategoriesRequest;
import ro.ixvoza.romaniidanseaza.network.responses.GetTutorialCategoriesResponse;

public class CategoriesFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener
{
	/**
	 * Key for the section number that newInstance puts in the arguments.
	 */
	private static final String ARG_SECTION_NUMBER = "frag4";

	private Context mContext;
	private CategoriesGridViewAddapter gridViewAddapter;
	private GetTutorialCategoriesRequest getCategoriesRequest;
	/**
	 * Empty until the categories response arrives, so there is nothing to tap before then.
	 */
	private List<Category> categories = new ArrayList<>();
	private GridView gridview;

	public static CategoriesFragment newInstance(int sectionNumber)
	{
		CategoriesFragment fragment = new CategoriesFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public CategoriesFragment()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_tutorial_categories, container, false);
		mContext = getActivity();

        // Tracking runs only under MainActivity; the Flurry event is started as a timed one.
        if (mContext instanceof MainActivity)
        {
            ((MainActivity) mContext).track("Lectii de dans", mContext);
			FlurryAgent.logEvent("[Action-Lectii de dans]", true);
        }

		gridview = (GridView) rootView.findViewById(R.id.gridview);
		gridview.setOnItemClickListener(this);

		Button btnHome = (Button) rootView.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(this);

		// The request is sent each time the view is created, so coming back to this screen fetches
		// the categories again.
		getCategories();
		return rootView;
	}

	/**
	 * Runs only when hosted by MainActivity; results come back to SpiceListener.
	 */
	private void getCategories()
	{
		getCategoriesRequest = new GetTutorialCategoriesRequest(mContext);
        if (mContext instanceof MainActivity)
        {
            MainActivity.spiceManager.execute(getCategoriesRequest, new SpiceListener());
        }
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A category opens only when its video count is above zero: 3 switches to
		// TutorialsFragment with section 12 and that category, while 0 shows the toast asking the
		// user to come back weekly.
		if (categories.get(position).getNrVideos() > 0)
		{
            if (mContext instanceof MainActivity)
            {
                ((MainActivity) getActivity()).switchFragment(TutorialsFragment.newInstance(12, categories.get(position)));
            }
		}
		else
		{
			Toast.makeText(mContext, "Momentan nu sunt disponibile lectii. Revino saptamanal pentru a le descoperi.", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Replaces the current screen with the main menu fragment, section 1.
			case R.id.btnHome:
                if (mContext instanceof MainActivity)
                {
                    ((MainActivity) mContext).switchFragment(MainFragment.newInstance(1));
                }
				break;
		}
	}

	private class SpiceListener implements RequestListener<GetTutorialCategoriesResponse>
	{
		@Override
		public void onRequestFailure(SpiceException spiceException)
		{
			// Cancellation is silent; other failures show a short toast.
			if (!(spiceException instanceof RequestCancelledException))
			{
				Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onRequestSuccess(GetTutorialCategoriesResponse response)
		{
			// A null response or list leaves the grid as it was.
			if (response != null && response.getCategories() != null)
			{
				gridViewAddapter = new CategoriesGridViewAddapter(R.layout.cell_categories_gridview, response.getCategories(), mContext);
				gridview.setAdapter(gridViewAddapter);

				// Stored with the adapter update so item clicks look up the same categories the
				// grid shows.
				categories = response.getCategories();
			}
		}
	}
}
