/*
 * Routes a finished task either to a listener or into another task, depending on mode. In modes 2,
 * 4 and 5, dispatch checks the task state and the listener under lock, then runs the callback on
 * the calling thread. Mode 3 always schedules on the executor, and modes 0, 1 and any other value
 * schedule runnables too. The onSuccess, onFailure and onCanceled callbacks copy an outcome into
 * the Task held in listener, which chains one task into another.
 */
package app.tasks;

import app.execution.DirectExecutor;
import app.measurement.DispatchRunnable;
import app.runners.TaskRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskCompletionDispatcher implements TaskSuccessListener, TaskFailureListener, TaskCancelListener {
    public final Executor executor;
    public final Object listener;
    /**
     * Guards the listener checks; the five-argument constructor lets several dispatchers share one
     * lock.
     */
    public final Object lock;
    // 2: cancel listener, 3: completion callback, 4: failure listener, 5: success listener;
    // other modes forward results to the task held in listener.
    public final int mode;

    public TaskCompletionDispatcher(DirectExecutor executor, TaskCancelListener listener) {
        this.mode = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public TaskCompletionDispatcher(DirectExecutor executor, TaskFailureListener listener) {
        this.mode = 4;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public TaskCompletionDispatcher(DirectExecutor executor, TaskSuccessListener listener) {
        this.mode = 5;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public TaskCompletionDispatcher(Executor executor, TaskCallback listener) {
        this.mode = 3;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * The listener here is the Task that receives results, and mode is stored exactly as the
     * caller passes it.
     */
    public TaskCompletionDispatcher(Executor executor, Object lock, Task task, int mode) {
        this.mode = mode;
        this.executor = executor;
        this.lock = lock;
        this.listener = task;
    }

    public final void dispatch(Task task) {
        switch (mode) {
            case 0: {
                DispatchRunnable dispatchRunnable = new DispatchRunnable(this, task, 2, false);
                executor.execute(dispatchRunnable);
                break;
            }
            case 1: {
                // Mode 1 needs an ExecutorService, so a plain Executor throws ClassCastException
                // here.
                ExecutorService executorService = (ExecutorService) executor;
                TaskRunnable taskRunnable = new TaskRunnable(this, 13, task);
                executorService.execute(taskRunnable);
                break;
            }
            case 2:
                // In cancel mode only a canceled task is handled; successful or failed tasks pass
                // through untouched.
                if(task.canceled) {
                    synchronized(lock) {
                        // The null check runs under lock, but the callback itself runs after the
                        // lock is released.
                        if(((TaskCancelListener) this.listener) == null) {
                            return;
                        }
                    }

                    // Runs directly on the calling thread; the executor is not used in this mode.
                    new TaskRunnable(14, this).run();
                }

                break;
            case 3:
                postToExecutor(task);
                break;
            case 4:
                deliverFailure(task);
                break;
            case 5:
                deliverSuccess(task);
                break;
            default: {
                DispatchRunnable dispatchRunnable = new DispatchRunnable(this, task, 6, false);
                executor.execute(dispatchRunnable);
                break;
            }
        }
    }

    private void postToExecutor(Task task) {
        // The empty block only acquires and releases the lock.
        synchronized(lock) {
        }
        // Unlike modes 2, 4 and 5, every outcome is scheduled here without checking the task
        // state.
        Executor executor = this.executor;
        DispatchRunnable dispatchRunnable = new DispatchRunnable(this, task, 3, false);
        executor.execute(dispatchRunnable);
    }

    private void deliverFailure(Task task) {
        // A canceled task is excluded, so it never reaches the failure listener even though it is
        // not successful.
        if(!task.isSuccessful() && !task.canceled) {
            synchronized(lock) {
                if(((TaskFailureListener) this.listener) == null) {
                    return;
                }
            }
            new DispatchRunnable(this, task, 4, false).run();
        }
    }

    private void deliverSuccess(Task task) {
        if(task.isSuccessful()) {
            synchronized(lock) {
                if(((TaskSuccessListener) this.listener) == null) {
                    return;
                }
            }
            new DispatchRunnable(this, task, 5, false).run();
        }
    }

    @Override
    public void onSuccess(Object taskResult) {
        switch (mode) {
            case 1:
                ((Task) this.listener).setResult(taskResult);
                break;
            default:
                ((Task) this.listener).setResult(taskResult);
                break;
        }
    }

    @Override
    public void onFailure(Exception e) {
        switch (mode) {
            case 1:
                ((Task) this.listener).setException(e);
                break;
            default:
                ((Task) this.listener).setException(e);
                break;
        }
    }

    @Override
    public void onCanceled() {
        switch (mode) {
            case 1:
                ((Task) this.listener).setCanceled();
                break;
            default:
                ((Task) this.listener).setCanceled();
                break;
        }
    }
}
