package app.ui;

import A4.i;

import F3.g_2;

import F4.E_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.dialog.AlertDialogBuilder;

import com.evlara.tv.repository.entity.ChannelSummary;

import h.h_2;

import h0.A_2;

import java.util.HashMap;

public abstract class AppUiUtils {
   public static final String[] SIMPLIFIED_CHINESE_REGIONS = new String[]{"cn", "hans", "chs", "sg"};
   public static final String[] TRADITIONAL_CHINESE_REGIONS = new String[]{"tw", "hk", "mo", "hant", "cht"};

   public static final void logWithClassTag(Object target, String message) {
      w3.a_2.a(target.getClass().getSimpleName()).T0(message);
   }

   public static final void showDialogWithResId(g_2 host, int messageRes) {
      i.e(host, "<this>");
      h_2 activity = findHostActivity(host);
      if(activity != null) {
         AlertDialogBuilder builder = new AlertDialogBuilder(activity);
         AlertDialogBuilder.setMessage(builder, messageRes, null, 2);
         builder.setPositiveButton(2131886108, DialogAction.NO_OP_5);
         builder.show();
      }
   }

   public static final void showDialogWithMessage(g_2 host, String message) {
      i.e(host, "<this>");
      i.e(message, "message");
      h_2 activity = findHostActivity(host);
      if(activity != null) {
         AlertDialogBuilder builder = new AlertDialogBuilder(activity);
         // An empty message falls back to a default text resource.
         if(message.length() == 0) {
            AlertDialogBuilder.setMessage(builder, 2131886183, null, 2);
         } else {
            AlertDialogBuilder.setMessage(builder, 0, message, 1);
         }

         builder.setPositiveButton(2131886108, DialogAction.NO_OP_4);
         builder.show();
      }
   }

   /**
    * Returns null when encoding fails, so callers must handle a missing bitmap.
    */
   public static final Bitmap createQrCode(String src) {
      i.e(src, "src");
      HashMap hints = new HashMap();
      hints.put(q3.a_2.CHARACTER_SET, "utf-8");
      hints.put(q3.a_2.MARGIN, "1");

      Bitmap bitmap;
      try {
         r3.b_2 matrix = android.support.v4.media.session.b_2.i(src, hints);
         // 500 x 500 = 250000 pixels, one int each.
         int[] pixels = new int[250000];

         // Renders a fixed 500x500 image: set modules black, the rest white.
         for(int y = 0; y < 500; ++y) {
            for(int x = 0; x < 500; ++x) {
               // Row-major index; pixel (3, 2) lands at 3 + 500 * 2 = 1003.
               int index = x + 500 * y;
               boolean set;
               // Each row packs 32 modules per int: x = 40 reads bit 8 of word y * s + 1. Bounds
               // come from the fixed loop, so the matrix must span at least 500 by 500.
               if((matrix.t[y * matrix.s + x / 32] >>> (x & 31) & 1) != 0) {
                  set = true;
               } else {
                  set = false;
               }

               byte color;
               if(set) {
                  color = 0;
               } else {
                  // Byte -1 widens to int 0xFFFFFFFF, opaque white; 0 is black.
                  color = -1;
               }

               pixels[index] = color;
            }
         }

         // RGB_565 has no alpha, which a two-colour image does not need.
         bitmap = Bitmap.createBitmap(pixels, 0, 500, 500, 500, Bitmap.Config.RGB_565);
      } catch (q3.b_2 e) {
         e.printStackTrace();
         return null;
      }

      return bitmap;
   }

   /**
    * Bands of 20: 81-100, 61-80, 41-60, 21-40, 1-20. Zero, negative or above 100 gets the last
    * icon.
    */
   public static final int getSignalIcon(ChannelSummary summary) {
      i.e(summary, "<this>");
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

   public static final boolean isNetworkAvailable(Context context) {
      i.e(context, "<this>");
      // No connectivity service means no network is reported.
      ConnectivityManager manager = (ConnectivityManager)e6.c_2.q(context, ConnectivityManager.class);
      if(manager == null) {
         return false;
      } else {
         Network[] networks = manager.getAllNetworks();
         i.d(networks, "getAllNetworks(...)");
         int count = networks.length;

         // Returns at the first usable network; an empty list yields false.
         for(int index = 0; index < count; ++index) {
            boolean usable;
            Object result;
            try {
               result = manager.getNetworkCapabilities(networks[index]);
            } catch (Throwable e) {
               // Exceptions become a failure value instead of propagating, so one bad network does
               // not end the scan.
               result = E_2.r(e);
            }

            // A failed lookup counts as no capabilities.
            if(result instanceof l4.i) {
               result = null;
            }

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
    * Returns null for hosts of neither kind and for destroyed activities, so dialog helpers skip
    * the UI.
    */
   public static final h_2 findHostActivity(g_2 host) {
      i.e(host, "<this>");
      h_2 activity;
      if(host instanceof h_2) {
         activity = (h_2)host;
      } else if(host instanceof A_2) {
         activity = ((A_2)host).n();
      } else {
         activity = null;
      }

      // A destroyed activity cannot show a dialog, so it is treated as absent.
      if(activity != null && !activity.isDestroyed()) {
         return activity;
      } else {
         return null;
      }
   }
}
