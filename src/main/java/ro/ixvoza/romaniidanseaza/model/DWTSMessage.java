/*
 * Jackson model of one message, with unknown keys ignored. Jackson builds it through the
 * no-argument constructor and fills the fields through their annotations. The four-argument
 * constructor leaves link null.
 */
package ro.ixvoza.romaniidanseaza.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One feed message. The timestamp is in seconds, the link may be missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DWTSMessage {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("message")
    private String message;

    @JsonProperty("link")
    private String link;

    public DWTSMessage(String id, String name, long timestamp, String message) {
        this.id = id;
        this.name = name;
        this.timestamp = timestamp;
        this.message = message;
    }

    public DWTSMessage() {
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }
}
