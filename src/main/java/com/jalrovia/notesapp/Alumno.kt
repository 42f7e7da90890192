package com.jalrovia.notesapp

/**
 * Each setter discards the assigned value, so every property always reads as "".
 */
class Alumno () {
    var no: String = ""
        set(value) {
            field = ""
        }

    var codigo: String = ""
        set(value) {
            field = ""
        }

    var curso: String = ""
        set(value) {
            field = ""
        }

    var nombre: String = ""
        set(value) {
            field = ""
        }

    var estadoAl: String = ""
        set(value) {
            field = ""
        }



}
