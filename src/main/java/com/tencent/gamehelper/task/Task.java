/*
 * A unit of work run by TaskQueue: runTask stores the queue and starts the work, and runResult
 * reports the outcome once, clearing the reference so later calls do nothing.
 */
package com.tencent.gamehelper.task;

public abstract class Task
{
	private TaskQueue mTaskHandler;

	public void runTask(TaskQueue handler)
	{
		this.mTaskHandler = handler;
	    startItemTask();
	}

	protected abstract void startItemTask();

	public void runResult(boolean flag)
	{
		if (this.mTaskHandler != null)
		{
			this.mTaskHandler.onTaskResult(flag);
		    this.mTaskHandler = null;
		}
	}
}
