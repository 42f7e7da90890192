/*
 * Record whose codigo and nombre are copied from the constructor arguments.
 */
package com.jalrovia.notesapp

class TipoFalta (codigo:String, nombre:String){

    var codigo: String = ""

    var nombre: String = ""

    init {
        this.codigo = codigo
        this.nombre = nombre
    }

}
