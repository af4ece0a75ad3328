/*
 * Fetches one page of the feed: the page number given at construction is appended after "page:" in
 * the getDwtsFeedLink path, and the GET reply is mapped onto GetDWTSFeedResponse.
 */
package ro.ixvoza.romaniidanseaza.network.requests;

import android.content.Context;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.network.responses.GetDWTSFeedResponse;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

public class GetDwtsFeedRequest extends SpringAndroidSpiceRequest<GetDWTSFeedResponse> {

    private Context mContext;
    /**
     * Kept as a long although the constructor takes an int, so every int page widens without loss;
     * the value reaches the URL unchecked, so 0 or a negative number is sent as given.
     */
    private long pageNr;

    public GetDwtsFeedRequest(Context mContext,int pageNr) {
        super(GetDWTSFeedResponse.class);
        this.mContext = mContext;
        this.pageNr = pageNr;
    }

    @Override
    public GetDWTSFeedResponse loadDataFromNetwork() throws Exception {
        BaseSpiceService baseSpiceService = new BaseSpiceService();
        // Example: pageNr 2 gives serverBaseUrl + "getDwtsFeedLink/page:2".
        return baseSpiceService.createRestTemplate().getForObject(Constant.serverBaseUrl + "getDwtsFeedLink/page:" + pageNr, GetDWTSFeedResponse.class);
    }
}
