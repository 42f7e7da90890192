package com.jalrovia.notesapp

import com.jalrovia.notesapp.asist.hora.HoraClase
import com.jalrovia.notesapp.asist.hora.HorarioMateria
import com.jalrovia.notesapp.asist.hora.VistaMateria

/**
 * Container for one user's data set: the status text plus the course, term, partial, student,
 * absence-type and schedule lists, each of which starts as null.
 */
class DatosUsuario {

    var estado: String = ""
        set(value) {
            field = value
        }

    var info: String = ""
        set(value) {
            field = value
        }

    var periodo: String = ""
        set(value) {
            field = value
        }

    /**
     * Assigning through the properties runs their custom setters rather than the field
     * initializers alone.
     */
    init {
        this.estado = ""
        this.info = ""
        this.periodo = ""
    }

    var curso: Array<Curso>? = null
        set(value) {
            field = value
        }
    var quimestre: Array<Quimestre>? = null
        set(value) {
            field = value
        }
    var parcial: Array<Parcial>? = null
        set(value) {
            field = value
        }
    var alumnos: Array<Alumno>? = null
        set(value) {
            field = value
        }
    var tipo_faltas: Array<TipoFalta>? = null
        set(value) {
            field = value
        }
    var hora_clase: Array<HoraClase>? = null
        set(value) {
            field = value
        }
    var vista_materia : Array<VistaMateria>? = null
        set(value) {
            field = value
        }
    var horario_materia : Array<HorarioMateria>? = null
        set(value) {
            field = value
        }

}
