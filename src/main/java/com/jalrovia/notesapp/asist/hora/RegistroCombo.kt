/*
 * Holds two string lists, codigo and nombre, storing the references given rather than copies.
 */
package com.jalrovia.notesapp.asist.hora

class RegistroCombo {
    var codigo: ArrayList<String>
    var nombre: ArrayList<String>

    constructor(codigo: ArrayList<String>, nombre: ArrayList<String>) {
        this.codigo = codigo
        this.nombre = nombre
    }


}
