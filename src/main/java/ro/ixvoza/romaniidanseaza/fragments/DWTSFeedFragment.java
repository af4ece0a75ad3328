/*
 * Shows a paged feed of messages in a pull-to-refresh list, loading one page at a time through the
 * activity's shared spice manager. getDwtsFeed sends a request only while the page number is
 * within the page count, and the nested listener appends each page to the list, raises currentPage
 * and stores the count the server reports. Reaching the last row asks for currentPage, while
 * pulling to refresh replaces the list and adapter and starts again from page 1. currentPage and
 * nrPages are static, so every instance of this fragment shares them.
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

import com.flurry.android.FlurryAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.adapters.DWTSListAdapter;
import ro.ixvoza.romaniidanseaza.model.DWTSMessage;
import ro.ixvoza.romaniidanseaza.network.requests.GetDwtsFeedRequest;
import ro.ixvoza.romaniidanseaza.network.responses.GetDWTSFeedResponse;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;

public class DWTSFeedFragment extends Fragment implements 
															PullToRefreshBase.OnLastItemVisibleListener,
															View.OnClickListener
{
	
	public static DWTSFeedFragment newInstance(int sectionNumber) {
		DWTSFeedFragment fragment = new DWTSFeedFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	private Context mContext;
	
	//ui
	private PullToRefreshListView lvMessages;
	private AutoResizeTextView tvEmty;
	
	//data
	private List<DWTSMessage> dwtsMessages = new ArrayList<DWTSMessage>();
	/**
	 * Both start at 1 so page 1 can be requested before any count is known; because they are
	 * static, a new instance sees the values left by an earlier one until its own first load
	 * resets currentPage.
	 */
	private static int currentPage = 1;
	private static int nrPages = 1;
	private static final String ARG_SECTION_NUMBER = "frag44";
	
	private DWTSListAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		View rootView = inflater.inflate(R.layout.fragment_dwts,
				container, false);		
		
		mContext = getActivity();
		if (mContext instanceof MainActivity) {
			((MainActivity)mContext).track("#ROMANIIDANSEAZA", mContext);
			FlurryAgent.logEvent("[Action-#ROMANIIDANSEAZA]",true);	
		}
						
		Button btnHome = (Button)rootView.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(this);		
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
					
		lvMessages = (PullToRefreshListView)view.findViewById(R.id.lvMessages);
		lvMessages.setOnLastItemVisibleListener(this);
		lvMessages.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh (
					PullToRefreshBase<ListView> refreshView) {
				// A fresh list and adapter are installed before asking for page 1, so the listener
				// appends the new results to an empty list instead of after the old rows.
				dwtsMessages = new ArrayList<DWTSMessage>();
				adapter = new DWTSListAdapter(R.layout.cell_dwts, dwtsMessages, mContext);
				lvMessages.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// The request completes later through the listener, so setting currentPage to 1
				// here still happens before that listener raises it to 2.
				getDwtsFeed(1);
				currentPage = 1;

			}
			
		});
		adapter = new DWTSListAdapter(R.layout.cell_dwts, dwtsMessages, mContext);
		lvMessages.setAdapter(adapter);
		
		tvEmty = (AutoResizeTextView)view.findViewById(R.id.tvEmpty);
		
		
		// A new feed screen starts again from page 1, like a refresh.
		currentPage = 1;
		getDwtsFeed(1);
		
	}
		
	
	private void getDwtsFeed(int pageNr) 
	{
		
		// Example: with nrPages 3, pages 1 to 3 are sent and a request for page 4 is dropped,
		// which ends paging when the last row becomes visible again.
		if (pageNr <= nrPages) {
			GetDwtsFeedRequest getDwtsFeedRequest = new GetDwtsFeedRequest(mContext, pageNr);
			MainActivity.spiceManager.execute(getDwtsFeedRequest, new SpiceListener());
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
	public void onLastItemVisible() {	
		// currentPage already points to the next page once a page has loaded
		getDwtsFeed(currentPage);
	}


	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHome:
			if (mContext instanceof MainActivity) {
				((MainActivity) mContext).switchFragment(MainFragment.newInstance(1));
			}
			break;
		}
		
	}

	public class SpiceListener implements RequestListener<GetDWTSFeedResponse>
	{

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			// Cancelled requests stay silent. Other failures end a refresh and show a toast, and
			// the empty label appears only when nothing has been loaded yet.
			if (!(spiceException instanceof RequestCancelledException)) {
				lvMessages.onRefreshComplete();
				Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
				if (dwtsMessages.size() == 0) {
					tvEmty.setVisibility(View.VISIBLE);
				}
			}
			
		}

		@Override
		public void onRequestSuccess(GetDWTSFeedResponse result) {
			if (result != null) {
				if (result.getDwtsMessages() != null) {
					// After page 1 of 3 loads, nrPages becomes 3 and currentPage 2, so the next
					// scroll to the bottom asks for page 2.
					nrPages = result.getNrPages();
					currentPage++;
					
					for (DWTSMessage dwtsMessage : result.getDwtsMessages()){						
						dwtsMessages.add(dwtsMessage);
					}				
					adapter.notifyDataSetChanged();
					lvMessages.onRefreshComplete();
					// An empty page keeps the empty label showing only if nothing was loaded
					// before.
					if (dwtsMessages.size() > 0 ) {
						tvEmty.setVisibility(View.GONE);
					}
					else {
						tvEmty.setVisibility(View.VISIBLE);
					}
				}
			}
			
		}
		
	}

}
