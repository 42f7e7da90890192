/*
 * Holds six mutable strings (codigo, jornada, ciclo, estado, hora_i and hora_f), all of which must
 * be given to its single constructor.
 */
package com.jalrovia.notesapp.asist.hora

class HoraClase {
    var codigo        : String
    var jornada       : String
    var ciclo         : String
    var estado        : String
    var hora_i        : String
    var hora_f        : String

    constructor(codigo: String, jornada: String, ciclo: String, estado: String, hora_i: String, hora_f: String) {
        this.codigo = codigo
        this.jornada = jornada
        this.ciclo   = ciclo
        this.estado  = estado
        this.hora_i  = hora_i
        this.hora_f  = hora_f
    }
}
