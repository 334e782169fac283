package utils;

/**
 * Told when a web page or link starts and finishes loading, e.g. to show and hide a progress
 * dialog.
 */
public interface WebLinkHandler {

    void onStart();

    void onFinish();
}
