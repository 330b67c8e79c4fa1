/*
 * Checks Repository's failure paths: a read the cache answers once backend.stop() runs, a read
 * with nothing cached that fails, and a rejected comment post that must be sent exactly once.
 */
package com.mellebex.app.data

import com.mellebex.app.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The data layer against the backend stand-in. */
class RepositoryTest : AppTest() {

    @Test
    fun cachedCopyAnswersWhenBackendIsDown() {
        ApiClient.init(app)
        // Comments always go to the network first, so the second read takes the stale fallback.
        Repository.postSceneComment("bands", "b1", "", "现场很好")
        val online = Repository.fetchSceneComments("bands", "b1")
        assertTrue(online.isNotEmpty())
        backend.stop()
        assertEquals(online, Repository.fetchSceneComments("bands", "b1"))
        // nothing cached for this one: the network failure reaches the caller
        assertTrue(runCatching { Repository.fetchGroceries(null) }.isFailure)
    }

    @Test
    fun aRejectedPostIsSentOnce() {
        val proxy = Proxy()
        assertFalse(Repository.postSceneComment("bands", "no-such-band", "", "你好").success)
        // One recorded request line means the success=false answer was not followed by a second
        // send of the post.
        assertEquals(listOf("POST /api/scene/bands/no-such-band/comments?"), proxy.sent)
    }
}
