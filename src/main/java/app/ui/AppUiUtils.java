/*
 * Static screen helpers: log under the caller's class name, show a one-button alert dialog, render
 * a string as a QR bitmap, map a channel's signal level to an icon resource, and check for a
 * usable network. The dialog helpers first resolve their host through findHostActivity and do
 * nothing when it yields null. Parameters are checked with Kotlin intrinsics, which throw on null.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.logger.Logger;

import com.evlara.tv.repository.entity.ChannelSummary;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import dialog.AlertDialogBuilder;

import java.util.HashMap;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class AppUiUtils {
   public static final String[] SIMPLIFIED_CHINESE_REGIONS = new String[]{"cn", "hans", "chs", "sg"};
   public static final String[] TRADITIONAL_CHINESE_REGIONS = new String[]{"tw", "hk", "mo", "hant", "cht"};

   /**
    * The tag is the runtime class's simple name, so subclasses log under their own name.
    */
   public static final void logWithClassTag(Object target, String message) {
      Logger.tag(target.getClass().getSimpleName()).info(message);
   }

   /**
    * Shows the text resource messageRes with one positive button whose action, NO_OP_5, only
    * null-checks its dialog.
    */
   public static final void showDialogWithResId(LifecycleOwner host, int messageRes) {
      Intrinsics.checkNotNullParameter(host, "<this>");
      FragmentActivity activity = findHostActivity(host);
      if(activity != null) {
         AlertDialogBuilder builder = new AlertDialogBuilder(activity);
         builder.setContent(messageRes, null);
         builder.setPositiveButton(2131886108, DialogAction.NO_OP_5);
         builder.show();
      }
   }

   public static final void showDialogWithMessage(LifecycleOwner host, String message) {
      Intrinsics.checkNotNullParameter(host, "<this>");
      Intrinsics.checkNotNullParameter(message, "message");
      FragmentActivity activity = findHostActivity(host);
      if(activity != null) {
         AlertDialogBuilder builder = new AlertDialogBuilder(activity);
         // An empty message falls back to a default text resource.
         if(message.length() == 0) {
            builder.setContent(2131886183, null);
         } else {
            builder.setContent(0, message);
         }

         // NO_OP_4 only null-checks the dialog, so the button adds no action of its own.
         builder.setPositiveButton(2131886108, DialogAction.NO_OP_4);
         builder.show();
      }
   }

   /**
    * Encodes src as UTF-8 with a one-module margin into a 500 by 500 RGB_565 bitmap; on
    * WriterException it prints the stack trace and returns null.
    */
   public static final Bitmap createQrCode(String src) {
      Intrinsics.checkNotNullParameter(src, "src");
      HashMap hints = new HashMap();
      hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
      hints.put(EncodeHintType.MARGIN, "1");

      Bitmap bitmap;
      try {
         BitMatrix matrix = new QRCodeWriter().encode(src, BarcodeFormat.QR_CODE, 500, 500, hints);
         // 250000 is 500 times 500: one int per pixel, in row-major order.
         int[] pixels = new int[250000];

         // Renders a fixed 500x500 image: set modules black, the rest white.
         for(int y = 0; y < 500; ++y) {
            for(int x = 0; x < 500; ++x) {
               // Row-major index: x = 3, y = 2 gives 3 + 1000 = 1003.
               int index = x + 500 * y;
               boolean set;
               // Bounds come from the fixed loop, so the matrix must span at least 500 by 500.
               if(matrix.get(x, y)) {
                  set = true;
               } else {
                  set = false;
               }

               byte color;
               if(set) {
                  // The byte widens to an int, so -1 becomes all bits set, which is white, and 0
                  // becomes black once RGB_565 drops alpha.
                  color = 0;
               } else {
                  color = -1;
               }

               pixels[index] = color;
            }
         }

         // Offset 0 and stride 500 match the row-major layout of pixels.
         bitmap = Bitmap.createBitmap(pixels, 0, 500, 500, 500, Bitmap.Config.RGB_565);
      } catch (WriterException e) {
         e.printStackTrace();
         return null;
      }

      return bitmap;
   }

   /**
    * Maps signalLevel into five 20-point bands from 1 to 100, highest band first. For example, 75
    * falls in 61 to 80 and returns 2131230910, while 0, negatives and values above 100 all return
    * 2131230906.
    */
   public static final int getSignalIcon(ChannelSummary summary) {
      Intrinsics.checkNotNullParameter(summary, "<this>");
      int level = summary.signalLevel;
      if(81 <= level && level < 101) {
         return 2131230911;
      } else if(61 <= level && level < 81) {
         return 2131230910;
      } else if(41 <= level && level < 61) {
         return 2131230909;
      } else if(21 <= level && level < 41) {
         return 2131230908;
      } else {
         return 1 <= level && level < 21?2131230907:2131230906;
      }
   }

   /**
    * Returns true as soon as one network qualifies, and false when the ConnectivityManager is
    * unavailable or no network qualifies.
    */
   public static final boolean isNetworkAvailable(Context context) {
      Intrinsics.checkNotNullParameter(context, "<this>");
      ConnectivityManager manager = ContextCompat.getSystemService(context, ConnectivityManager.class);
      if(manager == null) {
         return false;
      } else {
         Network[] networks = manager.getAllNetworks();
         Intrinsics.checkNotNullExpressionValue(networks, "getAllNetworks(...)");
         int count = networks.length;

         for(int index = 0; index < count; ++index) {
            boolean usable;
            Object result;
            // A Throwable from the lookup is wrapped as a Kotlin Result failure instead of
            // propagating, so one failing network does not stop the scan.
            try {
               result = manager.getNetworkCapabilities(networks[index]);
            } catch (Throwable e) {
               result = ResultKt.createFailure(e);
            }

            // A failed lookup counts as no capabilities.
            if(result instanceof Result.Failure) {
               result = null;
            }

            // A network qualifies only if its capabilities are present, it has capability 12, it
            // lacks transport 4, and it has at least one of transports 0 to 3.
            NetworkCapabilities capabilities = (NetworkCapabilities)result;
            // Capability 12 is internet access; transport 4 (VPN) is excluded.
            if(capabilities != null && capabilities.hasCapability(12) && !capabilities.hasTransport(4) && (capabilities.hasTransport(1) || capabilities.hasTransport(0) || capabilities.hasTransport(3) || capabilities.hasTransport(2))) {
               usable = true;
            } else {
               usable = false;
            }

            if(usable) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Accepts an activity directly or a fragment's activity. Any other owner, a fragment with no
    * activity, or a destroyed activity gives null.
    */
   public static final FragmentActivity findHostActivity(LifecycleOwner host) {
      Intrinsics.checkNotNullParameter(host, "<this>");
      FragmentActivity activity;
      if(host instanceof FragmentActivity) {
         activity = (FragmentActivity)host;
      } else if(host instanceof Fragment) {
         activity = ((Fragment)host).getActivity();
      } else {
         activity = null;
      }

      if(activity != null && !activity.isDestroyed()) {
         return activity;
      } else {
         return null;
      }
   }
}
