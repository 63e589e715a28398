/*
 * Implements several callback and factory interfaces in one class; the kind fixed at construction
 * picks what a() and get() return, and the other overrides ignore it. Two static methods manage a
 * queue of s6.d_2 nodes linked from the head s6.d_2.l through each node's f field and ordered by
 * deadline g. insertIntoQueue adds a node and starts a daemon thread the first time it runs.
 * popExpiredSegment either waits on s6.d_2.i_2 and returns null, or unlinks the first node once it
 * is due. createFromStyle reads a style resource and returns a kind-17 instance.
 */
package app.measurement;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.Log;

import com.google.android.gms.internal.measurement.S3_2;
import com.google.android.gms.internal.measurement.U3_2;
import com.google.android.gms.internal.measurement.V2_2;
import com.google.android.gms.internal.measurement.X2_2;
import com.google.android.gms.internal.measurement.Y3_2;
import com.google.android.gms.internal.measurement.a4_2;
import com.google.android.gms.internal.measurement.b3_2;
import com.google.android.gms.internal.measurement.c3_2;
import com.google.android.gms.internal.measurement.d3_2;
import com.google.android.gms.internal.measurement.d4_2;
import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.f4_2;
import com.google.android.gms.internal.measurement.j4_2;
import com.google.android.gms.internal.measurement.k4_2;
import com.google.android.gms.internal.measurement.l4_2;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.gms.internal.measurement.p4;
import com.google.android.gms.internal.measurement.r4_2;
import com.google.android.gms.internal.measurement.v4_2;
import com.google.android.gms.internal.measurement.x4_2;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class ComponentFactory implements D_2, P0.l_2, e1.g_2, e1.m_2, m.w_2, s1.b_2, z1.a_2 {

    public final int kind;

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    public static final void insertIntoQueue(s6.d_2 node, long timeoutNanos, boolean hasDeadline) {
        ReentrantLock reentrantLock = s6.d_2.h;
        if (s6.d_2.l == null) {
            s6.d_2.l = new s6.d_2();
            Thread watchdogThread = new M1.g_2("Okio Watchdog");
            watchdogThread.setDaemon(true);
            watchdogThread.start();
        }
        long now = System.nanoTime();
        // When both limits apply, the earlier one wins: with now=1000, timeoutNanos=500 and
        // node.c()=1200, the deadline is min(500, 200)+1000 = 1200.
        if (timeoutNanos != 0 && hasDeadline) {
            node.g = Math.min(timeoutNanos, node.c() - now) + now;
        } else if (timeoutNanos != 0) {
            node.g = timeoutNanos + now;
        } else if (hasDeadline) {
            node.g = node.c();
        } else {
            // A node with neither a timeout nor a deadline raises AssertionError instead of being
            // queued.
            throw new AssertionError();
        }
        // The queue is ordered by time left relative to now, because System.nanoTime readings only
        // mean something as differences.
        long remainingNanos = node.g - now;
        s6.d_2 current = s6.d_2.l;
        A4.i.b(current);
        // Keep the queue sorted by time remaining.
        while (true) {
            s6.d_2 next = current.f;
            // The node goes before the first entry with more time left, so entries with equal
            // deadlines keep their insertion order.
            if (next == null || remainingNanos < next.g - now) {
                node.f = current.f;
                current.f = node;
                // The signal fires only when the node becomes first, waking a waiter whose current
                // wait may now be too long.
                if (current == s6.d_2.l) {
                    s6.d_2.i_2.signal();
                    return;
                }
                return;
            }
            A4.i.b(next);
            current = next;
        }
    }

    /**
     * Callers loop on this method: a null result means it waited, and the head node itself is
     * returned when the queue stayed empty long enough.
     */
    public static s6.d_2 popExpiredSegment() throws InterruptedException {
        s6.d_2 head = s6.d_2.l;
        A4.i.b(head);
        s6.d_2 nextNode = head.f;
        if (nextNode == null) {
            long startTime = System.nanoTime();
            s6.d_2.i_2.await(s6.d_2.j, TimeUnit.MILLISECONDS);
            s6.d_2 newHead = s6.d_2.l;
            A4.i.b(newHead);
            // After waiting up to s6.d_2.j milliseconds on an empty queue, it returns null if a
            // node arrived or if less than s6.d_2.k nanoseconds have passed.
            if (newHead.f != null || System.nanoTime() - startTime < s6.d_2.k) {
                return null;
            }
            return s6.d_2.l;
        }
        long waitTime = nextNode.g - System.nanoTime();
        // If the first node is not yet due, it waits for the remaining time, which a signal from
        // insertIntoQueue can cut short, and returns null.
        if (waitTime > 0) {
            s6.d_2.i_2.await(waitTime, TimeUnit.NANOSECONDS);
            return null;
        }
        s6.d_2 newHead = s6.d_2.l;
        A4.i.b(newHead);
        newHead.f = nextNode.f;
        nextNode.f = null;
        nextNode.e = 2;
        return nextNode;
    }

    public static ComponentFactory createFromStyle(Context context, int styleResource) {
        androidx.leanback.app.p_2.c("Cannot create a CalendarItemStyle with a styleResId of 0", styleResource != 0);
        TypedArray attributes = context.obtainStyledAttributes(styleResource, X1.a_2.m);
        // Attribute indexes 0, 2, 1 and 3 supply the left, top, right and bottom offsets, each
        // defaulting to 0.
        int left=attributes.getDimensionPixelOffset(0, 0);
        int top = attributes.getDimensionPixelOffset(2, 0);
        int right = attributes.getDimensionPixelOffset(1, 0);
        int bottom = attributes.getDimensionPixelOffset(3, 0);
        Rect rect = new Rect(left, top, right, bottom);
        a.a_2.i(context, attributes, 4);
        a.a_2.i(context, attributes, 9);
        a.a_2.i(context, attributes, 7);
        attributes.getDimensionPixelSize(8, 0);
        r2.k_2.a(context, attributes.getResourceId(5, 0), attributes.getResourceId(6, 0), new r2.a_2(0)).a();
        // Recycling must follow the last read, because a recycled TypedArray can't be read again.
        attributes.recycle();
        ComponentFactory ifd=new ComponentFactory(17);
        androidx.leanback.app.p_2.d(rect.left);
        androidx.leanback.app.p_2.d(rect.top);
        androidx.leanback.app.p_2.d(rect.right);
        androidx.leanback.app.p_2.d(rect.bottom);
        return ifd;
    }

    /**
     * Returns a String for kinds 0 and 1, an int for kind 5, and a Boolean for every other kind,
     * including any above 9. Each case calls get() on a field r before reading its value.
     */
    @Override
    public Object a() {
        switch (this.kind) {
            case 0:
                V2_2.r.get();
                return (String) X2_2.E.a();
            case 1:
                V2_2.r.get();
                return (String) X2_2.c0.a();
            case 2:
                c3_2.r.get();
                Boolean bool = (Boolean) e3_2.c.a();
                // getClass() makes a null value throw NullPointerException here rather than at the
                // caller.
                bool.getClass();
                return bool;
            case 3:
                j4_2.r.get();
                Boolean bool2 = (Boolean) l4_2.a.a();
                bool2.getClass();
                return bool2;
            case 4:
                d4_2.r.get();
                Boolean bool3 = (Boolean) f4_2.a.a();
                bool3.getClass();
                return bool3;
            case 5:
                b3_2.r.get();
                return (int) ((Long) d3_2.a.a()).longValue();
            case 6:
                p4.r.get();
                Boolean bool4 = (Boolean) r4_2.a.a();
                bool4.getClass();
                return bool4;
            case 7:
                v4_2.r.get();
                Boolean bool5 = (Boolean) x4_2.d.a();
                bool5.getClass();
                return bool5;
            case 8:
                S3_2.r.get();
                Boolean bool6 = (Boolean) U3_2.a.a();
                bool6.getClass();
                return bool6;
            case 9:
                Y3_2.r.get();
                Boolean bool7 = (Boolean) a4_2.b.a();
                bool7.getClass();
                return bool7;
            default:
                k4_2.r.get();
                Boolean bool8 = (Boolean) m4_2.h.a();
                bool8.getClass();
                return bool8;
        }
    }

    @Override
    public void b(m.l_2 menu, boolean allMenusClosing) {
    }

    /**
     * Wall-clock milliseconds, which are not monotonic and can jump when the device clock changes.
     */
    @Override
    public long c() {
        return System.currentTimeMillis();
    }

    @Override
    public void d(e1.i sessionValue) {
        sessionValue.j();
    }

    @Override
    public void e(e1.i sessionValue) {
    }

    /**
     * Kind 23 returns a single-thread executor wrapped in H0_2, which runs tasks one at a time in
     * submission order. Every other kind builds a new w1.b_2 from a kind-28 instance, whose c()
     * gives System.currentTimeMillis(), and one configuration per priority.
     */
    @Override
    public Object get() {
        switch(this.kind) {
            case 23:
                ExecutorService createFifoExecutor = Executors.newSingleThreadExecutor();
                H0_2 wrapper = new H0_2(2, createFifoExecutor);
                return wrapper;
        }
        ComponentFactory factory = new ComponentFactory(28);
        HashMap<n1.c_2, w1.c_2> scheduleConfigs = new HashMap<>();
        n1.c_2 defaultPriority = n1.c_2.DEFAULT;
        Set<w1.e_2> emptyFlags = Collections.EMPTY_SET;
        if (emptyFlags == null) {
            throw new NullPointerException("Null flags");
        }
        // DEFAULT gets 30000 and 86400000, HIGHEST gets 1000 and 86400000, and VERY_LOW gets
        // 86400000 for both values plus the DEVICE_IDLE flag.
        long prefetchInterval = 30000L;
        long maxRetry = 86400000L;
        w1.c_2 defaultConfig = new w1.c_2(prefetchInterval, maxRetry, emptyFlags);
        scheduleConfigs.put(defaultPriority, defaultConfig);

        n1.c_2 highestPriority = n1.c_2.HIGHEST;
        if (emptyFlags == null) {
            throw new NullPointerException("Null flags");
        }
        w1.c_2 highestConfig = new w1.c_2(1000L, maxRetry, emptyFlags);
        scheduleConfigs.put(highestPriority, highestConfig);

        n1.c_2 veryLowPriority = n1.c_2.VERY_LOW;
        if (emptyFlags == null) {
            throw new NullPointerException("Null flags");
        }
        Set<w1.e_2> deviceIdleFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(w1.e_2.DEVICE_IDLE)));
        if (deviceIdleFlags == null) {
            throw new NullPointerException("Null flags");
        }
        w1.c_2 veryLowConfig = new w1.c_2(maxRetry, maxRetry, deviceIdleFlags);
        scheduleConfigs.put(veryLowPriority, veryLowConfig);

        // The map must cover every constant of the n1.c_2 enum, so adding a constant without an
        // entry above makes this throw.
        if (scheduleConfigs.keySet().size() < n1.c_2.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        HashMap<n1.c_2, Object> uploaderConfigs = new HashMap<>();
        w1.b_2 usedScheduler = new w1.b_2(factory, scheduleConfigs);
        return usedScheduler;
    }

    @Override
    public boolean m(m.l_2 menu) {
        return false;
    }

    /**
     * Writes the data's buffer to destinationPath and returns true only if that write completes.
     * An IOException is logged at warning level (5) when the tag is loggable and leads to false;
     * other exceptions propagate.
     */
    @Override
    public boolean o(Object data, File destinationPath, P0.i options) {
        Object willBeClosed = ((R0.y_2) data).get();
        c1.b_2 sourceBitmap = (c1.b_2) willBeClosed;

        boolean success = false;
        try {
            // asReadOnlyBuffer shares the content but has its own position and limit, so the
            // source buffer's position and limit stay as they were.
            ByteBuffer allData=((c1.f_2) sourceBitmap.q.b).a.d.asReadOnlyBuffer();
            l1.b_2.d(allData, destinationPath);
            success = true;
        } catch (IOException ex) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", ex);
            }
        }
        return success;
    }

    @Override
    public int x(P0.i options) {
        return 1;
    }

    /**
     * Fixes kind at 19, so a() takes its default branch and get() builds the scheduler.
     */
    public ComponentFactory(L2.r_2 first, h0.Q_2 second) {
        this.kind = 19;
    }
}
