package unnamed

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicReference

/** The ad strategy's store: section files downloaded into the cache, and the catalog kept in its key-value store. */
@RunWith(RobolectricTestRunner::class)
class AdStrategyStoreTest {

    @Test
    fun aSectionFileTheServerHasNotIsNoDownload() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = "not found".toByteArray()
            exchange.sendResponseHeaders(404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val path = AtomicReference<String>()
            val error = AtomicReference<String>()
            DownloadManager2(CacheStore2.getInstance()).load("missing", "http://127.0.0.1:${server.address.port}/s.json",
                object : BidCallback<String> {
                    override fun onSuccess(data: String?) = path.set(data)
                    override fun onFail(e: String?) = error.set(e ?: "")
                })
            val deadline = System.currentTimeMillis() + 5000
            while (path.get() == null && error.get() == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
            assertNull(path.get())
            assertNotNull(error.get())
            assertNull(CacheStore2.getInstance().getFile("missing"))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aStoredCatalogKeepsItsSections() {
        val section = Catalog.Section().apply { label = "s"; chapters = listOf(Catalog.Chapter()) }
        RecordStore.cacheRecordsAsync(Catalog().apply { setSections(listOf(section)) })
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(KeyValueStore.getStore(RecordStore.STORE_ID).decodeString("s"))
    }
}
