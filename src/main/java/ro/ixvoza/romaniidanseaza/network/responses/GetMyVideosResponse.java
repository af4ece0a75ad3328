/*
 * Jackson reads the "videos" array of a reply into a list of PublicVideo, skipping unknown keys.
 */
package ro.ixvoza.romaniidanseaza.network.responses;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import ro.ixvoza.romaniidanseaza.model.PublicVideo;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMyVideosResponse {

    public List<PublicVideo> getVideos() {
        return videos;
    }

    /**
     * The list is null when the reply has no "videos" key.
     */
    @JsonProperty("videos")
    private List<PublicVideo> videos;
}
