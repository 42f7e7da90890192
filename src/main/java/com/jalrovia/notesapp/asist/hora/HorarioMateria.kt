/*
 * Holds four mutable strings (codigo, dia, hora and vima), all required by its one constructor.
 */
package com.jalrovia.notesapp.asist.hora

class HorarioMateria {
    var codigo        : String
    var dia           : String
    var hora          : String
    var vima          : String

    constructor(codigo: String, dia: String, hora: String, vima: String) {
        this.codigo = codigo
        this.dia  = dia
        this.hora = hora
        this.vima = vima
    }
}
