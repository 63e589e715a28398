/*
 * Each copy made by create lists the directory once and keeps the names that match the pattern. It
 * sorts them by name, reads at most the last two as UTF-8, and ends every line with a newline. Any
 * exception, checked or not, is rethrown unchanged through sneakyThrow.
 */
package app.logging;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;
import viewmodel.LogUploadState;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads the two last (after sorting) log files in `directory` whose name matches
 * the log file pattern, appends all of their lines after `header`, and returns
 * the combined string.
 */
public final class LogFileReader extends SuspendLambda implements Function2<Object, Object, Object> {

  public final String directory;
  public final LogUploadState sessionManager;
  public final String header;

    public LogFileReader(String str, LogUploadState sessionManager, String str2, Continuation continuation) {
        super(2, continuation);

        directory = str;
        this.sessionManager = sessionManager;
        header = str2;
    }

  @Override
  public final Object invoke(Object coroutineScope, Object continuation) {
    // A fresh copy is built through create for each call and run with the unit value.
    return ((LogFileReader) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    LogUploadState userSessionManager = sessionManager;

        return new LogFileReader(directory, userSessionManager, header, continuation);
    }

  @Override
  public final Object invokeSuspend(Object obj) {
        try {
              ResultKt.throwOnFailure(obj);
              // The pattern wants logs_, then four digits, a digit from 0 to 1, any digit, a digit
              // from 0 to 3, any digit, an underscore, one or more digits, any single character,
              // and then csv.
              Pattern compile = Pattern.compile("logs_\\d{4}[0-1][0-9][0-3][0-9]_[0-9]\\d*.csv");
              Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
              // listFiles returns null when the path is not a directory or cannot be read; then no
              // file is read and only the header line is returned.
              File[] listFiles = new File(this.directory).listFiles();
              List list2 = null;
              if (listFiles != null) {
                ArrayList arrayList = new ArrayList();
                for (File file : listFiles) {
                  String name = file.getName();
                  Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                  if (compile.matcher(name).matches()) {
                    arrayList.add(file);
                  }
                }
                // Names sort as plain strings, so the trailing number does not sort numerically:
                // logs_…_10.csv comes before logs_…_9.csv.
                list2 = CollectionsKt.sortedWith(arrayList, Comparator.comparing(File::getName));
              }
              // Takes the last two sorted files in order, the single file when exactly one
              // matched, and none otherwise. For matches a, b and c, it reads b then c.
              File[] fileArr = (list2 == null || list2.size() < 2) ? (list2 == null || list2.size() != 1) ? new File[0] : new File[]{(File) list2.get(0)} : new File[]{(File) list2.get(list2.size() - 2), (File) list2.get(list2.size() - 1)};
              StringBuilder sb = new StringBuilder();
              // The header always gets its newline, even when no file is read.
              sb.append(this.header).append('\n');
              for (Object obj1 : fileArr) {
                // Files are decoded as UTF-8 whatever the platform default is.
                Reader inputStreamReader = new InputStreamReader(new FileInputStream((File) obj1), Charsets.UTF_8);
                try {
                  // Each file is read whole into memory before its lines are appended, and every
                  // line, the last included, gets a newline.
                  String[] strArr = (String[]) TextStreamsKt.readLines(inputStreamReader).toArray(new String[0]);
                  for (String str : strArr) {
                    sb.append(str).append('\n');
                  }
                } catch (Throwable th) {
                  try {
                    throw th;
                  } catch (Throwable th2) {
                    // On failure, the reader is closed together with the first error, and that
                    // error is rethrown.
                    CloseableKt.closeFinally(inputStreamReader, th);
                    throw th2;
                  }
                }
                // On success the reader is closed here, after all its lines have been appended.
                inputStreamReader.close();
              }
              return sb.toString();
        } catch (Throwable unused) {
            // Whatever was caught is rethrown as is, neither wrapped nor swallowed.
            throw sneakyThrow(unused);
        }
    }

  /**
   * Rethrows any Throwable without declaring it, because the cast to T is erased. The return type
   * only lets the caller write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t)
      throws T {
    throw (T) t;
  }
}
