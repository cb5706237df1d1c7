/*
 * Read-only ranking that holds a list of getStuMainPageDataBean.DtscoresortDTO entries plus score
 * and rank, both kept as strings.
 */
package com.edu.xpl.http.api;

import java.util.List;

public class GetIntergalSortDataBean {
    private List<getStuMainPageDataBean.DtscoresortDTO> list;
    private String score;
    private String rank;

    public List<getStuMainPageDataBean.DtscoresortDTO> getList() {
        return list;
    }

    public String getScore() {
        return score;
    }

    public String getRank() {
        return rank;
    }
}
