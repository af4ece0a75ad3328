/*
 * Lets a user name a video, either record it with the camera app or pick one from another app, and
 * upload it to the server. The record and upload buttons open the same title dialog and set
 * registerVideo, and the dialog's OK button checks the title and launches the matching intent with
 * request code 222 or 111. onActivityResult resolves the returned video to a file path and starts
 * VimeoAsyncTask, which reads the title, runs uploadVideo off the main thread and maps its result
 * to a message and a screen. The fields selectedPath, videoTitle, etVideoName, dialog and pDialog
 * carry state between these steps.
 */
package ro.ixvoza.romaniidanseaza.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.log.MainLog;
import ro.ixvoza.romaniidanseaza.utils.Util;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentUser;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;
import ro.ixvoza.romaniidanseaza.utils.ui.CameraHelper;

public class EnterContestFragment extends Fragment implements View.OnClickListener
{
	private Intent intent;
	private int REQUEST_TAKE_VIDEO = 202;
	/**
	 * True means the OK button records a new video, false means it picks an existing one; each
	 * button sets it before showing the title dialog, and recording resets it once launched.
	 */
	private boolean registerVideo = false;
	
	public static EnterContestFragment newInstance(int sectionNumber) {
		EnterContestFragment fragment = new EnterContestFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}
	private Context mContext;
	private static final String ARG_SECTION_NUMBER = "frag15";
	
	
	//init ui	
	private Button btnRegisterVideo;
	private Button btnUploadVideo;
	private Button btnBack;
	private Button btnOk;
	
	private AutoResizeTextView tvLink;
	private AutoResizeTextView tvDialogInfo;
	
	private EditText etVideoName;
	
	private Dialog dialog;
	
	//loader
	private ProgressDialog progressDialog;
	private ProgressDialog pDialog;
	
	/**
	 * Filled in onActivityResult and read by the background task, which starts only after it is
	 * set.
	 */
	private String selectedPath;
	private String videoTitle;
	private boolean showDialog;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		View rootView = inflater.inflate(
				R.layout.fragment_register_competition, container, false);
		mContext = getActivity();
		if (mContext instanceof MainActivity) {
			((MainActivity)mContext).track("Intra in concurs", mContext);
			FlurryAgent.logEvent("[Action-Intra in concurs]",true);	
		}		
		
		btnRegisterVideo = (Button)rootView.findViewById(R.id.btnRegisterVideo);
		btnRegisterVideo.setOnClickListener(this);
		
		btnUploadVideo = (Button)rootView.findViewById(R.id.btnUploadVideo);
		btnUploadVideo.setOnClickListener(this);
		
		btnBack = (Button)rootView.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		tvLink = (AutoResizeTextView)rootView.findViewById(R.id.tvLink);
		tvLink.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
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
		
		case R.id.btnBack:
			if (mContext instanceof MainActivity) {
				((MainActivity) getActivity()).switchFragment(ContestsFragment.newInstance(1));
			}
			break;
			
		case R.id.tvLink:
			// Opens the fixed page in whatever app handles viewing the link.
			String url = "http://dancecontest.example/concursdedans";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		
		case R.id.btnOk:
			// An empty title keeps the dialog open with a message; a title of 1 to 4 characters
			// closes the dialog and then shows the too-short message. Example: "Dans" has 4
			// characters and is refused, "Dansu" has 5 and goes on.
			if (etVideoName.getText().length() > 0) {
				dialog.dismiss();
				if (etVideoName.getText().length() > 4) {
					if (registerVideo) {
						registerVideo = false;
						intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
						// The camera app is asked to stop at 60 seconds and to use low quality,
						// which is what the 0 value means for this extra; 222 is the code
						// onActivityResult waits for.
						intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
						startActivityForResult(intent, 222);
					}
					else {
						//let the user pick a video from another app
						intent = new Intent();
						intent.setType("video/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						// Request code 111 marks a picked video in onActivityResult.
						startActivityForResult(intent, 111);
					}
				}
				else {
					if (mContext instanceof MainActivity) {
						((MainActivity)mContext).showMessageDialog("Numele trebuie sa contina mai mult de 4 caractere!");
					}
				}
				
				
			}
			else {
				if (mContext instanceof MainActivity) {
					((MainActivity)mContext).showMessageDialog("Pentru a selecta un videoclip trebuie mai intai sa ii dai un nume!");
				}
			}
			
			break;
		case R.id.btnUploadVideo:
			registerVideo = false;
			// Unlike the record button, this path builds the dialog only under MainActivity and
			// keeps the layout's own info text.
			if (mContext instanceof MainActivity) {

				dialog = new Dialog(mContext);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_video_title);
				
				etVideoName = (EditText)dialog.findViewById(R.id.etVideoName);
				
				btnOk = (Button)dialog.findViewById(R.id.btnOk);
				btnOk.setOnClickListener(this);
					
					

				dialog.show();
			}
			
			
			break;
		case R.id.btnRegisterVideo:
			registerVideo = true;
			
			dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_video_title);
			dialog.setCancelable(true);
			
			etVideoName = (EditText)dialog.findViewById(R.id.etVideoName);
			
			tvDialogInfo = (AutoResizeTextView)dialog.findViewById(R.id.tvDetails1);
			// The shared dialog layout gets a different info text when recording.
			tvDialogInfo.setText("Asigura-te ca dansezi pe una dintre piesele puse la dispozitie si introdu un nume pentru filmuletul tau");
			
			btnOk = (Button)dialog.findViewById(R.id.btnOk);
			btnOk.setOnClickListener(this);

			dialog.show();
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Cancelled or empty results are ignored; both request codes store the path and start the
		// same upload task, so the title entered earlier is what gets sent.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				if (requestCode == 111) {
					Uri selectedVideoUri = data.getData();
					selectedPath = Util.getPath(mContext, selectedVideoUri);
					showDialog = true;
					
					new VimeoAsyncTask().execute();
				}
				if (requestCode == 222) {
					Uri selectedVideoUri = data.getData();
					selectedPath = Util.getPath(mContext, selectedVideoUri);
					showDialog = true;
					
					new VimeoAsyncTask().execute();
				}
			}
		}	
		
	}
	
	/**
	 * Sources must be set before setProfile, which MediaRecorder requires; the high quality
	 * profile and a 60000 ms cap match the 60 second contest limit, and the output goes to a file
	 * from CameraHelper.
	 */
	private void initRecorder(MediaRecorder recorder) {
		File file = CameraHelper.getOutputMediaFile(2);
		MainLog.logMsg("file path:", file.getPath());
		
		 recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
         recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
		
		CamcorderProfile cpHigh = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		recorder.setProfile(cpHigh);

		recorder.setOutputFile(file.getPath());
	    
		recorder.setMaxDuration(60000); // 60 seconds
	}
	
	/**
	 * Result codes: 0 means the upload failed or the reply was not usable JSON. 1 and 2 are the
	 * server's "status" values, shown as success and the once-a-week limit. 3 means the video is
	 * longer than the limit. 4 means the file could not be read.
	 */
	class VimeoAsyncTask extends AsyncTask<Void, Void, Integer>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The title is read here, on the main thread, from the name dialog of this upload.
			videoTitle = etVideoName.getText().toString();
			if (mContext instanceof MainActivity) {
				// The progress dialog is created only under MainActivity and is cancelable, so the
				// user can hide it while the upload keeps running; onPostExecute cancels it in
				// every handled case.
				pDialog = new ProgressDialog(mContext);
				pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pDialog.setMessage("Filmuletul se incarca...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(true);
				pDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// An IOException leaves status at 0, so it is reported as a failed upload. A path or a
			// duration that can't be read gives 4.
			int status = 0;
			try {
				status = uploadVideo(selectedPath);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				status = 4;
			}
			return status;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// The host's own loading dialog is dismissed first, then each case cancels this task's
			// progress dialog after its message.
			if (mContext instanceof MainActivity) {
				((MainActivity)mContext).dismissLoadingDialog();	
			}
			
			
			switch (result) {
			case 0:
				if (mContext instanceof MainActivity) {
					((MainActivity)mContext).switchFragment(MainFragment.newInstance(12));
					((MainActivity)mContext).showMessageDialog("Filmuletul nu s-a putut incarca, te rugam sa mai incerci.");
				}
				pDialog.cancel();
				break;
			case 1:
				if (mContext instanceof MainActivity) {
					((MainActivity)mContext).switchFragment(MainFragment.newInstance(12));
					((MainActivity)mContext).showMessageDialog("Filmuletul tau a fost incarcat cu succes si va fi moderat in 48 de ore.");
				}
				pDialog.cancel();
				break;
			case 2:
				if (mContext instanceof MainActivity) {
					((MainActivity)mContext).switchFragment(MainFragment.newInstance(12));
					((MainActivity)mContext).showMessageDialog("Poti sa incarci un singur filmulet pe saptamana.");
				}
				pDialog.cancel();
				break;
			case 3:
				Toast.makeText(mContext, "Durata filmuletului este mai mare de 60s.", Toast.LENGTH_LONG).show();
				if (mContext instanceof MainActivity) {
					
					((MainActivity)mContext).showMessageDialog("Stim ca nu te poti opri din dansat, dar regulile sunt reguli: filmuletul nu poate depasi 1 minut.");
					((MainActivity)mContext).switchFragment(MainFragment.newInstance(12));
				}
				pDialog.cancel();
				break;
			// Unlike the other cases, an unreadable file leaves the user on this screen so another
			// video can be chosen.
			case 4:
				if (mContext instanceof MainActivity) {
					
					Toast.makeText(mContext, "Filmuletul nu exista in telefon, asigura-t eca ai ales un filmulet din telefon.", Toast.LENGTH_LONG).show();

				}
				pDialog.cancel();
				break;
				
			}
			
			
			
		}

		
	}
	
	/**
	 * Reads the duration from the file first and uploads only when it passes, so an overlong video
	 * costs no network traffic.
	 */
	private int uploadVideo(String videoPath) throws ParseException, IOException {
		MainLog.logMsg("videoPath", videoPath);
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(Constant.serverBaseUrl + "uploadVideo");	

		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(videoPath);
		String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);          
		retriever.release();
		// Example: a duration of "75500" ms gives 75 s, so hours 0, minutes 1, seconds 15; 75 is
		// not below 61 and the method returns 3. The log shows only the seconds part, here 15 s.
		long timeInmillisec = Long.parseLong( time );
		long duration = timeInmillisec / 1000;
		long hours = duration / 3600;
		long minutes = (duration - hours * 3600) / 60;
		long seconds = duration - (hours * 3600 + minutes * 60);
		
		MediaRecorder recorder;
		recorder = new MediaRecorder();
		recorder.release();
		
		MainLog.logMsg("video duration:", ""+seconds+" s");
		// Whole seconds are truncated, so anything up to 60999 ms passes and 61000 ms is refused.
		if (duration < 61) {
			try {
				// A failure to send gives 0. A file that is not on the phone, or any other exception
				// in this block other than a JSON parse error, ends at the final return 4.
				FileBody filebodyVideo = new FileBody(new File(videoPath));
				
				// The title was read on the main thread before the upload started.
				StringBody title = new StringBody(videoTitle);
				// A stored user is needed here; the contests screen opens this one only after its
				// login check succeeds.
				StringBody userId = new StringBody("" + PersistentUser.load(mContext).getUser().getUserId());
				
				// The server receives four parts: the file as videoFile, the title, an empty
				// thumbnail and the user id as text.
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("videoFile", filebodyVideo);
				reqEntity.addPart("title", title);
				reqEntity.addPart("thumbnail", new StringBody(""));
				reqEntity.addPart("user_id", userId);
				
				httppost.setEntity(reqEntity);

				System.out.println("executing request " + httppost.getRequestLine());
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity resEntity = response.getEntity();

				// The whole reply body is read into a string before the entity is released.
				String result = EntityUtils.toString(resEntity);
				if (resEntity != null) {
					resEntity.consumeContent();
				}

				// The finally block shuts the connection manager down again on every way out of
				// this try, including the returns below.
				httpclient.getConnectionManager().shutdown();

				try {
					MainLog.logMsg("result upload video: ", result);
					JSONObject jsonObject = new JSONObject(result);
					
					// The server's status goes back unchanged; a reply that is not JSON or has no
					// status key throws JSONException and gives 0.
					return jsonObject.getInt("status");

				} catch (JSONException e) {
					e.printStackTrace();
					return 0;
				}
			} catch (FileNotFoundException e) {

			} catch (IOException e) {
				return 0;
			} catch (Exception e) {

			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		}
		else {
			return 3; //error video duration		
		}
		
		
		// the file could not be read
		return 4;
	}

}
