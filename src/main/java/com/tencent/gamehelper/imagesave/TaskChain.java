/*
 * Runs its tasks in insertion order on whatever thread runs it; addTask returns this for chaining,
 * and an exception in one task skips the rest.
 */
package com.tencent.gamehelper.imagesave;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <pre>
 * (适用于)针对先后顺序执行且有关联的Task,使用TaskChain加以抽象
 * 
 * </pre>
 *
 */
public class TaskChain implements Runnable {
    List<Task> tasks = new ArrayList<>();
    
    public TaskChain addTask(Task task) {
        tasks.add(task);
        return this;
    }    

    @Override
    public void run() {
        if (tasks.size() > 0) {
            for (Task task : tasks) {
                task.execute();
            }
        }
    }
}
