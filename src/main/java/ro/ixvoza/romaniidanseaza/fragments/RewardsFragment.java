/*
 * Shows the rewards list. onCreateView looks up the ListView and at once starts a
 * GetRewardsRequest on MainActivity's shared spiceManager. On success, SpiceListener puts a new
 * RewardsListAdapter on the list, and the home button switches back to MainFragment.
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

import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.adapters.RewardsListAdapter;
import ro.ixvoza.romaniidanseaza.network.requests.GetRewardsRequest;
import ro.ixvoza.romaniidanseaza.network.responses.GetRewardsResponse;

/**
 * Rewards fragment
 */
public class RewardsFragment extends Fragment implements View.OnClickListener {
    /**
     * Key under which newInstance stores the section number in the arguments bundle.
     */
    private static final String ARG_SECTION_NUMBER =  "frag3";

    private ListView lvRewards;
    private Context mContext;

    public static RewardsFragment newInstance(int fragNumber) {
        RewardsFragment fragment = new RewardsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, fragNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_rewards, container, false);
        mContext = getActivity();
        Button btnHome = (Button) rootView.findViewById(R.id.btnHome);
        btnHome.setOnClickListener(this);

        lvRewards = (ListView) rootView.findViewById(R.id.lvRewards);


        // Started only after lvRewards is assigned, because the success handler sets its adapter.
        getRewards();

        return rootView;
    }



    /**
     * Get rewards request
     */
    private GetRewardsRequest getRewardsRequest;
    /**
     * Each call builds a new request and keeps it in the field above.
     */
    private void getRewards() {
        getRewardsRequest = new GetRewardsRequest(mContext);
        MainActivity.spiceManager.execute(getRewardsRequest, new SpiceListener());
    }

    /**
     * Rewards spice listener
     */
    private class SpiceListener implements RequestListener<GetRewardsResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A cancelled request stays silent; any other failure shows a toast.
            if (!(spiceException instanceof RequestCancelledException)) {
                Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestSuccess(GetRewardsResponse responseList) {
            // A null response or a null rewards list leaves the list as it was.
            if (responseList != null && responseList.getRewards() != null) {
                RewardsListAdapter adapter = new RewardsListAdapter(R.layout.cell_reward, responseList.getRewards(), mContext);
                lvRewards.setAdapter(adapter);
                adapter.notifyDataSetChanged();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnHome:
                // The cast is made only when the host activity is MainActivity; in any other host
                // the button does nothing.
                if (mContext instanceof MainActivity)
                    ((MainActivity) mContext).switchFragment(MainFragment.newInstance(1));
                break;
        }
    }
}
