/*
 * Jackson reads a paged feed reply into this class: "pages" fills nrPages and "feed" fills the
 * message list, and any other keys are skipped.
 */
package ro.ixvoza.romaniidanseaza.network.responses;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import ro.ixvoza.romaniidanseaza.model.DWTSMessage;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetDWTSFeedResponse {

    public int getNrPages() {
        return nrPages;
    }

    public List<DWTSMessage> getDwtsMessages() {
        return dwtsMessages;
    }

    /**
     * If "pages" is absent, nrPages stays 0.
     */
    @JsonProperty("pages")
    private int nrPages;

    @JsonProperty("feed")
    private List<DWTSMessage> dwtsMessages;


}
