package com.jalrovia.notesapp

/**
 * Absence type: codigo identifies it and nombre is the label shown to the user.
 */
class TipoFalta (codigo:String, nombre:String){

    var codigo: String = ""
        set(value) {
            field = value
        }

    var nombre: String = ""
        set(value) {
            field = value
        }

    init {
        this.codigo = ""
        this.nombre = ""

        this.codigo = codigo
        this.nombre = nombre
    }

}
