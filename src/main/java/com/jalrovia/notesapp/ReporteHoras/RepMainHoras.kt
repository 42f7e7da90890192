/*
 * Lists the hourly attendance reports by title and starts the paired screen when one is tapped.
 * The title and class pairs in reportes decide both what the list shows and what each tap opens.
 */
package com.jalrovia.notesapp.ReporteHoras

import android.os.Bundle
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity

import com.jalrovia.notesapp.R
import com.jalrovia.notesapp.Utilitario

/**
 * The hourly attendance reports, one list entry each; a tap opens that report.
 */
class RepMainHoras : AppCompatActivity() {
    /**
     * The order here is the order on screen, and ReportesTest expects exactly these four titles
     * and classes in this order.
     */
    val reportes = listOf(
        "REPORTE POR ALUMNO" to RepAlumnoHoras::class.java,
        "CURSOS" to RepCursosHoras::class.java,
        "PENDIENTES DE ENVIO" to RepPendientesEnvioH::class.java,
        "REPORTE POR FECHAS" to RepPorHoras::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rep_main_horas)
        Utilitario().listaPantallas(this, findViewById<ListView>(R.id.lvRepMainHoras), reportes)
    }
}
