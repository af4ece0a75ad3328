package ro.ixvoza.romaniidanseaza.network.responses;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Status 1 while the show, and with it the chat and the stream, is on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckChatResponse {

    @JsonProperty("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
