/*
 * Checks SocketClient against a local netty-socketio server on the live namespace. The test
 * confirms that the client's token reaches the handshake as a query parameter, that an emitted
 * join reaches the server, and that the server's comment event reaches the client's listener.
 */
import app.api.SocketClient
import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

class SocketClientTest {

    @Test
    fun socketClientTalksToServerNamespace() {
        // Asks the system for a free port, then releases it for the server to bind.
        val port = ServerSocket(0).use { it.localPort }
        val server = SocketIOServer(Configuration().apply {
            hostname = "127.0.0.1"
            this.port = port
        })
        val tokens = LinkedBlockingQueue<String>()
        val emitted = LinkedBlockingQueue<String>()
        server.addNamespace("/live").apply {
            addConnectListener { tokens.add(it.handshakeData.getSingleUrlParam("token")) }
            addEventListener("join", Any::class.java) { client, _, _ ->
                emitted.add("join")
                client.sendEvent("comment", "hello")
            }
        }
        server.start()
        try {
            // Points the client at this server before the client is built.
            System.setProperty("socket.url", "http://127.0.0.1:$port/")
            val received = LinkedBlockingQueue<String>()
            val client = SocketClient("user-token", "live")
            client.listen("comment") { received.add(it[0].toString()) }
            client.socket.connect()
            // A poll with a timeout keeps a missing event from hanging the test; the null it
            // returns then fails the assert.
            assertEquals("user-token", tokens.poll(10, SECONDS))
            client.emit("join")
            assertEquals("join", emitted.poll(10, SECONDS))
            assertEquals("hello", received.poll(10, SECONDS))
            client.socket.disconnect()
        } finally {
            server.stop()
        }
    }
}
