/*
 * Sends a vote for a video as a JSON POST to the votesWeekly path and maps the reply to
 * VotePublicVideoResponse. The caller supplies all three values; RoboSpice runs
 * loadDataFromNetwork, which builds the body, logs it and posts it.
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
import ro.ixvoza.romaniidanseaza.network.responses.VotePublicVideoResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class VotePublicVideoRequest extends SpringAndroidSpiceRequest<VotePublicVideoResponse> {
    private Context mContext;
    private long userId;
    private long videoId;
    private long timestamp;

    /**
     * The timestamp comes from the caller and is not read from the clock here.
     */
    public VotePublicVideoRequest(Context context, long user_id, long video_id, long timestamp) {
        super(VotePublicVideoResponse.class);
        this.mContext = context;
        userId = user_id;
        videoId = video_id;
        this.timestamp = timestamp;
    }

    @Override
    public VotePublicVideoResponse loadDataFromNetwork() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);

        // The values are put as longs, so they go out as JSON numbers, for example
        // {"user_id":12,"video_id":7,"timestamp":1000}.
        ObjectNode jRoot = new ObjectMapper().createObjectNode();
        jRoot.put("user_id", userId);
        jRoot.put("video_id", videoId);
        jRoot.put("timestamp", timestamp);

        // This text copy exists only for the indented log line; the POST sends jRoot itself.
        StringWriter writer = new StringWriter();
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.writeValue(writer, jRoot);
        String poststr = writer.toString();

        MainLog.logMsg("root obj", new JSONObject(poststr).toString(2));


        // Before the POST, a Jackson converter is added to the RestTemplate only when one is
        // missing, so repeated votes don't add duplicates.
        HttpEntity<?> request = new HttpEntity<Object>(jRoot, headers);

        //add converter to allow sending object to server in JSON format
        if (!BaseSpiceService.hasJacksonConverter(getRestTemplate()))
            getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        // The reply body is parsed straight into VotePublicVideoResponse, whose fields stay 0 for
        // keys the server leaves out.
        return getRestTemplate().postForObject(Constant.serverBaseUrl + "votesWeekly", request, VotePublicVideoResponse.class);
    }
}
