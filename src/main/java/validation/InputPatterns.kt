package validation

import java.util.regex.Pattern

/**
 * Patterns of the settings inputs.
 */
object InputPatterns {
    /**
     * An API domain as the domain list keeps it (the rule of HttpUrlValidator, which DomainUpdater
     * enforces): http or https, a host name or IPv4 address and an optional port, with nothing after
     * it. Anchored, so find() matches only the whole input.
     */
    @JvmField
    val DOMAIN: Pattern = Pattern.compile("^https?://[A-Za-z0-9.-]+(:\\d{1,5})?$")
}
