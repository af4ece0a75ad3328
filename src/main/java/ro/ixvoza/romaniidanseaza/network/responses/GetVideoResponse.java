/*
 * Jackson reads the "videos" array of a reply into a Video list; unknown keys are skipped.
 */
package ro.ixvoza.romaniidanseaza.network.responses;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import ro.ixvoza.romaniidanseaza.model.Video;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetVideoResponse {

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * The list is null if the key is absent.
     */
    @JsonProperty("videos")
    private List<Video> videos;
}
