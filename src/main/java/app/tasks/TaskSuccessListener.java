/*
 * Callback contract that receives a successful task's result, implemented by the dispatcher and
 * gatherer.
 */
package app.tasks;

public interface TaskSuccessListener {
    public void onSuccess(Object taskResult);
}
