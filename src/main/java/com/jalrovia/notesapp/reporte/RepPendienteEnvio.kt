/*
 * Builds once, in onCreate, a WebView report of the attendance records across all courses whose
 * sincronizado is '1' or '2'.
 */
package com.jalrovia.notesapp.reporte

import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.jalrovia.notesapp.NotesDBOpenHelper
import com.jalrovia.notesapp.R

class RepPendienteEnvio : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rep_pendiente_envio)
        tabla()
    }
    fun tabla(){
        var helper = NotesDBOpenHelper(this, null)
        var columnas2 = ArrayList<String>()
        val webView = findViewById<WebView>(R.id.webPendienteEnvio)

        columnas2.add("NOMBRE")
        columnas2.add("TIPO")
        // Headers cover nombreAl, tipo_falta.nombre and sincronizado only; orden and nomcurso are
        // also selected, and the nomcurso alias is handed to sqlTablaGrupo by name.
        columnas2.add("SINC")

        // Rows are sorted by orden, then student name, so records sharing an orden stay next to
        // each other.
        webView.loadData(

            helper.sqlTablaGrupo(
                "select alumno.nombre as nombreAl,tipo_falta.nombre, sincronizado, orden, curso.nombre as "+
                        "nomcurso from   atraso_falta,        alumno,        curso,        tipo_falta "+
                        " where alumno._id_alumno = atraso_falta._id_alumno  AND          alumno.id_curso "+
                        "  = atraso_falta._id_curso  AND           curso.id_curso    = atraso_falta._id_curso "+
                        " AND           tipo_falta._id  = atraso_falta._id_tipo_falta  AND       sincronizado IN ('1','2') "+
                        " order by orden, alumno.nombre ",
                "REPORTE PENDIENTES DE ENVIO",
                columnas2,"nomcurso"
            ), "text/html", "UTF-8"
        )

    }
}
