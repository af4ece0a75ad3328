/*
 * Represents a video category that Jackson fills from the keys category_id, category_name,
 * pic_link and nr_videos while ignoring any other keys. toString writes the same four keys back
 * out as indented JSON, so its output uses the names Jackson reads.
 */
package ro.ixvoza.romaniidanseaza.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Category implements Serializable{

    @JsonProperty("category_id")
    private long catId;

    @JsonProperty("category_name")
    private String catName;

    @JsonProperty("pic_link")
    private String imgLink;

    @JsonProperty("nr_videos")
    private int nrVideos;

    public Category(long catId, String catName, String imgLink, int nrVideos) {
        this.catId = catId;
        this.catName = catName;
        this.imgLink = imgLink;
        this.nrVideos = nrVideos;
    }

    /**
     * Used by Jackson; catId and nrVideos start at 0 and the two strings start as null until their
     * keys are read.
     */
    public Category() {
    }

    public long getCatId() {
        return catId;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public int getNrVideos() {
        return nrVideos;
    }

    public void setNrVideos(int nrVideos) {
        this.nrVideos = nrVideos;
    }

    @Override
    public String toString() {
        // Built with org.json rather than Jackson, so these key names must be kept in step with
        // the annotations by hand.
        JSONObject obj = new JSONObject();
        // Returned unchanged if a put or the final toString throws JSONException, after the stack
        // trace is printed.
        String result = "error";
        try {
            obj.put("category_id", getCatId());
            obj.put("category_name", getCatName());
            obj.put("pic_link", getImgLink());
            obj.put("nr_videos", getNrVideos());
            // Indents each nesting level by two spaces.
            result = obj.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

}
