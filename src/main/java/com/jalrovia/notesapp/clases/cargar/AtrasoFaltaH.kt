package com.jalrovia.notesapp.clases.cargar

//esta clase se usara para guardar el objeto de cada uno de las asistencias de hora
class AtrasoFaltaH {
    /**
     * All fields are nullable strings, so codes and dates stay unparsed here.
     */
    var codigo: String? = null
    var quimestre: String? = null
    var parcial: String? = null
    var curso: String? = null
    var hora: String? = null
    var alumno: String? = null
    var tipo: String? = null
    var fechaAsist: String? = null
    var fechaReg: String? = null

}
