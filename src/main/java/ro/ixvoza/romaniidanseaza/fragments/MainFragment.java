/*
 * Home screen that routes the user to the app's sections and to the live stream, and shows a
 * randomly chosen promo banner. onCreateView wires every button to this fragment's onClick, loads
 * the banner list from PersistentConfig and renders one banner with Picasso. onClick checks
 * network availability (and, for chat, the logged-in flag) before asking MainActivity to switch
 * fragments or starting a video activity. When a check fails it falls back to a message or login
 * dialog. onResume asks MainActivity for the config each time the screen returns.
 */
package ro.ixvoza.romaniidanseaza.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ro.ixvoza.romaniidanseaza.MainApplication;
import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.activities.PlayVideoWebViewActivity;
import ro.ixvoza.romaniidanseaza.activities.VideoPlay;
import ro.ixvoza.romaniidanseaza.model.Banner;
import ro.ixvoza.romaniidanseaza.network.Connectivity;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentConfig;

public class MainFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_SECTION_NUMBER = "frag1";
    static int userNumber = 1;
    private static int bufferSize = 1 * 1024 * 1024;

    private Button btnLive;
    private Button btnDwts;
    private Button btnTvShow;
    private Button btnTutorials;
    private Button btnContests;
    private Button btnChat;
    private Context mContext;
    private String outStr = "";
    private String TAG = "simplfb";
    private ImageView ivPromo;
	/**
	 * Initialised empty so the field is non-null before onCreateView replaces it with the
	 * persisted list.
	 */
	private List<Banner> banners = new ArrayList<Banner>();
	/**
	 * Index into banners, picked once per view creation. The banner click listener reuses it, so
	 * the image shown and the link opened always belong to the same banner.
	 */
	private int currentBanner;

    public static MainFragment newInstance(int sectionNumber) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public MainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        mContext = getActivity();
        if(mContext instanceof MainActivity) {
            ((MainActivity) mContext).track("Home", mContext);
            FlurryAgent.logEvent("[Action-Home]", true);
        }

        btnDwts = (Button) rootView.findViewById(R.id.btnDwts);
        btnDwts.setOnClickListener(this);

        btnTvShow = (Button) rootView.findViewById(R.id.btnTvShow);
        btnTvShow.setOnClickListener(this);

        btnTutorials = (Button) rootView.findViewById(R.id.btnTutorials);
        btnTutorials.setOnClickListener(this);

        btnContests = (Button) rootView.findViewById(R.id.btnContests);
        btnContests.setOnClickListener(this);

        btnChat = (Button) rootView.findViewById(R.id.btnChat);
        btnChat.setOnClickListener(this);

        btnLive = (Button) rootView.findViewById(R.id.btnLive);
        btnLive.setOnClickListener(this);

        ivPromo = (ImageView) rootView.findViewById(R.id.wvPromo);
        // Any failure here is swallowed, leaving ivPromo without an image or click handler.
        // Examples are a null config, a null banner list, or an empty one, where nextInt(0) throws
        // IllegalArgumentException.
        try {
        	this.banners = PersistentConfig.load(mContext).getConfig().getBanners();
			// nextInt(n) returns 0 to n-1, so with 3 banners the index is 0, 1 or 2.
			this.currentBanner = new Random().nextInt(this.banners.size());
			Picasso.with(mContext).load(this.banners.get(currentBanner).getLinkImg()).into(ivPromo);
			ivPromo.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Opens the banner's browser link through an ACTION_VIEW intent, letting the
	            	// system pick an app that handles the URL.
	            	String url = banners.get(currentBanner).getLinkBrowser();
	                Intent i = new Intent(Intent.ACTION_VIEW);
	                i.setData(Uri.parse(url));
	                startActivity(i);
	            }
			});
        }
        catch(Exception e) {}
        
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, not only on first creation, so
        // MainActivity.getConfig() is called again each time the home screen resumes.
        super.onResume();
        if(mContext instanceof MainActivity) {
            ((MainActivity) mContext).getConfig();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Live stream flow. Offline, it shows the no-connection dialog. If the persisted
            // streamAvailable flag is not 1, it calls MainActivity.checkStrem(). If the stored
            // config or its stream link is missing or empty, it calls getConfig() instead of
            // playing. Otherwise it starts a player activity with the link.
            case R.id.btnLive: {
                if(mContext instanceof MainActivity) {
                    if (Connectivity.isNetworkAvailable(mContext)) {
                    	FlurryAgent.logEvent("[Action-LiveStream]", true);
                    	if(MainApplication.streamAvailable.getValue(mContext) == 1) {
                        	// Both null checks must pass before the equals("") test below, which
                        	// would throw on a null config or link.
                        	if(PersistentConfig.load(mContext).getConfig() != null && PersistentConfig.load(mContext).getConfig().getLinkStream() != null) {
                        		if (PersistentConfig.load(mContext).getConfig().getLinkStream().equals("")) {
                        			((MainActivity)mContext).getConfig();
                        		} else {
	                        		// HONEYCOMB_MR1 is API level 12. On 12 and above the link
	                        		// opens in VideoPlay, and on older devices in
	                        		// PlayVideoWebViewActivity; both receive it under the extra
	                        		// key "vimeoId".
	                        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
	                        			Intent i = new Intent(mContext, VideoPlay.class);
	                   					i.putExtra("vimeoId", "" + PersistentConfig.load(mContext).getConfig().getLinkStream());
	                   					mContext.startActivity(i);
	                        		} else {
	                        			Intent i = new Intent(mContext, PlayVideoWebViewActivity.class);
	               						i.putExtra("vimeoId", "" + PersistentConfig.load(mContext).getConfig().getLinkStream());
	               						mContext.startActivity(i);
	                        		}
                        		}
                        	} else {
                        		((MainActivity)mContext).getConfig();
                        	}
                    	} else {
                    		((MainActivity) mContext).checkStrem();
                    	}
                    } else {
                        ((MainActivity) mContext).showMessageDialog("Conexiune la internet inexistenta!");
                    }
                }
                break;
            }
            // The four section buttons share one pattern. With a network,
            // MainActivity.switchFragment shows the target fragment, created with its section
            // number (11 for CategoriesFragment, 12 for StarsFragment, 10 for ContestsFragment, 9
            // for DWTSFeedFragment). Without a network, the no-connection dialog appears.
            case R.id.btnTutorials: {
                if(mContext instanceof MainActivity) {
                    if (Connectivity.isNetworkAvailable(mContext)) {
                        ((MainActivity) getActivity()).switchFragment(CategoriesFragment.newInstance(11));
                    } else {
                        ((MainActivity) mContext).showMessageDialog("Conexiune la internet inexistenta!");
                    }
                }
                break;
            }
            case R.id.btnTvShow: {
                if(mContext instanceof MainActivity) {
                    if (Connectivity.isNetworkAvailable(mContext)) {
                        ((MainActivity) getActivity()).switchFragment(StarsFragment.newInstance(12));
                    } else {
                        ((MainActivity) mContext).showMessageDialog("Conexiune la internet inexistenta!");
                    }
                }
                break;
            }
            case R.id.btnContests: {
                if(mContext instanceof MainActivity) {
                    if (Connectivity.isNetworkAvailable(mContext)) {
                        ((MainActivity) getActivity()).switchFragment(ContestsFragment.newInstance(10));
                    } else {
                        ((MainActivity) mContext).showMessageDialog("Conexiune la internet inexistenta!");
                    }
                }
                break;
            }
            case R.id.btnDwts: {
                if(mContext instanceof MainActivity) {
                    if (Connectivity.isNetworkAvailable(mContext)) {
                        ((MainActivity) getActivity()).switchFragment(DWTSFeedFragment.newInstance(9));
                    } else {
                        ((MainActivity) mContext).showMessageDialog("Conexiune la internet inexistenta!");
                    }
                }
                break;
            }
            // Login is checked before connectivity, so a logged-out user sees the login dialog
            // even when offline. A logged-in user who is online goes through
            // MainActivity.checkChat().
            case R.id.btnChat: {
                if(mContext instanceof MainActivity) {
                    if(MainApplication.isUserLoggedIn.getValue(mContext) == 1) {
                        if (Connectivity.isNetworkAvailable(mContext)) {
                            ((MainActivity) getActivity()).checkChat();
                        } else {
                            ((MainActivity) mContext).showMessageDialog("Conexiune la internet inexistenta!");
                        }
                    } else {
                        ((MainActivity) mContext).showLoginDialog();
                    }
                }
                break;
            }
        }
    }
}
