/*
 * Loads the tutorial categories with a GET to the getTutorialCategories path under
 * Constant.serverBaseUrl and maps the reply onto GetTutorialCategoriesResponse.
 */
package ro.ixvoza.romaniidanseaza.network.requests;

import android.content.Context;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.network.responses.GetTutorialCategoriesResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class GetTutorialCategoriesRequest extends SpringAndroidSpiceRequest<GetTutorialCategoriesResponse> {


    private Context mContext;

    public GetTutorialCategoriesRequest(Context mContext) {
        super(GetTutorialCategoriesResponse.class);
        this.mContext = mContext;
    }

    @Override
    public GetTutorialCategoriesResponse loadDataFromNetwork() throws Exception {
        BaseSpiceService baseSpiceService = new BaseSpiceService();
        // The template comes from a new BaseSpiceService each time, and the call takes no
        // parameters, so the result depends only on the server's data. Failures leave through the
        // declared Exception.
        return baseSpiceService.createRestTemplate().getForObject(Constant.serverBaseUrl + "getTutorialCategories", GetTutorialCategoriesResponse.class);
    }
}
