/*
 * Glide DataRewinder.Factory whose kind field selects both the data class it reports and the
 * rewinder that build wraps its input in.
 */
package app.data;

import Y0.k_2;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.data.h_2;

import java.nio.ByteBuffer;

public final class DataRewinderFactory implements DataRewinder.Factory {

    // 0: byte buffers, 1: default factory without a data class, otherwise file descriptors.
    public final int kind;

    public DataRewinderFactory(int kind) {
        this.kind = kind;
    }

    @Override // com.bumptech.glide.load.data.DataRewinder.Factory
    public final Class getDataClass() {
        // Kind 1 throws UnsupportedOperationException instead of reporting a class; any kind other
        // than 0 or 1 reports ParcelFileDescriptor.
        switch (this.kind) {
            case 0:
                return ByteBuffer.class;
            case 1:
                throw new UnsupportedOperationException("Not implemented");
            default:
                return ParcelFileDescriptor.class;
        }
    }

    @Override // com.bumptech.glide.load.data.DataRewinder.Factory
    public final DataRewinder build(Object obj) {
        // Kind 0 and the default branch cast the input first, so an object of the wrong type fails
        // with ClassCastException; kind 1 passes it to h_2 uncast.
        switch (this.kind) {
            case 0:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                return new k_2(byteBuffer, 2);
            case 1:
                return new h_2(obj);
            default:
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) obj;
                return new h_2(parcelFileDescriptor);
        }
    }
}
