package com.jalrovia.notesapp.datos.usuario

/**
 * Code and name of one parcial row, as stored locally.
 */
class ParcialKot(var codigo: String, var nombre: String)
