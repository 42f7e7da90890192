package com.jalrovia.notesapp.datos.usuario

/**
 * Code and name of one quimestre row, as stored locally.
 */
class QuimestreKot(var codigo: String, var nombre: String)
