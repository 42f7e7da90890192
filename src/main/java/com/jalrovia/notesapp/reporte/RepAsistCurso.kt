/*
 * Shows attendance for one course on one date in a WebView. onCreate fills the course spinner; a
 * course listener then refills the date spinner with only that course's dates, and a date listener
 * builds the table. Changing the course therefore changes the dates on offer, and the table pairs
 * the chosen date with whichever course is selected when the date selection is reported.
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

class RepAsistCurso : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rep_asist_curso)
        iniciarDatos()
        // The course listener fills the date spinner, and the date listener draws the table. Both
        // need the adapters from iniciarDatos.
        llenarFecha()
        recuperarTabla()

    }
    fun iniciarDatos(){
        val spnNombre = findViewById<Spinner>(R.id.spinnerCurso)
        var helper = NotesDBOpenHelper(this,null)
        // Only courses with horario = 1 appear; with none, neither listener ever fires and the
        // report stays blank.
        var lista = helper.comboFiltro("CURSO", "curso", "nombre" , " WHERE horario = 1", " orden")
        /* adaptar la lista como texto al spinner */
        var adaptador = ArrayAdapter(this, android.R.layout.simple_spinner_item, lista)
        adaptador.setDropDownViewResource(android.R.layout.
        simple_spinner_dropdown_item)
        spnNombre.adapter=adaptador
    }
    fun fechaAsistencia(curso:String){
        val spnNombre = findViewById<Spinner>(R.id.spinnerFecha)
        var helper = NotesDBOpenHelper(this,null)
        // Dates come with the highest fecha value first. curso is appended unquoted after
        // _id_curso=, so it must be text SQL reads as a literal, such as the value from
        // buscarCursoNombre.
        var lista = helper.comboFiltro("FECHA", "atraso_falta", "fecha" , "WHERE _id_curso="+curso, " fecha DESC")
        /* adaptar la lista como texto al spinner */
        var adaptador = ArrayAdapter(this, android.R.layout.simple_spinner_item, lista)
        adaptador.setDropDownViewResource(android.R.layout.
        simple_spinner_dropdown_item)
        spnNombre.adapter=adaptador


    }
    fun llenarFecha(){
        val spnRecuperarAlumnos = findViewById<Spinner>(R.id.spinnerCurso)
        var helper = NotesDBOpenHelper(this, null)
        if (spnRecuperarAlumnos != null) {
            spnRecuperarAlumnos.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val seleccion = parent.getItemAtPosition(position).toString()
                    // The spinner shows names, so the name is mapped back to the course value that
                    // fechaAsistencia filters on.
                    val nivel = helper.buscarCursoNombre(seleccion)
                    fechaAsistencia(nivel.toString())
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }
    fun tabla(curso:String,fecha:String){
        var helper = NotesDBOpenHelper(this, null)
        var columnas2 = ArrayList<String>()
        val webView = findViewById<WebView>(R.id.wvDatosCurso)

        columnas2.add("NOMBRE")
        columnas2.add("TIPO")
        // The three headers line up in order with alumno.nombre, tipo_falta.nombre and
        // sincronizado.
        columnas2.add("SINC")

        // escapar comillas simples dentro del literal SQL
        val fechaSql = fecha.replace("'", "''")
        // A date such as 1'2 is embedded as '1''2'. Rows must match both the chosen date and curso
        // and are sorted by student name; the HTML from sqlTabla is loaded as UTF-8.
        webView.loadData(

            helper.sqlTabla(
                "select alumno.nombre,tipo_falta.nombre, sincronizado from "+
                        "  atraso_falta,        alumno,        tipo_falta  where alumno._id_alumno = atraso_falta._id_alumno "+
                        " AND        alumno.id_curso   = atraso_falta._id_curso  AND         "+
                        "tipo_falta._id  = atraso_falta._id_tipo_falta  AND        atraso_falta.fecha = '"+fechaSql+"' "+
                        "  AND       _id_curso         = "+curso+" ORDER BY alumno.nombre " ,
                "REPORTE POR CURSO",
                columnas2
            ), "text/html", "UTF-8"
        )

    }
    fun recuperarTabla(){
        val spnRecuperarAlumnos = findViewById<Spinner>(R.id.spinnerFecha)
        var helper = NotesDBOpenHelper(this, null)

        if (spnRecuperarAlumnos != null) {
            spnRecuperarAlumnos.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val seleccion = parent.getItemAtPosition(position).toString()
                    val spnRecuperarCurso = findViewById<Spinner>(R.id.spinnerCurso)
                    // The course spinner is not empty here, since dates are only filled after a
                    // course was selected.
                    val nivel = helper.buscarCursoNombre(spnRecuperarCurso.selectedItem.toString())
                    tabla(nivel.toString(), seleccion)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }
}
