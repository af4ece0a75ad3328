/*
 * Feeds a ViewPager one page per PublicVideo in the list it is given. instantiateItem inflates a
 * cell, sets the title and loads the thumbnail with Picasso behind a placeholder. It adds the cell
 * to the container and returns the view itself as the page key. destroyItem removes that same
 * view, and isViewFromObject matches views by identity. A tap starts VideoPlay with the video's
 * link in the "vimeoId" extra.
 */
package ro.ixvoza.romaniidanseaza.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.VideoPlay;
import ro.ixvoza.romaniidanseaza.model.PublicVideo;

/**
 * One page per video, with its thumbnail and title. Tapping a page plays the video.
 */
public class MyPageAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Kept by reference, and getCount reads its size on every call, so a change to the list must
     * be followed by notifyDataSetChanged.
     */
    private List<PublicVideo> videos;

    public MyPageAdapter(Context context, List<PublicVideo> videos) {
        this.mContext = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The final copy lets the click listener read this page's video after instantiateItem
        // returns.
        final PublicVideo video = videos.get(position);
        View page = LayoutInflater.from(mContext).inflate(R.layout.cell_my_video, container, false);
        ((TextView) page.findViewById(R.id.tvTitle)).setText(video.getTitle());
        Picasso.with(mContext).load(video.getThumbnail()).placeholder(R.drawable.placeholder).into((ImageView) page.findViewById(R.id.ivIcon));
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoPlay.class);
                intent.putExtra("vimeoId", video.getVideoLink());
                mContext.startActivity(intent);
            }
        });
        // PagerAdapter leaves adding the page to the adapter, so without this line the page is
        // never shown.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
