/*
 * Builds the infoAction JSON for an information report through chained calls: each with method
 * puts one key into a single JSONObject and returns the same builder, and toJson hands back that
 * object. Calling a with method twice overwrites the key with the later value. A JSONException is
 * printed and swallowed, so the chain continues and that key is left unset.
 */
package com.tencent.gamehelper.statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报字段参数辅助类(action)
 * 对应参数部分，有的话set进去
 */
public class ReportParamBuilder
{
    /**
     * One JSONObject per builder; create always makes a new builder, so reports never share
     * fields.
     */
    private JSONObject params = new JSONObject();

    /**
     * 上报事件参数
     * 1=曝光, 3=阅读深度, 4=点击, 6=播放事件, 7=阅读进度
     */
    public ReportParamBuilder withUserAction(int action)
    {
        try
        {
            // The value is stored as given, without being checked against the codes listed above.
            this.params.put("user_action", action);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 资讯分渠道参数sub_ch
     */
    public ReportParamBuilder withSubCh(int subCh)
    {
        try
        {
            this.params.put("sub_ch", subCh);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * 资讯播放事件参数
     */
    public ReportParamBuilder withPlayAction(int value)
    {
        try
        {
            this.params.put("play_action", value);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 资讯子来源
     */
    public ReportParamBuilder withSubSource(long subSource)
    {
        try
        {
            this.params.put("sub_source", subSource);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 资讯阅读时长
     */
    public ReportParamBuilder withTimeLong(long timeLong)
    {
        try
        {
            this.params.put("time_long", timeLong);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 资讯正文长度
     */
    public ReportParamBuilder withContentHeight(int contentHeight)
    {
        try
        {
            this.params.put("contentheight", contentHeight);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 资讯显示区域最大高度
     */
    public ReportParamBuilder withMaxReadHeight(int maxReadHeight)
    {
        try
        {
            this.params.put("maxreadheight", maxReadHeight);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 资讯阅读完成状态
     */
    public ReportParamBuilder withComplete(int complete)
    {
        try
        {
            this.params.put("complete", complete);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 资讯区域是否翻屏
     *    0：否
     *    1：是
     */
    public ReportParamBuilder withHasScrolled(boolean hasScrolled)
    {
        try
        {
            // Stored as 1 or 0, not as a JSON boolean.
            this.params.put("hasscrolled", hasScrolled ? 1 : 0);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return this;
    }


    public JSONObject toJson()
    {
        // Returns the builder's own object, not a copy, so later with calls still change it.
        return params;
    }

    public static ReportParamBuilder create()
    {
        return new ReportParamBuilder();
    }

    /**
     * Private, so builders can be made only through create.
     */
    private ReportParamBuilder(){}
}
