/*
 * Gson target for a paged reply: result and msg, plus the current page and the page counts. It
 * does not extend BaseResponse, so it repeats those two fields and cannot be passed where a
 * BaseResponse is expected.
 */
package com.braneria.bluishwhite.base;

/**
 * pageCount and pagecount are two separate fields whose names differ only in case. Each getter and
 * setter touches only its own field.
 */
public class PagedResponse
{
    private String msg;

    private String result;

    /**
     * currentPage is kept as a String, while both page counts are ints.
     */
    private String currentPage;

    /**
     * Gson matches field names exactly, so a reply key pageCount fills only this field and
     * pagecount fills only the next one. An absent key leaves 0.
     */
    private int pageCount;

    private int pagecount;

    public String getCurrentPage()
    {
        return currentPage;
    }

    public String getMsg()
    {
        return msg;
    }

    public int getPageCount()
    {
        return pageCount;
    }

    public int getPagecount()
    {
        return pagecount;
    }

    public String getResult()
    {
        return result;
    }

    public void setCurrentPage(String currentPage)
    {
        this.currentPage = currentPage;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public void setPagecount(int pagecount)
    {
        this.pagecount = pagecount;
    }

    public void setResult(String result)
    {
        this.result = result;
    }
}
