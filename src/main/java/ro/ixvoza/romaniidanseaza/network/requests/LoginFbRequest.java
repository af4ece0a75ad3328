/*
 * Logs a user in with Facebook details. loadDataFromNetwork puts the Facebook id, first and last
 * name, email, phone token and a fixed os value of "android" into a JSON object. It logs that
 * object pretty-printed, then posts it with a JSON content type to the loginFb endpoint and maps
 * the reply onto LoginResponse. Every value comes from the constructor as given.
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

public class LoginFbRequest extends SpringAndroidSpiceRequest<LoginResponse> {

    private Context mContext;
    private String firstName;
    private String lastName;
    private String phoneToken;
    private String fbId;
    private String mEmail;

    /**
     * Email comes second, before the names, in this signature. All five values are Strings, so a
     * caller that swaps two of them still compiles and sends the wrong field.
     */
    public LoginFbRequest(Context context, String email, String firstName, String lastName, String phoneToken, String fbId) {
        super(LoginResponse.class);
        this.mContext = context;
        this.mEmail = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneToken = phoneToken;
        this.fbId = fbId;

    }

    @Override
    public LoginResponse loadDataFromNetwork() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);

        ObjectNode jRoot = new ObjectMapper().createObjectNode();
        jRoot.put("facebook_id", fbId);
        jRoot.put("first_name", firstName);
        jRoot.put("last_name", lastName);
        jRoot.put("email", mEmail);
        jRoot.put("phone_token", phoneToken);
        // os is always the literal "android", the same value the phone-number login and the
        // registration request send.
        jRoot.put("os", "android");

        StringWriter string = new StringWriter();
        ObjectMapper om = new ObjectMapper();
        om.writeValue(string, jRoot);
        String poststr = string.toString();
        // The node is turned into a String here only for the log; toString(2) re-indents it with
        // two spaces, and a parse failure would throw before anything is sent.
        MainLog.logMsg("root obj", (new JSONObject(poststr)).toString(2));

        HttpEntity<?> request = new HttpEntity<Object>(jRoot, headers);


        // add converter -> MappingJacksonHttpMessageConverter
        if (!BaseSpiceService.hasJacksonConverter(getRestTemplate()))
            getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        // The Jackson converter is added only when it is missing, so repeated requests on the same
        // template do not stack converters. The JSON content type on the entity lets that
        // converter write the ObjectNode body.
        return getRestTemplate().postForObject(Constant.serverBaseUrl + "loginFb", request, LoginResponse.class);
    }


}
