/*
 * Loads the list of shows with a GET to the getShows path under Constant.serverBaseUrl and maps
 * the reply onto GetShowsResponse.
 */
package ro.ixvoza.romaniidanseaza.network.requests;

import android.content.Context;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.network.responses.GetShowsResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class GetShowsRequest extends SpringAndroidSpiceRequest<GetShowsResponse> {

    private Context mContext;
    public GetShowsRequest(Context mContext) {
        super(GetShowsResponse.class);
        this.mContext = mContext;
    }

    @Override
    public GetShowsResponse loadDataFromNetwork() throws Exception {
        BaseSpiceService spiceService=new BaseSpiceService();
        // The request takes no parameters, so every call hits the same URL, and any network or
        // mapping error leaves through the declared Exception.
        return spiceService.createRestTemplate().getForObject(Constant.serverBaseUrl + "getShows", GetShowsResponse.class);
    }


}
