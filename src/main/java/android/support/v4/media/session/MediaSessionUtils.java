/*
 * Collects unrelated static helpers alongside a few abstract hooks, and keeps no shared mutable
 * state. optionsOf sorts byte strings, drops options that can never win, and calls buildTrie
 * recursively to encode a lookup trie as an int array. The check methods share badPositionIndex to
 * choose their IndexOutOfBoundsException messages. mapJavaClassId relies on isUpperAt and
 * toLowerCaseAscii to rewrite identifier prefixes. The rest cover logout (clear session, update
 * prefs, track, show dialog), ViewModel creation, reading a length-prefixed int stream and class
 * loading.
 */
package android.support.v4.media.session;

import model.ModelType;

import resolver.TokenContinuation;

import host.AppHost;

import host.LaunchBlock;

import host.LogoutDialogListener;

import types.ExceptionHandler;

import types.KClass;

import mapping.KClassMapper;

import coroutines.Job;
import coroutines.WithContextKt;

import analytics.AnalyticsEvent;

import analytics.TrackerProvider;

import android.graphics.Typeface;
import android.util.Property;
import android.view.View;

import androidx.leanback.app.q_2;
import androidx.leanback.transition.f_2;
import androidx.leanback.widget.b0_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

import filter.ClassFilter;

import com.google.android.gms.internal.play_billing.I0_2;
import com.google.android.gms.internal.play_billing.I1_2;
import com.google.android.gms.internal.play_billing.J1_2;
import com.google.android.gms.internal.play_billing.K1_2;
import com.google.android.gms.internal.play_billing.L1_2;
import com.google.android.gms.internal.play_billing.M1_2;
import com.evlara.tv.app.application.PandaApplicationImpl;
import com.evlara.tv.repository.entity.UserInfo;

import app.prefs.SharedPrefsStore;

import store.KeyValueStore;

import finder.ClassFinder;

import runtime.Intrinsics;

import activities.ActivityUtils;

import dialogs.AlertDialogBuilder;

import metadata.ClassData;

import options.ModelOptions;

import ui.BaseActivity;

import binary.IntArrayHolder;

import names.NameResolver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import version.JvmMetadataVersion;

import collections.ArrayAsList;
import collections.ArrayUtilsKt;
import collections.IterableUtilsKt;

import identifiers.ClassId;
import identifiers.FqName;

import viewmodel.CreationExtras;

import scopes.CoroutineScope;

import bytes.Buffer;
import bytes.ByteString;
import bytes.Options;

import strings.Prefixes;
import strings.StringOps;

import format.StringFormatter;

import functions.Function2;

import ranges.IntIterator;
import ranges.IntProgression;
import ranges.IntRange;

/**
 * Subclasses supply getLabel, setState and setTypeface; the two f_2 methods are fixed to
 * horizontal translation, so c reads the same value that a's Property animates.
 */
public abstract class MediaSessionUtils implements f_2 {
    public static L1_2 runAndCapture(TokenContinuation tokenContinuation) {
        // runState is wired both ways: c gets a fresh M1_2, runResult wraps runState, and
        // runState.b points back at runResult before resolve runs.
        J1_2 runState = new J1_2();
        runState.c = new M1_2();
        L1_2 runResult = new L1_2(runState);
        runState.b = runResult;
        // Field a holds the continuation's class while resolve runs, and is then overwritten with
        // resolve's return value.
        runState.a = tokenContinuation.getClass();
        try {
            runState.a = tokenContinuation.resolve(runState);
            return runResult;
        } catch (Exception e) {
            I0_2 errorResult = new I0_2(e);
            ExceptionHandler handler = I1_2.v;
            K1_2 cell = runResult.r;
            // I1_2.d(cell) runs only when the compareAndSet call, with null as the expected value,
            // returns true.
            if (handler.compareAndSet(cell, null, errorResult)) {
                I1_2.d(cell);
            }
            return runResult;
        }
    }

