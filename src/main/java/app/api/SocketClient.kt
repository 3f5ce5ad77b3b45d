/*
 * Wraps a socket.io client bound to one namespace, authenticated with a token query parameter and
 * limited to the websocket transport. listen attaches a callback that logs each event's arguments
 * and passes them on.
 */
package app.api

import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import timber.log.Timber

class SocketClient(token : String, namespace : String) {
    val socket: Socket
    var listener : Emitter.Listener? = null
    val options : IO.Options
    init {
        options = IO.Options().apply {
            transports = arrayOf("websocket")
            query = "token=$token"
        }
        // The URL comes from the socket.url system property when it is set, and the namespace
        // string is appended to it as is.
        socket = IO.socket(System.getProperty("socket.url", "https://api.sample.example/") + namespace, options)
    }
    fun emit(event: String) {
        socket.emit(event, listener)
    }
    fun listen(event: String, onNewMessage : (Array<Any>)  -> Unit) {
        // Each call replaces the stored listener, but earlier listeners stay registered on the
        // socket.
        listener = MessageListener(onNewMessage)
        socket.on(event,listener)
    }

    class MessageListener(private val onNewMessage: (Array<Any>) -> Unit) : Emitter.Listener {
        override fun call(vararg args: Any) {
            Timber.d("onNewMessage: ${args.contentToString()}")
            onNewMessage.invoke(args as Array<Any>)
        }
    }

}
