/*
 * Flat read-only record of seven strings: the counts, status, score, comment and jdid. Every value
 * stays text, numeric ones included, so callers parse what they need and must handle null when a
 * key is missing.
 */
package com.edu.xpl.http.api;

public class GetInitDiaryTestDataBean {
    private String total;
    private String choiceCount;
    private String answerCount;
    private String status;
    private String score;
    private String comment;
    private String jdid;

    public String getTotal() {
        return total;
    }

    public String getChoiceCount() {
        return choiceCount;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public String getStatus() {
        return status;
    }

    public String getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }

    public String getJdid() {
        return jdid;
    }
}
