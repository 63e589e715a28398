/*
 * Carries state between calls into LoggerRepository.load: p stores the value it receives in
 * result, sets the sign bit of state, then calls load passing this object.
 */
package app.channel;

import s4.c_2;

public final class CacheLoadContinuation extends c_2 {
    public final LoggerRepository owner;
    public int state;
    public Object result;

    public CacheLoadContinuation(LoggerRepository loggerRepository, c_2 completion) {
        super(completion);
        this.owner = loggerRepository;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}
