/*
 * Fetches the videos for one show week and team with a GET to getVideoByShow/ followed by weekId
 * and teamId, and maps the reply onto GetVideoResponse.
 */
package ro.ixvoza.romaniidanseaza.network.requests;

import android.content.Context;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.network.responses.GetVideoResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class GetVideosByWeekRequest extends SpringAndroidSpiceRequest<GetVideoResponse> {

    private String weekId;
    private String teamId;

    public GetVideosByWeekRequest(Context mContext, String weekId,String teamId ) {
        super(GetVideoResponse.class);
        this.weekId = weekId;
        this.teamId=teamId;
    }

    @Override
    public GetVideoResponse loadDataFromNetwork() throws Exception {
        BaseSpiceService baseSpiceService = new BaseSpiceService();
        // Both ids are joined with a slash in the order week then team, so weekId "3" and teamId
        // "5" give serverBaseUrl + "getVideoByShow/3/5"; swapping them at the call site changes
        // the request.
        return baseSpiceService.createRestTemplate().getForObject(Constant.serverBaseUrl + "getVideoByShow/" + weekId + "/" + teamId, GetVideoResponse.class);
    }
}
