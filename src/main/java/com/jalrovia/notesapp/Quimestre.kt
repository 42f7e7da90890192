/*
 * Plain record pairing a quimestre's codigo and nombre, both starting empty.
 */
package com.jalrovia.notesapp

class Quimestre {


        var codigo: String = ""

        var nombre: String = ""
}
