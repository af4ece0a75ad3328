/*
 * Asks the server for the chat state: loadDataFromNetwork gets a fresh RestTemplate from
 * BaseSpiceService, sends a GET to the checkChat path under Constant.serverBaseUrl, and maps the
 * reply body onto CheckChatResponse.
 */
package ro.ixvoza.romaniidanseaza.network.requests;

import android.content.Context;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.network.responses.CheckChatResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class CheckChatRequest extends SpringAndroidSpiceRequest<CheckChatResponse> {
    private Context mContext;

    public CheckChatRequest(Context mContext) {
        super(CheckChatResponse.class);
        this.mContext = mContext;
    }

    @Override
    public CheckChatResponse loadDataFromNetwork() throws Exception {
        BaseSpiceService baseSpiceService = new BaseSpiceService();
        // Any HTTP or mapping error leaves through the declared Exception, so the spice framework
        // treats the request as failed and returns no result.
        return baseSpiceService.createRestTemplate().getForObject(Constant.serverBaseUrl + "checkChat", CheckChatResponse.class);
    }
}
