package com.caltebex.sns.data.http.model;

import java.util.List;

/**
 * One page of a paged list: the rows and the number of pages.
 */
public class Page<T> {
    private List<T> list;
    private int totalPage;

    public List<T> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
