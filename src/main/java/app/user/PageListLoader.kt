/*
 * Fetches pages for the owner and passes the list to onPagesLoaded.
 */
package app.user

import R5.G_2
import R5.y_2

class PageListLoader(val owner: PageHost) {
    suspend operator fun invoke() {
        val pages = y_2.y(G_2.b, PageFetch(owner))
        owner.onPagesLoaded(pages as List<*>)
    }
}
