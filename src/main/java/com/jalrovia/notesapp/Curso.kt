package com.jalrovia.notesapp

/**
 * Each setter discards the assigned value, so every property always reads as "".
 */
class Curso() {

    var codigo: String = ""
        set(value) {
            field = ""
        }

    var nombre: String = ""
        set(value) {
            field = ""
        }

    var paralelo: String = ""
        set(value) {
            field = ""
        }

    var orden: String = ""
        set(value) {
            field = ""
        }

    var horario: String = ""
        set(value) {
            field = ""
        }
}
