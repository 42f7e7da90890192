/*
 * Lets the user pick an attendance date from a spinner and shows that date's absence rows as an
 * HTML table in a WebView. onCreate first fills the spinner from the distinct dates in
 * asistencia_hora_det and then attaches the selection listener. Each selection passes the chosen
 * text to tabla, which puts it into the query and reloads the WebView. The spinner labels and the
 * RegistroCombo kept in arrayFechas both come from the same helper call.
 */
package com.jalrovia.notesapp.ReporteHoras

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import com.jalrovia.notesapp.NotesDBOpenHelper
import com.jalrovia.notesapp.R
import com.jalrovia.notesapp.asist.hora.RegistroCombo

class RepPorHoras : AppCompatActivity() {
    /**
     * These start empty. arrayFechas is replaced in fechaFaltasH before anything reads it.
     */
    var codigoGen:ArrayList<String> =  ArrayList(9)
    var nombreGen:ArrayList<String> =  ArrayList(9)
    var arrayFechas: RegistroCombo = RegistroCombo(codigoGen, nombreGen)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rep_por_horas)

        fechaFaltasH()
        clickFecha()

    }

    private fun fechaFaltasH(){
        val spinnerFech = findViewById<Spinner>(R.id.spinnFechaH)
        // The date is selected twice, so the combo's codes and labels both hold the date text. For
        // a value such as '05/03/2024', substr(...,4,2) gives '03' and substr(...,1,2) gives '05'.
        // Rows are sorted on those two keys, both descending.
        arrayFechas = NotesDBOpenHelper(this, null).comboSqlObj(" FECHA "," SELECT distinct fecha_asistencia as fecha,                  fecha_asistencia as fecha1  from asistencia_hora_det  ORDER BY substr(fecha_asistencia,4,2) desc, substr(fecha_asistencia,1,2) desc")

        val lista: MutableList<String>? = arrayFechas.nombre
        // lista!! throws if the helper returned no label list.
        val adaptadorFecha = ArrayAdapter(this, android.R.layout.simple_spinner_item, lista!!)
        adaptadorFecha.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerFech!!.adapter = adaptadorFecha

    }

    /**
     * The local db is not used by the listener. tabla opens its own helper.
     */
    private fun clickFecha() {
        val spinnFecha = findViewById<Spinner>(R.id.spinnFechaH)
        val db = NotesDBOpenHelper(this, null)

        spinnFecha?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            // Android also calls this for the spinner's first selection after the adapter is set,
            // so the first listed entry's table loads without a tap.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val selectFecha = parent.getItemAtPosition(position).toString()
                tabla(selectFecha)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }
    private fun tabla(fechaPas: String){
        val db = NotesDBOpenHelper(this, null)
        val wv = findViewById<WebView>(R.id.wvRepPorHoras)
        val lista1: MutableList<String> = ArrayList()
        lista1.add("NOMBRE DEL ALUMNO")
        lista1.add("TIPO")

        // Quotes are doubled so the date cannot break out of the SQL literal
        val fechaSql = fechaPas.replace("'", "''")

        // This query has no sincronizado filter and no ORDER BY. Rows are limited to an exact text
        // match on fecha_asistencia. The unescaped date goes only into the heading argument.
        val html = db.sqlTablaGrupo(" SELECT distinct  alumno.nombre as nomAlumno,         tipo_falta.nombre as tipoFalta,         curso.nombre||' ' ||vista_materia.nombre||' '||substr(hora_i,1,5)||' - '||substr(hora_f,1,5) as nombre, vista_materia.nombre as materia, fecha_asistencia  FROM horario_materia,\n      hora_clase,\n\t    vista_materia,\n      asistencia_hora_det,       curso, \n       alumno, \n       tipo_falta WHERE  horario_materia._hora_codigo\t= hora_clase._hora_codigo    AND\n       horario_materia._vima_codigo = vista_materia._vima_codigo   AND\n        vista_materia.id_curso       = curso.id_curso               AND\n        asistencia_hora_det._homa_codigo = horario_materia._homa_codigo AND        asistencia_hora_det._alum_codigo   = alumno._id_alumno          AND        asistencia_hora_det._tiah_codigo   = tipo_falta._id             AND           fecha_asistencia= '$fechaSql'", "REPORTE POR FECHAS $fechaPas", lista1, "nombre")

        wv.loadData(html, "text/html", "UTF-8")

    }

}
