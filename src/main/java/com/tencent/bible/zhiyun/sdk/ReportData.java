/*
 * Holds the field values of one report event in a twelve-slot array whose indexes map to query
 * parameter names, and renders one or many events as a URL-encoded query string. Instances are
 * recycled through a static singly linked free list: obtain pops from it or allocates, and recycle
 * clears the slots and pushes the object back while fewer than 100 are pooled. The chained setters
 * fill fixed slots, and report hands the object to Reporter for queuing.
 */
package com.tencent.bible.zhiyun.sdk;

import android.util.SparseArray;

import com.tencent.bible.utils.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * 报告的数据保存
 *
 */
public class ReportData
{
    /**
     * 字段名称
     */
    private final static SparseArray<String> keyNames;

    /**
     * Indexes 0 to 11 match the slots of values; buildQuery scans exactly these twelve, while
     * appendQuery leaves out index 11.
     */
    static
    {
        keyNames = new SparseArray<String>();

        keyNames.put(0, "apn");
        keyNames.put(1, "stime");
        keyNames.put(2, "dtype");
        keyNames.put(3, "odetails");
        keyNames.put(4, "test");
        keyNames.put(5, "touin");

        keyNames.put(6, "commandid");
        keyNames.put(7, "resultcode");
        keyNames.put(8, "tmcost");
        keyNames.put(9, "reqsize");
        keyNames.put(10, "rspsize");

        keyNames.put(11, "detail");
    }

    static String keyName(int i)
    {
        return keyNames.get(i);
    }

    /**
     * 数据保存缓存
     */
    private Object[] values = new Object[12];

    /**
     * A negative index is ignored instead of throwing.
     */
    void setValue(int index, Object value)
    {
        if (index >= 0 && index <= values.length)
        {
            values[index] = value;
        }
    }

    Object[] getValues()
    {
        return values;
    }

    /**
     * An empty slot encodes to "", so batch cells are still written, with an empty value.
     */
    String getEncodedValue(int index)
    {
        return index >= 0 && index <= values.length ? encode(values[index]) : "";
    }

