/*
 * Shows a grid of videos fetched for one show and a team id. newInstance stores the Show and the
 * id string in the arguments. onCreateView reads both back, wires the grid and the back button,
 * then sends the request through MainActivity's static spiceManager. The inner SpiceListener later
 * puts the returned videos into the grid through a StarVideoGridVideoAdapter, or shows a toast on
 * failure, so gridview must be assigned before the request starts.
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
import ro.ixvoza.romaniidanseaza.adapters.StarVideoGridVideoAdapter;
import ro.ixvoza.romaniidanseaza.model.Show;
import ro.ixvoza.romaniidanseaza.model.Video;
import ro.ixvoza.romaniidanseaza.network.requests.GetVideosByWeekRequest;
import ro.ixvoza.romaniidanseaza.network.responses.GetVideoResponse;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;

public class VideoFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{

    private static final String ARG_SECTION_NUMBER = "frag6";

    private Context mContext;

    private Button btnPlay;
    private Button btnBack;

    private List<Video> videos = new ArrayList<>();
    private String title = "";

    private StarVideoGridVideoAdapter gridViewAddapter;

    private String teamId;
    private Show show;

    private GridView gridview;
    private AutoResizeTextView tvCategory;


    /**
     * The keys "show" and "id" must match the reads in onCreateView, and Show has to be
     * Serializable to go in the bundle.
     */
    public static VideoFragment newInstance(int sectionNumber, Show show, String id){
        VideoFragment vf = new VideoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putSerializable("show", show);
        args.putString("id", id);
        vf.setArguments(args);
        return vf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_team_videos, container, false);
        mContext = getActivity();

        if (mContext instanceof MainActivity){
            ((MainActivity) mContext).track("TUTORIAL", mContext);
            FlurryAgent.logEvent("[Action-Tutorial]", true);
        }

        // A show missing from the arguments fails later, when getId is called in getVideosByWeek.
        show = (Show)getArguments().getSerializable("show");
        // A missing id gives null, which is passed on to the request unchanged.
        teamId = getArguments().getString("id");

        gridview = (GridView)rootView.findViewById(R.id.gridview);
        gridview.setOnItemClickListener(this);

        btnBack = (Button)rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        getVideosByWeek();

        return rootView;
    }

    private void getVideosByWeek(){
        // The show id becomes a string by concatenation, so an id of 3 is sent as "3"; teamId is
        // sent as stored.
        GetVideosByWeekRequest getVideosByWeekRequest = new GetVideosByWeekRequest(mContext, show.getId() + "", teamId);
        MainActivity.spiceManager.execute(getVideosByWeekRequest, new SpiceListener());
    }

    /**
     * Clicks on grid items are received but do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                // Back goes to the host's onBackPressed only when the host is a MainActivity.
                if (mContext instanceof MainActivity){
                    ((MainActivity) mContext).onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    private class SpiceListener implements RequestListener<GetVideoResponse>{

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A cancellation is silent; any other failure shows a short toast and keeps the grid
            // unchanged.
            if (!(spiceException instanceof RequestCancelledException)) {
                Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestSuccess(GetVideoResponse getVideoResponse) {

            // A null response or a null list leaves the grid empty with no message.
            if (getVideoResponse != null
                && getVideoResponse.getVideos() != null){

                // A new adapter is built for each success and replaces the grid's previous one.
                gridViewAddapter = new StarVideoGridVideoAdapter(R.layout.cell_star_video, getVideoResponse.getVideos(), mContext);
                gridview.setAdapter(gridViewAddapter);
                gridViewAddapter.notifyDataSetChanged();

            }

        }
    }
}
