/*
 * Jackson reads a login reply's "status" number and "user" object, dropping other keys.
 * PersistentUser.load also builds this type from saved JSON using Gson.
 */
package ro.ixvoza.romaniidanseaza.network.responses;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import ro.ixvoza.romaniidanseaza.model.User;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse {

    /**
     * status stays 0 if the reply omits it.
     */
    @JsonProperty("status")
    private int status;

    public int getStatus() {
        return status;
    }


    public User getUser() {
        return user;
    }

    @JsonProperty("user")
    private User user;

}
