/*
 * Builds a JSON body with a fixed user id of "0", the platform name "android" and the device token
 * persisted on this device, then posts it to the server's updateToken path and returns the parsed
 * reply. RoboSpice runs loadDataFromNetwork, and it reads the token at that point, not when the
 * request object is built.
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
import ro.ixvoza.romaniidanseaza.network.responses.GetUpdateTokenResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class UpdateTokenRequest extends SpringAndroidSpiceRequest<GetUpdateTokenResponse> {
    private Context mContext;
    private String id;
    private String mPhone;
    /**
     * The context is kept so the persisted token can be read when the request runs; tokenTemp is
     * only stored in id.
     */
    public UpdateTokenRequest(Context context, String tokenTemp) {
        super(GetUpdateTokenResponse.class);
        mContext = context;
        id = tokenTemp;
    }

    @Override
    public GetUpdateTokenResponse loadDataFromNetwork() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        ObjectNode jRoot = new ObjectMapper().createObjectNode();
        jRoot.put("user_id", "0");
        jRoot.put("os", "android");
        // When no token is stored, the placeholder tokennotfound is sent, so the body always
        // carries a phone_token key.
        if (MainApplication.deviceToken.getValue(mContext) != null) {
            jRoot.put("phone_token", MainApplication.deviceToken.getValue(mContext));
        }
        else{
            jRoot.put("phone_token", "tokennotfound");
        }
        // The body is turned into text only to log it with an indent of two; the request itself
        // sends jRoot through the RestTemplate's message converter.
        StringWriter writer = new StringWriter();

        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.writeValue(writer, jRoot);

        String poststr = writer.toString();

        MainLog.logMsg("root obj", new JSONObject(poststr).toString(2));

        // The entity pairs jRoot with the JSON content type; the check below adds a Jackson
        // converter to the shared RestTemplate only when none is present, so repeated requests
        // don't stack converters.
        HttpEntity<?> request = new HttpEntity<Object>(jRoot, headers);

        //add converter to allow sending object to server in JSON format
        if (!BaseSpiceService.hasJacksonConverter(getRestTemplate()))
            getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        // The path is appended directly to serverBaseUrl, so that base must already end with a
        // separator.
        return getRestTemplate().postForObject(Constant.serverBaseUrl + "updateToken", request, GetUpdateTokenResponse.class);
    }
}
