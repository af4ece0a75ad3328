/*
 * Account screen that greets the stored user, offers logout, chat and video upload, and pages
 * through the user's own videos. onCreateView only binds views. onViewCreated then starts a
 * RoboSpice request through MainActivity's static spiceManager, and SpiceListener fills the
 * CustomViewPager when the response arrives. The request starts only after the views exist,
 * because the listener writes straight into viewPager, tvEmpty and the arrow icons.
 */
package ro.ixvoza.romaniidanseaza.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import ro.ixvoza.romaniidanseaza.MainApplication;
import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.adapters.MyPageAdapter;
import ro.ixvoza.romaniidanseaza.network.requests.GetMyVideosRequest;
import ro.ixvoza.romaniidanseaza.network.responses.GetMyVideosResponse;
import ro.ixvoza.romaniidanseaza.utils.CustomViewPager;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentUser;

public class MyProfileFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_SECTION_NUMBER = "frag5";

    private Button btnLogOut;
    private Button btnUploadVideo;
    private Button btnChat;
    private ImageView ivIconLeft;
    private ImageView ivIconRight;
    private Context mContext;
    private TextView tvName;
    private TextView tvEmpty;

    private CustomViewPager viewPager;

    public static MyProfileFragment newInstance(int sectionNumber) {
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public MyProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);

        mContext = getActivity();
        if(mContext instanceof MainActivity) {
            ((MainActivity) mContext).track("Contul meu", mContext);
            FlurryAgent.logEvent("[Action-Contul meu]", true);
        }

        tvName = (TextView) rootView.findViewById(R.id.tvName);
        // The greeting is set only when a user is persisted; otherwise tvName keeps its layout
        // text.
        if(PersistentUser.load(mContext).getUser() != null) {
            tvName.setText("Bun venit, " + PersistentUser.load(mContext).getUser().getFirstName());
        }

        btnUploadVideo = (Button) rootView.findViewById(R.id.btnUploadVideo);
        btnUploadVideo.setOnClickListener(this);

        btnLogOut = (Button) rootView.findViewById(R.id.btnLogOut);
        btnLogOut.setOnClickListener(this);

        btnChat = (Button) rootView.findViewById(R.id.btnChat);
        btnChat.setOnClickListener(this);

        viewPager = (CustomViewPager) rootView.findViewById(R.id.vpTutorials);

        tvEmpty = (TextView) rootView.findViewById(R.id.tvEmpty);

        ivIconLeft = (ImageView) rootView.findViewById(R.id.ivIconLeft);
        ivIconRight = (ImageView) rootView.findViewById(R.id.ivIconRight);

        return rootView;
    }

    /**
     * Without a stored user no request is made, so the pager stays empty and tvEmpty stays as laid
     * out.
     */
    private void getMyVideos() {
        if(PersistentUser.load(mContext).getUser() != null) {
            GetMyVideosRequest getMyVideosRequest = new GetMyVideosRequest(mContext, PersistentUser.load(mContext).getUser().getUserId());
            MainActivity.spiceManager.execute(getMyVideosRequest, new SpiceListener());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A NullPointerException thrown while starting the request, for example from a null static
        // spiceManager, is reported to Crashlytics instead of crashing the screen.
        try {
            getMyVideos();
        }
        catch (NullPointerException e) {
            Crashlytics.logException(e);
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
    public void onClick(View v) {
        switch (v.getId()) {
            // Logout and chat go straight to MainActivity. Only upload checks the logged-in flag:
            // it opens EnterContestFragment (section 21) when the flag equals 1, and the login
            // dialog otherwise.
            case R.id.btnLogOut: {
                if(mContext instanceof MainActivity) {
                    ((MainActivity) getActivity()).logOut();
                }
                break;
            }
            case R.id.btnChat: {
                if(mContext instanceof MainActivity) {
                    ((MainActivity) getActivity()).checkChat();
                }
                break;
            }
            case R.id.btnUploadVideo: {
                if(mContext instanceof MainActivity) {
                    if(MainApplication.isUserLoggedIn.getValue(mContext) == 1) {
                        ((MainActivity) getActivity()).switchFragment(EnterContestFragment.newInstance(21));
                    } else {
                        ((MainActivity) mContext).showLoginDialog();
                    }
                }
                break;
            }
        }
    }

    /**
     * Callbacks run after the request finishes and use the view fields set in onCreateView. A
     * failure shows a short toast, except a cancellation, which stays silent.
     */
    private class SpiceListener implements RequestListener<GetMyVideosResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (!(spiceException instanceof RequestCancelledException)) {
                Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestSuccess(GetMyVideosResponse response) {
            // A null response or a null or empty video list changes nothing, leaving tvEmpty and
            // the pager as they were.
            if (response != null) {
                if (response.getVideos() != null && response.getVideos().size()>0) {
                    // Arrows appear and paging is enabled only above two videos. With 2 videos the
                    // arrows keep their layout visibility and swiping is off; with 3, both arrows
                    // are shown and swiping is on.
                    if (response.getVideos().size() > 2) {
                        ivIconLeft.setVisibility(View.VISIBLE);
                        ivIconRight.setVisibility(View.VISIBLE);
                    }
                    tvEmpty.setVisibility(View.INVISIBLE);

                    MyPageAdapter adapter = new MyPageAdapter(mContext, response.getVideos());
                    viewPager.setPagingEnabled(response.getVideos().size() > 2);
                    viewPager.setAdapter(adapter);
                    // A new adapter is built on every successful response, and the pager is reset
                    // to the first page.
                    viewPager.setCurrentItem(0);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
