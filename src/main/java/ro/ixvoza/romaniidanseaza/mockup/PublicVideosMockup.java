/*
 * Returns a new list of five PublicVideo samples whose constructor arguments differ only in the
 * last one, which fills the has_voted field: the first two entries carry 1 and the last three
 * carry 0.
 */
package ro.ixvoza.romaniidanseaza.mockup;

import java.util.ArrayList;
import java.util.List;

import ro.ixvoza.romaniidanseaza.model.PublicVideo;

public class PublicVideosMockup {

    public static List<PublicVideo> getVideos(){
        List<PublicVideo> videos = new ArrayList<>();
        // Arguments map in order to videoId, vimeoId, title, duration, upload_date, thumbnail,
        // userName, nrVotes and vote, while videoLink, weekly and weeklyVotes keep their defaults
        // of null and 0.
        videos.add(new PublicVideo("1", "24207533", "Salsa - Dance", "105", 123124L, "http://i.vimeocdn.com/video/158366201_640.jpg",
                "user dummy1", 100, 1));
        videos.add(new PublicVideo("1", "24207533", "Salsa - Dance", "105", 123124L, "http://i.vimeocdn.com/video/158366201_640.jpg",
                "user dummy1", 100, 1));
        videos.add(new PublicVideo("1", "24207533", "Salsa - Dance", "105", 123124L, "http://i.vimeocdn.com/video/158366201_640.jpg",
                "user dummy1", 100, 0));
        videos.add(new PublicVideo("1", "24207533", "Salsa - Dance", "105", 123124L, "http://i.vimeocdn.com/video/158366201_640.jpg",
                "user dummy1", 100, 0));
        videos.add(new PublicVideo("1", "24207533", "Salsa - Dance", "105", 123124L, "http://i.vimeocdn.com/video/158366201_640.jpg",
                "user dummy1", 100, 0));


        return videos;
    }

}
