/*
 * Adapter for contest videos. Each row shows the uploader, title and vote count, a vote button
 * whose look follows the item's vote flag, and share and play buttons. Voting sends a request
 * through MainActivity's shared RoboSpice manager. On a successful reply, changeState flips the
 * flag, stores the server's counts, writes the item into the static maps of PublicVideosFragment
 * and refreshes adapters. The weekly flag picks which count is shown, both in bind and after a
 * vote. Thumbnails load through an AsyncTask that posts to the UI thread and needs a MainActivity
 * context.
 */
package ro.ixvoza.romaniidanseaza.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;
import java.util.List;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.activities.PlayVideoWebViewActivity;
import ro.ixvoza.romaniidanseaza.activities.VideoPlay;
import ro.ixvoza.romaniidanseaza.fragments.PublicVideosFragment;
import ro.ixvoza.romaniidanseaza.model.PublicVideo;
import ro.ixvoza.romaniidanseaza.network.requests.VotePublicVideoRequest;
import ro.ixvoza.romaniidanseaza.network.responses.VotePublicVideoResponse;
import ro.ixvoza.romaniidanseaza.utils.Util;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentUser;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;

public class PublicVideoListAdapter extends AbstractListAdapter<PublicVideo, PublicVideoListAdapter.VideoHolder> implements View.OnClickListener {

    private Context mContext;
    private DisplayImageOptions options;
    /**
     * True for the weekly list, whose rows show weekly votes; otherwise rows show the total.
     */
    private boolean weekly;
    private HashMap<String, PublicVideo> hashMap = new HashMap<>();

    public PublicVideoListAdapter(int itemViewId) {
        super(itemViewId);
    }

