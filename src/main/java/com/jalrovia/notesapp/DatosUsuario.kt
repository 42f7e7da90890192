/*
 * Plain holder: estado, info and periodo start as empty strings, and eight nullable arrays of
 * Curso, Quimestre, Parcial, Alumno, TipoFalta, HoraClase, VistaMateria and HorarioMateria records
 * stay null until assigned.
 */
package com.jalrovia.notesapp

import com.jalrovia.notesapp.asist.hora.HoraClase
import com.jalrovia.notesapp.asist.hora.HorarioMateria
import com.jalrovia.notesapp.asist.hora.VistaMateria

class DatosUsuario {

    var estado: String = ""

    var info: String = ""

    var periodo: String = ""

    var curso: Array<Curso>? = null
    var quimestre: Array<Quimestre>? = null
    var parcial: Array<Parcial>? = null
    var alumnos: Array<Alumno>? = null
    var tipo_faltas: Array<TipoFalta>? = null
    var hora_clase: Array<HoraClase>? = null
    var vista_materia : Array<VistaMateria>? = null
    var horario_materia : Array<HorarioMateria>? = null

}
