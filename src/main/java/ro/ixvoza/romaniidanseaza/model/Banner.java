/*
 * Holds a banner's image link and browser link as a Jackson bean that reads link_img and
 * link_browser from JSON.
 */
package ro.ixvoza.romaniidanseaza.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown keys are skipped, so extra fields sent alongside a banner do not make deserialization
 * fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Banner {

    @JsonProperty("link_img")
    private String linkImg;

    @JsonProperty("link_browser")
    private String linkBrowser;

    public Banner(String linkImg, String linkBrowser) {
        this.linkImg = linkImg;
        this.linkBrowser = linkBrowser;
    }

    /**
     * Lets Jackson create the object first and then set both links, which stay null if their keys
     * are absent.
     */
    public Banner() {
    }

    public String getLinkImg() {
        return linkImg;
    }

    public void setLinkImg(String linkImg) {
        this.linkImg = linkImg;
    }

    public String getLinkBrowser() {
        return linkBrowser;
    }

    public void setLinkBrowser(String linkBrowser) {
        this.linkBrowser = linkBrowser;
    }
}
