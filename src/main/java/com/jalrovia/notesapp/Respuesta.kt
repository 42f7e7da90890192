package com.jalrovia.notesapp

/**
 * Status, info text and user fields of a single reply.
 */
class Respuesta {

    var estado: String = ""
        get() = field
        set(value) {
            field = ""
        }

    var info: String = ""
        get() = field
        set(value) {
            field = ""
        }

    var usuario: String = ""
        get() = field
        set(value) {
            field = ""

        }
}
