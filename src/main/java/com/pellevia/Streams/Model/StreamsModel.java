/*
 * Holds one channel's stream URL, title and image URL, set by the constructor and only read
 * through getters; implementing Serializable lets Java serialization write and read instances.
 */
package com.pellevia.Streams.Model;

import java.io.Serializable;

/**
 * A channel: its stream URL, its title and its image.
 */
public class StreamsModel implements Serializable {
    private String url;
    private String title;
    private String imgUrl;

    public StreamsModel(String url, String title, String imgUrl) {
        this.url = url;
        this.title = title;
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
