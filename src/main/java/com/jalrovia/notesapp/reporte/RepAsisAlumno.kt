/*
 * Shows one student's attendance records in a WebView, chosen through two linked spinners.
 * onCreate fills the course spinner, then attaches a listener to it that refills the student
 * spinner, and a listener on the student spinner that builds the report. Android reports a
 * spinner's first item as selected once it has an adapter and is laid out, so opening the screen
 * runs the chain course, student, table without a tap. Each method opens its own
 * NotesDBOpenHelper.
 */
package com.jalrovia.notesapp.reporte

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalrovia.notesapp.NotesDBOpenHelper
import com.jalrovia.notesapp.R

class RepAsisAlumno : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rep_asis_alumno)
        iniciarDatos()
        clickCurso()
        recuperarTabla()
    }
    fun iniciarDatos(){
        val spnNombre = findViewById<Spinner>(R.id.spinnerCursoDia)
        var helper = NotesDBOpenHelper(this,null)
        // Only courses with horario = 1 are listed, shown as plain text entries; if the list is
        // empty no selection is ever reported, so the student spinner and the report stay empty.
        var lista = helper.comboFiltro("CURSO", "curso", "nombre" , " WHERE horario = 1", " orden")
        /* adaptar la lista como texto al spinner */
        var adaptador = ArrayAdapter(this, android.R.layout.simple_spinner_item, lista)
        adaptador.setDropDownViewResource(android.R.layout.
        simple_spinner_dropdown_item)
        spnNombre.adapter=adaptador
    }
    fun recuperarAlumnos(curso:String){
        val spnRecuperarAlumnos = findViewById<Spinner>(R.id.spinnerAlumnoDia)
        var helper = NotesDBOpenHelper(this, null)
        // curso is appended unquoted after id_curso=, so it has to be text SQL reads as a literal,
        // such as the value clickCurso gets from buscarCursoNombre.
        var lista = helper.comboFiltro("ALUMNO", "alumno", "nombre" , "WHERE id_curso="+curso, " nombre")
        var adaptador = ArrayAdapter(this, android.R.layout.simple_spinner_item, lista)
        adaptador.setDropDownViewResource(android.R.layout.
        simple_spinner_dropdown_item)
        spnRecuperarAlumnos.adapter=adaptador
    }
    fun clickCurso(){
        val spnRecuperarAlumnos = findViewById<Spinner>(R.id.spinnerCursoDia)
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
                    // The spinner holds course names, so the name is mapped back to a course value
                    // with buscarCursoNombre before that course's students are loaded.
                    val seleccion = parent.getItemAtPosition(position).toString()
                    val nivel = helper.buscarCursoNombre(seleccion)
                    recuperarAlumnos(nivel.toString())
                    Toast.makeText(
                        applicationContext,
                        "SELECCION=" + seleccion, Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }
    fun tabla(curso:String,alumno:String ){
        var helper = NotesDBOpenHelper(this, null)
        var columnas2 = ArrayList<String>()
        val webView = findViewById<WebView>(R.id.webViewDatosDia)
        columnas2.add("FECHA")
        columnas2.add("TIPO")
        // These headers follow the order of the three selected columns: fecha, tipo_falta.nombre
        // and sincronizado.
        columnas2.add("SINC")

        // escapar comillas simples del nombre dentro del literal SQL
        val alumnoSql = alumno.replace("'", "''")
        // For a name like O'Neil the literal becomes 'O''Neil'. The match is by name within the
        // course, so every student of that course with that exact name contributes rows; the HTML
        // from sqlTabla is loaded as UTF-8.
        webView.loadData(
            helper.sqlTabla(
                "select fecha,tipo_falta.nombre, sincronizado from   atraso_falta,        alumno,        tipo_falta  where alumno._id_alumno = atraso_falta._id_alumno  AND        alumno.id_curso   = atraso_falta._id_curso  AND         tipo_falta._id  = atraso_falta._id_tipo_falta  AND        alumno.nombre = '"+alumnoSql+"'   AND       atraso_falta._id_curso         = "+curso+" ORDER BY alumno.nombre",
                "REPORTE ASISTENCIA POR ALUMNO",
                columnas2
            ), "text/html", "UTF-8"
        )

    }
    fun recuperarTabla(){
        val spnRecuperarAlumnos = findViewById<Spinner>(R.id.spinnerAlumnoDia)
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
                    val spnRecuperarCurso = findViewById<Spinner>(R.id.spinnerCursoDia)
                    // The course is read from the other spinner at this moment; it has a selection
                    // here because the student list is only filled after a course was selected.
                    val nivel = helper.buscarCursoNombre(spnRecuperarCurso.selectedItem.toString())
                    tabla(nivel.toString(), seleccion)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }
}
