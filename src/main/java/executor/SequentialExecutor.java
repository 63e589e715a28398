/*
 * Feeds submitted tasks to a delegate executor through a single Worker that takes them from a
 * shared queue. The queue also serves as the lock guarding state and runCount. Only submissions
 * that find state 1 or 2 schedule the worker; later ones just enqueue.
 */
package executor;

import common.Preconditions;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

import concurrent.Worker;

public final class SequentialExecutor implements Executor {
   public static final Logger logger;
   public long runCount;
   public final Worker worker;
   public final Executor delegate;
   public final ArrayDeque queue;
   // 1 = idle, 2 = queuing, 3 = queued, 4 = running
   public int state;

   public SequentialExecutor(Executor executor) {
      Preconditions.checkNotNull(executor);
      this.queue = new ArrayDeque();
      this.state = 1;
      this.runCount = 0L;
      this.worker = new Worker(this);
      this.delegate = executor;
   }

   static {
      logger = Logger.getLogger(SequentialExecutor.class.getName());
   }

   @Override
   public final void execute(Runnable task) {
      Preconditions.checkNotNull(task);
      long submittedRunCount;
      QueuedRunnable queued;
      ArrayDeque lock = this.queue;
      synchronized (lock) {
         int currentState = this.state;
         boolean running = currentState == 4;
         boolean alreadyQueued = currentState == 3;
         // The worker is already scheduled, it will pick up the task.
         if (running || alreadyQueued) {
            queue.add(task);
            return;
         }
         submittedRunCount = runCount;
         // Wrapping gives this submission its own queue entry, which the failure path can find and
         // remove if the delegate rejects the worker.
         queued = new QueuedRunnable(task, 0);
         queue.add(queued);
         state = 2;
      }

      try {
         // Scheduling happens outside the lock, so the delegate, which may start the worker at
         // once, never runs it while this thread holds the queue lock.
         delegate.execute(worker);
      } catch (RuntimeException | Error failure) {
         synchronized (queue) {
            int currentState = this.state;
            boolean removed = false;
            if (currentState == 1 || currentState == 2) {
               removed = queue.removeLastOccurrence(queued);
            }

            // A RejectedExecutionException is swallowed only when the wrapped task was not
            // removed, meaning it had already left the queue. Any other failure, or a rejection
            // whose task was removed, is rethrown to the caller.
            if (!(failure instanceof RejectedExecutionException) || removed) {
               throw failure;
            }

            return;
         }
      }

      if (state == 2) {
         synchronized (queue) {
            // Only mark as queued if the worker has not started a run since submission.
            if (runCount == submittedRunCount && state == 2) {
               state = 3;
            }
         }
      }
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("SequentialExecutor@");
      builder.append(System.identityHashCode(this));
      builder.append("{");
      builder.append(this.delegate);
      builder.append("}");
      return builder.toString();
   }
}
