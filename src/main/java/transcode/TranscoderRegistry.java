/*
 * Keeps entries in insertion order and answers each lookup by scanning them under the instance
 * lock, returning the first match. getEncoder reads the list as g1.d_2 entries and the other two
 * methods as TranscoderEntry, so one instance must hold a single kind of entry or the casts fail.
 */
package transcode;

import P0.l_2;

import java.util.ArrayList;
import java.util.Iterator;

/** List-backed registry used for encoder and transcoder lookups by resource class. */
public final class TranscoderRegistry {

    public final ArrayList entries;

    public TranscoderRegistry(int i) {
        switch (i) {
            case 1:
                this.entries = new ArrayList();
                return;
            case 2:
                this.entries = new ArrayList();
                return;
            default:
                this.entries = new ArrayList();
                return;
        }
    }

    public synchronized l_2 getEncoder(Class cls) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            g1.d_2 encoderEntry = (g1.d_2) this.entries.get(i);
            if (encoderEntry.a.isAssignableFrom(cls)) {
                return encoderEntry.b;
            }
        }
        return null;
    }

    public synchronized Transformer getTranscoder(Class cls, Class targetClass) {
        // A target that is already a supertype of cls needs no conversion, so IDENTITY is
        // returned; otherwise the first entry whose fromClass accepts cls and whose toClass fits
        // the target wins, and no match throws.
        if (targetClass.isAssignableFrom(cls)) {
            return IdentityTransformer.IDENTITY;
        }
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            TranscoderEntry transcoderEntry = (TranscoderEntry) it.next();
            if (transcoderEntry.fromClass.isAssignableFrom(cls) && targetClass.isAssignableFrom(transcoderEntry.toClass)) {
                return transcoderEntry.transcoder;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + cls + " to " + targetClass);
    }

    /**
     * Unlike getTranscoder this never throws: without a match it returns an empty list, and each
     * reachable toClass appears once, in entry order.
     */
    public synchronized ArrayList getTranscodeClasses(Class cls, Class targetClass) {
        ArrayList arrayList = new ArrayList();
        if (targetClass.isAssignableFrom(cls)) {
            arrayList.add(targetClass);
        } else {
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                TranscoderEntry transcoderEntry = (TranscoderEntry) it.next();
                if (transcoderEntry.fromClass.isAssignableFrom(cls) && targetClass.isAssignableFrom(transcoderEntry.toClass) && !arrayList.contains(transcoderEntry.toClass)) {
                    arrayList.add(transcoderEntry.toClass);
                }
            }
        }
        return arrayList;
    }
}
