// Stand-in for the Dark Sky Android client's AlertsBlock: one entry of the forecast's "alerts".
package com.johnhiott.darkskyandroidlib.models;

public class AlertsBlock {
    private String title;
    private String description;
    private String uri;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUri() {
        return uri;
    }
}
