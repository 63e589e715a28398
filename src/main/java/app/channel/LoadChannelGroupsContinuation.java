package app.channel;

import java.util.LinkedList;

/**
 * Holds the suspended state of loadChannelGroups, including its queue, between resumptions.
 */
public final class LoadChannelGroupsContinuation extends s4.c_2 {
    public Object savedState;
    public LinkedList queue;
    public q.f_2 current;
    public Object result;
    public int label;
    public final ChannelRepository repository;

    public LoadChannelGroupsContinuation(ChannelRepository channelRepository, s4.c_2 continuation) {
        super(continuation);
        this.repository = channelRepository;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so loadChannelGroups reuses this object.
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadChannelGroups(this);
    }
}
