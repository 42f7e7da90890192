package com.jalrovia.notesapp

/**
 * A course with its parallel, display order and horario (1 daily, 2 hourly attendance).
 */
class Curso() {

    var codigo: String = ""

    var nombre: String = ""

    var paralelo: String = ""

    var orden: String = ""

    var horario: String = ""
}
