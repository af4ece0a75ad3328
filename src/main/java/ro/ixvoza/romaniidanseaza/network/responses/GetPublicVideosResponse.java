/*
 * Jackson reads the "allVideos" array of a reply into a PublicVideo list; unknown keys are
 * ignored.
 */
package ro.ixvoza.romaniidanseaza.network.responses;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import ro.ixvoza.romaniidanseaza.model.PublicVideo;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPublicVideosResponse {

    /**
     * The list is null when "allVideos" is missing.
     */
    @JsonProperty("allVideos")
    private List<PublicVideo> allVideos;

    public List<PublicVideo> getAllVideos() {
        return allVideos;
    }
}
