/*
 * Plain record pairing a parcial's codigo and nombre, both starting empty.
 */
package com.jalrovia.notesapp

class Parcial {

        var codigo: String = ""

        var nombre: String = ""
}
