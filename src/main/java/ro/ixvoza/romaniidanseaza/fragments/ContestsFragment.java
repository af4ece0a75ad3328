/*
 * Shows the dance contest menu and routes each of its buttons to another screen through the host
 * activity's switchFragment. Opening the view logs a tracking event, and entering the contest is
 * allowed only for a logged-in user; otherwise the host's login dialog opens.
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

import ro.ixvoza.romaniidanseaza.MainApplication;
import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;

public class ContestsFragment extends Fragment implements View.OnClickListener{
	
	private static final String ARG_SECTION_NUMBER = "frag4";
	/**
	 * The section number goes into the argument bundle under "frag4"; the back button of the
	 * enter-contest screen creates this fragment with 1.
	 */
	public static ContestsFragment newInstance(int sectionNumber) {
		ContestsFragment fragment = new ContestsFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}
	
	private Context mContext;
	
	//init ui
	private Button btnEnterContest;
	private Button btnOtherContestants;
	private Button btnTutorials;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contests,
				container, false);
		
		// The host is kept here and every click branch checks that it is a MainActivity, so under
		// any other host the tracking and all navigation are skipped.
		mContext = getActivity();
		if (mContext instanceof MainActivity) {
			((MainActivity)mContext).track("Concurs de dans", mContext);
			FlurryAgent.logEvent("[Action-Concurs de dans]",true);	
		}
		
		
		btnOtherContestants = (Button)rootView.findViewById(R.id.btnOtherContestants);
		btnOtherContestants.setOnClickListener(this);
		
		btnEnterContest = (Button)rootView.findViewById(R.id.btnEnterContest);
		btnEnterContest.setOnClickListener(this);
		
		btnTutorials = (Button)rootView.findViewById(R.id.btnTutorials);
		btnTutorials.setOnClickListener(this);
		
		Button btnHome = (Button)rootView.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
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
		// Each button opens a new fragment instance with its own section number: home 1, enter
		// contest 21, other contestants 22, tutorials 23.
		switch (v.getId()) {
		//go to main fragment
		case R.id.btnHome:
			if (mContext instanceof MainActivity) {
				((MainActivity) mContext).switchFragment(MainFragment.newInstance(1));
			}
			break;
		//go to enter contest
		case R.id.btnEnterContest:
			if (mContext instanceof MainActivity) {
				// A stored login value of exactly 1 counts as logged in; any other value shows the
				// login dialog and leaves this screen in place.
				if (MainApplication.isUserLoggedIn.getValue(mContext) == 1) {
					//proceed with partcipation in contest
					((MainActivity) getActivity()).switchFragment(EnterContestFragment.newInstance(21));
				}
				else {
					//ask user to login first
					((MainActivity) mContext).showLoginDialog();
				}
			}
			break;		
		//go to other contest participants
		case R.id.btnOtherContestants:
			if (mContext instanceof MainActivity) {
				((MainActivity) getActivity()).switchFragment(PublicVideosFragment.newInstance(22));
			}
			break;
		//go to tutorials
		case R.id.btnTutorials:
			if (mContext instanceof MainActivity) {
				((MainActivity) getActivity()).switchFragment(CategoriesFragment.newInstance(23));
			}
			break;	
		}
	}
}
