/*
 * Counts the outcomes of taskCount underlying tasks and completes one combined task once all of
 * them have reported. Each callback updates its counter under lock, then calls checkCompletion.
 * The report that brings the total to exactly taskCount settles the task. Failure takes priority
 * over cancellation, and only when neither occurred does the combined task succeed with null.
 */
package app.tasks;

import java.util.concurrent.ExecutionException;

public final class TaskGatherer implements TaskSuccessListener, TaskFailureListener, TaskCancelListener {
    public final Object lock;
    public final int taskCount;
    public final Task task;
    public boolean cancelled;
    public Exception exception;
    public int successCount;
    public int failureCount;
    public int cancelCount;

    public TaskGatherer(int taskCount, Task task) {
        this.lock = new Object();
        this.taskCount = taskCount;
        this.task = task;
    }

    @Override
    public void onSuccess(Object result) {
        synchronized(lock) {
            successCount++;
            checkCompletion();
        }
    }

    // Completes the combined task once every underlying task has finished.
    public final void checkCompletion() {
        // Callers in this class hold lock, so the counters are read consistently here.
        int totalCount = successCount + failureCount + cancelCount;
        if(totalCount == taskCount) {
            if(exception != null) {
                // For example, with taskCount 3, two failures and one success produce "2 out of 3
                // underlying tasks failed", with the last failure as the cause.
                task.setException(new ExecutionException((failureCount) + " out of " + (taskCount) + " underlying tasks failed", exception));
            }else if(cancelled) {
                task.setCanceled();
            }else {
                task.setResult(null);
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        synchronized(lock) {
            failureCount++;
            // Each failure overwrites the stored exception, so only the most recent one becomes
            // the cause.
            exception = e;
            checkCompletion();
        }
    }

    @Override
    public void onCanceled() {
        synchronized (lock) {
            cancelCount++;
            cancelled = true;
            checkCompletion();
        }
    }
}
