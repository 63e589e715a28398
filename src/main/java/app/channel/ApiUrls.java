package app.channel;

import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.text.Charsets;

public abstract class ApiUrls {
    /**
     * A fixed constant, not read from the clock.
     */
    public static final YearMonth currentMonth;

    static {
        final YearMonth of = YearMonth.of(2026, 6);
        currentMonth = of;
    }

    public static List fetchMonthlyUrls(final long n, final Random random) throws IOException, NoSuchAlgorithmException {
        // The month is taken in UTC, so the host set does not depend on the device time zone.
        final YearMonth value = YearMonth.from(Instant.ofEpochMilli(n).atZone(ZoneOffset.UTC));
        // One month host plus four or five Monday hosts fits six.
        final ArrayList<String> list = new ArrayList<String>(6);
        final LocalDate atDay = value.atDay(1);
        // The month host comes from the ISO date of day one with an "M" prefix; weekly hosts use
        // "W".
        list.add(buildHost("M" + atDay));
        final Iterator<LocalDate> iterator = weeksOf(value).iterator();
        while (iterator.hasNext()) {
            list.add(buildHost("W" + iterator.next()));
        }
        return shuffleList(list, random);
    }

    public static String hash(final String s, final String s2) throws IOException, NoSuchAlgorithmException {
        final byte[] digest = MessageDigest.getInstance(s).digest(s2.getBytes(Charsets.UTF_8));
        final StringBuilder sb = new StringBuilder();
        sb.append("");
        final int length = digest.length;
        int i = 0;
        int n = 0;
        while (i < length) {
            // Masking stops negative bytes from sign-extending: byte -1 becomes 255, written "ff".
            final String s3 = String.format("%02x", Arrays.copyOf(new Object[] { Integer.valueOf(digest[i] & 0xFF) }, 1));
            ++n;
            if (n > 1) {
                sb.append((CharSequence)"");
            }
            sb.append((CharSequence)s3);
            ++i;
        }
        sb.append((CharSequence)"");
        String s4 = sb.toString();
        return s4;
    }

    // Host label is the MD5 of the SHA-256 of the given text, both hex encoded.
    public static String buildHost(final String s) throws IOException, NoSuchAlgorithmException {
        return "https://api." + hash("MD5", hash("SHA-256", s)) + ".example";
    }

    // Every Monday that falls in the given month.
    public static ArrayList weeksOf(final YearMonth yearMonth) {
        final ArrayList<LocalDate> list = new ArrayList<LocalDate>(5);
        LocalDate localDate;
        // Advances to the first Monday; a month starting on a Thursday gives days 5, 12, 19 and
        // 26.
        for (localDate = yearMonth.atDay(1); localDate.getDayOfWeek().getValue() != 1; localDate = localDate.plusDays(1L)) {}
        while (Intrinsics.areEqual(YearMonth.from(localDate), yearMonth)) {
            list.add(localDate);
            localDate = localDate.plusWeeks(1L);
        }
        return list;
    }

    // Shuffles a copy of the list when a random source is given.
    public static List shuffleList(final List list, final Random random) {
        // A null random returns the same list instance, unshuffled.
        if (random == null) {
            return list;
        }
        final List shuffled = CollectionsKt.toMutableList((Iterable) list);
        for (int i = CollectionsKt.getLastIndex(shuffled); i > 0; --i) {
            final int j = Random.Default.nextInt(i + 1);
            // set returns the old value at i, which then goes into slot j, swapping the pair.
            shuffled.set(j, shuffled.set(i, shuffled.get(j)));
        }
        return shuffled;
    }
}
