/*
 * Fetches the tutorials in one category with a GET to getTutorials/ followed by the category
 * string, and maps the reply onto GetTutorialsByCategoryResponse.
 */
package ro.ixvoza.romaniidanseaza.network.requests;

import android.content.Context;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.network.responses.GetTutorialsByCategoryResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class GetTutorialsByCategoryRequest extends SpringAndroidSpiceRequest<GetTutorialsByCategoryResponse> {
    private String category;

    public GetTutorialsByCategoryRequest(Context context, String category) {
        super(GetTutorialsByCategoryResponse.class);
        this.category = category;
    }

    @Override
    public GetTutorialsByCategoryResponse loadDataFromNetwork() throws Exception {
        BaseSpiceService baseSpiceService = new BaseSpiceService();
        // The category is appended as given; for "salsa" the URL is serverBaseUrl +
        // "getTutorials/salsa". A null category becomes the text "null" through string
        // concatenation.
        return baseSpiceService.createRestTemplate().getForObject(Constant.serverBaseUrl + "getTutorials/" + category, GetTutorialsByCategoryResponse.class);
    }
}
