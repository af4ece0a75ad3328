/*
 * Presents one star's videos, taken from the Star in the fragment arguments without any network
 * call. When the star has at least one video, the first is shown as a featured preview with its
 * thumbnail, title and upload date, plus back, share and play buttons, and the rest fill a grid.
 * onClick then uses that preview to start a player activity chosen by API level, or hands a share
 * story to MainActivity.
 */
package ro.ixvoza.romaniidanseaza.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.activities.PlayVideoActivity;
import ro.ixvoza.romaniidanseaza.activities.PlayVideoWebViewActivity;
import ro.ixvoza.romaniidanseaza.adapters.StarVideoGridVideoAdapter;
import ro.ixvoza.romaniidanseaza.log.MainLog;
import ro.ixvoza.romaniidanseaza.model.Star;
import ro.ixvoza.romaniidanseaza.model.Video;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;

public class VideosFragment extends Fragment implements View.OnClickListener{

    private static final String ARG_SECTION_NUMBER = "frag20";

    private Context mContext;

    private Button btnPlay;
    private Button btnBack;
    private Button btnShare;

    private List<Video> videos = new ArrayList<>();
    private Video preview;

    private AutoResizeTextView tvTitle;
    private AutoResizeTextView tvDate;
    private ImageView ivMainVideo;

    private Star star;
    private StarVideoGridVideoAdapter adapter;

    private GridView gvVideos;


    /**
     * The star is stored under "star" and read back in onCreateView, so Star must be Serializable.
     */
    public static VideosFragment newInstance(int sectionNumber, Star star){
        VideosFragment vf = new VideosFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putSerializable("star", star);
        vf.setArguments(args);
        return vf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_videos, container, false);
        mContext = getActivity();

        if (mContext instanceof MainActivity){
            ((MainActivity) mContext).track("VIDEO ECHIPA", mContext);
            FlurryAgent.logEvent("[Action-Video echipa]", true);
        }

        star = (Star) getArguments().getSerializable("star");

        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rlMainVideo);
        // The preview block starts hidden and is shown only when there is a video to feature.
        relativeLayout.setVisibility(View.GONE);

        // With no star or an empty list, the method returns the bare layout and no button gets a
        // listener, so back, share and play then do nothing.
        if (star != null && star.getVideos().size() > 0){

            // The first video becomes the featured preview and is taken off a copy of the star's
            // list. For example, with 5 videos the preview shows one and the grid shows the other 4.
            videos = new ArrayList<>(star.getVideos());
            preview = videos.get(0);
            videos.remove(0);

            relativeLayout.setVisibility(View.VISIBLE);

            ivMainVideo = (ImageView) rootView.findViewById(R.id.ivMainVideo);
            // Picasso shows the placeholder drawable until the thumbnail has loaded into the image
            // view.
            Picasso.with(mContext).load(preview.getThumbnail()).placeholder(R.drawable.placeholder).into(ivMainVideo);
            tvTitle = (AutoResizeTextView) rootView.findViewById(R.id.tvTitle);
            // Concatenating with "" makes a null title display as the text "null".
            tvTitle.setText("" + preview.getTitle());
            tvDate = (AutoResizeTextView) rootView.findViewById(R.id.tvDate);
            Calendar c = new GregorianCalendar();
            // The upload date is taken as seconds since the epoch and multiplied by a long 1000 to
            // give milliseconds; for example, 86400 becomes 86,400,000 ms, one day after the
            // epoch.
            Date date = new Date(preview.getUpload_date() * 1000l);
            c.setTime(date);
            // The format uses the device's default time zone, so 86400 seconds prints as
            // 1970-01-02 00:00 only on a device set to UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String strDate = sdf.format(c.getTime());
            tvDate.setText("" + strDate);
            btnBack = (Button) rootView.findViewById(R.id.btnBack);
            btnBack.setOnClickListener(this);
            btnShare = (Button) rootView.findViewById(R.id.btnShare);
            btnShare.setOnClickListener(this);
            btnPlay = (Button) rootView.findViewById(R.id.btnPlay);
            btnPlay.setOnClickListener(this);

            gvVideos = (GridView) rootView.findViewById(R.id.gridview);

            // The grid gets the shortened copy, so the preview video is not repeated among the
            // grid cells.
            adapter = new StarVideoGridVideoAdapter(R.layout.cell_star_video, videos, mContext);
            gvVideos.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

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


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                if (mContext instanceof MainActivity){
                    MainLog.logMsg("videos fragment", "on backpressed");
                    ((MainActivity) mContext).onBackPressed();
                }
                break;
            case R.id.btnPlay:
                if (mContext instanceof MainActivity){

                    // On API 16 (JELLY_BEAN) and later, the native player activity gets the video
                    // link. Older versions open a web view with a player URL built from the Vimeo
                    // id. Both pass the value under the "vimeoId" extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Intent intent = new Intent(mContext, PlayVideoActivity.class);
                        intent.putExtra("vimeoId", preview.getVideoLink());
                        MainLog.logMsg("videotag", preview.getVideoLink());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, PlayVideoWebViewActivity.class);
                        intent.putExtra("vimeoId", "http://player.vimeo.com/video/" + preview.getVimeoId());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.btnShare:
                // Sharing goes to MainActivity's publishStory with a fixed message and page link;
                // any other host ignores the button.
                if (mContext instanceof MainActivity){
                    ((MainActivity) mContext).publishStory("Urmareste ultimele videouri exclusive de la repetitiile vedetelor", "https://www.facebook.com/examplepage/app_FACEBOOK_APP_ID?app_data=1");
                }
                break;
            default:
                break;
        }
    }

}
