package pricing;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;
import java.util.Locale;

/**
 * Price helpers of the package list (PriceAdapter).
 */
public final class ThrowOnFailure {
   private ThrowOnFailure() {
   }

   /**
    * The currency of an ISO 4217 code ("usd " gives USD); null for a blank or unknown code.
    */
   public static Currency currencyOf(String code) {
      try {
         return Currency.getInstance(code.trim().toUpperCase(Locale.ROOT));
      } catch (IllegalArgumentException e) {
         return null;
      }
   }

   /**
    * price spread over months, rounded half up to the currency's digits (2 when it has none or
    * is unknown): 59.99 over 12 months gives 5.00. Null when the months are unknown or not positive.
    */
   public static BigDecimal pricePerMonth(BigDecimal price, Long months, Currency currency) {
      if (months == null || months <= 0L) {
         return null;
      }
      int digits = currency != null && currency.getDefaultFractionDigits() >= 0 ? currency.getDefaultFractionDigits() : 2;
      return price.divide(BigDecimal.valueOf(months), digits, RoundingMode.HALF_UP);
   }
}
