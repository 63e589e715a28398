/*
 * Implements several callback and factory interfaces in one class, and the int kind passed to the
 * constructor picks how the switch-based methods behave. get reads one measurement flag per kind.
 * d and f create view models. build creates a request manager. The two media setters unwrap a
 * ParcelFileDescriptor into a file descriptor, and the other callbacks do nothing. Static helpers
 * sit alongside: a binary search of a newline-separated sorted byte list against a run of labels,
 * and hex and UTF-8 conversion into encoding.ByteSequence.
 */
package app.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.internal.measurement.A3_2;
import com.google.android.gms.internal.measurement.C3_2;
import com.google.android.gms.internal.measurement.R3_2;
import com.google.android.gms.internal.measurement.T3_2;
import com.google.android.gms.internal.measurement.V2_2;
import com.google.android.gms.internal.measurement.X2_2;
import com.google.android.gms.internal.measurement.c3_2;
import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.k4_2;
import com.google.android.gms.internal.measurement.m4_2;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.internal.publicsuffix.PublicSuffixDatabase;

public final class FlagProvider implements FlagSource, media.DecodeCallbacks, media.DataSourceSetter, androidx.lifecycle.Z_2, callbacks.ResultCallback, listeners.ChangeListener, suppliers.ValueSupplier {
    /**
     * Selects the branch taken in get, d, f and build; being final, it is fixed once a constructor
     * sets it.
     */
    public final int kind;
    public static FlagProvider instance;

    public FlagProvider(int kind) {
        this.kind = kind;
    }

    // Binary search over the newline-separated entries of list for the labels starting at labelIndex.
    public static final String binarySearch(byte[] list, byte[][] labels, int labelIndex) {
        byte[] suffixList = PublicSuffixDatabase.e;
        // low and high are byte offsets into list, not entry indexes; each probe is moved to the
        // entry that holds the midpoint.
        int high = list.length;
        int low = 0;
        while (low < high) {
            int mid;
            // Step back to the newline before the entry holding the midpoint.
            for (mid = (low + high) / 2; mid > -1 && list[mid] != 10; mid--) {
            }
            // start is the first byte of the probed entry; when the step back reaches -1, start is
            // 0, the first entry.
            int start = mid + 1;
            int offset = 1;
            int end;
            // Scans forward to the newline (byte 10) that ends the entry, so list must end with a
            // newline or this reads past the array.
            while (true) {
                end = start + offset;
                if (list[end] == 10) {
                    break;
                }
                offset++;
            }
            int entryLength = end - start;
            // The labels from labelIndex onward, joined with dots, are compared with the entry
            // byte by byte.
            int label = labelIndex;
            int expectDot = 0;
            int labelByte = 0;
            int entryByte = 0;
            int compare;
            while (true) {
                int inputValue;
                // After a label is used up, one dot (byte 46) is compared before the first byte of
                // the next label.
                if (expectDot != 0) {
                    inputValue = 46;
                    expectDot = 0;
                } else {
                    byte labelValue = labels[label][labelByte];
                    byte[] table = util.TimeoutUtils.bytes;
                    inputValue = labelValue & 0xff;
                }
                byte entryValue = list[start + entryByte];
                byte[] table = util.TimeoutUtils.bytes;
                // Both bytes are masked with 0xff, so values above 127 compare as unsigned.
                compare = inputValue - (entryValue & 0xff);
                if (compare != 0) {
                    break;
                }
                entryByte++;
                labelByte++;
                if (entryByte == entryLength) {
                    break;
                }
                if (labels[label].length != labelByte) {
                    continue;
                }
                // If the last label ends first, the loop stops with compare 0 and bytes of the
                // entry still unread.
                if (label == labels.length - 1) {
                    break;
                }
                label++;
                expectDot = 1;
                // Set to -1 so that the increment after the dot comparison brings it to 0, the
                // first byte of the next label.
                labelByte = -1;
            }
            // compare > 0 means the labels sort after this entry, so the search resumes past its
            // newline; compare < 0 falls through to high = mid.
            if (compare >= 0) {
                if (compare > 0) {
                    low = end + 1;
                    continue;
                }
                // On a full prefix match, the longer side sorts later; labelsLeft adds the rest of
                // the current label to every later label. Example: labels co and uk against entry
                // co.uk match all 5 bytes, leaving entryLeft 0 and labelsLeft 0, so co.uk is
                // returned.
                int entryLeft = entryLength - entryByte;
                int labelsLeft = labels[label].length - labelByte;
                int labelCount = labels.length;
                for (int index = label + 1; index < labelCount; index++) {
                    labelsLeft += labels[index].length;
                }
                if (labelsLeft >= entryLeft) {
                    if (labelsLeft <= entryLeft) {
                        Charset charset = StandardCharsets.UTF_8;
                        return new String(list, start, entryLength, charset);
                    }
                    low = end + 1;
                    continue;
                }
            }
            // The labels sort before this entry or are shorter than it, so the search continues
            // below mid.
            high = mid;
        }
        // Returned when low meets high without an equal entry.
        return null;
    }

