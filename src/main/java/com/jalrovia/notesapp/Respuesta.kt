/*
 * Holder for estado, info and usuario strings, each starting empty.
 */
package com.jalrovia.notesapp

class Respuesta {

    var estado: String = ""

    var info: String = ""

    var usuario: String = ""
}
