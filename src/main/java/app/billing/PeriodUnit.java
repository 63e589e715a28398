package app.billing;

/**
 * The unit of a subscription period, named as the server's PackageInfo.timeUnit names it; the
 * ordinals (DAY 0, WEEK 1, MONTH 2, YEAR 3) are what SubscriptionPeriod counts by.
 */
public enum PeriodUnit {
    DAY,
    WEEK,
    MONTH,
    YEAR
}
