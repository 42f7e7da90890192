package com.jalrovia.notesapp.asist.hora

/**
 * A subject as taught to one course (vista_materia). All fields are strings.
 */
class VistaMateria {
    var codigo        : String
    var curso         : String
    var tipo          : String
    var nombre        : String

    constructor(codigo: String, curso: String, tipo: String, nombre: String) {
        this.codigo = codigo
        this.curso  = curso
        this.tipo   = tipo
        this.nombre = nombre
    }
}
