/*
 * Kotlin one-argument function object that takes a Dialog and returns Unit. It is shared as nine
 * preset instances that differ only in index, and AppUiUtils uses NO_OP_4 and NO_OP_5 as
 * positive-button actions.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Dialog;

public final class DialogAction extends Lambda<Unit> implements Function1<Dialog, Unit> {
   /**
    * The first constructor argument, 1, is the arity passed to Lambda; the second becomes index.
    */
   public static final DialogAction NO_OP_0 = new DialogAction(1, 0);
   public static final DialogAction NO_OP_1 = new DialogAction(1, 1);
   public static final DialogAction NO_OP_2 = new DialogAction(1, 2);
   public static final DialogAction NO_OP_3 = new DialogAction(1, 3);
   public static final DialogAction NO_OP_4 = new DialogAction(1, 4);
   public static final DialogAction NO_OP_5 = new DialogAction(1, 5);
   public static final DialogAction NO_OP_6 = new DialogAction(1, 6);
   public static final DialogAction NO_OP_7 = new DialogAction(1, 7);
   public static final DialogAction NO_OP_8 = new DialogAction(1, 8);
   /**
    * Selects the switch branch in invoke: 0 to 7 have their own cases, and 8 or any other value
    * takes default.
    */
   public final int index;

   public DialogAction(int arity, int index) {
      super(arity);
      this.index = index;
   }

   // Every variant only checks the dialog argument and does nothing else.
   @Override
   public final Unit invoke(Dialog dialog) {
      // The bridge invoke(Object) casts before the switch, so a non-Dialog argument fails for
      // every index.
      switch(this.index) {
      case 0:
         // checkNotNullParameter throws for a null dialog, naming the parameter it.
         Intrinsics.checkNotNullParameter(dialog, "it");
         break;
      case 1:
         Intrinsics.checkNotNullParameter(dialog, "it");
         break;
      case 2:
         Intrinsics.checkNotNullParameter(dialog, "it");
         break;
      case 3:
         Intrinsics.checkNotNullParameter(dialog, "it");
         break;
      case 4:
         Intrinsics.checkNotNullParameter(dialog, "it");
         break;
      case 5:
         Intrinsics.checkNotNullParameter(dialog, "it");
         break;
      case 6:
         Intrinsics.checkNotNullParameter(dialog, "it");
         break;
      case 7:
         Intrinsics.checkNotNullParameter(dialog, "it");
         break;
      default:
         Intrinsics.checkNotNullParameter((Dialog)dialog, "it");
      }

      // Returns the shared Unit instance whichever branch ran.
      return Unit.INSTANCE;
   }
}
