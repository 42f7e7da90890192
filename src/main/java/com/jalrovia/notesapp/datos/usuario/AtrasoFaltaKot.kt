package com.jalrovia.notesapp.datos.usuario

/*
* esta clase moldea la informacion de un registro de atraso o falta
* */
class AtrasoFaltaKot(codigo: Int,
                     quimestre: Int,
                     parcial: Int,
                     curso: Int,
                     alumno: Int,
                     usuario: Int,
                     var fecha: String,
                     tipo: Int,
                     var fechaReg: String,
                     var sincromizado: String) {//esto podria considerarse como una bandera
    /**
     * Integer fields start non-null from the constructor and may be nulled later; fecha, fechaReg
     * and sincromizado stay non-null strings.
     */
    var codigo: Int? = codigo
    var quimestre: Int? = quimestre
    var parcial: Int? = parcial
    var curso: Int? = curso
    var alumno: Int? = alumno
    var usuario: Int? = usuario
    var tipo: Int? = tipo
}
