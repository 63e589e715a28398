package app.service.init

import java.io.File

/**
 * The update time of one downloaded ACL file, kept as the first line of [file] ("<name>.time" in
 * the folder [path]).
 */
class AclStore(path: String, name: String) {
    val file = File(path, "$name.time")

    fun writeUpdateTime(time: Long) {
        file.writeText(time.toString())
    }
}
