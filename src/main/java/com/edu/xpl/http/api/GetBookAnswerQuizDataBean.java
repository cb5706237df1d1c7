/*
 * Holds three counts kept as strings plus an untyped dttest list.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetBookAnswerQuizDataBean {
    private String testcount;
    private String maxrightcount;
    private String quizcount;
    /**
     * Declared as Object, so a JSON parser such as Gson yields maps, lists, strings, numbers or
     * booleans here, never typed beans.
     */
    private List<Object> dttest;

    public String getTestcount() {
        return testcount;
    }

    public String getMaxrightcount() {
        return maxrightcount;
    }

    public String getQuizcount() {
        return quizcount;
    }

    public List<Object> getDttest() {
        return dttest;
    }
}
