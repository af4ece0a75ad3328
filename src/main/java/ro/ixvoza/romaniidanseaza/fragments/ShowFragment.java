/*
 * Shows the shows of one star in a grid. The star and its id come from the arguments set by
 * newInstance. The view fills the star and partner names, logs a tracking event and requests the
 * shows list. SpiceListener fills the grid and keeps the same list in shows, so that onItemClick
 * can find the tapped show by position. Tapping a show whose status matches the literal opens
 * VideoFragment; any other status shows a message.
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
import ro.ixvoza.romaniidanseaza.adapters.ShowGridViewAdapter;
import ro.ixvoza.romaniidanseaza.model.Show;
import ro.ixvoza.romaniidanseaza.model.Star;
import ro.ixvoza.romaniidanseaza.network.requests.GetShowsRequest;
import ro.ixvoza.romaniidanseaza.network.responses.GetShowsResponse;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;

/**
 * Shows fragment
 */
public class ShowFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Key under which newInstance stores the section number; it has the same text as the key in
     * PublicVideosFragment.
     */
    private static final String ARG_SECTION_NUMBER =  "frag4";

    private GridView gridview;
    private GetShowsRequest getShowsRequest;
    private ShowGridViewAdapter gridViewAddapter;
    private Context mContext;
    private Button btnBack;
    private Star star;
    private AutoResizeTextView tvStarName;
    private AutoResizeTextView tvPartenerName;

    /**
     * The star must not be null, because onCreateView reads its names without a check. starId is
     * stored under "id" and later passed on to VideoFragment.
     */
    public static ShowFragment newInstance(int fragNumber, String starId, Star star) {
        ShowFragment fragment = new ShowFragment();
        Bundle args = new Bundle();
        args.putString("id", starId);
        args.putSerializable("star", star);
        args.putInt(ARG_SECTION_NUMBER, fragNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_weeks, container, false);
        mContext = getActivity();
        // Tracking runs only when the host is MainActivity; the true argument to Flurry makes it a
        // timed event.
        if (mContext instanceof  MainActivity) {
            ((MainActivity) mContext).track("Video saptamana", mContext);
            FlurryAgent.logEvent("[Action-Video saptamana]", true);
        }
        star = (Star)getArguments().getSerializable("star");

        tvStarName = (AutoResizeTextView) rootView.findViewById(R.id.tvStarName);
        tvStarName.setText(star.getStarName());

        tvPartenerName = (AutoResizeTextView) rootView.findViewById(R.id.tvPartenerName);
        tvPartenerName.setText(star.getPartenerName());
        btnBack = (Button) rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        gridview = (GridView) rootView.findViewById(R.id.gridview);
        gridview.setOnItemClickListener(this);
        getShows();

        return rootView;
    }

    /**
     * Get shows request
     */

    private void getShows() {
        getShowsRequest = new GetShowsRequest(mContext);
        // The request is sent only when the host is MainActivity; in any other host the grid stays
        // empty.
        if (mContext instanceof MainActivity) {
            MainActivity.spiceManager.execute(getShowsRequest, new SpiceListener());
        }
    }

    /**
     * Shows spice listener
     */
    private class SpiceListener implements RequestListener<GetShowsResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (!(spiceException instanceof RequestCancelledException)) {
                Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestSuccess(GetShowsResponse responseList) {
            if (responseList != null && responseList.getShows() != null) {
                // The adapter and the shows field use the same response list, so grid positions
                // match the list indexes in onItemClick.
                gridViewAddapter = new ShowGridViewAdapter(R.layout.cell_showgridview, responseList.getShows(), mContext);
                gridview.setAdapter(gridViewAddapter);
                shows = responseList.getShows();
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Empty until a load succeeds, which matches the empty grid, so no taps reach it before then.
     */
    private List<Show> shows = new ArrayList<Show>();
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Compared by exact string equality; a null status would throw here.
        if(shows.get(position).getStatus().equals("activat")) {
            // Passes 12 as the fragment number, together with the tapped show and the star id from
            // this fragment's arguments.
            if (mContext instanceof MainActivity)
                ((MainActivity) getActivity()).switchFragment(VideoFragment.newInstance(12, shows.get(position), getArguments().getString("id")));
        } else {
            // Shown for every status other than the one checked above.
            Toast.makeText(mContext, "Momentan nu sunt disponibile dansuri. Revino saptamanal pentru a le descoperi.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).onBackPressed();
                }
                break;
        }
    }
}
