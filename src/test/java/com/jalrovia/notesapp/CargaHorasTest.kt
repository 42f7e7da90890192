/*
 * Tests CargaHoras, the hourly processes screen. Its update button must copy the teacher's data,
 * and a second press must leave every table count unchanged. Its send button must post the pending
 * hourly records, mark them sincronizado 3 and then report that nothing is left to send.
 */
package com.jalrovia.notesapp

import android.widget.Switch
import android.widget.TextView
import com.jalrovia.notesapp.proceso.CargaHoras
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CargaHorasTest : ConServidor() {
    @Test
    fun actualizarDesdeProcesosPorHoras() {
        ingresarAlMenu()
        val cargaHoras = abrir(CargaHoras::class.java)
        assertEquals("REGISTROS COPIADOS CORRECTAMENTE", pulsar(cargaHoras, R.id.btnActInfoHoras))
        assertEquals(cuentasDelServidor, cuentas())
        assertEquals(materiasDelServidor, filas("SELECT _vima_codigo, id_curso, _tiva_codigo, nombre FROM vista_materia"))
        // A second press must not duplicate rows, so the counts match the server's again.
        assertEquals("REGISTROS COPIADOS CORRECTAMENTE", pulsar(cargaHoras, R.id.btnActInfoHoras))
        assertEquals(cuentasDelServidor, cuentas())
    }

    @Test
    fun enviarMandaLosRegistrosPorHoraPendientes() {
        ingresarYCargar()
        // This creates one pending record: a justified absence (tipo 3) for GOMEZ DIEGO in the
        // first hour.
        abrirRegistroHora("PRIMER QUIMESTRE", "GOMEZ DIEGO").findViewById<Switch>(R.id.switchFalJusH).performClick()
        val cargaHoras = abrir(CargaHoras::class.java)

        assertEquals("SE RECIBIERON 1 REGISTROS", pulsar(cargaHoras, R.id.btnCargarPorHoras))
        assertEquals(listOf(listOf("3")), filas("SELECT sincronizado FROM asistencia_hora_det"))
        val enviado = servidor.registrosHoras.single().asJsonObject
        // The posted fields carry codes, not names: student 2002, hour 502, tipo 3, course 20,
        // then the date, quimestre and parcial.
        assertEquals(listOf("2002", "502", "3", "20", "16/12/2026", "1", "1"),
            listOf("alumno", "hora", "tipo", "curso", "fechaAsist", "quimestre", "parcial").map { enviado[it].asString })

        // viewing a sent record leaves it sent
        val visto = abrirRegistroHora("PRIMER QUIMESTRE", "GOMEZ DIEGO")
        assertEquals("SINCRONIZADO", visto.findViewById<TextView>(R.id.txtViewEstadoH).text.toString())
        assertEquals(listOf(listOf("3")), filas("SELECT sincronizado FROM asistencia_hora_det"))
        // Rows already sent are not sent again, so the server still holds only one record.
        assertEquals("NO EXISTEN REGISTROS PARA ENVIAR", pulsar(cargaHoras, R.id.btnCargarPorHoras))
        assertEquals(1, servidor.registrosHoras.size())
    }
}
