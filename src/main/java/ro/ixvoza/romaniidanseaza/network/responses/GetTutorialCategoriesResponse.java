/*
 * Jackson reads the "categories" array of a reply into a Category list, with unknown keys ignored.
 */
package ro.ixvoza.romaniidanseaza.network.responses;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import ro.ixvoza.romaniidanseaza.model.Category;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTutorialCategoriesResponse {

    /**
     * The list is null when the reply has no "categories" key.
     */
    @JsonProperty("categories")
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
