/*
 * Models an uploaded video with its vote counts, which Jackson fills from JSON while ignoring
 * unknown keys. The nine-argument constructor fills the identifying, descriptive and vote fields
 * but leaves videoLink null and weekly and weeklyVotes at 0, so those three get values only from
 * JSON or from their setters. toString writes indented JSON, but it renames two of its keys and
 * leaves out some fields. Its output therefore cannot be read back through Jackson into an equal
 * object.
 */
package ro.ixvoza.romaniidanseaza.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PublicVideo implements Serializable {

    /**
     * Left out of both the constructor and toString, so it is set only through JSON or
     * setVideoLink.
     */
    @JsonProperty("link_video")
    private String videoLink;

    @JsonProperty("weekly")
    private int weekly;

    @JsonProperty("weekly_votes")
    private int weeklyVotes;

    @JsonProperty("video_id")
    private String videoId;

    @JsonProperty("vimeo_id")
    private String vimeoId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("duration")
    private String duration;

    /**
     * The annotation fixes the JSON key, and the field and its accessors keep the same underscore
     * spelling.
     */
    @JsonProperty("upload_date")
    private long upload_date;

    @JsonProperty("thumbnail_large")
    private String thumbnail;

    @JsonProperty("user_name")
    private String userName;

    /**
     * Read from total_votes, but toString writes this value under nr_votes.
     */
    @JsonProperty("total_votes")
    private int nrVotes;

    /**
     * Read from has_voted and written by toString as vote; the sample data puts 1 or 0 in this
     * int.
     */
    @JsonProperty("has_voted")
    private int vote;

    public PublicVideo(String videoId, String vimeoId, String title,
                       String duration, long upload_date, String thumbnail,
                       String userName, int nrVotes, int vote) {
        this.videoId = videoId;
        this.vimeoId = vimeoId;
        this.title = title;
        this.duration = duration;
        this.upload_date = upload_date;
        this.thumbnail = thumbnail;
        this.userName = userName;
        this.nrVotes = nrVotes;
        this.vote = vote;
    }

    /**
     * Required by Jackson; every String field starts as null and every numeric field as 0 until
     * JSON supplies a value.
     */
    public PublicVideo() {
    }

    public int getWeeklyVotes() {
        return weeklyVotes;
    }

    public void setWeeklyVotes(int weeklyVotes) {
        this.weeklyVotes = weeklyVotes;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVimeoId() {
        return vimeoId;
    }

    public void setVimeoId(String vimeoId) {
        this.vimeoId = vimeoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(long upload_date) {
        this.upload_date = upload_date;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getNrVotes() {
        return nrVotes;
    }

    public void setNrVotes(int nrVotes) {
        this.nrVotes = nrVotes;
    }

    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public int getWeekly() {
        return weekly;
    }

    public void setWeekly(int weekly) {
        this.weekly = weekly;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        // Kept as the return value when a JSONException interrupts building the object.
        String result = "error";
        try {
            obj.put("video_id", getVideoId());
            obj.put("vimeo_id", getVimeoId());
            obj.put("title", getTitle());
            obj.put("duration", getDuration());
            // The long is written as a JSON number, for example 123124 from the sample data.
            obj.put("upload_date", getUpload_date());
            obj.put("thumbnail_large", getThumbnail());
            obj.put("user_name", getUserName());
            // Because of this key name, and vote below, feeding this output back through Jackson
            // leaves nrVotes and vote at 0.
            obj.put("nr_votes", getNrVotes());
            obj.put("vote", getVote());
            // videoLink, weekly and weeklyVotes are not among the keys written above.
            result = obj.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
