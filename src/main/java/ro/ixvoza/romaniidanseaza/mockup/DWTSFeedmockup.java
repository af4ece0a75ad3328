/*
 * Builds a new list of four identical DWTSMessage entries on every call, so a caller can change
 * the returned sample feed without affecting later calls.
 */
package ro.ixvoza.romaniidanseaza.mockup;

import java.util.ArrayList;
import java.util.List;

import ro.ixvoza.romaniidanseaza.model.DWTSMessage;

public class DWTSFeedmockup {

    public static List<DWTSMessage> getFeed(){
        List<DWTSMessage> dwtsMessages = new ArrayList<>();
        // Each entry repeats the same four arguments, so the list holds four equal-valued but
        // separate objects.
        dwtsMessages.add(new DWTSMessage("1", "dummy 1", 1407837703L, "Frumoasa emisiune"));
        dwtsMessages.add(new DWTSMessage("1", "dummy 1", 1407837703L, "Frumoasa emisiune"));
        dwtsMessages.add(new DWTSMessage("1", "dummy 1", 1407837703L, "Frumoasa emisiune"));
        dwtsMessages.add(new DWTSMessage("1", "dummy 1", 1407837703L, "Frumoasa emisiune"));

        return dwtsMessages;
    }
}
