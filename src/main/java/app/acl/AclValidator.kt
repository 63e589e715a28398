package app.acl

import app.logger.Logger
import java.io.Reader
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * Checks an ACL file as ss-local reads it (`--acl`): comment lines start with `#`, section lines
 * are the known ones in brackets, and at least one is there; every other line is an address, a
 * CIDR range or a host regex.
 */
object AclValidator {
    private val SECTIONS = setOf(
        "[proxy_all]", "[accept_all]", "[bypass_all]", "[reject_all]",
        "[proxy_list]", "[white_list]", "[bypass_list]", "[black_list]", "[outbound_block_list]",
    )

    @JvmStatic
    fun validate(name: String, reader: Reader): Boolean = reader.useLines { lines ->
        var hasSection = false
        for (line in lines.map { it.trim() }) {
            if (line.isEmpty() || line.startsWith("#")) continue
            if (line.startsWith("[")) {
                if (line !in SECTIONS) {
                    Logger.tag("AclValidator").warn("%s: unknown section %s", name, line)
                    return false
                }
                hasSection = true
                continue
            }
            try {
                Pattern.compile(line)
            } catch (e: PatternSyntaxException) {
                Logger.tag("AclValidator").warn("%s: bad rule %s", name, line)
                return false
            }
        }
        if (!hasSection) Logger.tag("AclValidator").warn("%s: no section", name)
        hasSection
    }
}
