/*
 * Drives the daily and hourly attendance screens against the loopback school server after signing
 * in and loading the teacher's data. The daily tests check the course and student lists and that a
 * trimester must be chosen before a student opens. They also check how each switch rewrites a
 * student's single atraso_falta row and its sincronizado state. The hourly tests pick the date,
 * terms and first hour through ConServidor's helpers, then check the row stored in
 * asistencia_hora_det.
 */
package com.jalrovia.notesapp

import android.widget.Switch
import android.widget.TextView
import com.jalrovia.notesapp.asist.hora.AsistenciaPorHoraReg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AsistenciaTest : ConServidor() {
    @Test
    fun asistenciaDiariaListaLosAlumnosDelCursoYAbreSuRegistro() {
        ingresarYCargar()
        val diaria = abrir(AsistenciaDiaria::class.java)
        // The spinner starts with a prompt entry, followed by the two courses from the loaded
        // data.
        assertEquals(listOf("SELECCIONE CURSO", "OCTAVO", "NOVENO"), elementos(diaria, R.id.spinCurso))
        elegir(diaria, R.id.spinCurso, "NOVENO")
        assertEquals(listOf("DIAZ MARIA", "ESPINOZA PEDRO"), elementos(diaria, R.id.listViewAlumnos))

        // No trimester is chosen yet, so the tap shows an alert and starts no screen.
        tocar(diaria, R.id.listViewAlumnos, "DIAZ MARIA")
        assertEquals("Debe seleccionar un TRIMESTRE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertNull(shadowOf(diaria).nextStartedActivity)

        elegir(diaria, R.id.spinQuimestre, "SEGUNDO TRIMESTRE")
        tocar(diaria, R.id.listViewAlumnos, "DIAZ MARIA")
        val registro = siguiente(diaria, AsistenciaDiariaReg::class.java)
        assertEquals("DIAZ MARIA", registro.findViewById<TextView>(R.id.textViewAlumno).text.toString())
        // Opening the record fills GlobalVariable.datosConsulta. The parcial reads PRIMER PARCIAL
        // although none was picked here, and the date is today's.
        val consulta = GlobalVariable.datosConsulta
        assertEquals(listOf("SEGUNDO TRIMESTRE", "PRIMER PARCIAL", "NOVENO", SimpleDateFormat("dd/MM/yyyy").format(Date())),
            listOf(consulta.quimestre, consulta.parcial, consulta.curso, consulta.fecha))
    }

    @Test
    fun registroDiarioGuardaCadaInterruptorYMuestraSuEstado() {
        ingresarYCargar()
        // Each check expects one row per student and day, so every switch click rewrites that row
        // instead of adding one.
        val sql = "SELECT _id_tipo_falta, sincronizado FROM atraso_falta"
        val nuevo = abrirRegistroDiario("OCTAVO", "BRAVO ANA")
        nuevo.findViewById<Switch>(R.id.switchFaltaInjus).performClick()
        // The unjustified-absence switch stores tipo 2, and sincronizado 1 is what the screen
        // shows as NUEVO.
        assertEquals(listOf(listOf("2", "1")), filas(sql))

        val reabierto = abrirRegistroDiario("OCTAVO", "BRAVO ANA")
        assertEquals("NUEVO", reabierto.findViewById<TextView>(R.id.txtViewEstado).text.toString())
        assertTrue(reabierto.findViewById<Switch>(R.id.switchFaltaInjus).isChecked)
        reabierto.findViewById<Switch>(R.id.switchAtraso).performClick()
        // The switches exclude each other: turning atraso on (tipo 1) turns the absence switch
        // off. Editing the row also moves sincronizado from 1 to 2.
        assertFalse(reabierto.findViewById<Switch>(R.id.switchFaltaInjus).isChecked)
        assertEquals(listOf(listOf("1", "2")), filas(sql))
        reabierto.findViewById<Switch>(R.id.switchFalJus).performClick()
        assertEquals(listOf(listOf("3", "2")), filas(sql))

        val modificado = abrirRegistroDiario("OCTAVO", "BRAVO ANA")
        // sincronizado 2 reads as MODIFICADO when the record is reopened.
        assertEquals("MODIFICADO", modificado.findViewById<TextView>(R.id.txtViewEstado).text.toString())
        assertTrue(modificado.findViewById<Switch>(R.id.switchFalJus).isChecked)
        // Clicking the already checked switch again stores tipo 4 in the same row.
        modificado.findViewById<Switch>(R.id.switchFalJus).performClick()
        assertEquals(listOf(listOf("4", "2")), filas(sql))
    }

    @Test
    fun asistenciaPorHoraListaLasHorasDelDiaYSusAlumnos() {
        ingresarYCargar()
        // elegirHora sets Wednesday 16/12/2026, so the field shows the date with its weekday and
        // the spinner offers that day's two hours after its prompt.
        val horas = elegirHora("PRIMER QUIMESTRE")
        assertEquals("16/12/2026 (MIERCOLES)", horas.findViewById<TextView>(R.id.editFechaHoras).text.toString())
        assertEquals(listOf("SELECCIONE  HORARIO ", "07:30-08:10 - PRIME-MATEMATICA", "08:10-08:50 - PRIME-LENGUA"),
            elementos(horas, R.id.spinHoras))
        assertEquals(listOf("FLORES CARLA", "GOMEZ DIEGO"), elementos(horas, R.id.listviewAlumnoHora))

        tocar(horas, R.id.listviewAlumnoHora, "FLORES CARLA")
        val registro = siguiente(horas, AsistenciaPorHoraReg::class.java)
        assertEquals("FLORES CARLA", registro.findViewById<TextView>(R.id.textViewAlumnoHora).text.toString())
        // The hourly record puts the hour's code 502 into datosConsulta.curso; the course code 20
        // appears only in the stored row.
        assertEquals("502", GlobalVariable.datosConsulta.curso)
    }

    @Test
    fun registroPorHoraGuardaElInterruptorYSinQuimestreAvisa() {
        ingresarYCargar()
        // With no quimestre picked, opening the record warns with a toast, and a switch click
        // afterwards stores nothing.
        val sinQuimestre = abrirRegistroHora("SELECCIONE QUIMESTRE", "FLORES CARLA")
        assertEquals("Debe seleccionar un QUIMESTRE", ShadowToast.getTextOfLatestToast())
        sinQuimestre.findViewById<Switch>(R.id.switchAtrasoH).performClick()
        val sql = "SELECT nombre, _homa_codigo, _tiah_codigo, _id_curso, fecha_asistencia, id_quimestre, id_parcial, sincronizado" +
            " FROM asistencia_hora_det JOIN alumno ON _alum_codigo = _id_alumno"
        assertEquals(0, filas(sql).size)

        val registro = abrirRegistroHora("SEGUNDO QUIMESTRE", "FLORES CARLA")
        registro.findViewById<Switch>(R.id.switchAtrasoH).performClick()
        // Columns, in order: the student, hour 502, tipo 1, course 20, the picked date, quimestre
        // 2, parcial 1 and sincronizado 1.
        assertEquals(listOf(listOf("FLORES CARLA", "502", "1", "20", "16/12/2026", "2", "1", "1")), filas(sql))
        registro.findViewById<Switch>(R.id.switchFaltaInjusH).performClick()
        // Switching to the unjustified absence rewrites the same row with tipo 2 and moves it to
        // sincronizado 2.
        assertEquals(listOf(listOf("FLORES CARLA", "502", "2", "20", "16/12/2026", "2", "1", "2")), filas(sql))

        val reabierto = abrirRegistroHora("SEGUNDO QUIMESTRE", "FLORES CARLA")
        assertEquals("MODIFICADO", reabierto.findViewById<TextView>(R.id.txtViewEstadoH).text.toString())
        assertTrue(reabierto.findViewById<Switch>(R.id.switchFaltaInjusH).isChecked)
    }
}
