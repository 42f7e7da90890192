/*
 * Shows, in a WebView, an HTML table of attendance detail rows whose sincronizado column equals 1,
 * built once when the activity opens. onCreate inflates the layout before calling tabla, because
 * tabla looks up the WebView by id. tabla hands one fixed query, a heading and two column titles
 * to the helper's sqlTablaGrupo, then loads the returned HTML.
 */
package com.jalrovia.notesapp.ReporteHoras

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.jalrovia.notesapp.NotesDBOpenHelper
import com.jalrovia.notesapp.R

class RepPendientesEnvioH : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rep_pendientes_envio_h)
        tabla()
    }


    private fun tabla(){
        val db = NotesDBOpenHelper(this, null)
        val wv = findViewById<WebView>(R.id.wvPendientesH)
        val lista1: MutableList<String> = ArrayList()
        lista1.add("NOMBRE DEL ALUMNO")
        lista1.add("TIPO")


        // nombre joins the course, the subject and the first five characters of the start and end
        // hours, so '08:00:00' becomes '08:00'. The same alias is the ORDER BY key and the column
        // name given as the last argument.
        val html = db.sqlTablaGrupo(" SELECT distinct  alumno.nombre as nomAlumno,         tipo_falta.nombre as tipoFalta,         curso.nombre||' ' ||vista_materia.nombre||' '||substr(hora_i,1,5)||' - '||substr(hora_f,1,5) as nombre, vista_materia.nombre as materia, fecha_asistencia  FROM horario_materia,\n      hora_clase,\n\t    vista_materia,\n      asistencia_hora_det,       curso, \n       alumno, \n       tipo_falta WHERE  horario_materia._hora_codigo\t= hora_clase._hora_codigo    AND\n       horario_materia._vima_codigo = vista_materia._vima_codigo   AND\n        vista_materia.id_curso       = curso.id_curso               AND\n        asistencia_hora_det._homa_codigo = horario_materia._homa_codigo AND        asistencia_hora_det._alum_codigo   = alumno._id_alumno          AND        asistencia_hora_det._tiah_codigo   = tipo_falta._id             AND           sincronizado                       = 1  ORDER BY  nombre", "PENDIENTES DE ENVIO", lista1, "nombre")

        wv.loadData(html, "text/html", "UTF-8")

    }
}
