/*
 * Jackson model of a show, with unknown keys ignored. Being Serializable, it can travel in Intent
 * or Bundle extras, and its fields are only a long and Strings. The date is kept as the server's
 * text.
 */
package ro.ixvoza.romaniidanseaza.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One weekly show. Only the status "activat" opens its videos.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Show implements Serializable {

    @JsonProperty("id")
    private long id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("date")
    private String date;

    @JsonProperty("pic_link")
    private String picLink;

    @JsonProperty("status")
    private String status;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getPicLink() {
        return picLink;
    }

    public String getStatus() {
        return status;
    }
}
