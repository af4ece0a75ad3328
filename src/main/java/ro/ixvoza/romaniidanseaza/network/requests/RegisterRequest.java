/*
 * Registers a user: loadDataFromNetwork builds a JSON object from the phone, first and last name,
 * email and phone token passed to the constructor, plus os "android". It logs the object
 * pretty-printed, then posts it with a JSON content type to the register endpoint, mapping the
 * reply onto the same LoginResponse type the login requests use.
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

import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.log.MainLog;
import ro.ixvoza.romaniidanseaza.network.responses.LoginResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class RegisterRequest extends SpringAndroidSpiceRequest<LoginResponse> {

	private Context mContext;
	private String firstName;
	private String lastName;
	private String phoneToken;
	private String phone;
	private String mEmail;

	/**
	 * The parameters are all Strings in the order email, first name, last name, phone token,
	 * phone; the phone comes last, after the token, so callers must follow this order exactly.
	 */
	public RegisterRequest(Context context, String email, String firstName, String lastName, String phoneToken, String phone) {
		super(LoginResponse.class);
		this.mContext = context;
		this.mEmail = email;
		this.firstName = firstName;
		this.lastName = lastName;
		this.phoneToken = phoneToken;
		this.phone = phone;

	}

	@Override
	public LoginResponse loadDataFromNetwork() throws Exception {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);

		ObjectNode jRoot = new ObjectMapper().createObjectNode();
		jRoot.put("phone", phone);
		jRoot.put("first_name", firstName);
		jRoot.put("last_name", lastName);
		jRoot.put("email", mEmail);
		jRoot.put("phone_token", phoneToken);
        // os is fixed to "android"; the phone token is sent as the caller gave it, with no
        // fallback as in the phone-number login.
        jRoot.put("os","android");


		StringWriter string = new StringWriter();
		ObjectMapper om = new ObjectMapper();
		om.writeValue(string, jRoot);
		String poststr = string.toString();
		// toString(2) re-indents the text with two spaces for the log only; the posted body is the
		// node, serialised again by the Jackson converter.
		MainLog.logMsg("root obj", (new JSONObject(poststr)).toString(2));

		HttpEntity<?> request = new HttpEntity<Object>(jRoot, headers);


		// add converter -> MappingJacksonHttpMessageConverter
		if (!BaseSpiceService.hasJacksonConverter(getRestTemplate()))
			getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
		// The converter check ensures the template can write the JSON body; it adds the converter
		// only when none is registered, so reused templates do not collect duplicates.
		return getRestTemplate().postForObject(Constant.serverBaseUrl + "register", request, LoginResponse.class);
	}


}
