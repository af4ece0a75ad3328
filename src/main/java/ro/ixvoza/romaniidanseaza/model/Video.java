/*
 * Jackson model of a video entry, with unknown keys ignored. The seven-argument constructor fills
 * every field, and the empty one lets Jackson create instances. Being Serializable, it can be
 * passed in Intent extras, since every field is a String or a long.
 */
package ro.ixvoza.romaniidanseaza.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Video implements Serializable {

    @JsonProperty("video_id")
    private String videoId;

    @JsonProperty("vimeo_id")
    private String vimeoId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("duration")
    private String duration;

    /**
     * The JSON key and the field share the name upload_date, and getUpload_date returns the value
     * as received, with no unit conversion.
     */
    @JsonProperty("upload_date")
    private long upload_date;

    @JsonProperty("link_video")
    private String videoLink;

    @JsonProperty("thumbnail_large")
    private String thumbnail;

    public Video(String videoId, String vimeoId, String title, String duration,
                 long upload_date, String videoLink, String thumbnail) {
        this.videoId = videoId;
        this.vimeoId = vimeoId;
        this.title = title;
        this.duration = duration;
        this.upload_date = upload_date;
        this.videoLink = videoLink;
        this.thumbnail = thumbnail;
    }

    public Video() {
    }

    public String getVimeoId() {
        return vimeoId;
    }

    public String getTitle() {
        return title;
    }

    public long getUpload_date() {
        return upload_date;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
