/*
 * Holds one audio entry's index, ossname and showname. It has setters but no getters, so its
 * values can only be read reflectively, for example when it is serialized to JSON.
 */
package com.edu.xpl.http.api;

public class AudioJsonItem {
    private int index;
    private String ossname;
    private String showname;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOssname(String ossname) {
        this.ossname = ossname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }
}
