/*
 * Carries one attendance row between AsistenciaPorHoraReg and NotesDBOpenHelper as ten strings.
 * Numeric values such as student and course codes are kept as text, so callers convert with
 * toString and toInt.
 */
package com.jalrovia.notesapp.asist.hora

class RegAsistencia {

    var codigo             : String
    var alumno             : String
    /**
     * AsistenciaPorHoraReg fills this with the course code.
     */
    var hora           : String
    var tipo        : String
    var curso          : String
    var fechaAsist       : String
    var fechaReg       : String
    var quimestre    : String
    var parcial       : String
    /**
     * AsistenciaPorHoraReg builds rows with "1" and shows "1", "2" and "3" as NUEVO, MODIFICADO
     * and SINCRONIZADO.
     */
    var sincronizado       : String

    constructor(codigo : String, alumno : String, hora : String, tipo : String, curso : String, fechaAsist : String,
                fechaReg : String, quimestre : String, parcial: String, sincronizado: String) {
        this.codigo = codigo
        this.alumno = alumno
        this.hora = hora
        this.tipo = tipo
        this.curso = curso
        this.fechaAsist = fechaAsist
        this.fechaReg = fechaReg
        this.quimestre = quimestre
        this.parcial = parcial
        this.sincronizado = sincronizado
    }
}
