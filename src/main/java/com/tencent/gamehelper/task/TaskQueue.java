/*
 * Runs tasks one at a time, removing each from the list it was given before starting it. A task
 * that reports true starts the next one, while false stops the queue.
 */
package com.tencent.gamehelper.task;

import java.util.List;

public class TaskQueue
{
	private List<Task> tasks;

	public TaskQueue(List<Task> items)
	{
		tasks = items;
	}

	public void runNextTask()
	{
		if (null == this.tasks || tasks.size() == 0)
		{		
		    return;
		}
		Task item = this.tasks.remove(0);
	    item.runTask(this);
	}

	public void onTaskResult(boolean flag)
	{
		if (flag)
		{
		    runNextTask();
		}
	}
}
