// Stand-in for com.umeng.socialize.media.UMWeb (Umeng share), written from its callers: a share stand-in.
package com.umeng.socialize.media;

/**
 * A web page to share: its link and title. The description and thumbnail are taken but nothing
 * reads them, so they are not kept.
 */
public class UMWeb {

    private final String url;
    private String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }

    public String getTitle() {
        return title;
    }

    public String toUrl() {
        return url;
    }
}
