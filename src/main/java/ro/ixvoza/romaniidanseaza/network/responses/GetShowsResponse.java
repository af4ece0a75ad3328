package ro.ixvoza.romaniidanseaza.network.responses;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import ro.ixvoza.romaniidanseaza.model.Show;

/**
 * Maps the "shows" key and ignores other keys. A missing list stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetShowsResponse {

    @JsonProperty("shows")
    private List<Show> shows;

    public List<Show> getShows() {
        return shows;
    }
}
