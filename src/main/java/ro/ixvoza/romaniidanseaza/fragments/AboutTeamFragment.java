/*
 * Shows one dancing team's page, built from a Star passed in through the fragment arguments:
 * photo, star and partner names, and buttons for voting by SMS, opening its videos, the team menu,
 * the Facebook page and going back. On tablets the same screen also lists the shows in a grid;
 * picking an active show hides that grid, fetches that week's videos for this team and shows them
 * in a second grid, and a back button swaps the two again. Both network calls run on
 * MainActivity's shared spiceManager, and their listeners fill the adapters and the shows list
 * that item clicks index into. Navigation, tracking and most dialogs happen only when the host
 * activity is a MainActivity.
 */
package ro.ixvoza.romaniidanseaza.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.activities.PlayVideoActivity;
import ro.ixvoza.romaniidanseaza.activities.PlayVideoWebViewActivity;
import ro.ixvoza.romaniidanseaza.adapters.ShowGridViewAdapter;
import ro.ixvoza.romaniidanseaza.adapters.StarVideoGridVideoAdapter;
import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.model.Show;
import ro.ixvoza.romaniidanseaza.model.Star;
import ro.ixvoza.romaniidanseaza.network.Connectivity;
import ro.ixvoza.romaniidanseaza.network.requests.GetShowsRequest;
import ro.ixvoza.romaniidanseaza.network.requests.GetVideosByWeekRequest;
import ro.ixvoza.romaniidanseaza.network.responses.GetShowsResponse;
import ro.ixvoza.romaniidanseaza.network.responses.GetVideoResponse;
import ro.ixvoza.romaniidanseaza.utils.Util;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;

