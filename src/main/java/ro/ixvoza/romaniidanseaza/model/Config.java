/*
 * Jackson model of the configuration reply. Unknown keys are ignored, and missing keys leave null
 * or 0.
 */
package ro.ixvoza.romaniidanseaza.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The app configuration: links, home banners and the SMS voting window (in seconds).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Config {

    @JsonProperty("link_cond")
    private String linkCond;

    @JsonProperty("link_reg")
    private String linkReg;

    @JsonProperty("link_stream")
    private String linkStream;

    @JsonProperty("banners")
    private List<Banner> banners;

    /**
     * Util.showSmsDialog compares it with now divided by 1000, both ends inclusive. For example,
     * with start 100 and end 200, every now from 100000 to 200999 ms falls inside the window.
     */
    @JsonProperty("vote_start")
    private long voteStart;

    @JsonProperty("vote_end")
    private long voteEnd;

    public String getLinkCond() {
        return linkCond;
    }

    public String getLinkReg() {
        return linkReg;
    }

    public String getLinkStream() {
        return linkStream;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public long getVoteStart() {
        return voteStart;
    }

    public long getVoteEnd() {
        return voteEnd;
    }
}
