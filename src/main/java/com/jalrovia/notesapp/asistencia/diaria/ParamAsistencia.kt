/*
 * Groups five nullable strings for a student, quimestre, parcial, course and date.
 */
package com.jalrovia.notesapp.asistencia.diaria

class ParamAsistencia() {
    var nombreAlumno: String ? = null
    var quimestre: String ? = null
    var parcial: String ? = null
    var curso: String ? = null
    var fecha: String ? = null

    /**
     * Runs the empty constructor first, then sets all five fields from non-null arguments.
     */
    constructor( nombreAlumno: String, quimestre: String, parcial: String, curso: String, fecha: String): this(){
        this.nombreAlumno = nombreAlumno
        this.quimestre = quimestre
        this.parcial = parcial
        this.curso = curso
        this.fecha = fecha
    }

}
