package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** A started local server that answers every request with [status] and [body]; the caller stops it. */
fun answering(status: Int, body: String): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { exchange ->
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
    start()
}
