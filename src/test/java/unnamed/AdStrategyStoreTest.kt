/*
 * Uses local HTTP endpoints to check that DownloadManager2 reports failure and stores nothing in
 * CacheStore2 when the server returns 404 or a truncated body. A third test checks that
 * RecordStore writes a catalog's sections to its key-value store. All three calls complete off the
 * test thread, so each test polls against a five-second deadline before asserting, letting a hung
 * call fail instead of blocking.
 */
package unnamed

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

/** The ad strategy's store: section files downloaded into the cache, and the catalog kept in its key-value store. */
@RunWith(RobolectricTestRunner::class)
class AdStrategyStoreTest {

    @Test
    fun aSectionFileTheServerHasNotIsNoDownload() {
        // This server answers every path with 404.
        val server = standin.answering(404, "not found")
        try {
            val path = AtomicReference<String>()
            val error = AtomicReference<String>()
            DownloadManager2(CacheStore2.getInstance()).load("missing", "http://127.0.0.1:${server.address.port}/s.json",
                object : BidCallback<String> {
                    override fun onSuccess(data: String?) = path.set(data)
                    override fun onFail(e: String?) = error.set(e ?: "")
                })
            val deadline = System.currentTimeMillis() + 5000
            // Polls until either callback has set its reference or the deadline passes.
            while (path.get() == null && error.get() == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
            assertNull(path.get())
            assertNotNull(error.get())
            // The key must be absent from the cache after the failure.
            assertNull(CacheStore2.getInstance().getFile("missing"))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aSectionFileCutOffMidwayIsNotKept() {
        // A one-connection loopback socket; the thread below serves a single request and then
        // closes it.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        thread {
            server.accept().use { socket ->
                socket.getInputStream().read(ByteArray(4096))
                // The header promises 100 bytes, but only a few are sent before the socket closes,
                // so the body ends early.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"label\"".toByteArray())
            }
        }
        try {
            val error = AtomicReference<String>()
            DownloadManager2(CacheStore2.getInstance()).load("cut", "http://127.0.0.1:${server.localPort}/s.json",
                object : BidCallback<String> {
                    // Success also sets error, to "", so the loop ends either way. Only the null
                    // file check below tells a kept download from a rejected one.
                    override fun onSuccess(data: String?) = error.set("")
                    override fun onFail(e: String?) = error.set(e ?: "")
                })
            val deadline = System.currentTimeMillis() + 5000
            while (error.get() == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
            assertNotNull(error.get())
            assertNull(CacheStore2.getInstance().getFile("cut"))
        } finally {
            server.close()
        }
    }

    @Test
    fun aStoredCatalogKeepsItsSections() {
        val section = Catalog.Section().apply { label = "s"; chapters = listOf(Catalog.Chapter()) }
        RecordStore.cacheRecordsAsync(Catalog().apply { setSections(listOf(section)) })
        val store = KeyValueStore.getStore(RecordStore.STORE_ID)
        val deadline = System.currentTimeMillis() + 5000
        // The section labelled s is expected to be stored under the key s.
        while (store.decodeString("s") == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertNotNull(store.decodeString("s"))
    }
}
