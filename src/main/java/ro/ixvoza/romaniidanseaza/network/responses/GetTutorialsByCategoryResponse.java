/*
 * Jackson reads a reply's "tutorials" array into a Video list, skipping unknown keys.
 */
package ro.ixvoza.romaniidanseaza.network.responses;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import ro.ixvoza.romaniidanseaza.model.Video;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTutorialsByCategoryResponse {

    /**
     * The JSON key "tutorials" fills the field videos.
     */
    @JsonProperty("tutorials")
    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }


}
