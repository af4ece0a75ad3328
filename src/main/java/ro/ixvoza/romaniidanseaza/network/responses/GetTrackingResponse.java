/*
 * Accepts any JSON reply and keeps no data from it.
 */
package ro.ixvoza.romaniidanseaza.network.responses;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTrackingResponse {
}
