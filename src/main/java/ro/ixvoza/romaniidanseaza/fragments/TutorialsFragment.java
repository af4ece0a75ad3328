/*
 * Shows the tutorial videos of one category in a grid, fetched over the network. newInstance packs
 * the section number and the Category into the fragment arguments. onCreateView reads the category
 * back, shows its name, wires the grid and the back button, and only then starts the request
 * through MainActivity's static spiceManager. The inner SpiceListener fills the grid when the
 * response arrives, or shows a toast on failure, so gridview must be set before the request is
 * sent.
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
import ro.ixvoza.romaniidanseaza.adapters.TutorialsGridViewAddapter;
import ro.ixvoza.romaniidanseaza.model.Category;
import ro.ixvoza.romaniidanseaza.model.Video;
import ro.ixvoza.romaniidanseaza.network.requests.GetTutorialsByCategoryRequest;
import ro.ixvoza.romaniidanseaza.network.responses.GetTutorialsByCategoryResponse;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;

public class TutorialsFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{

    private static final String ARG_SECTION_NUMBER = "frag6";

    private Context mContext;

    private Button btnPlay;
    private Button btnBack;

    private List<Video> videos = new ArrayList<>();
    private String title = "";

    private Category category;

    private TutorialsGridViewAddapter gridViewAddapter;

    private GridView gridview;
    private AutoResizeTextView tvCategory;


    /**
     * onCreateView reads these arguments back, so the keys must match: "category" is read with
     * getSerializable, which is why Category has to be Serializable to go in the bundle.
     */
    public static TutorialsFragment newInstance(int sectionNumber, Category category){
        TutorialsFragment vf = new TutorialsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putSerializable("category", category);
        vf.setArguments(args);
        return vf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_tutorial_videos, container, false);
        mContext = getActivity();

        if (mContext instanceof MainActivity){
            ((MainActivity) mContext).track("TUTORIAL", mContext);
            // Passing true makes this a timed Flurry event.
            FlurryAgent.logEvent("[Action-Tutorial]", true);
        }

        // A missing category gives null here and fails at the getCatName call below.
        category = (Category)getArguments().getSerializable("category");

        tvCategory = (AutoResizeTextView) rootView.findViewById(R.id.tvTutCategory);
        tvCategory.setText(category.getCatName());

        gridview = (GridView)rootView.findViewById(R.id.gridview);
        gridview.setOnItemClickListener(this);

        btnBack = (Button)rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        getTutorials();

        return rootView;
    }

    private void getTutorials(){
        // The category id is turned into a string by concatenation; for example, an id of 7 is
        // sent as "7".
        GetTutorialsByCategoryRequest getTutorialsByCategoryRequest = new GetTutorialsByCategoryRequest(mContext, category.getCatId()+"");
        // The listener runs after onCreateView has returned, and it writes into the gridview and
        // mContext that were set above.
        MainActivity.spiceManager.execute(getTutorialsByCategoryRequest, new SpiceListener());
    }

    /**
     * Item clicks are registered on the grid but have no effect.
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
                // Back is handed to the host's onBackPressed only when the host is a MainActivity,
                // so it acts like the system back key; any other host ignores the button.
                if (mContext instanceof MainActivity){
                    ((MainActivity) mContext).onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * It is non-static so it can reach the fragment's mContext and gridview.
     */
    private class SpiceListener implements RequestListener<GetTutorialsByCategoryResponse>{

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A cancelled request stays silent; any other failure shows a short toast and leaves
            // the grid as it was.
            if (!(spiceException instanceof RequestCancelledException)) {
                Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestSuccess(GetTutorialsByCategoryResponse getTutorialsByCategoryResponse) {

            // A null response or a null video list is dropped with no message.
            if (getTutorialsByCategoryResponse != null
                && getTutorialsByCategoryResponse.getVideos() != null){

                // Each success builds a new adapter on the response's list and replaces whatever
                // the grid held before.
                gridViewAddapter = new TutorialsGridViewAddapter(R.layout.cell_tutorials_gridview, getTutorialsByCategoryResponse.getVideos(), mContext);
                gridview.setAdapter(gridViewAddapter);
                gridViewAddapter.notifyDataSetChanged();

            }

        }
    }
}
