package com.jalrovia.notesapp.datos.usuario

/**
 * A student as stored in the alumno table. Every field is a mutable non-null string.
 */
class AlumnoKot( var codigo: String,
                 var no: String,
                 var curso: String,
                 var nombre: String,
                 var estado: String)
