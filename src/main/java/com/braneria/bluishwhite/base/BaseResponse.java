/*
 * Gson target for the result and msg fields, which the reply classes here extend to add their own
 * payload.
 */
package com.braneria.bluishwhite.base;

public class BaseResponse
{
    private String msg;

    private String result;

    public String getMsg()
    {
        return msg;
    }

    public String getResult()
    {
        return result;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setResult(String result)
    {
        this.result = result;
    }
}
