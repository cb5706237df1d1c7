/*
 * Holds one selectable entry: value, content, isright, optionitem, rQuizid, order, score, answer,
 * audioName and an int quizId. Every field can be set, but only value and isright can be read back
 * through the class, and isright is text rather than a boolean. rQuizid (text) and quizId (int)
 * are set separately, and nothing keeps them in step.
 */
package com.edu.xpl.http.api;

public class selectValueBean {
    private String id;
    private String value;
    private String content;
    private String isright;
    private String optionitem;
    private String rQuizid;
    private String order;
    private String score;
    private String answer;
    private String audioName;
    private int quizId;

    public String getValue() {
        return value;
    }

    public String getIsright() {
        return isright;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsright(String isright) {
        this.isright = isright;
    }

    public void setOptionitem(String optionitem) {
        this.optionitem = optionitem;
    }

    public void setRQuizid(String rQuizid) {
        this.rQuizid = rQuizid;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }
}
