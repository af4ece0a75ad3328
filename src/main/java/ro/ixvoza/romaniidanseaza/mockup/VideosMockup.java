/*
 * Returns a new list of five Video objects built from identical arguments, with fresh objects on
 * each call so callers can change the result freely.
 */
package ro.ixvoza.romaniidanseaza.mockup;

import java.util.ArrayList;
import java.util.List;

import ro.ixvoza.romaniidanseaza.model.Video;

public class VideosMockup {

    /**
     * Callers must use the exact mixed-case name getVIdeos.
     */
    public static List<Video> getVIdeos(){
        List<Video> videos = new ArrayList<>();
        // The sixth argument is an empty string in every entry, and the seventh is the thumbnail
        // image address.
        videos.add(new Video("1", "103299201","Salsa On Alki - Summer 2014",
                "120", 123L, "", "http://i.vimeocdn.com/video/485497883_640.jpg"));
        videos.add(new Video("1", "103299201", "Salsa On Alki - Summer 2014",
                "120", 123L,  "","http://i.vimeocdn.com/video/485497883_640.jpg"));
        videos.add(new Video("1", "103299201", "Salsa On Alki - Summer 2014",
                "120", 123L,  "","http://i.vimeocdn.com/video/485497883_640.jpg"));
        videos.add(new Video("1", "103299201","Salsa On Alki - Summer 2014",
                "120", 123L,  "","http://i.vimeocdn.com/video/485497883_640.jpg"));
        videos.add(new Video("1", "103299201", "Salsa On Alki - Summer 2014",
                "120", 123L,  "","http://i.vimeocdn.com/video/485497883_640.jpg"));

        return videos;
    }

}
