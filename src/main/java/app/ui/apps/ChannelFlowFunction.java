/*
 * A two-argument function object whose behaviour depends on kind, with target and both arguments
 * cast to that kind's types. Kinds 0, 1 and 4 are UI callbacks that change state and return the
 * unit value: kind 0 toggles an app package in the receiver list, kind 1 writes a gateway's ping
 * into channel rows, and kind 4 shows that ping in the main fragment's detail text. Kinds 2 and 3
 * search a char sequence from a start index and return a pair of match index and match length, or
 * null when nothing matches. Kind 5 folds context elements while checking which job emits, and the
 * default kind returns target as the Application.
 */
package app.ui.apps;

import A4.k_2;

import app.databinding.FocusItemBinding;
import app.logging.ChannelLoader;
import app.logging.ReceiverRegistry;

import com.evlara.tv.app.ui.apps.AppFragment;
import com.evlara.tv.app.ui.channel.ChannelsFragment;
import com.evlara.tv.app.ui.channel.RecyclerManager;
import com.evlara.tv.app.ui.main.MainFragment;
import com.evlara.tv.repository.entity.ChannelSummary;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import P5.m_2;

import R5.b0_2;
import R5.v_2;

import W5.s_2;

public final class ChannelFlowFunction extends k_2 implements z4.c_2 {
    /**
     * Selects the branch in j and fixes the type target must have. If the constructor pairs a kind
     * with the wrong target, the cast in that branch throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ChannelFlowFunction(int kind, Object target) {
        // The 2 passed up is the number of arguments j takes.
        super(2);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object j(Object first, Object second) {
        l4.o_2 unit = l4.o_2.a;
        Object target = this.target;
        switch (kind) {
            case 0: {
                int position = ((Number) first).intValue();
                PackageInfo packageInfo = (PackageInfo) second;
                A4.i.e(packageInfo, "info");
                AppFragment appFragment = (AppFragment) target;
                appFragment.settingsChanged = true;
                ReceiverRegistry registry = appFragment.getViewModel();
                String packageName = packageInfo.packageName;
                A4.i.d(packageName, "packageName");
                // Current membership decides both the direction of the toggle and the reported
                // state. A package not yet in the list is added and reported as selected true; one
                // already there is removed and reported as false.
                boolean contains = registry.receivers.contains(packageName);
                Boolean selected = Boolean.valueOf(!contains);
                if (!contains) {
                    ReceiverRegistry viewModel = appFragment.getViewModel();
                    String str = packageInfo.packageName;
                    A4.i.d(str, "packageName");
                    viewModel.getClass();
                    viewModel.receivers.add(str);
                } else {
                    ReceiverRegistry viewModel2 = appFragment.getViewModel();
                    String str2 = packageInfo.packageName;
                    A4.i.d(str2, "packageName");
                    viewModel2.getClass();
                    viewModel2.receivers.remove(str2);
                }
                // The new selected state, not the old membership, is what goes to the adapter for
                // the one row at position.
                appFragment.appAdapter.a.d(position, 1, selected);
                return unit;
            }
            case 1: {
                String gateway = (String) first;
                int ping = ((Number) second).intValue();
                A4.i.e(gateway, "gateway");
                // Every manager and every channel in it is scanned without stopping at the first
                // hit. A gateway shared by several channels therefore updates all of their rows.
                for (RecyclerManager manager : (ArrayList<RecyclerManager>) ((ChannelsFragment) target).recyclerManagers) {
                    manager.getClass();
                    int index = 0;
                    for (Object item : manager.channels) {
                        int nextIndex = index + 1;
                        // index counts up from 0 and only goes negative on overflow. That case
                        // goes to m4.k_2.D() and then throws.
                        if (index < 0) {
                            m4.k_2.D();
                            throw null;
                        }
                        ChannelSummary summary = (ChannelSummary) item;
                        if (A4.i.a(summary.gateway, gateway)) {
                            summary.ping = ping;
                            // Channel rows follow the header rows in the adapter
                            int adapterPosition = manager.headers.size() + index;
                            // For example, with 2 header rows and a matching channel at index 3,
                            // row 5 is refreshed with the "payload-ping" payload.
                            manager.a.d(adapterPosition, 1, "payload-ping");
                        }
                        index = nextIndex;
                    }
                }
                return unit;
            }
            case 2: {
                CharSequence charSequence = (CharSequence) first;
                int startIndex = ((Number) second).intValue();
                A4.i.e(charSequence, "$this$$receiver");
                char[] cArr = (char[]) target;
                // A negative result from J means no match and yields null. Otherwise the pair
                // holds that index and a length of 1, for one char.
                int charAt = P5.e_2.J(charSequence, cArr, startIndex, false);
                return charAt < 0 ? null : new l4.h_2(Integer.valueOf(charAt), 1);
            }
            case 3: {
                CharSequence charSequence2 = (CharSequence) first;
                int startIndex = ((Number) second).intValue();
                A4.i.e(charSequence2, "$this$$receiver");
                Collection list = (List) target;
                l4.h_2 found = null;
                // A single candidate is searched directly with I. Two or more candidates make the
                // code try every candidate at each position from startIndex onward.
                if (list.size() == 1) {
                    String single = (String) m4.j_2.h0((Iterable) list);
                    int indexOf = P5.e_2.I(charSequence2, single, startIndex, 4);
                    if (indexOf >= 0) {
                        found = new l4.h_2(Integer.valueOf(indexOf), single);
                    }
                } else {
                    // A negative start is clamped to 0. The range then runs from index toward the
                    // sequence length with step 1, and the loop below only runs when index has not
                    // passed last for that step.
                    int index = startIndex >= 0 ? startIndex : 0;
                    E4.a_2 range = new E4.c_2(index, charSequence2.length(), 1);
                    // A String input is compared through m_2.y and any other CharSequence through
                    // P5.e_2.P. Both test each candidate from its first char, over its full
                    // length, against the text at index.
                    if (charSequence2 instanceof String) {
                        int step = range.s;
                        int last = range.r;
                        if ((step > 0 && index <= last) || (step < 0 && last <= index)) {
                            while (true) {
                                Iterator it = list.iterator();
                                String match = null;
                                // At a given index, the first candidate in list order that matches
                                // wins. With "ab" listed before "abc" and both matching at one
                                // position, "ab" is returned.
                                while (it.hasNext()) {
                                    Object next = it.next();
                                    String candidate = (String) next;
                                    String text = (String) charSequence2;
                                    if (m_2.y(0, index, candidate.length(), candidate, text, false)) {
                                        match = (String) next;
                                        break;
                                    }
                                }
                                if (match != null) {
                                    found = new l4.h_2(Integer.valueOf(index), match);
                                    break;
                                } else if (index == last) {
                                    break;
                                } else {
                                    index += step;
                                }
                            }
                        }
                    } else {
                        int step = range.s;
                        int last = range.r;
                        if ((step > 0 && index <= last) || (step < 0 && last <= index)) {
                            while (true) {
                                Iterator it2 = list.iterator();
                                String match = null;
                                while (it2.hasNext()) {
                                    Object next2 = it2.next();
                                    String candidate = (String) next2;
                                    if (P5.e_2.P(candidate, 0, charSequence2, index, candidate.length(), false)) {
                                        match = (String) next2;
                                        break;
                                    }
                                }
                                if (match != null) {
                                    found = new l4.h_2(Integer.valueOf(index), match);
                                    break;
                                } else if (index == last) {
                                    break;
                                } else {
                                    index += step;
                                }
                            }
                        }
                    }
                }
                // The matched string is replaced by its length. For example, "ab" found at 4 gives
                // the pair (4, 2).
                return found == null ? null : new l4.h_2(found.q, Integer.valueOf(((String) found.r).length()));
            }
            case 4: {
                String gateway = (String) first;
                int ping = ((Number) second).intValue();
                A4.i.e(gateway, "gateway");
                MainFragment mainFragment = (MainFragment) target;
                // Only the channel currently loaded in the main fragment is updated. Ping reports
                // for other gateways are ignored.
                if (A4.i.a(((ChannelLoader) ((l4.e_2) mainFragment.settingsViewModel).getValue()).channel.gateway, gateway)) {
                    Object settingsViewModel = mainFragment.settingsViewModel;
                    ((ChannelLoader) ((l4.e_2) settingsViewModel).getValue()).channel.ping = Integer.valueOf(ping);
                    FocusItemBinding binding = mainFragment.getBinding();
                    Integer num = ((ChannelLoader) ((l4.e_2) settingsViewModel).getValue()).channel.ping;
                    // Negative pings are shown as unknown, large ones are capped
                    String text;
                    if (num != null && num.intValue() > -1) {
                        // Worked values: 42 shows "42ms", 0 shows "0ms", 9999 or more shows
                        // "9999ms", and null or -1 shows "--". String.format here uses the default
                        // locale.
                        text = num.intValue() < 9999 ? String.format("%dms", Arrays.copyOf(new Object[]{num}, 1)) : "9999ms";
                    } else {
                        text = "--";
                    }
                    binding.detailText.setText(text);
                }
                return unit;
            }
            case 5: {
                // count is the running total and element is one context element. The element is
                // compared with the element stored under the same key in the collecting context u.
                int count = ((Number) first).intValue();
                q4.g_2 element = (q4.g_2) second;
                q4.h_2 key = element.getKey();
                q4.g_2 collectContext = ((V5.g_2) target).u.E(key);
                // For any key other than v_2.r, an element that differs from the collecting
                // context returns Integer.MIN_VALUE, and a matching one adds 1 to count.
                if (key != v_2.r) {
                    return element != collectContext ? Integer.MIN_VALUE : Integer.valueOf(count + 1);
                }
                b0_2 collectJob = (b0_2) collectContext;
                Object emissionParent = null;
                // Walk up past scoped coroutines to the job that actually emits
                for (b0_2 job = (b0_2) element; job != null; job = job.getParent()) {
                    if (job == collectJob || !(job instanceof s_2)) {
                        emissionParent = job;
                        break;
                    }
                }
                if (emissionParent != collectJob) {
                    throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                            + emissionParent + ", expected child of " + collectJob
                            + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                            .toString());
                }
                // When both jobs are null the check passes but count is left unchanged. A non-null
                // job adds 1.
                return collectJob != null ? Integer.valueOf(count + 1) : Integer.valueOf(count);
            }
            default: {
                // scope and parameters are only null-checked. The result is target, which must be
                // an Application or the cast throws.
                P6.b_2 scope = (P6.b_2) first;
                M6.a_2 parameters = (M6.a_2) second;
                A4.i.e(scope, "$this$single");
                A4.i.e(parameters, "it");
                return (Application) (Context) target;
            }
        }
    }
}
