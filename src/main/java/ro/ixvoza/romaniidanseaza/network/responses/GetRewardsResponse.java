/*
 * Jackson reads the "rewards" array of a reply into a Reward list, skipping any other keys.
 */
package ro.ixvoza.romaniidanseaza.network.responses;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import ro.ixvoza.romaniidanseaza.model.Reward;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetRewardsResponse {

    public List<Reward> getRewards() {
        return rewards;
    }

    /**
     * The list is null if the key is absent.
     */
    @JsonProperty("rewards")
    private List<Reward> rewards;

}
