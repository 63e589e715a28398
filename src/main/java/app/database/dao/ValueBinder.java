/*
 * The class serves three unrelated roles, one per constructor, and the meaning of its seven Object
 * fields changes with the constructor used. The database constructor holds three insert statements
 * and three shared statements for one database. The list constructor implements the f5.l_2
 * callbacks: the put callbacks store named arguments in the values HashMap, and k() adds a P4.d_2
 * built from that map to the list unless loader.x accepts the class. The third constructor builds
 * the state that enqueue reads.
 */
package app.database.dao;

import A.k_2;

import F2.v_2;

import L2.z_2;

import M2.n_2;
import M2.o_2;
import M2.p_2;

import O4.O_2;
import O4.P_2;

import com.evlara.tv.app.db.PandaDatabase_Impl;

import f5.l_2;
import f5.m_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import r5.r_2;

public final class ValueBinder implements l_2 {
    public Object source;
    public final Object marker;
    public final Object owner;
    public final Object pending;
    public final Object readLock;
    public final Object values;
    public final Object writeLock;

    /**
     * values, source and readLock hold the t_channel_group, t_channel and t_channel_smart inserts;
     * writeLock, pending and marker hold the two table clears and the ping update; owner keeps the
     * database.
     */
    public ValueBinder(PandaDatabase_Impl database) {
        this.owner = database;
        this.values = new InsertStatement(database, 0);
        this.source = new InsertStatement(database, 1);
        this.readLock = new InsertStatement(database, 2);
        this.writeLock = new SharedStatement(database, 0);
        this.pending = new SharedStatement(database, 1);
        this.marker = new SharedStatement(database, 2);
    }

    /**
     * owner and source both refer to the loader; values starts as an empty HashMap that the
     * callbacks fill and k() reads.
     */
    public ValueBinder(z_2 loader, O4.e_2 descriptor, m5.b_2 annotationClass, List result, O_2 origin) {
        this.source = loader;
        this.readLock = descriptor;
        this.writeLock = annotationClass;
        this.pending = result;
        this.marker = origin;
        this.owner = loader;
        this.values = new HashMap();
    }

    @Override // f5.l_2
    public void A(m5.f_2 name, m5.b_2 enumClass, m5.f_2 entryName) {
        // HashMap keeps one value per key, so a later callback for the same name replaces this
        // entry.
        r5.i enumValue = new r5.i(enumClass, entryName);
        ((HashMap) this.values).put(name, enumValue);
    }

    /**
     * Only instances from the third constructor have a p_2 in writeLock; on the other two the cast
     * throws ClassCastException.
     */
    public void enqueue(String str) {
        p_2 keys = (p_2) this.writeLock;
        synchronized (keys) {
            // Nothing further happens unless c(str) returns true; the mark is then set while still
            // holding the lock, with the same reference kept.
            boolean changed = ((M2.d_2) ((AtomicMarkableReference) keys.r).getReference()).c(str);
            if (!changed) {
                return;
            }
            ((AtomicMarkableReference) keys.r).set((M2.d_2) ((AtomicMarkableReference) keys.r).getReference(), true);
        }
        o_2 task = new o_2(1, keys);
        AtomicReference atomicReference = (AtomicReference) keys.s;
        // Submit the task only while no other one is pending
        do {
            // Only the thread whose compareAndSet stores task from null submits it, to the k_2
            // held in values of the ValueBinder found in keys.t.
            if (atomicReference.compareAndSet(null, task)) {
                ((k_2) ((ValueBinder) keys.t).values).F(task);
                return;
            }
        } while (atomicReference.get() == null);
    }

    @Override // f5.l_2
    public void k() {
        HashMap map = (HashMap) this.values;
        z_2 loader = (z_2) this.source;
        loader.getClass();
        m5.b_2 annotationClass = (m5.b_2) this.writeLock;
        A4.i.e(map, "arguments");
        boolean matched = false;
        // For K4.a_2.b the value argument is unwrapped from r_2 and then r5.p_2 to a class, and
        // loader.x is tried on it; a missing or differently typed value leaves matched false.
        if (annotationClass.equals(K4.a_2.b)) {
            Object obj = map.get(m5.f_2.e("value"));
            r_2 wrapped = obj instanceof r_2 ? (r_2) obj : null;
            if (wrapped != null) {
                Object inner = wrapped.a_3;
                r5.p_2 classValue = inner instanceof r5.p_2 ? (r5.p_2) inner : null;
                if (classValue != null) {
                    matched = loader.x(classValue.a.a);
                }
            }
        }
        // Short-circuit: loader.x on the annotation class runs only when the unwrapped class did
        // not match; if both fail, a P4.d_2 is recorded from readLock's m(), the collected
        // arguments and marker.
        if (matched || loader.x(annotationClass)) {
            return;
        }
        ((List) this.pending).add(new P4.d_2(((O4.e_2) this.readLock).m(), map, (O_2) this.marker));
    }

    @Override // f5.l_2
    public l_2 l(m5.b_2 annotationClass, m5.f_2 name) {
        // The same arrayList object is given to both the loader's y call and the new v_2.
        ArrayList arrayList = new ArrayList();
        P_2 defaultSource = O_2.g;
        return new v_2(((z_2) this.owner).y(annotationClass, defaultSource, arrayList), this, name, arrayList);
    }

    @Override // f5.l_2
    public void o(m5.f_2 name, r5.f_2 value) {
        // Wraps the value as r5.p_2 inside r_2, the same nesting that k() unwraps for the value
        // argument.
        r_2 wrapped = new r_2(new r5.p_2(value));
        ((HashMap) this.values).put(name, wrapped);
    }

    @Override // f5.l_2
    public void q(m5.f_2 name, Object obj) {
        // Stores whatever z_2.l returns for this name and raw obj.
        r5.g_2 constant = z_2.l((z_2) this.owner, name, obj);
        ((HashMap) this.values).put(name, constant);
    }

    @Override // f5.l_2
    public m_2 x(m5.f_2 name) {
        return new k_2((z_2) this.owner, name, this);
    }

    /**
     * readLock and writeLock are p_2 instances given this with false and true; marker starts as a
     * null, unmarked reference; owner wraps storage in M2.g_2; values keeps worker, which is where
     * enqueue submits its task.
     */
    public ValueBinder(String str, Q2.c_2 storage, k_2 worker) {
        this.readLock = new p_2(this, false);
        this.writeLock = new p_2(this, true);
        this.pending = new n_2(0);
        this.marker = new AtomicMarkableReference(null, false);
        this.source = str;
        this.owner = new M2.g_2(storage);
        this.values = worker;
    }
}
