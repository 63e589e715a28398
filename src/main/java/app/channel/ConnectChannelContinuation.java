package app.channel;

import com.evlara.tv.repository.entity.ConnectionMeta;

/**
 * Holds the suspended state of connectChannel, including its meta and text, between resumptions.
 */
public final class ConnectChannelContinuation extends s4.c_2 {
    public Object savedState;
    public Object savedValue;
    public ConnectionMeta meta;
    public String text;
    public Object result;
    public int label;
    public final ConnectionRepository repository;

    public ConnectChannelContinuation(ConnectionRepository connectionRepository, s4.c_2 continuation) {
        super(continuation);
        this.repository = connectionRepository;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so connectChannel reuses this object.
        this.label |= Integer.MIN_VALUE;
        return this.repository.connectChannel(null, 0, this);
    }
}
