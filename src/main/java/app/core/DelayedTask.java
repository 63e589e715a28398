/*
 * Bundles many small deferred actions into one Runnable type, so callers can post work to
 * handlers, views or executors without a class per action. The constructor stores an integer kind
 * and an untyped target; run() switches on kind, casts target to the type that branch expects and
 * performs one action on it. The pair must match: a target of another type makes the cast throw
 * ClassCastException, and any kind outside 0 to 19 falls to the default branch, which expects a
 * ControllerHolder. Actions range from recreating an activity and restoring a list's scroll anchor
 * to dispatching lifecycle events and loading emoji font metadata.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.H_2;

import A4.SeekCancelLambda;
import activityresult.ActivityResultDispatcher;
import activityresult.ActivityResultHolder;
import app.measurement.TypefaceLoader;
import callbacks.CallbackRunnable;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.evlara.tv.app.ui.DomainModifyFragment;
import com.evlara.tv.app.ui.apps.AppFragment;
import com.evlara.tv.app.ui.channel.ChannelsFragment;
import com.evlara.tv.app.ui.channel.RecyclerManager;
import com.evlara.tv.app.ui.channel.UIState;
import com.evlara.tv.app.ui.main.MainActivity;
import com.evlara.tv.app.view.LinearLayoutManager;
import controllers.ButtonController;
import controllers.PopupController;
import deferred.DeferredRunnable;
import draghelper.SideSheetDragHelper;
import emojicallback.EmojiLoadCallback;
import emojiloader.FontLoaderTask;
import emojimetadata.EmojiMetadataHolder;
import executors.ExecutorHolder;
import fontrequest.FontRequestResult;
import fragmentargs.FragmentArgsKey;
import fragments.FragmentHolder;
import fragments.LeanbackListHolder;
import fragments.ListUtils;
import holders.ControllerHolder;
import layoutstate.LayoutStateHolder;
import metadataparser.MetadataParser;
import recyclerpost.RecyclerPostRunnable;
import seek.SeekCancelTask;
import sheetcallback.SideSheetCallback;
import typefaces.TypefaceBuilder;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;

/** Runs one of several posted actions, chosen by {@code kind}, on {@code target}. */
public final class DelayedTask implements Runnable {
    /**
     * Selects the branch in run(); each value fixes the type that target must have.
     */
    public final int kind;
    public final Object target;

