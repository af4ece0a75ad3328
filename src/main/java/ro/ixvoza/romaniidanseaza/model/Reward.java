/*
 * Jackson model of a reward with unknown keys ignored. The annotation binds the JSON key
 * "description" to the field descriprion, whatever that field is called.
 */
package ro.ixvoza.romaniidanseaza.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Reward {

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String descriprion;

    @JsonProperty("link_img")
    private String imgLink;

    public String getTitle() {
        return title;
    }

    public String getDescriprion() {
        return descriprion;
    }

    public String getImgLink() {
        return imgLink;
    }
}
