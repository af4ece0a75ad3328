/*
 * Shows the public videos fetched from the server, split into a weekly list and a full list. The
 * request starts once the view exists, and SpiceListener sorts the response into weeklyVideos and
 * the two static maps keyed by video id. On phones one ListView shows either list, and the two
 * buttons swap its adapter. On tablets a second ListView shows the full list beside the weekly
 * one, so both buttons are disabled. The static adapters and maps are shared by every instance of
 * the fragment, and the adapters are cleared in onDestroyView.
 */
package ro.ixvoza.romaniidanseaza.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.adapters.PublicVideoListAdapter;
import ro.ixvoza.romaniidanseaza.model.PublicVideo;
import ro.ixvoza.romaniidanseaza.network.requests.GetPublicVideosRequest;
import ro.ixvoza.romaniidanseaza.network.responses.GetPublicVideosResponse;
import ro.ixvoza.romaniidanseaza.utils.Util;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentUser;

/**
 * Public videos fragment
 */
public class PublicVideosFragment extends Fragment implements View.OnClickListener {
    /**
     * Key under which newInstance stores the section number in the arguments bundle.
     */
    private static final String ARG_SECTION_NUMBER =  "frag4";

    private ListView lvVideos;
    /**
     * Second list, looked up only on tablets; it stays null on phones.
     */
    private ListView lvVideos1;
    private Button btnBack;
    private Button btnWeeklyVideos;
    private Button btnAllVideos;
    /**
     * Root view kept so the success handler can look up lvVideos1 again if the first lookup found
     * nothing.
     */
    private View view;
    private Context mContext;

    /**
     * Static, so every instance of this fragment shares one adapter reference. It is replaced on
     * every successful load and on every tab switch, and let go when the view is destroyed.
     */
    public static PublicVideoListAdapter adapter;
    /**
     * Set only on tablets, where it backs lvVideos1 with the full list.
     */
    public static PublicVideoListAdapter allVideosAdapter;


