package com.jalrovia.notesapp.clases.cargar

//los valores enteros se reciben obligatorios pero las propiedades admiten null
class AtrasoFaltaKot(
    codigo: Int,
    quimestre: Int,
    parcial: Int,
    curso: Int,
    alumno: Int,
    usuario: Int,
    var fecha: String,
    tipo: Int,
    var fechaReg: String,
    var sincromizado: String
) {
    /**
     * Each property starts from its same-named constructor argument but may later be set to null.
     */
    var codigo: Int ? = codigo
    var quimestre: Int? = quimestre
    var parcial: Int ? = parcial
    var curso: Int ? = curso
    var alumno: Int? = alumno
    var usuario: Int? = usuario
    var tipo: Int? = tipo
}
