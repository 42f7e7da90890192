/*
 * Creates attendance through the real screens, then opens each reports hub and checks the HTML
 * that its reports load into their WebViews. The daily test marks an unjustified absence for today
 * and looks for that row in the student, course-and-date, grouped-by-date, courses and pending
 * reports. The hourly test first serves the parciales in reverse order, then records a justified
 * absence on 16/12/2026. It checks that absence in the student, courses, pending and by-date
 * reports.
 */
package com.jalrovia.notesapp

import android.app.Activity
import android.widget.Switch
import androidx.appcompat.widget.Toolbar
import com.google.gson.JsonArray
import com.jalrovia.notesapp.ReporteHoras.RepAlumnoHoras
import com.jalrovia.notesapp.ReporteHoras.RepCursosHoras
import com.jalrovia.notesapp.ReporteHoras.RepMainHoras
import com.jalrovia.notesapp.ReporteHoras.RepPendientesEnvioH
import com.jalrovia.notesapp.ReporteHoras.RepPorHoras
import com.jalrovia.notesapp.reporte.RepAsisAlumno
import com.jalrovia.notesapp.reporte.RepAsisGrupoCursoFecha
import com.jalrovia.notesapp.reporte.RepAsistCurso
import com.jalrovia.notesapp.reporte.RepCursosDias
import com.jalrovia.notesapp.reporte.RepPendienteEnvio
import com.jalrovia.notesapp.reporte.ReportesDiarios
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ReportesTest : ConServidor() {
    /** Opens each entry of a reports hub, checking the screen it starts. */
    fun abrirReportes(hub: Activity, lista: Int, reportes: List<Pair<String, Class<out Activity>>>): List<Activity> {
        // The hub must list the titles in exactly this order before any of them is tapped.
        assertEquals(reportes.map { it.first }, elementos(hub, lista))
        // Each tap is checked against the class it should start, and the started screens are
        // returned in list order so callers can destructure them.
        return reportes.map { (texto, clase) ->
            tocar(hub, lista, texto)
            siguiente(hub, clase)
        }
    }

    @Test
    fun reportesDiariosMuestranLosRegistros() {
        ingresarYCargar()
        abrirRegistroDiario("OCTAVO", "BRAVO ANA").findViewById<Switch>(R.id.switchFaltaInjus).performClick()
        // Daily records carry today's date, so the expected rows are built from it.
        val hoy = SimpleDateFormat("dd/MM/yyyy").format(Date())
        val (alumno, curso, fecha, cursos, pendientes) = abrirReportes(abrir(ReportesDiarios::class.java), R.id.lvReportesDiarios, listOf(
            "REPORTE POR ALUMNO" to RepAsisAlumno::class.java,
            "REPORTE POR CURSO Y FECHA" to RepAsistCurso::class.java,
            "REPORTE POR FECHA AGRUPADO POR CURSO" to RepAsisGrupoCursoFecha::class.java,
            "CURSOS" to RepCursosDias::class.java,
            "PENDIENTES DE ENVIO" to RepPendienteEnvio::class.java))

        elegir(alumno, R.id.spinnerCursoDia, "OCTAVO")
        elegir(alumno, R.id.spinnerAlumnoDia, "BRAVO ANA")
        // Each expected row is an exact HTML fragment, so any change to a report's markup breaks
        // these checks.
        assertTrue(pagina(alumno, R.id.webViewDatosDia).contains("<tr><td>$hoy</td><td>Falta injustificada</td><td>1</td></tr>"))
        elegir(curso, R.id.spinnerCurso, "OCTAVO")
        elegir(curso, R.id.spinnerFecha, hoy)
        assertTrue(pagina(curso, R.id.wvDatosCurso).contains("<tr><td>BRAVO ANA</td><td>Falta injustificada</td><td>1</td></tr>"))
        elegir(fecha, R.id.spinnerFechaGrAsist, hoy)
        assertTrue(pagina(fecha, R.id.wbDatosGrCurFecha).contains("<tr><th colspan='3'>OCTAVO</th></tr><tr><td>BRAVO ANA</td>"))
        val paginaCursos = pagina(cursos, R.id.wvCursosDias)
        assertTrue(paginaCursos.contains("<td>OCTAVO</td></tr><tr><td>NOVENO</td>"))
        // The daily courses report lists the two daily courses and leaves out the course used for
        // hourly attendance.
        assertFalse(paginaCursos.contains("PRIMERO BACHILLERATO"))
        assertTrue(pagina(pendientes, R.id.webPendienteEnvio).contains("<tr><td>BRAVO ANA</td><td>Falta injustificada</td><td>1</td></tr>"))
    }

    @Test
    fun asistenciaDiariaAbreSusDosReportes() {
        val diaria = abrir(AsistenciaDiaria::class.java)
        idle()
        val opciones = diaria.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu
        // AsistenciaDiaria's own action bar also opens both of these reports.
        assertTrue(opciones.performIdentifierAction(R.id.item_rep_alumno_dias, 0))
        siguiente(diaria, RepAsisAlumno::class.java)
        assertTrue(opciones.performIdentifierAction(R.id.item_rep_fecha_dias, 0))
        siguiente(diaria, RepAsisGrupoCursoFecha::class.java)
    }

    @Test
    fun reportesPorHorasMuestranLosRegistros() {
        // the server lists the parciales from the last one
        servirDatos { datos -> datos.add("parcial", JsonArray().apply { datos["parcial"].asJsonArray.reversed().forEach(::add) }) }
        // The reversed data is served before sign-in, so the load stores the parciales in reverse
        // order, and the reports must still find PRIMER PARCIAL by its name.
        ingresarYCargar()
        // This records one justified absence (tipo 3) in the first hour of 16/12/2026, in the
        // first quimestre.
        abrirRegistroHora("PRIMER QUIMESTRE", "GOMEZ DIEGO").findViewById<Switch>(R.id.switchFalJusH).performClick()
        val (alumno, cursos, pendientes, fecha) = abrirReportes(abrir(RepMainHoras::class.java), R.id.lvRepMainHoras, listOf(
            "REPORTE POR ALUMNO" to RepAlumnoHoras::class.java,
            "CURSOS" to RepCursosHoras::class.java,
            "PENDIENTES DE ENVIO" to RepPendientesEnvioH::class.java,
            "REPORTE POR FECHAS" to RepPorHoras::class.java))

        // The spinners are picked in this order, and the looper runs after each pick.
        elegir(alumno, R.id.spinQuimAlHoras, "PRIMER QUIMESTRE")
        elegir(alumno, R.id.spinParcialAlHoras, "PRIMER PARCIAL")
        elegir(alumno, R.id.spinCursoAlHoras, "PRIMERO BACHILLERATO")
        elegir(alumno, R.id.spinAlumnoAlHoras, "GOMEZ DIEGO")
        // The row shows the date with the hour's span, then the tipo name.
        assertTrue(pagina(alumno, R.id.wvDatosAlumno).contains("<tr><td>16/12/2026 / 07:30 - 08:10</td><td>Falta justificada</td></tr>"))
        val paginaCursos = pagina(cursos, R.id.wvDatosCursos)
        assertTrue(paginaCursos.contains("<td>PRIMERO BACHILLERATO</td>"))
        assertFalse(paginaCursos.contains("OCTAVO"))
        // The pending and by-date reports group their rows under a heading of course, subject and
        // hour span, and both must contain the same fragment.
        val grupo = "<tr><th colspan='2'>PRIMERO BACHILLERATO MATEMATICA 07:30 - 08:10</th></tr>"
        assertTrue(pagina(pendientes, R.id.wvPendientesH).contains("$grupo<tr><td>GOMEZ DIEGO</td><td>Falta justificada</td></tr>"))
        // The by-date report shows nothing until the recorded date is picked from its spinner.
        elegir(fecha, R.id.spinnFechaH, "16/12/2026")
        assertTrue(pagina(fecha, R.id.wvRepPorHoras).contains("$grupo<tr><td>GOMEZ DIEGO</td><td>Falta justificada</td></tr>"))
    }
}
