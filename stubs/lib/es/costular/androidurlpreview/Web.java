// Stand-in for costular's androidurlpreview (not served): what a page says of itself.
package es.costular.androidurlpreview;

public class Web {
    private final String url, title, description, imageURL;

    public Web(String url, String title, String description, String imageURL) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.imageURL = imageURL;
    }

    public String getUrl() { return url; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getImageURL() { return imageURL; }
}
