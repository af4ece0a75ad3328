/*
 * Loads the rewards list with a GET to the getRewards path under Constant.serverBaseUrl and maps
 * the reply body onto GetRewardsResponse.
 */
package ro.ixvoza.romaniidanseaza.network.requests;

import android.content.Context;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.network.responses.GetRewardsResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class GetRewardsRequest extends SpringAndroidSpiceRequest<GetRewardsResponse> {

    private Context mContext;

    public GetRewardsRequest(Context mContext) {
        super(GetRewardsResponse.class);
        this.mContext = mContext;
    }

    @Override
    public GetRewardsResponse loadDataFromNetwork() throws Exception {
        // The template comes from a new BaseSpiceService on each call, not from getRestTemplate,
        // so converters added elsewhere to the request's template do not apply here.
        BaseSpiceService baseSpiceService = new BaseSpiceService();
        return baseSpiceService.createRestTemplate().getForObject(Constant.serverBaseUrl + "getRewards", GetRewardsResponse.class);
    }
}
