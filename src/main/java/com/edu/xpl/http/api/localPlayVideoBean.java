/*
 * A mutable record of a video's id, progress and position. All three are ints that default to 0,
 * each has a plain getter and setter, and nothing checks their ranges.
 */
package com.edu.xpl.http.api;

public class localPlayVideoBean {
    private int id;
    private int progress;
    private int position;

    public int getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public int getPosition() {
        return position;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