    static String encode(Object v)
    {
        try
        {
            // Null becomes ""; anything else is UTF-8 form-encoded from its toString, e.g. "a b"
            // becomes "a+b", and the raw string is the fallback if UTF-8 is unavailable.
            return v == null ? "" : URLEncoder.encode(v.toString(), "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return v.toString();
        }
    }

    private void clearValues()
    {
        synchronized (this)
        {
            for (int i = 0; i < values.length; i++)
            {
                values[i] = null;
            }
            inUse = false;
        }
    }

    /**
     * 缓存池对象
     */
    private static ReportData pool;
    /**
     * Guards pool, the next links and poolSize together.
     */
    private static final Object poolLock = new Object();
    private static int poolSize = 0;

    /**
     * 获取一个新的保存报告数据的对象
     */
    public static ReportData obtain()
    {
        synchronized (poolLock)
        {
            // Pops the list head; when the pool is empty, a new instance is made outside the lock.
            if (pool != null)
            {
                ReportData ret = pool;
                pool = ret.next;
                ret.next = null;
                poolSize--;
                return ret;
            }
        }

        return new ReportData();
    }

    void recycle()
    {
        // Slots are cleared before pooling so a reused object starts empty; the caller must stop
        // using it, since obtain may hand it to someone else.
        clearValues();

        synchronized (poolLock)
        {
            // At most 100 objects are kept; a recycle past that leaves the object for garbage
            // collection.
            if (poolSize < 100)
            {
                next = pool;
                pool = this;
                poolSize++;
            }
        }
    }

    /**
     * 判断是否在使用
     */
    private boolean inUse;

    /**
     * 返回这个对象是否在使用
     */
    boolean isInUse()
    {
        return inUse;
    }

    /**
     * 下一个对象的引用
     */
    private ReportData next;

    private ReportData()
    {
    }

    /**
     * Writes name=value for each non-null slot except the last, prefixing '&' whenever the builder
     * already holds text; e.g. commandid "login" and resultcode 0 give
     * "commandid=login&resultcode=0". Returns the whole builder text, not just the appended part.
     */
    static String appendQuery(StringBuilder builder, ReportData rd)
    {
        if (builder == null)
        {
            builder = new StringBuilder();
        }

        Object[] objects = rd.getValues();

        final int length = objects.length;
        // 最后一个字段不参与单条上报
        for (int i = 0; i < length - 1; i++)
        {
            Object o = objects[i];
            if (o != null)
            {
                if (builder.length() > 0)
                {
                    builder.append('&');
                }
                builder.append(keyName(i)).append('=');
                builder.append(encode(o));
            }
        }

        return builder.toString();
    }

    /**
     * An empty list gives null, one item uses the single form, and more items use a batch form
     * with a key header and numbered cells.
     */
    static String buildQuery(StringBuilder builder, List<ReportData> list)
    {
        final int len = list.size();
        if (len < 1)
        {
            return null;
        }
        else if (len == 1)
        {
            Logger.info("MONITOR", "Report single data");
            // 单条上报
            return appendQuery(builder, list.get(0));
        }
        else
        {
            if (builder == null)
            {
                builder = new StringBuilder();
            }
            // 批量上报
            Logger.info("MONITOR", "Report multi data");

            List<Integer> headers = new LinkedList<Integer>();

            // Matches the twelve slots; unlike appendQuery, this scan includes slot 11.
            int count = 12;
            // 收集至少有一条数据设置了值的字段
            for (int i = 0; i < count; i++)
            {
                boolean flag = false;
                for (int j = 0; j < len; j++)
                {
                    ReportData rd = list.get(j);
                    if (rd.getValues()[i] != null)
                    {
                        flag = true;
                        break;
                    }
                }

                if (flag)
                {
                    headers.add(i);
                }
            }

            int keyCount = headers.size();

            // If no item has any value set, there is nothing to send and null is returned.
            if (keyCount < 1)
            {
                return null;
            }

            Integer[] arr = new Integer[keyCount];
            headers.toArray(arr);

            if (builder.length() > 0)
            {
                builder.append('&');
            }
            builder.append("key=");
            for (int i = 0; i < keyCount - 1; i++)
            {
                builder.append(keyName(arr[i])).append(',');
            }

            builder.append(keyName(arr[keyCount - 1]));

            Logger.info("MONITOR", "Headers count = " + keyCount + " len = " + len);
            // Cells are named item_column, both 1-based, written column by column; two items with
            // headers commandid,resultcode give
            // key=commandid,resultcode&1_1=a&2_1=b&1_2=0&2_2=1&count=2. An item without a value in
            // a column gets an empty cell.
            for (int i = 0; i < keyCount; i++)
            {
                int key = arr[i];
                int row = i + 1;
                for (int j = 0; j < len; j++)
                {
                    builder.append('&').append(j + 1).append('_').append(row).append('=');
                    builder.append(list.get(j).getEncodedValue(key));
                }
            }

            builder.append('&').append("count").append('=').append(len);

            return builder.toString();
        }
    }

    ReportData setCommandId(String commandId)
    {
        setValue(6, commandId);
        return this;
    }

    public ReportData setTmCost(long tmCost)
    {
        setValue(8, tmCost);
        return this;
    }

    public ReportData setCostMillis(long costMillis)
    {
        return setTmCost(costMillis);
    }

    /**
     * The size goes into the reqsize slot, not rspsize.
     */
    public ReportData setSizeBytes(long sizeBytes)
    {
        return setReqSize(sizeBytes);
    }

    public ReportData setResultCode(int resultCode)
    {
        setValue(7, resultCode);
        return this;
    }

    public ReportData setReqSize(long reqSize)
    {
        setValue(9, reqSize);
        return this;
    }

    public void send()
    {
        report();
    }

    /**
     * Needs Reporter.init to have run, or Reporter throws IllegalStateException.
     */
    public void report()
    {
        Reporter.report(this);
    }
}
