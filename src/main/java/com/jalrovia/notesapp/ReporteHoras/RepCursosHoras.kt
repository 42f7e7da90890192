/*
 * When opened, shows an HTML table in a WebView listing the names of courses whose horario column
 * equals 2, sorted by orden.
 */
package com.jalrovia.notesapp.ReporteHoras

import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.jalrovia.notesapp.NotesDBOpenHelper
import com.jalrovia.notesapp.R

class RepCursosHoras : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rep_cursos_horas)

        tabla()
    }

    fun tabla(){

        val mContext = this
        val databaseHelper = NotesDBOpenHelper(mContext, null)
        val arraySub : MutableList<String> = ArrayList()
        val webView = findViewById<WebView>(R.id.wvDatosCursos)

        arraySub.add("CURSO")
        // sqlTabla receives the query, the page title and the single header "CURSO". Its string
        // result is loaded into the WebView as text/html in UTF-8.
        webView.loadData(databaseHelper.sqlTabla("SELECT  nombre from curso where horario= 2 order by orden ",
            "CURSOS ASISTENCIA POR HORAS" , arraySub), "text/html", "UTF-8")

    }
}
