/*
 * Jackson reads a vote reply's "votesWeekly", "status" and "nr_votes" numbers into three int
 * fields; unknown keys are skipped. The setters let callers change the values after parsing.
 */
package ro.ixvoza.romaniidanseaza.network.responses;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VotePublicVideoResponse {

    /**
     * Each of these three fields stays 0 when its key is missing from the reply.
     */
    @JsonProperty("votesWeekly")
    private int votesWeekly;

    @JsonProperty("status")
    private int status;

    /**
     * The JSON key nr_votes maps to nrVotes.
     */
    @JsonProperty("nr_votes")
    private int nrVotes;

    public int getVotesWeekly() {
        return votesWeekly;
    }

    public void setVotesWeekly(int votesWeekly) {
        this.votesWeekly = votesWeekly;
    }

    public void setNrVotes(int nrVotes) {
        this.nrVotes = nrVotes;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }
    public int getNrVotes() {
        return nrVotes;
    }

}
