package com.jalrovia.notesapp

/**
 * Status, info text and user fields of a single reply.
 */
class Respuesta {

    var estado: String = ""
        get() = field
        set(value) {
            field = value
        }

    var info: String = ""
        get() = field
        set(value) {
            field = value
        }

    var usuario: String = ""
        get() = field
        set(value) {
            field = value

        }
}
