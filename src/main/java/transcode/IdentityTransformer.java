/*
 * Implements Transformer with behavior fixed by the constructor's mode. The shared IDENTITY
 * instance uses mode 0 and is what TranscoderRegistry returns when no conversion is needed. In the
 * other mode the resource's object is followed through a chain of casts and fields to a
 * ByteBuffer, whose bytes end up in a new A_2.
 */
package transcode;

import L0.g_2;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import Y0.A_2;

import c1.f_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Mode 0 returns the resource unchanged; any other mode copies the source's backing bytes into a
 * new byte resource.
 */
public final class IdentityTransformer implements Transformer {
    public static final IdentityTransformer IDENTITY = new IdentityTransformer(0);
    public final int mode;

    public IdentityTransformer(int mode) {
        this.mode = mode;
    }

    @Override
    public final Resource transform(Resource toTransform, Options options) {
        switch (this.mode) {
            case 0:
                return toTransform;
            default:
                {
                    // A read-only view shares the bytes but keeps its own position and limit, so
                    // reading from it leaves the source buffer untouched.
                    ByteBuffer buffer = ((f_2) ((c1.b_2) toTransform.get()).q.b).a.d.asReadOnlyBuffer();
                    AtomicReference bufferRef = l1.b_2.a;
                    g_2 safeArray;
                    if (!buffer.isReadOnly() && buffer.hasArray()) {
                        byte[] array = buffer.array();
                        int arrayOffset = buffer.arrayOffset();
                        int limit = buffer.limit();
                        safeArray = new g_2(array, arrayOffset, limit);
                    } else {
                        safeArray = null;
                    }
                    byte[] bytes;
                    copy: {
                        // Reuse the backing array directly when it covers the whole buffer
                        if (safeArray != null && safeArray.b == 0) {
                            int length = ((byte[]) safeArray.d).length;
                            if (safeArray.c == length) {
                                bytes = buffer.array();
                                break copy;
                            }
                        }
                        // The copy always starts at index 0 and runs to the limit whatever the
                        // current position is; a limit of 512 yields a 512-byte array.
                        ByteBuffer readOnlyBuffer = buffer.asReadOnlyBuffer();
                        bytes = new byte[readOnlyBuffer.limit()];
                        ByteBuffer rewound = (ByteBuffer) ((Buffer) readOnlyBuffer).position(0);
                        readOnlyBuffer.get(bytes);
                    }
                    return new A_2(bytes);
                }
        }
    }
}