    public PublicVideoListAdapter(int itemViewId, List<PublicVideo> data, Context context, boolean weekly) {
        super(itemViewId, data);
        this.mContext = context;
        this.weekly = weekly;

        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void bind(final VideoHolder holder, final PublicVideo item) {

        holder.userName.setText(item.getUserName());
        holder.title.setText(item.getTitle());

        if (weekly)
            holder.nrVotes.setText(item.getWeeklyVotes() + " voturi");
        else
            holder.nrVotes.setText(item.getNrVotes() + " voturi");

        // Only a vote value of 1 counts as voted; any other value shows the red VOTEAZA button.
        // Both branches set the look because rows are reused.
        if (item.getVote() == 1) {
            holder.btnVote.setBackgroundResource(R.drawable.btn_voted);
            holder.btnVote.setText("VOTAT");
        } else {
            holder.btnVote.setBackgroundResource(R.drawable.btn_red);
            holder.btnVote.setText("VOTEAZA");
        }

        // New listeners on every bind capture this row's holder and item, so a reused row acts on
        // the item it now shows.
        holder.btnVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vote(holder, item);
            }
        });

        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext instanceof MainActivity)
                    ((MainActivity) mContext).publishStory("Intra in sectiunea Concurs de dans, din aplicatia Romanii danseaza si voteaza-ma sa ajung in finala Danseaza printre stele!" +
                                    "\nDescarca aplicatia Romanii danseaza!",
                            "https://www.fanpage.example/app_YOUR_FACEBOOK_APP_ID?app_data=2");
            }
        });

        // From API 12 (HONEYCOMB_MR1) up, VideoPlay gets the item's video link. Below that, a web
        // view activity gets a player URL built from the Vimeo id. Both use the extra key
        // "vimeoId".
        holder.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    Intent intent = new Intent(mContext, VideoPlay.class);
                    intent.putExtra("vimeoId", item.getVideoLink());
                    mContext.startActivity(intent);

                } else {
                    Intent intent = new Intent(mContext, PlayVideoWebViewActivity.class);
                    intent.putExtra("vimeoId", "http://player.vimeo.com/video/" + item.getVimeoId());
                    mContext.startActivity(intent);
                }
            }
        });

        // Starts the thumbnail load, passing the holder first and the URL second, as the task
        // reads them.
        new LoadImageAsynTask().execute(holder, item.getThumbnail());
    }

    private class CustomCLickListener implements View.OnClickListener {
        private VideoHolder videoHolder;
        private PublicVideo video;

        private CustomCLickListener(VideoHolder videoHolder, PublicVideo video, String nrVotes) {
            this.videoHolder = videoHolder;
            this.video = video;
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * This flips the item's vote flag and stores both counts from the server. The label shows the
     * weekly count in the weekly list and the total count in the others, as bind does.
     */
    private void changeState(VideoHolder holder, PublicVideo item, int nrVotes, int weeklyVotes) {

        if (item.getVote() == 1) {
            item.setVote(0);
            holder.btnVote.setBackgroundResource(R.drawable.btn_red);
            holder.btnVote.setText("VOTEAZA");
            holder.nrVotes.setText((weekly ? weeklyVotes : nrVotes) + " voturi");
            item.setNrVotes(nrVotes);
            item.setWeeklyVotes(weeklyVotes);
        } else {
            item.setVote(1);
            holder.btnVote.setBackgroundResource(R.drawable.btn_voted);
            holder.btnVote.setText("VOTAT");
            holder.nrVotes.setText((weekly ? weeklyVotes : nrVotes) + " voturi");
            item.setNrVotes(nrVotes);
            item.setWeeklyVotes(weeklyVotes);
        }

        // The fragment's maps are updated only for ids they already hold, so a vote never adds an
        // entry. Each replacement also refreshes this adapter.
        if (PublicVideosFragment.hashMapWeeklyVideos.get(item.getVideoId()) != null) {
            PublicVideosFragment.hashMapWeeklyVideos.put(item.getVideoId(), item);
            notifyDataSetChanged();
        }

        if (PublicVideosFragment.hashMapAllVideos.get(item.getVideoId()) != null) {
            PublicVideosFragment.hashMapAllVideos.put(item.getVideoId(), item);
            notifyDataSetChanged();
        }

        // On tablets, this also refreshes whichever of the fragment's two static adapters are set.
        if (Util.isTablet(mContext)) {
            if (PublicVideosFragment.adapter != null)
                PublicVideosFragment.adapter.notifyDataSetChanged();
            if (PublicVideosFragment.allVideosAdapter != null)
                PublicVideosFragment.allVideosAdapter.notifyDataSetChanged();
        }


    }

    /**
     * With a stored user, this sends a vote with the user id, the video id parsed as a long and
     * the current time in seconds; a non-numeric id throws NumberFormatException. Without a user,
     * it asks MainActivity to show the login dialog, and in any other context it does nothing.
     */
    private void vote(VideoHolder videoHolder, PublicVideo publicVideo) {

        if (PersistentUser.load(mContext).getUser() != null) {
            VotePublicVideoRequest votePublicVideoRequest = new VotePublicVideoRequest(mContext, PersistentUser.load(mContext).getUser().getUserId(),
                    Long.parseLong(publicVideo.getVideoId()), System.currentTimeMillis() / 1000);
            MainActivity.spiceManager.execute(votePublicVideoRequest, new SpiceListener(videoHolder, publicVideo));
        } else if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).showLoginDialog();
        }
    }

    @Override
    protected VideoHolder createHolder(View view) {
        return new VideoHolder(view);
    }

    /**
     * Views are looked up once per inflated row. The casts need tvName, tvVotes and tvTitle to be
     * AutoResizeTextView and the three button ids to be Button.
     */
    public class VideoHolder extends ViewHolder {
        public final ImageView icon;
        public final AutoResizeTextView userName;
        public final AutoResizeTextView nrVotes;
        public final AutoResizeTextView title;
        public final Button btnVote;
        public final Button btnPlay;
        public final Button btnShare;

        public VideoHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.ivIcon);
            userName = (AutoResizeTextView) view.findViewById(R.id.tvName);
            nrVotes = (AutoResizeTextView) view.findViewById(R.id.tvVotes);
            title = (AutoResizeTextView) view.findViewById(R.id.tvTitle);
            btnVote = (Button) view.findViewById(R.id.btnVote);
            btnPlay = (Button) view.findViewById(R.id.btnPlay);
            btnShare = (Button) view.findViewById(R.id.btnShare);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnVote:
                Toast.makeText(mContext, "test button only", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private class LoadImageAsynTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            final VideoHolder holder = (VideoHolder) params[0];
            final String url = (String) params[1];

            // Without a MainActivity context, no thumbnail is shown.
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        ImageLoader.getInstance().displayImage(url, holder.icon, options);
                    }
                });
            }
            return null;
        }

    }

    /**
     * Holds the holder and item captured when the vote was sent, and applies the server's reply to
     * them.
     */
    private class SpiceListener implements RequestListener<VotePublicVideoResponse> {

        private PublicVideo publicVideo;
        private VideoHolder videoHolder;

        public SpiceListener(VideoHolder videoHolder, PublicVideo publicVideo) {
            this.videoHolder = videoHolder;
            this.publicVideo = publicVideo;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            // A cancelled request ends silently. Any other failure shows a short toast and leaves
            // the button unchanged.
            if (!(e instanceof RequestCancelledException)) {
                Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onRequestSuccess(VotePublicVideoResponse votePublicVideoResponse) {
            // A null reply or status 0 changes nothing and shows no message. For example, in the
            // weekly list, an item with vote 0 and a reply of 12 total and 3 weekly ends with vote
            // 1, a VOTAT button and the label "3 voturi".
            if (votePublicVideoResponse != null && votePublicVideoResponse.getStatus() != 0) {
                changeState(videoHolder, publicVideo, votePublicVideoResponse.getNrVotes(), votePublicVideoResponse.getVotesWeekly());
            }
        }
    }

}
