// Stand-in for costular's androidurlpreview (not served).
package es.costular.androidurlpreview;

public interface LinkListener {
    void onWebLoading();
    void onWebLoaded(Web web);
    void onWebError(String error);
    void onWebFinishedLoading();
}
