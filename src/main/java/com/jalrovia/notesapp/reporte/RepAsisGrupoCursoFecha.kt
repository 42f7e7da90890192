/*
 * Shows every attendance record for one date, across all courses, in a WebView. onCreate fills the
 * date spinner from atraso_falta and then attaches a listener; each selection, including the first
 * item reported once the spinner is laid out, redraws the whole table through tabla.
 */
package com.jalrovia.notesapp.reporte

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity

import com.jalrovia.notesapp.NotesDBOpenHelper
import com.jalrovia.notesapp.R

class RepAsisGrupoCursoFecha : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rep_asis_grupo_curso_fecha)
        fechaAsistencia()
        recuperarDatos()
    }
    fun fechaAsistencia(){
        val spnNombre = findViewById<Spinner>(R.id.spinnerFechaGrAsist)
        var helper = NotesDBOpenHelper(this,null)
        // The blank filter takes fechas from every course, and fecha DESC puts the highest date
        // value first, so that date is shown on opening.
        var lista = helper.comboFiltro("FECHA", "atraso_falta", "fecha" , " ", " fecha DESC")
        /* adaptar la lista como texto al spinner */
        var adaptador = ArrayAdapter(this, android.R.layout.simple_spinner_item, lista)
        adaptador.setDropDownViewResource(android.R.layout.
        simple_spinner_dropdown_item)
        spnNombre.adapter=adaptador
    }
    fun tabla(fecha:String){
        var helper = NotesDBOpenHelper(this, null)
        var columnas2 = ArrayList<String>()
        val webView = findViewById<WebView>(R.id.wbDatosGrCurFecha)

        columnas2.add("NOMBRE")
        columnas2.add("TIPO")
        // Headers match nombreAl, tipo_falta.nombre and sincronizado in order; the fourth column,
        // nomcurso, is passed to sqlTablaGrupo separately by its alias.
        columnas2.add("SINC")

        // escapar comillas simples dentro del literal SQL
        val fechaSql = fecha.replace("'", "''")
        // A date such as 1'2 is embedded as '1''2'. Sorting by orden, then student name, keeps
        // rows with the same orden together in the order sqlTablaGrupo receives them.
        webView.loadData(

            helper.sqlTablaGrupo(
                "select alumno.nombre as nombreAl,tipo_falta.nombre, sincronizado, curso.nombre as "+
                        "nomcurso from   atraso_falta,        alumno,        curso,        tipo_falta "+
                        " where alumno._id_alumno = atraso_falta._id_alumno  AND          alumno.id_curso "+
                        "  = atraso_falta._id_curso  AND           curso.id_curso    = atraso_falta._id_curso "+
                        " AND           tipo_falta._id  = atraso_falta._id_tipo_falta  AND        atraso_falta.fecha = '"+fechaSql+"' "+
                        "   order by orden, alumno.nombre ",
                "REPORTE TOTAL POR FECHAS",
                columnas2,"nomcurso"
            ), "text/html", "UTF-8"
        )

    }
    fun recuperarDatos(){
        val spnRecuperarFechas = findViewById<Spinner>(R.id.spinnerFechaGrAsist)
        var helper = NotesDBOpenHelper(this, null)

        if (spnRecuperarFechas != null) {
            spnRecuperarFechas.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The spinner item text is the date itself, so it goes to tabla unchanged.
                    val seleccion = parent.getItemAtPosition(position).toString()

                    tabla(seleccion.toString())
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }
}
