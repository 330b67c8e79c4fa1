package com.mellebex.app.data

import com.mellebex.app.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

/** Issue 4: the data layer against the backend stand-in. */
class RepositoryTest : AppTest() {

    @Test
    fun articleListAndDetailDecode() {
        val page = Repository.fetchArticles(page = 1, pageSize = 2)
        assertEquals(listOf("a1", "a2"), page.map { it.id })
        assertTrue(page[0].title.isNotBlank() && page[0].summary.isNotBlank())

        val detail = Repository.fetchArticle("a2")
        assertEquals(page[1].title, detail.title)
        assertTrue(detail.content.contains("<p>"))
    }

    @Test
    fun failedLoginDecodesAsRejection() {
        val r = Repository.communityLogin("nobody@example.com", "wrongpass1")
        assertFalse(r.success)
        assertEquals("邮箱或密码错误", r.error)
        assertEquals("", r.token)
    }

    @Test
    fun postedRecruitmentIsListed() {
        val r = Repository.postRecruit("找乐手", "招吉他手", "每周排练两次", "微信 g1", "g1@example.com", "南京", listOf("吉他"))
        assertTrue(r.success)
        assertTrue(r.id.isNotEmpty() && r.token.isNotEmpty())
        val listed = Repository.fetchRecruitments("找乐手").first { it.id == r.id }
        assertEquals(listOf("吉他"), listed.tags)

        val bad = Repository.postRecruit("找乐手", "招吉他手", "短", "微信 g1", "not-an-email", "", emptyList())
        assertFalse(bad.success)
        assertTrue(bad.error!!.isNotBlank())
    }

    @Test
    fun failuresThrowForFetchesButAnswerSuccessFalseForCommunity() {
        assertTrue(runCatching { Repository.fetchArticle("no-such-article") }.exceptionOrNull() is IOException)
        assertFalse(Repository.communityMe("bad-token").success)
    }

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
}
