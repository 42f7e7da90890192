/*
 * Wraps a nullable list of AtrasoFaltaH records, left null until something assigns it.
 */
package com.jalrovia.notesapp.clases.cargar

class ArregloAtrasoFaltaH {
    var datos: ArrayList<AtrasoFaltaH>? = null
}
