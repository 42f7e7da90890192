package com.jalrovia.notesapp.ReporteHoras

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity

import com.jalrovia.notesapp.R

/**
 * The hourly attendance reports, one list entry each; a tap opens that report.
 */
class RepMainHoras : AppCompatActivity() {
    val reportes = listOf(
        "REPORTE POR ALUMNO" to RepAlumnoHoras::class.java,
        "CURSOS" to RepCursosHoras::class.java,
        "PENDIENTES DE ENVIO" to RepPendientesEnvioH::class.java,
        "REPORTE POR FECHAS" to RepPorHoras::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rep_main_horas)
        val lista = findViewById<ListView>(R.id.lvRepMainHoras)
        lista.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, reportes.map { it.first })
        lista.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(applicationContext, reportes[position].second))
        }
    }
}
