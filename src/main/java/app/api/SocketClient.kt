package app.api

import a.f.a.b.i1.j
import d0.a.a_2
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter

class SocketClient(token : String, namespace : String) {
    val socket: Socket
    var listener : Emitter.Listener? = null
    val options : IO.Options
    init {
        options = IO.Options().apply {
            // Websocket is the only transport, so there is no polling fallback if the upgrade
            // fails.
            transports = arrayOf("websocket")
            // The token travels in the connection query string.
            query = "token=$token"
        }
        socket = IO.socket("https://api.sample.example/$namespace", options)
    }
    fun emit(event: String) {
        socket.b(event, listener)
    }
    fun listen(event: String, onNewMessage : (Array<Any>)  -> Unit) {
        // Each call replaces the single stored listener, so emit always sends the most recent one.
        listener = MessageListener(onNewMessage)
        socket.c(event,listener)
    }

    class MessageListener(private val onNewMessage: (Array<Any>) -> Unit) : Emitter.Listener {
        override fun call(vararg args: Any) {
            a_2.a("onNewMessage: ${j.G(args)}")
            // The vararg arrives as Array<out Any> and is cast for the callback.
            onNewMessage.invoke(args as Array<Any>)
        }
    }

}
