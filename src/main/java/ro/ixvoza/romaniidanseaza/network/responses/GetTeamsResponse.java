/*
 * Jackson reads the "stars" array of a reply into a Star list, ignoring keys it doesn't know.
 */
package ro.ixvoza.romaniidanseaza.network.responses;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import ro.ixvoza.romaniidanseaza.model.Star;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTeamsResponse {

    /**
     * The list is null when "stars" is missing.
     */
    @JsonProperty("stars")
    private List<Star> stars;

    public List<Star> getStars() {
        return stars;
    }

}
