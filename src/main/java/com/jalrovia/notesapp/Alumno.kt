package com.jalrovia.notesapp

/**
 * A student of one course: list number, code, course, name and state.
 */
class Alumno () {
    var no: String = ""
        set(value) {
            field = value
        }

    var codigo: String = ""
        set(value) {
            field = value
        }

    var curso: String = ""
        set(value) {
            field = value
        }

    var nombre: String = ""
        set(value) {
            field = value
        }

    var estadoAl: String = ""
        set(value) {
            field = value
        }



}
