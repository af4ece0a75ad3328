/*
 * Grid adapter for dance categories. Each cell shows the name, a "Videos: N" count, a mask over
 * categories with no videos, and a bundled picture chosen by exact name. The picture goes through
 * a small AsyncTask whose background step only posts the Universal Image Loader display call back
 * to the UI thread, so it appears only when the context is MainActivity. The one-argument
 * constructor leaves the context and options unset.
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
import ro.ixvoza.romaniidanseaza.model.Category;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;

public class CategoriesGridViewAddapter extends AbstractListAdapter<Category, CategoriesGridViewAddapter.CategoriesHolder> {

    private Context mContext;
    /**
     * These options are shared by every cell. They show the placeholder while loading, for an
     * empty URI and on failure, cache in memory and on disk, and apply EXIF orientation. They
     * decode to RGB_565, which uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions options;


    public CategoriesGridViewAddapter(int itemViewId) {
        super(itemViewId);
    }

    /**
     * The list is raw, so its elements must be Category; any other element fails with a
     * ClassCastException when its row is bound.
     */
    public CategoriesGridViewAddapter(int itemViewId, List data, Context context) {
        super(itemViewId, data);
        this.mContext = context;
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void bind(CategoriesHolder holder, Category item) {
        holder.name.setText(item.getCatName());
        holder.nrVideos.setText("Videos: " + item.getNrVideos());
        setUpCatPic(holder, item.getCatName());

        // A count of 0 or below leaves the mask visible, and any positive count hides it. Both
        // branches set visibility because a reused cell may carry the other state.
        if (item.getNrVideos() > 0)
            holder.maskOverlay.setVisibility(View.GONE);
        else
            holder.maskOverlay.setVisibility(View.VISIBLE);

    }

    private void setUpCatPic(CategoriesHolder holder, String catName) {

        // Only these exact, case-sensitive names start an image load. Any other name shows the
        // placeholder, so a reused row does not keep the picture it showed before. Every check
        // runs even after a match, but the names differ, so at most one load starts.
        ImageLoader.getInstance().displayImage(null, holder.icon, options);
        if (catName.equals("cha-cha"))
            new LoadImageAsynTask().execute(holder, "drawable://" + R.drawable.cat_cha_cha);
        if (catName.equals("salsa"))
            new LoadImageAsynTask().execute(holder, "drawable://" + R.drawable.cat_salsa);
        if (catName.equals("rumba"))
            new LoadImageAsynTask().execute(holder, "drawable://" + R.drawable.cat_rumba);
        if (catName.equals("quickstep"))
            new LoadImageAsynTask().execute(holder, "drawable://" + R.drawable.cat_quickstep);
        if (catName.equals("jive"))
            new LoadImageAsynTask().execute(holder, "drawable://" + R.drawable.cat_jive);
        if (catName.equals("merengue"))
            new LoadImageAsynTask().execute(holder, "drawable://" + R.drawable.cat_merengue);
        if (catName.equals("samba"))
            new LoadImageAsynTask().execute(holder, "drawable://" + R.drawable.cat_samba);
        if (catName.equals("tango"))
            new LoadImageAsynTask().execute(holder, "drawable://" + R.drawable.cat_tango);
        if (catName.equals("vals"))
            new LoadImageAsynTask().execute(holder, "drawable://" + R.drawable.cat_vals);
        if (catName.equals("vals lent"))
            new LoadImageAsynTask().execute(holder, "drawable://" + R.drawable.cat_vals_lent);
        if (catName.equals("rock and roll"))
            new LoadImageAsynTask().execute(holder, "drawable://" + R.drawable.cat_rock_and_roll);
        if (catName.equals("Social Dance"))
            new LoadImageAsynTask().execute(holder, "drawable://" + R.drawable.cat_social_dance);
    }


    @Override
    protected CategoriesHolder createHolder(View view) {
        return new CategoriesHolder(view);
    }

    /**
     * The views are looked up once per inflated cell and then reused. The casts need ivIcon,
     * tvName, tvNrVideos and ivMaskOverlay in the layout to be these widget types.
     */
    public class CategoriesHolder extends ViewHolder {
        public final ImageView icon;
        public final AutoResizeTextView name;
        public final AutoResizeTextView nrVideos;
        public final ImageView maskOverlay;

        public CategoriesHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.ivIcon);
            name = (AutoResizeTextView) view.findViewById(R.id.tvName);
            nrVideos = (AutoResizeTextView) view.findViewById(R.id.tvNrVideos);
            maskOverlay = (ImageView) view.findViewById(R.id.ivMaskOverlay);
        }
    }

    /**
     * Expects exactly two arguments in order, the holder and then the image URI string, as the
     * execute calls pass them.
     */
    private class LoadImageAsynTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            final CategoriesHolder holder = (CategoriesHolder) params[0];
            final String url = (String) params[1];

            // Any other context, including null, skips the load, and the cell keeps the
            // placeholder set in setUpCatPic.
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

}
