/*
 * Fills grid cells with a Star's name, partner name and photo. AbstractListAdapter calls
 * createHolder to wrap an item view in a StarHolder, which looks up its child views once, and then
 * calls bind for each item. bind sets both texts and starts a LoadImageAsynTask that passes the
 * photo URL back to the UI thread, where ImageLoader displays it using the options built in the
 * three-argument constructor.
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
import ro.ixvoza.romaniidanseaza.model.Star;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;

public class StarsGridViewAddapter extends AbstractListAdapter<Star, StarsGridViewAddapter.StarHolder> {
	
	private Context mContext;
	private DisplayImageOptions options;

	/**
	 * Leaves mContext and options null, so loading photos depends on the three-argument
	 * constructor.
	 */
	public StarsGridViewAddapter(int itemViewId) {
		super(itemViewId);
	}
	
	public StarsGridViewAddapter(int itemViewId, List data, Context context) {
		super(itemViewId, data);
		this.mContext = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.placeholder)
				.showImageOnFail(R.drawable.placeholder).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
	}
	
	@Override
	protected void bind(StarHolder holder, Star item) {

		holder.starName.setText(item.getStarName());
		holder.partenerName.setText(item.getPartenerName());
		// The holder and URL are passed as untyped varargs, and doInBackground casts them back in
		// that same order.
		new LoadImageAsynTask().execute(holder, item.getPhotoLink());
		
	}

	@Override
	protected StarHolder createHolder(View view) {
		return new StarHolder(view);
	}

	public class StarHolder extends AbstractListAdapter.ViewHolder {
		public final ImageView starIcon;
		public final AutoResizeTextView starName, partenerName;
		
		public StarHolder(View view) {
			super(view);
			starIcon =  (ImageView) view.findViewById(R.id.ivIcon);
			starName = (AutoResizeTextView) view.findViewById(R.id.tvName);
			partenerName = (AutoResizeTextView) view.findViewById(R.id.tvPartenerName);
		}
	}
	
private class LoadImageAsynTask extends AsyncTask<Object, Void, Void> {
		private StarHolder holder;
		private String url;

	    /**
	     * Saves both parameters to fields, then posts a Runnable that reads them on the UI thread.
	     * If the context is not a MainActivity, no Runnable is posted and the photo is never
	     * requested.
	     */
	    protected Void doInBackground(Object... params) {
	    	holder = (StarHolder) params[0];
	    	url = (String)params[1]; 
	        
	        // The image loader is started from the UI thread
	        if (mContext instanceof MainActivity) {
	        	((MainActivity)mContext).runOnUiThread(new Runnable() {
	        		@Override
	        		public void run() {
	        			ImageLoader.getInstance().displayImage(url, holder.starIcon, options);	}
	        		});
	        }
	        return null;
	    }
	}

}