    /**
     * Each output byte i joins two chars: digitValue of char 2*i shifted left 4 bits, plus
     * digitValue of char 2*i+1. An odd length throws, and an empty string gives an empty sequence.
     */
    public static encoding.ByteSequence decodeHex(String str) {
        if (str.length() % 2 != 0) {
            throw new IllegalArgumentException("Unexpected hex string: ".concat(str));
        }
        byte[] result = new byte[str.length() / 2];
        for (int index = 0; index < result.length; index++) {
            result[index] = (byte) ((hex.HexDigits.digitValue(str.charAt(index * 2)) << 4) + hex.HexDigits.digitValue(str.charAt((index * 2) + 1)));
        }
        return new encoding.ByteSequence(result);
    }

    /**
     * Encodes str with TextCharsets.UTF_8 and also stores str itself in the result's utf8 field,
     * next to the bytes.
     */
    public static encoding.ByteSequence encodeUtf8(String str) {
        byte[] bytes = str.getBytes(charsets.TextCharsets.UTF_8);
        encoding.ByteSequence byteSequence = new encoding.ByteSequence(bytes);
        byteSequence.utf8 = str;
        return byteSequence;
    }

    // Returns the measurement flag selected by kind.
    @Override
    public Object get() {
        // Kinds 0 to 9 each call get on a static r field and then read a flag with a(); any other
        // kind takes the default branch. For kinds 6 and 9 a Long flag is narrowed to int, so
        // values outside the int range wrap.
        switch (this.kind) {
            case 0:
                V2_2.r.get();
                return (String) X2_2.g.a();
            case 1:
                V2_2.r.get();
                return (String) X2_2.y.a();
            case 2:
                V2_2.r.get();
                return ((Long) X2_2.F.a()).longValue();
            case 3:
                V2_2.r.get();
                return (String) X2_2.f.a();
            case 4:
                A3_2.r.get();
                return ((Boolean) C3_2.c.a()).booleanValue();
            case 5:
                c3_2.r.get();
                return ((Boolean) e3_2.d.a()).booleanValue();
            case 6:
                V2_2.r.get();
                return (int) ((Long) X2_2.P.a()).longValue();
            case 7:
                V2_2.r.get();
                return (String) X2_2.C.a();
            case 8:
                R3_2.r.get();
                return ((Boolean) T3_2.a.a()).booleanValue();
            case 9:
                V2_2.r.get();
                return (int) ((Long) X2_2.X.a()).longValue();
            default:
                k4_2.r.get();
                return ((Boolean) m4_2.i.a()).booleanValue();
        }
    }

    /**
     * Does nothing for any kind; the same holds for onEvent, accept, onStart and onFinish.
     */
    @Override
    public void onDecodeComplete(bitmaps.BitmapPool pool, Bitmap bitmap) {
    }

    @Override
    public void onEvent(int code, Serializable value) {
    }

    @Override
    public androidx.lifecycle.Y d(Class modelClass) {
        // Kind 14 refuses this single-argument path and throws; every other kind returns a new
        // RetainedStateModel built with true.
        switch (this.kind) {
            case 14:
                throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
            default:
                return new viewmodels.RetainedStateModel(true);
        }
    }

    @Override
    public void accept(Object value) {
    }

    @Override
    public androidx.lifecycle.Y f(Class modelClass, creation.CreationArgs extras) {
        // Kind 14 can only get a model through this overload, here a new W_2; other kinds delegate
        // to d.
        switch (this.kind) {
            case 14:
                return new androidx.lifecycle.W_2();
            default:
                return d(modelClass);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public androidx.lifecycle.Y i(reflection.TypeRef modelType, creation.CreationArgs extras) {
        int kind = this.kind;
        // Passes this factory, the type and the extras to ModelFactories.create; kind plays no
        // part here.
        return factories.ModelFactories.create(this, modelType, extras);
    }

    @Override
    public void setRetrieverDataSource(MediaMetadataRetriever retriever, Object source) {
        // source must be a ParcelFileDescriptor or the cast throws ClassCastException; the
        // retriever receives its file descriptor, not a path.
        retriever.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
    }

    @Override
    public void setDataSource(MediaExtractor mediaExtractor, Object obj) throws IOException {
        // Unwraps the ParcelFileDescriptor the same way as setRetrieverDataSource; an IOException
        // from setDataSource reaches the caller.
        mediaExtractor.setDataSource(((ParcelFileDescriptor) obj).getFileDescriptor());
    }

    public com.bumptech.glide.l_2 build(com.bumptech.glide.b_2 glide, requests.RequestLifecycle lifecycle, requests.RequestTreeNode treeNode, Context context) {
        // Kind 16 builds an AppRequestManager; any other kind builds an l_2 from the same four
        // arguments.
        switch (this.kind) {
            case 16:
                return new app.ui.AppRequestManager(glide, lifecycle, treeNode, context);
            default:
                return new com.bumptech.glide.l_2(glide, lifecycle, treeNode, context);
        }
    }

    @Override
    public void onFinish() {
    }

    public FlagProvider(modules.GgHelperModule ggHelperModule) {
        // 25 matches no case in this class, so get takes its default branch, d and f their non-14
        // branches, and build its non-16 branch.
        this.kind = 25;
        String name = modules.GgHelperModule.NAME;
        new ConcurrentHashMap<>(3, 1.0f, 2);
    }
}
