package ro.ixvoza.romaniidanseaza.network.responses;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import ro.ixvoza.romaniidanseaza.model.Config;

/**
 * Gson also rebuilds this class from PersistentConfig's saved JSON, so the field name "config" must
 * stay as it is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigResponse {

    @JsonProperty("config")
    private Config config;

    public Config getConfig() {
        return config;
    }
}
