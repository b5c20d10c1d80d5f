// Stand-in for costular's androidurlpreview (not served): fetches the page with jsoup and reads
// its title, description and image from the Open Graph tags, else from <title> and <meta>.
package es.costular.androidurlpreview;

import android.os.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class LinkPreviewTask extends AsyncTask<Void, Void, Web> {
    private final LinkListener listener;
    private final String url;
    private String error;

    public LinkPreviewTask(LinkListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        listener.onWebLoading();
    }

    @Override
    protected Web doInBackground(Void... voids) {
        try {
            Document doc = Jsoup.connect(url).timeout(10000).get();
            String title = meta(doc, "og:title");
            if (title.isEmpty()) title = doc.title();
            String desc = meta(doc, "og:description");
            if (desc.isEmpty()) desc = meta(doc, "description");
            Element img = doc.selectFirst("meta[property=og:image]");
            String image = img == null ? "" : img.absUrl("content");
            if (image.isEmpty() && img != null) image = img.attr("content");
            return new Web(doc.location(), title, desc, image);
        } catch (Exception e) {
            error = e.toString();
            return null;
        }
    }

    private static String meta(Document doc, String name) {
        Element e = doc.selectFirst("meta[property=" + name + "], meta[name=" + name + "]");
        return e == null ? "" : e.attr("content");
    }

    @Override
    protected void onPostExecute(Web web) {
        if (web == null) listener.onWebError(error);
        else listener.onWebLoaded(web);
        listener.onWebFinishedLoading();
    }
}
