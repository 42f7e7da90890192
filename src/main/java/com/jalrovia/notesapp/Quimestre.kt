package com.jalrovia.notesapp

/**
 * Code and display name of one quimestre.
 */
class Quimestre {


        var codigo: String = ""
        get() = field
        set(value) {
            field = value
        }

        var nombre: String = ""
        get() = field
        set(value) {
            field = value
        }
}
