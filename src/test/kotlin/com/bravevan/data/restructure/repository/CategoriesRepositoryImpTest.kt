/*
 * Tests the category path. The repository fetches once, drops the betting section, caches the rest
 * and serves the cache until deleted. The request helpers put query parameters into the URL. Error
 * answers, decode failures and thrown exceptions end in Error results, while the repository emits
 * nothing and caches nothing.
 */
package com.bravevan.data.restructure.repository

import cache.CategoriesLocalDataSource
import com.bravevan.domain.Category
import com.bravevan.myapplication.App
import com.bravevan.networkcore.datasource.RemoteDataSource
import com.bravevan.networkcore.datasource.RemoteRequest
import com.bravevan.networkcore.datasource.RequestParametersInitializer
import com.bravevan.networkcore.datasource.categories.RemoteCategoriesDataSourceImp
import config.FeedConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.formUrlEncode
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import java.io.IOException
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.FeedResult

@RunWith(RobolectricTestRunner::class)
class CategoriesRepositoryImpTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun fetchesWithoutBettingThenServesTheCacheUntilDeleted() = runBlocking {
        // Seeds the backend with three sections for nj and en, of which /betting is expected to be
        // filtered out.
        app.backend.categories.put("nj", "en", listOf("/news", "/betting", "/sports"))
        val repository = app.categoriesRepository

        val fetched = repository.getCategories().toList()
        // The first collection emits exactly one Success, with no loading state, and /betting is
        // gone from it.
        assertEquals(listOf(FeedResult.Success(listOf(Category("/news"), Category("/sports")))), fetched)
        val request = app.backend.requests.single()
        assertEquals("/navigation/nj/en/", request.url.encodedPath)
        // The request carries a timeout of 30 seconds, set through the HttpTimeout capability.
        assertEquals(30_000L, request.getCapabilityOrNull(HttpTimeout)?.requestTimeoutMillis)
        // A second collection returns the same list from the cache; the request count staying at 1
        // shows no new fetch.
        assertEquals(fetched, repository.getCategories().toList())
        assertEquals(1, app.backend.requests.size)

        repository.deleteAllCategories()
        // Deletion runs in the app scope, so joining its child jobs waits for it before the cache
        // is read.
        app.scope.coroutineContext.job.children.forEach { it.join() }
        assertEquals(emptyList<Any>(), app.categoriesLocalDataSource.getAll())
    }

    @Test
    fun queryParametersReachTheUrl() {
        val builder = HttpRequestBuilder()
        // The request's own query map gives a=1.
        val request = RemoteRequest("navigation/nj/en/", HttpMethod.Get, null, mapOf("a" to "1"), true)
        builder.url(RequestParametersInitializer(request))
        // addParameters appends b=2 after the existing parameters, turning the Int into text.
        RemoteDataSource.addParameters(builder, mapOf("b" to 2))
        assertEquals("a=1&b=2", builder.url.parameters.build().formUrlEncode())
    }

    @Test
    fun failuresEndInErrorAndTheRepositoryEmitsNothing() = runBlocking {
        // The app backend knows no section xx and answers 404 with that message.
        val notFound = app.remoteCategoriesDataSource.getCategories("xx", "en") as FeedResult.Error
        assertEquals("404", notFound.error?.code)
        assertEquals("Unknown section: xx", notFound.error?.message)

        // The mock throws IOException for every path except one containing bad, which gets a 200
        // answer whose JSON body the category decoder does not accept.
        val client = HttpClient(MockEngine { request ->
            if ("bad" !in request.url.encodedPath) throw IOException("down")
            respond("""{"items":[]}""", headers = headersOf(HttpHeaders.ContentType, "application/json"))
        }) {
            install(ContentNegotiation) { json() }
            install(HttpTimeout)
        }
        val remote = RemoteCategoriesDataSourceImp(RemoteDataSource(client))
        val undecoded = remote.getCategories("bad", "en") as FeedResult.Error
        // A decoding failure keeps the HTTP status as its code and the raw body as its name.
        assertEquals("200", undecoded.error?.code)
        assertEquals("""{"items":[]}""", undecoded.error?.name)
        val thrown = remote.getCategories("down", "en") as FeedResult.Error
        // A thrown IOException is kept as the Error's exception.
        assertTrue(thrown.exception is IOException)

        val local = CategoriesLocalDataSource()
        listOf(remote, app.remoteCategoriesDataSource).forEach {
            // With market xx, the mock source throws and the app source answers 404; in both cases
            // the repository emits nothing.
            val repository = CategoriesRepositoryImp(local, it, FeedConfig(market = "xx"), this)
            assertEquals(emptyList<Any>(), repository.getCategories().toList())
        }
        // Neither failure writes to the shared local cache.
        assertEquals(emptyList<Any>(), local.getAll())
    }
}
