/*
 * Carries state between calls into LoggerRepository.write: p stores the value it receives in
 * result, sets the sign bit of state, then calls write(null, this).
 */
package app.channel;

import s4.c_2;

public final class CacheWriteContinuation extends c_2 {
    public final LoggerRepository owner;
    public int state;
    public Object result;

    public CacheWriteContinuation(LoggerRepository loggerRepository, c_2 completion) {
        super(completion);
        this.owner = loggerRepository;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.write(null, this);
    }
}
