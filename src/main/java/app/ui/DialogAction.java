package app.ui;

import A4.i;
import A4.k_2;

import android.app.Dialog;

import l4.o_2;

/**
 * One class stands in for nine callbacks; index picks the case, and every case behaves alike.
 */
public final class DialogAction extends k_2 implements z4.b_2 {
   public static final DialogAction NO_OP_0 = new DialogAction(1, 0);
   public static final DialogAction NO_OP_1 = new DialogAction(1, 1);
   public static final DialogAction NO_OP_2 = new DialogAction(1, 2);
   public static final DialogAction NO_OP_3 = new DialogAction(1, 3);
   public static final DialogAction NO_OP_4 = new DialogAction(1, 4);
   public static final DialogAction NO_OP_5 = new DialogAction(1, 5);
   public static final DialogAction NO_OP_6 = new DialogAction(1, 6);
   public static final DialogAction NO_OP_7 = new DialogAction(1, 7);
   public static final DialogAction NO_OP_8 = new DialogAction(1, 8);
   public final int index;

   /**
    * Arity goes to the superclass; every constant uses 1, for the single dialog argument.
    */
   public DialogAction(int arity, int index) {
      super(arity);
      this.index = index;
   }

   // Every variant only checks the dialog argument and does nothing else.
   @Override
   public final Object k(Object arg) {
      // The cast runs before the switch, so a non-Dialog argument fails for every index.
      Dialog dialog = (Dialog)arg;
      switch(this.index) {
      case 0:
         i.e(dialog, "it");
         break;
      case 1:
         i.e(dialog, "it");
         break;
      case 2:
         i.e(dialog, "it");
         break;
      case 3:
         i.e(dialog, "it");
         break;
      case 4:
         i.e(dialog, "it");
         break;
      case 5:
         i.e(dialog, "it");
         break;
      case 6:
         i.e(dialog, "it");
         break;
      case 7:
         i.e(dialog, "it");
         break;
      default:
         // Index 8 and any unknown index land here.
         i.e((Dialog)dialog, "it");
      }

      // Every index returns the same shared value.
      return o_2.a;
   }
}
