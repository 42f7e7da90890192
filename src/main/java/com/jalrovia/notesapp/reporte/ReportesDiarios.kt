/*
 * Lists the daily attendance reports by title and starts the paired screen on a tap. Utilitario
 * builds the list and its taps from the reportes pairs.
 */
package com.jalrovia.notesapp.reporte

import android.os.Bundle
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity

import com.jalrovia.notesapp.R
import com.jalrovia.notesapp.Utilitario

/**
 * The daily attendance reports, one list entry each; a tap opens that report.
 */
class ReportesDiarios : AppCompatActivity() {
    /**
     * Each pair is a shown title and the screen it opens, in list order. ReportesTest expects
     * exactly these five pairs in this order.
     */
    val reportes = listOf(
        "REPORTE POR ALUMNO" to RepAsisAlumno::class.java,
        "REPORTE POR CURSO Y FECHA" to RepAsistCurso::class.java,
        "REPORTE POR FECHA AGRUPADO POR CURSO" to RepAsisGrupoCursoFecha::class.java,
        "CURSOS" to RepCursosDias::class.java,
        "PENDIENTES DE ENVIO" to RepPendienteEnvio::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reportes_diarios)
        Utilitario().listaPantallas(this, findViewById<ListView>(R.id.lvReportesDiarios), reportes)
    }
}
