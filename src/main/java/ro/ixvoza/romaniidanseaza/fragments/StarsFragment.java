/*
 * Shows the stars in a grid. onCreateView logs tracking events and binds the home and live
 * buttons. onActivityCreated starts a GetTeamsRequest, and on success SpiceListener sets the grid
 * adapter, keeps the same list in stars and only then attaches the item click listener. Tapping a
 * star opens AboutTeamFragment for it. The live button opens VideoPlay with the stream link from
 * the saved config.
 */
package ro.ixvoza.romaniidanseaza.fragments;

import android.content.Context;
import android.content.Intent;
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
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;

import java.util.ArrayList;
import java.util.List;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.activities.VideoPlay;
import ro.ixvoza.romaniidanseaza.adapters.StarsGridViewAddapter;
import ro.ixvoza.romaniidanseaza.log.MainLog;
import ro.ixvoza.romaniidanseaza.model.Star;
import ro.ixvoza.romaniidanseaza.network.requests.GetTeamsRequest;
import ro.ixvoza.romaniidanseaza.network.responses.GetTeamsResponse;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentConfig;

/**
 * Stars fragment
 */
public class StarsFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Key under which newInstance stores the section number in the arguments bundle.
     */
    private static final String ARG_SECTION_NUMBER =  "frag2";

    private GridView gridview;
    private GetTeamsRequest getStarsRequest;
    private StarsGridViewAddapter gridViewAddapter;
    private Context mContext;
    private Button btnLive;

    public static StarsFragment newInstance(int fragNumber) {
        StarsFragment fragment = new StarsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, fragNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_about_stars, container, false);
        mContext = getActivity();
        // Tracking runs only when the host is MainActivity; the true argument to Flurry makes it a
        // timed event.
        if (mContext instanceof  MainActivity) {
            ((MainActivity) mContext).track("EMISIUNEA", mContext);
            FlurryAgent.logEvent("[Action-Emisiunea]", true);
        }
        gridview = (GridView) rootView.findViewById(R.id.gridview);

        Button btnHome = (Button) rootView.findViewById(R.id.btnHome);
        btnHome.setOnClickListener(this);
        btnLive = (Button) rootView.findViewById(R.id.btnLive);
        btnLive.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Started here, after onCreateView, so gridview is already assigned when the success
        // handler uses it.
        getStars();
    }

    /**
     * Get stars request
     */

    private void getStars() {
        getStarsRequest = new GetTeamsRequest(mContext);
        // The request is sent only when the host is MainActivity; in any other host the grid stays
        // empty.
        if (mContext instanceof MainActivity) {
            MainActivity.spiceManager.execute(getStarsRequest, new SpiceListener());
        }
    }

    /**
     * Stars spice listener
     */
    private class SpiceListener implements RequestListener<GetTeamsResponse>, RequestProgressListener {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (!(spiceException instanceof RequestCancelledException)) {
                // A cancelled request stays silent; any other failure shows a toast.
                Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestSuccess(GetTeamsResponse responseList) {
            if (responseList != null && responseList.getStars() != null) {
                gridViewAddapter = new StarsGridViewAddapter(R.layout.cell_stars_gridview, responseList.getStars(), mContext);
                // Kept so that onItemClick can index the same list the adapter shows.
                stars = responseList.getStars();
                // Logs the number of stars received.
                MainLog.logMsg("starsrequest", "" + responseList.getStars().size());
                gridview.setAdapter(gridViewAddapter);
                gridViewAddapter.notifyDataSetChanged();
                // The click listener is attached only after the data arrives, so a tap can't index
                // stars while it is still empty.
                gridview.setOnItemClickListener(StarsFragment.this);
            }
        }

        /**
         * Progress updates are received but ignored.
         */
        @Override
        public void onRequestProgressUpdate(RequestProgress requestProgress) {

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
     * Empty until a load succeeds.
     */
    private List<Star> stars = new ArrayList<Star>();
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Opens AboutTeamFragment with 12 as the fragment number and the star at the tapped
        // position.
        if (mContext instanceof MainActivity) {
            ((MainActivity) getActivity()).switchFragment(AboutTeamFragment.newInstance(12, stars.get(position)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnHome:
                if (mContext instanceof MainActivity)
                    ((MainActivity) mContext).switchFragment(MainFragment.newInstance(1));
                break;
            case R.id.btnLive:
                Intent intent = new Intent(mContext, VideoPlay.class);
                // The string concatenation turns the link into text, so a null link is sent as the
                // text "null".
                intent.putExtra("vimeoId", "" + PersistentConfig.load(mContext).getConfig().getLinkStream());
                // Started on the fragment's context, so the host activity launches VideoPlay.
                mContext.startActivity(intent);
                break;

        }
    }
}
