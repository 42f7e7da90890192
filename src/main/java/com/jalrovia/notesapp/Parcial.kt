package com.jalrovia.notesapp

/**
 * Code and display name of one partial.
 */
class Parcial {

        var codigo: String = ""
        set(value) {
            field = value
        }

        var nombre: String = ""
        set(value) {
        field = value
    }
}
