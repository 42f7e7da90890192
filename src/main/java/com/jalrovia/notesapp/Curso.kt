package com.jalrovia.notesapp

/**
 * A course with its parallel, display order and horario (1 daily, 2 hourly attendance).
 */
class Curso() {

    var codigo: String = ""
        set(value) {
            field = value
        }

    var nombre: String = ""
        set(value) {
            field = value
        }

    var paralelo: String = ""
        set(value) {
            field = value
        }

    var orden: String = ""
        set(value) {
            field = value
        }

    var horario: String = ""
        set(value) {
            field = value
        }
}
