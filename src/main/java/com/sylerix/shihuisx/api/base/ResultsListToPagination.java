/*
 * One page of results plus a last-page flag that defaults to false; the list starts as an empty
 * ArrayList, so it is non-null until replaced.
 */
package com.sylerix.shihuisx.api.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据，放在 ResultsData 的 data 里
 */
public class ResultsListToPagination<T> {
    private List<T> list = new ArrayList<>();
    //是否最后一页
    private boolean lastPage;

    public List<T> getList() {
        return list;
    }

    public boolean isLastPage() {
        return lastPage;
    }
}