public class AboutTeamFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Key under which newInstance stores the section number; the team itself goes under the
     * separate "star" key.
     */
    private static final String ARG_SECTION_NUMBER = "frag12";

    /**
     * Team shown on this screen, read from the arguments in onCreateView and used by the button
     * handlers.
     */
    private Star star;
    private Context mContext;
    private Button btnVideos, btnFacebook, btnMenu, btnBack, btnBackToShows;
    private Button btnVote;
    /**
     * Holds the latest SMS info dialog opened by the vote path, so the btnContinue case can
     * dismiss it.
     */
    private Dialog dialog;
    private Intent intent;
    private StarVideoGridVideoAdapter starGridViewAddapter;
    private ImageView ivStarIcon;
    private AutoResizeTextView tvStarName;
    private AutoResizeTextView tvPartenerName;
    private AutoResizeTextView tvInfo, tvDescription, tvEmpty;
    private ShowGridViewAdapter gridViewAddapter;
    private GridView gridview;
    private GridView starsGridview;
    private RelativeLayout rlVideos;
    private GetShowsRequest getShowsRequest;
    /**
     * onItemClick looks up shows by grid position here, so after a response it must hold the list
     * the show grid was built from.
     */
    private List<Show> shows = new ArrayList<>();

    /**
     * Packs the section number and the serializable team into the arguments bundle; onCreateView
     * reads the team back under the same "star" key, so both must change together.
     */
    public static AboutTeamFragment newInstance(int sectionNumber, Star star)
    {
        AboutTeamFragment fragment = new AboutTeamFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putSerializable("star", star);
        fragment.setArguments(args);
        return fragment;
    }

    public AboutTeamFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_about_team, container, false);
        // The host activity doubles as context; every call into MainActivity below first checks
        // the host's type.
        mContext = getActivity();

        // Screen and Flurry events are recorded only under MainActivity; the Flurry event is
        // started as a timed one.
        if (mContext instanceof MainActivity)
        {
            ((MainActivity) mContext).track("Ecran vedeta", mContext);
            FlurryAgent.logEvent("[Action-Team]", true);
        }

        // Precondition: the fragment must have been built through newInstance, otherwise there are
        // no arguments to read the team from.
        star = (Star) getArguments().getSerializable("star");

        btnVideos = (Button) rootView.findViewById(R.id.btnVideos);
        btnVideos.setOnClickListener(this);

        btnFacebook = (Button) rootView.findViewById(R.id.btnFacebook);
        btnFacebook.setOnClickListener(this);

        btnMenu = (Button) rootView.findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(this);

        btnBack = (Button) rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        ivStarIcon = (ImageView) rootView.findViewById(R.id.ivIcon);
        // Picasso shows the placeholder drawable until the team photo has loaded from its link.
        Picasso.with(mContext).load(star.getPhotoLink()).placeholder(R.drawable.placeholder).into(ivStarIcon);

        tvStarName = (AutoResizeTextView) rootView.findViewById(R.id.tvStarName);
        tvStarName.setText(star.getStarName());

        tvPartenerName = (AutoResizeTextView) rootView.findViewById(R.id.tvPartenerName);
        tvPartenerName.setText(star.getPartenerName());

        btnVote = (Button) rootView.findViewById(R.id.btnVote);
        btnVote.setOnClickListener(this);

        // Only tablets get the details, description, show grid and video panel, so these views are
        // looked up and the shows request is sent only here; on phones those fields stay null.
        if (Util.isTablet(mContext))
        {
            star = (Star) getArguments().getSerializable("star");

            tvInfo = (AutoResizeTextView) rootView.findViewById(R.id.tvInfo);
            tvEmpty = (AutoResizeTextView) rootView.findViewById(R.id.tvEmpty);

            // Details and description are set only when present, leaving the layout's own text
            // otherwise.
            if (star.getDetails() != null)
            {
                tvInfo.setText(star.getDetails());
            }

            tvDescription = (AutoResizeTextView) rootView.findViewById(R.id.tvDescription);

            if (star.getDescription() != null)
            {
                tvDescription.setText(star.getDescription());
            }

            btnBack = (Button) rootView.findViewById(R.id.btnBack);
            btnBack.setOnClickListener(this);

            gridview = (GridView) rootView.findViewById(R.id.gridview);
            gridview.setOnItemClickListener(this);

            rlVideos = (RelativeLayout) rootView.findViewById(R.id.rlVideos);

            btnBackToShows = (Button) rootView.findViewById(R.id.btnBackToShows);
            // Returns from a week's video list to the show grid by hiding the video panel.
            btnBackToShows.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    rlVideos.setVisibility(RelativeLayout.GONE);
                    gridview.setVisibility(GridView.VISIBLE);
                }
            });

            starsGridview = (GridView) rootView.findViewById(R.id.starGridView);
            // The listener body is empty, so a tap on a video cell triggers nothing from this
            // fragment.
            starsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {

                }
            });
            // Shows are requested only on tablets, where the grid that displays them exists.
            getShows();
        }

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onClick(View v)
    {
        // One handler serves all buttons registered above; ids without a case are ignored.
        switch (v.getId())
        {
            // Goes back through the activity's own onBackPressed, as the system back key would.
            case R.id.btnBack:
                if (mContext instanceof MainActivity)
                {
                    ((MainActivity) mContext).onBackPressed();
                }
                break;

            // Opens the team's info screen with section number 11 and the same team.
            case R.id.btnMenu:
                if (mContext instanceof MainActivity)
                {
                    ((MainActivity) mContext).switchFragment(InfoTeamFragment.newInstance(11, star));
                }
                break;

            // Dismisses the SMS info dialog, then opens the SMS app addressed to the team's number
            // with the vote text as the message body.
            case R.id.btnContinue:
                dialog.dismiss();

                intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", star.getSmsNr(), null));
                intent.putExtra("sms_body", star.getTextSMS());
                startActivity(intent);
                break;


            // Plays only the team's first video: from API 17 the native player gets the video
            // link, older versions get the WebView player with the Vimeo id, both under the
            // "vimeoId" extra key.
            case R.id.btnPlay:
                if (mContext instanceof MainActivity)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    {
                        intent = new Intent(mContext, PlayVideoActivity.class);
                        intent.putExtra("vimeoId", star.getVideos().get(0).getVideoLink());
                        startActivity(intent);
                    }
                    else
                    {
                        intent = new Intent(mContext, PlayVideoWebViewActivity.class);
                        intent.putExtra("vimeoId", star.getVideos().get(0).getVimeoId());
                        startActivity(intent);
                    }
                }
                break;
            // A team whose status parses to 1 is still in the contest: "1" passes, "0" gets the
            // eliminated toast, and null or "abc" make parseInt throw NumberFormatException,
            // handled in the catch below.
            case R.id.btnVote:

                if (mContext instanceof MainActivity)
                {
                    try
                    {
                        if (Integer.parseInt(star.getStatus()) == 1)
                        {
                            // Util.showSmsDialog gets the current time and the context; true opens
                            // the SMS app directly, false shows the dialog_sms info dialog with
                            // its continue button hidden.
                            if (Util.showSmsDialog(System.currentTimeMillis(), mContext))
                            {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", star.getSmsNr(), null));
                                intent.putExtra("sms_body", star.getTextSMS());
                                startActivity(intent);
                            }
                            else
                            {
                                dialog = new Dialog(mContext);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_sms);
                                Button btnContinue = (Button) dialog.findViewById(R.id.btnContinue);
                                btnContinue.setVisibility(View.GONE);

                                dialog.show();
                            }
                        }
                        else
                        {
                            Toast.makeText(mContext, "Echipa a fost eliminata din concurs!", Toast.LENGTH_LONG).show();
                        }

                    }
                    catch (NullPointerException | NumberFormatException e)
                    {
                        // Voting data or the team's status is missing: reload the configuration and show the SMS info dialog
                        ((MainActivity) mContext).getConfig();
                        dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_sms);
                        Button btnContinue = (Button) dialog.findViewById(R.id.btnContinue);
                        btnContinue.setVisibility(View.GONE);
                        dialog.show();
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // Raised by startActivity when no installed app handles the sms: URI.
                        Toast.makeText(mContext, "Nu s-a gasit nici o aplicatie pentru SMS", Toast.LENGTH_LONG).show();
                    }

                }

                break;
            case R.id.btnVideos:
                if (mContext instanceof MainActivity)
                {
                    // The videos screen opens, with section 12, the team id and the team, only
                    // when the team has at least one video; with none a short toast appears.
                    if (star.getVideos().size() > 0)
                    {
                        ((MainActivity) mContext).switchFragment(ShowFragment.newInstance(12, star.getId(), star));
                    }

                    else
                    {
                        Toast.makeText(mContext, "Nu exista filmulete incarcate inca", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btnFacebook:
                // The Facebook page link is opened in whichever app handles it only after a
                // network check; offline, MainActivity shows a message dialog instead.
                if (Connectivity.isNetworkAvailable(mContext))
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(Constant.LINK_FACEBOOK_PAGE));

                    startActivity(i);
                }
                else
                {
                    if (mContext instanceof MainActivity)
                    {
                        ((MainActivity) mContext).showMessageDialog("Conexiune la internet inexistenta!");
                    }
                }
                break;
        }
    }

    /**
     * Outside MainActivity the request object is built but never run; otherwise the result arrives
     * in SpiceListener.
     */
    private void getShows()
    {
        getShowsRequest = new GetShowsRequest(mContext);
        if (mContext instanceof MainActivity)
        {
            MainActivity.spiceManager.execute(getShowsRequest, new SpiceListener());
        }
    }


    /**
     * Reached only from the tablet show grid. A show whose status equals "activat" hides the grid,
     * shows the video panel and fetches its week for this team; any other status gets a toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (shows.get(position).getStatus().equals("activat"))
        {
            gridview.setVisibility(GridView.GONE);
            rlVideos.setVisibility(RelativeLayout.VISIBLE);
            getVideosByWeek(shows.get(position));
        }
        else
        {
            Toast.makeText(mContext, "Momentan nu sunt disponibile dansuri. Revino saptamanal pentru a le descoperi.", Toast.LENGTH_SHORT).show();
        }
    }

    private void getVideosByWeek(Show show)
    {
        // The show id becomes a string by concatenation with "" and is sent with the team id;
        // results arrive in StarsSpiceListener.
        GetVideosByWeekRequest getVideosByWeekRequest = new GetVideosByWeekRequest(mContext, "" + show.getId(), star.getId());
        MainActivity.spiceManager.execute(getVideosByWeekRequest, new StarsSpiceListener());
    }

    /**
     * Fills the video grid in the panel opened by onItemClick with the week's videos for this
     * team.
     */
    private class StarsSpiceListener implements RequestListener<GetVideoResponse>
    {
        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            // Cancelled requests stay silent; any other failure shows a short toast.
            if (!(spiceException instanceof RequestCancelledException))
            {
                Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestSuccess(GetVideoResponse response)
        {
            if (response != null && response.getVideos() != null)
            {
                // A new adapter replaces the previous week's on every response; an empty list
                // makes the grid fall back to tvEmpty.
                starGridViewAddapter = new StarVideoGridVideoAdapter(R.layout.cell_star_video, response.getVideos(), mContext);
                starsGridview.setAdapter(starGridViewAddapter);
                starGridViewAddapter.notifyDataSetChanged();
                if (response.getVideos().size() == 0)
                {
                    starsGridview.setEmptyView(tvEmpty);
                }
            }
        }
    }

    private class SpiceListener implements RequestListener<GetShowsResponse>
    {
        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            // Cancelled requests stay silent; other failures show a short toast.
            if (!(spiceException instanceof RequestCancelledException))
            {
                Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestSuccess(GetShowsResponse response)
        {
            if (response != null && response.getShows() != null)
            {
                gridViewAddapter = new ShowGridViewAdapter(R.layout.cell_showgridview, response.getShows(), mContext);
                gridview.setAdapter(gridViewAddapter);

                // Kept for onItemClick position lookups; an empty list makes the grid show tvEmpty
                // instead.
                shows = response.getShows();
                if (shows.size() == 0)
                {
                    gridview.setEmptyView(tvEmpty);
                }
            }
        }
    }

}
