package app.component;

import android.content.Context;

import app.billing.SubscriptionPeriod;

import com.evlara.tv.R;

/**
 * A subscription period as the package list shows it: "month", "3 months", "2 weeks".
 */
public final class PeriodFormatter {
   private PeriodFormatter() {
   }

   public static String format(Context context, SubscriptionPeriod period) {
      int pluralsId;
      switch (period.unit) {
         case DAY:
            pluralsId = R.plurals.subscription_period_days;
            break;
         case WEEK:
            pluralsId = R.plurals.subscription_period_weeks;
            break;
         case MONTH:
            pluralsId = R.plurals.subscription_period_months;
            break;
         default:
            pluralsId = R.plurals.subscription_period_years;
            break;
      }
      return context.getResources().getQuantityString(pluralsId, period.quantity, period.quantity);
   }
}
