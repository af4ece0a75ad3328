/*
 * Logs a user in by email and phone. loadDataFromNetwork builds a JSON object with email, phone,
 * os "android" and a phone token read from MainApplication.deviceToken, logs it, and posts it to
 * the login endpoint, mapping the reply onto LoginResponse. Unlike the registration and Facebook
 * requests, the token is looked up at send time rather than passed in.
 */
package ro.ixvoza.romaniidanseaza.network.requests;

import android.content.Context;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.io.StringWriter;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

import ro.ixvoza.romaniidanseaza.MainApplication;
import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.log.MainLog;
import ro.ixvoza.romaniidanseaza.network.responses.LoginResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class LoginRequest extends SpringAndroidSpiceRequest<LoginResponse> {

	private Context mContext;
	private String mEmail;
	private String mPhone;

	public LoginRequest(Context context, String email, String phone) {
		super(LoginResponse.class);
		this.mContext = context;
		this.mEmail = email;
		this.mPhone = phone;
	}

	@Override
	public LoginResponse loadDataFromNetwork() throws Exception {

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);

		ObjectNode jRoot = new ObjectMapper().createObjectNode();
		jRoot.put("email", mEmail);
		jRoot.put("phone", mPhone);
        jRoot.put("os", "android");

        // The stored token is read twice, once for the null check and once for the value. When it
        // is null, the placeholder "tokennotfound" is sent, so the phone_token key is present in
        // every body.
        if (MainApplication.deviceToken.getValue(mContext) != null) {
            jRoot.put("phone_token", MainApplication.deviceToken.getValue(mContext));
        } else {
            jRoot.put("phone_token", "tokennotfound");
        }


        StringWriter string = new StringWriter();
		ObjectMapper om = new ObjectMapper();
		om.writeValue(string, jRoot);
		String poststr = string.toString();
		// Serialising to text serves only the log; the entity below carries the ObjectNode itself,
		// and a parse error here would stop the request before it is posted.
		MainLog.logMsg("root obj", (new JSONObject(poststr)).toString(2));

		HttpEntity<?> request = new HttpEntity<Object>(jRoot, headers);


		// add converter -> MappingJacksonHttpMessageConverter
		if (!BaseSpiceService.hasJacksonConverter(getRestTemplate()))
			getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
		// The Jackson converter is registered on the request's own template before posting, and
		// only once, because the check skips the add when one is already there.
		return getRestTemplate().postForObject(Constant.serverBaseUrl + "login", request, LoginResponse.class);
	}


}
