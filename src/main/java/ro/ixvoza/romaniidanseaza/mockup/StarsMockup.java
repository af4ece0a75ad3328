/*
 * Builds sample Star data by first filling one list with five identical Video objects and then
 * adding four identical Star objects that all receive that same list instance. Star stores the
 * list it is given without copying it, so a change made through one star's getVideos shows up in
 * every star from the same call. Each call allocates new lists, so separate calls never share
 * state.
 */
package ro.ixvoza.romaniidanseaza.mockup;

import java.util.ArrayList;
import java.util.List;

import ro.ixvoza.romaniidanseaza.model.Star;
import ro.ixvoza.romaniidanseaza.model.Video;

public class StarsMockup {

    public static List<Star> getStarsDummy(){
        List<Star> stars = new ArrayList<>();
        // Created once and handed to every Star below rather than built again for each star.
        List<Video> videos = new ArrayList<>();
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
        // Arguments follow the Star constructor order (name, description, details, photo link,
        // Facebook link, status, SMS text, partner name, videos), so "1" lands in status, the
        // following string in textSMS, and id and smsNr stay null.
        stars.add(new Star("Alissa milano", "description goes here",
                "details go here", "http://img.najmama.sk/stories/Celebrity/Mamina/alyssa_milano_1.jpg",
                "https://www.facebook.com/AlyssaMilano", "1","Alyssa", "Enrique Iglesias",
                videos));

        stars.add(new Star("Alissa milano", "description goes here",
                "details go here", "http://img.najmama.sk/stories/Celebrity/Mamina/alyssa_milano_1.jpg",
                "https://www.facebook.com/AlyssaMilano", "1","Alyssa", "Enrique Iglesias",
                videos));

        stars.add(new Star("Alissa milano", "description goes here",
                "details go here", "http://img.najmama.sk/stories/Celebrity/Mamina/alyssa_milano_1.jpg",
                "https://www.facebook.com/AlyssaMilano", "1","Alyssa", "Enrique Iglesias",
                videos));

        stars.add(new Star("Alissa milano", "description goes here",
                "details go here", "http://img.najmama.sk/stories/Celebrity/Mamina/alyssa_milano_1.jpg",
                "https://www.facebook.com/AlyssaMilano", "1","Alyssa", "Enrique Iglesias",
                videos));




        return stars;
    }
}
