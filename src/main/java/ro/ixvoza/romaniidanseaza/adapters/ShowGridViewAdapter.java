/*
 * Grid adapter for shows. Each cell shows the name, the date and a picture, with a mask over shows
 * whose status is not "activat". Pictures load through an AsyncTask that only posts the Universal
 * Image Loader call to the UI thread, so they appear only with a MainActivity context. The
 * one-argument constructor leaves the context and options unset.
 */
package ro.ixvoza.romaniidanseaza.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.model.Show;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;

public class ShowGridViewAdapter extends AbstractListAdapter<Show, ShowGridViewAdapter.ShowHolder> {

    private Context mContext;
    private DisplayImageOptions options;

    public ShowGridViewAdapter(int itemViewId) {
        super(itemViewId);
    }

    public ShowGridViewAdapter(int itemViewId, List data, Context context) {
        super(itemViewId, data);
        this.mContext = context;
        // Same image options as the category grid: placeholder for loading, empty URI and failure,
        // memory and disk caching, and RGB_565 decoding.
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void bind(ShowHolder holder, Show item) {
        holder.weekName.setText(item.getName());
        // Concatenation turns a null date into the text "null". Likewise, a null picture link
        // becomes the URI "null".
        holder.date.setText("" + item.getDate());
        new LoadImageAsynTask().execute(holder, "" + item.getPicLink());

        // The status must not be null, since equals is called on it, and the match is exact and
        // case-sensitive. Both branches set visibility because cells are reused.
        if (item.getStatus().equals("activat"))
            holder.maskOverlay.setVisibility(View.GONE);
        else
            holder.maskOverlay.setVisibility(View.VISIBLE);

    }

    @Override
    protected ShowHolder createHolder(View view) {
        return new ShowHolder(view);
    }

    public class ShowHolder extends ViewHolder {
        public final ImageView showIcon;
        public final AutoResizeTextView weekName;
        public final AutoResizeTextView date;
        public final ImageView maskOverlay;

        public ShowHolder(View view) {
            super(view);
            showIcon = (ImageView) view.findViewById(R.id.ivIcon);
            weekName = (AutoResizeTextView) view.findViewById(R.id.tvName);
            date = (AutoResizeTextView) view.findViewById(R.id.tvDate);
            maskOverlay = (ImageView) view.findViewById(R.id.ivMaskOverlay);
        }
    }

    /**
     * Reads the holder and the URI string from its two arguments, in that order.
     */
    private class LoadImageAsynTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            final ShowHolder holder = (ShowHolder) params[0];
            final String url = (String) params[1];

            // Any other context, including null, leaves the cell without the new picture.
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        ImageLoader.getInstance().displayImage(url, holder.showIcon, options);
                    }
                });
            }
            return null;
        }

    }

}