    public DelayedTask(int type, Object obj) {
        this.kind = type;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone. From API 28 a plain recreate() is used;
                // below that the members in RecreateReflection are tried, and a missing member, a
                // null token or record, or a thrown error each end in a plain recreate() instead.
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 28) {
                        // Reading the field initialises the reflection holder.
                        Class<?> holderClass = RecreateReflection.activityClass;
                        activity.recreate();
                        return;
                    }
                    Class<?> holderClass = RecreateReflection.activityClass;
                    Method method = RecreateReflection.relaunchMethod;
                    // API 26 and 27 rely on the reflected relaunch method, so without it there is
                    // nothing else to try.
                    boolean needsRelaunch = sdkInt == 26 || sdkInt == 27;
                    if (needsRelaunch && method == null) {
                        activity.recreate();
                        return;
                    } else if (RecreateReflection.altTokenField == null && RecreateReflection.altRecordField == null) {
                        activity.recreate();
                        return;
                    } else {
                        try {
                            Object token = RecreateReflection.tokenField.get(activity);
                            if (token == null) {
                                activity.recreate();
                                return;
                            }
                            Object record = RecreateReflection.recordField.get(activity);
                            if (record == null) {
                                activity.recreate();
                                return;
                            }
                            Application application = activity.getApplication();
                            // The callback is registered and a runnable carrying the token is
                            // queued before the relaunch call is made.
                            RecreateLifecycleCallbacks recreateLifecycleCallbacks = new RecreateLifecycleCallbacks(activity);
                            application.registerActivityLifecycleCallbacks(recreateLifecycleCallbacks);
                            Handler handler = RecreateReflection.handler;
                            handler.post(new DeferredRunnable(recreateLifecycleCallbacks, 1, token));
                            boolean relaunch = sdkInt == 26 || sdkInt == 27;
                            try {
                                // Only API 26 and 27 call the reflected relaunch, with the token
                                // and fixed null and false arguments; other levels reaching here
                                // still use recreate(), but with the callback registered around
                                // it.
                                if (relaunch) {
                                    RecreateReflection.relaunchMethod.invoke(record, token, null, null, 0, Boolean.FALSE, null, null, Boolean.valueOf(false), Boolean.valueOf(false));
                                } else {
                                    activity.recreate();
                                }
                                return;
                            } finally {
                                // Posted whether the call returns or throws, pairing this runnable
                                // with the registration above.
                                handler.post(new DeferredRunnable(application, 2, recreateLifecycleCallbacks));
                            }
                        } catch (Throwable ignored) {
                            // Catches failures from the field reads and from the relaunch; when
                            // the relaunch itself throws, the finally has already queued the
                            // follow-up before this fallback recreate.
                            activity.recreate();
                            return;
                        }
                    }
                }
                return;
            }
            case 1: {
                // Puts keyboard focus on the fragment's input field.
                FragmentArgsKey[] argsKeys = DomainModifyFragment.bindingProperties;
                ((DomainModifyFragment) this.target).getBinding().input.requestFocus();
                return;
            }
            case 2: {
                FragmentArgsKey[] argsKeys2 = AppFragment.bindingProperties;
                ((AppFragment) this.target).updateSpanCount();
                return;
            }
            case 3: {
                FragmentArgsKey[] argsKeys3 = ChannelsFragment.bindingProperties;
                ((ChannelsFragment) this.target).updateItemWidths();
                return;
            }
            case 4: {
                // Restores a saved list position, then shows the view. An anchorPosition of
                // Integer.MIN_VALUE means none was saved, and a negative findPosition result means
                // it was not found; in either case, or when animate is false, the view is only
                // made visible. Otherwise, with position 7 and offset 40, x becomes 7 and y
                // becomes 40, z's pendingPosition is reset to -1, D0 runs and a
                // RecyclerPostRunnable for position 7 is posted.
                RecyclerManager recyclerManager = (RecyclerManager) this.target;
                UIState state = recyclerManager.state;
                if (state.anchorPosition != Integer.MIN_VALUE) {
                    int position = recyclerManager.findPosition(state);
                    if (position >= 0 && state.animate) {
                        int offset = state.offset;
                        LinearLayoutManager linearLayoutManager = recyclerManager.layoutManager;
                        linearLayoutManager.x = position;
                        linearLayoutManager.y = offset;
                        LayoutStateHolder layoutStateHolder = linearLayoutManager.z;
                        if (layoutStateHolder != null) {
                            layoutStateHolder.pendingPosition = -1;
                        }
                        linearLayoutManager.D0();
                        recyclerManager.view.post(new RecyclerPostRunnable(position, 1, recyclerManager));
                    }
                }
                // Runs on every path, so the list appears even when no position was restored; 0 is
                // View.VISIBLE.
                recyclerManager.view.setVisibility(0);
                return;
            }
            case 5: {
                MainActivity.showMainIfReady((MainActivity) this.target);
                return;
            }
            case 6: {
                // When r is 0, s is set and ON_PAUSE is dispatched; then if q is 0 and s is set,
                // ON_STOP follows and t is set. For example, r = 0 and q = 0 send both events in
                // one run, while r = 1 with s still false sends neither.
                H_2 lifecycleOwner = (H_2) this.target;
                A4.i.e(lifecycleOwner, "this$0");
                int count = lifecycleOwner.r;
                androidx.lifecycle.x_2 registry = lifecycleOwner.v;
                if (count == 0) {
                    lifecycleOwner.s = true;
                    registry.d(androidx.lifecycle.m_2.ON_PAUSE);
                }
                if (lifecycleOwner.q == 0 && lifecycleOwner.s) {
                    registry.d(androidx.lifecycle.m_2.ON_STOP);
                    lifecycleOwner.t = true;
                    return;
                }
                return;
            }
            case 7: {
                ActivityResultHolder activityResultHolder = (ActivityResultHolder) this.target;
                A4.i.e(activityResultHolder, "this$0");
                // The pending runnable runs at most once per assignment, because the field is
                // cleared right after it runs.
                Runnable runnable = activityResultHolder.pendingRunnable;
                if (runnable != null) {
                    runnable.run();
                    activityResultHolder.pendingRunnable = null;
                    return;
                }
                return;
            }
            case 8: {
                ActivityResultDispatcher.dispatch((ActivityResultDispatcher) this.target);
                return;
            }
            case 9: {
                FontLoaderTask fontLoaderTask = (FontLoaderTask) this.target;
                // With no callback registered, the branch returns without fetching fonts or
                // calling finish().
                synchronized (fontLoaderTask.lock) {
                    if (fontLoaderTask.callback == null) {
                        return;
                    }
                }
                try {
                    FontRequestResult result = fontLoaderTask.fetchFonts();
                    int statusCode = result.statusCode;
                    if (statusCode == 2) {
                        synchronized (fontLoaderTask.lock) {
                        }
                    }
                    // Any status other than 0, including 2, throws here and is reported through
                    // onFailed below.
                    if (statusCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
                    }
                    EmojiMetadataHolder metadataHolder;
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        TypefaceLoader typefaceLoader = fontLoaderTask.typefaceLoader;
                        Context context = fontLoaderTask.context;
                        // getClass() makes a null loader throw before the typeface is built.
                        typefaceLoader.getClass();
                        FontRequestResult[] results = {result};
                        Typeface typeface = TypefaceBuilder.impl.createTypeface(context, results, 0);
                        MappedByteBuffer buffer = EmojiLoadCallback.mapFile(fontLoaderTask.context, result.uri);
                        // Both a mapped buffer and a typeface are needed to build the metadata; if
                        // either is null, the failure path is taken.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataHolder = new EmojiMetadataHolder(typeface, MetadataParser.parse(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        // Each beginSection is matched by an endSection in a finally, so the trace
                        // stays balanced when building throws.
                        Trace.endSection();
                    }
                    synchronized (fontLoaderTask.lock) {
                        // The callback is re-read under the lock rather than reused from the first
                        // check.
                        EmojiLoadCallback emojiLoadCallback = fontLoaderTask.callback;
                        if (emojiLoadCallback != null) {
                            emojiLoadCallback.onLoaded(metadataHolder);
                        }
                    }
                    // finish() is called on both the success and failure paths once a callback was
                    // present at the start.
                    fontLoaderTask.finish();
                } catch (Throwable error) {
                    synchronized (fontLoaderTask.lock) {
                        EmojiLoadCallback emojiLoadCallback = fontLoaderTask.callback;
                        if (emojiLoadCallback != null) {
                            emojiLoadCallback.onFailed(error);
                        }
                    }
                    fontLoaderTask.finish();
                }
                return;
            }
            case 10: {
                ((CarouselLayoutManager) this.target).D0();
                return;
            }
            case 11:
                SeekCancelLambda seekCancelLambda = (SeekCancelLambda) this.target;
                A4.i.e(seekCancelLambda, "$seekCancelLambda");
                // Cancels the seek task held by the lambda, if one is set.
                SeekCancelTask seekCancelTask = (SeekCancelTask) seekCancelLambda.task;
                if (seekCancelTask != null) {
                    seekCancelTask.cancel();
                    return;
                }
                return;
            case 12: {
                ListUtils.truncate((ArrayList) this.target, 4);
                return;
            }
            case 13: {
                FragmentHolder fragmentHolder = (FragmentHolder) this.target;
                // The saved state is applied once and then dropped, so a second run restores
                // nothing.
                fragmentHolder.viewHolder.store.restore(fragmentHolder.savedState);
                fragmentHolder.savedState = null;
                return;
            }
            case 14: {
                // getClass() on each element throws NullPointerException at the first null
                // fragment in the list.
                for (androidx.leanback.app.m_2 item : (ArrayList<androidx.leanback.app.m_2>) ((LeanbackListHolder) this.target).fragments) {
                    item.getClass();
                }
                return;
            }
            case 15: {
                // Shows the soft keyboard for this view with flag 1,
                // InputMethodManager.SHOW_IMPLICIT.
                View view = (View) this.target;
                ((InputMethodManager) androidx.leanback.app.p_2.r(view.getContext(), InputMethodManager.class)).showSoftInput(view, 1);
                return;
            }
            case 16:
                SideSheetCallback sideSheetCallback = (SideSheetCallback) this.target;
                // The settling flag is cleared first. If the drag helper still has settling to do,
                // settleTo is called again with the same target state; otherwise, when h is 2, the
                // behavior's w receives that target state.
                sideSheetCallback.settling = false;
                SideSheetBehavior behavior = (SideSheetBehavior) sideSheetCallback.sheet;
                SideSheetDragHelper sideSheetDragHelper = behavior.i;
                if (sideSheetDragHelper != null && sideSheetDragHelper.continueSettling()) {
                    sideSheetCallback.settleTo(sideSheetCallback.targetState);
                    return;
                } else if (behavior.h == 2) {
                    behavior.w(sideSheetCallback.targetState);
                }
                return;
            case 17: {
                ((ButtonController) this.target).setShowing(true);
                return;
            }
            case 18: {
                PopupController popupController = (PopupController) this.target;
                // The popup's actual state is pushed to the controller and also stored in
                // wasShowing.
                boolean isPopupShowing = popupController.autoComplete.isPopupShowing();
                popupController.setShowing(isPopupShowing);
                popupController.wasShowing = isPopupShowing;
                return;
            }
            case 19: {
                ((TextInputLayout) this.target).t.requestLayout();
                return;
            }
            default: {
                // Any kind without its own case lands here; the holder's getClass() throws on null
                // before a CallbackRunnable of kind 17 is handed to its executor.
                ControllerHolder controllerHolder = (ControllerHolder) this.target;
                controllerHolder.getClass();
                CallbackRunnable callbackRunnable = new CallbackRunnable(17, controllerHolder);
                ((ExecutorHolder) controllerHolder.executor).execute(callbackRunnable);
                return;
            }
        }
    }
}
