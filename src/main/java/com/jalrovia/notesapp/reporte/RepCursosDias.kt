/*
 * Lists in a WebView, built once in onCreate, the names of the courses with horario = 1, in orden
 * sequence.
 */
package com.jalrovia.notesapp.reporte

import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.jalrovia.notesapp.NotesDBOpenHelper
import com.jalrovia.notesapp.R

class RepCursosDias : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rep_cursos_dias)
        tabla()
    }
    fun tabla(){
        var helper = NotesDBOpenHelper(this, null)
        var columnas2 = ArrayList<String>()
        val webView = findViewById<WebView>(R.id.wvCursosDias)

        // One header for the single selected column, nombre; the HTML from sqlTabla is loaded as
        // UTF-8.
        columnas2.add("CURSO")

        webView.loadData(

            helper.sqlTabla(
                "SELECT  nombre from curso where horario= 1 order by orden ",
                "CURSOS ASISTENCIA DIARIA",
                columnas2
            ), "text/html", "UTF-8"
        )

    }
}
