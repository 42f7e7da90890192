package com.jalrovia.notesapp

/**
 * A student of one course: list number, code, course, name and state.
 */
class Alumno () {
    var no: String = ""

    var codigo: String = ""

    var curso: String = ""

    var nombre: String = ""

    var estadoAl: String = ""



}
