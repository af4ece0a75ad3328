/*
 * Fills grid cells with tutorial Videos: the full title, the upload date, a thumbnail, and play
 * and share buttons. AbstractListAdapter calls createHolder to wrap an item view in a
 * TutorialsHolder, which looks up its child views once, and then calls bind for each item. bind
 * chooses a player activity by platform version, formats the upload time, connects sharing through
 * MainActivity, and starts a LoadImageAsynTask that passes the thumbnail URL back to the UI thread
 * for ImageLoader. The context and image options are set only by the three-argument constructor.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.activities.PlayVideoWebViewActivity;
import ro.ixvoza.romaniidanseaza.activities.VideoPlay;
import ro.ixvoza.romaniidanseaza.model.Video;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;

public class TutorialsGridViewAddapter extends
		AbstractListAdapter<Video, TutorialsGridViewAddapter.TutorialsHolder> {

	private Context mContext;
	private DisplayImageOptions options;

	/**
	 * Leaves mContext and options null, so the play, share and thumbnail steps in bind depend on
	 * the three-argument constructor.
	 */
	public TutorialsGridViewAddapter(int itemViewId){
		super(itemViewId);
	}
	
	public TutorialsGridViewAddapter(int itemViewId, List data, Context context){
		super(itemViewId, data);
		this.mContext = context;
		// The placeholder shows while loading, for an empty URI and on failure. Images are cached
		// in memory and on disk and decoded as RGB_565, at two bytes per pixel with no alpha.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.placeholder)
		.showImageForEmptyUri(R.drawable.placeholder)
		.showImageOnFail(R.drawable.placeholder).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	protected void bind(TutorialsHolder holder, final Video item) {
		holder.name.setText(item.getTitle());
		holder.date.setText(""+item.getUpload_date());

		View.OnClickListener onClickListener = new View.OnClickListener() {

			public void onClick(View sharedView) {
				// From API 12 on, VideoPlay gets the video link. Older versions get
				// PlayVideoWebViewActivity with a Vimeo player address built from the Vimeo id.
				// Both use the "vimeoId" extra.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					Intent intent = new Intent(mContext, VideoPlay.class);
					intent.putExtra("vimeoId", item.getVideoLink());
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext,
							PlayVideoWebViewActivity.class);
					intent.putExtra("vimeoId", "http://player.vimeo.com/video/"
							+ item.getVimeoId());
					mContext.startActivity(intent);
				}

			}
		};
		holder.btnPlay.setOnClickListener(onClickListener);
		
		Calendar c = new GregorianCalendar();
		// Converts the seconds value to the milliseconds Date expects, so 120 becomes 120000. The
		// long literal avoids int overflow, and the pattern uses the device's default time zone.
		Date date= new Date(item.getUpload_date()*1000L);
		c.setTime(date);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    String strDate = sdf.format(c.getTime());
		holder.date.setText(strDate);
		
		holder.btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// MainActivity receives a fixed message and link. With any other context the share
				// button does nothing.
				if (mContext instanceof MainActivity) {
					((MainActivity)mContext).publishStory(
							"Capata miscari de dansator profesionist, urmand cursurile Romanii danseaza.\nDescarca aplicatia Romanii danseaza!",
							"https://www.facebook.com/examplepage/app_YOUR_FACEBOOK_APP_ID?app_data=3");
				}
			}
		});

		new LoadImageAsynTask().execute(holder, item.getThumbnail());

	}

	@Override
	protected TutorialsHolder createHolder(View view) {
		return new TutorialsHolder(view);
	}

	public class TutorialsHolder extends AbstractListAdapter.ViewHolder {
		public final ImageView icon;
		public final AutoResizeTextView name, date;
		public final Button btnPlay, btnShare;

		public TutorialsHolder(View view) {
			super(view);
			icon =  (ImageView) view.findViewById(R.id.ivIcon);
			name = (AutoResizeTextView) view.findViewById(R.id.tvName);
			date = (AutoResizeTextView) view.findViewById(R.id.tvDate);

			btnPlay = (Button) view.findViewById(R.id.btnPlay);
			btnShare = (Button) view.findViewById(R.id.btnShare);
		}
	}
	
	private class LoadImageAsynTask extends AsyncTask<Object, Void, Void> {
		private TutorialsHolder holder;
		private String url;

	    /**
	     * Saves the holder and URL to fields before posting a Runnable that reads them on the UI
	     * thread. If the context is not a MainActivity, nothing is posted and the icon is left
	     * unchanged.
	     */
	    protected Void doInBackground(Object... params) {
	    	holder = (TutorialsHolder) params[0];
	    	url = (String)params[1]; 
	        
	        // The image loader is started from the UI thread
	        if (mContext instanceof MainActivity) {
	        	((MainActivity)mContext).runOnUiThread(new Runnable() {
	        		@Override
	        		public void run() {
	        			ImageLoader.getInstance().displayImage(url, holder.icon, options);	
	        			}
	        		});
	        }
	        return null;
	    }
	}

}
