/*
 * Holds video details for display.
 */
package com.zalrarex.messenger.sms.model;

public class YoutubeModel {
    public String url;
    public String title;
    public String chanelTitle;
    public String dessciption;
    public String thumb;
    /**
     * The url argument is appended to the fixed watch-page prefix, so callers pass only the video
     * id and the field holds the full address.
     */
    public YoutubeModel(String url, String title, String thumb, String chanelTitle, String dessciption) {
        this.url = "https://www.youtube.com/watch?v=" + url;
        this.title = title;
        this.thumb = thumb;
        this.chanelTitle = chanelTitle;
        this.dessciption = dessciption;
    }

}