    /**
     * The number passed is only stored in the arguments; nothing in this class reads it back.
     */
    public static PublicVideosFragment newInstance(int fragNumber) {
        PublicVideosFragment fragment = new PublicVideosFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, fragNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_public_videos, container, false);
        // The context is captured here because onViewCreated, which runs after this, needs it for
        // the tablet check and the request.
        mContext = getActivity();
        btnBack = (Button) rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnWeeklyVideos = (Button) rootView.findViewById(R.id.btnWeeklyVideos);
        btnWeeklyVideos.setOnClickListener(this);
        btnAllVideos = (Button) rootView.findViewById(R.id.btnAllVideos);
        btnAllVideos.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        lvVideos = (ListView) view.findViewById(R.id.lvVideos);
        // On tablets both lists are visible at once, so switching between them is turned off.
        if(Util.isTablet(mContext)) {
            lvVideos1 = (ListView) view.findViewById(R.id.lvVideos1);
            btnAllVideos.setEnabled(false);
            btnWeeklyVideos.setEnabled(false);
        }
        // Runs after the list views are looked up, since the success handler sets adapters on
        // them.
        getPublicVideos();

    }

    /**
     * Get public videos request
     */
    private GetPublicVideosRequest getPublicVideosRequest;

    private void getPublicVideos() {
        // A missing saved user is sent as user id 0.
        if (PersistentUser.load(mContext).getUser() != null) {
            getPublicVideosRequest = new GetPublicVideosRequest(mContext, PersistentUser.load(mContext).getUser().getUserId());
        } else {
            getPublicVideosRequest = new GetPublicVideosRequest(mContext, 0);
        }
        // Runs on MainActivity's shared spiceManager; the result arrives in SpiceListener.
        MainActivity.spiceManager.execute(getPublicVideosRequest, new SpiceListener());
    }

    /**
     * Public videos spice listener
     */
    private class SpiceListener implements RequestListener<GetPublicVideosResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A cancelled request ends silently; any other failure shows a toast.
            if (!(spiceException instanceof RequestCancelledException)) {
                Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestSuccess(GetPublicVideosResponse responseList) {
            if (responseList != null && responseList.getAllVideos() != null) {
                // allVideosList now refers to the response's own list, so the replacements made
                // later in onClick change that list.
                allVideosList = responseList.getAllVideos();
                // A view made again for this fragment loads the list again, so it starts empty.
                weeklyVideos.clear();
                // A video whose weekly flag is 1 goes into weeklyVideos and the weekly map; every
                // other video goes only into the all-videos map. The maps are static and never
                // cleared, so ids from earlier loads stay until the same id is put again.
                for(PublicVideo publicVideo : allVideosList) {
                    if(publicVideo.getWeekly() == 1) {
                        weeklyVideos.add(publicVideo);
                        hashMapWeeklyVideos.put(publicVideo.getVideoId(), publicVideo);
                    } else {
                        hashMapAllVideos.put(publicVideo.getVideoId(), publicVideo);
                    }

                }
                // The weekly list is shown first. The adapter flag is true for the weekly list and
                // false for the full list, here and in onClick.
                adapter = new PublicVideoListAdapter(R.layout.cell_public_video, weeklyVideos, mContext, true);
                lvVideos.setAdapter(adapter);

                if(Util.isTablet(mContext)) {
                    if(lvVideos1 != null) {
                        allVideosAdapter = new PublicVideoListAdapter(R.layout.cell_public_video, allVideosList, mContext, false);
                        lvVideos1.setAdapter(allVideosAdapter);
                    } else {
                        // Runs when lvVideos1 was not found in onViewCreated. Any exception, such
                        // as a null view or a list that still can't be found, is logged to
                        // Crashlytics and not thrown.
                        try {
                            lvVideos1 = (ListView) view.findViewById(R.id.lvVideos1);
                            btnAllVideos.setEnabled(false);
                            btnWeeklyVideos.setEnabled(false);
                            allVideosAdapter = new PublicVideoListAdapter(R.layout.cell_public_video, allVideosList, mContext, false);
                            lvVideos1.setAdapter(allVideosAdapter);
                        } catch (Exception e) {
                            Crashlytics.log(e.toString());
                        }
                    }
                }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These fields are static, so clearing them stops the class from holding adapters built
        // with this fragment's context after its view is gone.
        adapter = null;
        allVideosAdapter = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // Back returns to ContestsFragment, only when the host is MainActivity.
                if (mContext instanceof MainActivity) {
                    ((MainActivity) getActivity()).switchFragment(ContestsFragment.newInstance(1));
                }
                break;
            case R.id.btnWeeklyVideos:
                if(!btnWeeklyVideos.isSelected()) {
                    // Cleared first so that pressing the button again does not add the same videos
                    // twice.
                    weeklyVideos.clear();
                    for(PublicVideo video : allVideosList) {
                        if(video.getWeekly() == 1) {
                            weeklyVideos.add(video);
                            hashMapWeeklyVideos.put(video.getVideoId(), video);
                        }
                    }


                    // The active tab's text turns red and the other tab's text turns white.
                    btnWeeklyVideos.setTextColor(getResources().getColor(R.color.red));
                    btnAllVideos.setTextColor(getResources().getColor(R.color.white));
                    adapter = new PublicVideoListAdapter(R.layout.cell_public_video, weeklyVideos, mContext, true);
                    lvVideos.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.btnAllVideos:
                if(!btnAllVideos.isSelected()) {
                    // Each entry is replaced by the object stored under its id in the weekly map,
                    // then by the one in the all-videos map if that map has one, so the all-videos
                    // map wins. Example: if id "7" was weekly in one load and not weekly in a
                    // later one, both maps hold it, and the second set leaves the all-videos
                    // object in place.
                    for(int i = 0; i < allVideosList.size(); i++) {
                        if(hashMapWeeklyVideos.get(allVideosList.get(i).getVideoId()) != null) {
                            PublicVideo video = hashMapWeeklyVideos.get(allVideosList.get(i).getVideoId());
                            allVideosList.set(i, video);
                        }
                        if(hashMapAllVideos.get(allVideosList.get(i).getVideoId()) != null) {
                            PublicVideo video = hashMapAllVideos.get(allVideosList.get(i).getVideoId());
                            allVideosList.set(i, video);
                        }
                    }

                    btnAllVideos.setTextColor(getResources().getColor(R.color.red));
                    btnWeeklyVideos.setTextColor(getResources().getColor(R.color.white));
                    // On phones the same lvVideos now shows the full list, and the static adapter
                    // field points at the new adapter.
                    adapter = new PublicVideoListAdapter(R.layout.cell_public_video, allVideosList, mContext, false);
                    lvVideos.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
    /**
     * Static, so the entries survive across fragment instances. They are filled by the success
     * handler and by the weekly button.
     */
    public static HashMap<String, PublicVideo> hashMapWeeklyVideos = new HashMap<>();
    public static HashMap<String, PublicVideo> hashMapAllVideos = new HashMap<>();
    /**
     * Empty until a load succeeds, so pressing a button before then shows an empty list.
     */
    private List<PublicVideo> allVideosList = new ArrayList<>();
    private List<PublicVideo> weeklyVideos = new ArrayList<>();
}
