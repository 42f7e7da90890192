/*
 * Tests Carga, the daily processes screen, and the trimester sync it opens. Loading the teacher's
 * data must fill each table with the server's counts, and loading again must add no duplicates. An
 * unknown teacher code must show the server's message and store nothing. A pending daily record
 * must be posted once and marked sincronizado 3. A stopped server must still close the wait dialog
 * and show a toast, and syncing a trimester must copy its records in as sincronizado 3.
 */
package com.jalrovia.notesapp

import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import com.jalrovia.notesapp.proceso.Carga
import com.jalrovia.notesapp.proceso.SincronizarAsistenciaDias
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CargaTest : ConServidor() {
    @Test
    fun actualizarCargaLosDatosDelDocenteSinDuplicar() {
        ingresarYCargar()
        assertEquals(cuentasDelServidor, cuentas())
        // Student 1001 is stored with its number, course code 10, name and estado exactly as the
        // server gives them.
        assertEquals(listOf(listOf("1001", "1", "10", "ANDRADE LUIS", "A")),
            filas("SELECT cod_alumno, no, id_curso, nombre, estado FROM alumno WHERE cod_alumno = 1001"))
        // Only courses with horario 1 come back, sorted by orden, so one of the three stored
        // courses is left out.
        assertEquals(listOf(listOf("OCTAVO"), listOf("NOVENO")), filas("SELECT nombre FROM curso WHERE horario = 1 ORDER BY orden"))
        assertEquals(materiasDelServidor, filas("SELECT _vima_codigo, id_curso, _tiva_codigo, nombre FROM vista_materia"))

        assertEquals("REGISTROS COPIADOS CORRECTAMENTE", pulsar(abrir(Carga::class.java), R.id.btnActInfo))
        assertEquals(cuentasDelServidor, cuentas())
    }

    @Test
    fun docenteDesconocidoMuestraLaInformacionDelServidor() {
        // There is no sign-in here: teacher code 99 is set directly, and the server answers with
        // its message for that code.
        GlobalVariable.codNotes = "99"
        assertEquals("NO EXISTE EL DOCENTE 99", pulsar(abrir(Carga::class.java), R.id.btnActInfo))
        assertEquals(0, filas("SELECT * FROM curso").size)
    }

    @Test
    fun enviarMandaLosRegistrosDiariosPendientes() {
        ingresarYCargar()
        abrirRegistroDiario("OCTAVO", "BRAVO ANA").findViewById<Switch>(R.id.switchFaltaInjus).performClick()
        val carga = abrir(Carga::class.java)
        // The server's list is counted first, so the final check counts only what this send adds.
        val antes = servidor.registrosDias.size()

        assertEquals("SE RECIBIERON 1 REGISTROS", pulsar(carga, R.id.btnEnvio))
        assertEquals(listOf(listOf("3")), filas("SELECT sincronizado FROM atraso_falta"))
        val enviado = servidor.registrosDias.last().asJsonObject
        // The posted values are quimestre 1, parcial 1, course 10, student 1002 and tipo 2.
        assertEquals(listOf("1", "1", "10", "1002", "2"),
            listOf("quimestre", "parcial", "curso", "alumno", "tipo").map { enviado[it].asString })

        // viewing a sent record leaves it sent
        val visto = abrirRegistroDiario("OCTAVO", "BRAVO ANA")
        assertEquals("SINCRONIZADO", visto.findViewById<TextView>(R.id.txtViewEstado).text.toString())
        assertEquals(listOf(listOf("3")), filas("SELECT sincronizado FROM atraso_falta"))
        assertEquals("NO EXISTEN REGISTROS PARA ENVIAR", pulsar(carga, R.id.btnEnvio))
        assertEquals(antes + 1, servidor.registrosDias.size())
    }

    @Test
    fun enviarSinServidorCierraLaEsperaYAvisa() {
        // With the server stopped, the send must still dismiss Carga's dialog after showing its
        // error toast.
        servidor.stop()
        val carga = abrir(Carga::class.java)
        assertEquals("NO SE PUDO CONECTAR CON EL SERVIDOR", pulsar(carga, R.id.btnEnvio))
        assertFalse(carga.dialog!!.isShowing)
    }

    @Test
    fun sincronizarTraeLosRegistrosDelTrimestre() {
        ingresarYCargar()
        val carga = abrir(Carga::class.java)
        carga.findViewById<Button>(R.id.btnSincromizar).performClick()
        val sincronizar = siguiente(carga, SincronizarAsistenciaDias::class.java)
        elegir(sincronizar, R.id.spinQuimParciales, "PRIMER TRIMESTRE")

        assertEquals("REGISTROS COPIADOS CORRECTAMENTE", pulsar(sincronizar, R.id.btnSincroParciales))
        // Both synced rows arrive as sincronizado 3, the same state as records already sent.
        assertEquals(listOf(listOf("10", "ANDRADE LUIS", "1", "01/12/2026", "3"), listOf("11", "ESPINOZA PEDRO", "2", "01/12/2026", "3")),
            filas("SELECT _id_curso, nombre, _id_tipo_falta, fecha, sincronizado FROM atraso_falta JOIN alumno USING (_id_alumno) ORDER BY nombre"))
    }
}
