package com.wellato.TaskFramework.Core;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * This class helps to schedule task in a sequence. It only decides in which order tasks will be executed
 * 
 */
final class TaskQueueManager {

	public static TaskQueueManager getInstance() {
		return SingletonHelper.INSTANCE;
	}

	private TaskQueueManager() {

	}

	private LinkedList<Task> scheduledQueue = new LinkedList<Task>();
	private HashMap<String, Task> inProgressTasksMap = new HashMap<String, Task>(5);
	private HashMap<String, Task> containerTasksMap = new HashMap<String, Task>();
	private HashMap<String, Task> markedForCancelMap = new HashMap<String, Task>(32);

	/**
	 * Appending and then promoting means a task can start synchronously inside this call, while
	 * this object's lock is still held.
	 */
	protected synchronized void scheduleTask(Task task) {
		scheduledQueue.addLast(task);
		task.setOwningQueueType(OwningQueueType.Scheduled);
		moveNextTaskFromScheduledToInProgressQueue();
	}

	/**
	 * Moves tasks from scheduled queue to inProgress Queue for execution.
	 * To update container task status move task to container task queue
	 */
	protected synchronized void moveNextTaskFromScheduledToInProgressQueue() {

		// Only the head of the queue is examined, and at most one task moves per call. A Leaf at
		// the head blocks the Containers behind it until an in-progress slot frees up.
		if (!scheduledQueue.isEmpty()) {
			Task task = scheduledQueue.getFirst();
			switch (task.getTaskType()) {
			case Leaf:
				// If running tasks are less than desired run the task
				if (inProgressTasksMap.size() < 5) {
					task = scheduledQueue.removeFirst();
					inProgressTasksMap.put(task.getID(), task);
					task.setOwningQueueType(OwningQueueType.InProgress);
					task.startTaskExecution();
				}
				break;
			// Container tasks bypass the limit of five running tasks.
			case Container:// add to container tasks map
				task = scheduledQueue.removeFirst();
				containerTasksMap.put(task.getID(), task);
				task.setOwningQueueType(OwningQueueType.Container);
				task.startTaskExecution();
				break;
			}
		}
	}

	/**
	 * This will cancel task only if it is in scheduled queue
	 */
	protected synchronized void markScheduledTaskForCancellation(Task task) {
		// if task is in scheduled queue remove from queue
		if (scheduledQueue.contains(task)) {
			// Tasks that are in progress or held as containers are left untouched.
			scheduledQueue.remove(task);
			markedForCancelMap.put(task.getID(), task);
			task.setOwningQueueType(OwningQueueType.MarkedForCancel);
		}
	}

	/**
	 * Rescheduling appends the task to the end of the queue, not to its former position.
	 */
	protected synchronized void unmarkTaskForCancellation(Task task) {
		// if task is marked for cancellation schedule it again
		if (markedForCancelMap.containsKey(task.getID())) {
			markedForCancelMap.remove(task.getID());
			scheduleTask(task);
		}
	}

	/**
	 * Whatever queue owned the task, it ends with owning type None, so a second call only reaches
	 * the None case.
	 */
	protected synchronized void removeTaskFromQueueManager(Task task) {
		switch (task.getOwningQueueType()) {

		case None:
			// no action needed
			break;
		case Scheduled:
			scheduledQueue.remove(task);
			break;
		case InProgress:
			inProgressTasksMap.remove(task.getID());
			break;
		case Container:
			containerTasksMap.remove(task.getID());
			break;

		case MarkedForCancel:
			markedForCancelMap.remove(task.getID());
			break;
		}
		task.setOwningQueueType(OwningQueueType.None);
	}

	private static class SingletonHelper {
		private static final TaskQueueManager INSTANCE = new TaskQueueManager();
	}
}
