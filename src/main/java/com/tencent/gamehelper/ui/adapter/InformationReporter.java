/*
 * Collects information item ids into one process-wide batch and sends them as a single statistics
 * event once ten distinct ids are pending, or whenever reportPending is called.
 */
package com.tencent.gamehelper.ui.adapter;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.stat.StatReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 资讯数据上报
 */
public class InformationReporter {
    private static final String TAG = InformationReporter.class.getSimpleName();
    private static InformationReporter INSTANCE = new InformationReporter();
    /**
     * Guarded by this instance's lock. Holds the ids not yet sent, with no duplicates.
     */
    private List<Long> pendingIds = new ArrayList<Long>();

    private InformationReporter() {
    }

    public final static InformationReporter getInstance() {
        return INSTANCE;
    }

    // 累计到 10 个未上报的 id 时批量上报
    public final void addPendingId(long id) {
        // Ids of zero or below are ignored, and an id that is already pending is not added twice.
        if (id > 0) {
            int total = 0;
            synchronized (this) {
                if (pendingIds.contains(id)) {
                    return;
                }

                pendingIds.add(id);
                total = pendingIds.size();
            }

            // The send happens outside the lock. If another thread has flushed first,
            // reportPending finds an empty list and sends nothing.
            if (total >= 10) {
                reportPending();
            }
        }
    }

    public final void reportPending() {
        StringBuffer buffer = new StringBuffer();
        synchronized (this) {
            if (pendingIds.size() > 0) {
                // The ids are joined with commas, so 11, 12 and 13 become "11,12,13". The list is
                // cleared under the same lock, so no id is sent twice.
                for (int i = 0; i < pendingIds.size(); i++) {
                    buffer.append(pendingIds.get(i));

                    if (i < pendingIds.size() - 1) {
                        buffer.append(",");
                    }
                }

                pendingIds.clear();
            }
        }

        if (buffer.length() > 0) {
            Properties properties = new Properties();
            properties.put("ids", buffer.toString());

            StatReporter.reportEvent("540", "22650", properties);
            TLog.d(TAG, "InformationReporter.doReport: id=" + buffer.toString());
        }
    }
}
