/*
 * Holds the state of GuardedProcess.runProcess across suspension points: the saved value, process
 * reference, flag, item list and label are kept in fields. On resume it stores the result, sets
 * the top bit of label, and re-enters runProcess with this same object.
 */
package app.vpn;

import continuations.ContinuationImpl;
import runtime.ObjectRef;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RunProcessContinuation extends ContinuationImpl {
    public Object savedValue;
    public ObjectRef processRef;
    public AtomicBoolean flag;
    public ArrayList items;
    public Object result;
    public int label;
    public final GuardedProcess guardedProcess;

    public RunProcessContinuation(GuardedProcess guardedProcess, ContinuationImpl continuation) {
        super(continuation);
        this.guardedProcess = guardedProcess;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return GuardedProcess.runProcess(this.guardedProcess, this);
    }
}
