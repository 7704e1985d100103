/*
 * Splits incoming items between two queue-backed buffers: add goes to the buffer in the write
 * role, and drain swaps the roles and empties the buffer that was just written into a list. Each
 * Buffer2 keeps an atomic counter beside its ConcurrentLinkedQueue, so add can return the pending
 * count with one atomic read. The role swap is guarded by its own lock object.
 */
package com.tencent.bible.zhiyun.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 双buffer对象
 */
class DoubleBuffer<T> implements Iterable<T>
{
    /**
     * Guards only the role swap; drain also holds this object's monitor.
     */
    private volatile Object lock;
    private volatile Buffer2<T> bufferA;
    private volatile Buffer2<T> bufferB;
    private volatile Buffer2<T> writeBuffer;
    private volatile Buffer2<T> readBuffer;

    public DoubleBuffer()
    {
        lock = new Object();
        bufferA = new Buffer2<T>();
        bufferB = new Buffer2<T>();
        writeBuffer = bufferA;
        readBuffer = bufferB;
    }

    public static class Buffer2<T> implements Iterable<T>
    {
        public Buffer2()
        {
            items = new ConcurrentLinkedQueue<T>();
            count = new AtomicInteger(0);
        }

        private volatile ConcurrentLinkedQueue<T> items;

        private volatile AtomicInteger count;

        @Override
        public Iterator<T> iterator()
        {
            return items.iterator();
        }

        public int getCount()
        {
            return count.get();
        }

        public boolean add(T item)
        {
            // 这里不能保证集合编程0时count也为0
            // 异步的情况下，在设置为0后，
            // 有线程写入一个等待被drain的数据
            count.addAndGet(1);
            return items.add(item);
        }

        /**
         * Resets the count first, then polls until the queue is empty, so each item is removed
         * once; three queued items give a list of three and a count of zero.
         */
        public ArrayList<T> drainToList()
        {
            synchronized (this)
            {
                count.set(0);
                ArrayList<T> list = new ArrayList<T>(items.size());
                T t;
                while ((t = items.poll()) != null)
                {
                    list.add(t);
                }
                return list;
            }
        }
    }

    /**
     * Returns the write buffer's count after adding, e.g. 3 for the third item since the last
     * drain when no other thread is adding.
     */
    public int add(T item)
    {
        // 这里不能保证集合编程0时count也为0
        // 异步的情况下，在设置为0后，
        // 有线程写入一个等待被drain的数据
        writeBuffer.add(item);
        return writeBuffer.getCount();
    }

    /**
     * Returns everything added since the previous drain, or an empty list, never null, when
     * nothing was added.
     */
    public synchronized ArrayList<T> drain()
    {
        synchronized (this)
        {
            swap();
            return readBuffer.drainToList();
        }
    }

    protected void swap()
    {
        synchronized (lock)
        {
            if (writeBuffer == bufferA)
            {
                writeBuffer = bufferB;
                readBuffer = bufferA;
            }
            else
            {
                writeBuffer = bufferA;
                readBuffer = bufferB;
            }
        }
    }

    /**
     * Walks the buffer in the read role, not the one receiving add calls.
     */
    @Override
    public Iterator<T> iterator()
    {
        return readBuffer.iterator();
    }
}
