/*
 * Loads the app configuration with a GET to the getConfig path under Constant.serverBaseUrl and
 * maps the reply body onto ConfigResponse, using a RestTemplate built by BaseSpiceService.
 */
package ro.ixvoza.romaniidanseaza.network.requests;

import android.content.Context;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.network.responses.ConfigResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class GetConfigRequest extends SpringAndroidSpiceRequest<ConfigResponse>{
    private Context mContext;

    public GetConfigRequest(Context mContext) {
        super(ConfigResponse.class);
        this.mContext = mContext;
    }

    @Override
    public ConfigResponse loadDataFromNetwork() throws Exception {
        // A new BaseSpiceService is created on each call only to obtain its RestTemplate, so this
        // path does not use the request's own getRestTemplate.
        BaseSpiceService baseSpiceService = new BaseSpiceService();
        return baseSpiceService.createRestTemplate().getForObject(Constant.serverBaseUrl + "getConfig", ConfigResponse.class);
    }
}
