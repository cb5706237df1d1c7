/*
 * Holds two string values, each readable through two getters: getMyjifen and getScore return
 * myjifen, and getMyjinbi and getCoins return myjinbi.
 */
package com.edu.xpl.http.api;

public class RefreshMyScoreBean {
    private String myjifen;
    private String myjinbi;

    public String getMyjifen() {
        return myjifen;
    }

    public String getScore() {
        return myjifen;
    }

    public String getMyjinbi() {
        return myjinbi;
    }

    public String getCoins() {
        return myjinbi;
    }

    public void setMyjifen(String myjifen) {
        this.myjifen = myjifen;
    }

    public void setMyjinbi(String myjinbi) {
        this.myjinbi = myjinbi;
    }
}