    /**
     * Clears the session first, so the session is gone even when no activity is found and no
     * dialog appears.
     */
    public static void logout(AppHost appHost) {
        ((PandaApplicationImpl) appHost.getApplication()).getSessionManager().clear();
        // Only auto-registered users get the "automaticRegistrationBlocked" flag set and the
        // stored "token" replaced by an empty string.
        if (((PandaApplicationImpl) appHost.getApplication()).isAutoRegistered()) {
            ((SharedPrefsStore) ((PandaApplicationImpl) appHost.getApplication()).getPreferences()).putBoolean("automaticRegistrationBlocked", true);
            KeyValueStore prefs = (SharedPrefsStore) ((PandaApplicationImpl) appHost.getApplication()).getPreferences();
            // getClass() on a null prefs object throws NullPointerException before any write.
            prefs.getClass();
            prefs.putString("token", "");
        }
        TrackerProvider.get().track(new AnalyticsEvent("logout", new UserInfo(0L, 0L, false, null, null, null, null, null, null, null, 0, null, null, 0, false, 0, 0L, false, 262143, null)));
        // With no BaseActivity reachable from appHost, the method ends after tracking, without any
        // user-facing prompt.
        BaseActivity activityFindActivity = ActivityUtils.findActivity(appHost);
        if (activityFindActivity == null) {
            return;
        }
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activityFindActivity);
        AlertDialogBuilder.setMessage(alertDialogBuilder, 2131886180, null, 2);
        // The positive button and the dismiss path get LogoutDialogListener variants 0 and 1, each
        // bound to the same appHost.
        alertDialogBuilder.setPositiveButton(2131886111, new LogoutDialogListener(appHost, 0));
        alertDialogBuilder.setDismissListener(new LogoutDialogListener(appHost, 1));
        alertDialogBuilder.show();
    }

    public abstract String getLabel();

    @Override
    public float c(View view) {
        return view.getTranslationX();
    }

    @Override
    public Property a() {
        return View.TRANSLATION_X;
    }

    public abstract void setState(int state);

    public abstract void setTypeface(Typeface typeface, boolean immediate);

    /**
     * Assumes the caller already knows index is out of range. A negative index is reported first
     * (index -1 gives "must not be negative"). Otherwise, with size 0 or more, the message says
     * the index exceeds size (index 5, size 3). A negative size with a non-negative index throws
     * IllegalArgumentException instead of returning a message.
     */
    public static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return b0_2.v("%s (%s) must not be negative", desc, Integer.valueOf(index));
        }
        if (size >= 0) {
            return b0_2.v("%s (%s) must not be greater than size (%s)", desc, Integer.valueOf(index), Integer.valueOf(size));
        }
        throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
    }

    // Writes the trie node for list[fromIndex, toIndex) at byteStringOffset; child nodes go to a separate buffer
    public static void buildTrie(long nodeOffset, Buffer buffer, int byteStringOffset, ArrayList<ByteString> list, int fromIndex, int toIndex, ArrayList<Integer> indexes) {
        int prefixIndex;
        int rangeStart;
        // Requires a non-empty range, and every entry in it at least byteStringOffset long;
        // otherwise it throws "Failed requirement.".
        if (fromIndex < toIndex) {
            int scan = fromIndex;
            while (true) {
                if (scan >= toIndex) {
                    ByteString from = list.get(fromIndex);
                    ByteString to = list.get(toIndex - 1);
                    // The sorted range's first entry ending exactly here means the input so far is
                    // a complete option, so its index becomes prefixIndex and it is left out of
                    // the children.
                    if (byteStringOffset == from.size()) {
                        prefixIndex = indexes.get(fromIndex).intValue();
                        rangeStart = fromIndex + 1;
                        from = list.get(rangeStart);
                    } else {
                        prefixIndex = -1;
                        rangeStart = fromIndex;
                    }
                    // The range is sorted, so the first and last entries differ at this offset
                    // exactly when more than one distinct byte appears here.
                    if (from.getByte(byteStringOffset) != to.getByte(byteStringOffset)) {
                        // Several distinct bytes at this offset: write a select node
                        int selectChoiceCount = 1;
                        // Distinct bytes are counted by comparing neighbours, which works only
                        // because equal bytes are adjacent in sorted order.
                        for (int k = rangeStart + 1; k < toIndex; k++) {
                            if (list.get(k - 1).getByte(byteStringOffset) != list.get(k).getByte(byteStringOffset)) {
                                selectChoiceCount++;
                            }
                        }
                        // Children start after this node's 2 header ints, its byte list and its
                        // pointer list. For "a","b" at offset 0 that is 0+0+2+2*2 = 6, giving
                        // [2,-1,97,98,0,1].
                        long childNodesOffset = (buffer.size / 4) + nodeOffset + 2 + (selectChoiceCount * 2);
                        buffer.writeInt(selectChoiceCount);
                        buffer.writeInt(prefixIndex);
                        for (int k = rangeStart; k < toIndex; k++) {
                            byte rangeByte = list.get(k).getByte(byteStringOffset);
                            if (k == rangeStart || rangeByte != list.get(k - 1).getByte(byteStringOffset)) {
                                // Masking with 255 stores the byte as an unsigned value from 0 to
                                // 255.
                                buffer.writeInt(rangeByte & 255);
                            }
                        }
                        Buffer childNodes = new Buffer();
                        while (rangeStart < toIndex) {
                            byte rangeByte = list.get(rangeStart).getByte(byteStringOffset);
                            int segmentStart = rangeStart + 1;
                            int rangeEnd = segmentStart;
                            while (rangeEnd < toIndex && rangeByte == list.get(rangeEnd).getByte(byteStringOffset)) {
                                rangeEnd++;
                            }
                            // A group holding one entry that ends right after this byte is a leaf,
                            // so its result index is written in place of a child pointer.
                            if (segmentStart == rangeEnd && byteStringOffset + 1 == list.get(rangeStart).size()) {
                                buffer.writeInt(indexes.get(rangeStart).intValue());
                                rangeStart = rangeEnd;
                            } else {
                                // The child's absolute offset is negated so a reader can tell it
                                // apart from a result index, which is never negative.
                                buffer.writeInt((int) ((childNodes.size / 4) + childNodesOffset) * (-1));
                                buildTrie(childNodesOffset, childNodes, byteStringOffset + 1, list, rangeStart, rangeEnd, indexes);
                                rangeStart = rangeEnd;
                            }
                        }
                        // Children are appended only after all pointers are written, so the
                        // offsets computed from childNodesOffset line up with where the children
                        // land.
                        buffer.writeAll(childNodes);
                        return;
                    }
                    // All entries share the next bytes: write a scan node
                    int prefixLimit = Math.min(from.size(), to.size());
                    int scanByteCount = 0;
                    int scanIndex = byteStringOffset;
                    while (scanIndex < prefixLimit && from.getByte(scanIndex) == to.getByte(scanIndex)) {
                        scanByteCount++;
                        scanIndex++;
                    }
                    long childOffset = (buffer.size / 4) + nodeOffset + 2 + scanByteCount + 1;
                    buffer.writeInt(scanByteCount * (-1));
                    buffer.writeInt(prefixIndex);
                    int scanEnd = byteStringOffset + scanByteCount;
                    for (int k = byteStringOffset; k < scanEnd; k++) {
                        buffer.writeInt(from.getByte(k) & 255);
                    }
                    // One entry left means it must end exactly after the scanned bytes; its index
                    // fills the slot.
                    if (rangeStart + 1 == toIndex) {
                        if (scanEnd != list.get(rangeStart).size()) {
                            throw new IllegalStateException("Check failed.");
                        }
                        buffer.writeInt(indexes.get(rangeStart).intValue());
                        return;
                    }
                    Buffer childNodes = new Buffer();
                    // childNodes is still empty here, so the pointer is exactly -childOffset.
                    buffer.writeInt((int) ((childNodes.size / 4) + childOffset) * (-1));
                    buildTrie(childOffset, childNodes, scanEnd, list, rangeStart, toIndex, indexes);
                    buffer.writeAll(childNodes);
                    return;
                }
                if (list.get(scan).size() < byteStringOffset) {
                    break;
                } else {
                    scan++;
                }
            }
            throw new IllegalArgumentException("Failed requirement.");
        }
        throw new IllegalArgumentException("Failed requirement.");
    }

    /**
     * Only ASCII a–z is raised ('{' follows 'z'), so "foo" becomes "Foo" while "éa" and "" come
     * back unchanged.
     */
    public static final String capitalize(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        if (str.length() == 0) {
            return str;
        }
        char first = str.charAt(0);
        if ('a' <= first && first < '{') {
            int length = str.length();
            str = new StringBuilder(length).append(Character.toUpperCase(first)).append(str, 1, str.length()).toString();
            Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
        }
        return str;
    }

    /**
     * Valid range is 0 ≤ index < size, so index == size fails here although checkPositionIndex
     * accepts it; index 3 with size 3 reports "must be less than size (3)".
     */
    public static void checkElementIndex(int index, int size) {
        String message;
        if (index < 0 || index >= size) {
            if (index < 0) {
                message = badPositionIndex(index, size, "index");
            } else if (size >= 0) {
                message = b0_2.v("%s (%s) must be less than size (%s)", "index", Integer.valueOf(index), Integer.valueOf(size));
            } else {
                // Reached only with a non-negative index and a negative size, which is an argument
                // error rather than a bounds error.
                throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Allows index == size, a valid position just past the last element.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(index, size, "index"));
        }
    }

    /**
     * The message picks the first fault in order: start outside [0, size], then end outside [0,
     * size], then end before start. Start 2, end 1, size 5 gives "end index (1) must not be less
     * than start index (2)".
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException((start < 0 || start > size)
                    ? badPositionIndex(start, size, "start index")
                    : (end < 0 || end > size)
                    ? badPositionIndex(end, size, "end index")
                    : b0_2.v("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start)));
        }
    }

    /**
     * Checks only the upper bound; negative or reversed ranges pass here.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    public static final ClassData findClassData(ClassFinder classFinder, ClassId classId, JvmMetadataVersion jvmMetadataVersion) {
        Intrinsics.checkNotNullParameter(classFinder, "<this>");
        Intrinsics.checkNotNullParameter(classId, "classId");
        Intrinsics.checkNotNullParameter(jvmMetadataVersion, "jvmMetadataVersion");
        q_2 resultHolder = classFinder.findClass(classId, jvmMetadataVersion);
        // A null result from findClass is passed through as null.
        if (resultHolder != null) {
            return (ClassData) resultHolder.q;
        }
        return null;
    }

    public static final ClassId getClassIdAt(NameResolver nameResolver, int index) {
        Intrinsics.checkNotNullParameter(nameResolver, "<this>");
        return com.google.android.gms.internal.play_billing.h_2.l(nameResolver.isLocalClassName(index), nameResolver.getQualifiedClassName(index));
    }

    public static final FqName getNameAt(NameResolver nameResolver, int index) {
        Intrinsics.checkNotNullParameter(nameResolver, "<this>");
        return FqName.parse(nameResolver.getString(index));
    }

    /**
     * True only for ASCII A–Z ('[' follows 'Z'); accented capitals count as not upper.
     */
    public static final boolean isUpperAt(String str, int index) {
        char cCharAt = str.charAt(index);
        return 'A' <= cCharAt && cCharAt < '[';
    }

    public static Job launchInScope(AppHost appHost, Function2 block) {
        return WithContextKt.launch(appHost.getScope(), null, new LaunchBlock(block, null), 3);
    }

    /**
     * Builds an Options whose trie maps each match back to its position in the caller's argument
     * order.
     */
    public static Options optionsOf(ByteString... byteStrings) {
        Options options;
        int position;
        if (byteStrings.length == 0) {
            // With no options the trie is a select node with zero choices and no prefix match.
            return new Options(new ByteString[0], new int[]{0, -1});
        }
        ArrayAsList asList = new ArrayAsList(byteStrings, false);
        ArrayList arrayList = new ArrayList(asList);
        if (arrayList.size() > 1) {
            // Sorting groups shared prefixes next to each other, which the pruning loop and
            // buildTrie both depend on.
            Collections.sort(arrayList);
        }
        int length = byteStrings.length;
        ArrayList arrayList2 = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            arrayList2.add(-1);
        }
        Integer[] numArr = (Integer[]) arrayList2.toArray(new Integer[0]);
        ArrayList indexes = ArrayUtilsKt.arrayListOf(Arrays.copyOf(numArr, numArr.length));
        int length2 = byteStrings.length;
        int inputIndex = 0;
        int optionIndex = 0;
        // Record, for each sorted entry, its position in the caller's order
        while (inputIndex < length2) {
            ByteString byteString = byteStrings[inputIndex];
            int nextOptionIndex = optionIndex + 1;
            int toIndex = arrayList.size();
            int listSize = arrayList.size();
            if (toIndex < 0) {
                throw new IllegalArgumentException(StringFormatter.concat("fromIndex (0) is greater than toIndex (", toIndex, ")."));
            }
            if (toIndex > listSize) {
                throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + listSize + ").");
            }
            int high = toIndex - 1;
            int low = 0;
            while (true) {
                if (low <= high) {
                    // The unsigned shift keeps the midpoint correct even if low + high overflows
                    // int.
                    position = (low + high) >>> 1;
                    int comparison = com.bumptech.glide.c_2.f((Comparable) arrayList.get(position), byteString);
                    if (comparison < 0) {
                        low = position + 1;
                    } else if (comparison <= 0) {
                        break;
                    } else {
                        high = position - 1;
                    }
                } else {
                    position = -(low + 1);
                    break;
                }
            }
            // Every input is in the sorted list, so the search finds it. Equal inputs land on one
            // slot, and the pruning loop below rejects them as duplicates.
            indexes.set(position, Integer.valueOf(optionIndex));
            inputIndex++;
            optionIndex = nextOptionIndex;
        }
        // After sorting, an empty option would be first, so checking position 0 covers every
        // entry.
        if (!(((ByteString) arrayList.get(0)).size() > 0)) {
            throw new IllegalArgumentException("the empty byte string is not a supported option".toString());
        }
        // Drop longer entries that can never match because an earlier option is their prefix
        int prefixPosition = 0;
        // Entries starting with a given prefix follow it contiguously in sorted order, so the
        // inner scan stops at the first non-match.
        while (prefixPosition < arrayList.size()) {
            ByteString prefix = (ByteString) arrayList.get(prefixPosition);
            int nextPosition = prefixPosition + 1;
            int candidatePosition = nextPosition;
            while (candidatePosition < arrayList.size()) {
                ByteString candidate = (ByteString) arrayList.get(candidatePosition);
                candidate.getClass();
                Intrinsics.checkNotNullParameter(prefix, "prefix");
                if (!candidate.startsWith(prefix, prefix.size())) {
                    break;
                }
                if (candidate.size() == prefix.size()) {
                    throw new IllegalArgumentException(("duplicate option: " + candidate).toString());
                }
                // A longer entry is removed only if it was given after its prefix, since the
                // prefix would always match first. For inputs ("a","ab"), "ab" is dropped; for
                // ("ab","a"), both stay.
                if (((Number) indexes.get(candidatePosition)).intValue() > ((Number) indexes.get(prefixPosition)).intValue()) {
                    arrayList.remove(candidatePosition);
                    indexes.remove(candidatePosition);
                } else {
                    candidatePosition++;
                }
            }
            prefixPosition = nextPosition;
        }
        Buffer buffer = new Buffer();
        buildTrie(0L, buffer, 0, arrayList, 0, arrayList.size(), indexes);
        // Each trie entry is a 4-byte int, so the buffer size divided by 4 is the array length.
        int[] trie = new int[(int) (buffer.size / 4)];
        int trieIndex = 0;
        while (!buffer.exhausted()) {
            trie[trieIndex] = buffer.readInt();
            trieIndex++;
        }
        // Options keeps a copy of the caller's array, in the caller's order, so result indexes
        // point into it.
        Object[] objArrCopyOf = Arrays.copyOf(byteStrings, byteStrings.length);
        Intrinsics.checkNotNullExpressionValue(objArrCopyOf, "copyOf(...)");
        options = new Options((ByteString[]) objArrCopyOf, trie);
        return options;
    }

    /**
     * Bit 4 of mask enables prefix removal, and bit 8 discards addPrefix. The result is null when
     * the name is special, lacks the prefix, equals it, or continues with a lowercase ASCII letter
     * (as in "getter" with prefix "get").
     */
    public static FqName mapJavaClassId(FqName fqName, String prefix, String addPrefix, int mask) {
        boolean removePrefix = (mask & 4) != 0;
        if ((mask & 8) != 0) {
            addPrefix = null;
        }
        if (!fqName.isSpecial) {
            String identifier = fqName.asString();
            if (Prefixes.startsWith(identifier, prefix)) {
                if (identifier.length() != prefix.length()) {
                    char cCharAt = identifier.charAt(prefix.length());
                    if ('a' > cCharAt || cCharAt >= '{') {
                        // With addPrefix, the prefix is simply swapped, e.g. "getFoo" with prefix
                        // "get" and addPrefix "set" gives "setFoo".
                        if (addPrefix != null) {
                            return FqName.identifier(addPrefix.concat(StringOps.removePrefix(identifier, prefix)));
                        }
                        if (!removePrefix) {
                            return fqName;
                        }
                        String strV = StringOps.removePrefix(identifier, prefix);
                        // One leading capital, or a capital followed by a non-capital, lowers only
                        // the first letter: "getFoo" gives "foo".
                        if (strV.length() != 0 && isUpperAt(strV, 0)) {
                            if (strV.length() == 1 || !isUpperAt(strV, 1)) {
                                if (strV.length() != 0) {
                                    char cCharAt2 = strV.charAt(0);
                                    if ('A' <= cCharAt2 && cCharAt2 < '[') {
                                        char lowerCase = Character.toLowerCase(cCharAt2);
                                        String rest = strV.substring(1);
                                        Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
                                        strV = lowerCase + rest;
                                    }
                                }
                            } else {
                                // Find the first position after the leading run of upper-case letters
                                Iterator it = new IntRange(0, strV.length() - 1, 1).iterator();
                                Object next;
                                do {
                                    IntIterator intIterator = (IntIterator) it;
                                    if (!intIterator.hasMore) {
                                        next = null;
                                        break;
                                    }
                                    next = intIterator.next();
                                } while (isUpperAt(strV, ((Number) next).intValue()));
                                Integer num = (Integer) next;
                                if (num != null) {
                                    int splitIndex = num.intValue() - 1;
                                    String head = strV.substring(0, splitIndex);
                                    Intrinsics.checkNotNullExpressionValue(head, "substring(...)");
                                    String lowerCaseAscii = toLowerCaseAscii(head);
                                    String tail = strV.substring(splitIndex);
                                    Intrinsics.checkNotNullExpressionValue(tail, "substring(...)");
                                    strV = lowerCaseAscii.concat(tail);
                                } else {
                                    // Every character was a capital, so the whole rest is lowered:
                                    // "getURL" gives "url".
                                    strV = toLowerCaseAscii(strV);
                                }
                            }
                        }
                        // Rewritten names that are not valid identifiers fall through to null.
                        if (FqName.isValidIdentifier(strV)) {
                            return FqName.identifier(strV);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads a big-endian int count N, then N big-endian ints. A count of zero or less yields an
     * empty array, and a stream ending early throws from readInt.
     */
    public static IntArrayHolder readIntArray(InputStream inputStream) throws IOException {
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        IntProgression intRange = new IntRange(1, dataInputStream.readInt(), 1);
        ArrayList arrayList = new ArrayList(IterableUtilsKt.expectedSize(intRange));
        Iterator it = intRange.iterator();
        while (((IntIterator) it).hasMore) {
            ((IntIterator) it).nextInt();
            arrayList.add(Integer.valueOf(dataInputStream.readInt()));
        }
        int[] values = new int[arrayList.size()];
        Iterator iterator = arrayList.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            values[i] = ((Number) iterator.next()).intValue();
            i++;
        }
        int[] valuesCopy = Arrays.copyOf(values, values.length);
        return new IntArrayHolder(valuesCopy);
    }

    /**
     * The class is converted to a Java class and back before the lookup. The lookup key is the
     * fixed "DefaultKey:" text plus the qualified name, so local and anonymous classes, which have
     * none, are rejected.
     */
    public static ViewModel createViewModel(KClass kClass, ViewModelStore viewModelStore, CreationExtras creationExtras, CoroutineScope coroutineScope) {
        Intrinsics.checkNotNullParameter(kClass, "vmClass");
        Intrinsics.checkNotNullParameter(viewModelStore, "viewModelStore");
        Intrinsics.checkNotNullParameter(coroutineScope, "scope");
        Class javaClass = KClassMapper.toJavaClass(kClass);
        com.google.android.gms.internal.measurement.L1_2 factory = new com.google.android.gms.internal.measurement.L1_2(kClass, coroutineScope);
        com.google.android.gms.internal.play_billing.l_2 viewModelProvider = new com.google.android.gms.internal.play_billing.l_2(viewModelStore, factory, creationExtras);
        KClass modelClass = KClassMapper.toKotlinClass(javaClass);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        return viewModelProvider.n(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
    }

    /**
     * Bit 1 of mask forces enabled to false, bit 2 sets the default flag to false (it is true
     * otherwise), and bit 4 drops the filter, leaving the filter set null.
     */
    public static ModelOptions createWithDefaults(ModelType modelType, boolean enabled, ClassFilter classFilter, int mask) {
        boolean enabledValue = (mask & 1) != 0 ? false : enabled;
        boolean defaultFlag = (mask & 2) == 0;
        if ((mask & 4) != 0) {
            classFilter = null;
        }
        Set filters = classFilter != null ? com.bumptech.glide.d_2.v(classFilter) : null;
        return new ModelOptions(modelType, defaultFlag, enabledValue, filters, 34);
    }

    /**
     * Only ASCII A–Z is lowered, so "ÀB" becomes "Àb"; length is unchanged.
     */
    public static final String toLowerCaseAscii(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        StringBuilder sb = new StringBuilder(str.length());
        int length = str.length();
        int i = 0;
        while (i < length) {
            char cCharAt = str.charAt(i);
            if ('A' <= cCharAt && cCharAt < '[') {
                cCharAt = Character.toLowerCase(cCharAt);
            }
            sb.append(cCharAt);
            i++;
        }
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    /**
     * Passing false to Class.forName loads the class without running its static initializers. Only
     * ClassNotFoundException becomes null; other loading errors propagate.
     */
    public static final Class loadClassOrNull(ClassLoader classLoader, String str) {
        Intrinsics.checkNotNullParameter(str, "fqName");
        try {
            return Class.forName(str, false, classLoader);
        } catch (ClassNotFoundException unused) {
            return null;
        }
    }
}
