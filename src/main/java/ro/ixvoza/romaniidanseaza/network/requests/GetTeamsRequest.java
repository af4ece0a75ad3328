/*
 * Loads the teams data with a GET to the getStars path under Constant.serverBaseUrl and maps the
 * reply onto GetTeamsResponse.
 */
package ro.ixvoza.romaniidanseaza.network.requests;

import android.content.Context;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.network.responses.GetTeamsResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class GetTeamsRequest extends SpringAndroidSpiceRequest<GetTeamsResponse> {

    private Context mContext;
    public GetTeamsRequest(Context mContext) {
        super(GetTeamsResponse.class);
        this.mContext = mContext;
    }

    @Override
    public GetTeamsResponse loadDataFromNetwork() throws Exception {
        BaseSpiceService spiceService=new BaseSpiceService();
        // The path is getStars, not a teams path, so a maintainer who renames the endpoint must
        // change this string and leave the response type as it is.
        return spiceService.createRestTemplate().getForObject(Constant.serverBaseUrl + "getStars", GetTeamsResponse.class);
    }


}
