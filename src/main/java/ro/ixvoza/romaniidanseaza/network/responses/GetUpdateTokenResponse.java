/*
 * Jackson model of the token update reply. Only the integer "status" is read, and it is 0 when the
 * key is missing.
 */
package ro.ixvoza.romaniidanseaza.network.responses;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUpdateTokenResponse {

    @JsonProperty("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
