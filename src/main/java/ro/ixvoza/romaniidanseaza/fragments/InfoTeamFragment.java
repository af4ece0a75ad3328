/*
 * Shows one star's details, description, star name and partner name, all read from a Star object
 * passed in the fragment arguments. newInstance packs the section number and the Star into a
 * Bundle. onCreateView unpacks the Star, fills the text views and logs a screen view through the
 * hosting MainActivity and Flurry. The back button hands control to the activity's own back
 * handling.
 */
package ro.ixvoza.romaniidanseaza.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.model.Star;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;

public class InfoTeamFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_SECTION_NUMBER = "frag12";

    private AutoResizeTextView tvInfo;
    private AutoResizeTextView tvDescription;
    private Button btnBack;
    private AutoResizeTextView tvStarName;
	private AutoResizeTextView tvPartenerName;

    private Context mContext;

    private Star star;

    /**
     * The Star is stored with putSerializable, so it travels inside the arguments Bundle and is
     * restored with it when the fragment is recreated.
     */
    public static InfoTeamFragment newInstance(int sectionNumber, Star star) {
        InfoTeamFragment fragment = new InfoTeamFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putSerializable("star", star);
        fragment.setArguments(args);
        return fragment;
    }

    public InfoTeamFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_team_info, container, false);

        // mContext is the host activity. Tracking only happens when that activity is a
        // MainActivity, so hosting this fragment elsewhere skips analytics without failing.
        mContext = getActivity();
        if(mContext instanceof MainActivity) {
            ((MainActivity) mContext).track("Detalii vedeta", mContext);
            FlurryAgent.logEvent("[Action-Detalii vedeta]", true);
        }

        // This needs arguments set by newInstance. A fragment built only with the empty
        // constructor has no arguments, and this line would throw.
        star = (Star) getArguments().get("star");

        tvInfo = (AutoResizeTextView) rootView.findViewById(R.id.tvInfo);
        tvInfo.setText(star.getDetails());

        tvDescription = (AutoResizeTextView) rootView.findViewById(R.id.tvDescription);
        tvDescription.setText(star.getDescription());

        tvInfo.setText(star.getDetails());

        btnBack = (Button) rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        tvStarName = (AutoResizeTextView) rootView.findViewById(R.id.tvStarName);
        tvStarName.setText(star.getStarName());
        
        tvPartenerName = (AutoResizeTextView) rootView.findViewById(R.id.tvPartenerName);
        tvPartenerName.setText(star.getPartenerName());

        return rootView;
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
     * Only the back button is handled. It defers to MainActivity.onBackPressed, so the activity
     * decides which screen comes back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                if(mContext instanceof MainActivity) {
                    ((MainActivity) mContext).onBackPressed();
                }
                break;
        }
    }
}
