/*
 * Sends one usage-tracking hit for a named section and returns the server's reply body as a
 * String. loadDataFromNetwork gathers the app name from resources, the version name from the
 * package manager, a fixed app id, the SDK level, the device id, the platform, the section and the
 * device manufacturer and model. It then posts them as form parameters through the request's own
 * RestTemplate. The context must be valid when the request runs, because the package manager,
 * telephony service and resources are all read at that time.
 */
package ro.ixvoza.romaniidanseaza.network.requests;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

import ro.ixvoza.romaniidanseaza.R;

public class TrackRequest extends SpringAndroidSpiceRequest<String> {

	private final String section;
	private final Context mContext;



	/**
	 * The section comes first and the context second here, the reverse of the other requests in
	 * this package.
	 */
	public TrackRequest( String section, Context mContext) {
		super(String.class);
		this.mContext = mContext;
		this.section = section;
	}

	@Override
	public String loadDataFromNetwork() throws Exception {


		ObjectMapper om = new ObjectMapper();
		ObjectNode jRoot = om.createObjectNode();
		// Flag 0 asks for the basic package data only, which is enough for versionName.
		PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A LinkedMultiValueMap keeps insertion order, and set replaces any earlier value for a
		// key, so each parameter carries exactly one value.
		MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
		parameters.set("app_name", ""+mContext.getResources().getString(R.string.app_name));
		parameters.set("app_ver", ""+pInfo.versionName);
		parameters.set("app_id", ""+"ro.ixvoza.romanii.danseaza");
		// version is the numeric SDK level, for example "19", made into text by the empty-string
		// prefix.
		parameters.set("version", ""+android.os.Build.VERSION.SDK_INT);
		// The "" + prefix turns a null device id into the text "null" instead of failing.
		parameters.set("id", ""+mTelephonyMgr.getDeviceId());
		parameters.set("platform", "Android");
		// A null section is sent as the text "null" for the same reason.
		parameters.set("section", "" + section);
		// model joins the manufacturer and model with one space, such as manufacturer "Acme" and
		// model "X1" giving "Acme X1".
		parameters.set("model", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("app_name", ""+mContext.getResources().getString(R.string.app_name)));
		nameValuePairs.add(new BasicNameValuePair("app_ver", ""+pInfo.versionName));
		nameValuePairs.add(new BasicNameValuePair("app_id", ""+"ro.ixvoza.romanii.danseaza"));
		nameValuePairs.add(new BasicNameValuePair("id", ""+mTelephonyMgr.getDeviceId()));
		nameValuePairs.add(new BasicNameValuePair("platform", "Android"));
		nameValuePairs.add(new BasicNameValuePair("section", "" + section));
		nameValuePairs.add(new BasicNameValuePair("model", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL));

		HttpHeaders headers = new HttpHeaders();
		headers.set("Content-Type", "text/html");
		HttpEntity<?> request = new HttpEntity<Object>(nameValuePairs);


		// The tracking endpoint is a fixed absolute URL, not built from Constant.serverBaseUrl.
		// The reply is read as a plain String with no mapping, and network errors leave through
		// the declared Exception.
		RestTemplate restTemplate=getRestTemplate();
		// the tracking hit is posted as form parameters
		return restTemplate.postForObject("http://www.mstats.ro/hits_app.php", parameters, String.class);
	}

}
