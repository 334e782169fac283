package com.ixvovo.mmrmbase.model.local;

/**
 * A title and message that a view model asks its screen to show as an alert or a toast.
 */
public class AlertMessage {

    private String title;
    private String message;

    public AlertMessage() {
    }

    public AlertMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
