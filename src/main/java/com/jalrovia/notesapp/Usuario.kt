package com.jalrovia.notesapp

/**
 * A teacher who has signed in on this device. codigo is the school's teacher code; recordar is 1
 * when the sign-in fields are to be filled on the next start, else 0.
 */
class Usuario( var nombre: String,
               var clave: String,
               var codigo: String,
               var recordar: Int)
