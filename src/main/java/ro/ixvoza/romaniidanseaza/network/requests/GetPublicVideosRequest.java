/*
 * Fetches the weekly public videos for one id with a GET to getPublicVideosWeekly/ followed by
 * that id, and maps the reply onto GetPublicVideosResponse.
 */
package ro.ixvoza.romaniidanseaza.network.requests;

import android.content.Context;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.network.responses.GetPublicVideosResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class GetPublicVideosRequest extends SpringAndroidSpiceRequest<GetPublicVideosResponse> {
    private Context mContext;
    private long uid;

    public GetPublicVideosRequest(Context mContext,long uid) {
        super(GetPublicVideosResponse.class);
        this.mContext = mContext;
        this.uid = uid;
    }

    @Override
    public GetPublicVideosResponse loadDataFromNetwork() throws Exception {
        BaseSpiceService baseSpiceService = new BaseSpiceService();
        // The long uid is appended in decimal, so uid 7 yields serverBaseUrl +
        // "getPublicVideosWeekly/7"; errors from the call leave through the declared Exception.
        return baseSpiceService.createRestTemplate().getForObject(Constant.serverBaseUrl + "getPublicVideosWeekly/"+ uid, GetPublicVideosResponse.class);
    }
}
