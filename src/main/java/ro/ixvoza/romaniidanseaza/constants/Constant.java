/*
 * Holds the app-wide server base address, the analytics key and the fixed links used for opening
 * the Facebook page and for sharing.
 */
package ro.ixvoza.romaniidanseaza.constants;

public class Constant
{
    /**
     * Unlike the other values this one is not final, so any code can reassign the base address at
     * run time.
     */
    public static String serverBaseUrl = "http://app.example/dancing/";

    public static final String FLURRY_ANALYTICS_KEY = "FLURRY_API_KEY_PLACEHOLDER";

    public static final String LINK_FACEBOOK_PAGE = "https://www.facebook.com/exampledancepage";
    public static final String LINK_SHARE_PICTURE = "http://app.example/dancing/app/webroot/img/fb_share_200x200_new.jpg";
    public static final String LINK_SHARE_PUBLIC_VIDEOS = "https://www.facebook.com/exampledancepage/app_FACEBOOK_APP_ID_PLACEHOLDER?app_data=2";
    public static final String LINK_SHARE_TUTORIALS = "https://www.facebook.com/exampledancepage/app_FACEBOOK_APP_ID_PLACEHOLDER?app_data=3";
    public static final String LINK_SHARE_STARS_VIDEOS = "https://www.facebook.com/exampledancepage/app_FACEBOOK_APP_ID_PLACEHOLDER?app_data=1";

}
