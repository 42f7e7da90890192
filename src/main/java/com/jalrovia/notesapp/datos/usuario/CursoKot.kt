/*
 * Stores a course's codigo, nombre, paralelo, orden and horario as mutable non-null strings.
 */
package com.jalrovia.notesapp.datos.usuario

class CursoKot( var codigo: String,
                var nombre: String,
                var paralelo: String,
                var orden: String,
                var horario: String)
