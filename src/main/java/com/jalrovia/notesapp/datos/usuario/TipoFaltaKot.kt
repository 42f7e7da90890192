package com.jalrovia.notesapp.datos.usuario

/**
 * Code and name of one tipo_falta row, as stored locally.
 */
class TipoFaltaKot(var codigo: String, var nombre: String)
