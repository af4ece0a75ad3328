/*
 * Jackson model of the account reply, holding id, first name and token.
 */
package ro.ixvoza.romaniidanseaza.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account the server answers with after a login or a registration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("first_name")
    private String firstName;

    @JsonProperty("token")
    private String token;

    public long getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Builds JSON with the same three keys, indented by two spaces. JSONObject.put with a null
        // value adds no key, so a missing name or token is simply absent.
        JSONObject obj = new JSONObject();
        String result = "error";
        try {
            obj.put("user_id", getUserId());
            obj.put("first_name", getFirstName());
            obj.put("token", getToken());
            result = obj.toString(2);
        } catch (JSONException e) {
            // On a JSON failure the stack trace is printed and the text "error" is returned
            // instead.
            e.printStackTrace();
        }

        return result;
    }
}
