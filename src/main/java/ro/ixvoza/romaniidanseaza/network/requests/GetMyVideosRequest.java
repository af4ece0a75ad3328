/*
 * Posts a JSON body holding one user id to the getMyVideos endpoint and maps the reply onto
 * GetMyVideosResponse. loadDataFromNetwork builds the body as a Jackson ObjectNode and serialises
 * it to text only for the log. It then wraps the node with a JSON content-type header and posts it
 * through the request's own RestTemplate, after making sure a Jackson converter is registered on
 * that template.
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
import ro.ixvoza.romaniidanseaza.network.responses.GetMyVideosResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class GetMyVideosRequest extends SpringAndroidSpiceRequest<GetMyVideosResponse>{

    private Context mContext;
    private long userId;

    public GetMyVideosRequest(Context mContext, long userId) {
        super(GetMyVideosResponse.class);
        this.mContext = mContext;
        this.userId = userId;
    }

    @Override
    public GetMyVideosResponse loadDataFromNetwork() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);


        ObjectNode jRoot = new ObjectMapper().createObjectNode();
        // For userId 42 the body becomes {"user_id":42}, with the id as a JSON number rather than
        // a string.
        jRoot.put("user_id",userId);



        StringWriter string = new StringWriter();
        ObjectMapper om = new ObjectMapper();
        om.writeValue(string, jRoot);
        String poststr = string.toString();
        // toString(2) re-indents the text with two spaces per level; this feeds only the log, and
        // a parse failure here would throw before anything is posted.
        MainLog.logMsg("root obj", (new JSONObject(poststr)).toString(2));

        HttpEntity<?> request = new HttpEntity<Object>(jRoot, headers);


        // add converter -> MappingJacksonHttpMessageConverter
        if (!BaseSpiceService.hasJacksonConverter(getRestTemplate()))
            getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        // The converter check runs before each post, so the Jackson converter is added once and
        // later calls on the same template do not add it again.
        return getRestTemplate().postForObject(Constant.serverBaseUrl + "getMyVideos", request, GetMyVideosResponse.class);
    }

}
