package com.pellevia.Settings.Model;

/**
 * A mouadin of the downloaded list (name and sound URL), or, when intent is set, the row that
 * picks a sound file from the phone.
 */
public class Mouadin {
    private String name;
    private String url;
    private boolean intent;
    private boolean playing;
    private boolean downloading;

    public Mouadin() {
    }

    public Mouadin(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIntent() {
        return intent;
    }

    public void setIntent(boolean intent) {
        this.intent = intent;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
