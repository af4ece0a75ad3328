/*
 * Holds a person's profile text, photo and Facebook links, SMS fields, partner name and a list of
 * Video objects, filled by Jackson from the annotated keys with unknown keys ignored. The
 * nine-argument constructor sets every field except id and smsNr, which stay null until JSON or a
 * setter supplies them. The videos list is stored and returned by reference, so a list passed in
 * or obtained from getVideos is shared with the Star. StarsMockup hands one such list to several
 * stars, so a change to it is seen by all of them.
 */
package ro.ixvoza.romaniidanseaza.model;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Star implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("sms_nr")
    private String smsNr;

    @JsonProperty("name")
    private String starName;

    @JsonProperty("description")
    private String description;

    @JsonProperty("details")
    private String details;

    @JsonProperty("photo_link")
    private String photoLink;

    @JsonProperty("link_facebook")
    private String facebookLink;

    @JsonProperty("status")
    private String status;

    /**
     * The JSON key is sms_text, while the field and its accessors use the name textSMS.
     */
    @JsonProperty("sms_text")
    private String textSMS;

    /**
     * The JSON key is spelled partener_name; the annotation, not the field name, decides which key
     * is read.
     */
    @JsonProperty("partener_name")
    private String partenerName;

    /**
     * Jackson builds each element of the nested array as a Video; the list stays null when the key
     * is absent and the no-arg constructor was used.
     */
    @JsonProperty("videos")
    private List<Video> videos;

    /**
     * Parameter order differs from field order: status comes after the two links and before
     * textSMS, and videos is last.
     */
    public Star(String starName, String description, String details,
                String photoLink, String facebookLink, String status,
                String textSMS, String partenerName, List<Video> videos) {
        this.starName = starName;
        this.description = description;
        this.details = details;
        this.photoLink = photoLink;
        this.facebookLink = facebookLink;
        this.status = status;
        this.textSMS = textSMS;
        this.partenerName = partenerName;
        this.videos = videos;
    }

    /**
     * Needed by Jackson; every field starts as null.
     */
    public Star() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSmsNr() {
        return smsNr;
    }

    public void setSmsNr(String smsNr) {
        this.smsNr = smsNr;
    }

    public String getStarName() {
        return starName;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getPhotoLink() {
        return photoLink;
    }

    public void setPhotoLink(String photoLink) {
        this.photoLink = photoLink;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public void setFacebookLink(String facebookLink) {
        this.facebookLink = facebookLink;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTextSMS() {
        return textSMS;
    }

    public void setTextSMS(String textSMS) {
        this.textSMS = textSMS;
    }

    public String getPartenerName() {
        return partenerName;
    }

    public void setPartenerName(String partenerName) {
        this.partenerName = partenerName;
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * getVideos.
     */
    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    @Override
    public String toString() {
        // Leaves out id, sms_nr and partener_name. It reports the video count as a string under
        // nr_of_videos, a key Jackson does not read, and 0 without a list. If building the JSON
        // throws, the text "error" is returned.
        JSONObject obj = new JSONObject();
        String result = "error";
        try {
            obj.put("name", getStarName());
            obj.put("description", getDescription());
            obj.put("details", getDetails());
            obj.put("status", getStatus());
            obj.put("sms_text", getTextSMS());
            obj.put("photo_link", getPhotoLink());
            obj.put("link_facebook", getFacebookLink());
            // Concatenating with an empty string turns the count into text, so a list of five
            // videos is written as "5" rather than 5.
            obj.put("nr_of_videos", "" + (getVideos() != null ? getVideos().size() : 0));
            // Indents each nesting level by two spaces.
            result = obj.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
